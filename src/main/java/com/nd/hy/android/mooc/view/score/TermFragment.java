/*
 * Popup list for picking a term, optionally led by an all-terms entry whose id is 0. newInstance
 * copies the given terms into a new list. It writes that list, the selected term id, the
 * fixed-width flag and a dismiss listener into the arguments, under keys matching the @Restore
 * fields. handleView tags each row with its TermInfo and highlights the row matching
 * mSelectedTermId. handleClick reads that tag to update the id, and postEvent publishes it as
 * "updateCourseTermId" on the EventBus.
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
import com.nd.hy.android.mooc.data.model.ProfessionalScoreList.TermInfo;
import com.nd.hy.android.mooc.view.base.BasePopupFragment;
import com.nd.hy.android.mooc.view.base.IDismissListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TermFragment extends BasePopupFragment<TermInfo> {

    public static final String ALL_TERM_NAME = "全部学期";
    public static final int ALL_TERM = 0;
    public static final String TAG = TermFragment.class.getSimpleName();
    private static final String FIX_WIDTH = "fixWidth";
    @InjectView(R.id.rl_root)
    View mRlRoot;
    @InjectView(R.id.lv_common)
    ListView mLvCommon;
    @Restore(FIX_WIDTH)
    boolean mIsNeedFixWidth;
    @Restore("dismissListener")
    IDismissListener mDismissListener;
    @Restore("wrapper")
    private List<TermInfo> mTermInfos = new ArrayList<>();
    /*
      * 已选定的学期 termId
      */
    @Restore("termId")
    private long mSelectedTermId;

    public static TermFragment newInstance(List<TermInfo> termInfos, long selectedTermId, boolean hasAllTerm, boolean isNeedFixWidth, IDismissListener
            dismissListener) {
        TermFragment fragment = new TermFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("dismissListener", dismissListener);
        // A fresh list is built, so the caller's list is never modified, and a null input counts
        // as empty. For example, two terms with hasAllTerm true give three entries: the first has
        // id 0 and the all-terms name.
        List<TermInfo> termInfoList = new ArrayList<>();
        if (termInfos == null) {
            termInfos = new ArrayList<>();
        }
        if (hasAllTerm) {
            TermInfo termInfo = new TermInfo();
            termInfo.setTermId(ALL_TERM);
            termInfo.setName(ALL_TERM_NAME);
            termInfoList.add(termInfo);
        }
        termInfoList.addAll(termInfos);
        bundle.putSerializable("wrapper", (Serializable) termInfoList);
        // Passing ALL_TERM as selectedTermId highlights the all-terms entry that may lead the
        // list.
        bundle.putLong("termId", selectedTermId);
        bundle.putBoolean(FIX_WIDTH, isNeedFixWidth);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isNeedFixWidth() {
        return mIsNeedFixWidth;
    }

    @Override
    public void postEvent() {
        EventBus.postEvent("updateCourseTermId", Long.valueOf(mSelectedTermId));
    }

    @Override
    public void handleClick(View v) {
        TermInfo termInfo = (TermInfo) v.getTag();
        if (termInfo != null) {
            mSelectedTermId = termInfo.getTermId();
        }
    }

    @Override
    public void handleView(SimpleAdapter.SimpleViewHolder holder, int position, TermInfo info) {
        holder.mTvName.setTag(info);
        if (info.getTermId() == mSelectedTermId) {
            holder.mIvSelected.setVisibility(View.VISIBLE);
            holder.mTvName.setSelected(true);
        } else {
            holder.mIvSelected.setVisibility(View.INVISIBLE);
            holder.mTvName.setSelected(false);
        }
        String termName;
        // Any entry with id 0, including a real term with that id, shows its bare name. All other
        // entries are formatted from name and term name with the course_term_info string.
        if(info.getTermId() == ALL_TERM){
            termName = info.getName();
        }else{
            termName = String.format(AppContextUtil.getString(R.string.course_term_info), info.getName(), info.getTermName());
        }
        holder.mTvName.setText(termName);
    }

    @Override
    public void dismiss() {
        mDismissListener.onDismiss();
    }

    @Override
    public List<TermInfo> getList() {
        return mTermInfos;
    }
}
