// Plain stand-in for the Umeng SDK (the answer of an update check): only the members the app reads.
package com.umeng.update;

import android.content.Context;

import java.io.Serializable;

public class UpdateResponse implements Serializable {

    public boolean hasUpdate;
    public String version;
    public String updateLog;
    /** 完整安装包大小（字节） */
    public String target_size;
    /** 增量包大小（字节） */
    public String size;
    /** 是否增量更新 */
    public boolean delta;

    public UpdateResponse(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    /**
     * 是否需要提示这次更新（SDK 中被混淆的方法名）
     *
     * @param showIgnored 是否连用户忽略过的版本也提示
     */
    public boolean a(Context context, boolean showIgnored) {
        return hasUpdate;
    }
}
