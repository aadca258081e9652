/*
 * Shows the notes of one course, narrowed to a resource while one is open, fetched from
 * NoteManager.remoteNoteList in pages of 20. Page 0 replaces the shared noteList, and later pages
 * append to it; the adapter renders that same list. Pull-to-refresh, load-more and bus events
 * (resource opened or closed, note added or deleted) set mPageIndex and call getRemoteData. Every
 * result or error ends in refreshComplete, which stops all progress indicators. The fragment also
 * works with a nested scroll parent: it reports when its list is at the top and allows swipe
 * refresh only while the parent is at its bottom.
 */
package com.nd.hy.android.mooc.view.note;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.model.CourseDetail;
import com.nd.hy.android.mooc.data.model.Note;
import com.nd.hy.android.mooc.data.service.manager.NoteManager;
import com.nd.hy.android.mooc.view.course.study.IPageCurrent;
import com.nd.hy.android.mooc.view.main.MenuFragmentTag;
import com.nd.hy.android.mooc.view.main.SingleDialogFragment;
import com.nd.hy.android.mooc.view.util.ViewUtil;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus;
import com.nd.hy.android.mooc.view.widget.nested.MyNestedScrollChild;
import com.nd.hy.android.mooc.view.widget.nested.MyNestedScrollParent;
import com.nd.hy.android.mooc.view.wrapper.CatalogWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ResNoteFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayoutPlus.OnLoadMoreListener, MyNestedScrollChild {
    private static final String COURSE_DETAIL = "courseDetail";
    /**
     * Page size sent to the server; onLoadingMore also divides the row count by it to pick the
     * next page.
     */
    private static final int PAGE_SIZE = 20;
    private int mCourseId;
    /**
     * Owned here and shared by reference with resNoteListAdapter, so changes show after
     * notifyDataSetChanged.
     */
    private List<Note.NoteItem> noteList;
    private ResNoteListAdapter resNoteListAdapter;

    @InjectView(R.id.srl_res_note)
    SwipeRefreshLayoutPlus mSrlResNote;

    @InjectView(R.id.lv_res_note)
    ListView mLvResNote;
    @InjectView(R.id.btn_add_discuss)
    Button btnAddDiscuss;

    /**
     * Non-null only while a resource is open; it narrows both the fetch and the note that the add
     * dialog creates.
     */
    private CatalogWrapper resWrapper;
    @InjectView(R.id.rl_loading)
    View mRlLoading;
    @InjectView(R.id.sv_empty)
    View mRlEmpty;

    View mLoadingMoreView;//分页的footerview
    /**
     * Server-reported total, compared with the adapter count to decide whether more pages exist.
     */
    private int mTotalCount;
    private int mPageIndex;
    private MyNestedScrollParent mMyNestedScrollParent;
    /**
     * 用于判断当前选中的页面
     */
    private IPageCurrent mIPageCurrent;

    @Restore(COURSE_DETAIL)
    private CourseDetail courseDetail;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_res_note;
    }

    /**
     * The course travels as a Serializable argument, so it survives fragment re-creation.
     */
    public static ResNoteFragment newInstance( CourseDetail courseDetail){
        ResNoteFragment resNoteFragment=new ResNoteFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable(COURSE_DETAIL, courseDetail);
        resNoteFragment.setArguments(bundle);
        return resNoteFragment;
    }


    /**
     * Registers this fragment as the parent's child, so the parent can call setParentTop and
     * setParentBottom on it.
     */
    public void setMyNestedScrollParent(MyNestedScrollParent myNestedScrollParent){
        mMyNestedScrollParent=myNestedScrollParent;
        if(mMyNestedScrollParent!=null){
            mMyNestedScrollParent.setChildView(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement IPageCurrent, otherwise this cast throws
        // ClassCastException.
        mIPageCurrent = (IPageCurrent) activity;
    }


    @Override
    public boolean isNeedShowMessage() {
        return false;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters: initData creates noteList before initView hands it to the adapter,
        // and initView inflates mLoadingMoreView before the fetch's refreshComplete uses it.
        initData();
        initView();
        getRemoteData(false,false);
    }

    /**
     * 获取传入的数据 courseDetail
     */
    private void initData(){
        courseDetail = (CourseDetail) (getArguments().getSerializable(COURSE_DETAIL));
        // The course id arrives as a string; a non-numeric value throws NumberFormatException
        // here.
        mCourseId= Integer.parseInt( courseDetail.getCourseId());
        noteList=new ArrayList<>();
    }

    private void initView(){
        //初始化 footerView
        mLoadingMoreView=mInflater.inflate(R.layout.include_loading_more, null,false);
        // The footer is added before setAdapter, and it stays in the list, only toggled between
        // VISIBLE and INVISIBLE.
        mLvResNote.addFooterView(mLoadingMoreView);
        mLvResNote.setEmptyView(mRlEmpty);//empty 空出view

        resNoteListAdapter=new ResNoteListAdapter<>(this.getActivity(),noteList);
        mLvResNote.setAdapter(resNoteListAdapter);
        mSrlResNote.setColorSchemeResources(R.color.pull_refresh_color_1, R.color.pull_refresh_color_2);
        mSrlResNote.setOnRefreshListener(this);
        mSrlResNote.setOnLoadMoreListener(this);
        mLvResNote.setBackgroundColor(mTablet ? getResources().getColor(R.color.gray_f1f1f1) : getResources().getColor(R.color.white));
        mLvResNote.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row id is used as an index into noteList, so any id outside its range (for
                // example a row with no note) is ignored.
                if (id < 0 || id >= noteList.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("content", (Serializable)noteList.get((int)id));
                // The value 2 is passed on as the note detail type for the detail fragment.
                bundle.putSerializable("noteDetailType", 2);
                SingleDialogFragment.start(getChildFragmentManager(), MenuFragmentTag.NoteDetailFragment, bundle);
            }
        });
        //新增note
        btnAddDiscuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtil.safeShowDialogFragment(
                        getChildFragmentManager(),
                        new ViewUtil.IDialogBuilder<NoteAddDialogFragment>() {
                            @Override
                            public NoteAddDialogFragment build() {
                                NoteAddDialogFragment discussAddFragment;
                                // With a resource open, the new note is tied to its resource,
                                // chapter and section ids, each parsed to int; otherwise it is
                                // tied only to the course. The current view width is passed in
                                // both cases.
                                if (resWrapper != null) {
                                    discussAddFragment = NoteAddDialogFragment.newInstance(Integer.parseInt(courseDetail.getCourseId()),
                                            Integer.parseInt(resWrapper.getResourceId()),
                                            resWrapper.getResource().getResourceType().getCode(),
                                            Integer.parseInt(resWrapper.getChapterId()),
                                            Integer.parseInt(resWrapper.getSectionId()),getView().getMeasuredWidth());
                                } else {
                                    discussAddFragment = NoteAddDialogFragment.newInstance(Integer.parseInt
                                            (courseDetail.getCourseId()),getView().getMeasuredWidth());
                                }
                                return discussAddFragment;
                            }
                        },
                        NoteAddDialogFragment.class.getSimpleName());
            }
        });
        // Top state is forwarded only while this page is the selected one, so a hidden page does
        // not steer the shared parent.
        mSrlResNote.setOnScrollTopListener(new SwipeRefreshLayoutPlus.OnScrollTopListener() {
            @Override
            public void onTop(boolean isTop) {
                if(mMyNestedScrollParent!=null&&isCurrentPageFragment()){
                    mMyNestedScrollParent.setChildTop(isTop);
                }

            }
        });
    }
    /**
     * 判断是否是当前选择Fragment
     */
    private boolean isCurrentPageFragment() {
        // Asks the host whether page 2 is current; false when no IPageCurrent host is attached.
        return mIPageCurrent != null ? mIPageCurrent.isCurrentFragment(2) : false;
    }

    @Override
    public void onRefresh() {
        //分页初始化为0
        mPageIndex=0;
        getRemoteData(true,false);
    }

    @Override
    public void onLoadingMore() {
        // More pages exist only while the total exceeds the loaded rows; otherwise the load-more
        // spinner is just stopped.
        if(mTotalCount>resNoteListAdapter.getCount()){
            // The next page is the count of full pages loaded: 40 rows gives 40/20 = 2, and 45
            // rows also gives 2 because of integer division.
            mPageIndex=resNoteListAdapter.getCount()/PAGE_SIZE;
            mLoadingMoreView.setVisibility(View.VISIBLE);
            // The fetch starts 600 ms later on the calling thread's looper, after the footer has
            // been shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRemoteData(true,false);
                }
            }, 600);

        }else{
            refreshComplete();
        }
    }

    /**
     * isChangeResource only suppresses the error message for fetches triggered by opening or
     * closing a resource. The request always uses the current mPageIndex, so callers set it first.
     */
    private void getRemoteData(boolean isShowErrorMsg,final boolean isChangeResource) {
        Note.NoteItem noteItem=new Note.NoteItem();
        noteItem.setCourseId(mCourseId);
        // Without an open resource, no resource id or type is set, so the query covers the whole
        // course.
        if (resWrapper != null) {
            noteItem.setResourceId(resWrapper.getResource().getResourceId());
            noteItem.setResourceType(resWrapper.getResource().getResourceType().getCode());
        }
        // bind ties the subscription to this fragment's lifecycle through BaseFragment.
        bind(NoteManager.remoteNoteList(noteItem, mPageIndex, PAGE_SIZE, true))
                .subscribe(
                        new Action1<Note>() {
                            @Override
                            public void call(Note note) {
                                // A null Note changes no data but still ends the progress
                                // indicators.
                                if(note!=null){
                                    mTotalCount=note.getTotalRecordCount();
                                    // Page 0 means a fresh load, so old rows are dropped before
                                    // adding. On later pages, the parent is told the child is at
                                    // the top, but only when this page is current.
                                    if(mPageIndex==0){
                                        noteList.clear();//先清理数据
                                    }else if(mMyNestedScrollParent!=null&&isCurrentPageFragment()){
                                        mMyNestedScrollParent.setChildTop(true);
                                    }
                                    noteList.addAll(note.getNoteItems());
                                    resNoteListAdapter.notifyDataSetChanged();
                                }
                                refreshComplete();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The views are touched only while the fragment is still attached
                                // when the error arrives.
                                if (isAdded()){
                                    refreshComplete();
                                    if(!isChangeResource){
                                        showMessage(throwable.getMessage());
                                    }
                                }
                            }
                        });
    }

    /**
     * Shared end step for success, failure and "no more pages". The footer becomes INVISIBLE
     * rather than GONE, so the footer row keeps its height.
     */
    private void refreshComplete(){
        mSrlResNote.setRefreshing(false);
        mSrlResNote.setLoadingMore(false);
        mLoadingMoreView.setVisibility(View.INVISIBLE);
        mRlLoading.setVisibility(View.GONE);
    }

    @ReceiveEvents(name = "afterOpenResource")
    private void onResourceClick(CatalogWrapper resWrapper) {
        // A newly opened resource restarts paging at 0 with notes of that resource.
        this.resWrapper = resWrapper;
        mPageIndex=0;
        getRemoteData(true,true);
    }

    @ReceiveEvents(name = "afterCloseResource")
    private void onResourceClose() {
        // Closing the resource widens the list back to the whole course, again from page 0.
        resWrapper = null;
        mPageIndex=0;
        getRemoteData(true,true);
    }

    /**
    * 笔记添加
    */
    @ReceiveEvents(name = "noteItemAdd")
    private void onNoteAdd(){
        // The sticky event is cleared so it is not delivered again to a later subscriber.
        EventBus.clearStickyEvents("noteItemAdd");
        mPageIndex=0;
        getRemoteData(true,false);
    }

    /**
    * 删除笔记
    */
    @ReceiveEvents(name = "noteItemDeleted")
    private void onNoteItemDeleted(){
        // The delete button in NoteListCommonsAdapter posts this event name. Any such event clears
        // its sticky copy and reloads from page 0.
        EventBus.clearStickyEvents("noteItemDeleted");
        mPageIndex=0;
        getRemoteData(true,false);
    }
    @Override
    public void setParentTop(boolean isParentTop) {
        // The check covers calls that come from the parent while the views are not injected.
        if(mSrlResNote!=null){
            mSrlResNote.setIsParentTop(isParentTop);
        }
    }

    @Override
    public void setParentBottom(boolean isParentBottom) {
        if(mSrlResNote!=null){
            // Swipe refresh is allowed only while the parent is scrolled to its bottom.
            mSrlResNote.setEnabled(isParentBottom);
        }
    }
}
