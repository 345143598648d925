package com.selnorio.peiqiandroid;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import com.selnorio.peiqiandroid.weiqi.VideoTryView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lesson's try board: stones are taken when their last liberty goes, and ko cannot be retaken at once. */
@RunWith(RobolectricTestRunner.class)
public class TryBoardTest {
    /** Taps the point (x, y) of a 400-pixel board, where points are 20 pixels apart from 20. */
    private static void tap(VideoTryView board, int x, int y) {
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20 + 20 * x, 20 + 20 * y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20 + 20 * x, 20 + 20 * y, 0));
    }

    @Test
    public void aCaptureTakesTheStoneAndTheKoCannotBeRetakenAtOnce() {
        VideoTryView board = new VideoTryView(RuntimeEnvironment.getApplication());
        board.layout(0, 0, 400, 400);
        // Black around B2 (1,1), where a white stone sits; white around C2 (2,1).
        board.initGameParam("BA AB BC|CA DB CC BB", 1);
        tap(board, 2, 1);
        assertEquals(1, board.currentBoardStatus[2][1]);
        assertEquals(0, board.currentBoardStatus[1][1]);
        tap(board, 1, 1);
        assertEquals(0, board.currentBoardStatus[1][1]);
        assertEquals(1, board.currentBoardStatus[2][1]);
        tap(board, 10, 10);
        assertEquals(2, board.currentBoardStatus[10][10]);
        board.backTryStep();
        board.backTryStep();
        assertEquals(2, board.currentBoardStatus[1][1]);
        assertEquals(0, board.currentBoardStatus[2][1]);
    }
}
