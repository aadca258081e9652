/*
 * Shows the signed-in user's name and photo above seven entry rows, and on tablets opens the
 * chosen entry's page in an embedded container. afterCreate puts the rows into mEntries in SUB_*
 * order, so onClick can turn a clicked view into an index by its position and pass it to
 * selectSubFragment. showSubFragment clears the child back stack, replaces the container with the
 * fragment built from SUB_FRAGMENT_TAGS, and then highlights the matching row. mSelectedSub is the
 * shared state: it is restored across recreation and read by markSelectedEntry.
 */
package com.nd.hy.android.mooc.view.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.User;
import com.nd.hy.android.mooc.util.ImageLoaderOptions;
import com.nd.hy.android.mooc.view.base.BaseLevelsFragment;
import com.nd.hy.android.mooc.view.base.ISubFragmentListener;
import com.nd.hy.android.mooc.view.main.MenuFragmentTag;
import com.nd.hy.android.mooc.view.main.ModuleFragmentGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 主界面"我的"标签：用户信息和各功能入口（笔记、专业、成绩、下载、同步、反馈、设置）。
 * 手机上入口单独打开页面，平板上显示在右侧 fl_fragment_container 中。
 */
public class MineFragment extends BaseLevelsFragment implements View.OnClickListener, ISubFragmentListener {

    /**
     * Sub-page indexes. Each value is a position in SUB_FRAGMENT_TAGS and also a position in
     * mEntries, so all three orders must stay the same.
     */
    public static final int SUB_MY_NOTE = 0;
    public static final int SUB_MY_MAJOR = 1;
    public static final int SUB_MY_SCORE = 2;
    public static final int SUB_DOWNLOAD = 3;
    public static final int SUB_SYNC = 4;
    public static final int SUB_FEEDBACK = 5;
    public static final int SUB_SETTING = 6;

    /** 子页面，下标为子页面序号 */
    public static final MenuFragmentTag[] SUB_FRAGMENT_TAGS = {
            MenuFragmentTag.MyNoteFragment,
            MenuFragmentTag.MyMajorFragment,
            MenuFragmentTag.MyScoreFragment,
            MenuFragmentTag.DownloadManagerFragment,
            MenuFragmentTag.SyncFragment,
            MenuFragmentTag.FeedbackFragment,
            MenuFragmentTag.SettingFragment
    };

    @InjectView(R.id.sh_mine_header)
    SimpleHeader mShMineHeader;
    @InjectView(R.id.iv_mine_user_photo)
    ImageView    mIvUserPhoto;
    @InjectView(R.id.tv_mine_user_name)
    TextView     mTvUserName;
    @InjectView(R.id.tv_mine_note)
    View         mTvNote;
    @InjectView(R.id.tv_mine_major)
    View         mTvMajor;
    @InjectView(R.id.tv_mine_score)
    View         mTvScore;
    @InjectView(R.id.tv_mine_download)
    View         mTvDownload;
    @InjectView(R.id.tv_mine_sync)
    View         mTvSync;
    @InjectView(R.id.tv_mine_feedback)
    View         mTvFeedback;
    @InjectView(R.id.tv_mine_setting)
    View         mTvSetting;
    @InjectView(R.id.fl_fragment_container)
    FrameLayout  mFlFragmentContainer;

    /** 平板上右侧显示的子页面 */
    @Restore("subFragment")
    int mSelectedSub = SUB_MY_NOTE;

    /**
     * Entry rows in SUB_* order, built in afterCreate. The field is null before that, and
     * showSubFragment uses the null to tell that the view is not ready yet.
     */
    private View[] mEntries;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeader();
        showUserInfo();
        // This order must match SUB_MY_NOTE through SUB_SETTING. For example, a click on mTvScore
        // is found at index 2, which is SUB_MY_SCORE.
        mEntries = new View[]{mTvNote, mTvMajor, mTvScore, mTvDownload, mTvSync, mTvFeedback, mTvSetting};
        for (View entry : mEntries) {
            entry.setOnClickListener(this);
        }
        // Only tablets show the container. On other devices it keeps the layout's visibility, and
        // mSelectedSub is not applied here.
        if (mTablet) {
            mFlFragmentContainer.setVisibility(View.VISIBLE);
            // On a fresh start the remembered page (SUB_MY_NOTE by default) is shown. After
            // recreation the child fragment manager restores the old page itself, so only the row
            // highlight is redone.
            if (savedInstanceState == null) {
                showSubFragment(mSelectedSub);
            } else {
                markSelectedEntry();
            }
        }
    }

    @Override
    public void initHeader() {
        mShMineHeader.setCenterText(R.string.main_mine);
        // The left header view is made invisible rather than gone, so it keeps its space and the
        // centered title does not shift.
        mShMineHeader.getLeftView().setVisibility(View.INVISIBLE);
    }

    private void showUserInfo() {
        // When no current user is stored, the name and photo are left as they were.
        User user = User.loadCurrentUserInfo();
        if (user != null) {
            mTvUserName.setText(user.getUserName());
            ImageLoader.getInstance().displayImage(user.getPhoto(), mIvUserPhoto, ImageLoaderOptions.USER_FACE.getOptions());
        }
    }

    @Override
    public void onResumeFg() {
        // Reloads the user each time this callback runs, so a name or photo changed elsewhere
        // shows up.
        showUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Matches by identity against mEntries; a view that is not in the array is ignored.
        for (int i = 0; i < mEntries.length; i++) {
            if (mEntries[i] == v) {
                selectSubFragment(i);
                return;
            }
        }
    }

    /**
     * 平板：在右侧显示子页面；视图尚未创建时记下，创建后显示
     *
     * @param index 子页面序号
     */
    public void showSubFragment(int index) {
        // The index is stored first. A call made before afterCreate is applied later, when
        // afterCreate runs on a tablet with no saved state and calls this method with
        // mSelectedSub.
        mSelectedSub = index;
        if (mEntries == null) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        // Pops every child back-stack entry, so pages opened on top of the previous sub-page do
        // not stay over the new one.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // cost that this change may not survive recreation.
        fm.beginTransaction()
          .replace(R.id.fl_fragment_container, ModuleFragmentGenerator.getTargetFragment(SUB_FRAGMENT_TAGS[index], null))
          .commitAllowingStateLoss();
        markSelectedEntry();
    }

    private void markSelectedEntry() {
        for (int i = 0; i < mEntries.length; i++) {
            // Only the row whose index equals mSelectedSub is selected; an index outside 0..6
            // leaves every row unselected.
            mEntries[i].setSelected(i == mSelectedSub);
        }
    }
}
