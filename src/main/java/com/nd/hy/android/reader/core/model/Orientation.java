/*
 * Enumerates the two page-layout orientations, horizontal and vertical.
 */
package com.nd.hy.android.reader.core.model;

import java.io.Serializable;

public enum Orientation implements Serializable {
    HORIZONTAL,
    VERTICAL
}
