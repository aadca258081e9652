/*
 * Builds and fills the rows of a RecyclerView course list through the header/footer adapter's
 * intermediary interface. The constructor keeps the caller's list, click listener and list type,
 * then derives a cover size from the screen width. getViewHolder inflates a row whose holder wires
 * the shared click listener once. populateViewHolder then copies one CourseInfo into the row on
 * every bind. The clicked course is recovered by the listener from view tags, not from the
 * position.
 */
package com.nd.hy.android.mooc.view.course.my;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.CourseInfo;
import com.nd.hy.android.mooc.view.util.CreditFormat;
import com.nd.hy.android.mooc.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

/**
 * 课程列表的intermediary类，为recyclerview提供课程item的创建与数据绑定
 */
public class CourseInfoIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<CourseInfoIntermediary.SimpleViewHolder> {
    private View.OnClickListener mOnClickListener;  //item子view的点击事件
    private Context mContext;
    private List<CourseInfo> mCourseInfos;
    /**
     * Compared only with 2 in populateViewHolder, where 2 switches rows to the not-started
     * display.
     */
    private int mType;
    private int mPicWidth;
    private int mPicHeight;
    private LayoutInflater mInflater;

    public CourseInfoIntermediary(Context context, List<CourseInfo> courseInfoList, View.OnClickListener onClickListener
            , int type) {
        mContext = context;
        // The caller's list object itself is stored, so later changes to it show up in
        // getItemCount and binding.
        mCourseInfos = courseInfoList;
        mOnClickListener = onClickListener;
        mType = type;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initParameter();
    }

    /**
     * 根据屏幕宽度和设备类型(平板或手机)，计算课程封面图片的宽度和高度
     */
    private void initParameter() {
        // Worked example with assumed dimensions: width 1080 and course_list_margin 16 gives
        // spaceWidth 32. On a phone mPicWidth is 1048 and mPicHeight is 1048*7/16 = 458. On a
        // tablet with course_item_margin 8, spaceWidth becomes 80, mPicWidth (1080-80)/3 = 333 and
        // mPicHeight 145.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int spaceWidth = AppContextUtil.getContext().getResources().getDimensionPixelOffset(R.dimen.course_list_margin) * 2;
        if (AndroidUtil.isTabletDevice()) {
            spaceWidth += AppContextUtil.getContext().getResources().getDimensionPixelOffset(R.dimen.course_item_margin) * 6;
            mPicWidth = (width - spaceWidth) / 3;
        } else {
            mPicWidth = width - spaceWidth;
        }

        // Integer math keeps a 16:7 ratio, rounding down.
        mPicHeight = mPicWidth * 7 / 16;
    }

