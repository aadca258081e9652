/*
 * Resolves the download address for a document resource. The repository's extra data is parsed as
 * JSON into course and resource ids, and the document info is fetched through the resource
 * manager. The first listed address becomes the single resource handed to the download framework.
 * A parse or I/O failure is only printed and leaves the info null, so it ends in the same business
 * error as an unconfigured resource.
 */
package com.nd.hy.android.mooc.view.download.repository;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.mooc.data.exception.BizException;
import com.nd.hy.android.mooc.data.model.DocInfoEntry;
import com.nd.hy.android.mooc.data.model.DownItemInfo;
import com.nd.hy.android.mooc.data.service.manager.ResourceManager;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class DownloadDocumentRepositoryHandler extends AbsRepositoryHandler {
    public static final String TAG = DownloadDocumentRepositoryHandler.class.getSimpleName();

    @Override
    public ResourceCreator query(ResourceRepository resourceRepository, long shouldFilterByFreeSize) throws BizException {
        ResourceCreator resourceCreator = ResourceCreator.creator();

        DocInfoEntry docUrl = null;

        try {
            DownItemInfo downItemInfo = ObjectMapperUtils.getMapperInstance().readValue(resourceRepository.getExtraData(), DownItemInfo.class);

            docUrl = ResourceManager.getDocUrl(String.valueOf(downItemInfo.courseId), String.valueOf(downItemInfo.resourceId));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (docUrl == null) {
            throw new BizException("未配置该资源");
        }
        List<String> url = docUrl.getUrl();
        // An empty list is rejected here, so the iterator below always yields at least one
        // address.
        if (url == null || url.size() <= 0) {
            throw new BizException("未配置该资源");
        }

        Iterator<String> iterator = url.iterator();
        // only the first url is downloaded
        if (iterator.hasNext()) {
            resourceCreator.addResource(iterator.next(), null);
        }

        return resourceCreator;
    }
}
