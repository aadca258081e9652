/*
 * Lists a user's notes, one row per Note.NoteItem, showing course name, content as plain rich text
 * and a relative creation time. The holder keeps the item it last populated, and the row's front
 * area and delete button post it on the EventBus as "noteItemSelected" or "noteItemDeleted". It
 * does not change the list itself; receivers of those events decide what happens. Rows are
 * inflated from list_item_note_content, and the holder is stored under the tag_holder view tag so
 * recycled rows reuse it.
 */
package com.nd.hy.android.mooc.view.note;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.utils.richtext.RichTextView;
import com.nd.hy.android.mooc.data.model.Note;
import com.nd.hy.android.mooc.util.PastTimeType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoteListCommonsAdapter<T extends Note.NoteItem> extends BaseVHListAdapter<T> {
    public NoteListCommonsAdapter(Context c, List<T> data) {
        super(c, data);
    }

    @Override
    protected View newView(int position) {
        // Inflates with a null parent, so the root's layout params from the XML are not applied.
        return mInflater.inflate(R.layout.list_item_note_content, null);
    }

    @Override
    protected ViewHolder newViewHolder(int position) {
        return new NoteViewHolder();
    }

    @Override
    protected int getHolderTag() {
        return R.id.tag_holder;
    }

    /**
     * Bound once per row view by onBindView, then repopulated on every reuse. Its listeners read
     * targetNoteItem at click time, so a recycled row always reports the note it currently shows.
     */
    class NoteViewHolder implements ViewHolder<Note.NoteItem> {
        private Note.NoteItem targetNoteItem;

        @InjectView(R.id.tv_note_item_course_title)
        TextView tvCourseTitle;

        @InjectView(R.id.tv_note_item_date)
        TextView tvDate;

        @InjectView(R.id.tv_note_item_content)
        RichTextView tvContent;

        @InjectView(R.id.front)
        View frontView;

        @InjectView(R.id.btn_item_delete)
        Button btnNoteDelete;

        @Override
        public void onBindView(View view) {
            ButterKnife.inject(this, view);
        }

        @Override
        public void populateView(int position, Note.NoteItem noteItem) {
            targetNoteItem = noteItem;
            String pubTime = targetNoteItem.getCreateDate();

            final String curseTitle = targetNoteItem.getCourseName();
            tvCourseTitle.setText(curseTitle);

            tvContent.setPlainText(targetNoteItem.getContent());

            try {
                SimpleDateFormat sdf;
                // The date format is chosen by length: exactly 16 characters fits "yyyy-MM-dd
                // HH:mm", and any other length is parsed as "yyyy-MM-dd HH:mm:ss". A null
                // createDate would throw here, outside the try's ParseException handling.
                if (pubTime.length() == 16) {
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                } else {
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }
                Date date = sdf.parse(pubTime);
                // Compares the parsed time with now, and PastTimeType turns the gap into a
                // relative label.
                PastTimeType type = PastTimeType.DEFAULT.getType(date, new Date());
                pubTime = type.getPastDateStr(mContext);
            } catch (ParseException e) {
                // On a parse failure the raw createDate string is left in pubTime and shown as is.
                Ln.e("error CreateTimeForNative format:" + pubTime);
            }
            tvDate.setText(pubTime);

            // A new listener is set on each populate, replacing the previous row's listener
            // instead of adding to it.
            frontView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.postEvent("noteItemSelected", targetNoteItem);
                }
            });

            btnNoteDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.postEvent("noteItemDeleted", targetNoteItem);
                }
            });

        }
    }
}
