/*
 * Lets the user switch comment-message and system-message pushes on or off. On creation it titles
 * the header, shows each switch in the state stored through SettingUtil and registers itself as
 * the listener for both; each later toggle is written straight back through SettingUtil. The back
 * control pops the back stack on a landscape tablet and otherwise passes the press to the
 * activity.
 */
package com.nd.hy.android.mooc.view.mine.setting;

import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.view.widget.SwitchView;

public class MsgSettingFragment extends BaseFragment implements SwitchView.OnSwitchChangeListener {

    @InjectView(R.id.sh_my_about_header)
    SimpleHeader              simpleHeader;
    @InjectView(R.id.sv_comment)
    SwitchView                svCommentAble;
    @InjectView(R.id.sv_system)
    SwitchView                svSystemAble;
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg_setting;
    }
    
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeader();
        initContent();
    }
    
    public void initHeader() {
        simpleHeader.setCenterText(getString(R.string.more_msgset));
        // The listener set on the left view below replaces any that bindBackAction attached, since
        // a view holds one click listener.
        simpleHeader.bindBackAction(this, R.drawable.ic_header_back_selector);        
        simpleHeader.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 两栏判断是否横屏状态，横屏FragmentManager,竖屏Activity
                if(AndroidUtil.isTabletDevice(getActivity()) && AndroidUtil.isLandscapeOrientation(getActivity())){
                    getFragmentManager().popBackStack();
                }else{
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * A null from SettingUtil shows the switch off, while a stored true or false passes through
     * unchanged. The null checks skip a switch whose field is unset.
     */
    private void initContent(){
        if (svCommentAble != null) {
            svCommentAble.setOnSwitchChangeListener(this);
            Boolean isAllowedPushCommentMessage = SettingUtil.isAllowedPushCommentMessage();
            Boolean isUserable= isAllowedPushCommentMessage==null?false:isAllowedPushCommentMessage.booleanValue();
            svCommentAble.setSwitchStatus(isUserable);
        }
        if (svSystemAble != null) {
            svSystemAble.setOnSwitchChangeListener(this);
            Boolean isAllowedPushSystemMessage = SettingUtil.isAllowedPushSystemMessage();
            Boolean systemIsUserable= isAllowedPushSystemMessage==null?false:isAllowedPushSystemMessage.booleanValue();
            svSystemAble.setSwitchStatus(systemIsUserable);
        }
    }

    /**
     * Both switches report here, so the source is told apart by identity; any other view is
     * ignored and nothing is stored.
     */
    @Override
    public void onSwitchChanged(SwitchView v, boolean open) {
        if (v == svCommentAble) {
            SettingUtil.setAllowedPushCommentMessage(open);
        } else if (v == svSystemAble) {
            SettingUtil.setAllowedPushSystemMessage(open);
        }
    }

}
