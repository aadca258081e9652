/*
 * Renders image documents as a swipeable pager of page images. open validates and loads the
 * document into a fresh adapter, and onRenderBindView attaches the pager view and forwards its
 * scroll and page events to the notification service. Either call may come first: open attaches
 * the adapter only if the view is already bound, and binding attaches whatever adapter exists.
 * Page number and page count are read back from the pager and adapter.
 */
package com.nd.hy.android.reader.image;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.IRender;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.exception.RenderFoundException;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.ScaleMode;
import com.nd.hy.android.reader.core.widget.adapter.AbsItemData;
import com.nd.hy.android.reader.image.widget.HackyViewPager;
import com.nd.hy.android.reader.image.widget.ImagePageView;
import com.nd.hy.android.reader.plugins.render.RenderPlugin;
import com.nd.hy.reader.R;

public class ImageRenderPlugin extends RenderPlugin {
    private HackyViewPager mReaderView;

    private ImageAdapter mImageAdapter;

    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public ImageRenderPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public IRender open(Document document) throws RenderFoundException {
        // Only documents typed IMAGE are accepted; a null or differently typed document raises
        // RenderFoundException, so another renderer can be tried.
        if (document == null || document.getDocType() != Document.Type.IMAGE) {
            throw new RenderFoundException();
        }

        mImageAdapter = new ImageAdapter(this);
        mImageAdapter.setAppId(getAppId());

        // Resets the zoom shared by page views so a newly opened document starts unscaled.
        ImagePageView.resetPageViewScale();
        if (mReaderView != null) {
            mReaderView.setAdapter(mImageAdapter);
        }
        // The wrapper maps the document to its page list, giving the adapter one item per page.
        mImageAdapter.notifyDataSetChanged(new AbsItemData<Document>(document) {

            @Override
            public int getCount() {
                return get().getPageList().size();
            }

            @Override
            public Object getItem(int i) {
                return get().getPageList().get(i);
            }
        });
        return this;
    }

    @Override
    public void onRenderBindView(View readerView) {
        mReaderView = (HackyViewPager) readerView.findViewById(R.id.reader_view);
        mReaderView.setAdapter(mImageAdapter);
        mReaderView.setAppId(getAppId());
        mImageAdapter.setAppId(getAppId());
        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                NotificationService.get(getAppId()).onScroll();
            }

            @Override
            public void onPageSelected(int i) {
                NotificationService.get(getAppId()).onAfterPageChanged(i);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is ViewPager's idle state, reported when a drag or settle finishes.
                if (state == 0) {
                    NotificationService.get(getAppId()).onScrollEnd();
                }
            }
        };
        mReaderView.setOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
    }

    @Override
    public void setScale(ScaleMode mode) {
        super.setScale(mode);
    }

    @Override
    public int getPageNumber() {
        return mReaderView == null ? 0 : mReaderView.getCurrentItem();
    }

    @Override
    public void gotoPage(int pageNum) {
        // Selecting the page that is already current fires no page-selected event, so the change
        // notification is sent directly to keep listeners informed.
        if (pageNum == mReaderView.getCurrentItem()) {
            NotificationService.get(getAppId()).onAfterPageChanged(pageNum);
        } else {
            mReaderView.setCurrentItem(pageNum);
        }
    }

    @Override
    public int getPageCount() {
        // Includes the trailing bottom-view slot when one is enabled, so the count can be one more
        // than the number of pages.
        return mImageAdapter == null ? 0 : mImageAdapter.getCount();
    }

    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
        // Layout work is done only for the active renderer; tap margins are remeasured for the new
        // size and page zoom is reset.
        if (this.isActive()) {
            if (mReaderView != null) {
                mReaderView.measureTapPageMargin();
            }

            if (mImageAdapter != null) {
                ImagePageView.resetPageViewScale();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
