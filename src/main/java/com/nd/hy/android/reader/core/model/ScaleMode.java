/*
 * Enumerates the ways a page can be fitted to the view: best fit or width fit.
 */
package com.nd.hy.android.reader.core.model;

public enum ScaleMode {
    FIT_BEST, FIT_WIDTH
}
