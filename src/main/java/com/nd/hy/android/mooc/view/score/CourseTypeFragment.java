/*
 * A popup for choosing one of three course types, listed as integer codes whose labels come from
 * the course_type string array indexed by code. newInstance packs the code list, the dismiss
 * listener and the initial code into the arguments under keys that match the @Restore names on the
 * fields. handleClick records a tapped row's tag as the selection. handleView marks the row equal
 * to it. postEvent broadcasts it under "updateCourseType".
 */
package com.nd.hy.android.mooc.view.score;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.base.BasePopupFragment;
import com.nd.hy.android.mooc.view.base.IDismissListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseTypeFragment extends BasePopupFragment<Integer> {

    public static final String TAG = CourseTypeFragment.class.getSimpleName();
    /**
     * Codes double as indexes into mTypeNames in handleView, so course_type needs labels in this
     * order and at least three entries.
     */
    public static final int    TYPE_ALL_COURSE          = 0;
    public static final int    TYPE_PUBLISH_COURSE      = 1;
    public static final int    TYPE_PROFESSIONAL_COURSE = 2;

    @Restore("dismissListener")
    IDismissListener mDismissListener;

    @InjectView(R.id.lv_common)
    ListView         mLvCommon;
    @InjectView(R.id.rl_root)
    View             mRlRoot;

    @Restore("type")
    private int mSelectedType;
    @Restore("wrapper")
    private List<Integer> mLstData;

    String[]    mTypeNames;


    public static CourseTypeFragment newInstance(int type, IDismissListener dismissListener) {
        CourseTypeFragment instance = new CourseTypeFragment();
        Bundle bundle = new Bundle();
        List<Integer> list = new ArrayList<>();
        list.add(TYPE_ALL_COURSE);
        list.add(TYPE_PUBLISH_COURSE);
        list.add(TYPE_PROFESSIONAL_COURSE);
        bundle.putSerializable("wrapper", (Serializable) list);
        bundle.putParcelable("dismissListener", dismissListener);
        bundle.putInt("type", type);
        instance.setArguments(bundle);
        return instance;
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // mTypeNames is filled before the base setup runs, since handleView indexes into it for
        // every row.
        mTypeNames = AppContextUtil.getContext().getResources().getStringArray(R.array.course_type);
        super.afterCreate(savedInstanceState);
    }

    @Override
    public boolean isNeedFixWidth() {
        return false;
    }


    @Override
    public void postEvent() {
        EventBus.postEvent("updateCourseType", mSelectedType);
    }

    @Override
    public void handleClick(View view) {
        // The tag is the code handleView stored on mTvName; a view without a tag leaves the
        // selection unchanged.
        Integer status = (Integer) view.getTag();
        if (status != null) {
            mSelectedType = status;
        }
    }

    @Override
    public void handleView(SimpleAdapter.SimpleViewHolder holder, int position, Integer info) {
        holder.mTvName.setTag(info);
        // info is unboxed to compare with the int selection, so codes match by value, not by
        // object identity.
        if (info == mSelectedType) {
            holder.mIvSelected.setVisibility(View.VISIBLE);
            holder.mTvName.setSelected(true);
        } else {
            holder.mIvSelected.setVisibility(View.INVISIBLE);
            holder.mTvName.setSelected(false);
        }
        holder.mTvName.setText(mTypeNames[info]);
    }


    @Override
    public void dismiss() {
        mDismissListener.onDismiss();
    }

    @Override
    public List<Integer> getList() {
        return mLstData;
    }
}
