package com.nd.hy.android.commons.bus.inner.bus;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.bus.inner.base.Ann;

public final class ReceiveEventsAnn extends Ann<ReceiveEvents> {

    /** @see ReceiveEvents#name() */
    public final String[] names;

    public ReceiveEventsAnn(ReceiveEvents obj) {
        super(obj);
        String[] names;
        // cleanup() runs only when names are read through getElement. Otherwise the annotation
        // method supplies them.
        if (hackSuccess()) {
            names = (String[]) getElement("name");
            cleanup();
        } else {
            names = obj.name();
        }
        // A single empty name, as from {""}, becomes an empty array. Any other array is kept as it
        // is.
        if (names.length == 1 && isEmpty(names[0])) {
            this.names = new String[0];
        } else {
            this.names = names;
        }
    }

    /**
     * Returns {@code true} if the string is null or 0-length.
     *
     * @param str the string to be examined
     * @return {@code true} if str is null or zero length
     */
    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }
}
