/*
 * Robolectric tests that drive the course document reader from the logged-in main screen against
 * the in-process stub server. They check views, the local download-task table and the progress the
 * server stores. Each test logs in and opens a course and a catalogue resource through StudyTest
 * helpers. It then acts with synthetic touches through tap and drag, and polls with waitFor until
 * the UI or the server reaches the expected state. The lookup helpers find pages, catalogue
 * entries and download tasks by title, and they re-find views on every call. startServer runs
 * before each test, so the static StudyTest helpers start from StudyTest's prepared environment.
 */
package com.nd.hy.android.mooc;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.SeekBar;

import com.activeandroid.query.Select;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.mooc.common.asknote.QuizNoteAddDialogFragment;
import com.nd.hy.android.mooc.data.model.Discuss;
import com.nd.hy.android.mooc.data.model.Note;
import com.nd.hy.android.mooc.view.course.study.CourseCatalogAdapter;
import com.nd.hy.android.mooc.view.course.study.CourseCatalogFragment;
import com.nd.hy.android.mooc.view.course.study.CourseCatalogLandscapeFragment;
import com.nd.hy.android.mooc.view.course.study.CourseStudyActivity;
import com.nd.hy.android.mooc.view.main.MainActivity;
import com.nd.hy.android.mooc.view.mine.OfflineReaderPlayerActivity;
import com.nd.hy.android.mooc.view.wrapper.CatalogWrapper;
import com.nd.hy.android.mooc.view.wrapper.DownloadGroupItem;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.reader.image.widget.ImagePageView;
import com.nd.hy.android.reader.image.widget.photoview.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;



