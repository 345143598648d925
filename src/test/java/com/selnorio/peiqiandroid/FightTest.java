/*
 * Drives FightActivity and the fight tab's other screens under Robolectric against Host's HTTP
 * routes and socket server. Each test logs a user in, clicks through screens as a user would, and
 * uses started to build each next screen from the intent the last one launched. Host.await polls
 * until a view or server condition holds, and idleFor advances the main looper's clock so timers
 * and delayed posts fire. Host.socket.of lists the messages the app sent under each action code,
 * and push sends a server message to the app. Tests that remove a socket handler put it back in
 * finally, so later tests find it.
 */
package com.selnorio.peiqiandroid;

import static com.selnorio.peiqiandroid.MainScreenTest.dialogText;
import static com.selnorio.peiqiandroid.MainScreenTest.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import com.selnorio.peiqiandroid.module.MainActivity;
import com.selnorio.peiqiandroid.module.fight.*;
import com.selnorio.peiqiandroid.module.train.BreakthroughActivity;
import com.selnorio.peiqiandroid.weiqi.GameView;
import com.selnorio.peiqiandroid.weiqi.Position;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The fight tab: matching, the VS card and a game against the socket stand-in's opponent. */
@RunWith(RobolectricTestRunner.class)
public class FightTest {
    /** Waits for [from] to start a screen and builds that screen as [type]. */
    static <T extends android.app.Activity> T started(android.app.Activity from, Class<T> type) {
        // peek leaves the intent in place during the wait, and getNextStartedActivity then removes
        // it, so a later call waits for a new launch. The intent's component is not compared with
        // type, and setup runs the screen up to resume.
        Host.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A logged-in user's main screen with the fight tab shown. */
    private static MainActivity fightTab(String phone) {
        Host.install();
        // The name takes the phone from index 9, which is the last two digits of an eleven-digit
        // number, so a phone ending in 31 gets the suffix 31.
        Host.loggedIn(phone, "棋手" + phone.substring(9));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fight).performClick();
        // The fight page fills in after the tab click, so the start button is awaited before
        // callers use it.
        Host.await(() -> main.findViewById(R.id.tv_fight_strat) != null);
        return main;
    }

    /** From the fight tab with the rule [ruleImage]: matching, the VS card, and the game it opens. */
    private static FightActivity matchedGame(String phone, int ruleImage) {
        MainActivity main = fightTab(phone);
        main.findViewById(ruleImage).performClick();
        main.findViewById(R.id.tv_fight_strat).performClick();
        FightConnectActivity connect = started(main, FightConnectActivity.class);
        // Matching passes through FightConnectActivity to the opponent card, which must name the
        // server's practice opponent.
        FightConectSucceedActivity vs = started(connect, FightConectSucceedActivity.class);
        assertEquals("陪练", text(vs, R.id.tv_side_name));
        // Six seconds covers the card's countdown, after which the card starts FightActivity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return started(vs, FightActivity.class);
    }

    /** Resigns [game] through its button and confirm dialog, and builds the end screen. */
    private static FightFaileActivity resign(FightActivity game) {
        // The confirm dialog is found by its sure button. Tapping sure resigns and opens the
        // losing end screen.
        game.findViewById(R.id.btn_fight_faile).performClick();
        Host.await(() -> dialogWith(R.id.btn_dialog_sure) != null);
        dialogWith(R.id.btn_dialog_sure).findViewById(R.id.btn_dialog_sure).performClick();
        return started(game, FightFaileActivity.class);
    }

    /** Chooses the point (x, y) on the board and confirms it. */
    private static void play(FightActivity game, int x, int y) {
        GameView board = game.findViewById(R.id.gv_fight_game_board);
        // Sets the hover point directly and calls onBoardSelect as a touch would, then confirms,
        // without sending touch events. Points count from 0, so (3, 3) goes out as "DD".
        board.currentStayPos = new Position(x, y);
        game.onBoardSelect(board.currentStayPos);
        game.findViewById(R.id.btn_sure_play).performClick();
    }

    /**
     * A 15-minute game: the server's opponent answers the first black move, a repeat tap on the
     * occupied point is refused, and resigning ends the game as black's resignation with a
     * non-empty timeline share image.
     */
    @Test
    public void aMatchedGameIsPlayedMoveByMoveUntilTheResign() {
        FightActivity game = matchedGame("13900000031", R.id.iv_fight_time_15min);
        assertEquals("15分钟 + 3次30秒读秒， 黑贴7.5目", text(game, R.id.tv_base_time_rule));
        GameView board = game.findViewById(R.id.gv_fight_game_board);
        play(game, 3, 3);
        // Two entries mean black's move and the opponent's answer are both on the board.
        Host.await(() -> board.moveArray.size() == 2);
        // The last move message the server received, action 5010, carries the point as "DD".
        assertEquals("DD", ((java.util.Map<?, ?>) Host.socket.of(5010).get(Host.socket.of(5010).size() - 1).get("moveInfo")).get("position"));
        assertEquals("W", board.moveArray.get(1).substring(0, 1));
        // The step label already names the next move, which is move 3.
        assertEquals("第 3 步", text(game, R.id.tv_step));
        play(game, 3, 3);
        // Still two moves: the second tap on (3, 3) added nothing.
        assertEquals(2, board.moveArray.size());
        FightFaileActivity end = resign(game);
        assertEquals("黑方认输", text(end, R.id.tv_fight_faile_point));
        assertTrue(Host.sharedImage(end.findViewById(R.id.share_wx_timeline_game_lose), SendMessageToWX.Req.WXSceneTimeline).imageData.length > 0);
    }

    /**
     * After one stone each, both sides count 1 point. With the 7.5 black gives by the rule, 1 - 1
     * - 7.5 leaves white 7.5 ahead, and an accepted count ends the game on that result.
     */
    @Test
    public void theSituationAndAnAcceptedCountShowTheAreaAndTheCountEndsTheGame() {
        FightActivity game = matchedGame("13900000032", R.id.iv_fight_time_5min);
        GameView board = game.findViewById(R.id.gv_fight_game_board);
        play(game, 3, 3);
        Host.await(() -> board.moveArray.size() == 2);
        game.findViewById(R.id.btn_get_situation).performClick();
        Host.await(() -> text(game, R.id.tv_show_fight_shape).length() > 0);
        assertEquals("黑方: 1目   白方: 1目   白领先: 7.5目", text(game, R.id.tv_show_fight_shape));
        // Cuts the server's wait before answering a count to one second; finally puts back 10_000
        // so that other tests see the usual wait.
        Host.socket.getGames().setCountResultMillis(1000);
        try {
            // Cleared so that showedToast below sees only toasts from this count.
            ShadowToast.reset();
            game.findViewById(R.id.btn_apply_point).performClick();
            Host.await(() -> dialogWith(R.id.tv_point_result) != null);
            assertTrue(ShadowToast.showedToast(" 对方同意了你的点目"));
            assertEquals("黑1.0目,白1.0目,白胜7.5目", dialogText(R.id.tv_point_result));
            // The accepted count closes the game and opens the end screen.
            FightFaileActivity end = started(game, FightFaileActivity.class);
            assertEquals("白胜7.5目", text(end, R.id.tv_fight_faile_point));
        } finally {
            Host.socket.getGames().setCountResultMillis(10_000);
        }
    }

