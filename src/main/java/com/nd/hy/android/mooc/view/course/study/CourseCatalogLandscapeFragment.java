/*
 * Shows the course catalog as a dialog that hosts CourseCatalogFragment as a child. On phones it
 * is a full-screen sheet, and on tablets it is a fixed-width panel docked to the right.
 * newInstance packs the course id, screen type, exercise flag and a margin into arguments, and
 * afterCreate reads them to size the window, put in the child catalog and, in exercise mode, draw
 * a blurred course cover behind it. Rotation reruns setOrientation and, on tablets, re-applies the
 * margin after the next layout pass. The resetCatalogMargin and closeCatalogDialog events resize
 * or dismiss the dialog, and dismissal is forwarded to an optional listener.
 */
package com.nd.hy.android.mooc.view.course.study;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.Optional;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseDialogFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.CatalogDialogMargin;
import com.nd.hy.android.mooc.data.model.CourseDetail;
import com.nd.hy.android.mooc.util.Blur;
import com.nd.hy.android.mooc.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * @desc 课程目录横屏界面
 */

public class CourseCatalogLandscapeFragment extends BaseDialogFragment implements View.OnClickListener {

    public static String TAG = CourseCatalogLandscapeFragment.class.getSimpleName();

    /**
     * The keys match the argument names written by newInstance. CourseId must hold a decimal
     * number because afterCreate parses it with Long.valueOf, which throws NumberFormatException
     * otherwise, including on null.
     */
    @Restore("courseId")
    private String CourseId;
    @Restore("isExerciseBackground")
    private boolean isExerciseBackground;
    @Restore("catalogScreenType")
    private int screenType;

    @InjectView(R.id.fl_land_catalog)
    FrameLayout mRootFrameLayout;
    @InjectView(R.id.iv_resource_bg) @Optional
    ImageView mIvResourceBg;
    @InjectView(R.id.view_darken) @Optional
    View mViewDarken;
    @InjectView(R.id.iv_close_port) @Optional
    ImageView mIvClosePort;
    @InjectView(R.id.iv_close_land) @Optional
    ImageView mIvCloseLand;
    @InjectView(R.id.v_port_header) @Optional
    View mVPortHeader;

    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * @desc 创建一个对象
     */
    public static CourseCatalogLandscapeFragment newInstance(String courseId, int screenType,
                                                             boolean isExerciseBackground, CatalogDialogMargin catalogDialogMargin) {

        CourseCatalogLandscapeFragment courseCatalogLandscapeFragment = new CourseCatalogLandscapeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putInt("catalogScreenType", screenType);
        bundle.putBoolean("isExerciseBackground", isExerciseBackground);
        // The margin has no @Restore field. It is read back straight from the arguments under this
        // key and may be null.
        bundle.putSerializable("catalogDialogPadding", catalogDialogMargin);
        courseCatalogLandscapeFragment.setArguments(bundle);

        return courseCatalogLandscapeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the frameless style to take
        // effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.VideoPluginDirStyle);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogWindowNoAnim;
    }

    @Override
    protected int getLayoutId() {
        return mTablet ? R.layout.fragment_course_catalog_full_pad : R.layout.fragment_course_catalog_full;
    }

