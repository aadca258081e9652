/*
 * Shows a waiting screen while a reader document downloads: a title, a fixed tip text and a
 * blurred background image. newInstance packs the title, image URI and a full-screen flag into the
 * arguments and stores the back listener. onAttach reads the flag to pick one of two layouts and,
 * in full-screen mode, posts an event. afterCreate fills the injected views, posts a second event
 * and starts the image load, whose callbacks blur the result into the background. The back button
 * forwards to the stored listener.
 */
package com.nd.hy.android.mooc.view.resource.reader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.util.Blur;
import com.nd.hy.android.mooc.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ReaderPrepareFragment extends BaseFragment implements View.OnClickListener {
    public static String TAG = ReaderPrepareFragment.class.getSimpleName();

    @InjectView(R.id.iv_resource_bg)ImageView mIvResourceBg;
    @InjectView(R.id.btn_back)ImageButton mBtnBack;
    @InjectView(R.id.tv_title)TextView mTvTitle;
    @InjectView(R.id.tv_tip)TextView mTvTip;
    @InjectView(R.id.pb_loading)ProgressBar mPbLoading;
    @InjectView(R.id.rl_loading)RelativeLayout mRlLoading;

    /**
     * 由于全屏和小屏使用的不是同一套布局,需要根据小屏,还是全屏,判断需要加载的布局Id
     * 在{@link #onAttach(Activity)} 中确定.
     * */
    private int mLayoutId;

    /**
     * 返回按钮点击事件监听
     * */
    private BackClickListener mBackClickListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments must be set before attach, as newInstance does; a missing flag means the mini
        // layout.
        boolean isFullScreen = getArguments().getBoolean("full", false);
        if (isFullScreen) {
            mLayoutId = R.layout.fragment_reader_prepare_full;
            /**通知隐藏除ReaderPlayer以外的view*/
            EventBus.postEvent("hideViewExcludeReaderPlayer");
        } else {
            mLayoutId = R.layout.fragment_reader_prepare_mini;
        }
    }

    @Override
    protected int getLayoutId() {
        // Only meaningful after onAttach has chosen the layout; before that the field is still 0.
        return mLayoutId;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        String title = getArguments().getString("resourceTitle");
        String uri = getArguments().getString("resourceUri");

        mBtnBack.setOnClickListener(this);

        //通知重置目录的边距
        EventBus.postEvent("resetCatalogMargin");

        mTvTitle.setText(title);
        mTvTip.setText(getString(R.string.doc_is_downloading_after_downloaded_will_open));
        mIvResourceBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(uri, mIvResourceBg, ImageLoaderOptions.COURSE_PIC.getOptions(), new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Bitmap bitmap = loadedImage;
                // True when the loader delivered a bitmap; when it did not, the course drawable
                // stands in and the last blur argument becomes true, the same value the failure
                // path passes.
                boolean isLightTheme = loadedImage != null ? true: false;
                if (!isLightTheme) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_course);
                }
                Blur.asyncBlurImageView(mIvResourceBg, bitmap, 10, !isLightTheme);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                // The callback can arrive after the fragment has been detached, so it stops there
                // before touching resources or views.
                if (!isAdded()) {
                    return;
                }
                // Resources come from the application context rather than the fragment.
                Bitmap bitmap = BitmapFactory.decodeResource(AppContextUtil.getContext().getResources(), R.drawable.ic_course);
                Blur.asyncBlurImageView(mIvResourceBg, bitmap, 10, true);
            }
        });
    }

    /**
     * The listener is kept on the instance, not in the arguments, so only the title, URI and flag
     * live in the Bundle.
     */
    public static ReaderPrepareFragment newInstance(String title, String uri, boolean full, BackClickListener listener) {
        Bundle args = new Bundle();
        args.putString("resourceTitle", title);
        args.putString("resourceUri", uri);
        args.putBoolean("full", full);
        ReaderPrepareFragment fragment = new ReaderPrepareFragment();
        fragment.setBackClickListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    public void setBackClickListener(BackClickListener backClickListener) {
        mBackClickListener = backClickListener;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and a missing listener makes the click do nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                if (mBackClickListener != null) {
                    mBackClickListener.click();
                }
                break;
        }
    }

    public interface BackClickListener {
        void click();
    }
}