import static com.nd.hy.android.mooc.StudyTest.catalog;
import static com.nd.hy.android.mooc.StudyTest.clickResource;
import static com.nd.hy.android.mooc.StudyTest.downloadStatus;
import static com.nd.hy.android.mooc.StudyTest.openOnlyDownloadOffline;
import static com.nd.hy.android.mooc.StudyTest.openMyCourse;
import static com.nd.hy.android.mooc.StudyTest.playerFragment;
import static com.nd.hy.android.mooc.StudyTest.resource;
import static com.nd.hy.android.mooc.StudyTest.row;
import static com.nd.hy.android.mooc.StudyTest.serverResource;
import static com.nd.hy.android.mooc.StudyTest.text;
import static com.nd.hy.android.mooc.StudyTest.waitFor;
import static com.nd.hy.android.mooc.StudyTest.waitForFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * F1-F4：阅读课程文档（阅读器与它的插件，PDF 由 MuPDFCore 替身读出页数与页面大小）。从登录后的主界面走过去，
 * 对着同一 JVM 里的桩服务器（目录 courses.json，文档信息与文件 StudyApi、files/）。
 * 学生李明：F1 读"大学生心理健康"（2001）的"讲义：专题第1节"（14 页，目录分章、节，进度随即更新在目录里）；
 * F2 读"思想道德修养与法律基础"（1006）的图片讲义"讲义：宪法与法律（图片）"（5 页），F3、F4 读它的"讲义：人生的青春之问"（10 页）。
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * Course title used by f2 through f4. The catalogue and my-course helpers match it as exact
     * text.
     */
    private static final String COURSE = "思想道德修养与法律基础";

    /**
     * Handout read by f3 and f4. The same title is asserted in the reader's title bar.
     */
    private static final String HANDOUT = "讲义：人生的青春之问";

    /**
     * Runs before every test. A throwaway StudyTest instance is created only to call its setup
     * method.
     */
    @Before
    public void startServer() {
        // 课程学习页的准备（服务器、网络、存储卡、主机的解码器）与 StudyTest 相同
        new StudyTest().startServer();
    }

    /**
     * F1：从目录打开 PDF 讲义：先下载，再在播放区阅读；页数、点页面右边翻页、拖进度条翻页、页码；
     * 每翻一页上报进度（服务器保存，读到中间页时目录里为 50%）；关上再打开时回到上次读到的页
     */
    @Test
    public void f1ReadsPdfFromCatalogueReportsProgressAndResumes() throws Exception {
        // LoginTest.login returns the activity it ends on, which is cast to MainActivity so
        // openMyCourse can navigate from it.
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, "大学生心理健康");
        ExpandableListView catalog = catalog(study);
        String handout = "讲义：专题第1节";
        // Catalogue status is 0 before any click, so the status and percent changes asserted later
        // can only come from this reading session.
        assertEquals(0, resource(catalog, handout).getStatus());

        // 打开：先下载（下载任务完成），阅读器读下载的文件
        clickResource(catalog, handout);
        // The page label appears only after the download and the reader load, so waiting on it
        // covers both steps before the following asserts run.
        assertTrue(waitFor(() -> "1 / 14".equals(text(study, R.id.tv_page_number))));
        assertTrue(playerFragment(study) instanceof PluginApplication.PluginFragment);
        // downloadTask reads the local download table by the title key built from the catalogue
        // entry.
        assertEquals(DownloadStatus.STATUS_COMPLETED, downloadTask(catalog, handout).getStatus());
        ViewPager pages = (ViewPager) study.findViewById(R.id.reader_view);
        assertEquals(14, pages.getAdapter().getCount());
        // 第 1 页已上报：学习中，1/14
        assertTrue(waitFor(() -> serverResource("2001", 200106).path("percent").asInt() == 7));
        assertEquals(2, serverResource("2001", 200106).path("status").asInt());

        // 点页面右边：下一页
        tap(pages, pages.getWidth() - 5, pages.getHeight() / 2);
        assertTrue(waitFor(() -> "2 / 14".equals(text(study, R.id.tv_page_number))));
        // ViewPager items are zero-based, so the label "2 / 14" corresponds to item 1.
        assertEquals(1, pages.getCurrentItem());

        // 拖进度条到第 7 页（中间页）：目录里 50%，服务器保存 50%
        SeekBar seekBar = (SeekBar) study.findViewById(R.id.sb_document);
        // A 14-page document gives a seek bar range of 0..13, one position per page.
        assertEquals(13, seekBar.getMax());
        // Progress 6 is the seventh page. drag places the touch at 6/13 of the bar's usable width.
        drag(seekBar, 6);
        assertTrue(waitFor(() -> "7 / 14".equals(text(study, R.id.tv_page_number))));
        assertEquals(6, pages.getCurrentItem());
        // Page 7 of 14 is exactly half, so both the catalogue entry and the server show 50.
        assertTrue(waitFor(() -> resource(catalog, handout).getPercent() == 50));
        assertTrue(waitFor(() -> serverResource("2001", 200106).path("percent").asInt() == 50));

        // 标题栏返回：关上阅读器；再从目录打开，回到第 7 页
        showToolBar(study);
        // showToolBar is called first because the toolbars hide themselves, and the back button is
        // only looked for while shown.
        study.findViewById(R.id.btn_back).performClick();
        // The player container going GONE is the sign that the reader has closed.
        assertTrue(waitFor(() -> study.findViewById(R.id.fl_course_player).getVisibility() == View.GONE));
        clickResource(catalog, handout);
        assertTrue(waitFor(() -> "7 / 14".equals(text(study, R.id.tv_page_number))));
        // The reader view is looked up again instead of reusing pages, because reopening builds a
        // fresh reader.
        assertEquals(6, ((ViewPager) study.findViewById(R.id.reader_view)).getCurrentItem());
        // Reopening at the saved page must not change the stored percent.
        assertEquals(50, serverResource("2001", 200106).path("percent").asInt());
    }

    /**
     * F2：图片文档：服务器给的是图片组（文件服务器上 files/reader/law_images/1.jpg ... 5.jpg）：从目录打开，先下载，
     * 阅读器用图片渲染插件逐页从文件服务器加载图片（PhotoView），点页面右边翻页，页码
     */
    @Test
    public void f2ReadsImageDocument() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, COURSE);
        clickResource(catalog(study), "讲义：宪法与法律（图片）");

        // 图片渲染插件：5 页，第 1 页的图片从文件服务器加载出来
        assertTrue(waitFor(() -> "1 / 5".equals(text(study, R.id.tv_page_number))));
        ViewPager pages = (ViewPager) study.findViewById(R.id.reader_view);
        assertEquals(5, pages.getAdapter().getCount());
        // pageImage stays null until the page's PhotoView holds a BitmapDrawable, so this wait
        // covers the image fetch from the file server.
        assertTrue(waitFor(() -> pageImage(pages, 0) != null));
        // 480 by 640 is the pixel size of the first served image, proving the real file was
        // decoded.
        assertEquals(480, pageImage(pages, 0).getWidth());
        assertEquals(640, pageImage(pages, 0).getHeight());

        // 点页面右边：第 2 页，它的图片也加载出来
        tap(pages, pages.getWidth() - 5, pages.getHeight() / 2);
        assertTrue(waitFor(() -> "2 / 5".equals(text(study, R.id.tv_page_number))));
        assertEquals(1, pages.getCurrentItem());
        assertTrue(waitFor(() -> pageImage(pages, 1) != null));
        // Once the image is in, the page's loading indicator must be hidden, not merely covered.
        assertEquals(View.GONE, page(pages, 1).findViewById(R.id.ll_loading).getVisibility());
    }

    /**
     * F3：阅读器的插件：点页面中间显示、隐藏上下工具栏（3 秒后自己隐藏）；笔记、提问按钮打开添加笔记、提问的对话框
     * （带上这个资源）；目录按钮打开整屏的课程目录；全屏按钮让阅读器占满屏幕，标题栏返回先退出全屏，再返回关上阅读器
     */
    @Test
    public void f3ReaderPluginsOpenWhatTheyOpen() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, COURSE);
        ExpandableListView catalog = catalog(study);
        clickResource(catalog, HANDOUT);
        assertTrue(waitFor(() -> "1 / 10".equals(text(study, R.id.tv_page_number))));
        assertEquals(HANDOUT, text(study, R.id.tv_title));

        // 工具栏：3 秒后自己隐藏；点页面中间显示，再点隐藏
        assertTrue(waitFor(() -> !shown(study, R.id.tv_page_number) && !shown(study, R.id.btn_back)));
        ViewPager pages = (ViewPager) study.findViewById(R.id.reader_view);
        tap(pages, pages.getWidth() / 2, pages.getHeight() / 2);
        assertTrue(shown(study, R.id.tv_page_number));
        assertTrue(shown(study, R.id.btn_back));
        tap(pages, pages.getWidth() / 2, pages.getHeight() / 2);
        assertFalse(shown(study, R.id.tv_page_number));
        // Two centre taps toggle the toolbars only; the pager stays on item 0.
        assertEquals(0, pages.getCurrentItem());

        // 笔记：添加笔记的对话框，记在这个资源上
        FragmentManager fm = study.getSupportFragmentManager();
        study.findViewById(R.id.cb_note).performClick();
        // The note and question dialogs share the tag TAG + "1" here, so each must be gone before
        // the next button opens the other.
        QuizNoteAddDialogFragment note = waitForTag(fm, QuizNoteAddDialogFragment.TAG + "1");
        assertEquals(study.getString(R.string.note_detail_add), text(note.getDialog().getWindow().getDecorView(), R.id.tv_title));
        // 100602 is the server id of this handout, the same one f4 reads progress for, so the note
        // is tied to the open resource.
        assertEquals(100602, ((Note.NoteItem) note.getArguments().getSerializable("noteInfo")).getResourceId());
        cancel(note);
        assertTrue(waitFor(() -> fm.findFragmentByTag(QuizNoteAddDialogFragment.TAG + "1") == null));
        // Cancelling also clears the note toggle, so it can be pressed again.
        assertFalse(((CheckBox) study.findViewById(R.id.cb_note)).isChecked());

        // 提问：提问的对话框，问在这个资源上
        Thread.sleep(600);
        study.findViewById(R.id.cb_ask).performClick();
        QuizNoteAddDialogFragment ask = waitForTag(fm, QuizNoteAddDialogFragment.TAG + "1");
        assertEquals(study.getString(R.string.course_disabuse_add), text(ask.getDialog().getWindow().getDecorView(), R.id.tv_title));
        assertEquals(100602, ((Discuss.DiscussItem) ask.getArguments().getSerializable("quizInfo")).getResourceId());
        cancel(ask);
        assertTrue(waitFor(() -> fm.findFragmentByTag(QuizNoteAddDialogFragment.TAG + "1") == null));

        // 目录：整屏的课程目录（这门课的各章）
        Thread.sleep(600);
        study.findViewById(R.id.cb_catalog).performClick();
        CourseCatalogLandscapeFragment full = waitForTag(fm, CourseCatalogLandscapeFragment.TAG);
        // The full-screen catalogue hosts a CourseCatalogFragment in its own child fragment
        // manager, so the inner list is found there.
        CourseCatalogFragment inner = waitForFragment(full.getChildFragmentManager(), CourseCatalogFragment.class);
        ExpandableListView chapters = (ExpandableListView) inner.getView().findViewById(R.id.lv_course_content);
        // The adapter is attached asynchronously. Four groups are the chapters of this course.
        assertTrue(waitFor(() -> chapters.getExpandableListAdapter() != null
                && chapters.getExpandableListAdapter().getGroupCount() == 4));
        full.dismiss();
        assertTrue(waitFor(() -> fm.findFragmentByTag(CourseCatalogLandscapeFragment.TAG) == null));

        // 全屏：播放区占满屏幕；标题栏返回先退出全屏，再返回关上阅读器
        View player = study.findViewById(R.id.fl_course_player);
        // The height is recorded before going full screen, so the restore after back can be
        // compared with it.
        int miniHeight = player.getHeight();
        Thread.sleep(600);
        study.findViewById(R.id.btn_rotate).performClick();
        // Full screen is detected by growth of the player and its MATCH_PARENT height, not by
        // activity orientation.
        assertTrue(waitFor(() -> player.getHeight() > miniHeight));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);
        showToolBar(study);
        study.findViewById(R.id.btn_back).performClick();
        // The first back only restores the small player, which stays VISIBLE; the second back,
        // below, closes it.
        assertTrue(waitFor(() -> player.getHeight() == miniHeight));
        assertEquals(View.VISIBLE, player.getVisibility());
        showToolBar(study);
        study.findViewById(R.id.btn_back).performClick();
        assertTrue(waitFor(() -> player.getVisibility() == View.GONE));
    }

    /**
     * F4：下载好的文档离线阅读：在目录里下载讲义，断网后从"我的 -> 下载管理"打开，全屏阅读下载的文件
     * （不上报进度），标题栏返回关上阅读界面
     */
    @Test
    public void f4ReadsDownloadedDocumentOffline() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, COURSE);
        ExpandableListView catalog = catalog(study);
        Thread.sleep(600);
        // This clicks the row's download button, not the row itself, so the handout is downloaded
        // without opening the reader.
        row(catalog, HANDOUT).findViewById(R.id.rl_catalog_resource_download).performClick();
        // The download-table title key is computed the same way downloadTask computes it.
        String title = DownloadGroupItem.convert(wrapper(catalog, HANDOUT)).toString();
        assertTrue(waitFor(() -> downloadStatus("title=?", title) == DownloadStatus.STATUS_COMPLETED));
        // The course page is closed so the offline reader is opened from the main screen alone.
        study.finish();
        AppRunner.finishIfFinishing(study);
        // Server progress is captured before reading offline, to prove afterwards that it did not
        // move.
        int percent = serverResource("1006", 100602).path("percent").asInt();

        // 断网，从下载管理打开
        OfflineReaderPlayerActivity reader = openOnlyDownloadOffline(main);

        // 全屏阅读下载的文件：10 页，翻页；离线阅读不上报进度
        assertTrue(waitFor(() -> "1 / 10".equals(text(reader, R.id.tv_page_number))));
        assertEquals(HANDOUT, text(reader, R.id.tv_title));
        showToolBar(reader);
        assertFalse(shown(reader, R.id.cb_catalog)); // 离线时没有目录
        ViewPager pages = (ViewPager) reader.findViewById(R.id.reader_view);
        tap(pages, pages.getWidth() - 5, pages.getHeight() / 2);
        assertTrue(waitFor(() -> "2 / 10".equals(text(reader, R.id.tv_page_number))));
        // A condition that never holds makes this a plain one-second wait, giving any stray
        // progress report time to reach the server.
        AppRunner.waitFor(() -> false, 1000);
        assertEquals(percent, serverResource("1006", 100602).path("percent").asInt());

        // 标题栏返回：关上阅读界面
        showToolBar(reader);
        reader.findViewById(R.id.btn_back).performClick();
        // Back in the offline reader finishes the activity instead of hiding a player.
        assertTrue(waitFor(reader::isFinishing));
    }

    // ---------------------------------------------------------------- 操作

    /** 在视图上点一下（按下、抬起），等过双击的间隔 */
    private static void tap(View view, float x, float y) throws Exception {
        // Both events share the same down time. The up event comes 50 ms later, short enough to be
        // a tap rather than a long press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A condition that never holds turns this into a plain 500 ms wait, so two taps in a row
        // are not joined into a double tap.
        AppRunner.waitFor(() -> false, 500);
    }

    /** 图片文档的第 position 页（ViewPager 里已建好的页） */
    private static ImagePageView page(ViewPager pages, int position) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View child = pages.getChildAt(i);
            // Pager children sit side by side, each one page width apart. With a width of 480,
            // position 1 has left 480. Pages not yet created give null.
            if (child instanceof ImagePageView && ((ImagePageView) child).getLeft() == position * pages.getWidth()) {
                return (ImagePageView) child;
            }
        }
        return null;
    }

    /** 图片文档第 position 页上显示的图片，还没加载出来时为 null */
    static Bitmap pageImage(ViewPager pages, int position) {
        ImagePageView page = page(pages, position);
        if (page == null) {
            return null;
        }
        Drawable drawable = ((PhotoView) page.findViewById(R.id.pv_image)).getDrawable();
        // Any other drawable, or none, counts as not yet loaded.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** 上下工具栏隐藏着时，点页面中间把它们叫出来 */
    private static void showToolBar(android.app.Activity activity) throws Exception {
        // A centre tap toggles the toolbars, so the tap is made only when they are hidden;
        // otherwise it would hide them.
        if (!shown(activity, R.id.btn_back)) {
            ViewPager pages = (ViewPager) activity.findViewById(R.id.reader_view);
            tap(pages, pages.getWidth() / 2, pages.getHeight() / 2);
        }
        assertTrue(shown(activity, R.id.btn_back));
    }

    /** 对话框的"取消"（对话框显示后才接上按钮） */
    private static void cancel(QuizNoteAddDialogFragment dialog) throws Exception {
        // The cancel view exists before its listener does, so the test waits for the listener
        // before clicking.
        View cancel = dialog.getDialog().findViewById(R.id.tv_cancel);
        assertTrue(waitFor(cancel::hasOnClickListeners));
        cancel.performClick();
    }

    /** 像手指那样拖动进度条到某个位置 */
    private static void drag(SeekBar seekBar, int progress) throws Exception {
        float y = seekBar.getHeight() / 2f;
        // Usable track width excludes both paddings. With width 300 and padding 10 on each side,
        // available is 280.
        int available = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        // Continuing the example, progress 6 of max 13 gives x = 10 + 280·6/13 ≈ 139.2.
        float x = seekBar.getPaddingLeft() + available * progress / (float) seekBar.getMax();
        long now = SystemClock.uptimeMillis();
        // Down, move and up at the same point mimic a finger, so the seek bar's touch handling
        // sets progress rather than a direct setProgress call.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    // ---------------------------------------------------------------- 查找

    /** 界面上某个 id 的视图正显示着（插件隐藏后再显示时会重建界面，所以每次重新找） */
    private static boolean shown(android.app.Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown is false if the view or any ancestor is not visible. A null view means the
        // toolbar view is currently absent.
        return view != null && view.isShown();
    }

    /** 按标签找到已显示的对话框 */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T waitForTag(FragmentManager fm, String tag) throws Exception {
        // A fragment added but not yet inflated has no view, so both are required. The tag doubles
        // as the failure message.
        assertTrue(tag, waitFor(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null));
        return (T) fm.findFragmentByTag(tag);
    }

    /** 目录里一个资源的下载任务（下载管理库里的），没有时为 null */
    private static DownloadTask downloadTask(ExpandableListView catalog, String title) {
        // executeSingle returns the first matching row or null. The key is
        // DownloadGroupItem.convert of the catalogue entry, turned into a string.
        return new Select().from(DownloadTask.class)
                .where("title=?", DownloadGroupItem.convert(wrapper(catalog, title)).toString()).executeSingle();
    }

    /** 目录里一个资源的目录项 */
    private static CatalogWrapper wrapper(ExpandableListView catalog, String title) {
        // Every child of every group is scanned. Entries without a resource, such as section
        // headers, are skipped, and a missing title fails the test.
        CourseCatalogAdapter adapter = (CourseCatalogAdapter) catalog.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                CatalogWrapper wrapper = adapter.getChild(g, c);
                if (wrapper.getResource() != null && title.equals(wrapper.getResource().getTitle())) {
                    return wrapper;
                }
            }
        }
        throw new AssertionError("no resource " + title);
    }
}
