/*
 * Fetches specialty data from the biz API, unwraps each response with
 * BaseEntry.getDataThrowExceptionIfError, and in doOnNext stamps the current user's id, and in
 * some methods an appId, onto the result before writing it through BaseModelDao with a where
 * clause built by ProviderCriteria. Because the write sits in doOnNext, subscribers receive
 * objects that were already stamped and saved. When the unwrapped data is null the save is
 * skipped, but the null still passes downstream.
 */
package com.nd.hy.android.mooc.data.service.manager;

import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.base.BaseModelDao;
import com.nd.hy.android.mooc.data.model.BaseEntry;
import com.nd.hy.android.mooc.data.model.MajorCertificates;
import com.nd.hy.android.mooc.data.model.MajorOrganization;
import com.nd.hy.android.mooc.data.model.MajorOverview;
import com.nd.hy.android.mooc.data.model.MajorPlancrafts;
import com.nd.hy.android.mooc.data.model.MajorScores;

import java.util.List;

import rx.Observable;

public class MajorManager extends MoocManager {
    /**
     * Returns a single overview and records which app it belongs to before storing it.
     */
    public static Observable<MajorOverview> getSpecialtyOverviewWithSave(final long appId) {
        // an appId of 0 asks the server for the default specialty
        return getBizApi().getSpecialtyOverview(appId == 0 ? null : Long.valueOf(appId)).map(BaseEntry::getDataThrowExceptionIfError).doOnNext(majorOverview -> {
            if (majorOverview != null) {
                if (appId != 0) {
                    majorOverview.setAppId(appId);
                } else {
                    // With appId 0 the overview takes the app id reported by getFirstAppId, so the
                    // stored row never keeps 0 when the server supplies one.
                    majorOverview.setAppId(majorOverview.getFirstAppId());
                }
                majorOverview.setUserId(AuthProvider.INSTANCE.getUserId());
                // The criteria filter on userId only, not appId, so the update targets the user's
                // overview regardless of which app was requested.
                ProviderCriteria criteria = new ProviderCriteria().addEq("userId", AuthProvider.INSTANCE.getUserId());
                new BaseModelDao(MajorOverview.class, criteria.getWhereClause(), criteria.getWhereParams()).update(majorOverview);
            }
        });
    }

    /**
     * Takes no appId; every organization gets the current user's id and the whole list is saved
     * with a userId-only criteria.
     */
    public static Observable<List<MajorOrganization>> getSpecialtyOrganization() {
        return getBizApi().getSpecialtyApps().map(BaseEntry::getDataThrowExceptionIfError).doOnNext(list -> {
            if (list != null) {
                for (MajorOrganization majorOrganization : list) {
                    majorOrganization.setUserId(AuthProvider.INSTANCE.getUserId());
                }
                ProviderCriteria criteria = new ProviderCriteria().addEq("userId", AuthProvider.INSTANCE.getUserId());
                new BaseModelDao(MajorOrganization.class, criteria.getWhereClause(), criteria.getWhereParams()).updateList(list);
            }
        });
    }

    /**
     * Scores are saved under both appId and userId.
     */
    public static Observable<List<MajorScores>> getSpecialtyScores(final long appId) {
        return getBizApi().getSpecialtyScores(appId).map(BaseEntry::getDataThrowExceptionIfError).doOnNext(list -> {
            if (list != null) {
                for (MajorScores majorScores : list) {
                    // With appId 0 each score keeps the appId it arrived with, while the criteria
                    // below still filter on the passed value 0.
                    if (appId != 0) {
                        majorScores.setAppId(appId);
                    }
                    majorScores.setUserId(AuthProvider.INSTANCE.getUserId());
                }
                ProviderCriteria criteria = new ProviderCriteria().addEq("appId", appId).addEq("userId", AuthProvider.INSTANCE.getUserId());
                new BaseModelDao(MajorScores.class, criteria.getWhereClause(), criteria.getWhereParams()).updateList(list);
            }
        });
    }

    /**
     * Unlike scores, certificates get the passed appId unconditionally, so a call with 0 stores 0
     * on every item.
     */
    public static Observable<List<MajorCertificates>> getSpecialtyCertificates(final long appId) {
        return getBizApi().getSpecialtyCertificates(appId).map(BaseEntry::getDataThrowExceptionIfError).doOnNext(list -> {
            if (list != null) {
                for (MajorCertificates majorCertificates : list) {
                    majorCertificates.setAppId(appId);
                    majorCertificates.setUserId(AuthProvider.INSTANCE.getUserId());
                }
                ProviderCriteria criteria = new ProviderCriteria().addEq("appId", appId).addEq("userId", AuthProvider.INSTANCE.getUserId());
                new BaseModelDao(MajorCertificates.class, criteria.getWhereClause(), criteria.getWhereParams()).updateList(list);
            }
        });
    }

    /**
     * Plans get only the user id stamped; the appId is used solely in the where clause, so items
     * keep whatever appId the server sent.
     */
    public static Observable<List<MajorPlancrafts>> getSpecialtyPlancrafts(final long appId) {
        return getBizApi().getSpecialtyPlancrafts(appId).map(BaseEntry::getDataThrowExceptionIfError).doOnNext(list -> {
            if (list != null) {
                for (MajorPlancrafts majorPlancrafts : list) {
                    majorPlancrafts.setUserId(AuthProvider.INSTANCE.getUserId());
                }
                ProviderCriteria criteria = new ProviderCriteria().addEq("appId", appId).addEq("userId", AuthProvider.INSTANCE.getUserId());
                new BaseModelDao(MajorPlancrafts.class, criteria.getWhereClause(), criteria.getWhereParams()).updateList(list);
            }
        });
    }
}
