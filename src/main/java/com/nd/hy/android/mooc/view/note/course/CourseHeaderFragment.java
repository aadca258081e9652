/*
 * Shows a header whose title names the chosen course; its right button opens a HeaderQuickDialog
 * that lists the user's courses. Course rows come from a database loader: onUpdate puts an "all"
 * entry carrying the summed note count in front and hands the list to a single CourseHeaderAdapter
 * that every dialog instance shares. Picking a row updates the title, the adapter's selection and
 * this fragment's fields. It also posts the chosen NoteCourse on the EventBus under the event name
 * passed as the "message" argument, then closes the dialog. The dialog is rebuilt on each opening,
 * and the fragment's root view listens for Back to close it.
 */
package com.nd.hy.android.mooc.view.note.course;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.NoteCourse;
import com.nd.hy.android.mooc.data.model.User;
import com.nd.hy.android.mooc.data.service.manager.NoteManager;
import com.nd.hy.android.mooc.util.UIUtils;
import com.nd.hy.android.mooc.view.base.ISubFragmentListener;

import java.util.ArrayList;
import java.util.List;

public class CourseHeaderFragment extends BaseFragment implements IUpdateListener<List<NoteCourse>>, ISubFragmentListener {
    static final String TAG = CourseHeaderFragment.class.getName();

    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.tv_select_label)
    TextView mTvSelectLabel;
    @InjectView(R.id.iv_header_left)
    ImageButton mIvHeaderLeft;
    @InjectView(R.id.iv_header_right)
    ImageButton mIvHeaderRight;

    private HeaderQuickDialog mHeaderQuickDialog;
    private CourseHeaderAdapter mCourseAdapter;

    private int mLoaderId;
    /**
     * Event name read from the "message" argument in onActivityCreated; it is the EventBus key for
     * selection changes.
     */
    private String mCourseIdChangedEvent;

    /**
     * Last picked course id and title. afterCreate reapplies them when the view is rebuilt while
     * this instance lives on.
     */
    private int selectCourseId = -1;
    private String selectTitle = null;

    public static CourseHeaderFragment newInstance(String message) {
        CourseHeaderFragment courseFragment = new CourseHeaderFragment();

        Bundle args = new Bundle();
        args.putString("message", message);
        courseFragment.setArguments(args);

        return courseFragment;
    }

    /**
     * The "tag" argument is the header title shown until a course is picked.
     */
    public static CourseHeaderFragment newInstance(String title, String message) {
        CourseHeaderFragment courseFragment = new CourseHeaderFragment();

        Bundle args = new Bundle();
        args.putString("tag", title);
        args.putString("message", message);
        courseFragment.setArguments(args);

        return courseFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_course_header;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // A new loader id is generated on each view creation, and getLoaderIds reports it.
        mLoaderId = genLoaderId();
        if (selectTitle == null) {
            String title = getArguments().getString("tag");
            mTvTitle.setText(title);
        } else {
            mTvTitle.setText(selectTitle);
        }
        mCourseAdapter = new CourseHeaderAdapter(getActivity());
        if (selectCourseId != -1) {
            mCourseAdapter.setSelectedCourse(selectCourseId);
        }
        mIvHeaderRight.setOnClickListener(onFilterClickListener);
        mIvHeaderLeft.setOnClickListener(onCancelClickListener);
        // On tablet landscape the left button, which triggers the activity's back handling, is
        // hidden.
        if (isTabletMode()) {
            mIvHeaderLeft.setVisibility(View.GONE);
        }
        loadDataFromDB();

        // Fetches the course list from the server for the current user. Both handlers are empty,
        // so the adapter receives rows only through onUpdate.
        bind(NoteManager.remoteNoteCourseList2(String.valueOf(AuthProvider.INSTANCE.getUserId())))
            .subscribe(courses -> {
            }, throwable -> {
            });
    }

    private void loadDataFromDB() {
        // Restarting replaces any earlier loader with this id. Rows are filtered by the stored
        // current user's id, while reload filters by the id from AuthProvider.
        if (isAdded()) {
            getLoaderManager().restartLoader(mLoaderId, null,
                    new BasicListLoader<>(NoteCourse.class, this)
                            .setSelection("userId = ?", new String[]{String.valueOf(User.loadCurrentUserInfo().getId())}));
        }
    }

    private void setSelectedMode(boolean isSelectedMode) {
    }

    /**
     * Makes the root view focusable and focused so it receives key events. Back is consumed only
     * while the dialog is showing, in which case it closes the dialog; otherwise it passes on.
     */
    private void setBackPressedListener(View view) {
        if (view != null) {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && isExpanded()) {
                        showCourseListView(false);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public boolean isExpanded() {
        return (mHeaderQuickDialog != null && mHeaderQuickDialog.isShowing());
    }

    public void requestFocus() {
        setBackPressedListener(getView());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recoverData();
    }

    private void recoverData() {
        mCourseIdChangedEvent = getArguments().getString("message");
    }

    private void onCourseSelectedChanged(NoteCourse noteCourse) {
        EventBus.postEvent(mCourseIdChangedEvent, noteCourse);
    }

    /**
     * Toggles the dialog. If one is showing, it is dismissed and the reference is dropped;
     * otherwise a new one is built around the shared adapter and the item-click listener. The
     * selectable flag is only passed to setSelectedMode.
     */
    private void showCourseListView(boolean selectable) {
        setSelectedMode(selectable);
        setBackPressedListener(getView());
        // dismiss dialog
        boolean isExpanded = mHeaderQuickDialog != null && mHeaderQuickDialog.isShowing();
        if (isExpanded) {
            mHeaderQuickDialog.dismiss();
            mHeaderQuickDialog = null;
        } else {
            mHeaderQuickDialog = new HeaderQuickDialog(getActivity(), R.style.HeaderQuickDialog, mCourseAdapter, mOnItemClickListener);
            mHeaderQuickDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    setSelectedMode(false);
                }
            });
            mHeaderQuickDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setSelectedMode(false);
                }
            });
            // On tablet landscape the dialog takes the fragment view's measured width and the
            // screen height (index 1 of the screen dimensions), pinned top-right. Elsewhere it
            // fills the window.
            if (AndroidUtil.isTabletDevice(getActivity())
                    && AndroidUtil.isLandscapeOrientation(getActivity())) {
                int width = getView().getMeasuredWidth();
                int height = AndroidUtil.getScreenDimention(getActivity())[1];
                mHeaderQuickDialog.showDialog(width, height);
            } else {
                mHeaderQuickDialog.showDialog();
            }
        }
    }

    @Override
    public int[] getLoaderIds() {
        return new int[]{mLoaderId};
    }

    /**
     * Restarts the loader under the current id, so onUpdate runs again with fresh rows. It is
     * called on resume and before each opening of the dialog.
     */
    public void reload() {
        getLoaderManager().restartLoader(mLoaderId, null,
                new BasicListLoader<NoteCourse>(NoteCourse.class, this)
                        .setSelection("userId = ?", new String[]{String.valueOf(AuthProvider.INSTANCE.getUserId())}));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the event name under "message", the same key that recoverData reads from the
        // arguments.
        outState.putSerializable("message", mCourseIdChangedEvent);
    }

    @Override
    public void onResumeFg() {
        reload();
    }

    public View getRightButton() {
        return mIvHeaderRight;
    }

    public TextView getCenterTextView() {
        return mTvTitle;
    }

    private View.OnClickListener onFilterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reload();
            // showDialog
            showCourseListView(true);
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        /**
         * 点击课程列表对应的项的事件方法
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The tag is the ViewHolder set in CourseHeaderAdapter.getView, so the title and id
            // come from what that row shows; the title may carry the spec-and-grade suffix.
            CourseHeaderAdapter.ViewHolder holder = (CourseHeaderAdapter.ViewHolder) view.getTag();
            selectTitle = holder.getTitle();
            mTvTitle.setText(selectTitle);

            // For the "all" entry the id is 0, the same id the adapter selects by default.
            selectCourseId = holder.getCourseId();
            mCourseAdapter.setSelectedCourse(selectCourseId);

            onCourseSelectedChanged(holder.getCourseInfo());
            // The dialog is still showing here, since it forwards the click before dismissing
            // itself, so the toggle dismisses it and clears mHeaderQuickDialog.
            showCourseListView(false);
        }
    };

    @Override
    public void onUpdate(List<NoteCourse> noteCourseList) {
        List<NoteCourse> noteCourseModels = null;
        if (noteCourseList != null && !noteCourseList.isEmpty()) {
            noteCourseModels = new ArrayList<>(noteCourseList.size() + 1);
            int totalCount = 0;
            for (NoteCourse course : noteCourseList) {
                totalCount += course.getNoteCount();
            }
            appendCourseItemAll(noteCourseModels, totalCount);
            noteCourseModels.addAll(noteCourseList);
        }

        mCourseAdapter.notifyDataSetChanged(noteCourseModels);
    }

    private void appendCourseItemAll(List<NoteCourse> courses, int totalCount) {
        // Inserted at index 0 with id 0, so it heads the list and is the entry the adapter selects
        // on first load.
        int position = 0;
        NoteCourse course = new NoteCourse();
        course.setCourseId(0);
        course.setCourseName(UIUtils.getStringById(R.string.course_all));
        course.setNoteCount(totalCount);

        courses.add(position, course);
    }

    private boolean isTabletMode() {
        return AndroidUtil.isTabletDevice(getActivity())
                && AndroidUtil.isLandscapeOrientation(getActivity());
    }

    private View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }
    };
}
