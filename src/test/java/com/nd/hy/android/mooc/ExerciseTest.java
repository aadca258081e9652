/*
 * Robolectric tests of exercises. From the logged-in main screen they open a course and click an
 * exercise in the catalog, answer in ProblemHomeActivity, then save, submit or sync. They read
 * back both the screens and the stub server's records through ExerciseApi.results. Methods run in
 * name order. Helpers find each question's view through the QuizBodyFragment whose private
 * position field matches, and reach the answer card's popup through private fields. The @After
 * reconnects because the download tests answer offline.
 */
package com.nd.hy.android.mooc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.mooc.data.model.problem.ExerciseQuestion;
import com.nd.hy.android.mooc.problem.general.view.score.ProblemScoreActivity;
import com.nd.hy.android.mooc.problem.general.view.score.RingProgressBar;
import com.nd.hy.android.mooc.view.course.study.CourseStudyActivity;
import com.nd.hy.android.mooc.view.main.MainActivity;
import com.nd.hy.android.mooc.view.main.SingleFragmentActivity;
import com.nd.hy.android.mooc.view.resource.exercise.prepare.ExercisePrepareDialog;
import com.nd.hy.android.mooc.view.resource.exercise.prepare.FullExercisePrepareFragment;
import com.nd.hy.android.mooc.view.resource.exercise.prepare.MiniExercisePrepareFragment;
import com.nd.hy.android.problem.patterns.view.home.ProblemHomeActivity;
import com.nd.hy.android.problem.patterns.view.home.QuizBodyFragment;
import com.nd.hy.android.problem.patterns.view.widget.OptionItemView;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.ExerciseApi;

import static com.nd.hy.android.mooc.StudyTest.catalog;
import static com.nd.hy.android.mooc.StudyTest.clickResource;
import static com.nd.hy.android.mooc.StudyTest.downloadStatus;
import static com.nd.hy.android.mooc.StudyTest.openMyCourse;
import static com.nd.hy.android.mooc.StudyTest.row;
import static com.nd.hy.android.mooc.StudyTest.playerFragment;
import static com.nd.hy.android.mooc.StudyTest.text;
import static com.nd.hy.android.mooc.StudyTest.waitFor;
import static com.nd.hy.android.mooc.StudyTest.waitForFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * G1 做练习（准备页、作答、答题卡、保存、提交、成绩、最好成绩）、G2 下载练习离线作答、同步时提交。
 * 都从登录后的主界面走过去：我的课程 -> 课程学习页 -> 目录里的练习，对着同一 JVM 里的桩服务器（stubserver/exercises.json）。
 * 学生李明：G1 在思想道德修养与法律基础（1006），G2 在职业生涯规划（2101），两者的作答记录互不相干。
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // Robolectric 按沙箱分组依次跑：g1Answer… 所在的本沙箱先启动服务器，画图的沙箱在后
public class ExerciseTest {

    /**
     * The student's user id. It is used both to query server results and to filter locally stored
     * questions.
     */
    private static final long STUDENT = 10001;

    /** 只打开、不作答的练习（思想道德修养与法律基础，100606） */
    private static final String EXERCISE = "练习：尊法学法守法用法";

    /** 同 StudyTest 的准备：桩服务器、Wi-Fi、存储空间、按进程保存的静态状态 */
    @Before
    public void startServer() throws Exception {
        new StudyTest().startServer();
    }

    @After
    public void backOnline() {
        // Reconnects after every test, since the download tests leave the network off.
        offline(false);
    }

    /**
     * G1：从目录打开练习，作答（单选、多选、判断、填空、简答，多选答错），保存退出；继续作答，用答题卡跳题，交卷：
     * 服务器逐题评分，成绩页 4 对 1 错，错题解析只有答错的题，准备页显示已完成与最好成绩 80%
     */
    @Test
    public void g1AnswerSaveSubmitAndScore() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseStudyActivity study = openExercise(main, "思想道德修养与法律基础", "练习：坚定理想信念");
        // rl_nodo is the not-started state of the small prepare screen in the player area.
        assertTrue(waitFor(() -> prepareShows(study, R.id.rl_nodo)));
        View prepare = playerFragment(study).getView();
        assertEquals("练习：坚定理想信念", text(prepare, R.id.tv_title));
        assertEquals("共5道题", text(prepare, R.id.tv_question_count));

