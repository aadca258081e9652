/*
 * Adapts a list of discussion items to list rows. newView inflates the row layout, newViewHolder
 * supplies a DiscussViewHolder, and getHolderTag gives the view tag under which the base adapter
 * keeps that holder. populateView fills the avatar, name, content, relative date and reply count
 * for each row. It also records the reply-count TextView per discuss id, which lets updateReplyNum
 * change one count in place without a full refresh. notifyDataSetChanged clears that record so
 * that only rows bound after the latest data change can be updated.
 */
package com.nd.hy.android.mooc.view.discuss;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.utils.richtext.RichTextView;
import com.nd.hy.android.mooc.data.model.Discuss.DiscussItem;
import com.nd.hy.android.mooc.util.ImageLoaderOptions;
import com.nd.hy.android.mooc.util.PastTimeType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResDiscussAdapter<T extends DiscussItem> extends BaseVHListAdapter<T> {
	/**
	 * Maps each discuss id to the reply-count TextView last bound for it; populateView fills it
	 * and notifyDataSetChanged empties it.
	 */
	private Map<Integer, TextView> mReplyTextMap = new HashMap<>();
	
	public ResDiscussAdapter(Context context, List<T> discussList) {
		super(context, discussList);
	}

	@Override
	protected View newView(int position) {
		return mInflater.inflate(R.layout.item_discuss, null);
	}

	@Override
	protected ViewHolder newViewHolder(int position) {
		return new DiscussViewHolder();
	}

	@Override
	protected int getHolderTag() {
		return R.id.tag_holder;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Cleared before the rebind so that ids from the old data set drop out; rows bound
		// afterwards register again.
		mReplyTextMap.clear();
		super.notifyDataSetChanged();
	}
	
	/**
	 * Updates only a row bound since the last notifyDataSetChanged; when no TextView is recorded
	 * for the id, the call does nothing and the new count appears on the next rebind.
	 */
	public void updateReplyNum(DiscussItem discussItem) {
		TextView mTvDiscussItemReply = mReplyTextMap.get(discussItem.getDiscussId());
		if (mTvDiscussItemReply != null) {
			mTvDiscussItemReply.setText(
					mTvDiscussItemReply.getContext().getResources()
					.getString(R.string.discuss_reply_count, discussItem.getReplyNum()));
		}
	}
	class DiscussViewHolder implements ViewHolder<DiscussItem> {

		@InjectView(R.id.riv_user_photo)
		RoundedImageView roundedImageView;
		@InjectView(R.id.tv_user_name)
		TextView tvUserName;
		@InjectView(R.id.tv_content)
		RichTextView tvContent;
		@InjectView(R.id.tv_reply_count)
		TextView tvReplyCount;

		@InjectView(R.id.tv_date)
		TextView tvDate;

		@Override
		public void onBindView(View view) {
			// Fills the annotated fields from this row's view; populateView relies on them being
			// set.
			ButterKnife.inject(this, view);
		}

		@Override
		public void populateView(int position, DiscussItem discussItem) {

			ImageLoader.getInstance().displayImage(discussItem.getUserPhoto(), roundedImageView,
					ImageLoaderOptions.USER_FACE.getOptions());
			tvUserName.setText(discussItem.getUserName());
			tvContent.setPlainText(discussItem.getContent());
			// The pattern is chosen by length: a 16-character value shaped like "yyyy-MM-dd HH:mm"
			// is parsed without seconds, and anything else is parsed with seconds. The parsed date
			// is then compared with now to produce a relative label.
			String pubTime = discussItem.getCreateDate();
			try {
				String pTime = "yyyy-MM-dd HH:mm:ss";
				if (pubTime.length() == 16) {
					pTime = "yyyy-MM-dd HH:mm";//2015-12-04 15:45
				}
				SimpleDateFormat f = new SimpleDateFormat(pTime);
				Date pTimeDate = f.parse(pubTime);
				PastTimeType ptType = PastTimeType.DEFAULT.getType(pTimeDate, new Date());
				pubTime = ptType.getPastDateStr(mContext);
				
			} catch (ParseException e) {
				Ln.e("error CreateTimeForNative format:" + pubTime);
			}
			// If parsing threw, pubTime still holds the raw create date, so the unformatted string
			// is shown.
			tvDate.setText(pubTime);
			String replyValue = tvReplyCount.getContext().getResources()
					.getString(R.string.discuss_reply_count, discussItem.getReplyNum());
			tvReplyCount.setText(replyValue);
			// Records this row's count view so that updateReplyNum can later find it by discuss
			// id.
			mReplyTextMap.put(discussItem.getDiscussId(), tvReplyCount);

		}

	}
}
