/*
 * Feeds the answer card grid, where each AnswerCardInfo is a sticky header section and items are
 * flat positions numbered across all sections. Each item shows its 1-based quiz number from
 * ProblemContext. Its background drawable level comes from the answer state and whether it is the
 * current position. Clicks go to the supplied listener with the flat position stored as the view
 * tag.
 */
package com.nd.hy.android.problem.extras.view.card;

import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.R;
import com.nd.hy.android.problem.extras.model.AnswerCardInfo;
import com.nd.hy.android.problem.extras.utils.html.HtmlTextHelper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.util.List;

public class AnswerCardAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {

    private FragmentActivity mActivity;
    private LayoutInflater mInflater;
    private View.OnClickListener mItemClickListener;
    /**
     * Flat position to highlight; fixed at construction, so a new adapter is needed when it
     * changes.
     */
    private int mCurrentPosition;
    private List<AnswerCardInfo> mAnswerCardInfo;
    private ProblemContext mProblemContext;

    /**
     * 构造方法
     * @param activity
     * @param problemContext
     * @param currentPosition
     * @param answerCardInfo
     * @param itemListener
     */
    public AnswerCardAdapter(FragmentActivity activity, ProblemContext problemContext,  int currentPosition,  List<AnswerCardInfo> answerCardInfo,View.OnClickListener itemListener) {
        mActivity = activity;
        mCurrentPosition =currentPosition;
        mProblemContext=problemContext;
        mAnswerCardInfo =answerCardInfo;
        this.mItemClickListener = itemListener;
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        // Total items are the sum of every section's quiz index count, e.g. sections of 3 and 4
        // give 7; a null list gives 0.
        int count = 0 ;
        if (mAnswerCardInfo != null) {
            for (AnswerCardInfo answerCardInfo : mAnswerCardInfo) {
                count += answerCardInfo.getQuizIndexes().size();
            }
        }
        return count;
    }

    @Override
    public Integer getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCountForHeader(int i) {
        // Item count of header i, which must agree with getCount's sum for the grid to split
        // positions into sections.
        return mAnswerCardInfo.get(i).getQuizIndexes().size();
    }

    @Override
    public int getNumHeaders() {
        return mAnswerCardInfo.size();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
        HeaderViewHolder holder = null;
        if (convertView == null) {
            // Standard holder reuse: a fresh view caches its TextView in the tag, a recycled one
            // reads it back.
            convertView = mInflater.inflate(R.layout.hy_pbm_list_item_answer_card_title, null);
            holder = new HeaderViewHolder();

            holder.mTvAnswerCardItemTitle = (TextView) convertView.findViewById(R.id.tv_answer_card_item_title);
            convertView.setTag(holder);
        }else{
            holder = (HeaderViewHolder)convertView.getTag();
        }
        String title =mAnswerCardInfo.get(position).getTitle();
        if(!TextUtils.isEmpty(title)){
            // Titles are HTML; line feeds are cleaned first, then rendered as a Spanned.
            Spanned titleSpanned = Html.fromHtml(HtmlTextHelper.cleanHtmlLineFeed(title));
            holder.mTvAnswerCardItemTitle.setText(titleSpanned);
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hy_pbm_list_item_answer_card_num, null);
            holder = new ViewHolder();
            holder.mTvAnswerCardItem = (TextView)convertView.findViewById(R.id.tv_answer_card_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // The context maps a flat position to a quiz index; e.g. index 4 displays "5".
        holder.mTvAnswerCardItem.setText(String.valueOf(mProblemContext.getQuizIndexByPosition(position)+1));

        holder.mTvAnswerCardItem.setOnClickListener(mItemClickListener);
        // The popup's onClick reads this tag as the position to jump to.
        holder.mTvAnswerCardItem.setTag(position);
        int userAnswerResult = getAnswerResult(position);
        //默认未做
        int bgLevel = 0;
        // Picks the drawable level from the result code and current position, e.g. result 1 off
        // the current item gives 5, result 16 on it gives 2; an unlisted code leaves level 0.
        switch (userAnswerResult) {
            case 0:
                if (mCurrentPosition == position) {
                    bgLevel = 0;
                }else {
                    bgLevel = 1;
                }
                break;
            case 1:
                if (mCurrentPosition== position) {
                    bgLevel = 3;
                }else {
                    bgLevel = 5;
                }
                break;
            case 2:
                if (mCurrentPosition == position) {
                    bgLevel = 6;
                }else {
                    bgLevel = 7;
                }
                break;
            case 16:
                if (mCurrentPosition == position) {
                    bgLevel = 2;
                }else {
                    bgLevel = 3;
                }
                break;
            default:
                break;
        }
        holder.mTvAnswerCardItem.getBackground().setLevel(bgLevel);
        holder.mTvAnswerCardItem.setTextColor(
                mActivity.getResources().getColor(userAnswerResult==0? R.color.hy_pbm_answer_card_num_undo : R.color.hy_pbm_answer_card_num_done));
        return convertView;
    }

    /**
     * Returns 0 unless the quiz type or the answer reports done; a done normal page returns 16,
     * any other done quiz returns the answer's own result code.
     */
    private int getAnswerResult(int position) {
        int userAnswerResult = 0;
        Quiz quiz =mProblemContext.getQuiz(position);
        Answer userAnswer = mProblemContext.getUserAnswer(position);
        if ((quiz!=null&&quiz.getQuizType().isDone(userAnswer))||(userAnswer!=null&&userAnswer.isDone())) {
            //是否普通页
            if (mProblemContext.isNormalType(position)) {
                userAnswerResult = 16;
            } else {
                userAnswerResult = userAnswer.getResult();
            }
        }
        return userAnswerResult;
    }

    private class ViewHolder{
        public TextView mTvAnswerCardItem;
    }

    private class HeaderViewHolder{
        public TextView mTvAnswerCardItemTitle;
    }
}
