/*
 * Covers the train tab and each of its problem screens: breakthrough, graded exercises, knowledge
 * points, wrong book, favourites, and teacher and system homework. Each test begins with
 * Host.install and a fresh login, then reaches its screen through helpers that click, wait for the
 * started intent and build that activity from it (started), so screens chain as they do in the
 * app. Boards are played with tap, which turns board coordinates into touch points. Results are
 * read from ProblemView's currentBoardStatus and hintPos, from toasts and dialogs, and from the
 * records Host's server keeps: solved answers, feedbacks, homework, teacher tasks and the user
 * map's favourites.
 */
package com.selnorio.peiqiandroid;

import static com.selnorio.peiqiandroid.MainScreenTest.dialogText;
import static com.selnorio.peiqiandroid.MainScreenTest.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;
import com.selnorio.peiqiandroid.module.MainActivity;
import com.selnorio.peiqiandroid.module.train.*;
import com.selnorio.peiqiandroid.weiqi.ProblemView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The train tab: the user's training figures and the entries to the problem screens. */
@RunWith(RobolectricTestRunner.class)
public class TrainTest {
    @Test
    public void trainTabShowsTheFiguresAndEachEntryOpensItsScreen() {
        Host.install();
        java.util.Map<String, Object> user = Host.loggedIn("13900000011", "小刚");
        // The figures are put on the server's user record before MainActivity is built, so the tab
        // loads them.
        user.put("trainAmount", 20);
        user.put("trainRight", 15);
        user.put("trainPass", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.train).performClick();
        Host.await(() -> main.findViewById(R.id.tv_train_amount) != null
                && "20".contentEquals(((TextView) main.findViewById(R.id.tv_train_amount)).getText()));
        assertEquals("20", ((TextView) main.findViewById(R.id.tv_train_amount)).getText().toString());
        // Accuracy is trainRight over trainAmount as a percentage with two decimals: 15 / 20 =
        // 0.75, shown as "75.00%".
        assertEquals("75.00%", ((TextView) main.findViewById(R.id.tv_train_accuracy)).getText().toString());
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_train_pass)).getText().toString());
        int[] entries = {R.id.iv_breakthrough_model, R.id.iv_classify_class, R.id.iv_finish_work, R.id.iv_error_class,
                R.id.iv_shoucang_class, R.id.iv_train_finish_homework};
        Class<?>[] screens = {BreakthroughActivity.class, ClassifyClassActivity.class, NewClassifyClassActivity.class,
                WrongProblemListActivity.class, ShoucangProblemListActivity.class, FinishTeacherHomeworkListActivity.class};
        // entries and screens pair by index. Each started intent is consumed with
        // getNextStartedActivity, so the next round's peek sees only the newly started screen.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Host.await(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Opens the train tab and clicks its entry [entry]. */
    private static void clickTrainEntry(MainActivity main, int entry) {
        // The train tab is shown first because its entries only exist in the layout once the tab
        // is shown.
        main.findViewById(R.id.train).performClick();
        Host.await(() -> main.findViewById(entry) != null);
        main.findViewById(entry).performClick();
    }

    /** Waits for [from] to start a screen and builds that screen as [type]. */
    private static <T extends android.app.Activity> T started(android.app.Activity from, Class<T> type) {
        // The new activity is built from the started intent itself so that any extras it carries
        // reach it.
        Host.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Taps the board point (x, y) as the view draws it. */
    static void tap(ProblemView board, int x, int y) {
        // The point is taken as offset plus gridSize times (index + 1), one pixel further in. With
        // offsetX 10 and gridSize 30, x = 2 gives 10 + 90 + 1 = 101.
        float px = board.offsetX + board.gridSize * (x + 1) + 1, py = board.offsetY + board.gridSize * (y + 1) + 1;
        // A tap needs both ACTION_DOWN and ACTION_UP at the same point. Both events carry time 0
        // and no meta state.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, px, py, 0));
    }

    /** Opens the breakthrough run from the train tab and waits for its first problem. */
    static BreakthroughActivity openBreakthrough(MainActivity main) {
        clickTrainEntry(main, R.id.iv_breakthrough_model);
        BreakthroughActivity run = started(main, BreakthroughActivity.class);
        // The run is returned only after its first problem is shown, so callers can play at once.
        Host.await(() -> "本题编号: 1".contentEquals(((TextView) run.findViewById(R.id.tv_breakthrough_title)).getText()));
        return run;
    }

    @Test
    public void breakthroughGoesOnAfterARightAnswerAndEndsOnAWrongOne() {
        Host.install();
        java.util.Map<String, Object> user = Host.loggedIn("13900000012", "小强");
        BreakthroughActivity run = openBreakthrough(Robolectric.buildActivity(MainActivity.class).setup().get());
        ProblemView board = run.findViewById(R.id.gv_breakthrough);
        // (2,3) is the right answer to problem 1, and (2,2) must remain empty afterwards.
        tap(board, 2, 3);
        assertEquals(0, board.currentBoardStatus[2][2]);
        Host.await(() -> dialogWith(R.id.btn_dialog_answer_sure) != null);
        dialogWith(R.id.btn_dialog_answer_sure).findViewById(R.id.btn_dialog_answer_sure).performClick();
        Host.await(() -> "本题编号: 2".contentEquals(((TextView) run.findViewById(R.id.tv_breakthrough_title)).getText()));
        // The atari from the wrong side: the computer answers along the wrong line and white gets out.
        tap(board, 3, 0);
        Host.await(() -> dialogWith(R.id.btn_dialog_answer_sure) != null);
        assertEquals(2, board.currentBoardStatus[2][1]);
        dialogWith(R.id.btn_dialog_answer_sure).findViewById(R.id.btn_dialog_answer_sure).performClick();
        // Closing the result after a wrong answer ends the run and starts the end screen.
        BreakthroughEndActivity end = started(run, BreakthroughEndActivity.class);
        assertEquals("获得经验: 5", ((TextView) end.findViewById(R.id.tv_breakthrough_end_add_exp)).getText().toString());
        // One problem passed before the wrong answer, so the pass count reads "1".
        assertEquals("1", ((TextView) end.findViewById(R.id.tv_breakthrough_pass)).getText().toString());
        // The server counts both answers in trainAmount (2) but only the right one in trainPass
        // (1).
        Host.await(() -> Integer.valueOf(2).equals(user.get("trainAmount")));
        assertEquals(1, user.get("trainPass"));
        assertEquals(2, user.get("trainAmount"));
    }

    @Test
    public void hintsOfAnExpiredVipAreCountedDownToTheDailyLimit() {
        Host.install();
        Host.loggedIn("13900000013", "小丽");
        BreakthroughActivity run = openBreakthrough(Robolectric.buildActivity(MainActivity.class).setup().get());
        ProblemView board = run.findViewById(R.id.gv_breakthrough);
        // For this user with an expired VIP, the first hint click asks for confirmation, and
        // confirming opens the VIP dialog with the daily allowance of five.
        run.findViewById(R.id.rv_breakthrough_hint_btn).performClick();
        Host.await(() -> dialogWith(R.id.btn_dialog_sure) != null);
        dialogWith(R.id.btn_dialog_sure).findViewById(R.id.btn_dialog_sure).performClick();
        Host.await(() -> dialogWith(R.id.tv_vip_dialog_content) != null);
        assertEquals("您的VIP已到期\n每日可使用5次提示", dialogText(R.id.tv_vip_dialog_content));
        dialogWith(R.id.tv_vip_dialog_content).findViewById(R.id.btn_vip_dialog_sure).performClick();
        // After the dialog is closed, the hint marks one point, (2,3), which is the right answer.
        assertEquals(1, board.hintPos.size());
        assertEquals(2, board.hintPos.get(0).x);
        assertEquals(3, board.hintPos.get(0).y);
        // Four more clicks bring the uses to five, so the remaining count must reach "0".
        for (int used = 1; used < 5; used++) run.findViewById(R.id.rv_breakthrough_hint_btn).performClick();
        Host.await(() -> "0".contentEquals(((TextView) run.findViewById(R.id.tv_breakthrough_hint_left)).getText()));
        // A sixth click must be refused with the exhausted-allowance text.
        run.findViewById(R.id.rv_breakthrough_hint_btn).performClick();
        Host.await(() -> dialogWith(R.id.tv_vip_dialog_content) != null);
        assertEquals("您的VIP已到期\n每日提示次数已用完", dialogText(R.id.tv_vip_dialog_content));
    }

    @Test
    public void aFavouriteProblemIsListedUntilItIsRemoved() {
        Host.install();
        Host.loggedIn("13900000014", "小军");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BreakthroughActivity run = openBreakthrough(main);
        // The star button toggles: this first click adds the problem, and the same button removes
        // it again later.
        run.findViewById(R.id.iv_breakthrough_shoucang_btn).performClick();
        Host.await(() -> "已成功加入收藏夹".equals(ShadowToast.getTextOfLatestToast()));
        // The train tab is still shown from openBreakthrough, so the favourites entry can be
        // clicked directly.
        main.findViewById(R.id.iv_shoucang_class).performClick();
        Host.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        org.robolectric.android.controller.ActivityController<ShoucangProblemListActivity> screen =
                Robolectric.buildActivity(ShoucangProblemListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ShoucangProblemListActivity list = screen.get();
        RecyclerView rows = list.findViewById(R.id.rv_shoucang_problem_list);
        Host.await(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.iv_classify_type) != null);
        rows.getChildAt(0).performClick();
        Host.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(ShoucangProblemActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        run.findViewById(R.id.iv_breakthrough_shoucang_btn).performClick();
        Host.await(() -> "已成功移出收藏夹".equals(ShadowToast.getTextOfLatestToast()));
        // pause and resume make the list reload. It still has one child, but that child no longer
        // carries iv_classify_type, so it is not a problem row.
        screen.pause().resume();
        Host.await(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.iv_classify_type) == null);
    }

    /** Opens the graded exercises of the first type from the train tab, with both problems in the undone tab. */
    private static ClassifyTypeProblemListActivity gradedLists() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickTrainEntry(main, R.id.iv_classify_class);
        ClassifyClassActivity classes = started(main, ClassifyClassActivity.class);
        RecyclerView types = classes.findViewById(R.id.rv_class_right);
        Host.await(() -> types.getChildCount() == 1);
        types.getChildAt(0).performClick();
        ClassifyTypeProblemListActivity lists = started(classes, ClassifyTypeProblemListActivity.class);
        // The ViewPager's child 0 is taken as the undone tab's page.
        RecyclerView undone = ((android.support.v4.view.ViewPager) lists.findViewById(R.id.vp_classify_type)).getChildAt(0).findViewById(R.id.rv_classify_type);
        Host.await(() -> undone.getChildCount() == 2 && undone.getChildAt(0).findViewById(R.id.iv_classify_type) != null);
        return lists;
    }

    /** Opens the first undone problem of [lists]. */
    private static ClassifyTypeProblemActivity firstUndone(ClassifyTypeProblemListActivity lists) {
        // Clicks the first undone row and waits until the problem screen shows number 1.
        RecyclerView undone = ((android.support.v4.view.ViewPager) lists.findViewById(R.id.vp_classify_type)).getChildAt(0).findViewById(R.id.rv_classify_type);
        undone.getChildAt(0).performClick();
        ClassifyTypeProblemActivity problem = started(lists, ClassifyTypeProblemActivity.class);
        Host.await(() -> "本题编号: 1".contentEquals(((TextView) problem.findViewById(R.id.tv_classify_title)).getText()));
        return problem;
    }

    @Test
    public void aGradedProblemSharesOnlyForVipMembersAndSolvedRightMovesFromTheUndoneTabToTheRightTab() {
        Host.install();
        java.util.Map<String, Object> user = Host.loggedIn("13900000015", "小华");
        ClassifyTypeProblemListActivity lists = gradedLists();
        android.support.v4.view.ViewPager pages = lists.findViewById(R.id.vp_classify_type);
        ClassifyTypeProblemActivity problem = firstUndone(lists);
        // Sharing a graded problem is for VIP members: the user is sent to the VIP page and nothing is shared.
        java.util.List<com.tencent.mm.opensdk.modelbase.BaseReq> shared = Host.wechat();
        problem.findViewById(R.id.iv_wechat_friend_classify).performClick();
        Host.await(() -> dialogWith(R.id.btn_dialog_sure) != null);
        dialogWith(R.id.btn_dialog_sure).findViewById(R.id.btn_dialog_sure).performClick();
        // started consumes the intent for the VIP page, confirming the user was sent there.
        started(problem, com.selnorio.peiqiandroid.module.fight.VipRuleActivity.class);
        assertEquals(0, shared.size());
        // Answering (2,3) right is confirmed by the server raising trainAmount to 1.
        tap(problem.findViewById(R.id.gv_classify), 2, 3);
        Host.await(() -> Integer.valueOf(1).equals(user.get("trainAmount")));
        // The page at index 2 is the right-answers tab; it must now list the solved problem.
        pages.setCurrentItem(2);
        RecyclerView right = pages.getChildAt(2).findViewById(R.id.rv_classify_type);
        Host.await(() -> right.getChildCount() == 1 && right.getChildAt(0).findViewById(R.id.iv_classify_type) != null);
    }

    @Test
    public void tryModeGoesBackAndForwardAndRefusesSuicideAndAfterAWrongAnswerTheNextProblemIsTheOneNowFirstUndoneAndIsSolvedAlongItsLine() {
        Host.install();
        Host.loggedIn("13900000021", "小试");
        ClassifyTypeProblemActivity problem = firstUndone(gradedLists());
        ProblemView board = problem.findViewById(R.id.gv_classify);
        // Try mode is entered when playStatus becomes 2; finishing the try returns it to 1.
        problem.findViewById(R.id.iv_classify_try_btn).performClick();
        Host.await(() -> board.playStatus == 2);
        // Black closes B2 (1,1) from A2 and B1, beside its stones on C2 and B3: white there has no liberty.
        tap(board, 0, 1);
        tap(board, 10, 10);
        tap(board, 1, 0);
        tap(board, 1, 1);
        // The move at (1,1) would have no liberty, so it is refused and the point stays empty.
        assertEquals(0, board.currentBoardStatus[1][1]);
        // (1,1) was refused, so the last stone played is (1,0): back clears it and forward puts it
        // back as 1.
        problem.findViewById(R.id.tv_classify_move_back).performClick();
        Host.await(() -> board.currentBoardStatus[1][0] == 0);
        assertEquals(0, board.currentBoardStatus[1][0]);
        problem.findViewById(R.id.tv_classify_move_forward).performClick();
        Host.await(() -> board.currentBoardStatus[1][0] == 1);
        assertEquals(1, board.currentBoardStatus[1][0]);
        // Finishing the try restores the problem's own position, so the try stone at (0,1) is
        // gone.
        problem.findViewById(R.id.iv_classify_finish_try_btn).performClick();
        Host.await(() -> board.playStatus == 1);
        assertEquals(0, board.currentBoardStatus[0][1]);
        // Back in normal play, (10,10) is a wrong answer and raises the result dialog.
        tap(board, 10, 10);
        Host.await(() -> dialogWith(R.id.btn_dialog_answer_close) != null);
        dialogWith(R.id.btn_dialog_answer_close).findViewById(R.id.btn_dialog_answer_close).performClick();
        // Redo clears the wrong move from the board.
        problem.findViewById(R.id.iv_classify_redo).performClick();
        Host.await(() -> board.currentBoardStatus[10][10] == 0);
        assertEquals(0, board.currentBoardStatus[10][10]);
        // After the wrong answer, next leads to problem 2, and previous from there reports that it
        // is already the first.
        problem.findViewById(R.id.lly_classify_next_problem).performClick();
        Host.await(() -> "本题编号: 2".contentEquals(((TextView) problem.findViewById(R.id.tv_classify_title)).getText()));
        assertEquals("本题编号: 2", ((TextView) problem.findViewById(R.id.tv_classify_title)).getText().toString());
        problem.findViewById(R.id.lly_classify_pre_problem).performClick();
        Host.await(() -> "当前已是第一题".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前已是第一题", ShadowToast.getTextOfLatestToast());
        // Along the right line the computer answers the atari, and black then takes both stones.
        tap(board, 2, 1);
        Host.await(() -> board.currentBoardStatus[3][0] == 2);
        // Black plays (4,0) after the computer's answer at [3][0] and captures both stones on
        // [2][0] and [3][0].
        tap(board, 4, 0);
        assertEquals(0, board.currentBoardStatus[2][0]);
        assertEquals(0, board.currentBoardStatus[3][0]);
        Host.await(() -> dialogWith(R.id.iv_dialog_answer) != null);
        java.util.Map<String, String> last = Host.server().getSolved().get(Host.server().getSolved().size() - 1);
        // The last solved record must pair problemId 2 with isRight "1".
        assertEquals("2:1", last.get("problemId") + ":" + last.get("isRight"));
    }

    @Test
    public void problemFeedbackRefusesAnEmptyTextAndSendsAWrittenOne() {
        Host.install();
        Host.loggedIn("13900000016", "小芳");
        BreakthroughActivity run = openBreakthrough(Robolectric.buildActivity(MainActivity.class).setup().get());
        run.findViewById(R.id.iv_feed_back_breakthrough).performClick();
        Host.await(() -> dialogWith(R.id.et_feedback_detail) != null);
        android.app.Dialog feedback = dialogWith(R.id.et_feedback_detail);
        // Confirming with an empty text is refused with a toast, and nothing is sent.
        feedback.findViewById(R.id.iv_dialog_feedback_ok).performClick();
        Host.await(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) feedback.findViewById(R.id.et_feedback_detail)).setText("答案有误");
        feedback.findViewById(R.id.iv_dialog_feedback_ok).performClick();
        Host.await(() -> dialogWith(R.id.tv_dialog_content) != null);
        assertEquals("反馈成功，谢谢您的建议。", dialogText(R.id.tv_dialog_content));
        // Exactly one feedback is recorded, carrying the typed text as feedbackDesc.
        assertEquals(1, Host.server().getFeedbacks().size());
        assertEquals("答案有误", Host.server().getFeedbacks().get(0).get("feedbackDesc"));
    }

    @Test
    public void withHelperPlayATapIsStagedMovedByTheArrowsAndPlayedOnConfirm() {
        Host.install();
        java.util.Map<String, Object> user = Host.loggedIn("13900000017", "小东");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The settings dialog turns on helper play before the breakthrough run is opened.
        main.findViewById(R.id.iv_set).performClick();
        Host.await(() -> dialogWith(R.id.btn_helper_play) != null);
        dialogWith(R.id.btn_helper_play).findViewById(R.id.btn_helper_play).performClick();
        BreakthroughActivity run = openBreakthrough(main);
        ProblemView board = run.findViewById(R.id.gv_breakthrough);
        // With helper play, a tap only stages the point: the confirm bar appears and the board
        // stays empty at (1,3).
        tap(board, 1, 3);
        assertEquals(android.view.View.VISIBLE, run.findViewById(R.id.lly_breakthrough_sure_down).getVisibility());
        assertEquals(0, board.currentBoardStatus[1][3]);
        // The right arrow moves the staged point from (1,3) to (2,3); confirming plays it there,
        // which is the right answer, so trainAmount and trainRight both become 1.
        run.findViewById(R.id.btn_breakthrough_golden_right_arrows).performClick();
        run.findViewById(R.id.btn_breakthrough_sure_play).performClick();
        Host.await(() -> Integer.valueOf(1).equals(user.get("trainAmount")));
        assertEquals(1, board.currentBoardStatus[2][3]);
        assertEquals(1, user.get("trainRight"));
    }

    /** Opens the teacher homework list from the train tab. */
    private static FinishTeacherHomeworkListActivity openTeacherHomework() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickTrainEntry(main, R.id.iv_train_finish_homework);
        return started(main, FinishTeacherHomeworkListActivity.class);
    }

    /** Answers a homework's first problem right and its second wrong, closing each result dialog. */
    private static void answerTheFirstRightAndTheSecondWrong(android.app.Activity work) {
        // Problem 1 is answered at (2,3), which is right, and problem 2 at (0,0), which is wrong;
        // each result dialog is closed so the screen moves on.
        Host.await(() -> "本题编号: 1".contentEquals(((TextView) work.findViewById(R.id.tv_homework_title)).getText()));
        tap(work.findViewById(R.id.gv_homework), 2, 3);
        Host.await(() -> dialogWith(R.id.iv_dialog_answer) != null);
        dialogWith(R.id.iv_dialog_answer).findViewById(R.id.btn_dialog_answer_sure).performClick();
        Host.await(() -> "本题编号: 2".contentEquals(((TextView) work.findViewById(R.id.tv_homework_title)).getText()));
        tap(work.findViewById(R.id.gv_homework), 0, 0);
        Host.await(() -> dialogWith(R.id.iv_dialog_answer) != null);
        dialogWith(R.id.iv_dialog_answer).findViewById(R.id.btn_dialog_answer_sure).performClick();
    }

    @Test
    public void teacherHomeworkIsAnsweredProblemByProblemUpToItsEndScreen() {
        Host.install();
        java.util.Map<String, Object> user = Host.loggedIn("13900000018", "小北");
        FinishTeacherHomeworkListActivity list = openTeacherHomework();
        RecyclerView works = list.findViewById(R.id.rv_homework);
        // One homework is listed, and its total line reads "共2题".
        Host.await(() -> works.getChildCount() == 1 && works.getChildAt(0).findViewById(R.id.tv_item_work_total) != null);
        assertEquals("共2题", ((TextView) works.getChildAt(0).findViewById(R.id.tv_item_work_total)).getText().toString());
        works.getChildAt(0).performClick();
        TeacherHomeWorkProblemActivity work = started(list, TeacherHomeWorkProblemActivity.class);
        answerTheFirstRightAndTheSecondWrong(work);
        Host.await(() -> shadowOf(work).peekNextStartedActivity() != null);
        assertEquals(HomeWorkEndActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());
        java.util.List<String> answers = new java.util.ArrayList<>();
        // Records are string maps, so the user's id is compared in its string form; only this
        // user's answers are kept, in recorded order.
        for (java.util.Map<String, String> answer : Host.server().getTeacherTasks()) {
            if (answer.get("userId").equals(user.get("userId").toString())) answers.add(answer.get("problemId") + ":" + answer.get("isRight"));
        }
        // The right answer to problem 1 is recorded with isRight "1" and the wrong answer to
        // problem 2 with "2".
        assertEquals(java.util.Arrays.asList("1:1", "2:2"), answers);
    }

    @Test
    public void systemHomeworkSendsItsRightAndWrongProblemsAtTheEnd() {
        Host.install();
        java.util.Map<String, Object> user = Host.loggedIn("13900000019", "小南");
        FinishTeacherHomeworkListActivity teacher = openTeacherHomework();
        // tv_b_laoshi_2 switches from the teacher homework list to the system homework list.
        teacher.findViewById(R.id.tv_b_laoshi_2).performClick();
        FinishHomeworkListActivity list = started(teacher, FinishHomeworkListActivity.class);
        RecyclerView works = list.findViewById(R.id.rv_homework);
        Host.await(() -> works.getChildCount() == 1 && works.getChildAt(0).findViewById(R.id.tv_item_work_total) != null);
        works.getChildAt(0).performClick();
        HomeWorkProblemActivity work = started(list, HomeWorkProblemActivity.class);
        // Sharing is checked before any answer, so the picture is built from the unplayed first
        // problem.
        assertEquals(true, Host.sharedImage(work.findViewById(R.id.iv_wechat_friend_homework), com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession).imageData.length > 0);
        answerTheFirstRightAndTheSecondWrong(work);
        HomeWorkEndActivity end = started(work, HomeWorkEndActivity.class);
        assertEquals("经验: +5", ((TextView) end.findViewById(R.id.tv_homework_end_add_exp)).getText().toString());
        java.util.Map<String, String> sent = null;
        // If several records match this user, the last one is the one checked.
        for (java.util.Map<String, String> done : Host.server().getHomework()) {
            if (done.get("userId").equals(user.get("userId").toString())) sent = done;
        }
        // The server's homework record must carry right "1" and wrong "2".
        assertEquals("1", sent.get("right"));
        assertEquals("2", sent.get("wrong"));
    }

    @Test
    public void aKnowledgePointShowsItsLessonVideoListsItsProblemsAndOpensOne() {
        Host.install();
        Host.loggedIn("13900000020", "小西");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickTrainEntry(main, R.id.iv_finish_work);
        NewClassifyClassActivity points = started(main, NewClassifyClassActivity.class);
        RecyclerView right = points.findViewById(R.id.rv_new_class_right);
        Host.await(() -> right.getChildCount() == 1);
        // The first category lists a single knowledge point.
        assertEquals("吃子", ((TextView) right.getChildAt(0).findViewById(R.id.tv_item_classify_right)).getText().toString());
        // Another category lists its own points.
        RecyclerView left = points.findViewById(R.id.rv_new_class_left);
        // The second category lists two points, and returning to the first brings the count back
        // to one.
        left.getChildAt(1).performClick();
        Host.await(() -> right.getChildCount() == 2);
        assertEquals("双打吃", ((TextView) right.getChildAt(0).findViewById(R.id.tv_item_classify_right)).getText().toString());
        left.getChildAt(0).performClick();
        Host.await(() -> right.getChildCount() == 1);
        right.getChildAt(0).performClick();
        NewClassifyTypeProblemListActivity list = started(points, NewClassifyTypeProblemListActivity.class);
        RecyclerView problems = list.findViewById(R.id.rv_new_classify_type);
        // The list waits until both of the point's problems are bound before opening its lesson
        // video.
        Host.await(() -> problems.getChildCount() == 2 && problems.getChildAt(0).findViewById(R.id.iv_classify_type) != null);
        list.findViewById(R.id.iv_new_classify_type_video).performClick();
        StudyVideoProblemActivity lesson = started(list, StudyVideoProblemActivity.class);
        // The video screen's player must hold the point's lesson video URL.
        assertEquals("http://video.classvideos.example/class_video/chizi.mp4",
                ((com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer) lesson.findViewById(R.id.detail_player_problem)).getUrl());
        // The second row opens the graded problem screen at number 2.
        problems.getChildAt(1).performClick();
        ClassifyTypeProblemActivity problem = started(list, ClassifyTypeProblemActivity.class);
        Host.await(() -> "本题编号: 2".contentEquals(((TextView) problem.findViewById(R.id.tv_classify_title)).getText()));
    }

    /** Asserts that [feedback] refuses an empty text and sends a written one to the server. */
    private static void feedbackIsSent(android.view.View feedbackButton) {
        // The feedback count before sending fixes the index at which the new record must appear.
        int sent = Host.server().getFeedbacks().size();
        feedbackButton.performClick();
        Host.await(() -> dialogWith(R.id.et_feedback_detail) != null);
        android.app.Dialog feedback = dialogWith(R.id.et_feedback_detail);
        feedback.findViewById(R.id.iv_dialog_feedback_ok).performClick();
        Host.await(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) feedback.findViewById(R.id.et_feedback_detail)).setText("棋形不对");
        feedback.findViewById(R.id.iv_dialog_feedback_ok).performClick();
        Host.await(() -> Host.server().getFeedbacks().size() > sent);
        assertEquals("棋形不对", Host.server().getFeedbacks().get(sent).get("feedbackDesc"));
    }

    /** Whether the server keeps problem [problemId] among [user]'s favourites. */
    private static boolean favourite(java.util.Map<String, Object> user, String problemId) {
        // Favourites sit on the server's user map under "favorites" as a Set; without that key, no
        // problem counts as a favourite.
        Object kept = user.get("favorites");
        return kept != null && ((java.util.Set<?>) kept).contains(problemId);
    }

    @Test
    public void teacherHomeworkSharesTakesFeedbackHintsAndKeepsAFavourite() {
        Host.install();
        java.util.Map<String, Object> user = Host.loggedIn("13900000031", "小甲");
        FinishTeacherHomeworkListActivity list = openTeacherHomework();
        RecyclerView works = list.findViewById(R.id.rv_homework);
        Host.await(() -> works.getChildCount() == 1 && works.getChildAt(0).findViewById(R.id.tv_item_work_total) != null);
        works.getChildAt(0).performClick();
        TeacherHomeWorkProblemActivity work = started(list, TeacherHomeWorkProblemActivity.class);
        Host.await(() -> "本题编号: 1".contentEquals(((TextView) work.findViewById(R.id.tv_homework_title)).getText()));
        work.findViewById(R.id.iv_homework_shoucang_btn).performClick();
        Host.await(() -> "已成功加入收藏夹".equals(ShadowToast.getTextOfLatestToast()));
        // Adding from the homework screen must put problem 1 in the user's favourite set on the
        // server.
        assertTrue(favourite(user, "1"));
        assertTrue(Host.sharedImage(work.findViewById(R.id.iv_wechat_timeline_homework),
                com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneTimeline).imageData.length > 0);
        feedbackIsSent(work.findViewById(R.id.iv_feed_back_homework));
        ProblemView board = work.findViewById(R.id.gv_homework);
        // Here one click is enough: the hint mark appears and the VIP dialog shows the daily
        // allowance, without a confirm step.
        work.findViewById(R.id.rv_homework_hint_btn).performClick();
        Host.await(() -> board.hintPos.size() == 1);
        assertEquals(2, board.hintPos.get(0).x);
        assertEquals("您的VIP已到期\n每日可使用5次提示", dialogText(R.id.tv_vip_dialog_content));
    }

    @Test
    public void aGradedProblemHintsBehindTheDailyLimitAndKeepsAFavourite() {
        Host.install();
        java.util.Map<String, Object> user = Host.loggedIn("13900000032", "小乙");
        ClassifyTypeProblemActivity problem = firstUndone(gradedLists());
        TextView hint = problem.findViewById(R.id.tv_classify_hint);
        // The hint text starts hidden and must stay hidden while hints are refused.
        assertEquals(android.view.View.GONE, hint.getVisibility());
        // Stored as "0_0", the used-hint value makes the next click refused with the exhausted
        // text.
        problem.getSharedPreferences("PEIQI", android.content.Context.MODE_PRIVATE).edit()
                .putString("hintTimesUsed", "0_0").commit();
        problem.findViewById(R.id.rv_classify_hint_btn).performClick();
        Host.await(() -> dialogWith(R.id.tv_vip_dialog_content) != null);
        assertEquals("您的VIP已到期\n每日提示次数已用完", dialogText(R.id.tv_vip_dialog_content));
        assertEquals(android.view.View.GONE, hint.getVisibility());
        problem.getSharedPreferences("PEIQI", android.content.Context.MODE_PRIVATE).edit()
                .putString("hintTimesUsed", "0_3").commit();
        problem.findViewById(R.id.rv_classify_hint_btn).performClick();
        Host.await(() -> hint.getVisibility() == android.view.View.VISIBLE);
        assertEquals(1, ((ProblemView) problem.findViewById(R.id.gv_classify)).hintPos.size());
        problem.findViewById(R.id.iv_classify_shoucang_btn).performClick();
        Host.await(() -> "已成功加入收藏夹".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favourite(user, "1"));
        // A second click on the same star removes the favourite, which the server's set then
        // reflects.
        problem.findViewById(R.id.iv_classify_shoucang_btn).performClick();
        Host.await(() -> "已成功移出收藏夹".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(favourite(user, "1"));
    }

    @Test
    public void aWrongBookProblemSharesTakesFeedbackHintsAndKeepsAFavourite() {
        Host.install();
        java.util.Map<String, Object> user = Host.loggedIn("13900000033", "小丙");
        // Problem 2 answered wrong by this user and right by another.
        Host.server().getSolved().removeIf(s -> "2".equals(s.get("problemId")));
        // Logging in a second phone number on the server creates the other user whose right answer
        // is recorded.
        for (Object[] answer : new Object[][] {{user.get("userId"), "0"}, {Host.server().login("13900000030", "小乙").get("userId"), "1"}}) {
            java.util.Map<String, String> solved = new java.util.HashMap<>();
            solved.put("userId", answer[0].toString());
            solved.put("problemId", "2");
            solved.put("isRight", (String) answer[1]);
            Host.server().getSolved().add(solved);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickTrainEntry(main, R.id.iv_error_class);
        WrongProblemListActivity list = started(main, WrongProblemListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_wrong_problem_list);
        Host.await(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.iv_classify_type) != null);
        // The row's type is its knowledge point's name; the problem's accuracy is the share of right answers recorded for it.
        com.selnorio.peiqiandroid.model.WrongproblemData data = (com.selnorio.peiqiandroid.model.WrongproblemData)
                ((com.renlalix.base_lib.base.DazzleAdapter) rows.getAdapter()).getList().get(0);
        // The adapter's first item is read directly to check the computed accuracy and type name.
        assertEquals(0.5, data.getAccuracy(), 1e-9);
        assertEquals("吃子", data.getTypeName());
        rows.getChildAt(0).performClick();
        WrongProblemActivity problem = started(list, WrongProblemActivity.class);
        Host.await(() -> "本题编号: 2".contentEquals(((TextView) problem.findViewById(R.id.tv_wrong_problem_title)).getText()));
        assertEquals("正确率: 50.00%", ((TextView) problem.findViewById(R.id.tv_wrong_problem_accuracy)).getText().toString());
        problem.findViewById(R.id.iv_wrong_shoucang_btn).performClick();
        Host.await(() -> "已成功加入收藏夹".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favourite(user, "2"));
        assertTrue(Host.sharedImage(problem.findViewById(R.id.iv_wechat_friend_wrong_problem),
                com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession).imageData.length > 0);
        assertTrue(Host.sharedImage(problem.findViewById(R.id.iv_wechat_timeline_wrong_problem),
                com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneTimeline).imageData.length > 0);
        feedbackIsSent(problem.findViewById(R.id.iv_feed_back_wrong_problem));
        ProblemView board = problem.findViewById(R.id.gv_wrong_problem);
        problem.findViewById(R.id.rv_wrong_problem_hint_btn).performClick();
        // On the wrong-book screen, the VIP dialog must be confirmed before the hint mark appears.
        Host.await(() -> dialogWith(R.id.btn_vip_dialog_sure) != null);
        dialogWith(R.id.btn_vip_dialog_sure).findViewById(R.id.btn_vip_dialog_sure).performClick();
        Host.await(() -> board.hintPos.size() == 1);
        assertEquals(1, board.hintPos.size());
    }

    @Test
    public void aFavouriteProblemTakesFeedbackAndItsStarRemovesIt() {
        Host.install();
        java.util.Map<String, Object> user = Host.loggedIn("13900000034", "小丁");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BreakthroughActivity run = openBreakthrough(main);
        run.findViewById(R.id.iv_breakthrough_shoucang_btn).performClick();
        // The wait is on the server's favourite set rather than on a toast.
        Host.await(() -> favourite(user, "1"));
        main.findViewById(R.id.iv_shoucang_class).performClick();
        ShoucangProblemListActivity list = started(main, ShoucangProblemListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_shoucang_problem_list);
        Host.await(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.iv_classify_type) != null);
        rows.getChildAt(0).performClick();
        ShoucangProblemActivity problem = started(list, ShoucangProblemActivity.class);
        feedbackIsSent(problem.findViewById(R.id.iv_feed_back_shoucang_problem));
        // The star on the favourite problem's own screen removes it, confirmed both by the toast
        // and by the server's set.
        problem.findViewById(R.id.iv_shoucang_btn).performClick();
        Host.await(() -> "已成功移出收藏夹".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(favourite(user, "1"));
    }
}
