/*
 * Title bar for the analysis screen. onCreate sets the layout, registers its event viewer and
 * binds the views. The title is chosen from the problem show type. Tapping the more icon opens a
 * popup of note and question actions. The viewer reveals the title, answer card and more icon on
 * the first quiz-ready event. It treats an exit attempt as closing an open answer card before it
 * posts the real exit.
 */
package com.nd.hy.android.mooc.problem.general.view.titlebar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.mooc.problem.R;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

public class AnalyseTitleBarExtra extends BaseTitleBarExtra {

    private TextView mTvAnalyseTitle;

    private ImageView mIvMore;

    private AnalyseTitleMorePopupWindow mPpwMore;

    private AnalyseTitleBarDramaViewer mAnalyseTitleBarDramaViewer = new AnalyseTitleBarDramaViewer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pbm_extra_analyse_title_bar);
        registerDramaViewer(mAnalyseTitleBarDramaViewer);
        initView();
    }


    private void initView() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvAnalyseTitle = (TextView) findViewById(R.id.tv_error_analyse);
        mTvAnswerCard = (TextView) findViewById(R.id.tv_answer_card);
        mIvMore = (ImageView) findViewById(R.id.iv_more);

        // 3: all analyse, 2: error analyse
        if (getProblemContext().getProblemShowType() == 3) {
            mTvAnalyseTitle.setText(R.string.pbm_all_analyse);
        } else if (getProblemContext().getProblemShowType() == 2) {
            mTvAnalyseTitle.setText(R.string.pbm_error_analyse);
        }

        mTvAnswerCard.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base handling runs first; only the more icon is handled here.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_more) {
            // The popup is built on the first tap and reused, so it keeps the problem info object
            // it was given then.
            if (mPpwMore == null) {
                mPpwMore = new AnalyseTitleMorePopupWindow(getActivity(), mProblemInfo);
            }
            mPpwMore.show(mIvMore);
        }
    }

    protected class AnalyseTitleBarDramaViewer extends BaseTitleBarDramaViewer {

        @Override
        protected void onReceiveEvent(ProblemContext context, IEvent event) {
            super.onReceiveEvent(context, event);

            switch (event.getName()) {
                case "problem.core.ON_PREPARE_QUIZ_READY":
                    // The flag makes only the first quiz-ready event reveal the three views; later
                    // ones do nothing here.
                    if (mIsFirstPrepareQuiz) {
                        mIsFirstPrepareQuiz = false;
                        mTvAnalyseTitle.setVisibility(View.VISIBLE);
                        mTvAnswerCard.setVisibility(View.VISIBLE);
                        mIvMore.setVisibility(View.VISIBLE);
                    }
                    break;
                case "problem.extras.ON_TRY_EXIT":
                    // An exit attempt first closes a showing answer card and stops there; the exit
                    // event is posted only when no card is open.
                    if (isAnswerCardShowing()) {
                        dismissAnswerCard(mTvAnswerCard);
                    } else {
                        AnalyseTitleBarExtra.this.postEvent("problem.core.ON_EXIT");
                    }
                    break;
            }
        }
    }
}
