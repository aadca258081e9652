package com.nd.hy.android.mooc.view.major;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.MajorOverview;
import com.nd.hy.android.mooc.data.model.MajorPlancrafts;
import com.nd.hy.android.mooc.data.service.manager.MajorManager;
import com.nd.hy.android.mooc.data.utils.FastClickUtils;

import java.util.List;

import rx.functions.Action1;

/**
 * 专业-岗位
 */
public class MyMajorPlancraftFragment extends BaseMajorDetailFragment<MajorPlancrafts> implements OnClickListener {


    /**
     * 获取实例
     */
    public static Fragment newInstance(Bundle paramBundle) {
        Fragment fragment = new MyMajorPlancraftFragment();
        fragment.setArguments(paramBundle);
        return fragment;
    }

    @Restore("resourceData")
    MajorOverview mMajorOverview;


    @Override
    protected int getEmptyRid() {
        return R.drawable.ic_major_detail_plancraft_empty;
    }

    @Override
    protected void initHeader() {
        mShDetailHeader.setBackgroundColor(AppContextUtil.getColor(R.color.my_major_plancraft_header_background));
        // Tablets get a text close button and other devices a back icon. Both only dismiss when
        // the parent is a DialogFragment; otherwise the click does nothing.
        if (mTablet) {
            mShDetailHeader.bindLeftView(0, "关闭", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getParentFragment() instanceof DialogFragment) {
                        ((DialogFragment) getParentFragment()).dismiss();
                    }
                }
            });
        } else {
            mShDetailHeader.bindLeftView(R.drawable.ic_header_back_selector, "", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getParentFragment() instanceof DialogFragment) {
                        ((DialogFragment) getParentFragment()).dismiss();
                    }
                }
            });
        }
        mShDetailHeader.setCenterText("职业岗位");

        mRlDetailInfo.setBackgroundColor(AppContextUtil.getColor(R.color.my_major_plancraft_header_background));
        initDetailInfo();
    }

    /**
     * 初始化详情头部信息
     */
    private void initDetailInfo() {
        if (mMajorOverview != null) {
            mIvDetail.setImageResource(R.drawable.ic_major_plancraft);
            String head = String.format(AppContextUtil.getString(R.string.major_detail_plancraft_text), mMajorOverview.getPlancraftCount());
            // The count is turned into text separately so that its length bounds the styled range.
            String content = String.valueOf(mMajorOverview.getPlancraftCount());


            // Spans start at index 7, so the template must put the count as its eighth character.
            // With a count of 12, "12" is styled over [7, 9). Any change to the template text
            // before the count moves the styling.
            SpannableStringBuilder style = new SpannableStringBuilder(head);
            style.setSpan(new ForegroundColorSpan(AppContextUtil.getContext().getResources().getColor(R.color.white)), 7, 7 + content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new UnderlineSpan(), 7, 7 + content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The size 30 is in dip because the second argument is true.
            style.setSpan(new AbsoluteSizeSpan(30, true), 7, 7 + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTvDetailInfo.setText(style);
        }

    }

    @Override
    protected void initEmpty() {
    }

    @Override
    protected void remoteData(boolean force) {
        // Success and failure both reload from the local provider. The list therefore always comes
        // from stored rows, and the network result itself is not read here.
        bind(MajorManager.getSpecialtyPlancrafts(mMajorOverview.getAppId()))
                .subscribe(new Action1<List<MajorPlancrafts>>() {

                    @Override
                    public void call(List<MajorPlancrafts> majorPlancraftses) {
                        localData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        localData();
                    }
                });
    }

    @Override
    protected void onBindView(BaseMajorDetailFragment<MajorPlancrafts>.MajorDetailIntermediary.SimpleHolder holder, MajorPlancrafts data) {
        holder.mIvArrow.setVisibility(View.VISIBLE);
        // The row carries its item as a tag so that onClick can read it back.
        holder.mLlItem.setTag(data);
    }

    @Override
    protected OnClickListener getOnClickListener() {
        return this;
    }

    @Override
    protected String getName(MajorPlancrafts data) {
        return data.getName();
    }

    @Override
    protected String getSubInfo(MajorPlancrafts data) {
        // A missing salary shows a dash placeholder instead of "null".
        return "预计薪资 " + (data.getSalary() == null ? "――" : data.getSalary());
    }

    /**
     * 获取本地数据
     */
    private void localData() {
        // Rows are limited to this major and the current user.
        ProviderCriteria subject = new ProviderCriteria().addEq("appId", mMajorOverview.getAppId()).addEq("userId", AuthProvider.INSTANCE.getUserId());
        // restartLoader replaces any earlier loader under this id, so the new selection takes
        // effect.
        getLoaderManager().restartLoader(MAJOR_DETAIL_LIST_LOADER, null, new BasicListLoader<>(MajorPlancrafts.class, this).setSelection(subject.getWhereClause(), subject.getWhereParams()));
    }

    @Override
    public void onUpdate(List<MajorPlancrafts> majorPlancraftses) {
        dismissLoadingView();
        // On an empty result the previous list and adapter are left as they were; only the empty
        // view is shown.
        if (majorPlancraftses == null || majorPlancraftses.size() == 0) {//无数据
            showEmptyView(R.string.major_detail_plancraft_empty);
        } else {//有数据
            mSrlEmpty.setVisibility(View.GONE);
            mDetailList.clear();
            mDetailList.addAll(majorPlancraftses);

            if (mMajorDetailAdapter != null) {
                mMajorDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored, so only one detail fragment is opened.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        MajorPlancrafts info = (MajorPlancrafts) v.getTag();
        // Views without an item tag are ignored.
        if (null != info) {
            FragmentManager fm = getFragmentManager();//注意一定要用v4包里的
            FragmentTransaction transaction = fm.beginTransaction();

            Fragment fragment = MajorItemDetailFragment.newInstance(info.getName(), info.getSalary(), info.getDescription(), null, 2);
            // Replace keeps a single detail fragment in the container. commitAllowingStateLoss
            // lets this run after state has been saved, and in that case the change may be lost
            // when state is restored.
            transaction.replace(R.id.fl_major_detail_container, fragment, MajorItemDetailFragment.TAG);
            transaction.commitAllowingStateLoss();
        }
    }
}
