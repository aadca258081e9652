/*
 * Gives subclasses getBizApi, fetching the BizProtocol from the BizClient singleton on every call.
 */
package com.nd.hy.android.mooc.data.service.manager;

import com.nd.hy.android.mooc.data.service.api.BizClient;
import com.nd.hy.android.mooc.data.service.api.BizProtocol;

public class MoocManager {
    protected static BizProtocol getBizApi() {
        return BizClient.INSTANCE.getApi();
    }
}
