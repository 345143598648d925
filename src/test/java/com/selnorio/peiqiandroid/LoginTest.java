/*
 * Drives the login and registration screens one activity at a time against the local game server.
 * Each step types into fields, clicks, waits until the screen records a started activity, then
 * builds the next activity from that exact intent, so its extras carry over. The server's codeFor
 * returns the SMS code it issued for a phone, which lets tests type the right code or a code that
 * is surely wrong. Host.install runs before every test, so no test sees another's screens or
 * subscribers.
 */
package com.selnorio.peiqiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.renlalix.base_lib.data.cache.Cache;
import com.selnorio.peiqiandroid.model.RegisterUserData;
import com.selnorio.peiqiandroid.module.MainActivity;
import com.selnorio.peiqiandroid.module.login.InvitationCodeActivity;
import com.selnorio.peiqiandroid.module.login.LoginPhoneActivity;
import com.selnorio.peiqiandroid.module.login.RoleActivity;
import com.selnorio.peiqiandroid.module.login.SmsCodeActivity;
import com.selnorio.peiqiandroid.module.login.UpdateUserActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login and registration, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private standin.GameServer server;

    @Before
    public void host() {
        Host.install();
        server = Host.server();
    }

    /**
     * Peeks without consuming the started intent and returns null when nothing has started. open()
     * later takes that intent with getNextStartedActivity.
     */
    private static String next(Activity screen) {
        Intent intent = shadowOf(screen).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are ready to
     * click.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Phone login up to the code screen, for a phone of [phone]. */
    private SmsCodeActivity phoneLogin(String phone) {
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        login.findViewById(R.id.btn_phone_next).performClick();
        Host.await(() -> next(login) != null);
        assertEquals(SmsCodeActivity.class.getName(), next(login));
        return open(SmsCodeActivity.class, shadowOf(login).getNextStartedActivity());
    }

    private UpdateUserActivity newUser(String phone) {
        SmsCodeActivity sms = phoneLogin(phone);
        ((EditText) sms.findViewById(R.id.et_sms_code)).setText(server.codeFor(phone));
        Host.await(() -> next(sms) != null);
        assertEquals(UpdateUserActivity.class.getName(), next(sms));
        return open(UpdateUserActivity.class, shadowOf(sms).getNextStartedActivity());
    }

    @Test
    public void phoneLoginSendsTheCodeAndOpensTheCodeScreen() {
        phoneLogin("13800000001");
        assertNotNull(server.codeFor("13800000001"));
    }

    @Test
    public void phoneLoginRefusesWrongNumbersAndMissingAgreement() {
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("1380000");
        login.findViewById(R.id.btn_phone_next).performClick();
        Host.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Clicking iv_agree_2 is expected to leave the agreement unaccepted. The valid number that
        // follows is then refused, and no screen starts.
        login.findViewById(R.id.iv_agree_2).performClick();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000002");
        login.findViewById(R.id.btn_phone_next).performClick();
        Host.await(() -> false);
        assertEquals("请先同意《示例服务协议》及《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertNull(next(login));
    }

    @Test
    public void wrongCodeIsRefused() {
        SmsCodeActivity sms = phoneLogin("13800000003");
        ((EditText) sms.findViewById(R.id.et_sms_code)).setText("000000".equals(server.codeFor("13800000003")) ? "111111" : "000000");
        Host.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(next(sms));
    }

    @Test
    public void newUserFillsTheProfileAndChoosesARole() {
        UpdateUserActivity user = newUser("13800000004");
        ((EditText) user.findViewById(R.id.et_user_name)).setText("小明");
        user.findViewById(R.id.tv_user_dan).performClick();
        Host.await(() -> false);
        // Robolectric does not lay out the popup's list, so it is measured and laid out by hand at
        // 400×800 to create its rows. The fourth row is then clicked.
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView)
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_dan_select);
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        list.getChildAt(3).performClick();
        Host.await(() -> false);
        assertEquals("冲段水平（5K）", ((TextView) user.findViewById(R.id.tv_user_dan)).getText().toString());
        user.findViewById(R.id.btn_user_next).performClick();
        Host.await(() -> next(user) != null);
        RoleActivity role = open(RoleActivity.class, shadowOf(user).getNextStartedActivity());
        role.findViewById(R.id.iv_role_1).performClick();
        role.findViewById(R.id.iv_role_3).performClick();
        role.findViewById(R.id.btn_role_next).performClick();
        Host.await(() -> next(role) != null);
        assertEquals(MainActivity.class.getName(), next(role));
        java.util.Map<String, Object> saved = server.getUsers().values().stream()
                .filter(u -> "13800000004".equals(u.get("phone"))).findFirst().get();
        assertEquals("小明", saved.get("name"));
        // The fourth level row is stored as dan 11, and roles 1 and 3 are stored joined by a
        // comma.
        assertEquals(11, saved.get("dan"));
        assertEquals("1,3", saved.get("role"));
    }

    @Test
    public void institutionStudentsGiveACardAndEveryCardIsRefused() {
        UpdateUserActivity user = newUser("13800000005");
        // newUser registers the phone on the server, but the profile screen is skipped. Its data
        // is put in the Cache under the key the test expects RoleActivity to read, and
        // RoleActivity is opened with an empty intent.
        Cache.Companion.putCache("UpdateUserActivityto" + RoleActivity.class.getName() + "-data", new RegisterUserData("小红", 4, ""));
        RoleActivity role = open(RoleActivity.class, new Intent());
        // Role 2 leads to the card screen instead of the main screen.
        role.findViewById(R.id.iv_role_2).performClick();
        role.findViewById(R.id.btn_role_next).performClick();
        Host.await(() -> next(role) != null);
        InvitationCodeActivity card = open(InvitationCodeActivity.class, shadowOf(role).getNextStartedActivity());
        ((EditText) card.findViewById(R.id.et_card_num)).setText("1234567890123456");
        card.findViewById(R.id.btn_card_next).performClick();
        Host.await(() -> "卡号无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("卡号无效", ShadowToast.getTextOfLatestToast());
        assertNull(next(card));
        // With no card, the app asks for confirmation in a dialog; confirming it opens the main
        // screen.
        card.findViewById(R.id.tv_no_card).performClick();
        Host.await(() -> false);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("你没有在机构学棋，也没有充值卡，确定吗?", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_sure).performClick();
        Host.await(() -> next(card) != null);
        assertEquals(MainActivity.class.getName(), next(card));
    }
}