    /**
     * The 5-minute rule gives 300 s of basic time, then three 30 s reading periods. Idling 421 s
     * in all passes 390 s, so black loses on time.
     */
    @Test
    public void myClockRunsThroughTheStepTimeAndTheThreeReadingPeriodsToATimeOut() {
        FightActivity game = matchedGame("13900000033", R.id.iv_fight_time_5min);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        // Basic time is spent, so the label reads 0:00.
        assertEquals("用时  0:00", text(game, R.id.tv_my_base_time));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // At 331 s the clock is one second into a fresh 30 s period, which gives 0:29.
        assertEquals("用时  0:29", text(game, R.id.tv_my_base_time));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Sixty more seconds are two whole periods, so the label is back on 0:29.
        assertEquals("用时  0:29", text(game, R.id.tv_my_base_time));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        FightFaileActivity end = started(game, FightFaileActivity.class);
        assertEquals("黑方超时负", text(end, R.id.tv_fight_faile_point));
    }

    /**
     * Level 15 shows the VIP dialog, which is dismissed. Level 3 opens the rules dialog, where a
     * 30-minute normal game is chosen. The computer opens as black on AA, the user plays white and
     * resigns, and the replay opens at move 3.
     */
    @Test
    public void aComputerGameAboveTheFreeLevelsAsksForVipAndAFreeLevelIsPlayedAsWhiteAndReviewedFromWhitesSide() {
        MainActivity main = fightTab("13900000034");
        main.findViewById(R.id.iv_ai_fight).performClick();
        AiFightListActivity levels = started(main, AiFightListActivity.class);
        levels.findViewById(R.id.rlv_ai_fight_15).performClick();
        Host.await(() -> dialogWith(R.id.btn_vip_dialog_sure) != null);
        dialogWith(R.id.btn_vip_dialog_sure).findViewById(R.id.btn_vip_dialog_sure).performClick();
        levels.findViewById(R.id.rlv_ai_fight_3).performClick();
        Host.await(() -> dialogWith(R.id.btn_dialog_friend_fight_ok) != null);
        android.app.Dialog rules = dialogWith(R.id.btn_dialog_friend_fight_ok);
        rules.findViewById(R.id.iv_dialog_friend_fight_normal_30).performClick();
        rules.findViewById(R.id.btn_dialog_friend_fight_ok).performClick();
        FightConectSucceedActivity vs = started(levels, FightConectSucceedActivity.class);
        assertEquals("AI", text(vs, R.id.tv_side_name));
        assertEquals("基础用时: 30 分钟", text(vs, R.id.tv_base_use_time));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        FightActivity game = started(vs, FightActivity.class);
        GameView board = game.findViewById(R.id.gv_fight_game_board);
        // Entries read side|point, so the computer's first black stone is on AA.
        assertEquals("B|AA", board.moveArray.get(0));
        play(game, 3, 3);
        // Three entries: the computer's opening, the user's white stone and the computer's answer.
        Host.await(() -> board.moveArray.size() == 3);
        FightFaileActivity end = resign(game);
        assertEquals("白方认输", text(end, R.id.tv_fight_faile_point));
        end.findViewById(R.id.btn_fight_ok_faile).performClick();
        CheckGameActivity review = started(end, CheckGameActivity.class);
        Host.await(() -> text(review, R.id.tv_win_rate).startsWith("第3手"));
        // No VIP user has had this game analysed: no win-rate line, and the analysis button shows.
        assertEquals("第3手", text(review, R.id.tv_win_rate));
        assertEquals(android.view.View.VISIBLE, review.findViewById(R.id.lly_no_win_rate).getVisibility());
    }

    /**
     * Searches for a second registered user by name and adds them, then opens a fresh friend list
     * and sends them a challenge.
     */
    @Test
    public void aFriendFoundBySearchIsAddedAndThenChallengedFromMyFriends() {
        Host.install();
        java.util.Map<String, Object> me = Host.loggedIn("13900000035", "棋手35");
        // The friend is registered on the server but never opens the app.
        java.util.Map<String, Object> friend = Host.server().login("13900000036", "老友36");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fight).performClick();
        Host.await(() -> main.findViewById(R.id.iv_friend_fight) != null);
        main.findViewById(R.id.iv_friend_fight).performClick();
        FriendFightListActivity friends = started(main, FriendFightListActivity.class);
        ((android.widget.RadioButton) friends.findViewById(R.id.rb_search_friend)).setChecked(true);
        android.support.v7.widget.RecyclerView found = friends.findViewById(R.id.rv_search_friend_fight);
        // The search's answer replaces the list the view first loads, of everyone.
        Host.await(() -> found.getChildCount() > 0);
        ((TextView) friends.findViewById(R.id.et_search_fight_friend)).setText("老友36");
        friends.findViewById(R.id.iv_search_fight_friend).performClick();
        // Waits until the single row is the searched user, which shows the earlier full list has
        // been replaced.
        Host.await(() -> found.getChildCount() == 1 && found.getChildAt(0).findViewById(R.id.iv_add_friend_fight) != null
                && ((TextView) found.getChildAt(0).findViewById(R.id.tv_friend_fight_name)).getText().toString().startsWith("老友36"));
        assertEquals("老友36 | 示例围棋学校", ((TextView) found.getChildAt(0).findViewById(R.id.tv_friend_fight_name)).getText().toString());
        found.getChildAt(0).findViewById(R.id.iv_add_friend_fight).performClick();
        Host.await(() -> ShadowToast.showedToast("添加成功"));
        // The server records the added friend in this user's friends entry as a one-element set.
        assertEquals(java.util.Collections.singleton(friend.get("userId")), me.get("friends"));

