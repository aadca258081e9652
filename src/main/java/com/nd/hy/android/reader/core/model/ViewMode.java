/*
 * Enumerates whether pages are shown as one page or several at a time.
 */
package com.nd.hy.android.reader.core.model;

import java.io.Serializable;

public enum ViewMode implements Serializable {
    MULTI_PAGE,
    SINGLE_PAGE
}
