/*
 * Draws a 19×19 Go board and lets one user play both colours by tapping, keeping a main move list
 * and a separate trial list, each with its own pointer. currentBoardStatus is shared by both
 * lists: forwardSteps and backSteps apply or undo the move at the active pointer, setting or
 * clearing the stone and its captures, and then move the pointer and the side to play. A tap cuts
 * the active list at its pointer, appends a move string built by Adapter and steps forward once.
 * onDraw then paints the grid, stones with move numbers, eye markers and the recommended stone.
 * beginTryStatus must run before trial moves are added, and endTryStatus rewinds them off the
 * board before normal play resumes.
 */
package com.selnorio.peiqiandroid.weiqi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.selnorio.peiqiandroid.R;
import com.selnorio.peiqiandroid.util.SoundPlayUtils;

import java.util.ArrayList;

/**
 * 该类功能：这个类实现了自娱自乐功能；
 * 使用game的逻辑工具类：Adapter、GameUtil
 */
public class FreeGameView extends View {

    /**
     * Arrays here are indexed [x][y]: the first index is the column counted left to right on
     * screen, the second is the row counted top to bottom.
     */
    public int[][] currentBoardStatus = new int[19][19]; //0、表示当前没黑旗，1表示当前是黑棋。2表示当前是白棋
    /**
     * The first character "B" marks a black move and anything else a white one; characters 2–3 are
     * the point's two letters, and from index 5 on come the letters of captured points. After
     * stepping back, the list can run past currentNormalMoveIndex.
     */
    public ArrayList<String> moveArray = new ArrayList<>();//落子序列
    /**
     * Holds the 1-based position in moveArray, written by forwardSteps. backSteps leaves it in
     * place; only truncation and initGameParam clear it.
     */
    public int[][] moveNum = new int[19][19];        //每个棋子在整个落子序列第几个出现，0表示未鞥出现没有命令
    public ArrayList<String> tryMoveArray = new ArrayList<>();
    public int[][] tryMoveNum = new int[19][19];    //同moveNum
    public int playStatus = 1;                                //1表示正常着法，2表示试着状态

    public int currentPlaySide = 1; //1表示当前操作时黑棋，2表示当前白棋

    public int currentOrderStatus = 0;        //先后手状态,0表示黑白交替,1表示执后相互,2表示执黑相互,3表示执白相互
    /**
     * Number of trial moves currently applied to the board; it equals tryMoveArray.size() when the
     * trial is at its end.
     */
    public int currentTryMoveIndex = 0;            //当前步数指针
    /**
     * Number of main moves currently applied to the board, from 0 up to moveArray.size().
     */
    public int currentNormalMoveIndex = 0;            //当前步数指针

    /**
     * refreshSituatioBoard(int[][]) can swap in a caller's array, after which both share it and
     * the no-argument refresh zeroes that shared array.
     */
    private int[][] situationBoard = new int[19][19];        //标识可点眼的位置，0表示未标识，1表示可点黑眼，2表示可点白眼
    private Bitmap mWhitePiece, mBlackPiece, mBlackRect, mWhiteRect, mWhiteRecommendPiece, mBlackRecommendPiece;

    private float ratioSitRectOfLineHeight = 0.4f;    //sit方框的尺寸与mLineHeight的比值,偏小显得中空，比较显眼
    private float ratioPieceOfLineHeight = 1.0f;    //棋子的尺寸与mLineHeight的比值

    private float mLineHeight;        //19道之间的距离，动态计算
    private int mPanelWidth;        //恒为宽度和高度的最小值
    /**
     * startPos is the pixel offset of the first line, equal to mLineHeight; endPos is that of the
     * 19th line.
     */
    private float startPos, endPos;

    //画笔
    private Paint mPaint = new Paint();

    /**
     * Split on "|", field 1 is the side ("B" for black) and field 2 holds whitespace-separated
     * two-capital-letter points, the first of which is shown. initGameParam sets it to "", and
     * every normal-mode step sets it to null.
     */
    public String recommendPos = null;
    //控制是否画棋子上的数字
    public boolean isDrawChessNum = false;
    /**
     * Piece bitmap size in pixels, set in onSizeChanged; drawCircle uses half of it as a radius.
     */
    private int pieceSize;
    private int rectSize;

    /**
     * Must be set through setCallBack before a tap on the recommended point, because that path
     * calls it without a null check.
     */
    private GameCallBck callBack;
    /**
     * When true, drawBoard labels rows 1–19 and columns with letters.
     */
    public boolean isHelperCoord = true;

