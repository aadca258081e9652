/*
 * Base for second-level fragments that open other screens either as a separate single-fragment
 * activity or by replacing a container in the host activity. When the host activity implements the
 * menu-state interface, it is kept to forward sub-menu selection. When the fragment becomes
 * visible and a subclass opts in through needPopOutWhenBackPressed, the Back key on its root view
 * opens the fragment from getBackPressedTargetFg instead of the default back behaviour.
 */
package com.nd.hy.android.mooc.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.view.main.IMenuStateListener;
import com.nd.hy.android.mooc.view.main.MenuFragmentTag;
import com.nd.hy.android.mooc.view.main.SingleFragmentActivity;

/**
 * 功    能：二级Fragment基类
 */
public abstract class BaseLevelsFragment extends BaseFragment {

    private boolean isTrainChanged;

    //主界面Fragment回调接口
    private IMenuStateListener menuStateListener;

    /**
     * 单一依赖的根据Key值启动Fragment （每个Fragment都是独立Activity）
     *
     * @param tag    某个Fragment
     * @param bundle 需要传递的参数
     */
    protected void showFragmentByKey(MenuFragmentTag tag, Bundle bundle) {
        // Each call starts a separate activity holding the fragment for the tag.
        SingleFragmentActivity.start(getActivity(), tag, bundle);
    }

    /**
     * 单一Activity多Fragment
     * @param tragetFragment 目标Fragment
     * @param containerId    Container的ID
     * @param bundle         传递给目标Fragment的参数
     */
    protected void showFragment(int containerId, Fragment tragetFragment, Bundle bundle) {

        // Arguments are set only for a non-null bundle, so the target keeps any earlier ones
        // otherwise. The replace is committed without a back-stack entry, so Back doesn't return
        // to the replaced fragment.
        FragmentTransaction tf = getActivity().getSupportFragmentManager().beginTransaction();
        if (bundle != null) {
            tragetFragment.setArguments(bundle);
        }
        tf.replace(containerId, tragetFragment);
        tf.commit();
    }

    /**
     * 选择布局的展现方式
     */
    public void setUIArguments(Bundle bundle) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stays null when the activity doesn't implement the interface, and selectSubFragment then
        // does nothing.
        if (activity != null && activity instanceof IMenuStateListener) {
            menuStateListener = (IMenuStateListener) activity;
        }
    }

    /**
     * 选中 二级Fragment
     *
     * @param index 菜单栏索引值
     */
    protected void selectSubFragment(int index) {
        if (menuStateListener != null) {
            menuStateListener.selectSubFragment(index);
        }
    }

    /**
     * 用于处理在返回键按下时，区分Fragment的层级关系
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs only on becoming visible with a view present, so the key listener is reinstalled
        // each time the fragment is shown.
        if (needPopOutWhenBackPressed() && !hidden && getView() != null) {
            interceptBackPressedAndToTargetFg(getView(), getBackPressedTargetFg() );
        }
    }

    /**
     * 返回键按下时，要返回 指定的TAG Fragment
     */
    protected MenuFragmentTag getBackPressedTargetFg() {
        // Default null; subclasses that enable needPopOutWhenBackPressed supply the target here.
        return null;
    }

    /**
     * 截取返回键逻辑
     * @return true:拦截返回键，并根据 getBackPressedTargetFg() 返回指定的Fragment
     */
    public boolean needPopOutWhenBackPressed(){
        return false;
    }


    /**
     * 截取Fragment的BackPressed事件
     * @param view      fragment的主根节点
     * @param targetTag backPressed的目标弹出Fragment
     */
    protected void interceptBackPressedAndToTargetFg(View view, final MenuFragmentTag targetTag) {
        if (view == null) {
            Ln.d("view is null");
            return;
        }
        // The root view must hold focus in touch mode to receive key events, so focus is forced
        // before the listener is set.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //获取back按键的keyCode
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Both the down and up events of Back are consumed, so the default handling
                    // never runs. Navigation happens only on up, so one press opens the target
                    // once.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        showFragmentByKey(targetTag, null);
                    }

                    return true;
                }
                return false;
            }
        });

    }

    /**
     * 当前的Fragment 重新Resume
     */
    abstract public void onResumeFg();


    /**
     * 初始化Header
     */
    abstract public void initHeader();

    /**
     * 是否处于平板布局
     * @return true 平板布局 横屏，false 手机布局 竖屏
     */
    protected boolean isTabletMode(){
        // True only for a tablet currently in landscape; a tablet in portrait gets the phone
        // layout.
        return AndroidUtil.isTabletDevice(getActivity()) && AndroidUtil.isLandscapeOrientation(getActivity());
    }
}
