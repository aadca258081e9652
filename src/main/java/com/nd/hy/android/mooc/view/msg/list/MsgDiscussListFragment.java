/*
 * Discussion message list that uses type code 1 for both fetching and loader filtering, and
 * fetches again on refreshDiscussMessage.
 */
package com.nd.hy.android.mooc.view.msg.list;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.mooc.data.model.Message;
import com.nd.hy.android.mooc.data.service.manager.MsgManager;

import rx.Observable;

public class MsgDiscussListFragment extends BaseMsgListFragment {


    @Override
    protected Observable<Message> getMsgListAction(int pageNo, int pageSize) {
        return bind(MsgManager.getMsgList(pageNo, pageSize, 1));
    }

    @Override
    protected int getMsgType() {
        return 1;
    }

    @ReceiveEvents(name = "refreshDiscussMessage")
    private void refreshData() {
        // Keeps the current page number, so after load-more it fetches that page again, not page
        // 0.
        remoteData();
    }
}
