/*
 * Feeds a RecyclerView with one header followed by one row per score record. The header shows the
 * pass rate and make-up and re-learn counts from the basic info, with each count's circle red when
 * above zero and grey otherwise. Rows show course name, date, score and credit, with the score
 * coloured by pass state. Adapter position p above 0 maps to list index p minus one, a shift
 * shared by onBindViewHolder, getItemCount and getScoreInfo. Every row gets the shared click
 * listener, and a clicked row's adapter position maps back to its record through getScoreInfo.
 */
package com.nd.hy.android.mooc.view.score;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.ProfessionalScoreList;
import com.nd.hy.android.mooc.data.utils.DateUtil;
import com.nd.hy.android.mooc.view.util.ScoreUtil;

import java.util.List;

import org.joda.time.DateTime;

public class MyScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 头部图表
     */
    public static final int TYPE_CIRCLE_CHART = 0;
    /**
     * 分数信息
     */
    public static final int TYPE_SCORE_INFO   = 1;
    /**
     * 成绩集合
     */
    private List<ProfessionalScoreList.ScoreInfo> mScoreInfoList;
    /**
     * 基础信息
     */
    private ProfessionalScoreList.BasicInfo       mBasicInfo;

    private View.OnClickListener mOnClickListener;

    private Context mContext;

    /**
     * setData runs before the context check, so null data fails first; the Activity is needed
     * because handleHeaderUiLogic casts mContext for the tablet check.
     */
    public MyScoreAdapter(List<ProfessionalScoreList.ScoreInfo> scoreInfoList,
                          ProfessionalScoreList.BasicInfo basicInfo,
                          View.OnClickListener onClickListener,
                          Context context) {
        setData(basicInfo, scoreInfoList);
        if (context instanceof Activity) {
            mContext = context;
        } else {
            throw new IllegalArgumentException("you must provide a activity as context to MyScoreAdapter");
        }
        mOnClickListener = onClickListener;
    }

    /**
     * 数据填充
     *
     * @param basicInfo
     * @param scoreInfoList
     */
    public void setData(ProfessionalScoreList.BasicInfo basicInfo, List<ProfessionalScoreList.ScoreInfo> scoreInfoList) {
        // Nothing here notifies the RecyclerView, so after replacing data the caller must trigger
        // a refresh.
        mScoreInfoList = scoreInfoList;
        mBasicInfo = basicInfo;
        if(mScoreInfoList==null){
            throw new IllegalArgumentException("scoreInfoList can't be null");
        }
        if(mBasicInfo==null){
            throw new IllegalArgumentException("basicInfo can't be null");
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType comes from getItemViewType: 0 inflates the header layout, any other value a
        // score row.
        if (viewType == TYPE_CIRCLE_CHART) {
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.list_item_my_score_header, parent, false);
            holder = new HeaderHolder(headerView);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item_my_score, parent, false);
            holder = new ItemHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Records start at position 1 because 0 is the header; position 3 binds
        // mScoreInfoList.get(2).
        if (position==0) {
            bindDataToHeader((HeaderHolder) holder);
        } else {
            ProfessionalScoreList.ScoreInfo scoreInfo = mScoreInfoList.get(position-1);
            bindDataToItem((ItemHolder) holder,scoreInfo);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list gives a count of 1 and shows only the
        // header.
        int listCount = mScoreInfoList.size();
        return listCount+1;
    }

    /**
     * 绑定数据到头holder
     * @param headerHolder
     */
    private void bindDataToHeader(HeaderHolder headerHolder) {
        //通过率
        headerHolder.mTvPassRateVal.setText(ScoreUtil.formatScore(String.valueOf(mBasicInfo.getPassRate())));
        //补考
        headerHolder.mTvMakeupVal.setText(String.valueOf(mBasicInfo.getMakeUpCount()));
        //重修
        headerHolder.mTvReLearnVal.setText(String.valueOf(mBasicInfo.getRebuildCount()));
        // Must follow the setText calls, because handleHeaderUiLogic reads the pass-rate text back
        // to append the percent sign.
        handleHeaderUiLogic(headerHolder);
    }

    /**
     * 绑定数据到item
     * @param itemHolder
     * @param scoreInfo
     */
    private void bindDataToItem(ItemHolder itemHolder, ProfessionalScoreList.ScoreInfo scoreInfo) {
        //获得学分
        String credit = scoreInfo.getCredit()==null?"":ScoreUtil.formatScore(String.valueOf(scoreInfo.getCredit()));
        // A null credit becomes an empty argument to the format string rather than the text null.
        itemHolder.mTvCredit.setText(AppContextUtil.getString(R.string.get_some_credit,credit));
        //创建时间
        itemHolder.mTvDate.setText(String.valueOf(scoreInfo.getCreateTime()));
        //课程成绩
        itemHolder.mTvScore.setText(ScoreUtil.formatScore(String.valueOf(scoreInfo.getFinalScore())));
        //标题
        itemHolder.mTvSubjectName.setText(String.valueOf(scoreInfo.getCourseName()));
        // Runs last because it replaces the date with a yyyy-MM-dd form and, when the formatted
        // score is non-empty, the score with a styled one.
        handleItemUiLogic(itemHolder, scoreInfo);
    }

    /**
     * 处理Item的UI逻辑
     * @param itemHolder
     * @param scoreInfo
     */
    private void handleItemUiLogic(ItemHolder itemHolder, ProfessionalScoreList.ScoreInfo scoreInfo) {
        // Set on every bind since holders are recycled across records.
        itemHolder.itemView.setOnClickListener(mOnClickListener);
        // A null score, or one ScoreUtil formats to empty text, keeps the plain text from
        // bindDataToItem, and the text colour is left as it was.
        if (!TextUtils.isEmpty(scoreInfo.getFinalScore() == null ? null :
                ScoreUtil.formatScore(scoreInfo.getFinalScore().toString()))) {
            String score = ScoreUtil.formatScore(scoreInfo.getFinalScore().toString());
            //拼接"分"
            score += "分";

            SpannableString spannableString = new SpannableString(score);
            // indexOf finds the first 分, which is the appended unit when the formatted score holds
            // none; "85" becomes "85分" with the span covering 2 to 3.
            int unitStartIndex = score.indexOf("分");
            int unitEndIndex = unitStartIndex + "分".length();
            // Only the unit shrinks to half size, and EXCLUSIVE_EXCLUSIVE keeps the span from
            // growing onto text inserted at its edges.
            spannableString.setSpan(new RelativeSizeSpan(0.5F), unitStartIndex, unitEndIndex, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            itemHolder.mTvScore.setText(spannableString);
            //及格显示主色，不及格显示红色
            int color = scoreInfo.getFinalScoreIsPass() ? AppContextUtil.getColor(R.color.color_primary) : AppContextUtil
                    .getColor(R.color.red_f26969);
            itemHolder.mTvScore.setTextColor(color);
        }
        //及格才显示学分
        if (scoreInfo.getFinalScoreIsPass()) {
            itemHolder.mTvCredit.setVisibility(View.VISIBLE);
        } else {
            itemHolder.mTvCredit.setVisibility(View.GONE);
        }
        // Joda's DateTime formats the value in the default time zone.
        String time = new DateTime(DateUtil.formatLong(scoreInfo.getCreateTime())).toString("yyyy-MM-dd");
        itemHolder.mTvDate.setText(time);
    }

    private void handleHeaderUiLogic(HeaderHolder headerHolder) {
        // Empty text skips the suffix; "92.5" would become "92.5%" with a half-size percent sign.
        if (!TextUtils.isEmpty(headerHolder.mTvPassRateVal.getText())) {
            //header 通过率后添加 %
            String passRate = headerHolder.mTvPassRateVal.getText().toString();
            //拼接"%"
            passRate += "%";

            SpannableString spannableString = new SpannableString(passRate);
            int unitStartIndex = passRate.indexOf("%");
            int unitEndIndex = unitStartIndex + "%".length();
            spannableString.setSpan(new RelativeSizeSpan(0.5F), unitStartIndex, unitEndIndex, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            headerHolder.mTvPassRateVal.setText(spannableString);
        }

        // Any positive count means red circle and red title, otherwise grey. Both branches set
        // values so a recycled header never keeps the other state.
        if (mBasicInfo.getRebuildCount() > 0) {
            headerHolder.mFlReLearn.setBackgroundResource(R.drawable.bg_my_score_circle_red);
            headerHolder.mTvReLearnTitle.setTextColor(0xFFF26969);
        } else {
            headerHolder.mFlReLearn.setBackgroundResource(R.drawable.bg_my_score_circle_gray);
            headerHolder.mTvReLearnTitle.setTextColor(0xFFB2B2B2);
        }

        // Same rule for the make-up count, independent of re-learn.
        if (mBasicInfo.getMakeUpCount() > 0) {
            headerHolder.mFlMakeup.setBackgroundResource(R.drawable.bg_my_score_circle_red);
            headerHolder.mTvMakeupTitle.setTextColor(0XFFF26969);
        } else {
            headerHolder.mFlMakeup.setBackgroundResource(R.drawable.bg_my_score_circle_gray);
            headerHolder.mTvMakeupTitle.setTextColor(0xFFB2B2B2);
        }
        //如果是平板设备，就显示divider
        if (AndroidUtil.isTabletDevice((Activity) mContext)) {
            headerHolder.mViewDividerLeft.setVisibility(View.VISIBLE);
            headerHolder.mViewDividerRight.setVisibility(View.VISIBLE);
        } else {
            headerHolder.mViewDividerLeft.setVisibility(View.GONE);
            headerHolder.mViewDividerRight.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // onBindViewHolder casts holders by the same position rule, so the two must stay in step.
        if (position==0) {
            return TYPE_CIRCLE_CHART;
        } else
            return TYPE_SCORE_INFO;
    }

    /**
     * 通过adapterPosition获取scoreInfo
     * @param adapterPosition
     * @return
     */
    public ProfessionalScoreList.ScoreInfo getScoreInfo(int adapterPosition) {
        // Shifts past the header; with 2 records positions 1 and 2 give indexes 0 and 1, while 0
        // or 3 return null instead of throwing.
        int realPosition = adapterPosition-1;
        if(realPosition>=0&&realPosition<mScoreInfoList.size()){
            return mScoreInfoList.get(realPosition);
        }else {
            return null;
        }
    }

    public List<ProfessionalScoreList.ScoreInfo> getScoreInfoList() {
        // Hands out the same list object given to setData, so changes through it alter what the
        // adapter binds.
        return mScoreInfoList;
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_pass_rate_val)
        TextView   mTvPassRateVal;
        @InjectView(R.id.tv_makeup_val)
        TextView   mTvMakeupVal;
        @InjectView(R.id.tv_re_learn_val)
        TextView   mTvReLearnVal;
        @InjectView(R.id.fl_makeup)
        FrameLayout mFlMakeup;
        @InjectView(R.id.fl_re_learn)
        FrameLayout mFlReLearn;
        @InjectView(R.id.tv_re_learn_title)
        TextView mTvReLearnTitle;
        @InjectView(R.id.tv_makeup_title)
        TextView mTvMakeupTitle;
        @InjectView(R.id.view_divider_left)
        View              mViewDividerLeft;
        @InjectView(R.id.view_divider_right)
        View              mViewDividerRight;

        public HeaderHolder(View itemView) {
            super(itemView);
            // Fields are set here, before onBindViewHolder touches them; a missing id fails at
            // construction.
            ButterKnife.inject(this, itemView);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_subject_name)
        TextView                            mTvSubjectName;
        @InjectView(R.id.tv_date)
        TextView                            mTvDate;
        @InjectView(R.id.tv_score)
        TextView                            mTvScore;
        @InjectView(R.id.tv_credit)
        TextView                            mTvCredit;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
