// Plain stand-in for the Umeng SDK (push tags of this device): only the members the app calls.
// The tags are kept in memory; there is no push server to register them with.
package com.umeng.message.tag;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {

    private final Set<String> mTags = new LinkedHashSet<>();

    public synchronized void add(String... tags) throws Exception {
        for (String tag : tags) {
            mTags.add(tag);
        }
    }

    public synchronized void delete(String... tags) throws Exception {
        for (String tag : tags) {
            mTags.remove(tag);
        }
    }

    public synchronized void reset() throws Exception {
        mTags.clear();
    }

    public synchronized List<String> list() throws Exception {
        return new ArrayList<>(mTags);
    }
}
