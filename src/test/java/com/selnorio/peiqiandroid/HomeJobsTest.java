/*
 * Exercises the home tab's jobs against the local game server. Each test first seeds server state
 * through Host.server(), then opens a logged-in MainActivity with open(), clicks through the
 * screens and uses Host.await to run the main looper until a dialog, list row, toast or started
 * activity appears. Dialogs are found with MainScreenTest.dialogWith, which picks the newest
 * showing dialog that holds a given view id. Assertions check both what the screen shows and the
 * server's records. The server object lives in a static field of Host, so a test that changes its
 * version data puts it back in a finally block.
 */
package com.selnorio.peiqiandroid;

import static com.selnorio.peiqiandroid.MainScreenTest.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.selnorio.peiqiandroid.module.MainActivity;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home tab's jobs beyond its header: update, collections, rankings, scores, VIP. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The server's live record of the logged-in user, so assertions can read what the app wrote
     * back, such as skinProfileId and vipEndTime.
     */
    private Map<String, Object> user;

    /**
     * Host.install must run before logging in and building the activity: it clears event-bus
     * subscribers left by earlier tests, moves the clock on and binds the socket service. The wait
     * on the home name field means the profile has loaded before the test starts.
     */
    private MainActivity open() {
        Host.install();
        user = Host.loggedIn("13900000002", "小刚");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.await(() -> "小刚".contentEquals(((TextView) main.findViewById(R.id.tv_home_user_name)).getText()));
        return main;
    }

    /**
     * Because await(() -> false) never succeeds, it spends its whole budget of 250 rounds of 20 ms
     * idle plus 20 ms sleep. That gives network replies time to arrive before it makes its final
     * idle call.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Host.await(() -> false);
    }

    @Test
    public void aNewerForcedVersionIsDownloadedAndInstalled() {
        // Serves a three-byte APK and marks the version as forced, with its download path pointing
        // at that file on the same server.
        Host.server().getFiles().put("app.apk", new byte[]{1, 2, 3});
        Host.server().getVersion().put("appVersion", "145");
        Host.server().getVersion().put("isForce", 1);
        Host.server().getVersion().put("path", Host.server().getUrl() + "app.apk");
        try {
            // Granted up front so the test does not depend on runtime permission requests.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS);
            MainActivity main = open();
            Host.await(() -> dialogWith(R.id.btn_dialog_sure) != null);
            Dialog update = dialogWith(R.id.btn_dialog_sure);
            // In a forced update the cancel button is hidden, so confirming is the only way
            // forward.
            assertEquals(View.GONE, update.findViewById(R.id.btn_dialog_cancel).getVisibility());
            click(update, R.id.btn_dialog_sure);
            // The download ends in an install intent: ACTION_VIEW with the APK MIME type.
            Host.await(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            // Restores the version so later tests on the same shared server do not start with this
            // forced update.
            Host.server().getVersion().put("appVersion", "144");
        }
    }

    @Test
    public void usingAnUnlockedSkinSavesItOnTheServer() {
        MainActivity main = open();
        RecyclerView groups = main.findViewById(R.id.rv_skin);
        Host.await(() -> groups.getChildCount() > 0);
        // Skins are nested lists: the outer list holds groups, and each group has a horizontal
        // list. The test clicks the first skin of the first group.
        RecyclerView skins = groups.getChildAt(0).findViewById(R.id.item_skin_horizontal);
        skins.getChildAt(0).performClick();
        Host.await(() -> dialogWith(R.id.btn_skin_use) != null);
        click(dialogWith(R.id.btn_skin_use), R.id.btn_skin_use);
        // The local preference key appearing marks the save as done. The server record must then
        // hold the chosen frame's id.
        Host.await(() -> main.getSharedPreferences("PEIQI", 0).contains("skinProfileId"));
        assertEquals(100001L, user.get("skinProfileId"));
    }

    @Test
    public void rankingsListUsersAndARowShowsItsUser() {
        MainActivity main = open();
        main.findViewById(R.id.rly_peiqi_ranking).performClick();
        // Both conditions are needed: the dialog appears before its rows are loaded.
        Host.await(() -> dialogWith(R.id.rv_synthesize_ranking) != null
                && ((RecyclerView) dialogWith(R.id.rv_synthesize_ranking).findViewById(R.id.rv_synthesize_ranking)).getChildCount() > 0);
        RecyclerView rows = dialogWith(R.id.rv_synthesize_ranking).findViewById(R.id.rv_synthesize_ranking);
        assertTrue(rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        Host.await(() -> dialogWith(R.id.btn_dialog_user_ok) != null);
        assertNotNull(dialogWith(R.id.btn_dialog_user_ok));
    }

    @Test
    public void theOverallRankingFollowsHonourTodaysHardWorkFollowsTheRecordsAndTheHomeShowsTodaysPlace() {
        // The rival gets 900 honour points and this user gets 60 correct answers dated today. The
        // overall tab should therefore put the rival first, while today's tab and the home rank
        // put this user first. open() logs in with the same phone again and expects to get this
        // same record back.
        Map<String, Object> rival = Host.server().login("13900000070", "小强");
        rival.put("honorPoint", 900);
        Map<String, Object> me = Host.server().login("13900000002", "小刚");
        for (int i = 0; i < 60; i++) {
            Map<String, String> solved = new java.util.HashMap<>();
            solved.put("userId", me.get("userId").toString());
            solved.put("problemId", "1");
            solved.put("isRight", "1");
            // LocalDate.toString gives the ISO form yyyy-MM-dd, so every record falls on the
            // current day.
            solved.put("day", java.time.LocalDate.now().toString());
            Host.server().getSolved().add(solved);
        }
        MainActivity main = open();
        Host.await(() -> "1".contentEquals(((TextView) main.findViewById(R.id.tv_home_today_rank)).getText()));
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_home_today_rank)).getText().toString());
        main.findViewById(R.id.rly_peiqi_ranking).performClick();
        Host.await(() -> dialogWith(R.id.rv_synthesize_ranking) != null
                && ((RecyclerView) dialogWith(R.id.rv_synthesize_ranking).findViewById(R.id.rv_synthesize_ranking)).getChildCount() > 0);
        Dialog ranking = dialogWith(R.id.rv_synthesize_ranking);
        RecyclerView overall = ranking.findViewById(R.id.rv_synthesize_ranking);
        assertEquals("小强", ((TextView) overall.getChildAt(0).findViewById(R.id.tv_item_ranking_name)).getText().toString());
        assertEquals("900", ((TextView) overall.getChildAt(0).findViewById(R.id.tv_item_study_count)).getText().toString());
        ranking.findViewById(R.id.ll_tab2).performClick();
        // today's list is checked for null first because its view may not exist until the second
        // tab is shown.
        Host.await(() -> ranking.findViewById(R.id.rv_ranking) != null && ((RecyclerView) ranking.findViewById(R.id.rv_ranking)).getChildCount() > 0);
        RecyclerView today = ranking.findViewById(R.id.rv_ranking);
        assertEquals("小刚", ((TextView) today.getChildAt(0).findViewById(R.id.tv_item_ranking_name)).getText().toString());
        // The check uses >= rather than equality because the server's solved list may already hold
        // records for this user.
        assertTrue(Integer.parseInt(((TextView) today.getChildAt(0).findViewById(R.id.tv_item_train_count)).getText().toString()) >= 60);
    }

    @Test
    public void theAvatarDialogShowsTheLevelAndIntroductionOfTheUsersFrame() {
        // The frame id is set on the server before the screen opens, so the avatar dialog reads it
        // from the loaded profile.
        Host.server().login("13900000002", "小刚").put("skinProfileId", 100003L);
        MainActivity main = open();
        main.findViewById(R.id.iv_home_user_head).performClick();
        Host.await(() -> dialogWith(R.id.tv_skin_level) != null);
        assertEquals("LV.6", MainScreenTest.dialogText(R.id.tv_skin_level));
        assertEquals("简介: 第3个头像框", MainScreenTest.dialogText(R.id.tv_skin_introduction));
    }

    @Test
    public void gameScoreDialogSaysThereIsNoScoreYet() {
        MainActivity main = open();
        main.findViewById(R.id.rly_duiju).performClick();
        Host.await(() -> dialogWith(R.id.iv_dialog_duiju_score) != null);
        Dialog score = dialogWith(R.id.iv_dialog_duiju_score);
        assertEquals("暂无\n评分", ((TextView) score.findViewById(R.id.iv_dialog_duiju_score)).getText().toString());
        click(score, R.id.iv_dialog_duiju_pingce_go);
        // Clicking the go button while there is no score shows a toast instead of going on.
        assertEquals("暂无评分", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipCanBeBoughtButPaymentStaysUnpaidAndCardsAreRefused() {
        MainActivity main = open();
        // The season VIP purchase goes through a payment method that fails. The server keeps the
        // order with amount 138, and vipEndTime stays 0. A 16-digit study card is then refused.
        main.findViewById(R.id.iv_user_vip).performClick();
        Host.await(() -> dialogWith(R.id.btn_new_season_vip) != null);
        click(dialogWith(R.id.btn_new_season_vip), R.id.btn_new_season_vip);
        Host.await(() -> dialogWith(R.id.ll_payway1) != null);
        click(dialogWith(R.id.ll_payway1), R.id.ll_payway1);
        Host.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("138", Host.server().getOrders().get(0).get("totalAmount"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0L, user.get("vipEndTime"));
        // The study-card button is clicked in whichever showing dialog holds it.
        click(dialogWith(R.id.btn_study_card_new_vip), R.id.btn_study_card_new_vip);
        Dialog card = dialogWith(R.id.et_study_card_password);
        ((EditText) card.findViewById(R.id.et_study_card_password)).setText("1234567890123456");
        click(card, R.id.btn_study_vip);
        Host.await(() -> "卡号无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("卡号无效", ShadowToast.getTextOfLatestToast());
    }
}
