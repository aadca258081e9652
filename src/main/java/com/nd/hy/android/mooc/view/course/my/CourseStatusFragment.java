/*
 * Shows a popup list of three course-status choices and publishes the chosen one. newInstance puts
 * the choices, the current status and a dismiss listener into the arguments under the same keys
 * the @Restore fields name. handleView marks the entry equal to mSelectedId and labels it from a
 * string array. A click on a tagged row changes mSelectedId, and postEvent sends that value as the
 * "updateCourseStatus" event.
 */
package com.nd.hy.android.mooc.view.course.my;

import android.os.Bundle;
import android.view.View;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.base.BasePopupFragment;
import com.nd.hy.android.mooc.view.base.IDismissListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseStatusFragment extends BasePopupFragment<Integer>
{
    /**
     * These three values are the list entries and the ids compared against mSelectedId.
     */
    public static final int STATUS_COURSE_STUDYDING = 1;
    public static final int STATUS_COURSE_UNSTART = 2;
    public static final int STATUS_COURSE_FINISH = 3;
    public static final String TAG = CourseStatusFragment.class.getSimpleName();

    String[] mStatusNames;

    @Restore("selectedId")
    private int mSelectedId;
    @Restore("dismissListener")
    IDismissListener mDismissListener;

    @Restore("wrapper")
    private List<Integer> mLstData;

    public static CourseStatusFragment newInstance(int courseStatus, IDismissListener dismissListener)
    {
        CourseStatusFragment fragment = new CourseStatusFragment();
        Bundle args = new Bundle();
        // Insertion order 1, 2, 3 sets the order of rows in the popup.
        List<Integer> wrapper = new ArrayList<Integer>();
        wrapper.add(STATUS_COURSE_STUDYDING);
        wrapper.add(STATUS_COURSE_UNSTART);
        wrapper.add(STATUS_COURSE_FINISH);
        args.putSerializable("wrapper", (Serializable) wrapper);
        // putParcelable accepts only a Parcelable, so the listener must implement it to be passed
        // this way.
        args.putParcelable("dismissListener", dismissListener);
        args.putInt("selectedId", courseStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {
        // The array needs at least three entries, because handleView reads indices 0 to 2.
        mStatusNames = AppContextUtil.getContext().getResources().getStringArray(R.array.my_course_status);
        super.afterCreate(savedInstanceState);
    }

    @Override
    public void postEvent()
    {
        EventBus.postEvent("updateCourseStatus", mSelectedId);
    }

    @Override
    public void handleClick(View v)
    {
        // The tag comes from handleView. A view with no tag leaves the selection unchanged.
        Integer id = (Integer) v.getTag();
        if (id != null)
        {
            mSelectedId = id;
        }
    }

    @Override
    public void handleView(BasePopupFragment<Integer>.SimpleAdapter.SimpleViewHolder holder, int position, Integer info)
    {
        holder.mTvName.setTag(info);

        if (info.intValue() == mSelectedId)
        {
            holder.mIvSelected.setVisibility(View.VISIBLE);
            holder.mTvName.setSelected(true);
        }
        else
        {
            holder.mIvSelected.setVisibility(View.INVISIBLE);
            holder.mTvName.setSelected(false);
        }

        String statusName;
        // Any value other than 1 or 2 falls through to the third name.
        switch (info) {
            case STATUS_COURSE_STUDYDING:
                statusName = mStatusNames[0];
                break;
            case STATUS_COURSE_UNSTART:
                statusName = mStatusNames[1];
                break;
            default:
                statusName = mStatusNames[2];
                break;
        }
        holder.mTvName.setText(statusName);
    }

    @Override
    public void dismiss()
    {
        // mDismissListener must have been supplied through newInstance, or this call throws
        // NullPointerException.
        mDismissListener.onDismiss();
    }

    @Override
    public List<Integer> getList()
    {
        return mLstData;
    }

}
