/*
 * Drives the settings screen: links to message settings and About, a cache-size readout with a
 * clean action, a mobile-data switch, an update check and logout. afterCreate builds the update
 * helper and then wires every click and the switch; onResume recomputes the cache size each time
 * the screen comes back. Update results arrive later as named bus events that swap the spinner
 * back for the version tag. On tablets, sub-screens replace the fragment container in place with a
 * back-stack entry; on phones they open in SingleFragmentActivity.
 */
package com.nd.hy.android.mooc.view.mine.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.base.Config;
import com.nd.hy.android.mooc.util.UIUtils;
import com.nd.hy.android.mooc.view.main.MenuFragmentTag;
import com.nd.hy.android.mooc.view.main.SingleFragmentActivity;
import com.nd.hy.android.mooc.view.main.UmengUpdateHelper;
import com.nd.hy.android.mooc.view.util.StoredUtil;
import com.nd.hy.android.mooc.view.widget.MyConfirmDialog;
import com.nd.hy.android.mooc.view.widget.SwitchView;
import com.nd.hy.android.umengtool.analytics.OnlineConfigAgent;
import com.umeng.update.UpdateResponse;

public class SettingFragment extends BaseFragment implements View.OnClickListener, SwitchView.OnSwitchChangeListener {
    @InjectView(R.id.rl_setting_update)
    RelativeLayout mRlUpdate;
    @InjectView(R.id.rl_setting_about)
    RelativeLayout mRlAbout;
    @InjectView(R.id.rl_setting_message)
    RelativeLayout mRlNewMsg;
    @InjectView(R.id.tv_logout)
    TextView       mTvLogout;
    @InjectView(R.id.tv_update_tag)
    TextView       mTvUpdateNewTag;
    @InjectView(R.id.tv_update_new)
    TextView       mTvUpdateNewImg;
    @InjectView(R.id.sv_allowed_mobile)
    SwitchView     mSvAllowedMobile;
    @InjectView(R.id.pb_update)
    CircularProgressBar       mProgressBar;
    @InjectView(R.id.v_main_more_clean_cache)
    View mVCleanCache;
    @InjectView(R.id.tv_setting_cacheSize)
    TextView       mTvCacheSize;
    @InjectView(R.id.sh_my_settings_header)
    SimpleHeader   mSimpleHeader;
    /**
     * Cache directory size from the last showCacheSize call; the clean row only offers its dialog
     * when this is above zero.
     */
    private long                mCacheSize;
    /**
     * Built on first use and reused for later clean requests.
     */
    private Dialog              mDialogCleanCache;
    /**
     * Progress dialog for cleaning; it is hidden rather than dismissed so it can be shown again
     * without rebuilding.
     */
    private AlertDialog         mDialogCleanDoing;
    private Dialog              mDialogLogout;
    /**
     * Set only by a tap on the update row and never cleared in this class; while it is false, a
     * no-update result leaves the current-version text in place.
     */
    private boolean mFromClick=false;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    /**
     * The helper must exist before bindView, which uses it for the automatic update check.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        this.mUmengUpdateHelper = new UmengUpdateHelper(getActivity());
        bindView();
    }
    UmengUpdateHelper mUmengUpdateHelper;
    /**
     * On tablets the back control is INVISIBLE, not GONE, so it keeps its space in the header.
     */
    private void initHeader() {
       mSimpleHeader.bindBackAction(this, R.drawable.ic_header_back_selector);
       mSimpleHeader.getLeftView().setVisibility(mTablet ? View.INVISIBLE: View.VISIBLE);
       mSimpleHeader.setCenterText(getString(R.string.mine_setting));
    }

    private void initAllowedMobile() {
        if (mSvAllowedMobile != null) {
            mSvAllowedMobile.setSwitchStatus(SettingUtil.isAllowedMobileDownloadAndVideo());
        }
    }
    
    /**
     * Logout is hidden when Config.IS_MONKEY_RUNNER is set. The automatic update check runs only
     * when NetStateManager.onNet(true) reports a connection, and its outcome comes back through
     * the umeng event handlers below. Until then the tag shows the current version formatted into
     * more_update_current_version_name.
     */
    protected void bindView() {
        initHeader();
        this.mTvLogout.setOnClickListener(this);
        this.mTvLogout.setVisibility(Config.IS_MONKEY_RUNNER ? View.GONE : View.VISIBLE);
        this.mRlUpdate.setOnClickListener(this);
        this.mRlAbout.setOnClickListener(this);
        this.mRlNewMsg.setOnClickListener(this);
        this.mVCleanCache.setOnClickListener(this);
        this.mSvAllowedMobile.setOnSwitchChangeListener(this);
        if(NetStateManager.onNet(true)){
        	mUmengUpdateHelper.getForceUpdateVersion();
        	mUmengUpdateHelper.checkUpdate();
        }
        initAllowedMobile();
        this.mTvUpdateNewTag.setText(String.format(getString(R.string.more_update_current_version_name),getVersionName()));
    }

