/*
 * Popup list for choosing an organization, built on BasePopupFragment. newInstance packs the
 * organizations, the preselected app id and a dismiss listener into the arguments, under keys that
 * match the @Restore fields. handleView stores each Organization as the name view's tag and marks
 * the row whose app id equals mSelectedAppId. handleClick reads that tag back to change the
 * selection. postEvent then broadcasts the chosen id as "chooseOrganization" on the EventBus.
 */
package com.nd.hy.android.mooc.view.score;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.Organization;
import com.nd.hy.android.mooc.view.base.BasePopupFragment;
import com.nd.hy.android.mooc.view.base.IDismissListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrganizationFragment extends BasePopupFragment<Organization> {

    public static final String TAG = OrganizationFragment.class.getSimpleName();
    @InjectView(R.id.rl_root)
    View mRlRoot;
    @InjectView(R.id.lv_common)
    ListView mLvCommon;
    @Restore("dismissListener")
    IDismissListener mDismissListener;
    @Restore("wrapper")
    private List<Organization> mOrganizations = new ArrayList<>();
    /*
      * 已选定的机构 appId
      */
    @Restore("appId")
    private long mSelectedAppId;

    public static OrganizationFragment newInstance(List<Organization> organizations, int appId, IDismissListener dismissListener) {
        OrganizationFragment fragment = new OrganizationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("dismissListener", dismissListener);
        // This cast requires a Serializable list such as ArrayList; any other list type throws
        // here.
        bundle.putSerializable("wrapper", (Serializable) organizations);
        bundle.putInt("appId", appId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isNeedFixWidth() {
        return false;
    }

    @Override
    public void postEvent() {
        EventBus.postEvent("chooseOrganization", Long.valueOf(mSelectedAppId));
    }

    @Override
    public void handleClick(View v) {
        // The tag was set in handleView. A view without a tag leaves the current selection
        // unchanged.
        Organization info = (Organization) v.getTag();
        if (info != null) {
            mSelectedAppId = info.getAppId();
        }
    }

    @Override
    public void handleView(SimpleAdapter.SimpleViewHolder holder, int position, Organization info) {
        holder.mTvName.setTag(info);
        if (info.getAppId() == mSelectedAppId) {
            holder.mIvSelected.setVisibility(View.VISIBLE);
            holder.mTvName.setSelected(true);
        } else {
            // INVISIBLE rather than GONE keeps the tick's space, so selected and unselected names
            // stay aligned.
            holder.mIvSelected.setVisibility(View.INVISIBLE);
            holder.mTvName.setSelected(false);
        }
        holder.mTvName.setText(info.getAppName());
    }

    @Override
    public void dismiss() {
        mDismissListener.onDismiss();
    }

    @Override
    public List<Organization> getList() {
        return mOrganizations;
    }
}