        // 开始：单选答对，多选少选一项（答错）
        Thread.sleep(600);
        prepare.findViewById(R.id.tv_exercise_start).performClick();
        ProblemHomeActivity home = AppRunner.follow(study, 10000);
        choose(home, 0, "世界观");
        choose(home, 1, "理想源于现实，又高于现实");
        // Two of the multi-choice options are picked, so the saved answer is AB while the correct
        // one is ABD, which is wrong.
        choose(home, 1, "理想与现实是对立统一的");

        // 退出时保存：服务器记下两题的作答与评分，准备页变为"继续"
        Thread.sleep(600);
        home.findViewById(R.id.tv_back).performClick();
        // Leaving needs the exitDialog confirmation, and the answers are saved before the activity
        // finishes.
        confirm(home, "exitDialog");
        assertTrue(waitFor(home::isFinishing));
        AppRunner.finishIfFinishing(home);
        // The server record for exercise 100604 keeps the unfinished attempt under current, with
        // one entry per answered question.
        ObjectNode saved = ExerciseApi.results(STUDENT, 100604);
        JsonNode savedAnswers = saved.get("current").get("answers");
        assertEquals(2, savedAnswers.size());
        assertEquals("A", savedAnswers.get("1006041").get("answers").get(0).get("answer").asText());
        // Result 1 goes with the correct single choice, and result 2 with the wrong multi-choice
        // answer.
        assertEquals(1, savedAnswers.get("1006041").get("answers").get(0).get("result").asInt());
        assertEquals("AB", savedAnswers.get("1006042").get("answers").get(0).get("answer").asText());
        assertEquals(2, savedAnswers.get("1006042").get("answers").get(0).get("result").asInt());
        assertTrue(waitFor(() -> prepareShows(study, R.id.rl_continue)));

        // 继续：恢复已答的两题，从第 3 题接着答；用答题卡跳到简答题
        Thread.sleep(600);
        playerFragment(study).getView().findViewById(R.id.tv_exercise_continue).performClick();
        ProblemHomeActivity again = AppRunner.follow(study, 10000);
        ViewPager pager = (ViewPager) again.findViewById(R.id.pbm_vp_problem_body);
        // Continuing restores the two answers and opens at pager index 2, the third question.
        assertTrue(waitFor(() -> quizView(again, 2) != null));
        assertEquals(2, pager.getCurrentItem());
        choose(again, 2, "正确");
        ((EditText) quizView(again, 3).findViewById(R.id.pbm_tv_blank_content)).setText("复兴");
        Thread.sleep(600);
        again.findViewById(R.id.tv_answer_card).performClick();
        // The card lists all five questions. Clicking index 4 should move the pager to the essay
        // question.
        List<TextView> card = answerCard(again);
        assertEquals(5, card.size());
        card.get(4).performClick();
        assertTrue(waitFor(() -> pager.getCurrentItem() == 4 && quizView(again, 4) != null));
        ((EditText) quizView(again, 4).findViewById(R.id.pbm_et_input))
                .setText("把个人理想融入中国特色社会主义共同理想，在学习和实践中为国家和社会作贡献。");

        // 交卷：服务器评分（多选错，其余对），成绩页显示 4 对 1 错
        Thread.sleep(600);
        again.findViewById(R.id.tv_problem_submit).performClick();
        // Submitting needs the SubmitDialog confirmation.
        confirm(again, "SubmitDialog");
        ProblemScoreActivity score = AppRunner.follow(again, 10000);
        assertEquals("答对 4 题", text(score.getWindow().getDecorView(), R.id.pbm_tv_score_right_count));
        assertEquals("答错 1 题", text(score.getWindow().getDecorView(), R.id.pbm_tv_score_wrong_count));
        assertEquals("未答 0 题", text(score.getWindow().getDecorView(), R.id.pbm_tv_score_undone_count));
        ObjectNode submitted = ExerciseApi.results(STUDENT, 100604);
        // After submit the current attempt is removed, and last and best both record 4 correct out
        // of 5 done.
        assertFalse(submitted.has("current"));
        assertEquals(4, submitted.get("last").get("correctCount").asInt());
        assertEquals(5, submitted.get("last").get("doneCount").asInt());
        assertEquals(2, submitted.get("last").get("answers").get("1006042").get("answers").get(0).get("result").asInt());
        assertEquals(4, submitted.get("best").get("correctCount").asInt());

