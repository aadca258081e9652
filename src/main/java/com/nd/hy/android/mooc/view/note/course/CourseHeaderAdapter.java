/*
 * Backs the course list shown in the header's quick dialog. It holds a list of NoteCourse entries,
 * the id of the selected course and the last scroll position, and binds each entry to a row
 * through ViewHolder. A row's title gets a spec-and-grade suffix when another entry has the same
 * name. The selected row shows a check icon, and rows with a negative course id are drawn
 * invisible. Selection is kept by course id, not by position, and the scroll position is stored
 * here so that a newly built dialog can restore it.
 */
package com.nd.hy.android.mooc.view.note.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.NoteCourse;

import java.util.List;

public class CourseHeaderAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<NoteCourse> mCourseList;
    /**
     * Id of the selected course, or -1 for none. It is compared against NoteCourse.getCourseId,
     * never against list positions.
     */
    private int mSelectedCourse = -1;
    /**
     * Index of the first visible row when the list last stopped scrolling. The dialog writes it
     * and reads it back.
     */
    private int mScrolllPosition = 0;

    public CourseHeaderAdapter(Context context) {
        super();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list and refreshes the rows. A null list makes getCount return 0.
     */
    public void notifyDataSetChanged(List<NoteCourse> listShowData) {
        this.mCourseList = listShowData;

        // On the first non-empty list with nothing selected, course id 0 is selected.
        // setSelectedCourse then refreshes the rows itself, so super is called only on the other
        // path.
        if (-1 == mSelectedCourse && mCourseList != null && listShowData.size() > 0) {
            setSelectedCourse(0);
        } else {
            super.notifyDataSetChanged();
        }
    }

    /**
     * selected course Id
     */
    public void setSelectedCourse(int courseId) {
        // Stores the id and redraws the rows, so the check icon moves to the matching entry.
        mSelectedCourse = courseId;
        notifyDataSetChanged();
    }

    /**
     * get selected course Id
     */
    public int getSelectedCourseId() {
        return mSelectedCourse;
    }

    public void clearSelectedCourse() {
        // Resets to no selection without refreshing the rows, so the icons change only on the next
        // redraw.
        mSelectedCourse = -1;
    }

    /**
     * get change course's title
     */
    public String getSelectedCourseTitle() {
        // Scans the list for the entry with the selected id and returns its name. With no
        // selection, no list or no match, it falls back to the course_all string.
        if (-1 != mSelectedCourse) {
            int len;
            if (mCourseList != null) {
                len = mCourseList.size();
            } else {
                len = 0;
            }
            for (int i = 0; i < len && mCourseList != null; i++) {
                if (mCourseList.get(i).getCourseId() == mSelectedCourse) {
                    return mCourseList.get(i).getCourseName();
                }
            }
            return mContext.getResources().getString(R.string.course_all);
        } else {
            return mContext.getResources().getString(R.string.course_all);
        }
    }

    @Override
    public int getCount() {
        return (mCourseList == null ? 0 : mCourseList.size());
    }

    @Override
    public Object getItem(int position) {
        return mCourseList.get(position);
    }

    /**
     * 取得真实数据的下标，不管数据过滤与否，只取数据源的下标
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled. A holder is created and tagged only for a newly inflated view, and
        // later calls reuse the tagged holder.
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_quiz_course, null);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
        }

        ((ViewHolder) view.getTag()).populateView(mCourseList.get(position));

        // Entries with a negative course id stay in the list but are drawn invisible, so they keep
        // their slot.
        boolean isEnabled = ((ViewHolder) view.getTag()).isEnabled();
        view.setVisibility(isEnabled ? View.VISIBLE : View.INVISIBLE);

        return view;
    }

    /**
     * Reports whether a different entry object has the same name. The entry itself is skipped by
     * reference comparison, so only a second entry counts. Each call walks the whole list, once
     * for every bound row.
     */
    public boolean containsSameName(NoteCourse course) {
        for (NoteCourse temp :
                mCourseList) {
            if (course != temp) {
                if (course.getCourseName().equals(temp.getCourseName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public class ViewHolder {
        TextView tvTitle;
        TextView tvNum;
        ImageView ibStatus;
        NoteCourse courseInfo;

        ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvNum = (TextView) view.findViewById(R.id.tv_num);
            ibStatus = (ImageView) view.findViewById(R.id.iv_course_status);
        }

        void populateView(NoteCourse course) {
            if (course == null) {
                Ln.e("course is null");
            } else {
                courseInfo = course;
                // With two entries named "Math", each row shows "Math (" plus its own spec and
                // grade plus ")" so the two can be told apart. A unique name is shown as is.
                if (containsSameName(course)) {
                    tvTitle.setText(course.getCourseName() + " (" + course.getSpecName() + course.getGradeName() + ")");
                } else {
                    tvTitle.setText(course.getCourseName());
                }
                if (tvNum != null) {
                    tvNum.setText("" + course.getNoteCount());
                }
                // The row matching the selected id gets the check icon. Every other row, and every
                // row when nothing is selected, gets the arrow.
                if (-1 != mSelectedCourse && mSelectedCourse == courseInfo.getCourseId()) {
                    ibStatus.setImageResource(R.drawable.ic_common_item_checked);
                } else {
                    ibStatus.setImageResource(R.drawable.course_train_arrow_normal);
                }
            }
        }

        public boolean isEnabled() {
            // Reads the courseInfo stored by the last populateView call that received a non-null
            // course.
            return (this.courseInfo.getCourseId() >= 0);
        }

        public String getTitle() {
            return tvTitle.getText().toString();
        }

        public int getCourseId() {
            // Returns 0 when no course has been bound to this holder yet.
            return (this.courseInfo == null ? 0 : this.courseInfo.getCourseId());
        }

        public NoteCourse getCourseInfo() {
            return this.courseInfo;
        }
    }

    public void setScrollPosition(int position) {
        mScrolllPosition = position;
    }

    public int getScrolllPosition() {
        return mScrolllPosition;
    }
}