    /**
     * 设置横、竖屏
     */
    protected void setOrientation(int orientation) {
        // Applies to phones only. Landscape shows the landscape close button and hides the
        // portrait one and the portrait header, and any other orientation does the reverse.
        // Tablets keep the layout unchanged.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mTablet) {
                mIvCloseLand.setVisibility(View.VISIBLE);
                mIvClosePort.setVisibility(View.GONE);
                mVPortHeader.setVisibility(View.GONE);
            }
        } else {
            if (!mTablet) {
                mIvClosePort.setVisibility(View.VISIBLE);
                mIvCloseLand.setVisibility(View.GONE);
                mVPortHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shortens the tablet panel by the margin and offsets it from the top. Example: with a 1200 px
     * content view and getMargin() of 200, the window becomes catalog_width by 1000 px, pinned
     * right and top, with y set to mTop. A null margin leaves the window as it is. The content
     * height is read live, so this only gives a useful result after layout, when getHeight is no
     * longer 0.
     */
    final void handleTopBottomMargin(CatalogDialogMargin margin) {

        if (margin != null) {
            int contenHeight = getActivity().findViewById(android.R.id.content).getHeight();

            int height = contenHeight - margin.getMargin();
            int width = AppContextUtil.getContext().getResources().getDimensionPixelOffset(R.dimen.catalog_width);
            getDialog().getWindow().setLayout(width, height);
            getDialog().getWindow().getAttributes().gravity = Gravity.RIGHT | Gravity.TOP;
            getDialog().getWindow().getAttributes().y = margin.mTop;
        }

    }

    @ReceiveEvents(name = "resetCatalogMargin")
    private void removeTopBottomMargin() {
        // Event handler that undoes handleTopBottomMargin, going back to full height on the right
        // edge. It is skipped while no dialog exists.
        if (getDialog() != null) {
            int width = AppContextUtil.getContext().getResources().getDimensionPixelOffset(R.dimen.catalog_width);
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);

            getDialog().getWindow().getAttributes().gravity = Gravity.RIGHT;
        }
    }

    @Override
    public void onConfigurationChanged(final android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;

        setOrientation(orientation);

        // The margin depends on the activity's new content height, which is only known after the
        // next layout, so the work waits for a global layout callback.
        getDialog().getWindow().getDecorView().getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes it run once per configuration change
                        // instead of on every later layout.
                        getDialog().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        if (mTablet) {
                            if (getView() != null) {
                                // Posting defers the resize by one more message-queue turn, and
                                // the getView() check skips it when the fragment has no view.
                                getView().post(() -> handleTopBottomMargin(
                                        (CatalogDialogMargin) getArguments().getSerializable("catalogDialogPadding")));
                            }

                        }
                    }
                });

    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        setOrientation(getResources().getConfiguration().orientation);

        // The close buttons are optional views, so each one is null-checked before a listener is
        // attached.
        if (!mTablet) {
            if (mIvClosePort != null) {
                mIvClosePort.setOnClickListener(this);
            }

            if (mIvCloseLand != null) {
                mIvCloseLand.setOnClickListener(this);
            }
        }


        //设置Fragement的宽高
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_catalog_list_plugin_shape);

        // On a tablet the window is a catalog_width panel on the right edge, full height, that
        // closes on an outside touch, then narrowed by the argument margin if one was passed. On a
        // phone the window fills the screen.
        if (mTablet) {
            int width = AppContextUtil.getContext().getResources().getDimensionPixelOffset(R.dimen.catalog_width);
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().getAttributes().gravity = Gravity.RIGHT;
            getDialog().setCanceledOnTouchOutside(true);

            Bundle arguments = getArguments();
            final CatalogDialogMargin catalogDialogMargin = (CatalogDialogMargin) arguments.getSerializable("catalogDialogPadding");
            handleTopBottomMargin(catalogDialogMargin);

        } else {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        if(this.screenType == 2){
            getDialog().getWindow().setWindowAnimations(R.style.LandscapeDialogAnimation);
        }

        // The child catalog gets the same screen type. Type 2 has already added a landscape
        // animation above. For any non-zero type the mini argument is forced to false, and a
        // Bundle is created if the child has none.
        CourseCatalogFragment courseCatalogFragment = CourseCatalogFragment.newInstance(Long.valueOf(CourseId), screenType);
        if (screenType != 0) {
            Bundle arguments = courseCatalogFragment.getArguments() == null ? new Bundle() : courseCatalogFragment.getArguments();
            arguments.putBoolean("mini", false);
            courseCatalogFragment.setArguments(arguments);
        }

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        // replace removes any fragment already in fl_land_catalog before adding this one under the
        // child's TAG.
        ft.replace(R.id.fl_land_catalog, courseCatalogFragment, CourseCatalogFragment.TAG);
        // commitAllowingStateLoss lets the commit go through even after the host state has been
        // saved, at the cost that the transaction may be lost on restore.
        ft.commitAllowingStateLoss();

        // The blurred background is drawn only in exercise mode and only when the layout supplies
        // both the image and the darkening overlay.
        if (isExerciseBackground && mIvResourceBg != null && mViewDarken != null) {
            setCourseBackground();
        }

    }

    private void setCourseBackground() {
        mIvResourceBg.setVisibility(View.VISIBLE);
        mViewDarken.setVisibility(View.VISIBLE);

        // Looks up the stored detail row for this course and the current user. executeSingle gives
        // null when no row matches, and then a null URI is handed to the image loader.
        CourseDetail courseDetail = new Select()
                .from(CourseDetail.class)
                .where("courseId = ? AND userId = ?", CourseId, AuthProvider.INSTANCE.getUserId())
                .executeSingle();

        ImageLoader.getInstance().displayImage(courseDetail != null ? courseDetail.getSmallCover() : null,
                mIvResourceBg, ImageLoaderOptions.COURSE_PIC.getOptions(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        boolean hasBitmap = loadedImage != null;
                        // Without a loaded bitmap, the bundled ic_course drawable is blurred
                        // instead. The last argument is true only in that fallback case, as it is
                        // in the failure callback below.
                        Bitmap bitmap = hasBitmap ? loadedImage : BitmapFactory.decodeResource(getResources(), R.drawable.ic_course);
                        Blur.asyncBlurImageView(mIvResourceBg, bitmap, 10, hasBitmap ? false : true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Blur.asyncBlurImageView(mIvResourceBg, BitmapFactory.decodeResource(
                                getResources(), R.drawable.ic_course), 10, true);
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Calls super first so the dialog closes normally, then notifies the optional external
        // listener with the same dialog.
        super.onDismiss(dialog);
        if (onDismissListener != null)
            onDismissListener.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        // Both close buttons dismiss the dialog, and clicks from any other view are ignored.
        if (v.getId() == R.id.iv_close_port || v.getId() == R.id.iv_close_land) {
            dismiss();
        }
    }
    @ReceiveEvents(name = "closeCatalogDialog")
    private void dismissDialog() {
        dismiss();
    }

    /**
     * Register a callback to be invoked when this dialog is dismissed.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
