/*
 * Shows a full-screen exercise-preparation screen whose title bar hides itself after a delay and
 * whose action buttons depend on the exercise status. initView binds views, falling back to the
 * hosting activity when injection left them null, sets click handlers and creates a
 * TitleBarPresenter. The presenter calls back into showTitleBar, hideTitleBar and
 * isTitleBarVisible, which switch the visibility of mRlTitle. onClick handles back, question, note
 * and catalog taps. doExerciseStatus rebuilds the button set from a result. onDetach destroys the
 * presenter so no hide message is handled after the fragment leaves.
 */
package com.nd.hy.android.mooc.view.resource.exercise.prepare;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.CatalogDialogMargin;
import com.nd.hy.android.mooc.data.model.problem.ExerciseResult;
import com.nd.hy.android.mooc.view.course.study.CourseCatalogLandscapeFragment;
import com.nd.hy.android.mooc.view.resource.module.ModuleDialogHelper;

public class FullExercisePrepareFragment extends BaseExercisePrepareFragment implements ITitleBarView {

	/**
	 * mType is compared with this value: in this mode the catalog button is removed and back
	 * finishes the activity instead of posting a close event.
	 */
	public static final int DOWNLOAD_EXERCISE_PREPARE = 0;

	public static final int NORMAL_EXERCISE_PREPARE = 1;

	public static final String TAG = FullExercisePrepareFragment.class.getSimpleName();

	@InjectView(R.id.iv_back) ImageView  mIvBack;

	@InjectView(R.id.tv_question) TextView mTvQuestion;
	@InjectView(R.id.tv_note) TextView mTvNote;
	@InjectView(R.id.tv_catalog) TextView mTvCatalog;

	@InjectView(R.id.rl_title) RelativeLayout mRlTitle;

	@InjectView(R.id.rl_root) View mRlRoot;


	@InjectView(R.id.rl_state) RelativeLayout mRlState;

	@InjectView(R.id.rpb_best_result) View mRpbBestResult;

	@InjectView(R.id.mask) View mMask;

	/**
	 * Created in initTitleBar, so it stays null until initView runs; onDetach checks for that.
	 */
	TitleBarPresenter mTitleBarPresenter;

	public static Fragment newInstance(Bundle args) {
		Fragment fragment = new FullExercisePrepareFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		// mTablet picks the pad layout; the phone layout is used otherwise.
		return mTablet?R.layout.fragment_full_exercise_prepare_pad : R.layout.fragment_full_exercise_prepare;
	}