        // 错题解析：服务器带回提交的逐题结果，只有答错的多选题
        score.findViewById(R.id.pbm_tv_score_error_analyse).performClick();
        ProblemHomeActivity wrong = AppRunner.follow(score, 10000);
        ViewPager wrongPager = (ViewPager) wrong.findViewById(R.id.pbm_vp_problem_body);
        assertTrue(waitFor(() -> wrongPager.getAdapter() != null && quizView(wrong, 0) != null));
        // Only the one wrongly answered question is paged in the analysis.
        assertEquals(1, wrongPager.getAdapter().getCount());
        assertEquals("正确答案: ABD　你的答案：AB，回答错误", text(quizView(wrong, 0), R.id.pbm_tv_quiz_answer));
        Thread.sleep(600);
        wrong.findViewById(R.id.tv_back).performClick();
        assertTrue(waitFor(wrong::isFinishing));
        AppRunner.finishIfFinishing(wrong);

        // 回到准备页：已完成，最好成绩 80%
        score.findViewById(R.id.tv_back).performClick();
        AppRunner.finishIfFinishing(score);
        // The prepare screen switches to rl_check. 4 correct out of 5 gives the 80% best result.
        assertTrue(waitFor(() -> prepareShows(study, R.id.rl_check)));
        RingProgressBar best = (RingProgressBar) playerFragment(study).getView().findViewById(R.id.rpb_best_result);
        // The first TextView found inside the ring is expected to carry the percentage.
        assertTrue(waitFor(() -> "80%".equals(views(best, TextView.class).get(0).getText().toString())));
    }

    /**
     * G1：选修课目录里的练习与期末考试都有试卷：准备页显示题数与"开始练习"（陈静，中国传统文化概论）
     */
    @Test
    public void g1ElectiveExerciseAndExamOpenTheirPrepareScreens() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("chenjing", "mooc2015");
        CourseStudyActivity study = openExercise(main, "中国传统文化概论", "练习：专题");
        assertTrue(waitFor(() -> prepareShows(study, R.id.rl_nodo)));
        assertEquals("共5道题", text(playerFragment(study).getView(), R.id.tv_question_count));
        clickResource(catalog(study), "期末考试");
        // Clicking the exam replaces the prepare screen. The title check makes sure the new one is
        // shown before its question count is read.
        assertTrue(waitFor(() -> prepareShows(study, R.id.rl_nodo)
                && "期末考试".equals(text(playerFragment(study).getView(), R.id.tv_title))));
        assertEquals("共10道题", text(playerFragment(study).getView(), R.id.tv_question_count));
    }

    /**
     * G1：播放区里的小准备页画得出它的按钮：做完的练习的"查看结果"与黄色圆角的"重新练习"、未做的练习的黄色"开始练习"
     * 都在播放区里；全屏按钮打开同一练习的全屏准备页
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void g1SmallPrepareDrawsItsButtonsInThePlayerAndGoesFullScreen() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseStudyActivity done = openExercise(main, "Java程序设计", "练习：Java语言基础第2节"); // 已交过卷
        assertTrue(waitFor(() -> prepareShows(done, R.id.rl_check)));
        // Every checked button must lie inside the player area. Only the yellow ones also get a
        // pixel colour check.
        assertDrawnInPlayer(done, R.id.tv_exercise_check, false);
        assertDrawnInPlayer(done, R.id.tv_exercise_restart1, true);
        done.finish();
        AppRunner.finishIfFinishing(done);

        CourseStudyActivity study = openExercise(main, "思想道德修养与法律基础", EXERCISE);
        assertTrue(waitFor(() -> prepareShows(study, R.id.rl_nodo)));
        assertDrawnInPlayer(study, R.id.tv_exercise_start, true);
        Thread.sleep(600);
        // Full screen adds an ExercisePrepareDialog. Its child manager holds the full prepare
        // fragment, and both are found by tag.
        playerFragment(study).getView().findViewById(R.id.iv_full_screen).performClick();
        assertTrue(waitFor(() -> {
            Fragment dialog = study.getSupportFragmentManager().findFragmentByTag(ExercisePrepareDialog.TAG);
            Fragment full = dialog == null ? null
                    : dialog.getChildFragmentManager().findFragmentByTag(FullExercisePrepareFragment.TAG);
            return full != null && full.getView() != null && EXERCISE.equals(text(full.getView(), R.id.tv_title));
        }));
    }

    /**
     * G2、K2：下载管理里点下载好的练习（type 3），断网时打开它的准备页，开始后是它的题
     */
    @Test
    public void g2OpensADownloadedExerciseFromTheDownloadManagerOffline() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, "思想道德修养与法律基础");
        Thread.sleep(600);
        // Clicking the row's download area starts the download. Task titles end with the resource
        // id, 100606 here.
        row(catalog(study), EXERCISE).findViewById(R.id.rl_catalog_resource_download).performClick();
        assertTrue(waitFor(() -> downloaded(100606)));
        study.finish();
        AppRunner.finishIfFinishing(study);

        // The offline download-manager path opens the full prepare fragment inside a
        // single-fragment activity.
        SingleFragmentActivity prepare = StudyTest.openOnlyDownloadOffline(main);
        FullExercisePrepareFragment full = waitForFragment(prepare.getSupportFragmentManager(), FullExercisePrepareFragment.class);
        assertEquals(EXERCISE, text(full.getView(), R.id.tv_title));
        assertTrue(waitFor(() -> full.getView().findViewById(R.id.tv_exercise_start).getVisibility() == View.VISIBLE));
        Thread.sleep(600);
        full.getView().findViewById(R.id.tv_exercise_start).performClick();
        ProblemHomeActivity home = AppRunner.follow(prepare, 10000);
        assertTrue(waitFor(() -> quizView(home, 0) != null));
        assertTrue(text(quizView(home, 0), R.id.pbm_tv_quiz_content).contains("我国的根本大法是"));
    }

    /**
     * G2：在目录里下载练习（试卷、题目、作答状态与最好成绩存到本机），断网后打开、作答、交卷（本机评分，留待同步），
     * 联网后在"我的 -> 同步"里同步：作答交到服务器，服务器评分记为最近一次与最好成绩
     */
    @Test
    public void g2DownloadAnswerOfflineAndSyncTheResult() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, "职业生涯规划");
        ExpandableListView catalog = catalog(study);
        Thread.sleep(600);
        row(catalog, "练习：专题").findViewById(R.id.rl_catalog_resource_download).performClick();
        assertTrue(waitFor(() -> downloaded(210104)));
        // The download stores the exercise's five questions for this student in the local
        // ExerciseQuestion table.
        assertEquals(5, new Select().from(ExerciseQuestion.class).where("userId = ?", STUDENT).execute().size());

        // 断网：打开下载好的练习，答 4 题（判断答错；填空答的是这一空几种写法里的头一种），交卷
        offline(true);
        clickResource(catalog, "练习：专题");
        assertTrue(waitFor(() -> prepareShows(study, R.id.rl_nodo)));
        Thread.sleep(600);
        playerFragment(study).getView().findViewById(R.id.tv_exercise_start).performClick();
        ProblemHomeActivity home = AppRunner.follow(study, 10000);
        choose(home, 0, "自我认知与评估");
        choose(home, 1, "现实型");
        choose(home, 1, "研究型");
        choose(home, 1, "艺术型");
        // The true/false answer chosen here is the one scored wrong.
        choose(home, 2, "正确");
        ((ViewPager) home.findViewById(R.id.pbm_vp_problem_body)).setCurrentItem(3);
        // The blank question is reached by setting the pager directly, then waiting for its
        // fragment.
        assertTrue(waitFor(() -> quizView(home, 3) != null));
        ((EditText) quizView(home, 3).findViewById(R.id.pbm_tv_blank_content)).setText("劣势");
        Thread.sleep(600);
        home.findViewById(R.id.tv_problem_submit).performClick();
        confirm(home, "SubmitDialog");
        ProblemScoreActivity score = AppRunner.follow(home, 10000);
        // Scored locally: 4 of 5 answered, 3 right, the true/false wrong, and 1 left unanswered.
        assertEquals("答对 3 题", text(score.getWindow().getDecorView(), R.id.pbm_tv_score_right_count));
        assertEquals("未答 1 题", text(score.getWindow().getDecorView(), R.id.pbm_tv_score_undone_count));
        score.finish();
        AppRunner.finishIfFinishing(score);
        assertTrue(waitFor(() -> prepareShows(study, R.id.rl_check)));
        // Until it is synced, the server has no last result for exercise 210104.
        assertFalse(ExerciseApi.results(STUDENT, 210104).has("last"));

        // 联网后同步：作答交到服务器
        offline(false);
        study.finish();
        AppRunner.finishIfFinishing(study);
        main.findViewById(R.id.rl_main_tab_mine).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_mine_sync) != null));
        main.findViewById(R.id.tv_mine_sync).performClick();
        SingleFragmentActivity sync = AppRunner.follow(main, 5000);
        assertTrue(waitFor(() -> sync.findViewById(R.id.btn_sync_start) != null));
        TextView records = (TextView) sync.findViewById(R.id.tv_sync_record_num);
        // One local record waits for sync: the attempt submitted offline.
        assertTrue(waitFor(() -> records.getText().toString().equals("本地有 1 条学习记录未同步")));
        sync.findViewById(R.id.btn_sync_start).performClick();
        assertTrue(waitFor(() -> sync.getString(R.string.sync_record_success).equals(records.getText().toString())));
        // After sync the server scores the same answers: 3 correct out of 4 done, result 2 for the
        // true/false and 1 for the blank, with best matching last.
        ObjectNode synced = ExerciseApi.results(STUDENT, 210104);
        assertEquals(3, synced.get("last").get("correctCount").asInt());
        assertEquals(4, synced.get("last").get("doneCount").asInt());
        assertEquals(2, synced.get("last").get("answers").get("2101043").get("answers").get(0).get("result").asInt());
        assertEquals(1, synced.get("last").get("answers").get("2101044").get("answers").get(0).get("result").asInt());
        assertEquals(3, synced.get("best").get("correctCount").asInt());
    }

    // ---------------------------------------------------------------- 走到界面

    /** 断网 / 联网，应用自己的 HTTP 客户端随网络连不上 */
    private static void offline(boolean offline) {
        // The HTTP client is tied to the network before each switch, so the app sees the change.
        MineTest.letHttpFollowTheNetwork();
        MineTest.setOnline(!offline);
    }

    /** 我的课程 -> 课程学习页 -> 目录里点练习，返回学习页（练习准备页在播放区） */
    private static CourseStudyActivity openExercise(MainActivity main, String course, String exercise) throws Exception {
        CourseStudyActivity study = openMyCourse(main, course);
        clickResource(catalog(study), exercise);
        // The exercise has opened once the player area holds the small prepare fragment.
        assertTrue(waitFor(() -> playerFragment(study) instanceof MiniExercisePrepareFragment));
        return study;
    }

    /** 画出学习页：练习准备页的按钮整个在播放区里；黄色的按钮上沿（文字之外）画成黄色 */
    private static void assertDrawnInPlayer(CourseStudyActivity study, int buttonId, boolean yellow) {
        View decor = study.getWindow().getDecorView();
        // The whole decor view is drawn into a bitmap so one pixel can be sampled. This relies on
        // the NATIVE graphics mode of the calling test.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        Rect player = inWindow(study.findViewById(R.id.fl_course_player));
        Rect button = inWindow(playerFragment(study).getView().findViewById(buttonId));
        // Both rectangles are in window coordinates, so containment means the button is drawn
        // inside the player area.
        assertTrue(button + " in " + player, player.contains(button));
        if (yellow) {
            // Samples the pixel 2 pixels below the button's top edge at its horizontal centre,
            // above the text, and expects the yellow colour.
            assertEquals(0xFFFFB819, screen.getPixel(button.centerX(), button.top + 2));
        }
    }

    private static Rect inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Turns the view's window location plus its size into a rectangle in window coordinates.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** 目录里下载的练习（任务标题以资源 id 结尾）已下载完 */
    private static boolean downloaded(int resourceId) {
        // The pattern % followed by the id matches a task whose title ends with that id, and its
        // status must be completed.
        return downloadStatus("title like ?", "%" + resourceId) == DownloadStatus.STATUS_COMPLETED;
    }

    /** 练习准备页显示的是哪一种状态（未做 rl_nodo、继续 rl_continue、查看结果 rl_check） */
    private static boolean prepareShows(CourseStudyActivity study, int stateId) {
        Fragment prepare = playerFragment(study);
        // The state container and the given state view must both be visible. A fragment with no
        // view yet gives false.
        return prepare instanceof MiniExercisePrepareFragment && prepare.getView() != null
                && prepare.getView().findViewById(R.id.rl_state).getVisibility() == View.VISIBLE
                && prepare.getView().findViewById(stateId).getVisibility() == View.VISIBLE;
    }

    /** 在第 position 题点选内容为 option 的选项 */
    static void choose(ProblemHomeActivity home, int position, String option) throws Exception {
        ViewPager pager = (ViewPager) home.findViewById(R.id.pbm_vp_problem_body);
        // Pages only when needed, then waits for that question's fragment to have a view.
        if (pager.getCurrentItem() != position) {
            pager.setCurrentItem(position);
        }
        assertTrue(waitFor(() -> quizView(home, position) != null));
        for (OptionItemView item : views(quizView(home, position), OptionItemView.class)) {
            if (option.equals(text(item, R.id.tv_option_content))) {
                // The click goes to the item's view_item_click child. Idling the main looper lets
                // the choice take effect before the next call.
                item.findViewById(R.id.view_item_click).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // No option with that exact text fails the test.
        throw new AssertionError("no option " + option);
    }

    /** 确认对话框（题库的 ProblemConfirmDialog）点"确定" */
    private static void confirm(FragmentActivity activity, String tag) throws Exception {
        // Waits for the tagged dialog and its view before clicking its confirm button.
        assertTrue(tag, waitFor(() -> {
            Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return dialog != null && dialog.getView() != null;
        }));
        activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.pbm_confirm_sure).performClick();
    }

    /** 打开着的答题卡里各题的编号（由答题卡自己的适配器生成） */
    private static List<TextView> answerCard(ProblemHomeActivity home) throws Exception {
        // The popup is reached through private fields, and its window must already be showing.
        Object extra = ReflectionHelpers.getField(home, "mTitleBarExtra");
        Object popup = ReflectionHelpers.getField(extra, "mAnswerCardPopupWindow");
        assertTrue(((android.widget.PopupWindow) ReflectionHelpers.callInstanceMethod(popup, "getAnswerCardPopupWindow")).isShowing());
        android.widget.GridView grid = ReflectionHelpers.getField(popup, "mGvAnswerCard");
        // 带分组标题的表格包着答题卡自己的适配器
        android.widget.ListAdapter adapter = ReflectionHelpers.getField(grid.getAdapter(), "mDelegate");
        List<TextView> items = new ArrayList<>();
        // Each item view is built by the adapter with a null convertView.
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((TextView) adapter.getView(i, null, grid).findViewById(R.id.tv_answer_card_item));
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> views(View root, Class<T> cls) {
        // Depth-first search that includes the root itself, so matches come back in tree order.
        List<T> found = new ArrayList<>();
        if (cls.isInstance(root)) {
            found.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), cls));
            }
        }
        return found;
    }

    /** 答题页某一题的视图（它的 QuizBodyFragment 里列表的第一项，由列表自己的适配器生成） */
    private static View quizView(ProblemHomeActivity home, int position) {
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        // getFragments can return null, which is treated as no fragments.
        for (Fragment fragment : fragments == null ? new ArrayList<Fragment>() : fragments) {
            if (fragment instanceof QuizBodyFragment && fragment.getView() != null
                    && (int) ReflectionHelpers.getField(fragment, "mQuizPosition") == position) {
                ListView list = (ListView) fragment.getView().findViewById(R.id.pbm_lv_paper_body);
                if (list.getAdapter() != null) {
                    // The first adapter row comes after the header views, so its position equals
                    // the header count.
                    return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
                }
            }
        }
        return null;
    }
}
