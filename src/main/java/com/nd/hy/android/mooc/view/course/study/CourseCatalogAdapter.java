/*
 * Feeds a two-level catalog tree of CatalogWrapper nodes to an ExpandableListView. Top-level
 * entries are groups drawn with the chapter layout, and their children are drawn with the layout
 * chosen by each child's catalog type. Each row gets a SimpleViewHolder that binds its views
 * through ButterKnife and then fills them from the node. To do this it asks the ICatalogOperation
 * for the mode, tablet state, course id, current study record and list margins. One shared click
 * listener is attached to header and download views, and the tags of those views carry the node
 * and the group position.
 */
package com.nd.hy.android.mooc.view.course.study;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.ResourceType;
import com.nd.hy.android.mooc.data.model.StudyResource;
import com.nd.hy.android.mooc.view.widget.CourseStudyDownloadView;
import com.nd.hy.android.mooc.view.wrapper.CatalogWrapper;

import java.util.ArrayList;
import java.util.List;

public class CourseCatalogAdapter extends BaseExpandableListAdapter {

    /**
     * Obtained from the context's system service in the constructor and used for every row
     * inflation.
     */
    public LayoutInflater mInflater = null;
    /**
     * 目录树
     */
    private List<CatalogWrapper> mCatalogWrapperList;

    /**
     * Shared by every row's header and download view; when it is null, no listener is attached.
     */
    private View.OnClickListener mOnClickListener;

    /**
     * Must be non-null, because both the constructor and every populateView call use it.
     */
    private ICatalogOperation mOperation;

    /**
     * Item layouts, indexed by catalog type
     */
    private int[] TYPE_LAYOUTS;

    /**
     * The caller's list is kept as is, not copied, so the adapter reads whatever it later holds. A
     * null list becomes an empty one, so the counts return 0.
     */
    public CourseCatalogAdapter(Context context, List<CatalogWrapper> catalogWrappers, View.OnClickListener onClickListener,
                                ICatalogOperation iCatalogOperation) {
        super();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mCatalogWrapperList = catalogWrappers;
        mOnClickListener = onClickListener;
        mOperation = iCatalogOperation;
        if (catalogWrappers == null) {
            mCatalogWrapperList = new ArrayList<>();
        }
        // Mode 0 picks the plain chapter and resource layouts, and any other mode picks their
        // _landscape variants; the part layout is the same in both. The indexes follow
        // getCatalogType: 0 chapter, 1 part, 2 resource.
        if (mOperation.getModeType() == 0) {
            TYPE_LAYOUTS = new int[] { R.layout.list_item_catalog_chapter,
                                       R.layout.list_item_catalog_part,
                                       R.layout.list_item_catalog_resource };
        } else {
            TYPE_LAYOUTS = new int[] { R.layout.list_item_catalog_chapter_landscape,
                                       R.layout.list_item_catalog_part,
                                       R.layout.list_item_catalog_resource_landscape };
        }
    }

    @Override
    public int getGroupCount() {
        return mCatalogWrapperList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Out-of-range positions and a node without children both count as zero children rather
        // than throwing.
        if (groupPosition < 0 || groupPosition >= mCatalogWrapperList.size()) {
            return 0;
        }
        if (mCatalogWrapperList.get(groupPosition).children != null) {
            return mCatalogWrapperList.get(groupPosition).children.size();
        }
        return 0;
    }