    @Override
    public SimpleViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.include_course_spec_item, null);
        return new SimpleViewHolder(view);
    }

    @Override
    public void populateViewHolder(SimpleViewHolder holder, int position) {
        //给holder赋值
        CourseInfo courseInfo = mCourseInfos.get(position);
        if (courseInfo != null) {
            // The course is stored as a tag on both clickable views so the single shared listener
            // can tell which row and course was clicked.
            holder.mVItemPressed.setTag(courseInfo);

            holder.mRlCancelRegistration.setTag(courseInfo);

            holder.mTvCourseName.setText(courseInfo.getName());
            if (courseInfo.isOptional()) {
                // Optional courses are labelled "选修". Others get an empty label rather than
                // keeping a recycled row's old text.
                holder.mTvCourseType.setText("选修");
            } else {
                holder.mTvCourseType.setText("");
            }
            //没有studyPercent时进度置为0
            if (courseInfo.getStudyPercent() == null) {
                holder.mPbStudyPercent.setProgress(0);
            } else {
                // The percent is a String. Double.valueOf throws NumberFormatException on
                // non-numeric text, and the cast truncates, so "37.8" shows a bar at 37.
                double percent = Double.valueOf(courseInfo.getStudyPercent());
                holder.mPbStudyPercent.setProgress((int) percent);
            }
            //根据列表类型(包括未开课的课程)显示相应的进度条和进度描述
            if (mType == 2) {
                holder.mTvCourseStatus.setText("未开课");
                holder.mPbStudyPercent.setVisibility(View.GONE);
            } else {
                // The text shows the raw string, so "37.8" displays as "37.8%" while the bar shows
                // 37. A null percent displays as "0%".
                holder.mTvCourseStatus.setText((courseInfo.getStudyPercent() == null ? "0" : courseInfo.getStudyPercent()) + "%");
                holder.mPbStudyPercent.setVisibility(View.VISIBLE);
            }
            if (courseInfo.getAppName() != null) {
                holder.mTvOrganizationName.setText(courseInfo.getAppName());
            }

            //课程类型为4时，不显示取消报名的按钮，并显示重做的按钮
            if (courseInfo.getType() == 4) {
                holder.mTvRetask.setVisibility(View.VISIBLE);
                holder.mRlCancelRegistration.setVisibility(View.GONE);
            } else {
                holder.mTvRetask.setVisibility(View.GONE);
                holder.mRlCancelRegistration.setVisibility(View.VISIBLE);
            }
            String credit = AppContextUtil.getContext().getResources().getString(R.string.course_credit, CreditFormat.format(courseInfo.getCredit()));
            SpannableString spannableString = new SpannableString(credit);
            // The color covers every character except the last two. For example, a 5-character
            // string colors indices 0 to 2. A string shorter than 2 characters gives a negative
            // end and setSpan throws.
            spannableString.setSpan(new ForegroundColorSpan(AppContextUtil.getContext().getResources().getColor(R.color.color_primary)), 0, credit.length() - 2, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvCourseCredit.setText(spannableString);

            // A null cover URL passes a null Uri, which clears whatever image a recycled row was
            // showing.
            holder.mDvCoursePic.setImageURI(courseInfo.getSmallCoverUrl() == null ? null : Uri.parse(courseInfo.getSmallCoverUrl()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        //只有一种item类型
        return 0;
    }

    @Override
    public int getItemCount() {
        return mCourseInfos.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns null when no list was given; getItemCount above has no such check.
        return (mCourseInfos == null) ? null : mCourseInfos.get(position);
    }

    /**
     * ViewHolder,继承RecyclerView.ViewHolder,作用：将item中的view缓存起来，待以后重用
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {

        /**
         * These fields are filled by ButterKnife.inject in the constructor below.
         */
        @InjectView(R.id.rl_item)
        RelativeLayout mRlItem;
        @InjectView(R.id.v_item_pressed)
        View mVItemPressed;
        @InjectView(R.id.tv_course_name)
        TextView mTvCourseName;
        @InjectView(R.id.dv_course_pic)
        SimpleDraweeView mDvCoursePic;
        @InjectView(R.id.tv_course_type)
        TextView mTvCourseType;
        @InjectView(R.id.tv_course_status)
        TextView mTvCourseStatus;
        @InjectView(R.id.pb_study_percent)
        ProgressBar mPbStudyPercent;
        @InjectView(R.id.tv_organization_name)
        TextView mTvOrganizationName;
        @InjectView(R.id.rl_course_info)
        LinearLayout mRlCourseInfo;
        @InjectView(R.id.tv_course_credit)
        TextView mTvCourseCredit;
        @InjectView(R.id.rl_cancel_registration)
        RelativeLayout mRlCancelRegistration;
        @InjectView(R.id.tv_retask)
        TextView mTvRetask;

        /**
         * As a non-static inner class, the holder reads the enclosing intermediary's
         * mOnClickListener.
         */
        public SimpleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The listeners are attached once per holder, and rebinding only changes the tags.
            mVItemPressed.setOnClickListener(mOnClickListener);
            mRlCancelRegistration.setOnClickListener(mOnClickListener);
            // Aspect ratio 2 makes the drawee's height half its width.
            mDvCoursePic.setAspectRatio(2);
        }
    }
}
