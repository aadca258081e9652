/*
 * An error tip that inflates its layout into the host frame and shows a message read from saved
 * state under PROBLEM_FAIL_MESSAGE. With no saved state the message stays null.
 */
package com.nd.hy.android.problem.extras.view.tip;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.nd.hy.android.problem.extras.R;
import com.nd.hy.android.problem.extras.view.widget.ProblemExtra;

public class ProblemErrorExtra extends ProblemExtra {

    private TextView mTvContent;

    private String   mErrorMsg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView also adds the root view to the frame, which must happen before initView,
        // because findViewById searches the activity's views.
        setContentView(getLayoutId());
        if (savedInstanceState != null) {
            mErrorMsg = savedInstanceState.getString("PROBLEM_FAIL_MESSAGE");
        }
        initView();
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hy_pbm_view_data_error;
    }

    private void initView() {
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvContent.setText(mErrorMsg);
    }

}
