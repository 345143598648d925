/*
 * Drives MainActivity with incoming socket messages and checks what each one produces: dialogs,
 * toasts, started screens and outgoing replies. Every test relies on open() having installed Host,
 * logged a user in and waited until the home screen shows that user's name. Only then is anything
 * pushed. Host.socket works both ways: push() feeds a message in, and of(action) lists the
 * messages the app sent with that action, which is how replies are asserted. The last test
 * bypasses the socket and hands raw text to SocketService.onMessageResponse to check how messages
 * are framed before EventBus delivers them.
 */
package com.selnorio.peiqiandroid;

import static com.selnorio.peiqiandroid.MainScreenTest.dialogText;
import static com.selnorio.peiqiandroid.MainScreenTest.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.selnorio.peiqiandroid.module.MainActivity;
import com.selnorio.peiqiandroid.module.fight.FightActivity;
import com.selnorio.peiqiandroid.module.fight.FightConectSucceedActivity;
import com.selnorio.peiqiandroid.socket.model.NettyModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Messages from the socket stand-in reach the app's handlers through SocketService. */
@RunWith(RobolectricTestRunner.class)
public class SocketEventsTest {
    /**
     * Kept so that tests can drive lifecycle steps such as pause/stop and start/resume on the same
     * activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The user record Host returns at login; its userId is later compared with the one the app
     * reports.
     */
    private Map<String, Object> user;

    @Before
    public void open() {
        Host.install();
        user = Host.loggedIn("13900000003", "小华");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Waiting for the user's name means the home screen has loaded its data before any test
        // pushes a message.
        Host.await(() -> "小华".contentEquals(((TextView) main.findViewById(R.id.tv_home_user_name)).getText()));
    }

    /**
     * A message carries only its "action" number; tests attach payload maps such as userInfo or
     * gameInfo as needed.
     */
    private static Map<String, Object> message(int action) {
        Map<String, Object> m = new HashMap<>();
        m.put("action", action);
        return m;
    }

