/*
 * A dialog that hosts one module screen chosen by a MenuFragmentTag. start stores the tag in a
 * bundle and shows the dialog through DialogUtils. onCreate reads the tag back, and afterCreate
 * asks ModuleFragmentGenerator for the screen and puts it into the container frame with a child
 * transaction. The inherited mTablet flag selects the style and animation, and when it is set,
 * onActivityCreated fixes the window size. Bus events named exitSingleDialogFragment and
 * hideSingleDialogFragment dismiss the dialog or hide its content.
 */
package com.nd.hy.android.mooc.view.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseDialogFragment;

public class SingleDialogFragment extends BaseDialogFragment {

    @InjectView(R.id.vg_container_content)
    FrameLayout mVgContainerContent;


    /**
     * Key shared by start and onCreate. The same bundle is later passed to the hosted fragment, so
     * the tag is present in its arguments too.
     */
    public static final String KEY_TAG = "tag";

    private MenuFragmentTag fragmentTag;

    public static void start(FragmentManager fragManager, MenuFragmentTag menuFragmentTag, Bundle bundle) {
        // The caller's bundle is reused rather than copied, so start writes KEY_TAG into that
        // bundle itself.
        final Bundle args = bundle != null ? bundle : new Bundle();
        args.putSerializable(KEY_TAG, menuFragmentTag);
        // The dialog is built inside the supplier handed to safeShowDialogFragment, and the class
        // name is passed along as its tag.
        DialogUtils.safeShowDialogFragment(fragManager, () -> {
            return createDialog(args);
        }, SingleDialogFragment.class.getName());
    }


    static SingleDialogFragment createDialog(Bundle bundle) {
        SingleDialogFragment singleDialogFragment = new SingleDialogFragment();
        singleDialogFragment.setArguments(bundle);
        return singleDialogFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on arguments set through createDialog; the cast expects the MenuFragmentTag
        // stored by start.
        fragmentTag = (MenuFragmentTag) getArguments().getSerializable(KEY_TAG);
        // Tablets get the CommonsDialog style, and other devices get CommonSingleFragmentActivity.
        setStyle(DialogFragment.STYLE_NORMAL, mTablet ? R.style.CommonsDialog : R.style.CommonSingleFragmentActivity);
    }


    @Override
    protected int getAnimStyle() {
        return mTablet
                ? R.style.DialogNoAnimation
                : R.style.DialogAnimFromRight;
    }


    @Override
    public int getExitAnimStyle() {
        return R.style.DialogAnimOutToRight;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // Back press and a touch outside the dialog both close it.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        FragmentTransaction tf = getChildFragmentManager().beginTransaction();
        // The child fragment manager ties the hosted screen to this dialog. getArguments is passed
        // on, so the screen receives the same bundle, including KEY_TAG.
        tf.replace(R.id.vg_container_content, ModuleFragmentGenerator.getTargetFragment(fragmentTag, getArguments()));
        tf.commit();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set dialog window size if in tablet environment
        if (mTablet) {
            // Runs after super.onActivityCreated, when getDialog already has a window whose layout
            // can be set.
            setTabletSize();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    /**
     * Handler for the bus event with this name; it closes the whole dialog.
     */
    @ReceiveEvents(name = "exitSingleDialogFragment")
    private void onExit() {
        dismiss();
    }

    @ReceiveEvents(name = "hideSingleDialogFragment")
    private void onHide() {
        // Hides only the content frame; the dialog itself stays shown.
        mVgContainerContent.setVisibility(View.GONE);
    }


    /**
     * Starts from the pad_dialog_common width and height in pixels, then compares them with the
     * screen size minus the status bar.
     */
    private void setTabletSize() {
        int unit_dp = getResources().getDimensionPixelSize(R.dimen.pad_dialog_common_width);
        int f_width = unit_dp;

        unit_dp = getResources().getDimensionPixelSize(R.dimen.pad_dialog_common_height);
        int f_height = unit_dp;

        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no status_bar_height resource exists, which leaves
        // statusBarHeight at 0.
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        @SuppressWarnings("deprecation")
                int screen_width = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        @SuppressWarnings("deprecation")
                int screen_height = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight() - statusBarHeight;

        // If the preferred size does not fit, the height becomes the usable screen height minus
        // two header heights, and the width becomes that height / 1.2, truncated. Example:
        // screen_height 1200 and header_height 96 give a height of 1008 and a width of 840.
        if ((f_width > screen_width) || (f_height > screen_height)) {

            int height = screen_height - getResources().getDimensionPixelSize(R.dimen.header_height) * 2;
            int width = (int) (height / 1.2);

            f_height = height;
            f_width = width;
        }

        // setLayout takes pixels, matching the getDimensionPixelSize values used above.
        getDialog().getWindow().setLayout(f_width, f_height);
    }
}