    @Override
    public CatalogWrapper getGroup(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= mCatalogWrapperList.size()) {
            return null;
        }
        return mCatalogWrapperList.get(groupPosition);
    }

    @Override
    public CatalogWrapper getChild(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= mCatalogWrapperList.size()) {
            return null;
        }
        // Only the group index is range-checked here, so childPosition must lie within that node's
        // children list.
        if (mCatalogWrapperList.get(groupPosition).children != null) {
            return mCatalogWrapperList.get(groupPosition).children.get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, and hasStableIds reports false, so the list does not
        // rely on them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Tag key under which a row's holder is stored, separate from the view's plain tag that holds
     * the data node. Subclasses may override it.
     */
    protected int getHolderTag() {
        return R.id.tag_holder;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final int holderTag = getHolderTag();

        ViewHolder viewHolder;
        final CatalogWrapper data = getGroup(groupPosition);
        // Groups always use the chapter layout at index 0. A recycled convertView already carries
        // its holder under holderTag, so inflation and binding happen only the first time.
        if (convertView == null) {
            int itemLayoutId = TYPE_LAYOUTS[0];
            convertView = mInflater.inflate(itemLayoutId, null);
            viewHolder = new SimpleViewHolder();
            viewHolder.onBindView(convertView);
            convertView.setTag(holderTag, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(holderTag);
        }
        // The data tag is refreshed on every call, since a recycled view may have shown another
        // group.
        convertView.setTag(data);
        viewHolder.populateView(groupPosition, data);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final int holderTag = getHolderTag();
        CatalogWrapper data = getChild(groupPosition, childPosition);
        // The child's catalog type picks its layout; for example, type 2 in mode 0 gives
        // list_item_catalog_resource. A new view and holder are built on every call.
        int itemLayoutId = TYPE_LAYOUTS[data.getCatalogType()];
        View view = mInflater.inflate(itemLayoutId, null);
        ViewHolder holder = new SimpleViewHolder();
        holder.onBindView(view);
        view.setTag(holderTag, holder);
        view.setTag(data);
        holder.populateView(groupPosition, data);
        return view;
    }

    /**
     * Holds the optional views of any catalog row. Fields absent from a given layout stay null, so
     * each use must match a layout that has the view.
     */
    public class SimpleViewHolder implements ViewHolder<CatalogWrapper> {
        @InjectView(R.id.iv_spread)
        @Optional
        ImageView             mIvSpread;
        @InjectView(R.id.tv_catalog_title)
        @Optional
        TextView              mTvCatalogTitle;
        @InjectView(R.id.rl_header)
        @Optional
        RelativeLayout        mRlHeader;
        @InjectView(R.id.v_divider)
        @Optional
        View                  mVDivider;
        @InjectView(R.id.tv_catalog_cost)
        @Optional
        TextView              mTvCatalogCost;
        @InjectView(R.id.rl_catalog_resource_download)
        @Optional
        CourseStudyDownloadView mRlCatalogResourceDownload;
        @InjectView(R.id.rl_course)
        @Optional
        RelativeLayout        mRlCourse;
        @InjectView(R.id.iv_catalog_progress)
        @Optional
        ImageView             mIvCatalogProgress;
        @InjectView(R.id.v_item_pressed)
        @Optional
        View                  mVItemPressed;
        @InjectView(R.id.v_left)
        @Optional
        View                  mVLeft;
        @InjectView(R.id.v_right)
        @Optional
        View                  mVRight;

        @Override
        public void onBindView(View view) {
            ButterKnife.inject(this, view);
            // The shared listener goes only on views that exist in this layout.
            if (mRlCatalogResourceDownload != null && mOnClickListener != null) {
                mRlCatalogResourceDownload.setOnClickListener(mOnClickListener);
            }
            if (mRlHeader != null && mOnClickListener != null) {
                mRlHeader.setOnClickListener(mOnClickListener);
            }
        }

        /**
         * Chapters set the expand-arrow level. Resources fill the title, highlight, download view
         * and status, then return early. Other types get the title selection and the catalog
         * title.
         */
        @Override
        public void populateView(int groupPosition, CatalogWrapper data) {
            if (data == null) {
                return;
            }
            if (mRlHeader != null) {
                mRlHeader.setTag(data);
                // The header carries the node as its plain tag and the group position under
                // tag_other, so the shared listener can tell which group was clicked.
                mRlHeader.setTag(R.id.tag_other, groupPosition);
            }
            // Margins are applied on every bind, with whatever mVLeft and mVRight hold, including
            // null when the layout lacks them.
            mOperation.setListMargin(mVLeft, mVRight);
            switch (data.getCatalogType()) {
                case 0:
                    // The level is 1 when the chapter is expanded and 0 when collapsed, so an
                    // expanded chapter shows the background's level-1 drawable.
                    mIvSpread.getBackground().setLevel(data.isSpreaded() ? 1 : 0);
                    break;
                case 2:
                    mTvCatalogTitle.setText(data.getResource().getTitle());
                    StudyRecord studyRecord = mOperation.getStudyRecord();
                    // The record stores the id as a string, so the resource id is turned into a
                    // string before comparing; for example, id 42 matches "42".
                    if (studyRecord != null &&
                            studyRecord.getResourceId() != null &&
                            studyRecord.getResourceId().equals
                                    (String.valueOf(data.getResource().getResourceId()))) {
                        // A match selects the pressed overlay in mode 0 and the title otherwise;
                        // the else branch clears the same view.
                        if (mOperation.getModeType() == 0) {
                            mVItemPressed.setSelected(true);
                        } else {
                            mTvCatalogTitle.setSelected(true);
                        }
                    } else {
                        if (mOperation.getModeType() == 0) {
                            mVItemPressed.setSelected(false);
                        } else {
                            mTvCatalogTitle.setSelected(false);
                        }
                    }
                    // The download view's tag carries the node, as the header's does, for the
                    // shared listener.
                    mRlCatalogResourceDownload.setTag(data);
                    mRlCatalogResourceDownload
                            .setValue(String.valueOf(mOperation.getCourseId()),
                                    data, mOperation.getModeType());
                    // Locked resources hide the download control entirely, with GONE keeping no
                    // space for it.
                    if (data.getResource().isLocked()) {
                        mRlCatalogResourceDownload.setVisibility(View.GONE);
                    } else {
                        mRlCatalogResourceDownload.setVisibility(View.VISIBLE);
                    }
                    setResourceInfo(data);
                    // resource items keep their own title and selection state
                    return;
                default:
                    break;
            }

            // Non-resource rows show the title selected only on a tablet in a non-zero mode.
            if (mOperation.isTablet() && mOperation.getModeType() != 0) {
                mTvCatalogTitle.setSelected(true);
            } else {
                mTvCatalogTitle.setSelected(false);
            }
            setCatalogTitle(data);
        }

        private void setResourceInfo(CatalogWrapper data) {
            StudyResource resource = data.getResource();
            ResourceType resourceType = resource.getResourceType();
            long totalLength = resource.getTotalLength();
            setResourceTypeIcon(resourceType);
            showResourceStatus(data.getResource(), resourceType, totalLength);
        }

        private void showResourceStatus(StudyResource resource, ResourceType type,
                                        long totalLength) {
            // The cost text comes from the resource type formatting totalLength, and the progress
            // image level is the resource's status value.
            mTvCatalogCost.setText(type.getStatusForShow(totalLength));
            mIvCatalogProgress.setImageLevel(resource.getStatus());
        }

        private void setResourceTypeIcon(ResourceType type) {
            // getCompoundDrawables returns left, top, right and bottom in that order. Only the
            // left icon's level is set, and only when that icon exists.
            Drawable[] drawables = mTvCatalogCost.getCompoundDrawables();
            if (drawables != null && drawables[0] != null) {
                drawables[0].setLevel(type.getIconDrawableLevel());
            }
        }

        /**
         * A node without a catalog falls back to a fixed placeholder text.
         */
        private void setCatalogTitle(CatalogWrapper data) {
            if (data != null && data.getCatalog() != null) {
                mTvCatalogTitle.setText(data.getCatalog().getTitle());
            } else {
                mTvCatalogTitle.setText("未知类型");
            }
        }
    }
}
