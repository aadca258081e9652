/*
 * Robolectric UI tests that log in and walk from the main screen to a course study screen. They
 * check its catalog, how resources open, progress reporting and announcements against the
 * in-process stub server. The @Before setup gives every test free storage, a Wi-Fi connection and
 * a media player whose durations come from the mp4 files it downloads from the file server.
 * Helpers below click views built fresh from each screen's own adapter and poll with waitFor until
 * asynchronous loads finish. Server state is read back over the same HTTP API, using the logged-in
 * user's access token.
 */
package com.nd.hy.android.mooc;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.Cache;
import com.activeandroid.query.Select;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.DocInfoEntry;
import com.nd.hy.android.mooc.data.model.ProgressRequestEntry;
import com.nd.hy.android.mooc.data.model.ResourceType;
import com.nd.hy.android.mooc.data.model.StudyProgress;
import com.nd.hy.android.mooc.data.model.StudyResource;
import com.nd.hy.android.mooc.data.model.VideoInfoWrapper;
import com.nd.hy.android.mooc.data.model.problem.ExerciseInfo;
import com.nd.hy.android.mooc.view.course.CourseDetailDialog;
import com.nd.hy.android.mooc.view.course.CourseSpecActivity;
import com.nd.hy.android.mooc.view.course.ProfessionalCourseFragment;
import com.nd.hy.android.mooc.view.course.center.CourseCenterDetailFragment;
import com.nd.hy.android.mooc.view.course.my.StudyingCourseFragment;
import com.nd.hy.android.mooc.view.course.study.CourseCatalogAdapter;
import com.nd.hy.android.mooc.view.course.study.CourseCatalogFragment;
import com.nd.hy.android.mooc.view.course.study.CourseCatalogLandscapeFragment;
import com.nd.hy.android.mooc.view.course.study.CourseDetailFragment;
import com.nd.hy.android.mooc.view.course.study.CourseStudyActivity;
import com.nd.hy.android.mooc.view.download.DownloadInfoFragment;
import com.nd.hy.android.mooc.view.download.DownloadManagerFragment;
import com.nd.hy.android.mooc.view.main.MainActivity;
import com.nd.hy.android.mooc.view.main.SingleFragmentActivity;
import com.nd.hy.android.mooc.view.mine.setting.SettingFragment;
import com.nd.hy.android.mooc.view.msg.AnnouncementDetailDialog;
import com.nd.hy.android.mooc.view.msg.AnnouncementFragment;
import com.nd.hy.android.mooc.view.resource.exercise.prepare.MiniExercisePrepareFragment;
import com.nd.hy.android.mooc.view.resource.module.MobileResourceHandleDialogFrament;
import com.nd.hy.android.mooc.view.widget.SlidingTabLayout;
import com.nd.hy.android.plugin.frame.PluginApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D1-D5：课程学习页、目录、打开资源、学习进度、课程公告。都从登录后的主界面走过去，对着同一 JVM 里的桩服务器
 * （课程与目录 stubserver/courses.json，学习设置与文件 stubserver/study.json、files/）。
 * 学生李明：Java程序设计（1007，须按顺序学习）学到"视频：类与对象第1节"；各测试改动的数据分在不同课程上。
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    @Before
    public void startServer() {
        LibTest.startStubServerUnlessListening(); // 画图的测试在另一个沙箱里，用已启动的服务器
        // Registers 1<<20 = 1,048,576 total blocks on "/", with 524,288 free and 524,288
        // available, so half the card counts as free space.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19); // 存储卡有空间（文档先下载再阅读）
        // Every test starts on Wi-Fi; d3 later switches to mobile to reach the network prompt.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // 主机的解码器：能从文件服务器读到的视频按它的时长（mp4 的 mvhd）播放
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Called for each data source handed to a MediaPlayer; the private dataSource field of
            // the source holds the URL that is fetched here.
            try {
                // The first MediaInfo argument is the duration in ms taken from the mp4's mvhd
                // box; the second is a zero preparation delay.
                return new ShadowMediaPlayer.MediaInfo(mp4Duration(download(ReflectionHelpers.getField(source, "dataSource"))), 0);
            } catch (Exception e) {
                // Any source that cannot be downloaded or has no mvhd box yields no media info,
                // and ShadowMediaPlayer handles that case itself.
                return null;
            }
        });
    }

    /** D1：从我的课程、从课程简介进入课程学习页：课程名、完成度、课程 / 讨论 / 笔记页签、有未读公告的标记 */
    @Test
    public void d1OpensStudyScreenFromMyCoursesAndIntroduction() throws Exception {
        // Each test logs in afresh, and the returned screen is cast to MainActivity for the
        // navigation helpers.
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, "Java程序设计");
        // tv_header_title exists only in the phone layout; the pad test asserts it is null.
        assertEquals("Java程序设计", text(study, R.id.tv_header_title));
        assertEquals(Arrays.asList("课程", "讨论", "笔记"), tabs(study));
        CourseDetailFragment detail = waitForFragment(study.getSupportFragmentManager(), CourseDetailFragment.class);
        // 64.0% is the completion the stub server reports for this student in course 1007.
        assertEquals("64.0%", text(detail.getView(), R.id.tv_finished_percent));
        ImageView announcement = (ImageView) study.findViewById(R.id.iv_announcement);
        // Level 1 on the announcement drawable marks unread announcements; d5 watches it drop to 0
        // after the list is viewed.
        assertTrue(waitFor(() -> announcement.getDrawable().getLevel() == 1)); // 112、113 未读
        // catalog() also blocks until the catalog has loaded from the server, so a non-null result
        // shows the course tab is filled.
        assertNotNull(catalog(study));

        // 课程中心 -> 计算机应用技术 -> Java程序设计 的课程简介 -> "去学习"
        main.findViewById(R.id.rl_main_tab_center).performClick();
        CourseCenterDetailFragment center = waitForFragment(main.getSupportFragmentManager(), CourseCenterDetailFragment.class);
        AdapterView<?> specs = (AdapterView<?>) center.getView().findViewById(R.id.sgv_course_center_detail);
        // The specialty grid is filled asynchronously, so the test polls until the row with that
        // name can be built.
        assertTrue(waitFor(() -> itemView(specs, R.id.tv_spec_name, "计算机应用技术") != null));
        Thread.sleep(600);
        // itemView is called again because it builds a new row from the adapter each time; the
        // click reaches the listener the adapter bound to v_item_pressed.
        itemView(specs, R.id.tv_spec_name, "计算机应用技术").findViewById(R.id.v_item_pressed).performClick();
        // The specialty screen is the activity started from main, waited for with a 10000 ms
        // limit.
        CourseSpecActivity spec = AppRunner.follow(main, 10000);
        ProfessionalCourseFragment courses = waitForFragment(spec.getSupportFragmentManager(), ProfessionalCourseFragment.class);
        AdapterView<?> list = (AdapterView<?>) courses.getView().findViewById(R.id.sgv_course_spec);
        assertTrue(waitFor(() -> itemView(list, R.id.tv_course_name, "Java程序设计") != null));
        Thread.sleep(600);
        itemView(list, R.id.tv_course_name, "Java程序设计").findViewById(R.id.v_item_pressed).performClick();
        CourseDetailDialog introduction = waitForFragment(spec.getSupportFragmentManager(), CourseDetailDialog.class);
        // The introduction dialog loads its state text asynchronously, so the test waits until it
        // reads 去学习 before clicking rl_state.
        assertTrue(waitFor(() -> "去学习".equals(text(introduction.getView(), R.id.tv_state))));
        introduction.getView().findViewById(R.id.rl_state).performClick();
        // Second route to the same study screen, this time started from the specialty screen.
        CourseStudyActivity again = AppRunner.follow(spec, 10000);
        assertEquals("Java程序设计", text(again, R.id.tv_header_title));
        assertEquals(Arrays.asList("课程", "讨论", "笔记"), tabs(again));
    }

    /** D1（平板）：页签为讨论 / 笔记 / 公告，目录在右侧；公告页签上有未读标记，课程名在标题栏 */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void d1PadLayoutHasCatalogPaneAndAnnouncementTab() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, "Java程序设计");
        // On a pad the course name sits in the SimpleHeader's center view instead of
        // tv_header_title.
        assertNull(study.findViewById(R.id.tv_header_title));
        assertEquals("Java程序设计", ((SimpleHeader) study.findViewById(R.id.sh_course_study_header)).getCenterView()
                .getText().toString());
        // The tab strip fills after the screen opens, so the test waits for all three tabs before
        // comparing titles.
        assertTrue(waitFor(() -> tabs(study).size() == 3));
        assertEquals(Arrays.asList("讨论", "笔记", "公告"), tabs(study));
        // On a pad the catalog fragment lives in fl_course_catalog_area instead of behind a 课程
        // tab.
        CourseCatalogFragment catalog = (CourseCatalogFragment) study.getSupportFragmentManager()
                .findFragmentById(R.id.fl_course_catalog_area);
        assertNotNull(catalog);
        // Index 1 is the second chapter, the same list that d2 checks on the phone layout.
        assertEquals("第二章 类与对象", groupTitles(catalog(study)).get(1));
        // Child 2 of the strip is the third tab, 公告, which carries the unread tip.
        View announcementTab = ((SlidingTabLayout) study.findViewById(R.id.spt_pager_tab)).getmTabStrip().getChildAt(2);
        assertTrue(waitFor(() -> announcementTab.findViewById(R.id.iv_tip).getVisibility() == View.VISIBLE));
        // The first tab (讨论) has no unread tip, so the tip is specific to announcements.
        assertEquals(View.GONE, ((ViewGroup) ((SlidingTabLayout) study.findViewById(R.id.spt_pager_tab)).getmTabStrip())
                .getChildAt(0).findViewById(R.id.iv_tip).getVisibility());
    }

    /**
     * D2：目录按章、节列出资源与学习状态（学完、学习中、未解锁）；"继续学习"打开上次学习的资源；
     * 按顺序学习的课程里未解锁的资源打不开
     */
    @Test
    public void d2CatalogShowsStatesAndContinuesAtTheLastResource() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, "Java程序设计");
        ExpandableListView catalog = catalog(study);
        // Groups are chapters plus the final exam; the children of group 1 mix section rows (第1节,
        // 第2节) with resources.
        assertEquals(Arrays.asList("第一章 Java语言基础", "第二章 类与对象", "第三章 继承与多态", "第四章 集合与异常", "期末考试"),
                groupTitles(catalog));
        assertEquals(Arrays.asList("第1节", "视频：类与对象第1节", "讲义：类与对象第1节", "第2节", "视频：类与对象第2节",
                "练习：类与对象第2节"), childTitles(catalog, 1));
        // The cost column shows a video duration as mm:ss, a handout as a page count and an
        // exercise as a question count.
        assertEquals("09:25", text(row(catalog, "视频：类与对象第1节"), R.id.tv_catalog_cost));
        assertEquals("14页", text(row(catalog, "讲义：类与对象第1节"), R.id.tv_catalog_cost));
        assertEquals("5题", text(row(catalog, "练习：类与对象第2节"), R.id.tv_catalog_cost));
        // Status 3 with percent 100 is the finished state; d4 asserts the same pair after
        // finishing a resource.
        assertEquals(3, resource(catalog, "视频：Java语言基础第1节").getStatus());
        assertEquals(100, resource(catalog, "视频：Java语言基础第1节").getPercent());
        // 上次学习的"视频：类与对象第1节"（学习中，40%；同一服务器上别的测试可能已把它看完）：所在的章展开，资源标为当前
        StudyResource last = resource(catalog, "视频：类与对象第1节");
        assertTrue(last.getStatus() >= 2 && last.getPercent() >= 40);
        // Group 1 holds the last-studied resource, so it is the expanded chapter.
        assertTrue(catalog.isGroupExpanded(1));
        // The selected pressed overlay marks the current resource row.
        assertTrue(row(catalog, "视频：类与对象第1节").findViewById(R.id.v_item_pressed).isSelected());
        // 前一个资源（讲义）没有学完：后面的视频未解锁，不能下载，也打不开
        String locked = "视频：类与对象第2节";
        assertTrue(resource(catalog, locked).isLocked());
        assertFalse(resource(catalog, "视频：Java语言基础第1节").isLocked());
        // Locked rows hide the download control.
        assertEquals(View.GONE, row(catalog, locked).findViewById(R.id.rl_catalog_resource_download).getVisibility());
        // Clicking a locked row only shows a toast; the player area stays hidden.
        clickResource(catalog, locked);
        assertTrue(LoginTest.toastShows("该资源尚未解锁，请先完成前面的学习内容"));
        assertEquals(View.GONE, study.findViewById(R.id.fl_course_player).getVisibility());

        // "继续学习"：打开上次学习的视频
        CourseDetailFragment detail = waitForFragment(study.getSupportFragmentManager(), CourseDetailFragment.class);
        // btn_start_learning reads 继续学习 because this student already has a last-studied resource.
        TextView button = (TextView) detail.getView().findViewById(R.id.btn_start_learning);
        assertEquals("继续学习", button.getText().toString());
        Thread.sleep(600);
        button.performClick();
        // The video's VideoInfoWrapper row, keyed by course 1007 and video 100705, shows up
        // locally once its address has been fetched.
        assertTrue(waitFor(() -> videoInfo("1007", "100705") != null));
        assertEquals(View.VISIBLE, study.findViewById(R.id.fl_course_player).getVisibility());
        // The video player is a plugin fragment hosted in fl_course_player.
        assertTrue(playerFragment(study) instanceof PluginApplication.PluginFragment);
    }

    /**
     * D3：从目录打开资源：视频先向服务器要地址再交给视频播放器，文档要地址、下载后交给阅读器，
     * 练习交给练习准备页；移动网络下打开视频先询问，要在设置中打开移动网络播放才能继续
     */
    @Test
    public void d3OpensVideoDocumentAndExercise() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, "大学生心理健康");
        ExpandableListView catalog = catalog(study);

        // 视频：地址（文件服务器 + 各画质的文件）来自服务器，播放器在播放区打开
        clickResource(catalog, "视频：大学生心理健康导论第1节");
        assertTrue(waitFor(() -> videoInfo("2001", "200101") != null));
        VideoInfoWrapper video = videoInfo("2001", "200101");
        // The server lists two files for this video, one per quality.
        assertEquals(2, video.getFileList().size());
        // The playable URL is the first host joined to the first file's fileName.
        String url = video.hostList.get(0) + video.getFileList().get(0).fileName;
        // Bytes 4..7 of an mp4 hold the first box type, ftyp. ISO-8859-1 maps each byte to one
        // char, so the slice compares exactly.
        assertEquals("ftyp", new String(download(url), 4, 4, "ISO-8859-1"));
        assertTrue(playerFragment(study) instanceof PluginApplication.PluginFragment);

        // 练习：练习准备页带上资源的练习信息
        clickResource(catalog, "练习：大学生心理健康导论第2节");
        // Opening an exercise puts MiniExercisePrepareFragment in the player area in place of the
        // video plugin.
        assertTrue(waitFor(() -> playerFragment(study) instanceof MiniExercisePrepareFragment));
        // The exercise info reaches the prepare page in its arguments under the key
        // "exerciseInfo".
        ExerciseInfo exercise = (ExerciseInfo) playerFragment(study).getArguments().getSerializable("exerciseInfo");
        assertEquals("2001", exercise.getCourseId());
        assertEquals("200104", exercise.getResourceId());
        assertEquals("2001041", exercise.getUnitResourceId());
        // The total count is compared as the string "5".
        assertEquals("5", exercise.getTotalCount());

        // 文档：先显示准备页并下载（文档信息来自服务器），下载完成后阅读器打开下载的 PDF（10 页）
        clickResource(catalog, "讲义：大学生心理健康导论第1节");
        // The check waits for both the reader plugin and its page counter, which reads 1 / 10 on
        // the first of the 10 pages.
        assertTrue(waitFor(() -> playerFragment(study) instanceof PluginApplication.PluginFragment
                && "1 / 10".equals(text(study, R.id.tv_page_number))));
        // DocInfoEntry is the server's document info saved locally under course 2001 and document
        // 200102.
        DocInfoEntry document = new Select().from(DocInfoEntry.class).where("courseId=? and documentId=?", "2001", "200102")
                .executeSingle();
        assertEquals(10, document.count);
        // With no where clause this reads a single DownloadResource row, so it relies on the
        // handout being the only download in the table.
        DownloadResource downloaded = new Select().from(DownloadResource.class).executeSingle();
        assertEquals(document.getPdfUrl(), downloaded.getUri());
        // The first 8 bytes of the downloaded file must be the PDF header.
        assertEquals("%PDF-1.4", new String(Files.readAllBytes(new File(downloaded.getLocalPath()).toPath()), 0, 8, "ISO-8859-1"));

        // 阅读器里的"目录"：横屏目录（本地目录数据）里点另一个资源，目录关闭，资源打开
        study.findViewById(R.id.cb_catalog).performClick();
        // The cb_catalog toggle in the reader opens the landscape catalog as a fragment of the
        // study activity.
        CourseCatalogLandscapeFragment landscape = waitForFragment(study.getSupportFragmentManager(),
                CourseCatalogLandscapeFragment.class);
        // The landscape catalog hosts its own CourseCatalogFragment as a child, so the list is
        // looked up in its child manager.
        ExpandableListView full = (ExpandableListView) waitForFragment(landscape.getChildFragmentManager(),
                CourseCatalogFragment.class).getView().findViewById(R.id.lv_course_content);
        // This course's catalog has 3 groups, which marks the landscape list as loaded.
        assertTrue(waitFor(() -> full.getVisibility() == View.VISIBLE && full.getExpandableListAdapter().getGroupCount() == 3));
        clickResource(full, "练习：专题第2节");
        // Choosing a resource removes the landscape catalog.
        assertTrue(waitFor(() -> !landscape.isAdded()));
        // The new prepare page must carry resource 200108, not the earlier exercise 200104.
        assertTrue(waitFor(() -> playerFragment(study) instanceof MiniExercisePrepareFragment
                && "200108".equals(((ExerciseInfo) playerFragment(study).getArguments().getSerializable("exerciseInfo"))
                .getResourceId())));

        // 移动网络：打开视频前先询问；移动网络播放未开启时只能去设置
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // The phone catalog in the study activity is still live behind the player and handles this
        // click.
        clickResource(catalog, "视频：大学生心理健康导论第2节");
        // The network prompt is a child of the catalog fragment, not of the activity.
        MobileResourceHandleDialogFrament ask = waitForFragment(catalogFragment(study).getChildFragmentManager(),
                MobileResourceHandleDialogFrament.class);
        assertEquals("当前使用的是移动网络，你已关闭移动网络播放，可在设置中开启", text(ask.getView(), R.id.tv_content));
        assertEquals("设置", text(ask.getView(), R.id.tv_left));
        // tv_right closes the prompt without playing.
        ask.getView().findViewById(R.id.tv_right).performClick();
        assertTrue(waitFor(() -> !ask.isAdded()));
        // No VideoInfoWrapper for 200103 shows that the video address was never requested.
        assertEquals(null, videoInfo("2001", "200103"));

        // 在"我的 -> 设置"里打开移动网络播放，回来再点：确认后继续播放
        main.findViewById(R.id.rl_main_tab_mine).performClick();
        // The mine tab's content appears asynchronously, so the test waits for the settings entry.
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_mine_setting) != null));
        main.findViewById(R.id.tv_mine_setting).performClick();
        SingleFragmentActivity settings = AppRunner.follow(main, 5000);
        waitForFragment(settings.getSupportFragmentManager(), SettingFragment.class);
        // Toggles mobile-network playback on; the next catalog click reads the new setting.
        settings.findViewById(R.id.sv_allowed_mobile).performClick();
        clickResource(catalog, "视频：大学生心理健康导论第2节");
        MobileResourceHandleDialogFrament confirm = waitForFragment(catalogFragment(study).getChildFragmentManager(),
                MobileResourceHandleDialogFrament.class);
        // With the setting on, the prompt asks for confirmation instead of sending the user to
        // settings.
        assertEquals("当前使用的是移动网络，继续播放将消耗流量，是否继续？", text(confirm.getView(), R.id.tv_content));
        Thread.sleep(600);
        // tv_left now confirms, where before it was labelled 设置.
        confirm.getView().findViewById(R.id.tv_left).performClick();
        assertTrue(waitFor(() -> videoInfo("2001", "200103") != null));
        assertTrue(playerFragment(study) instanceof PluginApplication.PluginFragment);
    }

    /**
     * D4：阅读文档时上报进度（资源 id 与位置以用户密钥 DES 加密），服务器解密后保存：
     * 目录随即更新，重新进入时目录从服务器读到同样的进度；视频在别的设备上开始播放时，这里的播放被踢下线
     */
    @Test
    public void d4StudyProgressIsKeptByTheServer() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, "Web前端开发");
        ExpandableListView catalog = catalog(study);
        String handout = "讲义：CSS样式与布局第1节";
        // Status 0 means the handout has not been started.
        assertEquals(0, resource(catalog, handout).getStatus());

        // 打开文档：第 1 页（14 页）上报，学习中
        clickResource(catalog, handout);
        assertTrue(waitFor(() -> "1 / 14".equals(text(study, R.id.tv_page_number))));
        // One of fourteen pages is about 7.1%, and the catalog shows 7.
        assertTrue(waitFor(() -> resource(catalog, handout).getPercent() == 7));
        assertEquals(2, resource(catalog, handout).getStatus());
        // serverResource reads the server's own catalog, so this shows the encrypted report was
        // decrypted and stored.
        assertEquals(7, serverResource("1008", 100806).path("percent").asInt());

        // 翻到最后一页：学完
        ((ViewPager) study.findViewById(R.id.reader_view)).setCurrentItem(13);
        // Index 13 is the last of the 14 zero-based pages, so the handout becomes finished.
        assertTrue(waitFor(() -> resource(catalog, handout).getStatus() == 3));
        assertEquals(100, resource(catalog, handout).getPercent());
        // The server copy may trail the local one, so it is polled.
        assertTrue(waitFor(() -> serverResource("1008", 100806).path("percent").asInt() == 100));

        // 重新进入学习页：目录从服务器读出同样的进度，上次学习的是这个文档
        study.finish();
        // The old study screen is finished before reopening, so openMyCourse follows a new screen
        // that reads the catalog from the server.
        AppRunner.finishIfFinishing(study);
        CourseStudyActivity again = openMyCourse(main, "Web前端开发");
        ExpandableListView reread = catalog(again);
        // The status comes from the server, not from the closed screen's in-memory catalog.
        assertEquals(3, resource(reread, handout).getStatus());
        assertTrue(waitFor(() -> row(reread, handout).findViewById(R.id.v_item_pressed).isSelected()));

        // 视频进度：本机开始播放时上报（新的播放，得到播放 id）；同一帐号在别的设备上开始播放后，
        // 本机播放结束时的上报被踢下线：播放区关闭，提示在其他设备上学习，服务器不记这次的进度
        List<ProgressRequestEntry> results = new ArrayList<>();
        // Every ProgressRequestEntry the app posts on studyDelayCallback is appended in arrival
        // order, so index 0 is the start report and index 1 the next.
        EventBus.registerReceiver((String name, ProgressRequestEntry value) -> results.add(value), "studyDelayCallback");
        clickResource(reread, "视频：CSS样式与布局第1节");
        // Starting playback sends exactly one report first.
        assertTrue(waitFor(() -> results.size() == 1));
        assertEquals("100805", results.get(0).resourceId);
        assertFalse(results.get(0).isKickout);
        // A new play gets a play id from the server.
        assertNotNull(results.get(0).playId);
        assertEquals(View.VISIBLE, again.findViewById(R.id.fl_course_player).getVisibility());

        // The other device's report uses the same user id and the same StudyProgress encryption
        // the app uses.
        StudyProgress otherDevice = new StudyProgress(String.valueOf(AuthProvider.INSTANCE.getUserId()), "1008", 100805,
                ResourceType.VIDEO.getCode(), 665);
        otherDevice.setCurPlayPosition(60);
        // Sent through api(), so it carries this account's token; isNewPlay=true makes it a new
        // play that takes over the account.
        JsonNode played = new ObjectMapper().readTree(api("/v1/course_progress/video/post?courseId=1008&baseResourceId="
                + otherDevice.getEncryptedResourceId() + "&currentPlayPosition=" + otherDevice.getEncryptedPosition()
                + "&isNewPlay=true&offline=false"));
        assertFalse(played.path("data").path("isKickout").asBoolean());
        // The other device is not kicked out, and the server now records 9 for the video.
        assertEquals(9, played.path("data").path("percent").asInt());

        // This device's next report comes back marked as kicked out.
        assertTrue(waitFor(() -> results.size() >= 2));
        assertTrue(results.get(1).isKickout);
        assertTrue(waitFor(() -> again.findViewById(R.id.fl_course_player).getVisibility() == View.GONE));
        // The kick-out message is shown as the title of the latest dialog.
        assertEquals(again.getString(R.string.video_play_kick_out),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
        // The server keeps the other device's 9, so this play's progress was not stored.
        assertEquals(9, serverResource("1008", 100805).path("percent").asInt());
    }

    /**
     * D4：资源在章下的节里（逻辑与批判性思维，按顺序学习）：视频播完，开着的目录里它随即学完，下一个资源解锁
     */
    @Test
    public void d4FinishedResourceUpdatesTheOpenCatalogue() throws Exception {
        // A different user, so this course's progress is kept apart from the other tests.
        MainActivity main = (MainActivity) LoginTest.login("chenjing", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, "逻辑与批判性思维");
        ExpandableListView catalog = catalog(study);
        String video = "视频：逻辑与批判性思维导论";
        // The video starts at 0, and the handout after it is locked.
        assertEquals(0, resource(catalog, video).getPercent());
        assertTrue(resource(catalog, "讲义：逻辑与批判性思维导论").isLocked());
        clickResource(catalog, video);
        // Playback ends on its own because startServer gives the player the mp4's real duration;
        // the open catalog updates without being reopened.
        assertTrue(waitFor(() -> resource(catalog, video).getPercent() == 100));
        assertEquals(3, resource(catalog, video).getStatus());
        // The next resource unlocks once the video is finished.
        assertFalse(resource(catalog, "讲义：逻辑与批判性思维导论").isLocked());
    }

    /** D5：课程公告：未读标记、公告列表（新的在前，未读的带"新"）、公告详情；读过后不再有未读 */
    @Test
    public void d5AnnouncementsListDetailAndUnread() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, "大学生心理健康");
        ImageView badge = (ImageView) study.findViewById(R.id.iv_announcement);
        // Level 1 shows unread announcements for this course.
        assertTrue(waitFor(() -> badge.getDrawable().getLevel() == 1));

        badge.performClick();
        // The announcement list opens in a SingleFragmentActivity started from the study screen.
        SingleFragmentActivity page = AppRunner.follow(study, 5000);
        AnnouncementFragment announcements = waitForFragment(page.getSupportFragmentManager(), AnnouncementFragment.class);
        RecyclerView list = (RecyclerView) announcements.getView().findViewById(R.id.rv_announcement);
        // The stub serves exactly one announcement for this course.
        assertTrue(waitFor(() -> items(list).size() == 1));
        View item = items(list).get(0);
        // The list text starts with a full-width space, which the detail text at the bottom does
        // not have.
        assertEquals("　心理健康月活动：12月每周三下午有线下团体辅导。", text(item, R.id.tv_content));
        assertEquals("2016-11-28 14:00", text(item, R.id.tv_time));
        // iv_new is visible only on unread items.
        assertEquals(View.VISIBLE, item.findViewById(R.id.iv_new).getVisibility());
        // 看过列表，学习页的未读标记清掉
        assertTrue(waitFor(() -> badge.getDrawable().getLevel() == 0));

        // Clicking opens the detail as a dialog fragment in the list fragment's child manager.
        item.findViewById(R.id.v_item_pressed).performClick();
        AnnouncementDetailDialog detail = waitForFragment(announcements.getChildFragmentManager(), AnnouncementDetailDialog.class);
        // The detail loads asynchronously, so the test waits for its time text.
        assertTrue(waitFor(() -> "2016-11-28 14:00".equals(text(detail.getView(), R.id.tv_time))));
        assertEquals("心理健康月活动：12月每周三下午有线下团体辅导。", text(detail.getView(), R.id.tv_content));
        assertEquals("公告详情", ((TextView) detail.getView().findViewById(R.id.sh_detail_header)
                .findViewById(R.id.tv_header_center)).getText().toString());

        // 读过之后：重新进入学习页没有未读标记，列表里不再是"新"的
        page.finish();
        // Both screens are closed, list page first, before reopening the course.
        AppRunner.finishIfFinishing(page);
        study.finish();
        AppRunner.finishIfFinishing(study);
        CourseStudyActivity again = openMyCourse(main, "大学生心理健康");
        ImageView badgeAgain = (ImageView) again.findViewById(R.id.iv_announcement);
        // The result is unused; the call only waits until the new study screen has loaded its
        // catalog before the badge is read.
        catalog(again);
        assertEquals(0, badgeAgain.getDrawable().getLevel());
        badgeAgain.performClick();
        SingleFragmentActivity pageAgain = AppRunner.follow(again, 5000);
        RecyclerView listAgain = (RecyclerView) waitForFragment(pageAgain.getSupportFragmentManager(), AnnouncementFragment.class)
                .getView().findViewById(R.id.rv_announcement);
        assertTrue(waitFor(() -> items(listAgain).size() == 1));
        // A read item hides iv_new as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, items(listAgain).get(0).findViewById(R.id.iv_new).getVisibility());
    }

    // ---------------------------------------------------------------- 走到界面

    static void setNetwork(int type) {
        // Marks a connected, available network of the given type, with subtype 0, as the active
        // one.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** 断网，从"我的 -> 下载管理"打开唯一一门课的唯一一个下载，返回打开的离线播放 / 阅读界面 */
    static <T extends Activity> T openOnlyDownloadOffline(MainActivity main) throws Exception {
        // A null active network is what the app sees as offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SingleFragmentActivity downloads = MineTest.openFromMine(main, R.id.tv_mine_download, DownloadManagerFragment.class);
        RecyclerView courses = (RecyclerView) downloads.findViewById(R.id.rv_download_course);
        // The helper expects exactly one downloaded course.
        assertTrue(waitFor(() -> items(courses).size() == 1));
        Thread.sleep(600);
        items(courses).get(0).findViewById(R.id.rl_root).performClick();
        SingleFragmentActivity tasks = AppRunner.follow(downloads, 5000);
        ListView list = (ListView) waitForFragment(tasks.getSupportFragmentManager(), DownloadInfoFragment.class)
                .getView().findViewById(R.id.lv_download_info);
        // Waits until the adapter is set and holds exactly one download task.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        Thread.sleep(600);
        // Passes a freshly built row, position 0 and the adapter's id, so the item click listener
        // gets the same arguments as a real tap.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        // The returned offline screen is cast to whatever T the caller assigns it to.
        return AppRunner.follow(tasks, 5000);
    }

    /** 在"我的课程"（学习中）里点一门课，进入它的学习页 */
    static CourseStudyActivity openMyCourse(MainActivity main, String course) throws Exception {
        // Switches the main screen to the my-courses tab.
        main.findViewById(R.id.rl_main_tab_course).performClick();
        StudyingCourseFragment studying = waitForFragment(main.getSupportFragmentManager(), StudyingCourseFragment.class);
        RecyclerView list = (RecyclerView) studying.getView().findViewById(R.id.rv_course_list);
        // The course name is the failure message if the course never appears.
        assertTrue(course, waitFor(() -> courseView(list, course) != null));
        Thread.sleep(600);
        courseView(list, course).findViewById(R.id.v_item_pressed).performClick();
        // The study screen is the activity started from main, waited for with a 10000 ms limit.
        return AppRunner.follow(main, 10000);
    }

    static CourseCatalogFragment catalogFragment(CourseStudyActivity study) throws Exception {
        // Waits until a CourseCatalogFragment with a view is added, whether or not its list has
        // loaded.
        return waitForFragment(study.getSupportFragmentManager(), CourseCatalogFragment.class);
    }

    /** 学习页"课程"页签里的目录，等到从服务器读到 */
    static ExpandableListView catalog(CourseStudyActivity study) throws Exception {
        ExpandableListView list = (ExpandableListView) catalogFragment(study).getView().findViewById(R.id.lv_course_content);
        // A visible list with at least one group means the server catalog has arrived.
        assertTrue(waitFor(() -> list.getVisibility() == View.VISIBLE && list.getExpandableListAdapter().getGroupCount() > 0));
        return list;
    }

    static void clickResource(ExpandableListView catalog, String title) throws Exception {
        // A 600 ms pause before every catalog click, the same pause the other navigation steps
        // use.
        Thread.sleep(600);
        // rl_header is the clickable part of a resource row built by the catalog adapter.
        row(catalog, title).findViewById(R.id.rl_header).performClick();
    }

    static Fragment playerFragment(CourseStudyActivity study) {
        // Returns null while nothing is open in the player area.
        return study.getSupportFragmentManager().findFragmentById(R.id.fl_course_player);
    }

    static VideoInfoWrapper videoInfo(String courseId, String videoId) {
        // Returns null until the app has saved a video info row for that course and video.
        return new Select().from(VideoInfoWrapper.class).where("courseId=? and videoId=?", courseId, videoId).executeSingle();
    }

    /** 服务器上当前用户某课程某资源的学习进度（直接读目录接口） */
    static JsonNode serverResource(String courseId, int resourceId) throws Exception {
        // The "data" node is the course's root catalog node, searched for the resource below.
        JsonNode catalog = new ObjectMapper().readTree(api("/v1/course_detail/catalogs?courseId=" + courseId)).get("data");
        return find(catalog, resourceId);
    }

    /**
     * Depth-first: a node's own resources are searched before its children, the first match wins,
     * and null means absent.
     */
    static JsonNode find(JsonNode catalog, int resourceId) {
        for (JsonNode resource : catalog.path("resources")) {
            // Ids are compared as ints, so a resourceId sent as a string or a number both match.
            if (resource.get("resourceId").asInt() == resourceId) {
                return resource;
            }
        }
        for (JsonNode child : catalog.path("children")) {
            JsonNode found = find(child, resourceId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 以当前用户的身份（另一台设备）请求服务器 */
    static String api(String path) throws Exception {
        // The token is joined with '&', so path must already contain a query, e.g.
        // "/v1/course_detail/catalogs?courseId=1008" becomes "...?courseId=1008&accessToken=" plus
        // the token.
        return new String(download(com.nd.hy.android.mooc.data.base.Config.API_URL + path + "&accessToken=" + AuthProvider.INSTANCE.getUserAccessToken()),
                "UTF-8");
    }

    static byte[] download(String url) throws Exception {
        // try-with-resources closes the stream even if a read fails.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream; with an 8192-byte buffer it does not return 0, so
            // > 0 ends the loop only at the end.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** mp4 的时长（毫秒）：mvhd 里的 duration / timescale */
    static int mp4Duration(byte[] media) {
        // The bound keeps index i+23 inside the array, so both 4-byte reads at i+16 and i+20 fit.
        for (int i = 0; i + 24 < media.length; i++) {
            // The first occurrence of the bytes "mvhd" is taken as the movie header.
            if (media[i] == 'm' && media[i + 1] == 'v' && media[i + 2] == 'h' && media[i + 3] == 'd') {
                // Offsets follow the version-0 mvhd layout: type, version/flags, two timestamps,
                // then timescale at i+16 and duration at i+20. Timescale 1000 with duration 565000
                // gives 565000 ms. The multiply is done in long so large durations do not overflow
                // int.
                return (int) (ByteBuffer.wrap(media, i + 20, 4).getInt() * 1000L / ByteBuffer.wrap(media, i + 16, 4).getInt());
            }
        }
        // The exception makes the media info provider in startServer return null.
        throw new IllegalArgumentException("not an mp4");
    }

    // ---------------------------------------------------------------- 查找

    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Every poll in these tests waits at most 15000 ms.
        return AppRunner.waitFor(condition, 15000);
    }

    /**
     * 下载任务的状态（没有时为 null），直接读表：经 Select 读会以表中的值刷新缓存里的同一个实体，
     * 下载线程刚改、还没存的文件大小会被旧值盖掉（之后按进度算百分比时除以 0）
     */
    static DownloadStatus downloadStatus(String where, String arg) {
        // where is pasted into the SQL and arg is bound as a parameter; the cursor is closed by
        // try-with-resources.
        try (Cursor cursor = Cache.openDatabase().rawQuery("SELECT status FROM DownloadTask WHERE " + where, new String[]{arg})) {
            // Only the first row is read, and its status text must be a DownloadStatus constant
            // name.
            return cursor.moveToFirst() ? DownloadStatus.valueOf(cursor.getString(0)) : null;
        }
    }

    /**
     * Returns all fragments depth-first, each one followed by its own children.
     */
    static List<Fragment> fragments(FragmentManager fm) {
        List<Fragment> result = new ArrayList<>();
        // Both the list and its slots can be null, so each is checked.
        if (fm.getFragments() != null) {
            for (Fragment fragment : fm.getFragments()) {
                if (fragment != null) {
                    result.add(fragment);
                    // A child manager is walked only for fragments attached to a host.
                    if (fragment.getHost() != null) {
                        result.addAll(fragments(fragment.getChildFragmentManager()));
                    }
                }
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T waitForFragment(FragmentManager fm, Class<T> cls) throws Exception {
        // A one-slot array lets the lambda store its result, since lambdas can only capture
        // effectively final locals.
        Object[] found = new Object[1];
        assertTrue(cls.getSimpleName(), waitFor(() -> {
            for (Fragment fragment : fragments(fm)) {
                // A match must have a view and be added; if several match, the last one in walk
                // order is kept.
                if (cls.isInstance(fragment) && fragment.getView() != null && fragment.isAdded()) {
                    found[0] = fragment;
                }
            }
            // Once set, found[0] is not cleared by later polls.
            return found[0] != null;
        }));
        return (T) found[0];
    }

    /** 视图上的文字，视图还没有时为 null */
    static String text(Activity activity, int id) {
        // Searching from the decor view covers every view in the activity's window.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // A null root or missing view gives null instead of throwing, so callers can poll with
        // "expected".equals(text(...)).
        TextView view = root == null ? null : (TextView) root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    static List<String> tabs(CourseStudyActivity study) {
        // Each child of the tab strip is one tab whose title is in tv_tab.
        ViewGroup strip = ((SlidingTabLayout) study.findViewById(R.id.spt_pager_tab)).getmTabStrip();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(text(strip.getChildAt(i), R.id.tv_tab));
        }
        return titles;
    }

    static List<String> groupTitles(ExpandableListView catalog) {
        List<String> titles = new ArrayList<>();
        // getGroupView with a null convertView builds a new view for each group, so nothing
        // depends on what is on screen.
        for (int g = 0; g < catalog.getExpandableListAdapter().getGroupCount(); g++) {
            titles.add(text(catalog.getExpandableListAdapter().getGroupView(g, false, null, catalog), R.id.tv_catalog_title));
        }
        return titles;
    }

    static List<String> childTitles(ExpandableListView catalog, int group) {
        List<String> titles = new ArrayList<>();
        for (int c = 0; c < catalog.getExpandableListAdapter().getChildrenCount(group); c++) {
            // Section rows and resources alike are children, and each contributes its
            // tv_catalog_title.
            titles.add(text(catalog.getExpandableListAdapter().getChildView(group, c, false, null, catalog),
                    R.id.tv_catalog_title));
        }
        return titles;
    }

    /** 目录里的一行（由目录自己的适配器生成） */
    static View row(ExpandableListView catalog, String title) {
        // The cast requires the catalog to use CourseCatalogAdapter.
        CourseCatalogAdapter adapter = (CourseCatalogAdapter) catalog.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // A new view is built for each child, and the first one whose title matches in
                // group order is returned.
                View view = adapter.getChildView(g, c, false, null, catalog);
                if (title.equals(text(view, R.id.tv_catalog_title))) {
                    return view;
                }
            }
        }
        // Throws instead of returning null, so a missing title fails the test at once.
        throw new AssertionError("no resource " + title);
    }

    /** 目录里一个资源的数据（状态、进度、是否锁定） */
    static StudyResource resource(ExpandableListView catalog, String title) {
        CourseCatalogAdapter adapter = (CourseCatalogAdapter) catalog.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Reads the data behind the row, not the view, so status and percent are exact;
                // children without a resource are skipped.
                StudyResource resource = adapter.getChild(g, c).getResource();
                if (resource != null && title.equals(resource.getTitle())) {
                    return resource;
                }
            }
        }
        throw new AssertionError("no resource " + title);
    }

    /**
     * Returns null instead of throwing, so it can be used inside waitFor.
     */
    static View itemView(AdapterView<?> list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds a new row per position with no convertView.
            View view = list.getAdapter().getView(i, null, list);
            View target = view.findViewById(id);
            if (target instanceof TextView && text.equals(((TextView) target).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** RecyclerView 的各项（由它自己的适配器生成并绑定，不含头尾） */
    @SuppressWarnings("unchecked")
    static List<View> items(RecyclerView list) {
        List<View> views = new ArrayList<>();
        // The raw adapter type is why unchecked calls are suppressed.
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Negative view types are header and footer items and are skipped.
            if (adapter.getItemViewType(i) < 0) {
                continue;
            }
            // Creates and binds a new holder per item; these views are not the ones on screen but
            // carry the listeners the adapter binds.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            views.add(holder.itemView);
        }
        return views;
    }

    /**
     * Returns null when the course is not listed, so openMyCourse can poll on it.
     */
    static View courseView(RecyclerView list, String course) {
        for (View view : items(list)) {
            View name = view.findViewById(R.id.tv_course_name);
            if (name != null && course.equals(((TextView) name).getText().toString())) {
                return view;
            }
        }
        return null;
    }
}
