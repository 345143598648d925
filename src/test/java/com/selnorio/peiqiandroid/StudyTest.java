/*
 * Exercises the study tab: a live course's detail and failed payment, and recorded lessons with
 * their synced try board, reported study time, problems, VIP refusal and WeChat sharing. open()
 * logs a user in, switches MainActivity to the study tab and waits until that tab's view is shown.
 * opened() and openLesson() then chain into each screen by taking the intent main started and
 * building that activity from it. Server-side effects are read back from Host.server() lists such
 * as orders, studied and solved.
 */
package com.selnorio.peiqiandroid;

import static com.selnorio.peiqiandroid.MainScreenTest.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.selnorio.peiqiandroid.module.MainActivity;
import com.selnorio.peiqiandroid.module.study.ZhiboDetailActivity;
import com.selnorio.peiqiandroid.module.study.studyVideo.StudyVideoActivity;
import com.selnorio.peiqiandroid.module.train.VideoProblemActivity;
import com.selnorio.peiqiandroid.module.train.WrongProblemActivity;
import com.selnorio.peiqiandroid.module.train.WrongProblemListActivity;
import com.selnorio.peiqiandroid.weiqi.VideoTryView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The study tab: live courses and recorded lessons. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {
    private MainActivity main;

    @Before
    public void open() {
        Host.install();
        Host.loggedIn("13900000004", "小丽");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.await(() -> "小丽".contentEquals(((TextView) main.findViewById(R.id.tv_home_user_name)).getText()));
        main.findViewById(R.id.study).performClick();
        // The tab switch is complete when fl_content's first child is the study view's own root
        // view.
        Host.await(() -> ((ViewGroup) main.findViewById(R.id.fl_content)).getChildAt(0) == main.getStudyView().getView());
    }

    private <T extends android.app.Activity> ActivityController<T> opened(Class<T> type) {
        // Checks that main started exactly the expected screen, then builds it from that intent so
        // its extras arrive. Reading the intent removes it from the queue, so the next call sees
        // only the next screen started.
        Host.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    @Test
    public void aLiveCourseShowsItsPriceAndPaymentStaysUnpaid() {
        RecyclerView list = main.findViewById(R.id.rv_zhibo_list);
        // The live list fills asynchronously, so the first row is clicked only once it exists.
        Host.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        ZhiboDetailActivity detail = opened(ZhiboDetailActivity.class).get();
        Host.await(() -> "直播课1".contentEquals(((TextView) detail.findViewById(R.id.tv_zhibo_detail_title)).getText()));
        assertEquals("¥99", ((TextView) detail.findViewById(R.id.tv_zhibo_detail_price)).getText().toString());
        // Its twelve detail images load, and no loading dialog is left.
        Host.await(() -> ((android.widget.ImageView) detail.findViewById(R.id.iv_zhibo_detail_11)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertTrue(((android.widget.ImageView) detail.findViewById(R.id.iv_zhibo_detail_11)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // Either no dialog was ever shown or the latest one has been dismissed; both count as no
        // loading dialog left.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() == null || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.rv_zhibo_order_btn).performClick();
        Host.await(() -> dialogWith(R.id.ll_payway1) != null);
        // Choosing the first payment way must end with the "支付失败" toast in this setup.
        dialogWith(R.id.ll_payway1).findViewById(R.id.ll_payway1).performClick();
        Host.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Even though payment fails, the server's last order must carry courseId "1", so the order
        // is created before payment is attempted.
        assertEquals("1", Host.server().getOrders().get(Host.server().getOrders().size() - 1).get("courseId"));
    }

    /** Opens the first recorded lesson from the study tab. */
    private ActivityController<StudyVideoActivity> openLesson() {
        return openLesson(0);
    }

    /** Opens the recorded lesson at [index] of the study tab's list. */
    private ActivityController<StudyVideoActivity> openLesson(int index) {
        // rb_recommend_2 switches the tab to recorded lessons; each type row holds its own nested
        // video list.
        main.findViewById(R.id.rb_recommend_2).performClick();
        RecyclerView types = main.findViewById(R.id.rv_lubo_list);
        Host.await(() -> types.getChildCount() > 0);
        RecyclerView videos = types.getChildAt(0).findViewById(R.id.rv_lubo_videos);
        Host.await(() -> videos.getChildCount() > 0);
        // index must be below the number of video rows shown; index 0 opens a free lesson and
        // index 1 a VIP one in these tests.
        videos.getChildAt(index).performClick();
        return opened(StudyVideoActivity.class);
    }

    @Test
    public void aRecordedLessonSyncsTheTryBoardAndReportsTheStudyTime() {
        ActivityController<StudyVideoActivity> lesson = openLesson();
        // The try board is looked up only after the lesson's layout has been inflated.
        Host.await(() -> lesson.get().findViewById(R.id.gv_try) != null);
        VideoTryView board = lesson.get().findViewById(R.id.gv_try);
        // At the start the lesson's board holds its first move; 65 seconds in, its first three.
        ((View) board.getParent()).findViewById(R.id.iv_syn_board_btn).performClick();
        // After the first sync the board holds its first move at [3][3] while [15][3] stays empty.
        Host.await(() -> board.currentBoardStatus[3][3] == 1);
        assertEquals(0, board.currentBoardStatus[15][3]);
        ((com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer) lesson.get().findViewById(R.id.detail_player)).getStartButton().performClick();
        // Sixty-five seconds of looper time after pressing play, so the next sync picks up the
        // moves made up to that point.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(65));
        ((View) board.getParent()).findViewById(R.id.iv_syn_board_btn).performClick();
        Host.await(() -> board.currentBoardStatus[3][15] == 1);
        assertEquals(2, board.currentBoardStatus[15][3]);
        assertEquals(1, board.currentBoardStatus[3][15]);
        // The count before leaving fixes the index at which the new study-time record must appear.
        int before = Host.server().getStudied().size();
        lesson.get().onBackPressed();
        Host.await(() -> lesson.get().isFinishing());
        assertEquals("1", Host.server().getStudied().get(before).get("videoId"));
        assertTrue(lesson.get().isFinishing());
    }

    @Test
    public void backLeavesALessonWhenItsTimeCannotBeReported() {
        StudyVideoActivity lesson = openLesson().get();
        Host.await(() -> lesson.findViewById(R.id.gv_try) != null);
        // With Host offline the study-time report cannot reach the server, yet back must still
        // finish the lesson.
        Host.offline(() -> {
            lesson.onBackPressed();
            Host.await(lesson::isFinishing);
        });
        assertTrue(lesson.isFinishing());
    }

    @Test
    public void aLessonProblemAnsweredWronglyGoesToTheWrongBook() {
        StudyVideoActivity lesson = openLesson().get();
        android.support.v4.view.ViewPager pages = lesson.findViewById(R.id.vp_study_video);
        // The lesson has three pages; the problem list is on the page at index 2.
        Host.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        pages.setCurrentItem(2);
        Host.await(() -> lesson.findViewById(R.id.rv_class) != null && ((RecyclerView) lesson.findViewById(R.id.rv_class)).getChildCount() > 0);
        ((RecyclerView) lesson.findViewById(R.id.rv_class)).getChildAt(0).performClick();
        Host.await(() -> shadowOf(lesson).peekNextStartedActivity() != null);
        VideoProblemActivity problem = Robolectric.buildActivity(VideoProblemActivity.class, shadowOf(lesson).getNextStartedActivity()).setup().get();
        Host.await(() -> "本题编号: 1".contentEquals(((TextView) problem.findViewById(R.id.tv_video_problem_title)).getText()));
        // Tapping (0,0) is a wrong answer, which raises the result dialog and should file the
        // problem in the wrong book.
        TrainTest.tap(problem.findViewById(R.id.gv_video_problem), 0, 0);
        Host.await(() -> dialogWith(R.id.iv_dialog_answer) != null);
        problem.findViewById(R.id.lly_video_problem_next_problem).performClick();
        Host.await(() -> "本题编号: 2".contentEquals(((TextView) problem.findViewById(R.id.tv_video_problem_title)).getText()));
        assertEquals("本题编号: 2", ((TextView) problem.findViewById(R.id.tv_video_problem_title)).getText().toString());
        // Back on main, the train tab gives access to the wrong book entry.
        main.findViewById(R.id.train).performClick();
        Host.await(() -> main.findViewById(R.id.iv_error_class) != null);
        main.findViewById(R.id.iv_error_class).performClick();
        WrongProblemListActivity book = opened(WrongProblemListActivity.class).get();
        RecyclerView wrong = book.findViewById(R.id.rv_wrong_problem_list);
        // Waits until the single row is bound, not just created, which iv_classify_type being
        // present shows.
        Host.await(() -> wrong.getChildCount() == 1 && wrong.getChildAt(0).findViewById(R.id.iv_classify_type) != null);
        wrong.getChildAt(0).performClick();
        Host.await(() -> shadowOf(book).peekNextStartedActivity() != null);
        WrongProblemActivity again = Robolectric.buildActivity(WrongProblemActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        Host.await(() -> "本题编号: 1".contentEquals(((TextView) again.findViewById(R.id.tv_wrong_problem_title)).getText()));
        int before = Host.server().getSolved().size();
        // (2,3) is the right answer, so the new solved record must carry isRight "1".
        TrainTest.tap(again.findViewById(R.id.gv_wrong_problem), 2, 3);
        Host.await(() -> Host.server().getSolved().size() > before);
        assertEquals("1", Host.server().getSolved().get(before).get("isRight"));
    }

    @Test
    public void aVipLessonIsRefusedToAUserWithoutVip() {
        StudyVideoActivity lesson = openLesson(1).get();
        // The lesson at index 1 is VIP-only; this user is refused with the toast, and the lesson's
        // title view is never inflated.
        Host.await(() -> "VIP课程，您的VIP已经过期啦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("VIP课程，您的VIP已经过期啦", ShadowToast.getTextOfLatestToast());
        assertTrue(lesson.findViewById(R.id.tv_video_title) == null);
        lesson.onBackPressed();
        Host.await(() -> lesson.isFinishing());
        assertTrue(lesson.isFinishing());
    }

    @Test
    public void aLessonSharesItsPictureToWechat() {
        StudyVideoActivity lesson = openLesson().get();
        // Sharing waits until the lesson's title has text, so the picture is built from loaded
        // content.
        Host.await(() -> lesson.findViewById(R.id.tv_video_title) != null && ((TextView) lesson.findViewById(R.id.tv_video_title)).getText().length() > 0);
        // Host.sharedImage clicks the share button and returns the request sent to WeChat, whose
        // image data must not be empty.
        assertTrue(Host.sharedImage(lesson.findViewById(R.id.share_wx_friend),
                com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession).imageData.length > 0);
    }
}
