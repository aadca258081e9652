/*
 * Swaps a target view for an inflated loading panel, holding a progress bar and a message, that
 * sits right after the target in the same parent. The panel is created on the first loading or
 * recovery call, and only if the target already has a ViewGroup parent; until then both calls do
 * nothing. loading posts the swap to the target's message queue, while recovery swaps back at
 * once. isLoading lets a recovery cancel a loading swap that is still pending.
 */
package com.nd.hy.android.commons.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Active Loader Helper
 * <p/>
 * <strong>运用VISIBLE与GONE的方式，所以layout_gravity可能会受影响</strong>
 */
public class ActiveLoader {

    private static class LoaderHolder {

        private ProgressBar progressBar;

        private TextView message;

        public LoaderHolder(View root){
            message = ((TextView) root.findViewById(R.id.tv_loader_message));
            progressBar = ((ProgressBar) root.findViewById(R.id.pb_loader_progress));
        }

    }

    private final View target;

    private View loader;

    private LoaderHolder holder;

    public ActiveLoader(View target) {
        this.target = target;
    }

    boolean hasInit = false;

    private boolean isLoading = false;

    private void preLoad(){
        if(!hasInit){
            ViewParent viewParent = target.getParent();
            if(viewParent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                // The panel is inflated without a root, and the target's own LayoutParams are
                // passed to addView, so it follows the same size rules as the target.
                loader = LayoutInflater.from(target.getContext()).inflate(R.layout.widget_active_loader, null);
                holder = new LoaderHolder(loader);
                ViewGroup.LayoutParams lp = target.getLayoutParams();
                // Index plus one places the panel directly after the target, so when the target is
                // GONE the panel takes its slot.
                viewGroup.addView(loader, viewGroup.indexOfChild(target) + 1, lp);
                hasInit = true;
            }
        }
    }

    public void loading() {
        loading("加载中，请稍候");
    }

    public void loading(final CharSequence message) {
        preLoad();

        if (hasInit) {
            isLoading = true;
            // The swap is posted rather than run at once; if recovery runs before it, the
            // isLoading check drops it.
            target.post(new Runnable() {

                @Override
                public void run() {
                    if (!isLoading) {
                        return;
                    }
                    // The height is read while the target is still visible, so the panel stays at
                    // least as tall as the content it replaces.
                    loader.setMinimumHeight(target.getHeight());
                    target.setVisibility(View.GONE);
                    loader.setVisibility(View.VISIBLE);
                    holder.message.setText(message);
                }
            });
        }
    }

    public void recovery() {
        preLoad();
        if (hasInit) {
            isLoading = false;
            // This runs synchronously, unlike loading, and clearing isLoading first cancels any
            // swap still queued.
            loader.setVisibility(View.GONE);
            target.setVisibility(View.VISIBLE);
        }
    }

}
