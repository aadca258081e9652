/*
 * Supplies the pages of an image document to a ViewPager, creating one page view per page and,
 * when the app has a bottom view, one extra trailing slot. Data arrives through
 * notifyDataSetChanged(AbsItemData), which also refreshes the pager, and the item count stays zero
 * until then. Positions 0 to n-1 are pages and position n is the bottom view.
 */
package com.nd.hy.android.reader.image;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.reader.ReaderPlayer;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.Page;
import com.nd.hy.android.reader.core.widget.adapter.AbsItemData;
import com.nd.hy.android.reader.image.widget.ImagePageView;
import com.nd.hy.android.reader.plugins.BottomViewPlugin;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

public class ImageAdapter extends PagerAdapter {
    AbsItemData mAbsData;
    String mAppId;
    boolean mFitWidth;
    ReaderPlugin mReaderPlugin;
    boolean mBottomViewEnabled;

    /**
     * The bottom-view flag and fit-width setting are read once here from the app's reader player,
     * so later changes to either setting do not reach this adapter.
     */
    public ImageAdapter(ReaderPlugin readerPlugin) {
        this.mReaderPlugin = readerPlugin;
        mBottomViewEnabled = BottomViewPlugin.BottomViewHelper.hasBottom(mReaderPlugin.getAppId());
        PluginApplication pluginApplication = PluginServices.getInstance().getPluginApplication(mReaderPlugin.getAppId());
        ReaderPlayer player = (ReaderPlayer) pluginApplication.getPluginContext().get();
        mFitWidth = player.isFitWidth();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View view;
        // The bottom slot is the position just past the last page; with 10 pages it is position
        // 10.
        if (isBottomViewPosition(position)) {
            view = BottomViewPlugin.BottomViewHelper.getBottomView(mReaderPlugin.getAppId());
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        } else {
            // mAppId must be set through setAppId before the pager asks for items, since it is
            // handed to every new page view.
            ImagePageView imagePageView = new ImagePageView(container.getContext(), mFitWidth);
            imagePageView.setAppId(mAppId);
            imagePageView.setFitWidth(mFitWidth);
            Document document = (Document) getData().get();
            String mainUri = document.getDocUri();
            String subUri = ((Page) document.getPageList().get(position)).getPageUrl();
            // The page location is the document URI with the page URL appended directly, so
            // "base/" plus "p1.jpg" gives "base/p1.jpg"; any separator must already be in one of
            // the two parts.
            imagePageView.setImageUri(position, mainUri + subUri);
            view = imagePageView;
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object received here is the view returned by instantiateItem, so removing it undoes
        // the earlier addView.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        int count = 0;
        // the bottom view is only counted once data is present
        if (mAbsData != null) {
            count += mAbsData.getCount();
            if (hasBottom()) {
                count += 1;
            }
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    public void notifyDataSetChanged(AbsItemData data) {
        // Replaces the data before notifying, so the pager's follow-up calls to getCount and
        // instantiateItem see the new document.
        mAbsData = data;
        notifyDataSetChanged();
    }

    public AbsItemData getData() {
        return mAbsData;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    private boolean hasBottom() {
        return mBottomViewEnabled;
    }

    private boolean isBottomViewPosition(int position) {
        return position == mAbsData.getCount();
    }
}
