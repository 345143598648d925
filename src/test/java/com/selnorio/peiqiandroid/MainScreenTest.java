/*
 * Checks the main screen with a freshly logged-in user opened in @Before. The tests cover
 * switching tabs by click and by event, the home counters, the messages sent to the socket server
 * and the settings and customer-service dialogs. shown() compares the first child of the content
 * frame with each tab's view by identity. dialogWith and dialogText are static so HomeJobsTest can
 * share them.
 */
package com.selnorio.peiqiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.renlalix.base_lib.event.EventKt;
import com.selnorio.peiqiandroid.model.ChangeNavEventData;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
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

    /**
     * Install must come first so the socket service is bound and old subscribers are gone. The
     * wait on the name field marks the profile as loaded.
     */
    @Before
    public void open() {
        Host.install();
        Host.loggedIn("13900000001", "小明");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.await(() -> "小明".contentEquals(((TextView) main.findViewById(R.id.tv_home_user_name)).getText()));
    }

    private Object shown() {
        // The tab currently shown is the first child of fl_content. Tests compare it with each
        // tab's view by reference.
        return ((ViewGroup) main.findViewById(R.id.fl_content)).getChildAt(0);
    }

    @Test
    public void homeShowsTheUser() {
        assertEquals("小明", ((TextView) main.findViewById(R.id.tv_home_user_name)).getText().toString());
        // A new user has solved no problems and played no games, so both counters read zero.
        assertEquals("0 题", ((TextView) main.findViewById(R.id.tv_home_train_num)).getText().toString());
        assertEquals("0 局", ((TextView) main.findViewById(R.id.tv_home_flght_num)).getText().toString());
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

    /** The latest shown dialog that holds a view of [id]. */
    static Dialog dialogWith(int id) {
        // Searches from the newest dialog to the oldest and skips dismissed ones, which stay in
        // the shown list. It returns null when none match, so callers wait for a non-null result
        // first.
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    /** The text of the view [id] in the latest shown dialog that holds it. */
    static String dialogText(int id) {
        return text(dialogWith(id), id);
    }

    private static String text(Dialog dialog, int id) {
        // Throws NullPointerException if the dialog is null, so callers use it only after waiting
        // for the dialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void enteringSendsTheFirstConnectMessageAndNavigationEventsSwitchTabs() {
        // Host.socket is set by install. of(5000) lists the messages the socket server received
        // with action 5000.
        Host.await(() -> !Host.socket.of(5000).isEmpty());
        assertEquals(((Number) Host.socket.of(5000).get(0).get("action")).intValue(), 5000);
        // A navigation event with index 3 is expected to switch to the fight tab, just as its tab
        // button does.
        EventKt.sendEvent(this, new ChangeNavEventData(3, ""));
        Host.await(() -> shown() == main.getFightView().getView());
        assertEquals(main.getFightView().getView(), shown());
    }

    @Test
    public void topBarOpensTheLevelDialog() {
        main.findViewById(R.id.lly_top_bar_1).performClick();
        Host.await(() -> dialogWith(R.id.tv_bar_dialog_1) != null);
        assertEquals("当前等级：1", text(dialogWith(R.id.tv_bar_dialog_1), R.id.tv_bar_dialog_1));
    }

    @Test
    public void customerServiceShowsAndCopiesTheWechatId() {
        main.findViewById(R.id.iv_msg_button).performClick();
        // The wait also checks the text because the customer-service id fills in after the dialog
        // opens. The ok button then copies that id to the clipboard.
        Host.await(() -> dialogWith(R.id.msg_content_text) != null && text(dialogWith(R.id.msg_content_text), R.id.msg_content_text).contains("peiqi_service_2"));
        dialogWith(R.id.msg_content_text).findViewById(R.id.iv_dialog_msg_ok).performClick();
        Host.await(() -> false);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) main.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("peiqi_service_2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void settingsSwitchAcceptingGamesOverTheSocketAndLogOut() {
        main.findViewById(R.id.iv_set).performClick();
        Host.await(() -> dialogWith(R.id.btn_accept_fight) != null);
        Dialog settings = dialogWith(R.id.btn_accept_fight);
        settings.findViewById(R.id.btn_accept_fight).performClick();
        Host.await(() -> !Host.socket.of(5201).isEmpty());
        // Toggling game acceptance sends exactly one 5201 message.
        assertEquals(1, Host.socket.of(5201).size());
        settings.findViewById(R.id.tv_logout_set).performClick();
        Host.await(() -> main.isFinishing());
        assertTrue(main.isFinishing());
        // Logging out finishes the activity and removes the isLogin preference.
        assertTrue(!main.getSharedPreferences("PEIQI", 0).contains("isLogin"));
    }

    @Test
    public void deletingTheAccountAsksFirstThenRemovesTheUserAndLogsOut() {
        main.findViewById(R.id.iv_set).performClick();
        Host.await(() -> dialogWith(R.id.tv_zhuxiao_set) != null);
        dialogWith(R.id.tv_zhuxiao_set).findViewById(R.id.tv_zhuxiao_set).performClick();
        Host.await(() -> dialogWith(R.id.tv_dialog_content) != null && text(dialogWith(R.id.tv_dialog_content), R.id.tv_dialog_content).contains("确定要注销吗"));
        // The user must still be on the server while the confirmation is open, and gone once it is
        // confirmed.
        assertTrue(Host.server().getUsers().values().stream().anyMatch(u -> "13900000001".equals(u.get("phone"))));
        dialogWith(R.id.tv_dialog_content).findViewById(R.id.btn_dialog_sure).performClick();
        Host.await(() -> main.isFinishing());
        assertTrue(main.isFinishing());
        assertTrue(Host.server().getUsers().values().stream().noneMatch(u -> "13900000001".equals(u.get("phone"))));
    }
}
