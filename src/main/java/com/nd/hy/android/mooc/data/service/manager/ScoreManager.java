/*
 * Loads score lists from the business API and caches them. The work is wrapped in
 * Observable.defer, so the request runs only on subscription and runs again for each subscriber.
 * save builds the cache key from user, institution, term and course type and writes through
 * BaseModelDao, matched on that cacheId.
 */
package com.nd.hy.android.mooc.data.service.manager;

import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.base.BaseModelDao;
import com.nd.hy.android.mooc.data.model.BaseEntry;
import com.nd.hy.android.mooc.data.model.Organization;
import com.nd.hy.android.mooc.data.model.ProfessionalScoreList;

import java.util.List;

import rx.Observable;

/**
 * 成绩
 */
public class ScoreManager extends MoocManager {

    /**
     * 获取成绩列表并按 (用户, 机构, 学期, 课程类型) 缓存.
     * 未指定机构时(首次进入), 结果同时作为第一个机构的基础记录 (用户, 机构, 0, 0) 缓存,
     * 成绩页按机构读取缓存时以它判断是否有成绩.
     *
     * @param appId  机构id, 为null时由服务端取默认
     * @param termId 学期id, 为null时为全部学期
     * @param type   课程类型: 0 全部, 1 公共课, 2 专业课
     */
    public static Observable<ProfessionalScoreList> getHasScoreProfessionalScoreListWithSave(final Integer appId, final Long termId, final int type) {
        return Observable.defer(() -> {
            BaseEntry<ProfessionalScoreList> entry = getBizApi().getProfessionalScoreList(appId, termId, type);
            // Throws on an error response; inside defer this reaches the subscriber as onError and
            // nothing is cached.
            ProfessionalScoreList scoreList = entry.getDataThrowExceptionIfError();
            if (scoreList != null) {
                long userId = AuthProvider.INSTANCE.getUserId();
                save(scoreList, userId, appId, termId, type);

                List<Organization> organizations = scoreList.getOrganizationList();
                if (appId == null && organizations != null && !organizations.isEmpty()) {
                    // A copy is saved rather than the same object, because save rewrites the
                    // cacheId of whatever list it is given. Example: with appId null and a first
                    // organization of 12, the response is stored under user, null, termId, type
                    // and again under user, 12, null, 0.
                    ProfessionalScoreList base = new ProfessionalScoreList();
                    base.setBasicInfo(scoreList.getBasicInfo());
                    base.setOrganizationList(organizations);
                    base.setTermInfoList(scoreList.getTermInfoList());
                    base.setScoreInfoList(scoreList.getScoreInfoList());
                    save(base, userId, organizations.get(0).getAppId(), null, 0);
                }
            }
            // Emits the list with the cacheId of the first save, or null when the server sent no
            // data.
            return Observable.just(scoreList);
        });
    }

    private static void save(ProfessionalScoreList scoreList, long userId, Integer appId, Long termId, int type) {
        // Must come first, because the next line passes the resulting cacheId as the where
        // argument.
        scoreList.setCacheId(userId, appId, termId, type);
        new BaseModelDao<>(ProfessionalScoreList.class, "cacheId = ?", scoreList.getCacheId()).update(scoreList);
    }
}
