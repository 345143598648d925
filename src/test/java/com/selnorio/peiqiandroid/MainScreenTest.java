package com.selnorio.peiqiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import com.selnorio.peiqiandroid.module.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen: its tabs and the home tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity main;

    @Before
    public void open() {
        Host.install();
        Host.loggedIn("13900000001", "小明");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.await(() -> "小明".contentEquals(((TextView) main.findViewById(R.id.tv_home_user_name)).getText()));
    }

    private Object shown() {
        return ((ViewGroup) main.findViewById(R.id.fl_content)).getChildAt(0);
    }

    @Test
    public void homeShowsTheUser() {
        assertEquals("小明", ((TextView) main.findViewById(R.id.tv_home_user_name)).getText().toString());
        assertEquals("示例围棋学校", ((TextView) main.findViewById(R.id.tv_home_school)).getText().toString());
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_home_today_rank)).getText().toString());
    }

    @Test
    public void everyTabSwitchesTheContent() {
        assertEquals(main.getMainView().getView(), shown());
        main.findViewById(R.id.study).performClick();
        Host.await(() -> shown() == main.getStudyView().getView());
        assertEquals(main.getStudyView().getView(), shown());
        main.findViewById(R.id.fight).performClick();
        Host.await(() -> shown() == main.getFightView().getView());
        assertEquals(main.getFightView().getView(), shown());
        main.findViewById(R.id.train).performClick();
        Host.await(() -> shown() == main.getTrainView().getView());
        assertEquals(main.getTrainView().getView(), shown());
        main.findViewById(R.id.home).performClick();
        Host.await(() -> shown() == main.getMainView().getView());
        assertEquals(main.getMainView().getView(), shown());
        assertTrue(((TextView) main.findViewById(R.id.tv_nav_home)).getText().length() > 0);
    }
}
