// Plain stand-in for the Umeng SDK (update check callback): only the members the app calls.
// Status codes as the app reads them: 0 has update, 1 no update, 2 no wifi, 3 time out, 4 updating.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
