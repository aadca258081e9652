/*
 * Pop-up list of document pages, one row per page labelled with its one-based number, with the
 * current page marked selected. On creation it takes an inflater and the player's document, binds
 * a PageAdapter to the list and scrolls to the current page. Tapping a row moves the document
 * player to that page and hides the list. The adapter takes its row count from the player but
 * reads rows from the cached document, so both must describe the same page list.
 */
package com.nd.hy.android.video.doc.plugins.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.Page;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.doc.R;
import com.nd.hy.android.video.doc.VideoDocPlayer;

public class VideoDocPageListPlugin extends VideoPlugin implements AdapterView.OnItemClickListener {
    // plugin scope
    private LayoutInflater mLayoutInflater;
    private Document       mDocument;
    // plugin data
    private ListView       mLvPage;
    private PageAdapter    mAdapter;

    public VideoDocPageListPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        mLayoutInflater = LayoutInflater.from(getContext());
        // Read once; the adapter reads pages through this reference, so a document set on the
        // player later is not seen here.
        mDocument = VideoDocPlayer.get(getAppId()).getDocument();

        mLvPage = (ListView) getView().findViewById(R.id.lv_page);
        mAdapter = new PageAdapter();
        mLvPage.setAdapter(mAdapter);
        mLvPage.setOnItemClickListener(this);
        int curPage = VideoDocPlayer.get(getAppId()).getPageNumber();
        // Page numbers are zero-based and are used directly as list positions.
        mLvPage.setSelection(curPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is passed as the page number, so tapping the first row goes to page 0.
        VideoDocPlayer.get(getAppId()).gotoPageNumber(position);
        hide();
    }

    class PageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return VideoDocPlayer.get(getAppId()).getPageCount();
        }

        @Override
        public Object getItem(int position) {
            return mDocument.getPageList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the page's own number rather than the row position.
            return mDocument.getPageList().get(position).getNumber();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled convertView already carries its holder as its tag; otherwise a new holder
            // inflates a fresh item_page row.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
            }
            // Setting the tag again is harmless for reused rows and required for new ones so they
            // can be recycled later.
            viewHolder.getContentView().setTag(viewHolder);
            return viewHolder.populateView(mDocument.getPageList().get(position), position);
        }

        class ViewHolder {

            private View     contentView;
            private TextView tvPage;

            public ViewHolder() {
                contentView = mLayoutInflater.inflate(R.layout.item_page, null);
                tvPage = (TextView) contentView.findViewById(R.id.tv_page);
            }

            public View getContentView() {
                return contentView;
            }

            public View populateView(Page data, int p) {
                // Formatted with p + 1, so position 0 is labelled as page 1.
                String tText = String.format(getContext().getResources().getString(R.string.plt_vd_page_at),
                        p + 1);
                tvPage.setText(tText);
                // Only the row whose position equals the player's current page number is drawn as
                // selected.
                if (VideoDocPlayer.get(getAppId()).getPageNumber() == p) {
                    tvPage.setSelected(true);
                } else {
                    tvPage.setSelected(false);
                }
                return getContentView();
            }
        }

    }
}