        // A new screen, built without an intent, loads the friend list again, which now holds the
        // one friend.
        FriendFightListActivity again = Robolectric.buildActivity(FriendFightListActivity.class).setup().get();
        android.support.v7.widget.RecyclerView mine = again.findViewById(R.id.rv_my_friend_fight);
        Host.await(() -> mine.getChildCount() == 1 && mine.getChildAt(0).findViewById(R.id.iv_friend_fight) != null);
        mine.getChildAt(0).findViewById(R.id.iv_friend_fight).performClick();
        Host.await(() -> dialogWith(R.id.btn_dialog_friend_fight_ok) != null);
        dialogWith(R.id.btn_dialog_friend_fight_ok).findViewById(R.id.btn_dialog_friend_fight_ok).performClick();
        Host.await(() -> ShadowToast.showedToast("申请发送成功。"));
        assertTrue(ShadowToast.showedToast("申请发送成功。"));
    }
    /** The server's game-over message for [game] with [result]. */
    private static java.util.Map<String, Object> gameOver(FightActivity game, String result) {
        // Action 5107 with this device's user as black and id 900001 as white; the result string
        // decides how the app ends the game, as the two tests below show.
        java.util.Map<String, Object> info = new java.util.HashMap<>();
        info.put("result", result);
        info.put("gameId", 5L);
        info.put("blackPlayer", game.getMyInfo().getUserId());
        info.put("whitePlayer", 900001L);
        java.util.Map<String, Object> over = new java.util.HashMap<>();
        over.put("action", 5107);
        over.put("gameInfo", info);
        return over;
    }

    /**
     * Result "2000" ends the game as white's disconnect loss, so the user, as black, wins. The win
     * screen's button opens CheckGameActivity.
     */
    @Test
    public void aWinByTheOpponentsDisconnectNamesItAndOpensTheReview() {
        FightActivity game = matchedGame("13900000037", R.id.iv_fight_time_5min);
        Host.socket.push(gameOver(game, "2000"));
        FightWinActivity win = started(game, FightWinActivity.class);
        assertEquals("白方掉线输", text(win, R.id.tv_fight_win_point));
        win.findViewById(R.id.btn_fight_ok_win).performClick();
        Host.await(() -> shadowOf(win).peekNextStartedActivity() != null);
        assertEquals(CheckGameActivity.class.getName(), shadowOf(win).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Result "0" ends the game as void, shown as fewer than ten moves. The end button only closes
     * the screen and starts nothing.
     */
    @Test
    public void aGameTheServerCallsVoidShowsNoResultAndOnlyCloses() {
        FightActivity game = matchedGame("13900000038", R.id.iv_fight_time_5min);
        Host.socket.push(gameOver(game, "0"));
        FightFaileActivity end = started(game, FightFaileActivity.class);
        assertEquals("少于10步 无效", text(end, R.id.tv_fight_faile_point));
        end.findViewById(R.id.btn_fight_ok_faile).performClick();
        Host.await(() -> end.isFinishing());
        assertEquals(null, shadowOf(end).peekNextStartedActivity());
    }

    /**
     * Pre-incremented, so seeded ids start at 1_000_001. It is static, so ids stay distinct across
     * the tests of one run.
     */
    private static long seededGames = 1_000_000;

    /** Keeps on the stand-in a finished game of [player] as black against [opponent] with [result], above 0 black's win. */
    private static void finishedGame(Object player, java.util.Map<String, Object> opponent, boolean human, String result) {
        // The game goes straight into the server's finished games, keyed by its id, with no socket
        // traffic.
        standin.Games.Game game = new standin.Games.Game(++seededGames, (Long) player, 1, 300, opponent, 1, human);
        game.setResult(result);
        Host.socket().getGames().getFinished().put(game.getId(), game);
    }

    /**
     * The seeded results 1000, -1000 and 1000 are a win, a loss and a win for the user as black.
     * The record therefore reads 2 wins 1 loss, and the fourth record mark is hidden.
     */
    @Test
    public void theFightTabShowsTheLevelDanRecordAndHonourAndOpensTheFreeBoardTheWatchListAndMyGamesWithItsRules() {
        // The user is registered first so that the seeded games exist before the fight tab loads
        // its figures; fightTab then logs in with the same phone.
        Object me = Host.server().login("13900000039", "棋手39").get("userId");
        for (String result : new String[] {"1000", "-1000", "1000"}) finishedGame(me, Host.socket().getGames().getOpponent(), false, result);
        MainActivity main = fightTab("13900000039");
        main.findViewById(R.id.iv_free_play_btn).performClick();
        assertEquals(FreeGameActivity.class.getName(), started(main, FreeGameActivity.class).getClass().getName());
        main.findViewById(R.id.iv_fight_watch).performClick();
        assertEquals(WatchListActivity.class.getName(), started(main, WatchListActivity.class).getClass().getName());
        main.findViewById(R.id.lly_common_top_bar_1).performClick();
        Host.await(() -> dialogWith(R.id.tv_bar_dialog_1) != null);
        assertEquals("当前等级：1", dialogText(R.id.tv_bar_dialog_1));
        main.findViewById(R.id.lly_common_top_bar_2).performClick();
        Host.await(() -> dialogWith(R.id.tv_bar_dialog_2_zhanji) != null);
        assertEquals("升降级战绩：2胜1负", dialogText(R.id.tv_bar_dialog_2_zhanji));
        int[] marks = {R.id.iv_item_game_record_1, R.id.iv_item_game_record_2, R.id.iv_item_game_record_3};
        int[] faces = {R.mipmap.game_win_icon, R.mipmap.game_lose_icon, R.mipmap.game_win_icon};
        for (int i = 0; i < marks.length; i++) {
            // Each mark's background must come from the win or loss icon, in game order.
            assertEquals(faces[i], shadowOf(dialogWith(marks[i]).findViewById(marks[i]).getBackground()).getCreatedFromResId());
        }
        assertEquals(android.view.View.GONE, dialogWith(R.id.iv_item_game_record_4).findViewById(R.id.iv_item_game_record_4).getVisibility());
        main.findViewById(R.id.lly_common_top_bar_3).performClick();
        Host.await(() -> dialogWith(R.id.tv_bar_dialog_3) != null);
        assertEquals("荣誉值：0", dialogText(R.id.tv_bar_dialog_3));
        main.findViewById(R.id.iv_chess_manual).performClick();
        MyChessActivity mine = started(main, MyChessActivity.class);
        // The rule icon on my games leads to GameRuleActivity.
        mine.findViewById(R.id.iv_my_chess_rule).performClick();
        started(mine, GameRuleActivity.class);
    }
    /** Taps the point (x, y) of a board view that keeps its grid in startPos and mLineHeight. */
    static void tapBoard(android.view.View board, int x, int y) {
        // The fields are looked up on the view's own class. getDeclaredField does not search
        // superclasses, so the fields must be declared there.
        try {
            java.lang.reflect.Field start = board.getClass().getDeclaredField("startPos"), line = board.getClass().getDeclaredField("mLineHeight");
            start.setAccessible(true);
            line.setAccessible(true);
            // The pixel is startPos plus index times line height on both axes; for example,
            // startPos 20 and height 30 put index 3 at 110.
            float px = start.getFloat(board) + x * line.getFloat(board), py = start.getFloat(board) + y * line.getFloat(board);
            // A down and an up at one point, both at time 0, read as a tap.
            board.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, px, py, 0));
            board.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, px, py, 0));
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test here instead of letting it tap the wrong place.
            throw new IllegalStateException(e);
        }
    }

    /** Plays B DD, B BA and B AB, which takes white's first stone on AA, then resigns and opens the review. */
    private static CheckGameActivity reviewOfAGameWithACapture(String phone) {
        FightActivity game = matchedGame(phone, R.id.iv_fight_time_5min);
        GameView board = game.findViewById(R.id.gv_fight_game_board);
        // The points are DD, BA and AB, in that order, and the opponent answers each black move.
        int[][] moves = {{3, 3}, {1, 0}, {0, 1}};
        for (int i = 0; i < moves.length; i++) {
            // After move i the list holds 2i + 2 entries, giving 2, 4 and then 6. The copy is
            // effectively final for the lambda.
            int played = 2 * i + 2;
            play(game, moves[i][0], moves[i][1]);
            Host.await(() -> board.moveArray.size() == played);
        }
        // Entry 4 is black's third move in side|point|taken form: AB was played and AA taken.
        assertEquals("B|AB|AA", board.moveArray.get(4));
        FightFaileActivity end = resign(game);
        end.findViewById(R.id.btn_fight_ok_faile).performClick();
        CheckGameActivity review = started(end, CheckGameActivity.class);
        // Waiting for move 6 means the replay has loaded the whole game.
        Host.await(() -> text(review, R.id.tv_win_rate).startsWith("第6手"));
        return review;
    }

    /**
     * Steps back two moves to move 4, where white's stone on AA is present again. A stone is then
     * tried at (10, 10), and leaving try mode restores move 4.
     */
    @Test
    public void theReviewBrowsesBackOverACaptureAndTryModeReturnsToTheBrowsedMove() {
        CheckGameActivity review = reviewOfAGameWithACapture("13900000040");
        com.selnorio.peiqiandroid.weiqi.CheckGameView board = review.findViewById(R.id.gv_check_game_board);
        assertEquals("陪练", text(review, R.id.tv_check_game_opp_name));
        assertEquals("5分钟场，黑贴7.5目", text(review, R.id.tv_check_game_rule));
        // Status 0 is an empty point, because AA was taken at move 5.
        assertEquals(0, board.currentBoardStatus[0][0]);
        review.findViewById(R.id.btn_check_game_back1).performClick();
        review.findViewById(R.id.btn_check_game_back1).performClick();
        Host.await(() -> text(review, R.id.tv_win_rate).startsWith("第4手"));
        assertEquals("第4手", text(review, R.id.tv_win_rate));
        // Back at move 4, white's stone on AA is there again and AB is still empty.
        assertEquals(2, board.currentBoardStatus[0][0]);
        assertEquals(0, board.currentBoardStatus[0][1]);
        tapBoard(board, 10, 10);
        Host.await(() -> board.currentBoardStatus[10][10] != 0);
        // Status 2 is try mode, so the tapped stone is not part of the game.
        assertEquals(2, board.playStatus);
        review.findViewById(R.id.btn_check_game_try).performClick();
        Host.await(() -> board.playStatus == 1);
        assertEquals(0, board.currentBoardStatus[10][10]);
        assertEquals(2, board.currentBoardStatus[0][0]);
        // The browsed move index survives try mode.
        assertEquals(4, board.currentNormalMoveIndex);
    }

    /**
     * At move 6 black counts 4 and white 2, so 7.5 - (4 - 2) gives white's 5.5 win. The
     * recommended point is (9, 9), the win rate asks a non-VIP user to renew, and the chat share
     * yields an image.
     */
    @Test
    public void theReviewJudgesTheShapeRecommendsAMoveAndKeepsTheWinRateAnalysisBehindVip() {
        CheckGameActivity review = reviewOfAGameWithACapture("13900000041");
        com.selnorio.peiqiandroid.weiqi.CheckGameView board = review.findViewById(R.id.gv_check_game_board);
        review.findViewById(R.id.btn_shape_opinion_check).performClick();
        Host.await(() -> text(review, R.id.tv_show_check_game_shape).length() > 0);
        assertEquals("黑4.0目,白2.0目,白胜5.5目", text(review, R.id.tv_show_check_game_shape));
        review.findViewById(R.id.iv_peiqi_recommend).performClick();
        Host.await(() -> board.getCurrentRecommend() != null);
        assertEquals(9, board.getCurrentRecommend().x);
        assertEquals(9, board.getCurrentRecommend().y);
        review.findViewById(R.id.iv_get_win_rate).performClick();
        Host.await(() -> dialogWith(R.id.tv_dialog_content) != null);
        assertEquals("您的VIP已经过期啦\n请到首页续费哦", dialogText(R.id.tv_dialog_content));
        assertTrue(Host.sharedImage(review.findViewById(R.id.iv_wechat_friend_check), SendMessageToWX.Req.WXSceneSession).imageData.length > 0);
    }

    /**
     * The game resigned here is the single row of my games, against the practice opponent. Asking
     * for its evaluation without VIP shows the no-free-uses dialog and leaves the label unchanged.
     * That dialog leads to VipRuleActivity with expired status, and a tap on the row opens
     * CheckGameActivity.
     */
    @Test
    public void myGamesListsAFinishedGameOpensItsReviewAndKeepsTheEvaluationBehindVip() {
        FightActivity game = matchedGame("13900000042", R.id.iv_fight_time_5min);
        resign(game);
        MyChessActivity mine = Robolectric.buildActivity(MyChessActivity.class).setup().get();
        android.support.v7.widget.RecyclerView rows = mine.findViewById(R.id.rv_my_chess);
        Host.await(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.tv_item_my_class_state) != null);
        android.view.View row = rows.getChildAt(0);
        assertEquals("陪练", ((TextView) row.findViewById(R.id.tv_my_chess_opponent_name)).getText().toString());
        assertEquals("申请评测", ((TextView) row.findViewById(R.id.tv_item_my_class_state)).getText().toString());
        row.findViewById(R.id.tv_item_my_class_state).performClick();
        Host.await(() -> dialogWith(R.id.tv_vip_dialog_content) != null);
        assertEquals("您还不是VIP\n今天的免费次数已用完", dialogText(R.id.tv_vip_dialog_content));
        assertEquals("申请评测", ((TextView) row.findViewById(R.id.tv_item_my_class_state)).getText().toString());
        dialogWith(R.id.tv_vip_dialog_content).findViewById(R.id.btn_vip_dialog_sure).performClick();
        VipRuleActivity vip = started(mine, VipRuleActivity.class);
        assertEquals("您的会员状态：已过期", text(vip, R.id.rule_vip_endtime));
        assertTrue(Host.sharedImage(row.findViewById(R.id.share_wx_friend_game_list), SendMessageToWX.Req.WXSceneSession).imageData.length > 0);
        row.performClick();
        started(mine, CheckGameActivity.class);
    }

    @Test
    public void myGamesDanGroupPanelGivesADan7PlayerTheFiveGroupsUpToBronze() {
        Host.install();
        // Dan 7 is written into the server's user before MainActivity loads it.
        Host.loggedIn("13900000051", "棋手51").put("dan", 7);
        Robolectric.buildActivity(MainActivity.class).setup();
        // MyChessActivity reads the dan message that BApplication keeps, so the message is awaited
        // first.
        Host.await(() -> com.selnorio.peiqiandroid.base.BApplication.Companion.getUserDanMessage() != null);
        MyChessActivity mine = Robolectric.buildActivity(MyChessActivity.class).setup().get();
        mine.findViewById(R.id.lly_common_top_bar_1).performClick();
        Host.await(() -> text(mine, R.id.tv_common_top_bar_2).length() > 0);
        assertEquals("对战段位:青铜/白银/黄金/铂金/砖石", text(mine, R.id.tv_common_top_bar_2));
    }

    /**
     * The default order alternates colours, so (3, 3) is black and (15, 15) white. Black-only
     * order, status 2, makes both later taps black. Three black points against one white give 7.5
     * - 2, a white win by 5.5, and the recommendation is for white at column 9.
     */
    @Test
    public void theFreeBoardFollowsItsOrderModesJudgesTheShapeAndRecommendsAfterTheLastMove() {
        MainActivity main = fightTab("13900000043");
        main.findViewById(R.id.iv_free_play_btn).performClick();
        FreeGameActivity free = started(main, FreeGameActivity.class);
        com.selnorio.peiqiandroid.weiqi.FreeGameView board = free.findViewById(R.id.gv_free_game_board);
        tapBoard(board, 3, 3);
        tapBoard(board, 15, 15);
        free.findViewById(R.id.lly_b_order).performClick();
        Host.await(() -> board.currentOrderStatus == 2);
        tapBoard(board, 3, 15);
        tapBoard(board, 15, 3);
        assertEquals(1, board.currentBoardStatus[3][3]);
        assertEquals(2, board.currentBoardStatus[15][15]);
        assertEquals(1, board.currentBoardStatus[3][15]);
        assertEquals(1, board.currentBoardStatus[15][3]);
        free.findViewById(R.id.btn_shape_opinion).performClick();
        Host.await(() -> text(free, R.id.tv_show_free_game_shape).length() > 0);
        assertEquals("黑3.0目,白1.0目,白胜5.5目", text(free, R.id.tv_show_free_game_shape));
        free.findViewById(R.id.iv_free_recommend).performClick();
        Host.await(() -> board.recommendPos != null);
        assertEquals(9, board.getCurrentRecommendPos().x);
        assertEquals(2, board.getCurrentRecommendSide());
    }
    /** Writes [json] to the stand-in as one message from another player's app. */
    private static void send(java.net.Socket app, String json) throws java.io.IOException {
        // Each message ends with _#* so the server can split the byte stream.
        app.getOutputStream().write((json + "_#*").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        app.getOutputStream().flush();
    }

    /**
     * A second player's plain socket logs in and asks for a match, and the watcher opens that live
     * game. Each black move the player sends is shown together with the server's white answer, and
     * leaving the game removes the watcher.
     */
    @Test
    public void aLiveGameIsWatchedMoveByMoveFromTheWatchList() throws Exception {
        Host.install();
        Host.loggedIn("13900000044", "看客44");
        Object player = Host.server().login("13900000045", "棋手45").get("userId");
        // The plain socket acts for the other player; try-with-resources closes it at the end.
        try (java.net.Socket other = new java.net.Socket("127.0.0.1", Host.socket.getPort())) {
            send(other, "{\"action\":5000,\"userInfo\":{\"userId\":" + player + "}}");
            send(other, "{\"action\":5032,\"userInfo\":{\"userId\":" + player + "},\"gameInfo\":{\"rule\":1}}");
            // The match is made asynchronously, so the live game is awaited.
            Host.await(() -> Host.socket.getGames().live().stream().anyMatch(g -> player.equals(g.getPlayer())));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.fight).performClick();
            Host.await(() -> main.findViewById(R.id.iv_fight_watch) != null);
            main.findViewById(R.id.iv_fight_watch).performClick();
            WatchListActivity list = started(main, WatchListActivity.class);
            android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.rv_watch_list);
            java.util.function.Supplier<android.view.View> row = () -> {
                for (int i = 0; i < rows.getChildCount(); i++) {
                    TextView name = rows.getChildAt(i).findViewById(R.id.tv_item_name_1);
                    if (name != null && "棋手45".contentEquals(name.getText())) return rows.getChildAt(i);
                }
                return null;
            };
            Host.await(() -> row.get() != null);
            row.get().performClick();
            WatchGameActivity watch = started(list, WatchGameActivity.class);
            Host.await(() -> "棋手45".contentEquals(((TextView) watch.findViewById(R.id.tv_watch_name_1)).getText()));
            assertEquals("陪练", text(watch, R.id.tv_watch_name_2));
            com.selnorio.peiqiandroid.weiqi.WatchGameView board = watch.findViewById(R.id.gv_watch_board);
            send(other, "{\"action\":5010,\"moveInfo\":{\"senderId\":" + player + ",\"side\":\"B\",\"position\":\"DD\",\"take\":\"\",\"stepNum\":1}}");
            // The opponent's answer to DD lands on AA; the wait for it also means black's DD has
            // been drawn.
            Host.await(() -> board.currentBoardStatus[0][0] == 2);
            assertEquals(1, board.currentBoardStatus[3][3]);
            send(other, "{\"action\":5010,\"moveInfo\":{\"senderId\":" + player + ",\"side\":\"B\",\"position\":\"PP\",\"take\":\"\",\"stepNum\":3}}");
            // The second answer lands on (1, 0), and PP is (15, 15).
            Host.await(() -> board.currentBoardStatus[1][0] == 2);
            assertEquals(1, board.currentBoardStatus[15][15]);
            watch.onBackPressed();
            // After leaving, every live game must have no watchers.
            Host.await(() -> Host.socket.getGames().live().stream().allMatch(g -> g.getWatchers().isEmpty()));
            assertTrue(Host.socket.getGames().live().stream().allMatch(g -> g.getWatchers().isEmpty()));
        }
    }

    /**
     * A pulled refresh must still call finishRefresh when the server is unreachable; otherwise the
     * pull indicator would keep spinning.
     */
    @Test
    public void aPullToRefreshOfTheWatchListEndsWhenTheServerCannotBeReached() {
        MainActivity main = fightTab("13900000075");
        main.findViewById(R.id.iv_fight_watch).performClick();
        WatchListActivity list = started(main, WatchListActivity.class);
        boolean[] finished = {false};
        // A dynamic proxy takes the layout's place. It notes any finishRefresh call and returns
        // itself from every method, so chained calls keep working.
        com.scwang.smartrefresh.layout.api.RefreshLayout pulled = (com.scwang.smartrefresh.layout.api.RefreshLayout) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {com.scwang.smartrefresh.layout.api.RefreshLayout.class}, (proxy, method, args) -> {
                    finished[0] |= method.getName().equals("finishRefresh");
                    return proxy;
                });
        // Host.offline runs the block while the app cannot reach the server.
        Host.offline(() -> {
            new WatchListRefreshListener(list).onRefresh(pulled);
            Host.await(() -> finished[0]);
        });
        assertTrue(finished[0]);
    }

    /**
     * Passing sends a move with no point, recorded as "B" alone, and keeps the full clock. The
     * opponent's count request is accepted, and an away message shows the three-minute wait.
     */
    @Test
    public void aPassIsAnsweredAndTheOpponentsCountRequestAndAbsenceAreShownAndAnswered() {
        FightActivity game = matchedGame("13900000047", R.id.iv_fight_time_5min);
        GameView board = game.findViewById(R.id.gv_fight_game_board);
        game.findViewById(R.id.btn_stop_one_hand).performClick();
        Host.await(() -> board.moveArray.size() == 2);
        assertEquals("B", board.moveArray.get(0));
        // Recorded messages hold ids as doubles, so the id to compare with is a double too.
        Object me = (double) game.getMyInfo().getUserId();
        java.util.Map<?, ?> pass = (java.util.Map<?, ?>) Host.socket.of(5010).stream()
                .filter(m -> me.equals(((java.util.Map<?, ?>) m.get("moveInfo")).get("senderId"))).findFirst().get().get("moveInfo");
        // The pass came at once, so all 300 s and all 3 reading periods remain.
        assertEquals(300.0, pass.get("basicTimeLeft"));
        assertEquals(3.0, pass.get("countDownTimesLeft"));
        java.util.Map<String, Object> ids = new java.util.HashMap<>();
        // The request comes from id 900001, the same white id that gameOver uses.
        ids.put("senderId", 900001L);
        ids.put("receiverId", game.getMyInfo().getUserId());
        java.util.Map<String, Object> request = new java.util.HashMap<>();
        request.put("action", 5041);
        request.put("moveInfo", ids);
        Host.socket.push(request);
        Host.await(() -> dialogWith(R.id.tv_dialog_content) != null);
        assertEquals("对方申请点目", dialogText(R.id.tv_dialog_content));
        dialogWith(R.id.tv_dialog_content).findViewById(R.id.btn_dialog_sure).performClick();
        // Accepting sends action 5042 from this user.
        Host.await(() -> Host.socket.of(5042).stream().anyMatch(m -> me.equals(((java.util.Map<?, ?>) m.get("moveInfo")).get("senderId"))));
        java.util.Map<String, Object> offline = new java.util.HashMap<>();
        offline.put("action", 5104);
        Host.socket.push(offline);
        Host.await(() -> dialogWith(R.id.tv_dialog_content) != null && dialogText(R.id.tv_dialog_content).startsWith("对手掉线了"));
        assertEquals("对手掉线了,我们将等待对方3分钟。\n请稍后。", dialogText(R.id.tv_dialog_content));
    }

    /** Whether the socket stand-in was told that the user with [phone] no longer asks for a match. */
    private static boolean matchWithdrawn(String phone) {
        // A withdrawal is recorded as action 5209.
        return sent(5209, phone);
    }

    /** Whether the socket stand-in got a message of [action] from the user with [phone] (its userInfo or its sender). */
    private static boolean sent(int action, String phone) {
        // Finds the user by phone among the server's users; an unknown phone gives false.
        for (java.util.Map<String, Object> user : Host.server().getUsers().values()) {
            if (phone.equals(user.get("phone"))) {
                // Recorded ids are doubles, so the long id is widened to match.
                Object id = ((Long) user.get("userId")).doubleValue();
                // A message matches on userInfo.userId or, when present, on moveInfo.senderId.
                return Host.socket.of(action).stream().anyMatch(m -> id.equals(((java.util.Map<?, ?>) m.get("userInfo")).get("userId"))
                        || m.get("moveInfo") != null && id.equals(((java.util.Map<?, ?>) m.get("moveInfo")).get("senderId")));
            }
        }
        return false;
    }

    /**
     * Going back while matching closes the screen and sends the withdrawal.
     */
    @Test
    public void matchingCancelledTellsTheServerAndCloses() {
        MainActivity main = fightTab("13900000048");
        main.findViewById(R.id.tv_fight_strat).performClick();
        FightConnectActivity connect = started(main, FightConnectActivity.class);
        connect.onBackPressed();
        Host.await(connect::isFinishing);
        assertTrue(connect.isFinishing());
        Host.await(() -> matchWithdrawn("13900000048"));
        assertTrue(matchWithdrawn("13900000048"));
        // A cancel within the first second keeps the delayed match request from being sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(sent(5032, "13900000048"));
    }

    /**
     * With the match handler removed, nothing answers. After 15 s the screen shows the failure
     * text, and one second later the withdrawal is sent; finally restores the handler.
     */
    @Test
    public void matchingWithNoOpponentFailsAfterFifteenSecondsAndWithdrawsTheRequest() {
        MainActivity main = fightTab("13900000050");
        kotlin.jvm.functions.Function2<java.util.Map<String, ?>, standin.SocketServer.Client, kotlin.Unit> pair = Host.socket.getHandlers().remove(5032);
        try {
            main.findViewById(R.id.tv_fight_strat).performClick();
            FightConnectActivity connect = started(main, FightConnectActivity.class);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            assertEquals("匹配失败 请重试", text(connect, R.id.tv_shuyu));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Host.await(() -> matchWithdrawn("13900000050"));
            assertTrue(matchWithdrawn("13900000050"));
        } finally {
            Host.socket.getHandlers().put(5032, pair);
        }
    }

    /**
     * Turns move numbers on and helper coordinates off, checks that both reach the board and the
     * PEIQI preferences, then leaves through the back button's dialog.
     */
    @Test
    public void theGameSettingsShowMoveNumbersHideTheHelperCoordinatesAndAreKeptAndLeavingResigns() {
        FightActivity game = matchedGame("13900000049", R.id.iv_fight_time_5min);
        GameView board = game.findViewById(R.id.gv_fight_game_board);
        game.findViewById(R.id.image_view_fight_set).performClick();
        Host.await(() -> dialogWith(R.id.btn_show_hand_number) != null);
        android.app.Dialog settings = dialogWith(R.id.btn_show_hand_number);
        settings.findViewById(R.id.btn_show_hand_number).performClick();
        settings.findViewById(R.id.btn_helper_coord).performClick();
        Host.await(() -> !board.isHelperCoord);
        assertTrue(board.isDrawChessNum);
        android.content.SharedPreferences kept = game.getSharedPreferences("PEIQI", android.content.Context.MODE_PRIVATE);
        // The keys isShowHandNumberSwitch and isShowHelperCoord hold the saved choices.
        assertTrue(kept.getBoolean("isShowHandNumberSwitch", false));
        assertEquals(false, kept.getBoolean("isShowHelperCoord", true));
        // Leaving the game is confirmed and resigns it.
        int resigned = Host.socket.of(5040).size();
        game.findViewById(R.id.iv_back).performClick();
        Host.await(() -> dialogWith(R.id.btn_dialog_sure) != null);
        dialogWith(R.id.btn_dialog_sure).findViewById(R.id.btn_dialog_sure).performClick();
        // Waits for both the close and one more resign message, action 5040.
        Host.await(() -> game.isFinishing() && Host.socket.of(5040).size() > resigned);
        assertEquals(resigned + 1, Host.socket.of(5040).size());
    }

    /**
     * In the seeded games the user beat the inviter once and lost once, so the user's record is 1
     * win 1 loss. The inviter also lost one game as black, giving 1 win 2 losses. A refusal
     * reaches the inviter's socket as action 5037. After a second invitation, the acceptance opens
     * the card and sends the inviter a 5100 message naming the user.
     */
    @Test
    public void aChallengeRefusedReachesTheInviterAndOneAcceptedStartsTheGameOnBothDevices() throws Exception {
        Host.install();
        java.util.Map<String, Object> me = Host.loggedIn("13900000061", "棋手61");
        java.util.Map<String, Object> inviter = Host.server().login("13900000062", "老友62");
        finishedGame(me.get("userId"), inviter, true, "1000");
        finishedGame(me.get("userId"), inviter, true, "-1000");
        finishedGame(inviter.get("userId"), Host.socket.getGames().getOpponent(), false, "-1000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The app must have sent its socket action 5000 before the invitation is made.
        Host.await(() -> sent(5000, "13900000061"));
        // The inviter's device: a plain client of the socket stand-in.
        java.util.List<String> got = new java.util.concurrent.CopyOnWriteArrayList<>();
        try (java.net.Socket device = new java.net.Socket("127.0.0.1", Host.socket.getPort())) {
            // Bytes are read one at a time and kept as chars. At each _#* the text is turned back
            // into bytes through ISO-8859-1 and decoded as UTF-8, so multi-byte names survive. The
            // list is copy-on-write because this thread adds to it while the test thread streams
            // over it.
            Thread reader = new Thread(() -> {
                try {
                    java.io.InputStream in = device.getInputStream();
                    StringBuilder text = new StringBuilder();
                    for (int c; (c = in.read()) >= 0; ) {
                        text.append((char) c);
                        if (text.length() >= 3 && text.substring(text.length() - 3).equals("_#*")) {
                            got.add(new String(text.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), java.nio.charset.StandardCharsets.UTF_8));
                            text.setLength(0);
                        }
                    }
                } catch (java.io.IOException closed) {
                    // The test is over.
                }
            });
            // Daemon, so a reader still blocked on the socket cannot keep the JVM alive. Closing
            // the socket ends the read with the ignored IOException.
            reader.setDaemon(true);
            reader.start();
            send(device, "{\"action\":5000,\"userInfo\":{\"userId\":" + inviter.get("userId") + "}}");
            Host.await(() -> sent(5000, "13900000062"));
            java.util.Map<String, String> apply = new java.util.HashMap<>();
            apply.put("userId", inviter.get("userId").toString());
            apply.put("token", inviter.get("token").toString());
            apply.put("friendId", me.get("userId").toString());
            apply.put("rule", "1");
            // Calls the server's game-invitation route directly with the inviter's credentials, as
            // the inviter's app would.
            Host.server().getRoutes().get("match/applygame.do").invoke(apply);
            Host.await(() -> dialogWith(R.id.tv_cancel_fight_accept_second) != null);
            // Refuses the first invitation.
            dialogWith(R.id.tv_cancel_fight_accept_second).findViewById(R.id.tv_cancel_fight_accept_second).performClick();
            Host.await(() -> got.stream().anyMatch(m -> m.contains("\"action\":5037")));
            assertTrue(got.stream().anyMatch(m -> m.contains("\"action\":5037")));
            Host.server().getRoutes().get("match/applygame.do").invoke(apply);
            Host.await(() -> dialogWith(R.id.tv_ok_fight_accept_second) != null && dialogWith(R.id.tv_ok_fight_accept_second).isShowing());
            // Accepts the second invitation.
            dialogWith(R.id.tv_ok_fight_accept_second).findViewById(R.id.tv_ok_fight_accept_second).performClick();
            FightConectSucceedActivity vs = started(main, FightConectSucceedActivity.class);
            assertEquals("老友62", text(vs, R.id.tv_side_name));
            assertEquals("总战绩: 1胜1负", text(vs, R.id.tv_my_over_all_record));
            assertEquals("总战绩: 1胜2负", text(vs, R.id.tv_side_over_all_record));
            assertEquals("近10场战绩: 1胜2负", text(vs, R.id.tv_side_over_ten_record));
            Host.await(() -> got.stream().anyMatch(m -> m.contains("\"action\":5100")));
            assertTrue(got.stream().anyMatch(m -> m.contains("\"action\":5100") && m.contains("棋手61")));
        }
    }

    /**
     * The opponent goes away, and its move handler is removed so no answer comes. Idling 181 s,
     * one second past the three-minute wait, lets the app send action 5052 and open the win
     * screen.
     */
    @Test
    public void anOpponentAwayPastTheWaitLosesTheGame() {
        FightActivity game = matchedGame("13900000063", R.id.iv_fight_time_5min);
        java.util.Map<String, Object> offline = new java.util.HashMap<>();
        offline.put("action", 5104);
        Host.socket.push(offline);
        Host.await(() -> dialogWith(R.id.tv_dialog_content) != null && dialogText(R.id.tv_dialog_content).startsWith("对手掉线了"));
        // The away opponent answers no move, so its wait runs out.
        kotlin.jvm.functions.Function2<java.util.Map<String, ?>, standin.SocketServer.Client, kotlin.Unit> answer = Host.socket.getHandlers().remove(5010);
        try {
            play(game, 3, 3);
            Host.await(() -> sent(5010, "13900000063"));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
            Host.await(() -> sent(5052, "13900000063"));
            started(game, FightWinActivity.class);
        } finally {
            Host.socket.getHandlers().put(5010, answer);
        }
    }

    @Test
    public void aVipUsersWinRateAnalysisFillsTheLineAndTheReopenedReviewKeepsIt() {
        Host.install();
        // VIP ends one day, 86,400,000 ms, from now, so analysis is allowed. The line fills with
        // the win rate, no dialog appears, and reopening the game from my games shows the same
        // line.
        Host.loggedIn("13900000064", "棋手64").put("vipEndTime", System.currentTimeMillis() + 86_400_000L);
        CheckGameActivity review = reviewOfAGameWithACapture("13900000064");
        review.findViewById(R.id.iv_get_win_rate).performClick();
        // The request is on its way while the in-progress image shows; the answer hides it.
        Host.await(() -> review.findViewById(R.id.iv_get_win_rate_ing).getVisibility() == android.view.View.VISIBLE);
        Host.await(() -> review.findViewById(R.id.iv_get_win_rate_ing).getVisibility() != android.view.View.VISIBLE);
        assertTrue(review.findViewById(R.id.iv_get_win_rate_ing).getVisibility() != android.view.View.VISIBLE);
        assertTrue(dialogWith(R.id.tv_dialog_content) == null);
        assertTrue(text(review, R.id.tv_win_rate).startsWith("第6手   我的当前胜率："));
        MyChessActivity mine = Robolectric.buildActivity(MyChessActivity.class).setup().get();
        android.support.v7.widget.RecyclerView rows = mine.findViewById(R.id.rv_my_chess);
        Host.await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        CheckGameActivity again = started(mine, CheckGameActivity.class);
        Host.await(() -> text(again, R.id.tv_win_rate).startsWith("第6手"));
        assertEquals(text(review, R.id.tv_win_rate), text(again, R.id.tv_win_rate));
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.lly_win_rate).getVisibility());
    }

    /**
     * Action 5106 at the opponent card closes the card, and six more seconds pass with no game
     * started. The server's game is then ended by a resign message, 5040, sent for this user from
     * a plain socket.
     */
    @Test
    public void anOpponentAlreadyInAGameEndsTheCountdownWithoutOpeningTheGame() throws Exception {
        MainActivity main = fightTab("13900000073");
        main.findViewById(R.id.iv_fight_time_5min).performClick();
        main.findViewById(R.id.tv_fight_strat).performClick();
        FightConectSucceedActivity vs = started(started(main, FightConnectActivity.class), FightConectSucceedActivity.class);
        java.util.Map<String, Object> busy = new java.util.HashMap<>();
        busy.put("action", 5106);
        Host.socket.push(busy);
        Host.await(vs::isFinishing);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(null, shadowOf(vs).peekNextStartedActivity());
        // The stand-in had begun the game; it ends so that later watch lists do not show it.
        Object me = Host.server().login("13900000073", "棋手73").get("userId");
        try (java.net.Socket app = new java.net.Socket("127.0.0.1", Host.socket.getPort())) {
            send(app, "{\"action\":5040,\"moveInfo\":{\"senderId\":" + me + "}}");
            Host.await(() -> Host.socket.getGames().live().stream().noneMatch(g -> me.equals(g.getPlayer())));
        }
    }

    /**
     * One resigned game and one solved breakthrough problem show as 1 problem and 1 game on a
     * fresh home screen, and the game-score dialog reads 0.
     */
    @Test
    public void theHomeFiguresAndTheGameScoreFollowWhatTheUserSolvedAndPlayed() {
        resign(matchedGame("13900000065", R.id.iv_fight_time_5min));
        BreakthroughActivity run = TrainTest.openBreakthrough(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Taps point (2, 3) on the breakthrough board; the answer dialog shows the move was
        // judged.
        TrainTest.tap(run.findViewById(R.id.gv_breakthrough), 2, 3);
        Host.await(() -> dialogWith(R.id.iv_dialog_answer) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.await(() -> "1 题".contentEquals(((TextView) main.findViewById(R.id.tv_home_train_num)).getText()));
        assertEquals("1 题", text(main, R.id.tv_home_train_num));
        assertEquals("1 局", text(main, R.id.tv_home_flght_num));
        main.findViewById(R.id.rly_duiju).performClick();
        Host.await(() -> dialogWith(R.id.iv_dialog_duiju_score) != null);
        assertEquals("0分", ((TextView) dialogWith(R.id.iv_dialog_duiju_score).findViewById(R.id.iv_dialog_duiju_score)).getText().toString());
    }
}
