/*
 * Binds the three views of one teacher row (avatar, name and post) to a view holder of the
 * dialog's teachers adapter, and nulls them again in reset. All three ids are required, so each
 * row layout must contain them.
 */
package com.nd.hy.android.mooc.view.course;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.mooc.R;

public class CourseDetailDialog$TeachersAdapter$SimpleViewHolder$$ViewInjector
{
    /**
     * The source is normally the inflated row view. Calling this again on the same holder simply
     * rebinds the fields to that row.
     */
    public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.course.CourseDetailDialog.TeachersAdapter.SimpleViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_teacher_avatar, "field 'mIvTeacherAvatar'");
        target.mIvTeacherAvatar = (RoundedImageView)view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_post, "field 'mTvPost'");
        target.mTvPost = (TextView)view;
    }

    /**
     * Clears the holder's references so the row views are not kept.
     */
    public static void reset(com.nd.hy.android.mooc.view.course.CourseDetailDialog.TeachersAdapter.SimpleViewHolder target) {
        target.mIvTeacherAvatar = null;
        target.mTvName = null;
        target.mTvPost = null;
    }
}
