/*
 * Renders the course or resource notes for ResNoteFragment using the item_discuss row layout. Each
 * row shows the author's photo, loaded by Universal Image Loader with the user face options, along
 * with the name, plain-text content and a relative creation time. Its ViewHolder is kept under the
 * tag_holder view tag and refilled for every position; the reply count view is always hidden for
 * notes.
 */
package com.nd.hy.android.mooc.view.note;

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
import com.nd.hy.android.mooc.data.model.Note;
import com.nd.hy.android.mooc.util.ImageLoaderOptions;
import com.nd.hy.android.mooc.util.PastTimeType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ResNoteListAdapter<T extends Note.NoteItem> extends BaseVHListAdapter<T> {
    public ResNoteListAdapter(Context c, List<T> data) {
        super(c, data);
    }

    @Override
    protected View newView(int position) {
        return mInflater.inflate(R.layout.item_discuss, null);
    }

    @Override
    protected ViewHolder newViewHolder(int position) {
        return new ResNoteViewHolder();
    }

    @Override
    protected int getHolderTag() {
        return R.id.tag_holder;
    }

    /**
     * Holds the note last shown in this row.
     */
    class ResNoteViewHolder implements ViewHolder<Note.NoteItem> {
        Note.NoteItem targetNoteItem;
        @InjectView(R.id.riv_user_photo)
        RoundedImageView roundedImageView;
        @InjectView(R.id.tv_user_name)
        TextView tvUserName;
        @InjectView(R.id.tv_content)
        RichTextView tvContent;

        @InjectView(R.id.tv_date)
        TextView tvDate;

        @InjectView(R.id.tv_reply_count)
        TextView tvReplyCount;

        @Override
        public void onBindView(View view) {
            ButterKnife.inject(this, view);
        }

        @Override
        public void populateView(int position, Note.NoteItem noteItem) {
            targetNoteItem = noteItem;
            String pubTime = noteItem.getCreateDate();
            // The photo loads without blocking, into the reused image view; the USER_FACE options
            // set how it loads.
            ImageLoader.getInstance().displayImage(targetNoteItem.getUserPhoto(), roundedImageView, ImageLoaderOptions.USER_FACE.getOptions());
            tvUserName.setText(targetNoteItem.getUserName());
            tvContent.setPlainText(targetNoteItem.getContent());
            try {
                SimpleDateFormat sdf;
                // A 16-character createDate is read as "yyyy-MM-dd HH:mm", any other length as
                // "yyyy-MM-dd HH:mm:ss". If parsing fails, the raw string is logged and displayed
                // unchanged.
                if (pubTime.length() == 16) {
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                } else {
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }
                Date date = sdf.parse(pubTime);
                PastTimeType type = PastTimeType.DEFAULT.getType(date, new Date());
                pubTime = type.getPastDateStr(mContext);
            } catch (ParseException e) {
                Ln.e("error CreateTimeForNative format:" + pubTime);
            }
            tvDate.setText(pubTime);
            // Notes have no reply count, so the view from the shared discussion layout is hidden
            // on every populate.
            tvReplyCount.setVisibility(View.GONE);
        }
    }
}
