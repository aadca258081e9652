/*
 * Popup list that lets the user choose one grade of a course spec and publishes that choice on the
 * event bus. newInstance puts the grade list, the current grade id and a dismiss listener into the
 * arguments, and these are later restored into the annotated fields. The base popup drives the
 * list through getList and handleView for each row and handleClick for taps, and it calls
 * postEvent. handleView marks the row whose grade id equals mSelectedGradeId, and handleClick
 * changes that id. postEvent then sends the chosen id under "updateCourseGrade".
 */
package com.nd.hy.android.mooc.view.course;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.SpecGradeInfo;
import com.nd.hy.android.mooc.view.base.BasePopupFragment;
import com.nd.hy.android.mooc.view.base.IDismissListener;

import java.io.Serializable;
import java.util.List;

public class CourseGradeFragment extends BasePopupFragment<SpecGradeInfo> {

    public static final String TAG = CourseGradeFragment.class.getSimpleName();

    /**
     * Restored from the "dismissListener" argument, and called back from dismiss.
     */
    @Restore("dismissListener")
    IDismissListener mGradeListener;
    /**
     * Restored from "gradeInfoList". This is the list that getList hands to the base adapter.
     */
    @Restore("gradeInfoList")
    private List<SpecGradeInfo> mGradeInfoList;    // 班级列表
    /**
     * Starts as the grade passed to newInstance, and then holds the grade of the last tapped row
     * that carried a SpecGradeInfo tag.
     */
    @Restore("gradeId")
    private int mSelectedGradeId;   // 当前选中的gradeId

    @InjectView(R.id.rl_root)
    View mRlRoot;

    @InjectView(R.id.lv_common)
    ListView mLvCommon; // 班级列表等

    public static CourseGradeFragment newInstance(List<SpecGradeInfo> moreList, int selectGrade, IDismissListener courseGradeListener) {
        CourseGradeFragment fragment = new CourseGradeFragment();
        Bundle bundle = new Bundle();

        // putParcelable only accepts a Parcelable, so the listener implementation has to be
        // Parcelable in order to survive in the arguments.
        bundle.putParcelable("dismissListener", courseGradeListener);
        // The cast fails at runtime unless the List implementation passed in is Serializable.
        bundle.putSerializable("gradeInfoList", (Serializable)moreList);
        bundle.putInt("gradeId", selectGrade);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 班级选定后提交到总线上
     */
    @Override
    public void postEvent() {
        // Publishes the id as an int under "updateCourseGrade". The course map fragment's receiver
        // for that name reloads the map when the id differs from its own.
        EventBus.postEvent("updateCourseGrade", mSelectedGradeId);
    }

    /**
     * 记录选中班级的id
     *
     * @Param view 当前列表的一个item，其tag保存着一个SpecGradeInfo
     */
    @Override
    public void handleClick(View view) {
        // Reads the tag that handleView put on the name view. A view without a tag leaves the
        // selection unchanged.
        SpecGradeInfo gradeInfo = (SpecGradeInfo) view.getTag();
        if (gradeInfo != null) {
            mSelectedGradeId = gradeInfo.getGradeId();
        }
    }


    /**
     * 设置列表每个条目的数据
     */
    @Override
    public void handleView(final BasePopupFragment<SpecGradeInfo>.SimpleAdapter.SimpleViewHolder holder, int pos, final SpecGradeInfo data) {
        // Stores the row's data on the name view, where handleClick will look for it when that
        // view is tapped.
        holder.mTvName.setTag(data);

        // Only the row whose grade id matches the current selection shows the check mark and the
        // selected text state. INVISIBLE keeps the space for the mark on the other rows, so their
        // layout does not shift.
        if (data.getGradeId() == mSelectedGradeId) {
            holder.mIvSelected.setVisibility(View.VISIBLE);
            holder.mTvName.setSelected(true);
        } else {
            holder.mIvSelected.setVisibility(View.INVISIBLE);
            holder.mTvName.setSelected(false);
        }

        holder.mTvName.setText(data.getGradeName());
    }


    /**
     * 关闭对话框时通知监听者
     */
    @Override
    public void dismiss() {
        // The listener is called here instead of going through a base dismiss.
        mGradeListener.onDismiss();
    }


    /**
     * 获得列表数据
     */
    @Override
    public List<SpecGradeInfo> getList() {
        // Returns the restored list as it is. Its order is the order of the rows in the popup.
        return mGradeInfoList;
    }

}
