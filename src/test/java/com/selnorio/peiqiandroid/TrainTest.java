package com.selnorio.peiqiandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import com.selnorio.peiqiandroid.module.MainActivity;
import com.selnorio.peiqiandroid.module.train.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The train tab: the user's training figures and the entries to the problem screens. */
@RunWith(RobolectricTestRunner.class)
public class TrainTest {
    @Test
    public void trainTabShowsTheFiguresAndEachEntryOpensItsScreen() {
        Host.install();
        java.util.Map<String, Object> user = Host.loggedIn("13900000011", "小刚");
        user.put("trainAmount", 20);
        user.put("trainRight", 15);
        user.put("trainPass", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.train).performClick();
        Host.await(() -> main.findViewById(R.id.tv_train_amount) != null
                && "20".contentEquals(((TextView) main.findViewById(R.id.tv_train_amount)).getText()));
        assertEquals("20", ((TextView) main.findViewById(R.id.tv_train_amount)).getText().toString());
        assertEquals("75.00%", ((TextView) main.findViewById(R.id.tv_train_accuracy)).getText().toString());
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_train_pass)).getText().toString());
        int[] entries = {R.id.iv_breakthrough_model, R.id.iv_classify_class, R.id.iv_finish_work, R.id.iv_error_class,
                R.id.iv_shoucang_class, R.id.iv_train_finish_homework};
        Class<?>[] screens = {BreakthroughActivity.class, ClassifyClassActivity.class, NewClassifyClassActivity.class,
                WrongProblemListActivity.class, ShoucangProblemListActivity.class, FinishTeacherHomeworkListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Host.await(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
