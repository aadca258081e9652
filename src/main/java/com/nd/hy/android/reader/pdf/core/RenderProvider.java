/*
 * Base for render factories: it holds a MuPDF core and a page number, and leaves subclasses to
 * supply the target bitmap and to build a render for a given page size and patch rectangle.
 */
package com.nd.hy.android.reader.pdf.core;

import android.graphics.Bitmap;

import com.artifex.mupdfdemo.MuPDFCore;
import com.nd.hy.android.reader.pdf.base.AbsCancellableRender;

public abstract class RenderProvider {
    protected MuPDFCore mCore;
    protected int mPageNumber;

    public RenderProvider(MuPDFCore core, int pageNumber) {
        this.mCore = core;
        this.mPageNumber = pageNumber;
    }

    /**
     * DrawCancellableRender calls this inside its background work while holding the core lock, so
     * an implementation may allocate or clear the bitmap there.
     */
    public abstract Bitmap getBitmap();

    public abstract AbsCancellableRender getRender(final int sizeX, final int sizeY, final int patchX, final int patchY, final int patchWidth, final int patchHeight);
}