    @Override
    public void onResume() {
        super.onResume();
        showCacheSize();
    }

    /**
     * An empty cache shows a bare "0" rather than a formatted size.
     */
    private void showCacheSize() {
        this.mCacheSize = StoredUtil.getCacheDirSize();
        if (this.mCacheSize == 0L)
            this.mTvCacheSize.setText("0");
        else
            this.mTvCacheSize.setText(StoredUtil.formatSize2Str(SettingFragment.this.mCacheSize));
    }


    /**
     * Only the mobile-data switch reports here. The download manager gets the inverse: allowing
     * mobile data (open true) turns Wi-Fi-only off, and false turns it on.
     */
    @Override
    public void onSwitchChanged(SwitchView v, boolean open) {
        SettingUtil.setAllowedMobileDownloadAndVideo(open);
        DownloadManager.getInstance().setDownloadOnlyWifi(!open);
    }

    @Override
    public void onClick(View v) {
       
        switch (v.getId()) {
        case R.id.v_main_more_clean_cache:
        	 // Uses the size from the last showCacheSize, so it reflects the cache as of the last
        	 // resume or clean.
        	 if(this.mCacheSize > 0){
        		 showCleanCacheDialog();
        	 }else{
        		 showMessage(R.string.more_clean_cache_no_need);
        	 }
             
            break;
        case R.id.rl_setting_message:
            // Tablets swap MsgSettingFragment into fl_fragment_container with a back-stack entry,
            // which its back control pops; phones start SingleFragmentActivity with the
            // MsgSettingFragment tag instead.
            if(mTablet){
                MsgSettingFragment targetFragment = new MsgSettingFragment() ;
                FragmentTransaction transaction = getFragmentManager().beginTransaction() ;
                transaction.replace(R.id.fl_fragment_container, targetFragment) ;
                transaction.addToBackStack(null);
                transaction.commit() ;
            }else{
                SingleFragmentActivity.start(getActivity(), MenuFragmentTag.MsgSettingFragment, null);
            }
            break;
        case R.id.rl_setting_update:
        	// The spinner and mFromClick are set before the request so that the result event can
        	// hide the spinner and, when there is no update, show the no-update text.
        	if(NetStateManager.onNet2()){
        		showLoading();
            	mFromClick=true;
            	OnlineConfigAgent.getIntance(getActivity()).initOnlineConfigAgent();
                mUmengUpdateHelper.requestUpdate();
        	}else{
        		showMessage(R.string.net_none_tip);
        	}
        	
            break;
        case R.id.rl_setting_about:
            // Same tablet and phone split as the message-settings row, with AboutFragment.
            if(mTablet){
                AboutFragment targetFragment = new AboutFragment() ;
                FragmentTransaction transaction = getFragmentManager().beginTransaction() ;
                transaction.replace(R.id.fl_fragment_container, targetFragment) ;
                transaction.addToBackStack(null);
                transaction.commit() ;
            }else{
                SingleFragmentActivity.start(getActivity(), MenuFragmentTag.AboutFragment, null);
            }
            break;
        case R.id.tv_logout:
            // The current download count chooses the logout prompt's wording.
            int downloadingCount = getDownloadingCount();
            showLogoutDialog(downloadingCount);
            break;
        default:
            break;
        }
    }
    
	public int getDownloadingCount() {
        return DownloadManager.getInstance().getDownloadingCount();
	}


