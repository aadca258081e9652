// Plain stand-in for the Umeng SDK (update settings): only the members the app calls.
package com.umeng.update;

public class UpdateConfig {

    public static void setDebug(boolean debug) {
    }
}
