/*
 * Shows a discussion thread as list rows: position 0 is the head post and each later position is a
 * reply from replyList, shifted by one. getView picks one of two row layouts and holder classes by
 * position. It reuses a recycled row only when the row's tag holds the matching holder type. Both
 * holders turn the item's create date into a relative past-time label through PastTimeType, and
 * they load the user's photo with ImageLoader.
 */
package com.nd.hy.android.mooc.view.discuss.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.utils.richtext.HtmlTextView;
import com.nd.hy.android.mooc.data.model.Discuss;
import com.nd.hy.android.mooc.util.ImageLoaderOptions;
import com.nd.hy.android.mooc.util.PastTimeType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Description : 学生评论
 */
public class DiscussDetailListViewAdapter extends BaseAdapter {

    private Context                 mContext;
    private LayoutInflater          mInflater;
    /**
     * The caller's list is stored, not copied, so the row count follows whatever it holds when
     * getCount next runs. Null means no replies.
     */
    private List<Discuss.DiscussItem> replyList;             //回复列表
    /**
     * Returned by getItem(0) and read directly by HeadViewHolder, so it must be non-null when row
     * 0 is drawn.
     */
    private Discuss.DiscussItem     discussItem;         //主楼回复

    public DiscussDetailListViewAdapter(Context context, Discuss.DiscussItem discussItem, List<Discuss.DiscussItem> replyList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.discussItem = discussItem;
        this.replyList = replyList;
    }

    @Override
    public int getCount() {
        // One extra row for the head post: 3 replies give 4 rows, and a null list still gives 1.
        return replyList == null ? 1 : replyList.size() + 1;
    }

    public int getReplyCount() {
        return replyList == null ? 0 : replyList.size();
    }

    @Override
    public Object getItem(int position) {
        // Position 1 maps to replyList index 0, so any position above 0 needs a non-null
        // replyList.
        return position == 0 ? discussItem : replyList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            HeadViewHolder holder;
            // A recycled convertView may carry a reply holder. In that case the instanceof test
            // inflates a fresh head layout instead of casting the wrong tag.
            if (convertView == null || !(convertView.getTag() instanceof HeadViewHolder)) {
                holder = new HeadViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_discuss_detail_head, null);
                ButterKnife.inject(holder, convertView);
            } else {
                holder = (HeadViewHolder) convertView.getTag();
            }
            holder.populateView();
            // Tagging the row on every pass is what lets the next recycled call find this holder.
            convertView.setTag(holder);
        } else {
            ViewHolder holder;
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_discuss_detail, null);
                ButterKnife.inject(holder, convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The index is position - 1 because row 0 is the head post.
            holder.populateView(replyList.get(position - 1));
            convertView.setTag(holder);
        }
        return convertView;
    }

    public class ViewHolder {
        @InjectView(R.id.tv_quiz_item_content)
        HtmlTextView tvContent;
        @InjectView(R.id.tv_quiz_item_date)
        TextView     tvDate;
        @InjectView(R.id.iv_user)
        ImageView    ivUser;
        @InjectView(R.id.tv_user_name)
        TextView     tvName;

        private Discuss.DiscussItem reply;


        /**
         * With a null reply no view is written, so a recycled row keeps the content it showed
         * before, and only the stored reply changes.
         */
        public void populateView(Discuss.DiscussItem reply) {
            if (reply != null) {
                tvContent.setHtmlText(reply.getContent());

                String pubTime = reply.getCreateDate();
                try {
                    String dateFormat = "yyyy-MM-dd HH:mm:ss";
                    // A create date of 16 characters matches yyyy-MM-dd HH:mm, which has no
                    // seconds, so the shorter pattern is used. Any other length tries the full
                    // pattern.
                    if (pubTime.length() == 16) {
                        dateFormat = "yyyy-MM-dd HH:mm";
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                    Date date = sdf.parse(pubTime);
                    PastTimeType pastTimeType = PastTimeType.DEFAULT.getType(date, new Date());
                    pubTime = pastTimeType.getPastDateStr(mContext);
                } catch (ParseException e) {
                    // On a parse failure pubTime keeps the raw string, and that raw string is
                    // shown.
                    Ln.e("error CreateTimeForNative format:" + pubTime);
                }
                tvDate.setText(pubTime);

                // The raw date is parsed again, this time only with the seconds pattern. On
                // success this overwrites the label above and greys the text. A date without
                // seconds fails here, so the label from the first pass stays.
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = format.parse(reply.getCreateDate());
                    PastTimeType pastTimeType = PastTimeType.DEFAULT.getType(date, new Date());
                    tvDate.setText(pastTimeType.getPastDateStr(mContext));
                    tvDate.setTextColor(mContext.getResources().getColor(R.color.gray_999));
                } catch (ParseException e) {
                    e.printStackTrace();
                    Ln.e("date format is invalid");
                }

                tvName.setText(reply.getUserName());
                ImageLoader.getInstance().displayImage(reply.getUserPhoto(), ivUser, ImageLoaderOptions.USER_FACE.getOptions());
            }
            this.reply = reply;
        }
    }


    public class HeadViewHolder {
        @InjectView(R.id.riv_photo)
        RoundedImageView mRivPhoto;
        @InjectView(R.id.tv_user_name)
        TextView mTvUsername;
        @InjectView(R.id.tv_course)
        TextView mTvCourse;
        @InjectView(R.id.tv_content)
        HtmlTextView mTvContent;
        @InjectView(R.id.tv_date)
        TextView mTvDate;


        /**
         * Reads the adapter's discussItem rather than an argument. Any exception while parsing or
         * formatting the date, not only ParseException, falls back to showing the raw create-date
         * string, which is left uncoloured.
         */
        public void populateView() {
            ImageLoader.getInstance().displayImage(discussItem.getUserPhoto(), mRivPhoto, ImageLoaderOptions.USER_FACE.getOptions());
            mTvUsername.setText(discussItem.getUserName());

            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = format.parse(discussItem.getCreateDate());
                PastTimeType pastTimeType = PastTimeType.DEFAULT.getType(date, new Date());
                String timeStr = pastTimeType.getPastDateStr(mContext);
                mTvDate.setText(timeStr);
                mTvDate.setTextColor(mContext.getResources().getColor(R.color.gray_999));
            } catch (Exception e) {
                mTvDate.setText(discussItem.getCreateDate());
            }
            mTvContent.setHtmlText(discussItem.getContent());
            mTvCourse.setVisibility(View.GONE);
        }
    }
}
