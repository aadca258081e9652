/*
 * Lists the certificates of one major in the shared detail-list screen and opens a detail page for
 * a tapped row. The MajorOverview under "resourceData" supplies the app id and the certificate
 * count. remoteData fetches through MajorManager, and on success or failure localData restarts a
 * loader over stored MajorCertificates for that app id and the current user. onUpdate refills
 * mDetailList from the result. Each row carries its MajorCertificates as a tag, which onClick
 * reads to open a MajorItemDetailFragment.
 */
package com.nd.hy.android.mooc.view.major;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.MajorCertificates;
import com.nd.hy.android.mooc.data.model.MajorOverview;
import com.nd.hy.android.mooc.data.service.manager.MajorManager;
import com.nd.hy.android.mooc.data.utils.FastClickUtils;

import java.util.List;

import rx.functions.Action1;

/**
 * Class mName：职业证书fragment. <br>
 */
public class MyMajorCertificateFragment extends BaseMajorDetailFragment<MajorCertificates> implements
        View.OnClickListener {

    @Restore("resourceData")
    MajorOverview mMajorOverview;

    public static Fragment newInstance(Bundle args) {
        Fragment f = new MyMajorCertificateFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getEmptyRid() {
        return R.drawable.ic_major_detail_certificate_empty;
    }

    /**
     * On tablets the left header button is a text "关闭" label, and on phones it is a back icon.
     * Both dismiss the enclosing dialog when the parent is a DialogFragment and do nothing
     * otherwise.
     */
    @Override
    protected void initHeader() {
        mShDetailHeader.setBackgroundColor(AppContextUtil.getColor(R.color.my_major_certificate_header_background));
        if (mTablet) {
            mShDetailHeader.bindLeftView(0, "关闭", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getParentFragment() instanceof DialogFragment) {
                        ((DialogFragment) getParentFragment()).dismiss();
                    }
                }
            });
        } else {
            mShDetailHeader.bindLeftView(R.drawable.ic_header_back_selector, "", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getParentFragment() instanceof DialogFragment) {
                        ((DialogFragment) getParentFragment()).dismiss();
                    }
                }
            });
        }
        mShDetailHeader.setCenterText("职业证书");
        mRlDetailInfo.setBackgroundColor(AppContextUtil.getColor(R.color.my_major_certificate_header_background));
        initDetailInfo();
    }

    /**
     * Skipped entirely when no overview was passed, leaving the image and info text as the layout
     * set them.
     */
    private void initDetailInfo() {
        if (mMajorOverview != null) {
            mIvDetail.setImageResource(R.drawable.ic_major_certificate);
            String detailInfo = String.format(AppContextUtil.getString(R.string.major_detail_certificate_text),
                    mMajorOverview.getCertificateCount());
            String certificateCount = String.valueOf(mMajorOverview.getCertificateCount());
            SpannableStringBuilder builder = new SpannableStringBuilder(detailInfo);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(AppContextUtil.getContext().getResources()
                    .getColor(R.color.white));
            // Each span starts at offset 7 and is as long as the count's digits. For a count of 12
            // the length is 2, so characters 7 to 9 (exclusive) get white color, an underline and
            // a 30dp size.
            builder.setSpan(colorSpan, 7, 7 + certificateCount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            UnderlineSpan underlineSpan = new UnderlineSpan(); //下划线
            builder.setSpan(underlineSpan, 7, 7 + certificateCount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            AbsoluteSizeSpan ras = new AbsoluteSizeSpan(30, true);
            builder.setSpan(ras, 7, 7 + certificateCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvDetailInfo.setText(builder);
        }
    }

    @Override
    protected void initEmpty() {

    }

    @Override
    protected void remoteData(boolean isRefresh) {
        // mMajorOverview must be non-null here. The fetched list itself is ignored: both callbacks
        // reload from local storage, so a failed request still shows whatever was stored before.
        // isRefresh is not used.
        bind(MajorManager.getSpecialtyCertificates(mMajorOverview.getAppId())).subscribe(new Action1<List<MajorCertificates>>() {
            @Override
            public void call(List<MajorCertificates> majorScores) {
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
    protected void onBindView(BaseMajorDetailFragment<MajorCertificates>.MajorDetailIntermediary.SimpleHolder holder,
            MajorCertificates data) {
        // Each bound row shows an arrow. The tag lets onClick recover the row's data from the
        // clicked view.
        holder.mIvArrow.setVisibility(View.VISIBLE);
        holder.mLlItem.setTag(data);
    }

    @Override
    protected View.OnClickListener getOnClickListener() {
        return this;
    }

    @Override
    protected String getName(MajorCertificates data) {
        return data.getMajorCertificate().getName();
    }

    @Override
    protected String getSubInfo(MajorCertificates data) {
        // A null salary becomes the dash placeholder, as in MajorItemDetailFragment.
        return "预计薪资 " + (data.getMajorCertificate().getSalary() == null ? "――" : data.getMajorCertificate().getSalary());
    }

    /**
     * restartLoader replaces any earlier loader with the same id, so each remote callback reruns
     * the query. The fragment itself is passed to the loader as its listener.
     */
    private void localData() {
        ProviderCriteria pc = new ProviderCriteria()
                .addEq("appId", mMajorOverview.getAppId())
                .addEq("userId", AuthProvider.INSTANCE.getUserId());
        getLoaderManager().restartLoader(MAJOR_DETAIL_LIST_LOADER, null,
                new BasicListLoader<MajorCertificates>(MajorCertificates.class, this)
                        .setSelection(pc.getWhereClause(),
                                pc.getWhereParams()));
    }

    @Override
    public void onUpdate(List<MajorCertificates> majorScores) {
        dismissLoadingView();
        // Null and empty results both show the empty view. A non-empty result replaces the list
        // content rather than appending to it, and the adapter is refreshed only once it exists.
        if (majorScores == null || majorScores.size() == 0) {
            showEmptyView(R.string.major_detail_certificate_empty);
        }else {
            mRlEmpty.setVisibility(View.GONE);
            mDetailList.clear();
            mDetailList.addAll(majorScores);
            if(mMajorDetailAdapter != null){
                mMajorDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any fragment transaction starts.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        MajorCertificates certificates = (MajorCertificates) v.getTag();
        if(certificates != null){
            // This fragment is a child of the dialog, so its getFragmentManager is the dialog's
            // child manager. The detail therefore lands in fl_major_detail_container under
            // MajorItemDetailFragment.TAG, where MyMajorDialogFragment.closeDetail finds it.
            // replace drops any detail already shown there.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment f = MajorItemDetailFragment.newInstance(certificates.getMajorCertificate().getName(),
                    certificates.getMajorCertificate().getSalary(), certificates.getMajorCertificate().getDescription(),
                    certificates.getMajorCertificate().getPictureUrl(), MajorItemDetailFragment.TYPE_MAJOR_CERTIFICATE);
            ft.replace(R.id.fl_major_detail_container, f, MajorItemDetailFragment.TAG);
            ft.commitAllowingStateLoss();
        }
    }
}
