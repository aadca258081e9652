/*
 * Dialog that presents the rows of a CourseHeaderAdapter in a ListView under a title and a close
 * button. A row click updates the title, tints the row, forwards the click to the caller's
 * listener and dismisses the dialog; the close button and the top area also dismiss it. When
 * scrolling stops, the first visible position is stored in the adapter, and each show method
 * scrolls back to it, so a newly built dialog reopens where the last one stopped.
 */
package com.nd.hy.android.mooc.view.note.course;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.mooc.R;

public class HeaderQuickDialog extends AlertDialog {

    private Context mContext;

    private ListView mListView;

    private TextView tvTitle;
    private Button btnClose;

    private View mVTopTranView; // 顶部占位view

    private CourseHeaderAdapter mCourseHeaderAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public HeaderQuickDialog(Context context, int theme, CourseHeaderAdapter adapter, AdapterView.OnItemClickListener onItemClickListener) {
        super(context, theme);
        mContext = context;
        mCourseHeaderAdapter = adapter;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.quick_dialog);

        mVTopTranView = findViewById(R.id.rl_top);
        mListView = (ListView) findViewById(R.id.lv_courses);
        mListView.setAdapter(mCourseHeaderAdapter);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The title is set only when a course is selected; otherwise the layout's own text stays.
        if (mCourseHeaderAdapter.getSelectedCourseId() != -1) {
            tvTitle.setText(mCourseHeaderAdapter.getSelectedCourseTitle());
        }
        btnClose = (Button) findViewById(R.id.iv_header_left);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The forwarded listener changes the adapter's selection only afterwards, so this
                // reads the title of the selection that held before the click.
                tvTitle.setText(mCourseHeaderAdapter.getSelectedCourseTitle());

                // 选择课程的背景色
                view.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e5));

                // The click is forwarded before dismiss, so the caller's listener still sees the
                // dialog as showing.
                mOnItemClickListener.onItemClick(parent, view, position, id);
                dismiss();
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // 滑动停止时记录当前滑动到的position
                    mCourseHeaderAdapter.setScrollPosition(mListView.getFirstVisiblePosition());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mVTopTranView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Deprecated
    public void show(View anchor) {
        int[] location = new int[2];
        int[] winDimen = AndroidUtil.getScreenDimention(mContext);
        anchor.getLocationOnScreen(location);

        Window win = getWindow();

        // New layout params put the window at x 0, y 0. With top gravity and the full screen width
        // and height set after show(), the dialog covers the screen.
        WindowManager.LayoutParams wlpDefault = new WindowManager.LayoutParams();
        wlpDefault.x = 0;
        wlpDefault.y = 0;

        // 窗口最终参数
        win.setAttributes(wlpDefault);
        win.setGravity(Gravity.TOP);
        setCanceledOnTouchOutside(true);
        show();
        int totalHeight = winDimen[1];
        win.setLayout(winDimen[0], totalHeight);

        mListView.setSelection(mCourseHeaderAdapter.getScrolllPosition());
    }

    public void showDialog() {
        setCanceledOnTouchOutside(true);
        // show() runs onCreate on first use, so mListView exists only after this call. setLayout
        // and setSelection therefore come after it.
        show();
        Window win = getWindow();
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        mListView.setSelection(mCourseHeaderAdapter.getScrolllPosition());
    }


    public void showDialog(int width, int height) {
        setCanceledOnTouchOutside(true);
        show();
        Window win = getWindow();
        win.setLayout(width, height);
        // Uses the caller's size, pinned to the top-right corner. The fragment passes its own
        // width and the screen height.
        win.setGravity(Gravity.TOP|Gravity.RIGHT);
        mListView.setSelection(mCourseHeaderAdapter.getScrolllPosition());
    }
}
