/*
 * Hosts the detail page for one pushed message. start puts the MessageDetail into the intent. On
 * first creation, afterCreate picks the detail fragment by message type and places it in
 * vg_container_content, passing along all the intent extras so the fragment can read the same
 * message. On recreation afterCreate returns early, because the fragment manager restores the
 * existing fragment and adding another would duplicate it.
 */
package com.nd.hy.android.mooc.view.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.MessageDetail;
import com.nd.hy.android.mooc.view.base.BaseActivity;
import com.nd.hy.android.mooc.view.main.MenuFragmentTag;
import com.nd.hy.android.mooc.view.main.ModuleFragmentGenerator;

/**
 * 显示推送来的一条消息（课程消息或通知、反馈、讨论消息），详情页关闭时结束
 */
public class MsgPushActivity extends BaseActivity {

    private static final String KEY_MESSAGE = "message";

    public static void start(Context context, MessageDetail messageDetail) {
        Intent intent = new Intent(context, MsgPushActivity.class);
        intent.putExtra(KEY_MESSAGE, messageDetail);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }
        MessageDetail messageDetail = (MessageDetail) getIntent().getSerializableExtra(KEY_MESSAGE);
        // Type 4 opens MsgCourseDetailFragment; every other type opens MsgDetailFragment.
        MenuFragmentTag tag = messageDetail.getType() == 4
                ? MenuFragmentTag.MsgCourseDetailFragment
                : MenuFragmentTag.MsgDetailFragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.vg_container_content, ModuleFragmentGenerator.getTargetFragment(tag, getIntent().getExtras()))
                .commit();
    }
}
