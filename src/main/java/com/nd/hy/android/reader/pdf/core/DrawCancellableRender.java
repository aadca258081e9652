/*
 * Supplies a cancellable render whose background step draws one region of a page from the shared
 * MuPDF core into whatever bitmap the subclass's getBitmap returns. The size and patch rectangle
 * given to getRender pass straight through to drawPage.
 */
package com.nd.hy.android.reader.pdf.core;

import com.artifex.mupdfdemo.MuPDFCore;
import com.nd.hy.android.reader.pdf.base.AbsCancellableRender;

public abstract class DrawCancellableRender extends RenderProvider {

    public DrawCancellableRender(MuPDFCore core, int pageNum) {
        super(core, pageNum);
    }

    @Override
    public AbsCancellableRender getRender(final int sizeX, final int sizeY, final int patchX, final int patchY, final int patchWidth, final int patchHeight) {
        return new AbsCancellableRender(mCore) {
            @Override
            public Object doInBackground(MuPDFCore.Cookie cookie, Object[] objects) {
                // Locking on the core serialises drawing among all renders built on the same core
                // instance; the render's cookie is passed on to drawPage, and the result is null
                // because the output lands in the bitmap.
                synchronized (mCore) {
                    mCore.drawPage(getBitmap(), mPageNumber, sizeX, sizeY, patchX, patchY, patchWidth, patchHeight, cookie);
                }
                return null;
            }
        };
    }
}
