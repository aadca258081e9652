/*
 * Adapts a list of BaseCourseInfo items to a sticky-header grid, grouping rows under headers and
 * sizing cover pictures from the screen width. The constructor works out picture sizes once.
 * getHeaderId takes each row's group key from the course type or the course status, depending on
 * the mode, and getHeaderView turns that same key into a title. SimpleViewHolder injects its views
 * once per new row view in onBindView and fills them in populateView, tagging its click overlay
 * with the item so the shared click listener can tell which course was tapped.
 */
package com.nd.hy.android.mooc.view.course;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.BaseCourseInfo;
import com.nd.hy.android.mooc.view.util.CreditFormat;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class CourseSpecAdapter<T extends BaseCourseInfo> extends BaseVHListAdapter<T> implements StickyGridHeadersSimpleAdapter {

    int mPicWidth;
    int mPicHeight;
    LayoutInflater mInflater;
    /**
     * The same list handed to the base adapter; getHeaderId indexes it directly, so positions must
     * match the rows the base adapter shows.
     */
    List<T> mDataList;
    View.OnClickListener mOnClickListener;

    // 0: 分类模式 1：时间模式
    int mMode;
    public static final int TYPE_CLASSIFY = 0;
    public static final int TYPE_TIME = 1;

    public CourseSpecAdapter(Context context, List<T> dataList, View.OnClickListener onClickListener) {
        this(context, dataList, onClickListener, TYPE_CLASSIFY);
    }

    /**
     * The context must be an Activity, because the tablet check casts it; any other Context throws
     * ClassCastException here.
     */
    public CourseSpecAdapter(Context context, List<T> dataList, View.OnClickListener onClickListener, int mode) {
        super(context, dataList);
        mDataList = dataList;
        mInflater = LayoutInflater.from(context);
        mOnClickListener = onClickListener;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Subtracts the list margin on both sides from the screen width.
        int listPadding = dip2pxfromId(R.dimen.course_list_margin) * 2;

        // 如果是平板设备，每行显示3个item
        if (AndroidUtil.isTabletDevice((Activity) context)) {
            // For three items per row this adds six item margins, two per item; e.g. width 1080,
            // list margin 16 and item margin 8 give padding 32 + 48 = 80 and width (1080 - 80) / 3
            // = 333.
            listPadding += dip2pxfromId(R.dimen.course_item_margin) * 6;
            mPicWidth = (width - listPadding) / 3;
        } else {
            mPicWidth = width - listPadding;
        }
        // Multiplies before dividing so integer math keeps precision; a phone width of 1048 gives
        // 1048 * 7 / 16 = 458.
        mPicHeight = mPicWidth * 7 / 16;

        mMode = mode;
    }

    /**
     * Reads a dimension resource as a whole-pixel offset through the application context, so the
     * static call needs no adapter instance.
     */
    public static int dip2pxfromId(int id) {
        return AppContextUtil.getContext().getResources().getDimensionPixelOffset(id);
    }

    @Override
    protected View newView(int position) {
        // Inflated with no parent, so the inflater does not apply the root element's layout_*
        // attributes.
        return mInflater.inflate(R.layout.include_course_spec_item, null);
    }

    protected View newHeaderView(int position) {
        return mInflater.inflate(R.layout.include_course_header_item,null);
    }

    @Override
    protected ViewHolder<T> newViewHolder(int position) {
        return new SimpleViewHolder();
    }

    @Override
    protected int getHolderTag() {
        return R.id.tag_holder;
    }

    /**
     * Rows that share a key go under one header; e.g. in time mode every row with course status 2
     * goes into the "即将开始" group.
     */
    @Override
    public long getHeaderId(int position) {
        if (mMode == TYPE_CLASSIFY) {
            return mDataList.get(position).getType();
        } else {
            return mDataList.get(position).getCourseStatus();
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
        HeaderViewHolder headerViewHolder;
        // A recycled header keeps its holder in the view tag, so findViewById runs only once for
        // each header view.
        if (convertView == null) {
            convertView = newHeaderView(position);
            headerViewHolder = new HeaderViewHolder();
            headerViewHolder.textView = (TextView) convertView.findViewById(R.id.tv_course_header);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        BaseCourseInfo baseCourseInfo = (BaseCourseInfo) getItem(position);
        String headerTitle = null;
        if (mMode == TYPE_CLASSIFY) {
            // Type 3 hides the title while types 1 and 2 show it, and each branch sets visibility
            // because the view may be recycled. Any other type leaves the title null and keeps the
            // last visibility; time mode never changes visibility.
            if (baseCourseInfo.getType()==1) {
                headerTitle = "公共基础课";
                headerViewHolder.textView.setVisibility(View.VISIBLE);
            } else if(baseCourseInfo.getType()==2){
                headerTitle = "专业技能课";
                headerViewHolder.textView.setVisibility(View.VISIBLE);
            } else if (baseCourseInfo.getType() == 3) {
                headerTitle = "公开课";
                headerViewHolder.textView.setVisibility(View.GONE);
            }
        } else {
            // A status outside 1 to 3 leaves headerTitle null, and setText(null) shows an empty
            // header.
            if (baseCourseInfo.getCourseStatus() == 1) {
                headerTitle = "正在进行";
            } else if (baseCourseInfo.getCourseStatus() == 2) {
                headerTitle = "即将开始";
            } else if (baseCourseInfo.getCourseStatus() == 3) {
                headerTitle = "已结束";
            }
        }
        headerViewHolder.textView.setText(headerTitle);

        return convertView;
    }

    /**
     * An inner, non-static class, so every holder reads the adapter's mMode, mOnClickListener and
     * mContext.
     */
    public class SimpleViewHolder implements ViewHolder<T> {

        @InjectView(R.id.tv_course_name)
        TextView mTvCourseName;
        @InjectView(R.id.tv_course_credit)
        TextView mTvCourseCredit;
        @InjectView(R.id.pb_study_percent)
        ProgressBar mPbStudyPercent;
        @InjectView(R.id.tv_course_status)
        TextView mTvCourseStatus;
        @InjectView(R.id.dv_course_pic)
        SimpleDraweeView mDvCoursePic;
        @InjectView(R.id.tv_organization_name)
        TextView mTvOrganizationName;
        @InjectView(R.id.rl_course_info)
        LinearLayout mRlCourseInfo;
        @InjectView(R.id.tv_course_type)
        TextView mTvCourseType;
        @InjectView(R.id.rl_item)
        RelativeLayout mRlItem;
        @InjectView(R.id.v_item_pressed)
        View mVItemPressed;

        @Override
        public void onBindView(View view) {
            // Runs once per new row view, so the listener and aspect ratio are set once and later
            // rows only repopulate.
            ButterKnife.inject(this, view);
            if (mOnClickListener != null) {
                mVItemPressed.setOnClickListener(mOnClickListener);
            }

            // A ratio of 2.0 makes the picture half as tall as it is wide.
            mDvCoursePic.setAspectRatio(2.0f);
        }

        @Override
        public void populateView(int position, T item) {
            // A null item changes nothing, so a recycled row keeps the previous course's content.
            if (item != null) {
                mVItemPressed.setTag(item);
                mTvCourseName.setText(item.getCourseName());
                // The else branch clears the text, because a recycled row may still show the label
                // from a previous optional course.
                if (item.isOptional()) {
                    mTvCourseType.setText("选修");
                }else{
                    mTvCourseType.setText("");
                }
                // The bar takes the percent cast to int, while the status text below shows the
                // value as it is.
                mPbStudyPercent.setProgress((int)item.getStudyPercent());
                // In classify mode, status 1 or more shows the percent, 0 shows "未报名", and a
                // negative status shows "未开课". In time mode only status 2 shows "未开课".
                if (mMode == TYPE_CLASSIFY) {
                    if (item.getCourseStatus() >= 1) {
                        mTvCourseStatus.setText(String.valueOf(item.getStudyPercent()) + "%");
                    }else if(item.getCourseStatus()==0){
                        mTvCourseStatus.setText("未报名");
                    }else {
                        mTvCourseStatus.setText("未开课");
                    }
                }else {
                    if (item.getCourseStatus() != 2) {
                        mTvCourseStatus.setText(String.valueOf(item.getStudyPercent()) + "%");
                    } else {
                        mTvCourseStatus.setText("未开课");
                    }
                }
                // A null app name skips setText, so a recycled row can still show the previous
                // organization name.
                if (item.getAppName() != null) {
                    mTvOrganizationName.setText(item.getAppName());
                }
                String creditStr = mContext.getResources().getString(R.string.course_credit, CreditFormat.format(item.getCredit()));
                SpannableString msp = new SpannableString(creditStr);
                // Colors every character except the last two; e.g. a 6-character credit string
                // colors indexes 0 to 3.
                msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_primary)),
                        0, creditStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvCourseCredit.setText(msp);
                // A null small cover passes a null URI rather than parsing null.
                mDvCoursePic.setImageURI(item.getSmallCover() == null ? null : Uri.parse(item.getSmallCover()));
            }
        }
    }

    /**
     * Stored as the header view's tag so getHeaderView can reuse its TextView.
     */
    protected class HeaderViewHolder {
        public TextView textView;
    }
}