    /**
     * ShadowToast is reset first so that a toast left over from an earlier message cannot satisfy
     * the wait. The result is the text of the first toast that appears after the push.
     */
    private static String toastAfter(Map<String, Object> message) {
        ShadowToast.reset();
        Host.socket.push(message);
        Host.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anInvitationAskedAndAcceptedIsAnswered() {
        Map<String, Object> invite = message(5033);
        Map<String, Object> from = new HashMap<>();
        from.put("userId", 77);
        from.put("name", "对手");
        from.put("dan", 4);
        invite.put("userInfo", from);
        Map<String, Object> game = new HashMap<>();
        game.put("rule", 2);
        invite.put("gameInfo", game);
        Host.socket.push(invite);
        // The invitation dialog is found by a view id that only it contains, and the wait covers
        // its asynchronous display.
        Host.await(() -> dialogWith(R.id.tv_ok_fight_accept_second) != null);
        Dialog dialog = dialogWith(R.id.tv_ok_fight_accept_second);
        assertEquals("对手向你发出对局邀请", ((TextView) dialog.findViewById(R.id.et_fight_accept_second1)).getText().toString());
        // With rule 2 in gameInfo, the dialog's third line must read as asserted here.
        assertEquals("基础用时:15分钟", ((TextView) dialog.findViewById(R.id.et_fight_accept_second3)).getText().toString());
        dialog.findViewById(R.id.tv_ok_fight_accept_second).performClick();
        // Clicking accept must send at least one 5036 message. The next wait then looks among them
        // for the one addressed to the inviter.
        Host.await(() -> !Host.socket.of(5036).isEmpty());
        // Recorded outgoing messages hold their numbers as Double, so the inviter's id 77 is
        // compared with Double.valueOf(77); Integer 77 would never be equal.
        Host.await(() -> Host.socket.of(5036).stream().anyMatch(m -> Double.valueOf(77).equals(((Map<?, ?>) m.get("moveInfo")).get("receiverId"))));
        assertTrue(Host.socket.of(5036).stream().anyMatch(m -> Double.valueOf(77).equals(((Map<?, ?>) m.get("moveInfo")).get("receiverId"))));
    }

    @Test
    public void noticesShowAsToasts() {
        // toastAfter resets between calls, so each of the three actions is checked against its own
        // toast only.
        assertEquals("对方拒绝了你", toastAfter(message(5037)));
        assertEquals("服务器例行维护中 请稍后再试", toastAfter(message(5213)));
        assertEquals("你的账号已在另一台设备登录", toastAfter(message(5003)));
    }

    @Test
    public void aLevelRiseShowsTheLevelDialog() {
        Map<String, Object> change = message(5205);
        Map<String, Object> up = new HashMap<>();
        up.put("type", 1);
        up.put("level", 2);
        up.put("dan", 0);
        // A userChange of type 1 carrying level 2 must open the level dialog with "2级".
        up.put("exp", 250);
        change.put("userChange", up);
        Host.socket.push(change);
        Host.await(() -> dialogWith(R.id.tv_update_level_content) != null);
        assertEquals("2级", dialogText(R.id.tv_update_level_content));
    }

    @Test
    public void anUnfinishedGameCanBeResumed() {
        // Action 5103 needs no payload to raise the resume dialog.
        Host.socket.push(message(5103));
        Host.await(() -> dialogWith(R.id.btn_dialog_sure) != null);
        assertEquals("您刚刚掉线,是否继续?", ((TextView) dialogWith(R.id.btn_dialog_sure).findViewById(R.id.tv_dialog_content)).getText().toString());
        dialogWith(R.id.btn_dialog_sure).findViewById(R.id.btn_dialog_sure).performClick();
        Host.await(() -> !Host.socket.of(5050).isEmpty());
        // Exactly one 5050 message is expected, so a single confirm click must send only one.
        assertEquals(1, Host.socket.of(5050).size());
    }

    @Test
    public void gameStartAndGameInfoOpenTheGameScreens() {
        Host.socket.push(message(5100));
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity on the
        // next line still returns it.
        Host.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(FightConectSucceedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Host.socket.push(message(5054));
        Intent[] game = new Intent[1];
        // FightActivity is started through the application, not through main, so the application's
        // queue is drained until a FightActivity intent turns up; other intents taken on the way
        // are dropped.
        Host.await(() -> {
            Intent next = shadowOf(RuntimeEnvironmentHolder.app()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(FightActivity.class.getName())) game[0] = next;
            return game[0] != null;
        });
        assertEquals(FightActivity.class.getName(), game[0].getComponent().getClassName());
        // The game screen receives the pushed message itself as the serializable "nettyModel"
        // extra, so its action is still 5054.
        assertEquals(5054, (int) ((NettyModel) game[0].getSerializableExtra("nettyModel")).getAction());
    }

    @Test
    public void goingToTheBackAndFrontIsReported() {
        // pause and stop send the app to the background, which must emit 5203; start and resume
        // then bring it back and must emit 5204.
        controller.pause().stop();
        Host.await(() -> !Host.socket.of(5203).isEmpty());
        controller.start().resume();
        Host.await(() -> !Host.socket.of(5204).isEmpty());
        // The reported userId is compared as a double because recorded numbers come back as
        // Double.
        assertEquals(((Number) user.get("userId")).doubleValue(), ((Map<?, ?>) Host.socket.of(5204).get(0).get("userInfo")).get("userId"));
    }

    @Test
    public void aSecondLoginElsewhereEndsThisOne() {
        // The same user logs in on another device.
        Host.server().login("13900000003", "小华");
        // After the server registers a second login for the same phone, onShow rechecks the
        // session and must raise the notice dialog.
        main.getMainView().onShow();
        Host.await(() -> dialogWith(R.id.btn_dialog_sure) != null);
        Dialog notice = dialogWith(R.id.btn_dialog_sure);
        assertEquals("该账号已在其他设备登录", ((TextView) notice.findViewById(R.id.tv_dialog_content)).getText().toString());
        notice.findViewById(R.id.btn_dialog_sure).performClick();
        Host.await(() -> main.isFinishing());
        // Confirming the notice finishes the activity and must remove the "isLogin" flag from the
        // "PEIQI" preferences.
        assertTrue(!main.getSharedPreferences("PEIQI", 0).contains("isLogin"));
    }

    /**
     * EventBus subscriber that appends the action of every NettyModel posted to it, in order of
     * delivery.
     */
    public static class Counter {
        final List<Integer> actions = new ArrayList<>();

        @Subscribe
        public void on(NettyModel model) {
            actions.add(model.getAction());
        }
    }

    @Test
    public void messagesSplitOrJoinedAreEachDispatchedOnce() {
        Counter counter = new Counter();
        EventBus.getDefault().register(counter);
        // This chunk holds half a message and no "_#*" separator, so it must be buffered and
        // nothing dispatched yet.
        Host.socketService.onMessageResponse("{\"action\":50");
        // This chunk completes the buffered message and then adds two whole ones, each ended by
        // "_#*". The expected list [5020, 5020, 5013] shows the split message dispatched once and
        // the joined ones split apart.
        Host.socketService.onMessageResponse("20}_#*{\"action\":5020}_#*{\"action\":5013}_#*");
        // The assertion comes after unregistering, so it relies on every event having been
        // delivered during the onMessageResponse calls.
        EventBus.getDefault().unregister(counter);
        assertEquals(List.of(5020, 5020, 5013), counter.actions);
    }

    /** The application, for activities it starts itself. */
    static final class RuntimeEnvironmentHolder {
        /**
         * Returns the Robolectric application, whose shadow records activities started without an
         * activity context.
         */
        static android.app.Application app() {
            return org.robolectric.RuntimeEnvironment.getApplication();
        }
    }
}
