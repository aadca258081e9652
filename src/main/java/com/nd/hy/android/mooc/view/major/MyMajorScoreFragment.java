/*
 * Shows one major's credits as a header line with earned and total credit, followed by one row per
 * MajorScores entry with its credit and a relative creation time. remoteData asks MajorManager for
 * the scores of the overview's app id. On success or failure, localData restarts a loader that
 * queries stored MajorScores for that app id and the signed-in user, passing this fragment as the
 * loader's callback. onUpdate then shows the empty view or replaces mDetailList and refreshes the
 * adapter, and rows are drawn through onBindView, getName and getSubInfo. mMajorOverview is read
 * by remoteData without a null check, so it must be filled before data loading starts.
 */
package com.nd.hy.android.mooc.view.major;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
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
import com.nd.hy.android.mooc.data.model.MajorScores;
import com.nd.hy.android.mooc.data.service.manager.MajorManager;
import com.nd.hy.android.mooc.util.PastTimeType;
import com.nd.hy.android.mooc.view.util.CreditFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * 专业-学分
 */
public class MyMajorScoreFragment extends BaseMajorDetailFragment<MajorScores> {


    /**
     * 获取实例
     */
    public static Fragment newInstance(Bundle paramBundle) {
        Fragment fragment = new MyMajorScoreFragment();
        fragment.setArguments(paramBundle);
        return fragment;
    }

    /**
     * Filled through the Restore annotation under the key resourceData. It supplies the app id for
     * both queries and the credits shown in the header.
     */
    @Restore("resourceData")
    MajorOverview mMajorOverview;


    @Override
    protected int getEmptyRid() {
        return R.drawable.ic_major_detail_score_empty;
    }

    @Override
    protected void initHeader() {
        mShDetailHeader.setBackgroundColor(AppContextUtil.getColor(R.color.my_major_score_header_background));
        // Tablets get a text button and other devices get a back icon. Both listeners only dismiss
        // the parent when it is a DialogFragment and otherwise do nothing.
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
        mShDetailHeader.setCenterText("学分");

        mRlDetailInfo.setBackgroundColor(AppContextUtil.getColor(R.color.my_major_score_header_background));
        // Runs after the header background is set. It fills the detail text only when
        // mMajorOverview is present.
        initDetailInfo();
    }

    /**
     * 初始化详情头部信息
     */
    private void initDetailInfo() {
        if (mMajorOverview != null) {
            mIvDetail.setImageResource(R.drawable.ic_major_score);
            String currentScore = CreditFormat.format(mMajorOverview.getMyCredit());
            String allScore = CreditFormat.format(mMajorOverview.getTotalCredit());

            String head = String.format(AppContextUtil.getString(R.string.major_detail_score_text), currentScore, allScore);


            SpannableStringBuilder style = new SpannableStringBuilder(head);
            // The three spans assume currentScore starts at index 6 of the formatted string. For
            // example, with currentScore "12.5" (length 4), they cover indexes 6 to 10. The color
            // and underline spans are EXCLUSIVE_INCLUSIVE, so text inserted at their end is also
            // styled.
            style.setSpan(new ForegroundColorSpan(AppContextUtil.getContext().getResources().getColor(R.color.white)), 6, 6 + currentScore.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new UnderlineSpan(), 6, 6 + currentScore.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(30, true), 6, 6 + currentScore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTvDetailInfo.setText(style);
        }
    }

    @Override
    protected void initEmpty() {
    }

    @Override
    protected void remoteData(boolean force) {
        // The fetched list is not read. Both the success and error handlers reload from the local
        // provider, so the screen always reflects stored data.
        bind(MajorManager.getSpecialtyScores(mMajorOverview.getAppId()))
                .subscribe(new Action1<List<MajorScores>>() {

                    @Override
                    public void call(List<MajorScores> majorScoreses) {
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
    protected void onBindView(BaseMajorDetailFragment<MajorScores>.MajorDetailIntermediary.SimpleHolder holder, MajorScores data) {
        holder.mRlScore.setVisibility(View.VISIBLE);

        String score = CreditFormat.format(data.getCredit()) + "学分";
        SpannableStringBuilder ss = new SpannableStringBuilder(score);
        // Subtracting 2 leaves out the two-character suffix 学分 from the color and size spans. For
        // example, "3学分" has length 3, so only index 0 to 1, the "3", is styled.
        ss.setSpan(new ForegroundColorSpan(AppContextUtil.getContext().getResources().getColor(R.color.black_333)), 0, score.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(24, true), 0, score.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.mTvScore.setText(ss);
    }

    @Override
    protected OnClickListener getOnClickListener() {
        return null;
    }

    @Override
    protected String getName(MajorScores data) {
        return data.getName();
    }

    /**
     * 格式化时间
     *
     * @param timeStr 时间对应的字符串
     * @return 过去的时间类型
     */
    private String formatTime(String timeStr) {
        String timeFormat = null;
        try {
            Date dateCreateTime;
            String formatStr = "yyyy-MM-dd HH:mm:ss";
            // A 16-character string matches the pattern without seconds, since "yyyy-MM-dd HH:mm"
            // is 16 characters long. Any other length is parsed with seconds.
            if (timeStr.length() == 16) {//有的时间没有比较秒
                formatStr = "yyyy-MM-dd HH:mm";
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr);
            dateCreateTime = simpleDateFormat.parse(timeStr);
            // Compares the parsed time with the current time and turns the resulting PastTimeType
            // into display text. If parsing fails, the catch leaves timeFormat null and null is
            // returned.
            PastTimeType type = PastTimeType.DEFAULT.getType(dateCreateTime, new Date());
            timeFormat = type.getPastDateStr(AppContextUtil.getContext());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeFormat;
    }

    @Override
    protected String getSubInfo(MajorScores data) {
        return formatTime(data.getCreateTime());
    }

    /**
     * 获取本地数据
     */
    private void localData() {
        // Restricts rows to this major's app id and the current user, so scores stored for another
        // account are not shown.
        ProviderCriteria subject = new ProviderCriteria().addEq("appId", mMajorOverview.getAppId()).addEq("userId", AuthProvider.INSTANCE.getUserId());
        // restartLoader discards any loader already running under MAJOR_DETAIL_LIST_LOADER and
        // starts a new one. Repeated refreshes therefore run one fresh query each.
        getLoaderManager().restartLoader(MAJOR_DETAIL_LIST_LOADER, null,
                new BasicListLoader<>(MajorScores.class, this).setSelection(subject.getWhereClause(), subject.getWhereParams()));
    }

    @Override
    public void onUpdate(List<MajorScores> majorScoreses) {
        dismissLoadingView();
        // A null list and an empty list both show the empty message.
        if (majorScoreses == null || majorScoreses.size() == 0) {//无数据
            showEmptyView(R.string.major_detail_score_empty);
        } else {//有数据
            mSrlEmpty.setVisibility(View.GONE);
            // The list is cleared before adding, so each update replaces the rows instead of
            // appending duplicates. The adapter is refreshed only if it has been created.
            mDetailList.clear();
            mDetailList.addAll(majorScoreses);

            if (mMajorDetailAdapter != null) {
                mMajorDetailAdapter.notifyDataSetChanged();
            }
        }
    }
}