	@Override
	public void initView() {
		super.initView();
		// Only mTvQuestion is tested, so the four views are looked up in the activity together or
		// not at all.
		if (mTvQuestion == null) {
			mTvQuestion = (TextView) getActivity().findViewById(R.id.tv_question);
			mTvNote = (TextView) getActivity().findViewById(R.id.tv_note);
			mTvCatalog = (TextView) getActivity().findViewById(R.id.tv_catalog);
			mIvBack = (ImageView) getActivity().findViewById(R.id.iv_back);
		}

		// The presenter must exist before any tap on tv_catalog, whose handler uses it.
		initTitleBar();
		mTvQuestion.setOnClickListener(this);
		mTvNote.setOnClickListener(this);
		mTvCatalog.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mPbLoading.setIndeterminateDrawable(getResources().getDrawable(R.drawable.bg_course_full_open_resource_progress));

		// Download mode hides the catalog button and gives the note button equal left and right
		// margins from the header padding dimension.
		if (mType == DOWNLOAD_EXERCISE_PREPARE) {
			mTvCatalog.setEnabled(false);
			mTvCatalog.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvNote.getLayoutParams();
			layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.exercise_prepare_header_btn_padding);
			layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.exercise_prepare_header_btn_padding);
			mTvNote.setLayoutParams(layoutParams);
		}
	}


	private void initTitleBar() {
		// Only the mask id toggles the bar. Registering this listener on mRlTitle still makes that
		// view clickable, so taps on the title bar are absorbed without toggling.
		View.OnClickListener titleBarCanToggleListener = new View.OnClickListener() {
			@Override public void onClick(View v) {
				switch (v.getId()) {
					case R.id.mask:
						mTitleBarPresenter.toggle();
						break;
				}
			}
		};

		mMask.setOnClickListener(titleBarCanToggleListener);
		mRlTitle.setOnClickListener(titleBarCanToggleListener);

		mTitleBarPresenter = new TitleBarPresenter(this);
		// The bar starts visible and is hidden by the presenter after its fixed delay unless the
		// user taps first.
		mTitleBarPresenter.showTitleBar();
		mTitleBarPresenter.delayHide();
	}

	@Override public void onClick(View v) {
		// The base class handles its own view ids before this switch runs.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				// A download screen closes its activity; otherwise the host is told through the
				// bus to close this screen.
				if (mType == DOWNLOAD_EXERCISE_PREPARE) {
					getActivity().finish();
				} else {
					EventBus.postEvent("closeFullExercisePrepare");
				}
				break;


			case R.id.tv_question:
				// The ids from mExerciseInfo are converted to integers; if a conversion fails, the
				// error is logged and no dialog opens.
				try {
					new ModuleDialogHelper().showQuizAddDialog(getChildFragmentManager(),
							Integer.valueOf(mExerciseInfo.getCourseId()),
							Integer.valueOf(mExerciseInfo.getResourceId()),
							mExerciseInfo.getType(),
							Integer.valueOf(mExerciseInfo.getCatalogId()),
							Integer.valueOf(mExerciseInfo.getSectionId()));
				} catch (NumberFormatException e) {
					Ln.e(e.toString());
				}
				break;
			case R.id.tv_note:
				try {
					new ModuleDialogHelper().showNoteAddDialog(getChildFragmentManager(),
							Integer.valueOf(mExerciseInfo.getCourseId()),
							Integer.valueOf(mExerciseInfo.getResourceId()),
							mExerciseInfo.getType(),
							Integer.valueOf(mExerciseInfo.getCatalogId()),
							Integer.valueOf(mExerciseInfo.getSectionId()));
				} catch (NumberFormatException e) {
					Ln.e(e.toString());
				}
				break;
			case R.id.tv_catalog:
				// On a phone the bar hides at once; on a tablet it is shown and its pending hide
				// is cancelled, so it stays up while the catalog is open.
				if (!mTablet) {
					mTitleBarPresenter.hide();
				} else {
					mTitleBarPresenter.showTitleBar();
				}

				DialogUtils.safeShowDialogFragment(getChildFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
					@Override public DialogFragment build() {
						int screenType;
						// screenType is 1 for tablets and 2 for phones and is passed to the
						// catalog fragment.
						if (mTablet) {
							screenType = 1;
						} else {
							screenType = 2;
						}
						// The title bar's height is read when the dialog is built and passed as
						// the first margin value.
						CourseCatalogLandscapeFragment fragment = CourseCatalogLandscapeFragment.newInstance(mExerciseInfo.getCourseId(), screenType, true,
								new CatalogDialogMargin(mRlTitle.getHeight(), 0));
						// Closing the catalog shows the title bar again and restarts the delayed
						// hide.
						fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override public void onDismiss(DialogInterface dialog) {
								mTitleBarPresenter.showTitleBar();
								mTitleBarPresenter.delayHide();

							}
						});
						return fragment;
					}
				}, CourseCatalogLandscapeFragment.TAG);
				break;

		}
	}

	@Override protected void doExerciseStatus(ExerciseResult exerciseResult) {
		// A null result changes nothing, so the loading view stays as it was.
		if (exerciseResult != null) {
			mExerciseResult = exerciseResult;
			// Every action button is hidden first so only those for the current status appear; a
			// status other than 0, 1 or 2 leaves just the state panel and count visible.
			mRlLoading.setVisibility(View.GONE);
			mRpbBestResult.setVisibility(View.GONE);
			mTvStart.setVisibility(View.GONE);
			mTvRestart.setVisibility(View.GONE);
			mTvContinue.setVisibility(View.GONE);
			mTvCheck.setVisibility(View.GONE);
			mRlState.setVisibility(View.VISIBLE);
			mTvCount.setVisibility(View.VISIBLE);
			switch (mExerciseResult.getStatus()) {
				case 0:
					mTvStart.setVisibility(View.VISIBLE);
					break;

				case 1:
					mTvContinue.setVisibility(View.VISIBLE);
					mTvRestart.setVisibility(View.VISIBLE);
					// The restart button is shared by status 1 and 2 with different styles, so
					// each case sets its background and text color explicitly.
					mTvRestart.setBackgroundResource(R.drawable.bg_exercise_prepare_btn_selector);
					mTvRestart.setTextColor(getActivity().getResources().getColor(R.color.pbm_video_primary));
					break;

				case 2:
					mTvRestart.setVisibility(View.VISIBLE);
					mTvCheck.setVisibility(View.VISIBLE);
					mRpbBestResult.setVisibility(View.VISIBLE);
					mTvRestart.setBackgroundResource(R.drawable.bg_circular_bead_yellow_selector);
					mTvRestart.setTextColor(getActivity().getResources().getColor(R.color.black));
					// The best result is shown and fetched only for status 2.
					getExerciseBestResult();
					break;
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Destroying the presenter removes any queued hide, so hideTitleBar is not called on this
		// fragment after detach.
		if (mTitleBarPresenter != null) {
			mTitleBarPresenter.destroy();
		}
	}


	@Override public void showTitleBar() {
		mRlTitle.setVisibility(View.VISIBLE);
	}

	@Override public void hideTitleBar() {
		// INVISIBLE rather than GONE keeps the bar's space in the layout.
		mRlTitle.setVisibility(View.INVISIBLE);
	}

	@Override public boolean isTitleBarVisible() {
		// Only VISIBLE counts as shown; toggle relies on this.
		return mRlTitle.getVisibility() == View.VISIBLE;
	}


}
