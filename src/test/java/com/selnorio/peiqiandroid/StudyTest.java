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
        Host.await(() -> ((ViewGroup) main.findViewById(R.id.fl_content)).getChildAt(0) == main.getStudyView().getView());
    }

    private <T extends android.app.Activity> ActivityController<T> opened(Class<T> type) {
        Host.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    @Test
    public void aLiveCourseShowsItsPriceAndPaymentStaysUnpaid() {
        RecyclerView list = main.findViewById(R.id.rv_zhibo_list);
        Host.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        ZhiboDetailActivity detail = opened(ZhiboDetailActivity.class).get();
        Host.await(() -> "直播课1".contentEquals(((TextView) detail.findViewById(R.id.tv_zhibo_detail_title)).getText()));
        assertEquals("¥99", ((TextView) detail.findViewById(R.id.tv_zhibo_detail_price)).getText().toString());
        detail.findViewById(R.id.rv_zhibo_order_btn).performClick();
        Host.await(() -> dialogWith(R.id.ll_payway1) != null);
        dialogWith(R.id.ll_payway1).findViewById(R.id.ll_payway1).performClick();
        Host.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Host.server().getOrders().get(Host.server().getOrders().size() - 1).get("courseId"));
    }

    @Test
    public void aRecordedLessonSyncsTheTryBoardAndReportsTheStudyTime() {
        main.findViewById(R.id.rb_recommend_2).performClick();
        RecyclerView types = main.findViewById(R.id.rv_lubo_list);
        Host.await(() -> types.getChildCount() > 0);
        RecyclerView videos = types.getChildAt(0).findViewById(R.id.rv_lubo_videos);
        Host.await(() -> videos.getChildCount() > 0);
        videos.getChildAt(0).performClick();
        ActivityController<StudyVideoActivity> lesson = opened(StudyVideoActivity.class);
        Host.await(() -> lesson.get().findViewById(R.id.gv_try) != null);
        VideoTryView board = lesson.get().findViewById(R.id.gv_try);
        ((View) board.getParent()).findViewById(R.id.iv_syn_board_btn).performClick();
        Host.await(() -> board.currentBoardStatus[3][3] == 1);
        assertEquals(1, board.currentBoardStatus[3][3]);
        assertEquals(2, board.currentBoardStatus[3][15]);
        android.support.v4.view.ViewPager pages = lesson.get().findViewById(R.id.vp_study_video);
        pages.setCurrentItem(2);
        Host.await(() -> ((RecyclerView) lesson.get().findViewById(R.id.rv_class)).getChildCount() > 0);
        ((RecyclerView) lesson.get().findViewById(R.id.rv_class)).getChildAt(0).performClick();
        Host.await(() -> shadowOf(lesson.get()).peekNextStartedActivity() != null);
        assertEquals(com.selnorio.peiqiandroid.module.train.VideoProblemActivity.class.getName(),
                shadowOf(lesson.get()).getNextStartedActivity().getComponent().getClassName());
        int before = Host.server().getStudied().size();
        lesson.get().onBackPressed();
        Host.await(() -> lesson.get().isFinishing());
        assertEquals("1", Host.server().getStudied().get(before).get("videoId"));
        assertTrue(lesson.get().isFinishing());
    }
}