    public FreeGameView(Context context) {
        this(context, null);
    }

    public FreeGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Bitmaps are decoded here at resource size and only get their on-screen size in
     * onSizeChanged.
     */
    public FreeGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //初始化画笔，这些与测量无关，与绘图有关，应该写在构造函数内
        mPaint.setColor(0xFF000000);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        // 在这里设置数字的大小
        mPaint.setTextSize(24);
        mPaint.setTextAlign(Paint.Align.CENTER);

        mWhitePiece = BitmapFactory.decodeResource(getResources(), R.drawable.white_chess_pieces_1);
        mBlackPiece = BitmapFactory.decodeResource(getResources(), R.drawable.black_chess_pieces_1);
        mBlackRect = BitmapFactory.decodeResource(getResources(), R.drawable.black_rect);
        mWhiteRect = BitmapFactory.decodeResource(getResources(), R.drawable.white_rect);
        mWhiteRecommendPiece = BitmapFactory.decodeResource(getResources(), R.drawable.white_recommend_chess_pieces_1);
        mBlackRecommendPiece = BitmapFactory.decodeResource(getResources(), R.drawable.black_recommend_chess_pieces_1);

        Log.i("初始化", "初始化FreeGameView构造");
    }

    /**
     * Makes the view a square board width plus 3% extra height. If one dimension is UNSPECIFIED,
     * the other dimension's size is used instead of the minimum.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = Math.min(widthSize, heightSize);

        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = heightSize;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            width = widthSize;
        }
        // Example: with a 1000 px wide and 1200 px high spec in EXACTLY/AT_MOST modes, width =
        // 1000 and height = round(1030.0) = 1030.
        setMeasuredDimension(width, (int) Math.round(width * 1.03));

        Log.i("FreeGameView", "onMeasure widthSize =" + widthSize + ": heightSize = " + heightSize);
    }

    //w和h恒等，这个时候再高设定mLineHeight等于合适的值
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width is used, so the extra height from onMeasure stays below the grid.
        mPanelWidth = w;

        // Dividing by 20 fits 19 lines with one cell of margin on each side. Example: w = 1000
        // gives mLineHeight = 50, startPos = 50 and endPos = 950, which is also startPos + 18 ×
        // 50.
        mLineHeight = mPanelWidth / (float) 20;
        startPos = mLineHeight;
        endPos = mPanelWidth - mLineHeight;

        Log.i("FreeGameView", "onSizeChanged 棋盘的面板的宽度 mPanelWidth =" + mPanelWidth + ": mLineHeight = " + mLineHeight + ":startPos = " + startPos + "oldH = " + oldh +
                ":endPos = " + endPos);

        //重设图标尺寸
        pieceSize = (int) (mLineHeight * ratioPieceOfLineHeight);
        // Scaling starts from the bitmap currently held, so after an earlier size change it
        // resizes the already scaled copy rather than the decoded resource.
        mWhitePiece = Bitmap.createScaledBitmap(mWhitePiece, pieceSize, pieceSize, false);
        mBlackPiece = Bitmap.createScaledBitmap(mBlackPiece, pieceSize, pieceSize, false);
        mWhiteRecommendPiece = Bitmap.createScaledBitmap(mWhiteRecommendPiece, pieceSize, pieceSize, false);
        mBlackRecommendPiece = Bitmap.createScaledBitmap(mBlackRecommendPiece, pieceSize, pieceSize, false);

        Log.i("初始化", "onSizeChanged");

        // Eye markers are 0.4 of a cell, for example 20 px when mLineHeight is 50.
        rectSize = (int) (mLineHeight * ratioSitRectOfLineHeight);
        mBlackRect = Bitmap.createScaledBitmap(mBlackRect, rectSize, rectSize, false);
        mWhiteRect = Bitmap.createScaledBitmap(mWhiteRect, rectSize, rectSize, false);

        Log.i("FreeGameView", "onSizeChanged w =" + w + ": h = " + h + ":oldW = " + oldw + "oldH = " + oldh + ":startPos = " + startPos + "endPos = " + endPos);
    }

    /**
     * Acts only on release; the tap is snapped to the nearest intersection, and then either the
     * recommended line is played as a trial or one move is added to the active list.
     */
    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //只处理按下和弹起
        final int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            // Returning true for ACTION_DOWN is what makes the view receive the matching
            // ACTION_UP.
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            //根据当前是否处于试着状态，把落子加到对应的序列，并去掉指针之后的内容

            Position validPoint = getValidPoint((int) event.getX(), (int) event.getY());
            // The recommendation check uses only the first point of field 2, and applies only in
            // normal play.
            Position recommendedPos = getCurrentRecommendPos();

            //如果点到推荐，强制进入试着状态
            if (recommendedPos != null && recommendedPos.equals(validPoint) && playStatus == 1) {
                // The field is read through a local copy, so the loop below works on the string as
                // it was at the moment of the tap.
                String recommendPos = this.recommendPos;
                // Enters trial mode and sets currentPlaySide to the opponent of the last entry in
                // moveArray; the loop starts from that side.
                beginTryStatus();
                int side = currentPlaySide;

                // Each point in field 2 becomes one trial move, with sides alternating from the
                // starting side.
                for (int i = 0; i < recommendPos.split("\\|")[2].split("\\s+").length; i++) {
                    String str = recommendPos.split("\\|")[2].split("\\s+")[i];
                    char first = str.charAt(0);
                    char second = str.charAt(1);
                    // Letters map to indices by subtracting 'A' (65), so "DC" gives x = 3, y = 2.
                    int x = first - 65;
                    int y = second - 65;
                    Position p = new Position(x, y);
                    // The board is not updated inside this loop, so every move string is built
                    // against the board as it stood at the tap.
                    String moveActionStr = Adapter.getCurrentStepStr(currentBoardStatus, side, p);
                    if (side == 1) {
                        side = 2;
                    } else {
                        side = 1;
                    }
                    tryMoveArray.add(moveActionStr);
                }
                // 999 is only an upper bound; forwardSteps stops at the end of tryMoveArray, so
                // this plays the whole recommended line.
                forwardSteps(999);

                callBack.onTouchBoard("", 0);

                return true;
            }

            String currentMoveStr = Adapter.getCurrentStepStr(currentBoardStatus, currentPlaySide, validPoint);
            Log.e("FreeGameView", "currentMoveStr=" + currentMoveStr);
            // A null from Adapter means no move is recorded for this point, so the tap changes
            // nothing.
            if (currentMoveStr == null) {
                return true;
            }

            if (playStatus == 2) {

                // Moves past the pointer are dropped first, so a new move after stepping back
                // starts a new branch instead of being inserted mid-list.
                removeTryStepsFromIndex(currentTryMoveIndex);    //去掉指针之后的内容

                tryMoveArray.add(currentMoveStr);

                //重新计算可点眼的位置
                refreshSituatioBoard();

                forwardSteps(1);

            } else {

                removeNormalStepsFromIndex(currentNormalMoveIndex);    //去掉指针之后的内容
                moveArray.add(currentMoveStr);
                // This clears eye markers, since they belong to the previous position.
                refreshSituatioBoard();

                //前进一步
                forwardSteps(1);

            }
        }
        return true;
    }

    /**
     * Builds the applied main moves followed by the applied trial moves, i.e. the full line
     * leading to the position on the board.
     */
    private ArrayList<String> getConnectArray() {
        ArrayList<String> connectArray = new ArrayList<>();
        for (int i = 0; i < currentNormalMoveIndex; i++) {
            connectArray.add(moveArray.get(i));
        }

        for (int i = 0; i < currentTryMoveIndex; i++) {
            connectArray.add(tryMoveArray.get(i));
        }

        return connectArray;
    }

    /**
     * Precondition: index must not exceed tryMoveArray.size(); the loop pops from the end until
     * the size equals index.
     */
    private void removeTryStepsFromIndex(int index) {
        if (index > tryMoveArray.size()) {
            Log.e("FreeGameView", "currentTryMoveIndex ERROR");
        }
        while (index != tryMoveArray.size()) {
            tryMoveArray.remove(tryMoveArray.size() - 1);
        }

        // Any intersection whose trial number lies beyond index has both its number and its board
        // cell cleared.
        for (int i = 0; i < 19; ++i) {
            for (int j = 0; j < 19; ++j) {
                if (tryMoveNum[i][j] > index) {
                    tryMoveNum[i][j] = 0;
                    //各种拿掉之后，还需要手工处理board，不然那些超出范围的字先拿掉了
                    currentBoardStatus[i][j] = 0;
                }
            }
        }
    }

    /**
     * Same as removeTryStepsFromIndex, but for moveArray and moveNum.
     */
    private void removeNormalStepsFromIndex(int index) {
        if (index > moveArray.size()) {
            Log.e("FreeGameView", "currentTryMoveIndex ERROR");
        }
        while (index != moveArray.size()) {
            moveArray.remove(moveArray.size() - 1);
        }

        for (int i = 0; i < 19; ++i) {
            for (int j = 0; j < 19; ++j) {
                if (moveNum[i][j] > index) {
                    moveNum[i][j] = 0;
                    //各种拿掉之后，还需要手工处理board，不然那些超出范围的字先拿掉了
                    currentBoardStatus[i][j] = 0;
                }
            }
        }
    }

    /**
     * Draw order sets stacking: grid, then stones, then eye markers over stones, then the
     * recommended stone on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBoard(canvas);

        drawPiece(canvas);
        drawSituation(canvas);
        drawRecommend(canvas);
    }

    //画棋的底部的19道
    private void drawBoard(Canvas canvas) {
        //首先是画线
        mPaint.setColor(0xFF000000);
        mPaint.setStrokeWidth((float) 2);
        // The paint colour is reset to black at the start of every draw because drawLastPiece can
        // leave it white.
        int w = mPanelWidth;
        float lineHeight = mLineHeight;
        for (int i = 0; i < 19; i++) {
            float y = startPos + i * lineHeight;
            canvas.drawLine(startPos, y, endPos, y, mPaint);
        }
        for (int i = 0; i < 19; i++) {
            float x = (startPos + i * lineHeight);
            canvas.drawLine(x, startPos, x, endPos, mPaint);
        }

        //画坐标
        mPaint.setTextSize(20);
        mPaint.setStrokeWidth((float) 1.7);
        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        if (isHelperCoord) {
            float text_row_x = startPos / 2;
            for (int i = 0; i < 19; i++) {
                // Since startPos equals mLineHeight, (i + 1) × mLineHeight is line i's position;
                // subtracting (ascent + descent) / 2 centres the text on it vertically, because
                // ascent is negative.
                float y = (i + 1) * mLineHeight - (fontMetricsInt.ascent + fontMetricsInt.descent) / 2f;
                canvas.drawText(String.format("%S", i + 1), text_row_x, y, mPaint);
            }
            float text_col_y = startPos / 2 - (fontMetricsInt.ascent + fontMetricsInt.descent) / 2f;
            for (int i = 0; i < 19; i++) {
                float x = (i + 1) * mLineHeight;
                // Column labels are 'A' plus i, running through 'S' for i = 18.
                canvas.drawText(String.valueOf((char) (65 + i)), x, text_col_y, mPaint);
            }
        }

        //画9个星位，屏幕的坐标系跟棋子的坐标是一一对应的
        double d = mLineHeight * 0.1;
        float p3 = mLineHeight * 3;
        float p9 = mLineHeight * 9;
        float p15 = mLineHeight * 15;
        canvas.drawCircle(startPos + p3, startPos + p3, (int) d, mPaint);
        canvas.drawCircle(startPos + p3, startPos + p9, (int) d, mPaint);
        canvas.drawCircle(startPos + p3, startPos + p15, (int) d, mPaint);
        canvas.drawCircle(startPos + p9, startPos + p3, (int) d, mPaint);
        canvas.drawCircle(startPos + p9, startPos + p9, (int) d, mPaint);
        canvas.drawCircle(startPos + p9, startPos + p15, (int) d, mPaint);
        canvas.drawCircle(startPos + p15, startPos + p3, (int) d, mPaint);
        canvas.drawCircle(startPos + p15, startPos + p9, (int) d, mPaint);
        canvas.drawCircle(startPos + p15, startPos + p15, (int) d, mPaint);
    }

    /**
     * Stores the caller's array itself rather than a copy and schedules a redraw; postInvalidate
     * may be called from a non-UI thread.
     */
    public void refreshSituatioBoard(int[][] situationBoard) {
        this.situationBoard = situationBoard;
        postInvalidate();
    }

    /**
     * Clears all eye markers and schedules a redraw.
     */
    public void refreshSituatioBoard() {
        resetSituatioBoard();
        postInvalidate();
    }

    private void resetSituatioBoard() {
        for (int i = 0; i < 19; ++i) {
            for (int j = 0; j < 19; ++j) {
                situationBoard[i][j] = 0;
            }
        }
    }

    /**
     * Each marker is centred on its intersection by shifting it half the marker size left and up.
     */
    private void drawSituation(Canvas canvas) {
        Log.i("FreeGameView", "drawSituation...............");
        for (int x = 0; x < 19; x++) {
            for (int y = 0; y < 19; y++) {
                float left = startPos + x * mLineHeight - ratioSitRectOfLineHeight * mLineHeight / 2;
                float top = startPos + y * mLineHeight - ratioSitRectOfLineHeight * mLineHeight / 2;

                // A black marker is skipped where a black stone already stands, and a white marker
                // where a white stone stands.
                if (situationBoard[x][y] != 0) {
                    //已有同色棋子的位置不画
                    if (situationBoard[x][y] == 2 && currentBoardStatus[x][y] != 2) {
                        canvas.drawBitmap(mWhiteRect, left, top, null);
                    }
                    if (situationBoard[x][y] == 1 && currentBoardStatus[x][y] != 1) {
                        canvas.drawBitmap(mBlackRect, left, top, null);
                    }
                }
            }
        }
    }

    /**
     * Returns null when there is no recommendation, otherwise the first point of field 2 as board
     * indices.
     */
    public Position getCurrentRecommendPos() {
        Log.i("WatchGameView", "getCurrentRecommend...............");
        // == compares references, so this only matches the "" literal stored by initGameParam; a
        // null field falls through to the else branch.
        if (recommendPos == "") return null;
        String recommendFirstStr;
        if (recommendPos != null) {
            // Assumes at least three "|" fields and a first token of two or more characters.
            recommendFirstStr = recommendPos.split("\\|")[2].split("\\s+")[0];
            Log.i("WatchGameView", "recommendFirstStr=" + recommendFirstStr);
            char first = recommendFirstStr.charAt(0);
            char second = recommendFirstStr.charAt(1);
            int x = first - 65;
            int y = second - 65;
            return new Position(x, y);
        } else {
            return null;
        }
    }

    /**
     * Returns 1 for black when field 1 is "B" and 2 otherwise. A null recommendPos is not handled
     * here, so drawRecommend only calls this after getCurrentRecommendPos returned non-null.
     */
    public int getCurrentRecommendSide() {
        Log.i("WatchGameView", "getCurrentRecommend...............");
        if (recommendPos == "") return 1;
        if (recommendPos.split("\\|")[1].equals("B")) {
            return 1;
        } else {
            return 2;
        }
    }

    private void drawRecommend(Canvas canvas) {
        //必须处于正常落子状态
        Position currentRecommendPos = getCurrentRecommendPos();
        // The recommendation is hidden during a trial.
        if (currentRecommendPos == null || playStatus != 1) return;
        // Centred like a stone: the full piece size minus half a cell on each axis.
        float left = startPos + currentRecommendPos.x * mLineHeight - ratioPieceOfLineHeight * mLineHeight / 2;
        float top = startPos + currentRecommendPos.y * mLineHeight - ratioPieceOfLineHeight * mLineHeight / 2;

        if (getCurrentRecommendSide() == 1) {
            canvas.drawBitmap(mBlackRecommendPiece, left, top, null);
        } else {
            canvas.drawBitmap(mWhiteRecommendPiece, left, top, null);
        }
    }

    /**
     * Draws every occupied point, then adds move numbers and the last-move mark depending on the
     * mode.
     */
    private void drawPiece(Canvas canvas) {
        Log.i("FreeGameView", "drawPiece...............");
        for (int x = 0; x < 19; x++) {
            for (int y = 0; y < 19; y++) {
                // With ratio 1.0 the piece spans one full cell, centred on the intersection.
                float left = startPos + x * mLineHeight - ratioPieceOfLineHeight * mLineHeight / 2;
                float top = startPos + y * mLineHeight - ratioPieceOfLineHeight * mLineHeight / 2;
                float centerX = startPos + x * mLineHeight;
                float centerY = startPos + y * mLineHeight;
                if (currentBoardStatus[x][y] != 0) {
                    if (currentBoardStatus[x][y] == 1) {
                        canvas.drawBitmap(mBlackPiece, left, top, null);
                    } else {
                        canvas.drawBitmap(mWhitePiece, left, top, null);
                    }
                    // In normal play, GameUtil decides from isDrawChessNum whether the number is
                    // shown.
                    if (playStatus == 1) {
                        if (moveNum[x][y] != 0) {
                            GameUtil.drawTextOnPiece(isDrawChessNum, canvas, mPaint, currentBoardStatus[x][y], moveNum[x][y], centerX, centerY);
                        }
                        // The stone whose move number equals the pointer is the last one placed.
                        // Example: pointer 5 marks the stone with moveNum 5; the mark is skipped
                        // when numbers are shown.
                        if (moveNum[x][y] == currentNormalMoveIndex && moveArray.size() != 0 && !isDrawChessNum) {
                            //在自由下棋中需要对最后落下的棋子进行标记
                            drawLastPiece(canvas, new Position(x, y));
                        }

                    } else {
                        // In a trial only trial stones up to the pointer get numbers, always
                        // shown, while main-line stones stay unnumbered.
                        if (currentBoardStatus[x][y] != 0 && tryMoveNum[x][y] <= currentTryMoveIndex
                                && tryMoveNum[x][y] != 0) {
                            GameUtil.drawTextOnPiece(true, canvas, mPaint, currentBoardStatus[x][y], tryMoveNum[x][y], centerX, centerY);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses whatever colour and style mPaint currently holds; the radius is pieceSize / 2 in
     * integer division.
     */
    public void drawCircle(Canvas canvas, Position p) {
        canvas.drawCircle(startPos + p.x * mLineHeight, startPos + p.y * mLineHeight, (pieceSize / 2), mPaint);
    }

    /**
     * Rounds to the nearest line. Example: startPos 50, mLineHeight 50, x = 137 gives round(1.74)
     * = 2. The result is not limited to 0..18.
     */
    private Position getValidPoint(int x, int y) {
        int validX = Math.round((x - startPos) / mLineHeight);
        int validY = Math.round((y - startPos) / mLineHeight);
        Log.i("validX, validY", validX + ", " + validY);
        return new Position(validX, validY);
    }

    //初始化游戏数据
    public void initGameParam() {
        // Returns to an empty board in normal mode with black to play and alternating order.
        moveArray.clear();
        tryMoveArray.clear();

        for (int i = 0; i < 19; ++i) {
            for (int j = 0; j < 19; ++j) {
                currentBoardStatus[i][j] = 0;
                moveNum[i][j] = 0;
                tryMoveNum[i][j] = 0;
            }
        }
        playStatus = 1;

        currentTryMoveIndex = 0;
        currentNormalMoveIndex = 0;

        //清除后从头开始，仍然是先黑后白
        currentPlaySide = 1;

        // "" rather than null, which getCurrentRecommendPos recognises by reference.
        recommendPos = "";

        currentOrderStatus = 0;    //交替落子(黑白)

        postInvalidate();
    }

    /**
     * 后退
     */
    public void backSteps(int step) {
        //play raw soundstone_audio
        SoundPlayUtils.Companion.play(3);

        //棋盘状态从棋子状态，moveArray里面重新计算
        if (playStatus == 1) {
            // Each step undoes the move just before the pointer and stops having effect once the
            // pointer reaches 0.
            for (int j = 0; j < step; j++) {    //后退多少步
                if (currentNormalMoveIndex > 0) {
                    String action = moveArray.get(currentNormalMoveIndex - 1);
                    // Captured stones belong to the mover's opponent, so the mover's side is
                    // flipped before being used to restore them.
                    int someSide = 1;
                    if (action.substring(0, 1).equals("B")) {
                        someSide = 1;
                    } else {
                        someSide = 2;
                    }
                    if (someSide == 1) {
                        someSide = 2;
                    } else {
                        someSide = 1;
                    }
                    // Strings shorter than 4 have no point letters, so no stone is lifted.
                    if (action.length() >= 4) {
                        String current_pos_str = action.substring(2, 4);
                        Position current_pos = GameUtil.getPositionFromLetter(current_pos_str);
                        currentBoardStatus[current_pos.x][current_pos.y] = 0;    //把当前棋子给拿掉
                    }
                    //恢复被提的棋子
                    ArrayList<Position> take = new ArrayList<>();
                    // Only strings longer than 4 carry captures, read from index 5 on.
                    if (action.length() > 4) {
                        // The capture sound plays only for single-step undo, so long rewinds are
                        // silent apart from the sound at the top.
                        if (step == 1) {
                            SoundPlayUtils.Companion.play(20);
                        }
                        take = GameUtil.getPositionsFromLetters(action.substring(5, action.length()));
                        for (Position position : take) {
                            currentBoardStatus[position.x][position.y] = someSide;    //恢复之前提的棋子
                        }
                    }
                    // Flips or fixes the side the same way forwardSteps did, keeping
                    // currentPlaySide in step with the pointer.
                    switchSide();
                    // Any board change in normal play drops the recommendation.
                    recommendPos = null;
                    currentNormalMoveIndex--;
                }
            }

        } else {
            //试着状态
            for (int j = 0; j < step; j++) {    //后退多少步
                // Same undo as above for the trial list; recommendPos is left untouched here.
                if (currentTryMoveIndex > 0) {
                    String action = tryMoveArray.get(currentTryMoveIndex - 1);
                    int someSide = 1;
                    if (action.substring(0, 1).equals("B")) {
                        someSide = 1;
                    } else {
                        someSide = 2;
                    }
                    if (someSide == 1) {
                        someSide = 2;
                    } else {
                        someSide = 1;
                    }
                    if (action.length() >= 4) {
                        String current_pos_str = action.substring(2, 4);
                        Position current_pos = GameUtil.getPositionFromLetter(current_pos_str);

                        currentBoardStatus[current_pos.x][current_pos.y] = 0;    //把当前棋子给拿掉
                    }
                    //恢复被提的棋子
                    ArrayList<Position> take = new ArrayList<>();
                    if (action.length() > 4) {
                        if (step == 1) {
                            SoundPlayUtils.Companion.play(20);
                        }
                        take = GameUtil.getPositionsFromLetters(action.substring(5, action.length()));

                        for (Position position : take) {
                            currentBoardStatus[position.x][position.y] = someSide;    //恢复之前提的棋子
                        }
                    }
                    switchSide();
                    currentTryMoveIndex--;
                }
            }
        }

        // Redraws once after all steps.
        postInvalidate();

    }

    /**
     * 前进
     */
    public void forwardSteps(int step) {
        //play raw soundstone_audio
        SoundPlayUtils.Companion.play(3);

        //本质上后退、前进都需要处理棋盘状态,而不只是Index
        if (playStatus == 1) {
            // Each step applies the move at the pointer and has no effect once the pointer reaches
            // the list end.
            for (int j = 0; j < step; j++) {    //前进多少步
                if (currentNormalMoveIndex < moveArray.size()) {
                    String action = moveArray.get(currentNormalMoveIndex);
                    // 'B' means black (1), anything else white (2).
                    int someSide = 1;
                    if (action.substring(0, 1).equals("B")) {
                        someSide = 1;
                    } else {
                        someSide = 2;
                    }

                    if (action.length() >= 4) {
                        String current_pos_str = action.substring(2, 4);
                        Position current_pos = GameUtil.getPositionFromLetter(current_pos_str);

                        currentBoardStatus[current_pos.x][current_pos.y] = someSide;    //该位置改为应该的棋子
                        // The number is 1-based, so the first move is numbered 1 and 0 can stay as
                        // "no number".
                        moveNum[current_pos.x][current_pos.y] = currentNormalMoveIndex + 1;
                    }
                    //处理提子
                    if (action.length() > 4) {
                        // The capture sound plays only when a single step is taken.
                        if (step == 1) {
                            SoundPlayUtils.Companion.play(20);
                        }
                        // Captured points are read from index 5 on and emptied after the new stone
                        // is placed.
                        ArrayList<Position> take = GameUtil.getPositionsFromLetters(action.substring(5, action.length()));
                        Log.i("FreeGameView", "take.size() = " + take.size() + " " + take.get(0));
                        for (Position p : take) {
                            Log.i("FreeGameView", "p = " + p.toString());
                            Log.i("FreeGameView", "p = " + p.x + " " + p.y);
                            currentBoardStatus[p.x][p.y] = 0;    //去掉提的棋子
                        }
                    }

                    // Advancing also updates currentPlaySide, which the next tap uses for its move
                    // string.
                    switchSide();
                    recommendPos = null;
                    // Any board change in normal play drops the recommendation.
                    currentNormalMoveIndex++;
                }
            }
        } else {
            for (int j = 0; j < step; j++) {
                // Trial branch: same as above but with tryMoveArray and tryMoveNum.
                if (currentTryMoveIndex < tryMoveArray.size()) {
                    String action = tryMoveArray.get(currentTryMoveIndex);
                    int someSide = 1;
                    if (action.substring(0, 1).equals("B")) {
                        someSide = 1;
                    } else {
                        someSide = 2;
                    }
                    if (action.length() >= 4) {
                        String current_pos_str = action.substring(2, 4);
                        Position current_pos = GameUtil.getPositionFromLetter(current_pos_str);
                        currentBoardStatus[current_pos.x][current_pos.y] = someSide;    //该位置改为应该的棋子
                        // Numbered by trial position, so trial stones count from 1 regardless of
                        // the main-line length.
                        tryMoveNum[current_pos.x][current_pos.y] = currentTryMoveIndex + 1;
                    }

                    //处理提子
                    if (action.length() > 4) {
                        if (step == 1) {
                            SoundPlayUtils.Companion.play(20);
                        }
                        ArrayList<Position> take = GameUtil.getPositionsFromLetters(action.substring(5));

                        for (Position p : take) {
                            currentBoardStatus[p.x][p.y] = 0;    //去掉提的棋子
                        }
                    }
                    switchSide();
                    // In trial mode switchSide always alternates.
                    currentTryMoveIndex++;
                }
            }
        }
        postInvalidate();
    }

    /**
     * Required before a tap on the recommended point.
     */
    public void setCallBack(GameCallBck callBack) {
        this.callBack = callBack;
    }

    /**
     * The new bitmaps are decoded at resource size and are only rescaled at the next
     * onSizeChanged.
     */
    public void setChessPiecesColor(int white, int black) {
        mWhitePiece = BitmapFactory.decodeResource(getResources(), white);
        mBlackPiece = BitmapFactory.decodeResource(getResources(), black);

        Log.i("初始化", "setChessPiecesColor");
    }

    /**
     * The main-line stones stay on the board; only trial state is reset before trial moves begin.
     */
    public void beginTryStatus() {
        playStatus = 2;
        currentTryMoveIndex = 0;
        tryMoveArray.clear();
        for (int i = 0; i < 19; ++i) {
            for (int j = 0; j < 19; ++j) {
                tryMoveNum[i][j] = 0;
            }
        }
        if (moveArray.size() == 0) {
            currentPlaySide = 1;
        } else {
            // Uses the last entry of moveArray, not the one at the pointer: the opposite colour
            // plays next, and black plays on an empty list.
            currentPlaySide = moveArray.get(moveArray.size() - 1).substring(0, 1).equals("B") ? 2 : 1;
        }
    }

    public void endTryStatus() {
        // Must run while playStatus is still 2 so that backSteps rewinds the trial list; switching
        // to 1 first would undo main moves instead.
        backSteps(9999);
        playStatus = 1;
        currentTryMoveIndex = 0;
        tryMoveArray.clear();
        for (int i = 0; i < 19; ++i) {
            for (int j = 0; j < 19; ++j) {
                tryMoveNum[i][j] = 0;
            }
        }
    }

    /**
     * Marks a stone with a dot in the contrasting colour, white on black and black on white, and
     * leaves mPaint set to that colour.
     */
    public void drawLastPiece(Canvas canvas, Position p) {
        float centerX = startPos + p.x * mLineHeight;
        float centerY = startPos + p.y * mLineHeight;

        if (currentBoardStatus[p.x][p.y] == 1) {
            mPaint.setColor(0xFFFFFFFF);

        } else {
            mPaint.setColor(0xFF000000);

        }
        mPaint.setStyle(Paint.Style.FILL);
        // Example: mLineHeight 50 gives a radius of 10 px.
        float r = Math.round(mLineHeight / 5);
        canvas.drawCircle(centerX, centerY, r, mPaint);
    }

    //正常着法下从第一步到当前步数指针的所有步骤，以逗号分隔
    public String getCurrentNormalStepStr() {
        String actionArrayStr = "";
        // Joins only the applied main moves, up to the pointer, with commas.
        for (int k = 0; k < currentNormalMoveIndex; k++) {
            String actionStr = moveArray.get(k);
            actionArrayStr = actionArrayStr + actionStr + ",";
        }
        // Drops the trailing comma, so three moves a, b, c give "a,b,c" and no moves give "".
        return actionArrayStr.length() == 0 ? "" : actionArrayStr.substring(0, actionArrayStr.length() - 1);
    }

    /**
     * Sets the side for the next move after a step in either direction.
     */
    private void switchSide() {

        // Trials always alternate, whatever order mode is set.
        if (playStatus == 2) {    //试着状态下黑白交替
            currentPlaySide = currentPlaySide == 2 ? 1 : 2;
            return;
        }

        // Mode 2 keeps black and mode 3 keeps white to play; modes 0 and 1 alternate.
        if (currentOrderStatus == 2) {
            currentPlaySide = 1;
        }
        if (currentOrderStatus == 3) {
            currentPlaySide = 2;
        }
        if (currentOrderStatus == 0 || currentOrderStatus == 1) {    //执后之类
            currentPlaySide = currentPlaySide == 2 ? 1 : 2;
        }

    }

    //设置推荐着法，长度不足4的忽略
    public void setCurrentRecommendPos(String recommendInfo) {
        // Null and strings shorter than 4 are ignored and leave the previous recommendation in
        // place.
        if (recommendInfo == null) return;

        if (recommendInfo.length() < 4) {
            return;
        }
        // Stored as given; it is only parsed when read by getCurrentRecommendPos and
        // getCurrentRecommendSide.
        recommendPos = recommendInfo;
    }
}
