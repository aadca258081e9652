/*
 * Shows a popup list of three sign-up status codes with the current one marked, and reports the
 * chosen code. newInstance stores the option list, the starting selection and the dismiss listener
 * as arguments under the keys named in the @Restore annotations. afterCreate loads the display
 * names before the base setup runs. Each tap updates mSelectedId through handleClick, postEvent
 * broadcasts that value as updateCourseApplyStatus, and dismiss notifies the listener.
 */
package com.nd.hy.android.mooc.view.course;

import android.content.res.Resources;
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

public class CourseSignUpStatusFragment extends BasePopupFragment<Integer> {
    public static final String TAG = CourseSignUpStatusFragment.class.getSimpleName();

    public static final int STATUS_COURSE_SIGN_UP_ALL = 0;
    public static final int STATUS_COURSE_HAS_SIGN_UP = 1;
    public static final int STATUS_COURSE_NO_SIGN_UP = 2;

    @Restore("wrapper")
    private List<Integer> mLstData;
    @Restore("selectedId")
    private int mSelectedId;
    @Restore("dismissListener")
    IDismissListener mDismissListener;

    String[] mStatusNames;


    /**
     * The options are always listed in the order 0, 1, 2, and selectedStatus is stored as given.
     */
    public static CourseSignUpStatusFragment newInstance(int selectedStatus, IDismissListener dismissListener) {
        CourseSignUpStatusFragment fragment = new CourseSignUpStatusFragment();
        Bundle args = new Bundle();
        List<Integer> lstStatus = new ArrayList<>();
        lstStatus.add(STATUS_COURSE_SIGN_UP_ALL);
        lstStatus.add(STATUS_COURSE_HAS_SIGN_UP);
        lstStatus.add(STATUS_COURSE_NO_SIGN_UP);
        args.putSerializable("wrapper", (Serializable) lstStatus);
        args.putParcelable("dismissListener", dismissListener);
        args.putInt("selectedId", selectedStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    	// The names load before super.afterCreate runs, and the array needs at least three entries
    	// because handleView reads indexes 0 to 2.
    	Resources resources = AppContextUtil.getContext().getResources();
        mStatusNames = resources.getStringArray(R.array.course_sign_up_status);
        super.afterCreate(savedInstanceState);
    }

    @Override
    public boolean isNeedFixWidth() {
        return false;
    }

    @Override
    public void postEvent() {
        EventBus.postEvent("updateCourseApplyStatus", mSelectedId);
    }

    @Override
    public void handleClick(View view) {
        // Only an Integer tag that is not null changes the selection, so a view without a tag
        // leaves mSelectedId as it was.
        Integer status = (Integer)view.getTag();
        if (status != null) {
            mSelectedId = status;
        }
    }

    @Override
    public void handleView(BasePopupFragment<Integer>.SimpleAdapter.SimpleViewHolder holder, int position, Integer info) {
        // This tag is the value handleClick later reads back as the chosen status.
        holder.mTvName.setTag(info);

        // info is unboxed for this comparison, so with mSelectedId equal to 1 only the row for
        // status 1 shows the check mark and the selected text state.
        if (info == mSelectedId) {
            holder.mIvSelected.setVisibility(View.VISIBLE);
            holder.mTvName.setSelected(true);
        } else {
            holder.mIvSelected.setVisibility(View.INVISIBLE);
            holder.mTvName.setSelected(false);
        }

        String sortName;
        switch (info) {
            case STATUS_COURSE_SIGN_UP_ALL:
                sortName = mStatusNames[0];
                break;
            case STATUS_COURSE_HAS_SIGN_UP:
                sortName = mStatusNames[1];
                break;
            case STATUS_COURSE_NO_SIGN_UP:
            // Any code other than 0 or 1 falls through to here, so an unexpected status is shown
            // with the third name.
            default:
                sortName = mStatusNames[2];
                break;
        }
        holder.mTvName.setText(sortName);
    }

    @Override
    public void dismiss() {
        // Only the listener is notified here, so mDismissListener must be non-null when dismiss is
        // called.
        mDismissListener.onDismiss();
    }

    @Override
    public List<Integer> getList() {
        return mLstData;
    }
}