    private void showCleanCacheDialog() {
        if (mDialogCleanCache == null) {
            // On confirm the progress dialog is shown before cleaning, because
            // cleanFilesByDirectory only refreshes the readout and shows the done toast while that
            // dialog is showing.
            mDialogCleanCache = new MyConfirmDialog(getActivity(), getString(R.string.more_clean_cache_dialog_message), new com.nd.hy.android.mooc.view.widget.MyConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    Ln.d("clean cacheDir:[" + AppContextUtil.getContext().getCacheDir().getAbsoluteFile() + "]");
                    mDialogCleanCache.dismiss();
                    showCleanDoingDialog();
                    cleanFilesByDirectory();
                }
            });
            mDialogCleanCache.show();
        }
        mDialogCleanCache.show();

    }

    private void showCleanDoingDialog() {
        if (mDialogCleanDoing == null) {
            AlertDialog.Builder viewBuilder = new AlertDialog.Builder(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_waitting, null);
            ((TextView) view.findViewById(R.id.dialog_waitting_message)).setText(R.string.more_clean_cache_doing);
            viewBuilder.setView(view);
            mDialogCleanDoing = viewBuilder.create();
        }
        mDialogCleanDoing.show();
    }

    /**
     * With downloads running the prompt carries their count, e.g. 3 is formatted into
     * dlg_exit_config_downloading_count; with none it is the plain logout confirmation.
     */
    private void showLogoutDialog(int downloadingCount) {
        String msg = "";
        if (downloadingCount > 0) {
            msg = UIUtils.getStringById(R.string.dlg_exit_config_downloading_count, downloadingCount);
        } else {
            msg = getString(R.string.more_logout_confirm);
        }

        // rebuilt each time so the message reflects the current downloading count
        mDialogLogout = new MyConfirmDialog(getActivity(), msg, getString(R.string.btn_confirm), new MyConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Phones finish the hosting activity first; tablets keep it. Either way the logout
                // is announced as the sticky onUserLogout event.
                if (!mTablet)
                    getActivity().finish();
             	EventBus.postEventSticky("onUserLogout", new Object());
            }
        });
        mDialogLogout.show();
    }

    /**
     * Falls back to "-.-" when the package lookup fails; the fragment must be attached, as
     * getActivity() is used without a null check.
     */
    public String getVersionName(){
    	  String versionName = "-.-";
          try {
               versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
          } catch (PackageManager.NameNotFoundException e) {
          }
          return versionName;
    }
   
    /**
     * If the progress dialog is no longer showing when cleaning returns, the readout refresh and
     * toast are skipped, and the next onResume refreshes the size.
     */
    private void cleanFilesByDirectory() {
        StoredUtil.cleanCacheDirectory();
        if (mDialogCleanDoing != null && mDialogCleanDoing.isShowing()) {
            mDialogCleanDoing.hide();
            showCacheSize();
            Toast toast = Toast.makeText(getActivity(), R.string.more_clean_cache_done, Toast.LENGTH_SHORT);
            LinearLayout mLinearLayout = (LinearLayout) toast.getView();
            // The done icon goes in at index 0, ahead of the message text in the toast's layout.
            ImageView imageCodeProject = new ImageView(getActivity());
            imageCodeProject.setImageResource(R.drawable.ic_done);
            if (mLinearLayout != null) mLinearLayout.addView(imageCodeProject, 0); // 文字 Toast 自 Android 11 起没有视图
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
    
    /**
     * The spinner and the version tag share one spot: showLoading and hideLoading always make one
     * GONE and the other VISIBLE.
     */
    public void showLoading(){
		mTvUpdateNewTag.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
    }
    
    public void hideLoading(){
		mProgressBar.setVisibility(View.GONE);
		mTvUpdateNewTag.setVisibility(View.VISIBLE);
    }
    
    @ReceiveEvents(name = "umengHasUpdate")
    public void umengHasUpdate(UpdateResponse updateInfo) {
        // isAdded drops results that arrive once the fragment has left its activity. A found
        // update shows the has-update notice whatever mFromClick is.
        if (isAdded()) {
        	hideLoading();
        	mTvUpdateNewTag.setVisibility(View.VISIBLE);
        	mTvUpdateNewTag.setText(R.string.more_update_has_update);
        }
    }
    
    @ReceiveEvents(name = "umengHasNoUpdate")
    public void umengHasNoUpdate(UpdateResponse updateInfo) {
        if (isAdded()) {
        	hideLoading();
        	//如果不是从点击跳转来的更新,就让它默认当前版本号的显示就可以了
        	if (mFromClick) {
        		mTvUpdateNewTag.setText(R.string.more_update_no_update);
			}
        }
    }
    
    /**
     * A timeout restores the current-version text, replacing any has-update or no-update text.
     */
    @ReceiveEvents(name = "umengCheckTimeOut")
    public void umengCheckTimeOut(UpdateResponse updateInfo) {
        if (isAdded()) {
        	hideLoading();
        	mTvUpdateNewTag.setText(String.format(getString(R.string.more_update_current_version_name),getVersionName()));
        }
    }
}
