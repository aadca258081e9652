/*
 * Render plugin that opens PDF documents with MuPDFCore and shows them in a HackyViewPager, with
 * one PDFPageView per page. open checks the document type, builds a new core, releases the
 * previous core and swaps in a new adapter. onRenderBindView attaches that adapter to the pager
 * and forwards scroll and page selection events to the app's NotificationService. Page queries
 * return 0 until the pager and adapter exist. The core is released on destroy or when another
 * document opens successfully.
 */
package com.nd.hy.android.reader.pdf;

import android.graphics.PointF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.artifex.mupdfdemo.MuPDFCore;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.IRender;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.exception.RenderFoundException;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.image.widget.HackyViewPager;
import com.nd.hy.android.reader.pdf.widget.PDFPageView;
import com.nd.hy.android.reader.plugins.render.RenderPlugin;
import com.nd.hy.reader.pdf.plugin.R;

/**
 * PDF 渲染插件：用 MuPDFCore 打开本地 PDF 文件，每页一个 {@link PDFPageView}，左右翻页。
 */
public class PDFRenderPlugin extends RenderPlugin {

    /**
     * Found in onRenderBindView and null until the view is bound, which open and the page methods
     * check for.
     */
    private HackyViewPager mReaderView;

    private MuPDFCore mCore;

    private PDFPageAdapter mPageAdapter;

    public PDFRenderPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public IRender open(Document document) throws RenderFoundException {
        // A null document, or any type other than PDF, is refused with RenderFoundException before
        // any core is created.
        if (document == null || document.getDocType() != Document.Type.PDF) {
            throw new RenderFoundException();
        }
        MuPDFCore core;
        // Any exception while building the core is reported through onDocOpenFailed with its
        // message, then rethrown as RenderFoundException.
        try {
            core = new MuPDFCore(getContext(), document.getDocUri());
        } catch (Exception e) {
            NotificationService.get(getAppId()).onDocOpenFailed(e.getMessage());
            throw new RenderFoundException();
        }
        // The old core is closed only after the new one was built, so a failed open leaves the
        // previous core and adapter in place.
        closeCore();
        mCore = core;
        mPageAdapter = new PDFPageAdapter(core);
        // If open runs before the view is bound, the adapter is kept and attached later in
        // onRenderBindView.
        if (mReaderView != null) {
            mReaderView.setAdapter(mPageAdapter);
        }
        return this;
    }

    @Override
    public void onRenderBindView(View readerView) {
        mReaderView = (HackyViewPager) readerView.findViewById(R.id.reader_view);
        mReaderView.setAppId(getAppId());
        mReaderView.setAdapter(mPageAdapter);
        mReaderView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                NotificationService.get(getAppId()).onScroll();
            }

            @Override
            public void onPageSelected(int position) {
                NotificationService.get(getAppId()).onAfterPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the return to idle is reported, as scroll end. The dragging and settling
                // states send nothing.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    NotificationService.get(getAppId()).onScrollEnd();
                }
            }
        });
    }

    @Override
    public int getPageNumber() {
        return mReaderView == null ? 0 : mReaderView.getCurrentItem();
    }

    @Override
    public void gotoPage(int pageNumber) {
        if (mReaderView == null) {
            return;
        }
        // Setting the item that is already current does not fire onPageSelected, so the change
        // notice is sent directly. For example, gotoPage(3) while on page 3 still notifies
        // listeners with 3.
        if (pageNumber == mReaderView.getCurrentItem()) {
            NotificationService.get(getAppId()).onAfterPageChanged(pageNumber);
        } else {
            mReaderView.setCurrentItem(pageNumber);
        }
    }

    @Override
    public int getPageCount() {
        return mPageAdapter == null ? 0 : mPageAdapter.getCount();
    }

    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
        if (isActive() && mPageAdapter != null) {
            // 大小变化后按新的大小重新渲染页面
            mPageAdapter.notifyDataSetChanged();
            if (mReaderView != null) {
                mReaderView.measureTapPageMargin();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeCore();
    }

    /**
     * Repeated calls do nothing after the first, because the field is nulled once the core is
     * destroyed.
     */
    private void closeCore() {
        if (mCore != null) {
            mCore.onDestroy();
            mCore = null;
        }
    }

    private class PDFPageAdapter extends PagerAdapter {

        private final MuPDFCore mPdfCore;

        PDFPageAdapter(MuPDFCore core) {
            mPdfCore = core;
        }

        @Override
        public int getCount() {
            return mPdfCore.countPages();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // Fit-width is read when a page is created, so a change only reaches pages created
            // afterwards or rebuilt by notifyDataSetChanged.
            PDFPageView pageView = new PDFPageView(container.getContext(), getReaderPlayer().isFitWidth());
            pageView.init(container.getContext());
            pageView.setPdfCore(mPdfCore);
            pageView.setPageNumber(position);
            // Clamped to at least 1, so an unmeasured 0 by 0 container still gives the page a
            // positive size.
            pageView.setParentSize(Math.max(container.getMeasuredWidth(), 1), Math.max(container.getMeasuredHeight(), 1));
            PointF size = mPdfCore.getPageSize(position);
            // The page size is truncated to whole pixels, for example 595.3 by 841.9 becomes 595
            // by 841.
            pageView.setSourceSize((int) size.x, (int) size.y);
            final GestureDetector detector = new GestureDetector(container.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDown(MotionEvent e) {
                            // The detector only goes on to recognise a single tap if onDown
                            // returns true.
                            return true;
                        }

                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            // Confirmed single taps are passed to the pager with the touch
                            // coordinates.
                            mReaderView.onViewTap(container, e.getX(), e.getY());
                            return true;
                        }
                    });
            pageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return detector.onTouchEvent(event);
                }
            });
            container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged discard and recreate every page, which
            // onModeChanged relies on to re-render at the new size.
            return POSITION_NONE;
        }
    }
}
