/*
 * Drives the app's course video screens end to end under Robolectric: it logs in, opens a course,
 * starts videos from the catalogue, and checks the player, the quality choice, in-video exercises,
 * the companion document and offline playback. Each assertion is checked two ways, in the visible
 * views and in the stub server's JSON, which is read back through api() and serverResource().
 * player() finds the live VideoPlayer among the plugin applications. controlBar() makes the
 * controls visible before any control is touched. Playback length comes from the mp4 header
 * through the media info provider installed in setUp.
 */
package com.nd.hy.android.mooc;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.base.Config;
import com.nd.hy.android.mooc.data.model.ResourceType;
import com.nd.hy.android.mooc.data.model.StudyProgress;
import com.nd.hy.android.mooc.view.course.study.CourseStudyActivity;
import com.nd.hy.android.mooc.view.main.MainActivity;
import com.nd.hy.android.mooc.view.mine.OfflineVideoPlayerActivity;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.problem.patterns.view.home.ProblemHomeActivity;
import com.nd.hy.android.problem.patterns.view.home.QuizBodyFragment;
import com.nd.hy.android.video.VideoPlayer;
import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.doc.widget.SizeFrameLayout;
import com.nd.hy.android.video.engine.model.VideoState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import static com.nd.hy.android.mooc.ExerciseTest.choose;
import static com.nd.hy.android.mooc.StudyTest.catalog;
import static com.nd.hy.android.mooc.StudyTest.clickResource;
import static com.nd.hy.android.mooc.StudyTest.downloadStatus;
import static com.nd.hy.android.mooc.StudyTest.fragments;
import static com.nd.hy.android.mooc.StudyTest.openOnlyDownloadOffline;
import static com.nd.hy.android.mooc.StudyTest.openMyCourse;
import static com.nd.hy.android.mooc.StudyTest.row;
import static com.nd.hy.android.mooc.StudyTest.text;
import static com.nd.hy.android.mooc.StudyTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E1-E5：课程视频。从登录后的"我的课程"进入课程学习页，在目录里点视频，播放器在学习页的播放区打开；
 * 视频地址、学习进度来自桩服务器（stubserver/study.json、courses.json），随堂练习与配套文档来自 stubserver/videowords.json。
 * 解码由主机代替：Robolectric 的 MediaPlayer 按这里给的媒体信息"播放"，时长读自视频文件本身（mp4 的 mvhd），
 * 取不到文件的地址打不开。各测试改动的数据分在不同的视频上。
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Runs before every test, so each test gets a freshly started server and the provider below.
     */
    @Before
    public void setUp() {
        // 课程学习页的准备（服务器、网络、存储卡、主机的解码器）与 StudyTest 相同
        new StudyTest().startServer();
        // 主机的解码器：本机的（下载好的）视频文件也按它的时长播放
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The shadow's data source string, a URL or a local path, is fetched whole through
            // read(); a downloaded file and a server file are handled alike.
            byte[] media = read(ReflectionHelpers.getField(source, "dataSource"));
            // A source that read() cannot fetch gives null, so the shadow has no media info for
            // it. Otherwise the duration comes from mvhd, with zero preparation delay.
            return media == null ? null : new ShadowMediaPlayer.MediaInfo(mp4Duration(media), 0);
        });
    }

    /**
     * E1：从目录打开视频：播放器在播放区播放，显示时间与时长；暂停、拖动；播放位置上报给服务器，
     * 关掉后再打开从上次的位置继续；播完记为学完；同一帐号在别处开始播放后，本机再上报时被踢下线
     */
    @Test
    public void e1PlaysVideoFromCatalogue() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("zhaolei", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, "软件测试基础");
        clickResource(catalog(study), "视频：软件测试概述第1节");
        VideoPlayer player = player(study);
        assertTrue(waitFor(() -> player.getVideoState() == VideoState.Playing));
        // The label reads position / length; 00:08 is the 8-second length taken from the file's
        // mvhd.
        assertTrue(waitFor(() -> "00:02 / 00:08".equals(text(study, R.id.tv_time))));

        // 暂停：时间停住；拖到第 5 秒
        controlBar(study).findViewById(R.id.btn_play).performClick();
        assertEquals(VideoState.Pause, player.getVideoState());
        String paused = text(study, R.id.tv_time);
        // A condition that never holds makes this a fixed 1.5-second wait, long enough for a
        // running clock to move.
        AppRunner.waitFor(() -> false, 1500);
        assertEquals(paused, text(study, R.id.tv_time));
        drag(study, 5);
        assertTrue(waitFor(() -> "00:05 / 00:08".equals(text(study, R.id.tv_time))));

        // 关掉播放器：位置上报给服务器
        study.onBackPressed();
        // Back press hides the player area, and that is what triggers the position report checked
        // next.
        assertEquals(View.GONE, study.findViewById(R.id.fl_course_player).getVisibility());
        assertTrue(waitFor(() -> api("/v1/course_progress/video/get?courseId=1009&videoId=100901")
                .path("currentPlayPosition").asInt() == 5));

        // 再打开：从第 5 秒继续，播完后学完
        clickResource(catalog(study), "视频：软件测试概述第1节");
        VideoPlayer again = player(study);
        assertTrue(waitFor(() -> again.getVideoState() == VideoState.Playing));
        // getTime is in milliseconds, so anything from 5000 to 5999 counts as resuming at second
        // 5.
        assertEquals(5, again.getTime() / 1000);
        assertTrue(waitFor(() -> again.getVideoState() == VideoState.Finish));
        assertTrue(waitFor(() -> serverResource("1009", 100901).path("percent").asInt() == 100));
        // After a full play, the catalogue entry shows percent 100 and status 3.
        assertEquals(3, serverResource("1009", 100901).path("status").asInt());

        // 同一帐号在另一台设备上开始播放；这里再播一遍，播完上报时被踢下线：播放区关闭并提示
        StudyProgress elsewhere = new StudyProgress("10003", "1009", 100901, ResourceType.VIDEO.getCode(), 8);
        // Posts a new play of the same video straight to the server with the current token, marked
        // isNewPlay, which yields a fresh playId as if started on another device.
        assertTrue(api("/v1/course_progress/video/post?courseId=1009&baseResourceId=" + elsewhere.getEncryptedResourceId()
                + "&currentPlayPosition=" + elsewhere.getEncryptedPosition() + "&isNewPlay=true&offline=false").has("playId"));
        // Restarts the finished video; the app's next progress report is the one the server
        // refuses, closing the player and showing the kick-out dialog.
        controlBar(study).findViewById(R.id.btn_play).performClick();
        assertTrue(waitFor(() -> study.findViewById(R.id.fl_course_player).getVisibility() == View.GONE));
        assertEquals(study.getString(R.string.video_play_kick_out),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
    }

    /**
     * E1 的规则：不允许快进的课程（Java程序设计）里，不能拖到看过的最远位置之后（提示，位置不动），往回拖可以
     */
    @Test
    public void e1CourseWithoutFastForwardBlocksSeekingAhead() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, "Java程序设计");
        clickResource(catalog(study), "视频：类与对象第1节"); // 上次学习的资源（StudyTest D2 看它）
        VideoPlayer player = player(study);
        // At least 2 seconds must have played before pausing, so paused falls between 2000 and
        // 7000 ms.
        assertTrue(waitFor(() -> player.getVideoState() == VideoState.Playing && player.getTime() >= 2000));
        controlBar(study).findViewById(R.id.btn_play).performClick();
        long paused = player.getTime();
        // Below 7000 ms means second 7 lies past the furthest point watched, so the drag below
        // must be refused.
        assertTrue(paused < 7000);

        drag(study, 7);
        assertTrue(LoginTest.toastShows(study.getString(R.string.video_can_not_fast_forward)));
        // Compared to the millisecond: the refused seek must not move the position at all.
        assertEquals(paused, player.getTime());
        drag(study, 1);
        assertTrue(waitFor(() -> "00:01 / 00:08".equals(text(study, R.id.tv_time))));
    }

    /**
     * E2：画质：播放设置里列出视频有的画质（流畅、高清），正在播放的选中；换到高清从当前位置接着播放；
     * 在目录里下载视频时按应用设置的画质（Config.VIDEO_QUALITY，流畅）选文件
     */
    @Test
    public void e2ChoosesTheQuality() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("zhaolei", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, "软件测试基础");
        ExpandableListView catalog = catalog(study);
        clickResource(catalog, "视频：软件测试概述第2节");
        VideoPlayer player = player(study);
        assertTrue(waitFor(() -> player.getVideoState() == VideoState.Playing && player.getTime() >= 3000));
        // Called only so the control bar is shown and rg_quality exists in the hierarchy.
        controlBar(study);
        RadioGroup qualities = (RadioGroup) study.findViewById(R.id.rg_quality);
        assertEquals(Arrays.asList("流畅", "高清"), texts(qualities));
        assertEquals("流畅", text(qualities, qualities.getCheckedRadioButtonId()));

        // Child 1 is 高清 in the order just checked; switching must keep the position (at least 3000
        // ms).
        qualities.getChildAt(1).performClick();
        assertTrue(waitFor(() -> player.getQuality() == Quality.HD && player.getVideoState() == VideoState.Playing));
        assertTrue(player.getTime() >= 3000);
        // Looked up again from the root rather than reusing qualities, then checked for the new
        // selection.
        RadioGroup again = (RadioGroup) controlBar(study).getRootView().findViewById(R.id.rg_quality);
        assertEquals("高清", text(again, again.getCheckedRadioButtonId()));

        // 下载：按应用设置的画质，下载的是流畅的文件
        assertEquals(0, Config.VIDEO_QUALITY);
        Thread.sleep(600);
        row(catalog, "视频：软件测试概述第2节").findViewById(R.id.rl_catalog_resource_download).performClick();
        DownloadResource downloaded = downloaded(100903);
        JsonNode info = api("/v1/course_progress/video/get?courseId=1009&videoId=100903");
        // files[0] has quality 0, the same value as Config.VIDEO_QUALITY, so the downloaded bytes
        // must equal that file.
        assertEquals(0, info.get("files").get(0).get("quality").asInt());
        assertArrayEquals(read(info.get("hosts").get(0).asText() + info.get("files").get(0).get("path").asText()),
                read(downloaded.getLocalPath()));
    }

    /**
     * E3：视频中的随堂练习：进度条上标出两个练习点；还没做第 1 题时不能先做第 2 题；播到练习点时暂停，
     * 答题（单选、判断、多选）后服务器逐题评分，回到视频继续播放；下次打开视频时带回各题的作答
     */
    @Test
    public void e3ExerciseInsideTheVideo() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("zhaolei", "mooc2015");
        assertTrue("视频信息里没有随堂练习：StudyApi.videoInfo 要调用 VideoWordApi.addTo",
                api("/v1/course_progress/video/get?courseId=3001&videoId=300101").has("words"));
        CourseStudyActivity study = openMyCourse(main, "敏捷开发实践");
        clickResource(catalog(study), "视频：敏捷宣言与Scrum第1节");
        VideoPlayer player = player(study);
        ViewGroup markers = (ViewGroup) study.findViewById(R.id.abs_exercise);
        // One marker per exercise point on the progress bar.
        assertTrue(waitFor(() -> markers.getChildCount() == 2));

        // 先点第 2 个练习点：要先做第 1 题
        markers.getChildAt(1).performClick();
        assertTrue(waitFor(() -> study.findViewById(R.id.btn_question_enter) != null));
        assertEquals("随堂练习 2", text(study, R.id.btn_question_enter));
        study.findViewById(R.id.btn_question_enter).performClick();
        assertTrue(LoginTest.toastShows("请先完成第 1 题练习"));

        // 播到第 3 秒：暂停，出现第 1 题的练习
        assertTrue(waitFor(() -> study.findViewById(R.id.btn_start_exercise) != null
                && study.findViewById(R.id.btn_start_exercise).isShown()));
        assertEquals(VideoState.Pause, player.getVideoState());
        assertEquals("随堂练习 1", text(study, R.id.tv_title));
        study.findViewById(R.id.btn_start_exercise).performClick();
        // Waits up to 10000 ms for the answer screen opened from the study activity.
        ProblemHomeActivity first = AppRunner.follow(study, 10000);
        choose(first, 0, "产品负责人");
        leave(first);
        assertTrue(waitFor(() -> player.getVideoState() == VideoState.Playing));

        // 第 6 秒：第 2 个练习点的两道题，判断答错、多选答对
        assertTrue(waitFor(() -> study.findViewById(R.id.btn_start_exercise) != null
                && study.findViewById(R.id.btn_start_exercise).isShown()));
        assertEquals("随堂练习 2", text(study, R.id.tv_title));
        study.findViewById(R.id.btn_start_exercise).performClick();
        ProblemHomeActivity second = AppRunner.follow(study, 10000);
        choose(second, 0, "错");
        Thread.sleep(600);
        second.findViewById(R.id.tv_next_action).performClick();
        choose(second, 1, "每日站会");
        // Fetched after the first multiple-choice option is picked; it must be enabled once three
        // options are chosen.
        View confirm = quizPart(second, 1, R.id.pbm_tv_quiz_input_confirm);
        choose(second, 1, "冲刺评审会");
        choose(second, 1, "冲刺回顾会");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        leave(second);
        assertTrue(waitFor(() -> player.getVideoState() == VideoState.Finish));

        // 服务器的评分随视频信息带回
        JsonNode results = api("/v1/course_progress/video/get?courseId=3001&videoId=300101").get("lastUserResult");
        // One result per question, in order: single choice, judgement, multiple choice. In these
        // rows result 1 goes with the right answers and 2 with the wrong judgement.
        assertEquals(3, results.size());
        assertEquals("B", results.get(0).get("answers").get(0).get("answer").asText());
        assertEquals(1, results.get(0).get("answers").get(0).get("result").asInt());
        assertEquals("错", results.get(1).get("answers").get(0).get("answer").asText());
        assertEquals(2, results.get(1).get("answers").get(0).get("result").asInt());
        assertEquals("ABD", results.get(2).get("answers").get(0).get("answer").asText());
        assertEquals(1, results.get(2).get("answers").get(0).get("result").asInt());
    }

    /**
     * E4：带配套文档的视频：全屏时文档在视频旁边（讲义逐页的图片），随视频翻页（每 2 秒一页）；手动翻页后停止自动翻页，
     * "回到视频所在页"恢复；可以只看文档或只看视频
     */
    @Test
    public void e4VideoWithItsDocument() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("zhaolei", "mooc2015");
        assertEquals("视频信息里没有配套文档：StudyApi.videoInfo 要调用 VideoWordApi.addTo", "100906",
                api("/v1/course_progress/video/get?courseId=1009&videoId=100905").path("documentId").asText());
        CourseStudyActivity study = openMyCourse(main, "软件测试基础");
        clickResource(catalog(study), "视频：测试用例设计第1节");
        VideoPlayer player = player(study);
        assertTrue(waitFor(() -> player.getVideoState() == VideoState.Playing));
        controlBar(study).findViewById(R.id.btn_full_screen).performClick();
        assertTrue(player.isFullScreen());

        // 同屏：文档在右侧，页码随视频走
        SizeFrameLayout doc = (SizeFrameLayout) study.findViewById(R.id.fr_video_doc);
        SizeFrameLayout video = (SizeFrameLayout) study.findViewById(R.id.fr_video_content);
        assertTrue(waitFor(() -> doc.getVisibility() == View.VISIBLE && doc.getWidth() > 0 && video.getWidth() > 0));
        // Pages move every 2 seconds of video: page = time / 2000 + 1, e.g. 4500 ms gives page 3.
        assertTrue(waitFor(() -> "1 / 14".equals(text(doc, R.id.btn_page))));
        ViewPager pages = (ViewPager) doc.findViewById(R.id.reader_view);
        assertTrue(waitFor(() -> ReaderTest.pageImage(pages, 0) != null)); // 讲义逐页的图片，从文件服务器加载
        assertEquals(640, ReaderTest.pageImage(pages, 0).getWidth());
        assertTrue(waitFor(() -> "3 / 14".equals(text(doc, R.id.btn_page))));

        // 手动翻到第 10 页：不再自动翻页；"回到视频所在页"
        pages.setCurrentItem(9);
        assertTrue(waitFor(() -> doc.findViewById(R.id.btn_sync) != null && doc.findViewById(R.id.btn_sync).isShown()));
        // After 300 ms the label must still read 10, showing automatic paging has stopped.
        AppRunner.waitFor(() -> false, 300);
        assertEquals("10 / 14", text(doc, R.id.btn_page));
        doc.findViewById(R.id.btn_sync).performClick();
        // Sync goes back to the video's page, e.g. a time of 7000 ms gives item 3, shown as page
        // 4.
        assertEquals(player.getTime() / 2000 + 1, pages.getCurrentItem() + 1);

        // 只看文档、只看视频
        controlBar(study);
        ((RadioButton) study.findViewById(R.id.rb_document_mode)).setChecked(true);
        // Document-only mode collapses the video to zero width and gives the document the whole
        // player width.
        assertTrue(waitFor(() -> video.getWidth() == 0 && doc.getWidth() == study.findViewById(R.id.fl_course_player).getWidth()));
        controlBar(study);
        ((RadioButton) study.findViewById(R.id.rb_video_mode)).setChecked(true);
        assertTrue(waitFor(() -> doc.getVisibility() == View.GONE && video.getWidth() > 0));
    }

    /**
     * E5：下载好的视频离线播放：在目录里下载视频，断网后从"我的 -> 下载管理"打开，全屏播放下载的文件
     * （不上报进度）；退出全屏即关上播放界面
     */
    @Test
    public void e5PlaysDownloadedVideoOffline() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("zhaolei", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, "敏捷开发实践");
        Thread.sleep(600);
        row(catalog(study), "视频：敏捷宣言与Scrum第2节").findViewById(R.id.rl_catalog_resource_download).performClick();
        // Blocks until the download task reaches STATUS_COMPLETED.
        DownloadResource downloaded = downloaded(300103);
        study.finish();
        // Completes the finish so the study activity no longer hosts a player during the offline
        // part.
        AppRunner.finishIfFinishing(study);

        // 断网，从下载管理打开
        OfflineVideoPlayerActivity offline = openOnlyDownloadOffline(main);

        // 全屏播放下载的文件（只有下载的画质）
        VideoPlayer player = player(offline);
        assertTrue(player.isFullScreen());
        assertTrue(waitFor(() -> "00:02 / 00:08".equals(text(offline, R.id.tv_time))));
        controlBar(offline);
        // Offline there is only the downloaded quality to offer.
        assertEquals(Arrays.asList("流畅"), texts((RadioGroup) offline.findViewById(R.id.rg_quality)));
        assertTrue(new File(downloaded.getLocalPath()).exists());

        // 退出全屏：关上播放界面；离线播放不上报进度
        controlBar(offline).findViewById(R.id.btn_full_screen).performClick();
        // Leaving full screen ends the whole offline player activity.
        assertTrue(waitFor(offline::isFinishing));
        AppRunner.finishIfFinishing(offline);
        // Position 0 on the server shows the offline playback sent no report; no other test plays
        // this video.
        assertEquals(0, api("/v1/course_progress/video/get?courseId=3001&videoId=300103").get("currentPlayPosition").asInt());
    }

    // ---------------------------------------------------------------- 播放器

    /** 界面上打开着的播放器 */
    private static VideoPlayer player(Activity activity) throws Exception {
        // A one-element array lets the polled lambda hand back the player it finds.
        VideoPlayer[] found = new VideoPlayer[1];
        assertTrue(waitFor(() -> {
            // Every poll scans all plugin applications. A player counts only if its plugin context
            // belongs to this activity, so players of other activities are ignored. If several
            // match, the last one wins.
            for (PluginApplication<?> application : PluginServices.getInstance().getPluginApplications()) {
                if (application.getPluginContext().get() instanceof VideoPlayer
                        && application.getPluginContext().getContext() == activity) {
                    found[0] = (VideoPlayer) application.getPluginContext().get();
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** 控制栏，隐藏时单击画面让它显示 */
    private static View controlBar(Activity activity) throws Exception {
        View play = activity.findViewById(R.id.btn_play);
        // The video is tapped only while the controls are hidden; tapping while they show is
        // avoided.
        if (play == null || !play.isShown()) {
            ((ViewGroup) activity.findViewById(R.id.fr_video_content)).getChildAt(0).performClick();
        }
        assertTrue(waitFor(() -> activity.findViewById(R.id.btn_play) != null
                && activity.findViewById(R.id.btn_play).isShown()));
        // The parent of the play button is returned, i.e. the bar holding the other controls,
        // searched by the callers.
        return (View) activity.findViewById(R.id.btn_play).getParent();
    }

    /** 拖动进度条到第几秒 */
    private static void drag(Activity activity, int second) throws Exception {
        SeekBar bar = (SeekBar) controlBar(activity).findViewById(R.id.sb_video);
        // The shadow exposes the registered listener, so a user drag can be replayed without touch
        // events.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(second);
        // fromUser is true, as for a real drag. Progress is in seconds here, e.g. 5 gives 00:05.
        listener.onProgressChanged(bar, second, true);
        listener.onStopTrackingTouch(bar);
    }

    /** 等目录里的下载完成，返回下载的文件 */
    private static DownloadResource downloaded(int resourceId) throws Exception {
        // In SQL LIKE, "_" matches any one character, so "%_100903" matches any title of at least
        // seven characters ending in 100903.
        assertTrue(waitFor(() -> downloadStatus("title like ?", "%_" + resourceId) == DownloadStatus.STATUS_COMPLETED));
        DownloadTask task = new Select().from(DownloadTask.class).where("title like ?", "%_" + resourceId).executeSingle();
        // The file record is joined to its task through the task id.
        return new Select().from(DownloadResource.class).where("task = ?", task.getTaskId()).executeSingle();
    }

    /** 画质选项的文字 */
    private static List<String> texts(RadioGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** 视频文件（网址或本机路径）的内容，读不到时为 null */
    private static byte[] read(String source) {
        // A string starting with "http" is fetched over the network; anything else is treated as a
        // file path. A null source throws inside the try and also comes back as null.
        try (InputStream in = source.startsWith("http") ? open(source) : new FileInputStream(new File(source))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            // Any failure, such as a missing file or an HTTP error status, gives null instead of
            // an exception.
            return null;
        }
    }

    private static InputStream open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // For error statuses HttpURLConnection throws here rather than returning a body.
        return connection.getInputStream();
    }

    /** mp4 的时长（毫秒）：mvhd 里的 duration / timescale */
    private static int mp4Duration(byte[] media) {
        // The bound keeps bytes up to i + 23 inside the array, covering both fields read below.
        for (int i = 0; i + 24 < media.length; i++) {
            if (media[i] == 'm' && media[i + 1] == 'v' && media[i + 2] == 'h' && media[i + 3] == 'd') {
                // After the box type come version and flags (4 bytes), then creation and
                // modification times (4 each). That puts timescale at +16 and duration at +20 in
                // the version-0 layout.
                long timescale = readInt(media, i + 16);
                long duration = readInt(media, i + 20);
                // For example, timescale 1000 and duration 8000 give 8000 ms, and timescale 600
                // and duration 4800 also give 8000 ms.
                return (int) (duration * 1000 / timescale);
            }
        }
        throw new AssertionError("not an mp4");
    }

    private static long readInt(byte[] data, int pos) {
        // A big-endian unsigned 32-bit value. The 0xFFL masks stop negative bytes from
        // sign-extending, e.g. 00 00 1F 40 gives 8000.
        return ((data[pos] & 0xFFL) << 24) | ((data[pos + 1] & 0xFFL) << 16) | ((data[pos + 2] & 0xFFL) << 8)
                | (data[pos + 3] & 0xFFL);
    }

    // ---------------------------------------------------------------- 视频中的练习

    /** 答完，点"继续播放"回到视频 */
    private static void leave(ProblemHomeActivity home) throws Exception {
        TextView next = (TextView) home.findViewById(R.id.tv_next_action);
        // The exercise is done once the next-action button shows 继续播放.
        assertTrue(waitFor(() -> next.isShown() && "继续播放".equals(next.getText().toString())));
        Thread.sleep(600);
        next.performClick();
        // Clicking it must close the answer screen, which hands control back to the video.
        assertTrue(waitFor(home::isFinishing));
        AppRunner.finishIfFinishing(home);
    }

    /** 答题页某一题的列表里带 id 的那部分（如多选题的"确定"） */
    private static View quizPart(ProblemHomeActivity home, int position, int id) {
        for (Fragment fragment : fragments(home.getSupportFragmentManager())) {
            if (fragment instanceof QuizBodyFragment && fragment.getView() != null
                    && (int) ReflectionHelpers.getField(fragment, "mQuizPosition") == position) {
                ListView list = (ListView) fragment.getView().findViewById(R.id.pbm_lv_paper_body);
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    // Each row is inflated afresh with no convert view, and the first row
                    // containing the id wins.
                    View part = list.getAdapter().getView(i, null, list).findViewById(id);
                    if (part != null) {
                        return part;
                    }
                }
            }
        }
        throw new AssertionError("no part " + id);
    }

    // ---------------------------------------------------------------- 走到界面

    /** 以当前用户的身份请求服务器，返回 data */
    private static JsonNode api(String path) throws Exception {
        // The token is added with "&", so every path passed in must already carry a query string.
        byte[] json = read(Config.API_URL + path + "&accessToken=" + AuthProvider.INSTANCE.getUserAccessToken());
        // Only the response's data field is returned to the caller.
        return new ObjectMapper().readTree(json).get("data");
    }

    /** 服务器上当前用户某课程某资源的学习进度（读目录接口） */
    private static JsonNode serverResource(String courseId, int resourceId) throws Exception {
        List<JsonNode> pending = new ArrayList<>();
        // The catalogue tree is walked breadth-first from the root node.
        pending.add(api("/v1/course_detail/catalogs?courseId=" + courseId));
        while (!pending.isEmpty()) {
            JsonNode node = pending.remove(0);
            for (JsonNode resource : node.path("resources")) {
                if (resource.get("resourceId").asInt() == resourceId) {
                    return resource;
                }
            }
            // Children are queued after the current node's resources are checked, so the
            // shallowest match is returned.
            node.path("children").forEach(pending::add);
        }
        throw new AssertionError("no resource " + resourceId);
    }
}
