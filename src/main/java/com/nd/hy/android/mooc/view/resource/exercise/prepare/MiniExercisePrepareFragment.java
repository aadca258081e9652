/*
 * Shows a compact exercise-preparation panel with one of three sub-panels chosen by exercise
 * status. The back and full-screen buttons post bus events so the host can close this view or open
 * the full-screen version with the same data. A "clickCatalog" bus event hides the state panel.
 */
package com.nd.hy.android.mooc.view.resource.exercise.prepare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.problem.ExerciseResult;

public class MiniExercisePrepareFragment extends BaseExercisePrepareFragment {

	@InjectView(R.id.rl_nodo) RelativeLayout mRlNodo;      //未做的界面
	@InjectView(R.id.rl_continue) RelativeLayout mRlContinue; //继续做的界面
	@InjectView(R.id.rl_check)  RelativeLayout mRlCheck;    //查看结果
	public static final String TAG = MiniExercisePrepareFragment.class.getSimpleName();

	public static Fragment newInstance(Bundle args) {
		Fragment fragment = new MiniExercisePrepareFragment();

		fragment.setArguments(args);

		return fragment;
	}

	@Override protected int getLayoutId() {
		return R.layout.fragment_mini_exercise_prepare;
	}

	@Override public void initView() {
		super.initView();
		// Injection may leave these null; then all three are looked up in the hosting activity
		// together, keyed on mRlNodo alone.
		if (mRlNodo==null){
			mRlNodo = (RelativeLayout) getActivity().findViewById(R.id.rl_nodo);
			mRlContinue= (RelativeLayout) getActivity().findViewById(R.id.rl_continue);
			mRlCheck= (RelativeLayout) getActivity().findViewById(R.id.rl_check);

		}
	}

	/**
	 * The generated injector wires both ids to this method through a debouncing click listener.
	 */
	@OnClick({R.id.iv_back, R.id.iv_full_screen})
	@Override public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				EventBus.postEvent("closeMiniExercise");

				break;
			case R.id.iv_full_screen:
				// mData is sent with the event so the receiver can build the full-screen screen
				// from the same arguments.
				EventBus.postEvent("exercisePrepareFullScreen", mData);
				break;
		}
	}

	@Override protected void doExerciseStatus(ExerciseResult exerciseResult) {
		Ln.d("doExerciseStatus-1");
		if (exerciseResult != null) {
			Ln.d("doExerciseStatus-2");
			mExerciseResult = exerciseResult;

			// All three panels are hidden before one is shown; any status other than 0, 1 or 2
			// leaves none visible.
			mRlNodo.setVisibility(View.GONE);
			mRlContinue.setVisibility(View.GONE);
			mRlCheck.setVisibility(View.GONE);

			mRlLoading.setVisibility(View.GONE);
			mRlState.setVisibility(View.VISIBLE);
			switch (mExerciseResult.getStatus()) {
				case 0:      //"未做";
					mRlNodo.setVisibility(View.VISIBLE);
					break;

				case 1:     //"未提交";
					mRlContinue.setVisibility(View.VISIBLE);
					break;

				case 2:     //"已完成";
					mRlCheck.setVisibility(View.VISIBLE);
					// Only status 2 fetches the best result.
					getExerciseBestResult(); //获取成绩
					break;
			}

		}
	}

	/**
	 * The null check lets the event arrive while mRlState is not bound without failing.
	 */
	@ReceiveEvents(name = "clickCatalog")
	private void updateFragment(){
		if (mRlState!=null)
			mRlState.setVisibility(View.GONE);
	}


}
