/*
 * Hosts one content fragment chosen by a MenuFragmentTag carried in the launch intent. The static
 * start methods copy the caller's extras and the tag into a fresh Bundle. afterCreate reads the
 * tag back and picks a window animation. bindView then asks ModuleFragmentGenerator for the
 * fragment, passes it the same extras and places it in the container.
 */
package com.nd.hy.android.mooc.view.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.base.BaseActivity;

/**
 * 显示单个Fragment的Activity
 * 
 */
public class SingleFragmentActivity extends BaseActivity {
    private static final String KEY_TAG = "tag";
    private MenuFragmentTag fragmentTag;

    /**
     * 打开Activity
     * @param ctx 上下文
     * @param tag 目标Fragment对应的Tag,{@link MenuFragmentTag}
     */
    public static void start(Context ctx, MenuFragmentTag tag) {
        start(ctx, tag, null);
    }

    /**
     * 打开Activity
     * @param ctx 上下文
     * @param tag 目标Fragment对应的Tag,{@link MenuFragmentTag}
     * @param bundle 数据
     */
    public static void start(Context ctx, MenuFragmentTag tag, Bundle bundle) {
        Intent intent = new Intent(ctx, SingleFragmentActivity.class);
        // A new Bundle is filled, so the caller's bundle is not changed. The tag is written last,
        // so a caller entry under the key "tag" is overwritten.
        Bundle data = new Bundle();
        if (bundle != null) {
            data.putAll(bundle);
        }
        data.putSerializable(KEY_TAG, tag);
        intent.putExtras(data);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // Relies on the extras written by start; the same extras are later handed to the created
        // fragment in bindView.
        fragmentTag = (MenuFragmentTag) getIntent().getExtras().getSerializable(KEY_TAG);
        // 设定启动动画
        if (MenuFragmentTag.DownloadExercisePrepareFragment == fragmentTag) {
            getWindow().setWindowAnimations(R.style.NoAnimSingleFragmentActivity);
        } else {
            getWindow().setWindowAnimations(R.style.DialogAnimFromRight);
        }
        bindView(bundle);
    }

    protected void bindView(Bundle savedInstanceState) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.vg_container_content,
                ModuleFragmentGenerator.getTargetFragment(fragmentTag, getIntent().getExtras()));
        transaction.commit();

        // 透明背景 关闭此Activity
        View transparentBg = findViewById(R.id.v_outside);
        if (transparentBg != null) {
            transparentBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the outside view, when the layout has one, acts like the back key.
                    onBackPressed();
                }
            });
        }
    }
}
