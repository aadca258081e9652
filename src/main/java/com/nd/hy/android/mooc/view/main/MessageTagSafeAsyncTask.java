/*
 * Updates the push-service tags for the current device through PushAgent's TagManager. With
 * taskType 1, it resets the tag manager. With any other value, it loads the current user, deletes
 * every existing tag, adds three tags built from the user's default UserAppInfo, and logs the
 * resulting list. call returns null on every path. Exceptions on the add path are logged and not
 * rethrown.
 */
package com.nd.hy.android.mooc.view.main;

import android.content.Context;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.mooc.data.model.User;
import com.nd.hy.android.mooc.data.model.UserAppInfo;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import java.util.List;

public class MessageTagSafeAsyncTask extends SafeAsyncTask {
    Context context;
    /**
     * 0:加标签，1:删除标签
     */
    int taskType = 0;

    /**
     * Uses the default taskType 0, which is the add path.
     */
    public MessageTagSafeAsyncTask(Context context) {
        this.context = context;
    }

    public MessageTagSafeAsyncTask(Context context, int taskType) {
        this.context = context;
        this.taskType = taskType;
    }

    public Object call() throws Exception {
        if (1 == taskType) {
            // The reset runs outside the try block, so an exception here propagates out of call
            // instead of being logged.
            PushAgent.getInstance(context).getTagManager().reset();
        } else {
            try {
                User user = User.loadCurrentUserInfo();
                // No current user means nothing changes, and the existing tags stay in place.
                if (user == null) {
                    Ln.e("current user is null.");
                    return null;
                }
                TagManager tagManager;
                // A getTagManager failure is caught separately, so the method returns without the
                // outer "add push Tag fail." log line.
                try {
                    tagManager = PushAgent.getInstance(context).getTagManager();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                if (tagManager == null) {
                    Ln.e("tagManager is null.");
                    return null;
                }


                // Every old tag is removed before the new ones are added, so tags from an earlier
                // user or app do not remain next to them.
                List<String> list = tagManager.list();
                for (String item : list) {
                    Ln.e("Old_Tag=" + item);
                    tagManager.delete(item);
                }

                // If this returns null, the next line throws a NullPointerException, which the
                // outer catch logs.
                UserAppInfo userAppInfo = user.getDefaultUserAppInfo();

                // Example: appType 2, appId 15 and type 1 give "app-type-2", "app-id-15" and
                // "role-1", which are added in one call.
                String appTag = "app-type-" + userAppInfo.getAppType();
                String appKey = "app-id-" + userAppInfo.getAppId();
                String userRole = "role-" + userAppInfo.getType();
                tagManager.add(appTag, appKey, userRole);

                List<String> listNew = tagManager.list();
                for (String item : listNew) {
                    Ln.e("New_Tag=" + item);
                }
            } catch (Exception e) {
                Ln.e("add push Tag fail.");
                e.printStackTrace();
            }
        }
        return null;
    }

}
