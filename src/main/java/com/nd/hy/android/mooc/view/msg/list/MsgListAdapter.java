/*
 * Turns each message record into a list row, with the row's layout chosen by message type and its
 * text colours by read status. newView inflates the row, newViewHolder supplies a MsgViewHolder
 * whose onBindView injects its views, and populateView fills them for one record, including a
 * relative send time from formatSendTime.
 */
package com.nd.hy.android.mooc.view.msg.list;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.utils.richtext.RichTextView;
import com.nd.hy.android.mooc.data.model.MessageDetail;
import com.nd.hy.android.mooc.util.PastTimeType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MsgListAdapter<T extends MessageDetail> extends BaseVHListAdapter<T> {

    public MsgListAdapter(Context context, List<T> data) {
        super(context, data);
    }

    @Override
    protected View newView(int position) {
        // No parent is passed, so layout params from the row's root element are not applied
        // against the list.
        return mInflater.inflate(R.layout.list_item_msg, null);
    }

    @Override
    protected ViewHolder newViewHolder(int position) {
        return new MsgViewHolder();
    }

    @Override
    protected int getHolderTag() {
        return R.id.tag_holder;
    }

    class MsgViewHolder implements ViewHolder<MessageDetail> {
        @InjectView(R.id.iv_user_photo)
        SimpleDraweeView mIvUserPhoto;
        @InjectView(R.id.tv_title)
        RichTextView mTvTitle;
        @InjectView(R.id.tv_content)
        RichTextView mTvContent;
        @InjectView(R.id.tv_date)
        TextView mTvDate;
        @InjectView(R.id.ll_content)
        LinearLayout mLlContent;
        @InjectView(R.id.view_divider)
        View mViewDivider;

        @Override
        public void onBindView(View view) {
            // Must run before populateView, since all six fields are null until injected.
            ButterKnife.inject(MsgViewHolder.this, view);
        }

        @Override
        public void populateView(int position, MessageDetail messageDetail) {

            // A null record leaves the views as they were, so a reused row keeps showing its
            // previous message.
            if (messageDetail != null) {
                // Type 4 shows the title and content with no photo; every other type hides the
                // title view, puts the title text in the content view and loads the sender's photo
                // from its URI string.
                if (messageDetail.getType() == 4) {
                    mIvUserPhoto.setVisibility(View.GONE);
                    mTvTitle.setVisibility(View.VISIBLE);
                    mTvTitle.setText(messageDetail.getTitle());
                    mTvContent.setText(messageDetail.getContent());
                } else {
                    mIvUserPhoto.setVisibility(View.VISIBLE);
                    mTvTitle.setVisibility(View.GONE);
                    mTvContent.setText(messageDetail.getTitle());
                    mIvUserPhoto.setImageURI(Uri.parse(messageDetail.getSendUserPhoto()));
                }

                // 0 = unread
                if (messageDetail.getStatus() == 0) {
                    mTvTitle.setTextColor(getContext().getResources().getColor(R.color.black_333));
                    mTvContent.setTextColor(getContext().getResources().getColor(R.color.black_555));
                } else {
                    mTvTitle.setTextColor(getContext().getResources().getColor(R.color.gray_999));
                    mTvContent.setTextColor(getContext().getResources().getColor(R.color.gray_999));
                }

                mTvDate.setText(formatSendTime(messageDetail.getSendTime()));
            }
        }

        private String formatSendTime(String time) {
            String sendTime = null;
            try {
                // A 16-character string is parsed with the minute pattern; any other length is
                // parsed with the seconds pattern.
                String s = time.length() == 16 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat format = new SimpleDateFormat(s);
                Date date = format.parse(time);

                // Picks a PastTimeType from the parsed date and the current time, which then gives
                // the text shown.
                PastTimeType type = PastTimeType.DEFAULT.getType(date, new Date());
                sendTime = type.getPastDateStr(mContext);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return sendTime;
        }

    }
}
