/*
 * Hosts one major-detail list (scores, plancraft or certificates) in a dialog, with a second
 * container that a list can fill with an item detail page. newInstance stores the overview and the
 * type as arguments. afterCreate picks the list fragment by type, passes it the same bundle and
 * places it through the child fragment manager. As IBackPressListener, the dialog removes the
 * detail fragment on back.
 */
package com.nd.hy.android.mooc.view.major;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseDialogFragment;
import com.nd.hy.android.mooc.data.model.MajorOverview;

/**
 * Class Name：我的学科Dialog. <br>
 */
public class MyMajorDialogFragment extends BaseDialogFragment implements IBackPressListener {
    /**
     * These are the type values read under "type" by showDetailList. Any other value shows no
     * list.
     */
    public static final int TYPE_SCORE = 0;
    public static final int TYPE_PLANCRAFT = 1;
    public static final int TYPE_CERTIFICATE = 2;
    public static final String TAG = MyMajorDialogFragment.class.getSimpleName();
    /**
     * Tag for the list fragment. The detail fragment uses MajorItemDetailFragment.TAG instead.
     */
    private final String DETAIL_LIST = "detailList";
    @InjectView(R.id.fl_major_container)
    FrameLayout mFlMajorContainer;
    @InjectView(R.id.fl_major_detail_container)
    FrameLayout mFlMajorDetailContainer;
    @Restore("resourceData")
    MajorOverview mMajorOverview;
    @Restore("type")
    int mType;
    Bundle mBundle;

    public static DialogFragment newInstance(MajorOverview majorOverview, int type) {
        DialogFragment f = new MyMajorDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("resourceData", majorOverview);
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_my_major_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // A fragment built through newInstance uses its arguments, and savedInstanceState is the
        // fallback otherwise. The list fragment reads the overview from this bundle under
        // "resourceData".
        mBundle = getArguments() != null ? getArguments() : savedInstanceState;
        showDetailList();
    }

    private void showDetailList() {
        Fragment f = null;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        switch (mType) {
        case TYPE_SCORE:
            f = MyMajorScoreFragment.newInstance(mBundle);
            break;
        case TYPE_PLANCRAFT:
            f = MyMajorPlancraftFragment.newInstance(mBundle);
            break;
        case TYPE_CERTIFICATE:
            f = MyMajorCertificateFragment.newInstance(mBundle);
            break;
        }
        // replace swaps out any list already in the container, so calling this again does not
        // stack lists.
        if (f != null) {
            ft.replace(R.id.fl_major_container, f, DETAIL_LIST);
            ft.commitAllowingStateLoss();
        }
    }

    private void closeDetail() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Only a detail fragment that is added gets hidden and removed. When none is shown, a back
        // press does nothing here.
        Fragment oldFragment = fm.findFragmentByTag(MajorItemDetailFragment.TAG);
        if (oldFragment != null && oldFragment.isAdded()) {
            ft.hide(oldFragment);
            ft.remove(oldFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected int getAnimStyle() {
        // Tablets open without animation and phones slide in from the right. The exit always
        // slides out to the right.
        return mTablet ? R.style.DialogWindowNoAnim : R.style.DialogAnimFromRight;
    }

    @Override
    public int getExitAnimStyle() {
        return R.style.DialogAnimOutToRight;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mTablet) {
            // Tablets get a fixed-width dialog of content height with vertical padding taken from
            // dimensions, while phones fill the screen. Both can be cancelled by back or by an
            // outside touch.
            getDialog().getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.my_major_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().getDecorView().setPadding(0, getResources().getDimensionPixelSize(R.dimen.my_major_dialog_padding), 0,
                    getResources().getDimensionPixelSize(R.dimen.my_major_dialog_padding));
        } else {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onBackPress() {
        closeDetail();
    }
}
