/*
 * Reads, deletes and rewrites stored OfflineRequest rows through ActiveAndroid, and it limits
 * reads to the user id that AuthProvider reports.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.data.base.AuthProvider;

import java.util.List;

public class OfflineRequestDao {

    public List<OfflineRequest> queryList() {
        // Matches rows whose userId column equals the current user's id, so requests saved under
        // other users are not returned.
        ProviderCriteria pc = new ProviderCriteria().addEq(OfflineRequest.DB_UID, AuthProvider.INSTANCE.getUserId());
        return new Select()
                .from(OfflineRequest.class)
                .where(pc.getWhereClause(), pc.getWhereParams())
                .execute();
    }

    public void deleteList(List<OfflineRequest> list) {

        // All deletions share one transaction. The success mark is set only after every item has
        // been handled, and an empty list commits no changes.
        ActiveAndroid.beginTransaction();
        for (OfflineRequest item : list) {
            item.delete();
        }
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
    }

    public void updateList(List<OfflineRequest> list) {

        ActiveAndroid.beginTransaction();
        for (OfflineRequest item : list) {
            item.delete();
            item.save();
        }
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
    }
}
