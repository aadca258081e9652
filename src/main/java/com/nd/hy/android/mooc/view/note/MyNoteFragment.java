/*
 * Shows the signed-in user's notes as a paged list that can be filtered by course. Local rows come
 * from a restarted BasicListLoader that reports to onUpdate, while remote pages from
 * NoteManager.remoteNoteList are handed to the adapter and then trigger another local load. Both
 * paths share mCourseId, mPageIndex and mTotalCount. The header's filter button builds a course
 * list from stored NoteCourse rows, led by an "all" entry, and picking a course resets to page 0
 * and reloads. Event bus handlers open a note's detail, delete a note, or reload after changes.
 */
package com.nd.hy.android.mooc.view.note;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import butterknife.InjectView;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.Note;
import com.nd.hy.android.mooc.data.model.Note.NoteItem;
import com.nd.hy.android.mooc.data.model.NoteCourse;
import com.nd.hy.android.mooc.data.service.manager.NoteManager;
import com.nd.hy.android.mooc.util.UIUtils;
import com.nd.hy.android.mooc.view.main.MenuFragmentTag;
import com.nd.hy.android.mooc.view.main.SingleDialogFragment;
import com.nd.hy.android.mooc.view.note.course.CourseHeaderAdapter;
import com.nd.hy.android.mooc.view.note.course.HeaderQuickDialog;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MyNoteFragment extends BaseFragment implements IUpdateListener<List<NoteItem>>, OnRefreshListener, OnLoadMoreListener {

    @InjectView(R.id.sh_my_note_header) SimpleHeader mSimpleHeader;
    @InjectView(R.id.srlp_my_note) SwipeRefreshLayoutPlus mSrlMyNote;
    @InjectView(R.id.lv_my_note) ListView mLvMyNote;
    @InjectView(R.id.rl_loading) View mRlLoading;
    @InjectView(R.id.sv_empty) View mRlEmpty;

    View mLoadingMoreView;

	/**
	 * The id is static, so every instance uses the same one, and each restartLoader call on it
	 * replaces the previous local query.
	 */
	private static final int LOADER_ID = genLoaderId();
	/**
	 * "0" stands for all courses in both queries: the local selection compares it with '0', and
	 * the remote query parses it with Integer.valueOf, so it must stay numeric.
	 */
	private String mCourseId = "0";

    private NoteListCommonsAdapter<NoteItem> mNoteListAdapter;

    private CourseHeaderAdapter mCourseAdapter;
    private HeaderQuickDialog mHeaderQuickDialog;
    /**
     * Set to true when a remote request starts and back to false in completeRefreshing, on success
     * or failure.
     */
    private boolean mIsGetDataFormRemote;

    private static final int PAGE_SIZE = 20;
    private int mTotalCount;                        // 课程笔记列表总条目数
    private int mPageIndex;                         // 课程笔记列表请求索引数
    private String mUserId;                         // 用户ID

    /**
     * -1 means no course has been picked yet; a picked id is applied to the course adapter when
     * reloadData first creates it.
     */
    private int selectCourseId = -1;
    private String selectTitle = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_note;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData must run first because mUserId feeds every query, and initView must create the
        // adapter before any load callback uses it.
        initData();
        initView();
        loadLocalMyNote();
        // mPageIndex is 0 here after initData, so this first remote request also records
        // mTotalCount.
        loadRemoteMyNote(false);
        loadRemoteNoteCourse();
    }

    @Override
    public int[] getLoaderIds() {
        return new int[]{LOADER_ID};
    }

    /**
     * 加载远程课程笔记列表
     */
    private void loadRemoteNoteCourse() {
        // Both callbacks are empty, so nothing here uses the result; the filter list is read from
        // the local NoteCourse table in reloadData.
        bind(NoteManager.remoteNoteCourseList2(mUserId)).subscribe(new Action1<List<NoteCourse>>() {
            @Override
            public void call(List<NoteCourse> noteCourses) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    private void initView() {
        // 标题栏
        initHeader();
        
        // The footer is added before setAdapter because older ListView versions reject footers
        // added afterwards. The adapter's own count used in onLoadingMore does not include this
        // footer.
        mLoadingMoreView = mInflater.inflate(R.layout.include_loading_more, null, false);
        mLvMyNote.addFooterView(mLoadingMoreView);
        
        mLvMyNote.setEmptyView(mRlEmpty);
        // 笔记列表
		mNoteListAdapter = new NoteListCommonsAdapter<>(getActivity(), new ArrayList<NoteItem>());
		mLvMyNote.setAdapter(mNoteListAdapter);
		
		// 刷新圈颜色
        mSrlMyNote.setColorSchemeResources(R.color.pull_refresh_color_1, R.color.pull_refresh_color_2);
        mSrlMyNote.setOnLoadMoreListener(this);
        mSrlMyNote.setOnRefreshListener(this);

    }

    private void initHeader() {
        mSimpleHeader.bindBackAction(this, R.drawable.ic_header_back_selector);
        // INVISIBLE rather than GONE keeps the back icon's space on tablets, so the centred title
        // does not shift.
        mSimpleHeader.getLeftView().setVisibility(mTablet ? View.INVISIBLE : View.VISIBLE);
        mSimpleHeader.setCenterText(getString(R.string.main_my_note));
        mSimpleHeader.bindRightView(R.drawable.btn_filter_selector, getString(R.string.note_filter), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // reloadData runs first so the course adapter exists and holds current rows before
                // the dialog is built around it.
                reloadData();
                showCourseListView();
            }
        });

    }

    // 初始化数据
    private void initData() {
        mUserId = String.valueOf(AuthProvider.INSTANCE.getUserId());
        mPageIndex = 0;
    }

    @Override
    public void onRefresh() {
        // Restarting at page 0 makes the response refresh mTotalCount as well.
        mPageIndex = 0;
        loadRemoteMyNote(true);
    }

    @Override
    public void onLoadingMore() {

        // More is fetched only while the server total exceeds what the adapter holds. Example:
        // total 45, loaded 40, so page 40 / 20 = 2 is requested.
        if (mTotalCount > mNoteListAdapter.getCount()) {
        	mLoadingMoreView.setVisibility(View.VISIBLE);
            // Integer division means a partly filled last page is requested again. Example: 45
            // loaded gives page 2 again.
            mPageIndex = mNoteListAdapter.getCount() / PAGE_SIZE;

            // The Handler binds to the calling thread's looper, here the UI thread, and the remote
            // load starts 600 ms later.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadRemoteMyNote(true);
                }
            }, 600);

        } else {
        	// Nothing is left to load, so the load-more indicator is stopped at once.
        	mSrlMyNote.setLoadingMore(false);
        }

    }

    private void loadRemoteMyNote(boolean isShowErrorMessage) {
        mIsGetDataFormRemote = true;

        // 构造查询条件
        NoteItem itemQuery = new NoteItem();
        itemQuery.setUserId(mUserId);
        itemQuery.setCourseId(Integer.valueOf(mCourseId)); // courseId：默认课程ID为0，即查询全部
        bind(NoteManager.remoteNoteList(itemQuery, mPageIndex, PAGE_SIZE, false))
            .subscribe(new Action1<Note>() {
				@Override
				public void call(Note note) {
					// The response can arrive after the fragment is detached; touching views or
					// the loader manager then would fail, so the result is dropped.
					if (isAdded()) {
                        if (mPageIndex == 0) {
                            // The total is taken only from the first page, so refreshes and course
                            // changes must reset mPageIndex to 0 first.
                            mTotalCount = note.getTotalRecordCount();                       // 课程笔记总条数
                        }
						// Gives this page to the adapter, then restarts the local loader, whose
						// onUpdate sets the adapter data again from the database.
						mNoteListAdapter.setData(note.getNoteItems());
						mNoteListAdapter.notifyDataSetChanged();
						loadLocalMyNote();
                        completeRefreshing();
					}
				}
			}, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (isAdded()) {
                        // On failure, stored notes are still shown and every progress indicator is
                        // stopped.
                        loadLocalMyNote();
                        completeRefreshing();
                    }
                }
            });
    }

    /**
     * Clears pull and load-more spinners, hides the footer, and hides the full-screen loading view
     * shown when a course is picked.
     */
    private void completeRefreshing() {
        mSrlMyNote.setRefreshing(false);
        mSrlMyNote.setLoadingMore(false);
        mLoadingMoreView.setVisibility(View.INVISIBLE);
        mIsGetDataFormRemote = false;
        mRlLoading.setVisibility(View.GONE);
    }

    @Override
    public void onUpdate(List<NoteItem> result) {
        // The loader may report before initView has built the adapter, or with no result; both
        // cases are skipped.
        if (mNoteListAdapter == null || result == null) {
            return;
        }

        mNoteListAdapter.setData(result);
        mNoteListAdapter.notifyDataSetChanged();
    }

    private void reloadData() {
        List<NoteCourse> courseNotes = new Select().from(NoteCourse.class)
            .where("userId = " + String.valueOf(AuthProvider.INSTANCE.getUserId())).execute();
        // With no stored courses, null is passed on to the course adapter instead of an empty
        // list.
        if (courseNotes == null || courseNotes.isEmpty()) {
            courseNotes = null;
        } else {
            int totalNodeCount = 0;
            // The extra slot holds the "all" entry inserted at the front.
            ArrayList<NoteCourse> mCourseList = new ArrayList<NoteCourse>(courseNotes.size() + 1);
            for (NoteCourse courseNote : courseNotes) {
                // The "all" entry's count is the sum of every course's note count. Example:
                // courses with 3 and 5 notes give 8.
                totalNodeCount += courseNote.getNoteCount();
            }

            appendCourseItemAll(mCourseList, totalNodeCount);
            mCourseList.addAll(courseNotes);

            courseNotes = mCourseList;
        }

        // The adapter is created only once, so the saved selection is applied only then; later
        // picks update it in the item click listener.
        if (mCourseAdapter == null) {
            mCourseAdapter = new CourseHeaderAdapter(getActivity());
            if (selectCourseId != -1) {
                mCourseAdapter.setSelectedCourse(selectCourseId);
            }
        }
        this.mCourseAdapter.notifyDataSetChanged(courseNotes);
    }

    private void appendCourseItemAll(List<NoteCourse> noteCourses, int NodeCount) {
        int position = 0;
        NoteCourse noCourse = new NoteCourse();
        // Course id 0 matches the "0" default of mCourseId, so picking this entry queries every
        // course.
        noCourse.setCourseId(0);
        noCourse.setCourseName(UIUtils.getStringById(R.string.course_all));
        noCourse.setNoteCount(NodeCount);
        noteCourses.add(position, noCourse);
    }

    private void showCourseListView() {

        // Works as a toggle: if the dialog is open, the call closes it and drops the reference
        // instead of opening another.
        if (mHeaderQuickDialog != null && mHeaderQuickDialog.isShowing()) {
            mHeaderQuickDialog.dismiss();
            mHeaderQuickDialog = null;
        } else {

            mHeaderQuickDialog = new HeaderQuickDialog(getActivity(), R.style.HeaderQuickDialog, mCourseAdapter, mOnItemClickListener);
            mHeaderQuickDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            mHeaderQuickDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });

            // On a tablet in landscape, the dialog is sized to this fragment's measured width and
            // to the value the code takes as screen height.
            if (AndroidUtil.isTabletDevice(getActivity()) && AndroidUtil.isLandscapeOrientation(getActivity())) {
                int width = getView().getMeasuredWidth();
                int height = AndroidUtil.getScreenDimention(getActivity())[1];
                mHeaderQuickDialog.showDialog(width, height);
            } else {
                mHeaderQuickDialog.showDialog();
            }
        }
    }

    /**
     * 加载本地课程笔记信息
     */
    private void loadLocalMyNote() {
        Log.d("xls", "loadLocalMyNote");
		// '0' = ? is true when the course id is "0", so all of the user's notes match. Example:
		// "12" matches only courseId 12.
		String sInWhere = "(courseId=? OR '0' = ?) AND userId=?";
		String[] sInWhereValue = new String[] {String.valueOf(mCourseId), String.valueOf(mCourseId), mUserId};
		getLoaderManager().restartLoader(LOADER_ID, null, new BasicListLoader<NoteItem>(NoteItem.class, this).setSelection(sInWhere, sInWhereValue));
	}

    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The loading overlay stays up until completeRefreshing hides it after the remote
            // reply.
            mRlLoading.setVisibility(View.VISIBLE);

            // Relies on each row's tag being a CourseHeaderAdapter.ViewHolder, as set by the
            // course adapter.
            CourseHeaderAdapter.ViewHolder holder = (CourseHeaderAdapter.ViewHolder) view.getTag();
            selectTitle = holder.getTitle();
            mSimpleHeader.setCenterText(selectTitle);

            selectCourseId = holder.getCourseId();
            mCourseAdapter.setSelectedCourse(selectCourseId);
            onCourseSelectedChanged(holder.getCourseInfo());

            // The dialog is open at this point, so this call dismisses it.
            showCourseListView();
        }
    };


    private void onCourseSelectedChanged(NoteCourse selectedCourse) {
        // The filtered local rows load first for immediate display; the page is then reset so the
        // remote reply also refreshes the total.
        mCourseId = String.valueOf(selectedCourse.getCourseId());
        loadLocalMyNote();
        mPageIndex = 0;
        loadRemoteMyNote(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("xls", "onCreate");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("xls", "onViewCreated");
    }

    /**
     * 收到点击“笔记列表”中的“一个笔记项”的事件，显示笔记内容
     */
    @ReceiveEvents(name = "noteItemSelected")
    private void onNoteItemSelected(NoteItem noteItem) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", noteItem);
        bundle.putSerializable("noteDetailType", 1);
        // On tablets the detail replaces the shared container and goes on the back stack; on
        // phones it opens as a dialog in the child fragment manager.
        if (mTablet) {
            Fragment fragment = NoteDetailFragment.newInstance(bundle);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_fragment_container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            SingleDialogFragment.start(getChildFragmentManager(), MenuFragmentTag.NoteDetailFragment, bundle);
        }
    }

    /**
     * 收到删除笔记的事件，删除远程笔记
     */
    @ReceiveEvents(name = "noteItemDeleted")
    private void onNoteItemDeleted(NoteItem item) {
        if (item != null) {
            // Both the success and failure callbacks are empty; the list is reloaded by the
            // no-argument handler also registered under "noteItemDeleted".
            bind(NoteManager.delete(String.valueOf(item.getNoteId()))).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }

    /**
     * 收到笔记更新的事件，重新加载远程笔记
     */
    @ReceiveEvents(name = "myNoteItemUpdate")
    private void myNoteItemUpdate() {
        // The sticky event is cleared first so it is not delivered again to a later subscriber.
        EventBus.clearStickyEvents("myNoteItemUpdate");
        loadRemoteMyNote(true);
    }

    /**
     * 笔记删除后从第一页重新加载远程笔记
     */
    @ReceiveEvents(name = "noteItemDeleted")
    private void onNoteItemDeleted() {
        // Returns to page 0 so the reloaded list and total reflect the deletion.
        mPageIndex = 0;
        loadRemoteMyNote(true);
        EventBus.clearStickyEvents("noteItemDeleted");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("xls", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("xls", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("xls", "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("xls", "onDetach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("xls", "onDestroyView");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the loads from afterCreate on every resume. mPageIndex is not reset here, so the
        // remote request uses whatever page was last set.
        loadLocalMyNote();
        loadRemoteMyNote(false);
        loadRemoteNoteCourse();
        Log.d("xls", "onResume");
    }
}
