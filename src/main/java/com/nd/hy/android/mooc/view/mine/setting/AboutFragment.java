/*
 * Shows the About screen: a titled header with a back control, fixed app texts from Config, and
 * the installed version name. afterCreate sets the header and the texts, and onActivityCreated
 * then writes the version read from the PackageManager. The back control pops the fragment
 * manager's back stack on a landscape tablet and otherwise hands the press to the hosting
 * activity.
 */
package com.nd.hy.android.mooc.view.mine.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.base.Config;

public class AboutFragment extends BaseFragment {

    @InjectView(R.id.iv_logo)
    ImageView mIvLogo;
    @InjectView(R.id.tv_app_name)
    TextView mTvAppName;
    @InjectView(R.id.tv_customer_service)
    TextView mTvCustomerService;
    @InjectView(R.id.tv_customer_group)
    TextView mTvCustomerGroup;
    @InjectView(R.id.tv_tip)
    TextView mTvBottomTip;
    @InjectView(R.id.tv_title)
    TextView mTvBottomTitle;
    @InjectView(R.id.tv_app_intro)
    TextView mTvAppIntro;
    @InjectView(R.id.tv_app_version)
    TextView mTvAppVersion;
    @InjectView(R.id.sh_my_about_header)
    SimpleHeader              simpleHeader;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeader();
        initContent();
    }

    /**
     * A view holds one click listener, so the listener set below replaces any that bindBackAction
     * may have put on the left view.
     */
    public void initHeader(){
        simpleHeader.setCenterText(getString(R.string.more_about));
        simpleHeader.bindBackAction(this, R.drawable.ic_header_back_selector);
        simpleHeader.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping the back stack leaves the hosting activity open; elsewhere the
                // activity's own back handling decides what closes.
                if(AndroidUtil.isTabletDevice(getActivity()) && AndroidUtil.isLandscapeOrientation(getActivity())){
                    getFragmentManager().popBackStack();
                }else{
                    getActivity().onBackPressed();
                }

            }
        });
    }
    private void initContent() {
        mTvAppName.setText(AndroidUtil.getAppName(AppContextUtil.getContext()));
        mTvAppIntro.setText(Config.ABOUT_CONTENT);
        mTvBottomTitle.setText(Config.ABOUT_BOTTOM_TITLE);
        mTvBottomTip.setText(Config.INDEX_BOTTOM_TIP);
        mTvCustomerService.setText(Config.ABOUT_CUSTOMER_SERVICE);
        mTvCustomerGroup.setText(Config.ABOUT_CUSTOMER_GROUP);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resetVersion();
    }

    /**
     * Prefixes the version name with "v", e.g. versionName 2.1.0 shows as v2.1.0. Skipped while
     * detached, since getActivity() is null then; a failed package lookup only prints the stack
     * trace and leaves the version text as it was.
     */
    private void resetVersion() {
        if (getActivity() != null) {
            try {
                String version = "v" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                mTvAppVersion.setText(version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
