/*
 * Draws a 19×19 Go board and lets the user step through a list of recorded move strings
 * (moveArray, positioned by currentNormalMoveIndex), with a second list of trial moves
 * (tryMoveArray, positioned by currentTryMoveIndex) that branches from the current replay
 * position. playStatus chooses which list backSteps and forwardSteps walk. A tap on the board
 * checks legality, switches into trial mode if needed, and records a trial move. Both modes change
 * the shared currentBoardStatus grid, and onDraw renders it in layers: grid, stones with move
 * numbers, overlay squares from situationBoard, and a recommended stone parsed from recommendPos.
 * In the callers shown, endTryStatus returns to the end of the recorded game.
 */
package com.selnorio.peiqiandroid.weiqi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.selnorio.peiqiandroid.R;
import com.selnorio.peiqiandroid.util.SoundPlayUtils;

import java.util.ArrayList;

public class WatchGameView extends View {
    /**
     * Board contents indexed [x][y], with x the column and y the row: 0 is empty, 1 is black, 2 is
     * white, matching how drawPiece chooses bitmaps.
     */
    public int[][] currentBoardStatus = new int[19][19];
    public ArrayList<String> moveArray = new ArrayList<>();
    /**
     * 1-based number of the recorded move that last placed a stone on each point; forwardSteps
     * sets it and backSteps leaves it unchanged.
     */
    public int[][] moveNum = new int[19][19];
    public ArrayList<String> tryMoveArray = new ArrayList<>();
    /**
     * 1-based number of the trial move on each point; 0 means no trial stone, so stones from the
     * recorded game get no trial number.
     */
    public int[][] tryMoveNum = new int[19][19];
    public int playStatus = 1; //1: 正常棋子走子, 2:试下
    public int currentPlaySide = 0; //1:BLACK, 2:WHITE
    /**
     * Count of trial moves applied; entries at or beyond this index are a redo branch that
     * playAStoneOnBoard discards.
     */
    public int currentTryMoveIndex = 0;//落子的时候落在position-1, 走未来子的时候走到第position个
    public int currentNormalMoveIndex = 0;//落子的时候落在position-1, 走未来子的时候走到第position个
    /**
     * Overlay grid with the same 0/1/2 coding; drawSituation marks only the points where it
     * differs from currentBoardStatus.
     */
    private int[][] situationBoard = new int[19][19];
    /**
     * Size of an overlay square as a fraction of the grid spacing; drawSituation also uses it to
     * centre the square on its point.
     */
    private float ratioSitRectOfLineHeight = 0.4f;
    private float ratioPieceOfLineHeight = 1f;
    private int mPanelWidth;
    /**
     * Grid spacing in pixels, one twentieth of the panel width, so 19 lines leave one spacing of
     * margin on each side.
     */
    private float mLineHeight;
    private int pieceSize;
    private int rectSize;
    private float startPos;
    private float endPos;
    private Bitmap mWhitePiece;
    private Bitmap mBlackPiece;
    private Bitmap mBlackRect;
    private Bitmap mWhiteRect;
    private Paint mPaint = new Paint();
    /**
     * Recommendation string split on "|": field 1 is the side ("B" means black) and field 2 holds
     * whitespace-separated tokens whose first two letters are column and row counted from 'A'.
     */
    public String recommendPos = "";
    /**
     * While true, receiveWatchMove does not auto-advance to newly received moves; endTryStatus
     * clears it.
     */
    public Boolean isRecommending = false;
    /**
     * Passed to GameUtil.drawTextOnPiece in replay mode; when true the last-move dot is not drawn.
     */
    public boolean isDrawChessNum = false;
    /**
     * Turns the row-number and column-letter labels in the margins on or off.
     */
    public boolean isHelperCoord = true;
    private Bitmap mWhiteRecommendPiece;
    private Bitmap mBlackRecommendPiece;
    private GameCallBck callBack;

    public WatchGameView(Context context) {
        this(context, null);
    }

    public WatchGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Decodes every stone and marker bitmap at its resource size; onSizeChanged scales them once
     * the panel width is known.
     */
    public WatchGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setColor(Color.BLACK);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(24);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mWhitePiece = BitmapFactory.decodeResource(getResources(), R.drawable.white_chess_pieces_1);
        mBlackPiece = BitmapFactory.decodeResource(getResources(), R.drawable.black_chess_pieces_1);
        mBlackRect = BitmapFactory.decodeResource(getResources(), R.drawable.black_rect);
        mWhiteRect = BitmapFactory.decodeResource(getResources(), R.drawable.white_rect);
        mWhiteRecommendPiece = BitmapFactory.decodeResource(getResources(), R.drawable.white_recommend_chess_pieces_1);
        mBlackRecommendPiece = BitmapFactory.decodeResource(getResources(), R.drawable.black_recommend_chess_pieces_1);
        Log.i("初始化", "初始化WatchGameView构造");

    }

    /**
     * Makes the view nearly square: its width is the smaller of the two offered sizes and its
     * height is 3% larger, which leaves room under the board.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 父容器传过来的宽度方向上的模式

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // 父容器传过来的高度方向上的模式

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // 父容器传过来的宽度的值

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // 父容器传过来的高度的值

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // If one dimension is UNSPECIFIED, its size may be 0 or arbitrary, so the other dimension
        // alone sets the width.
        int w = Math.min(widthSize, heightSize);
        if (widthMode == View.MeasureSpec.UNSPECIFIED) {
            w = heightSize;
        } else if (heightMode == View.MeasureSpec.UNSPECIFIED) {
            w = widthSize;
        }

        // Example: w = 1000 gives a height of 1030.
        double h = ((double) w * 1.03);
        setMeasuredDimension(w, (int) Math.round(h));

        Log.i("WatchGameView", "onMeasure widthSize =" + widthSize + ": heightSize = " + heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Derives every drawing metric from the width. For w = 1000: spacing 50, startPos 50,
        // endPos 950, stone bitmaps 50 px, overlay squares 20 px.
        super.onSizeChanged(w, h, oldw, oldh);
        //棋盘的面板的宽度
        mPanelWidth = w;
        // 棋盘的间隔
        mLineHeight = mPanelWidth / 20f;
        // 第一个横坐标的位置
        startPos = mLineHeight;
        // 最后一个横坐标的位置
        endPos = w - mLineHeight;

        Log.i("WatchGameView", "onSizeChanged " + "棋盘的面板的宽度 mPanelWidth =" + mPanelWidth + ": mLineHeight = " + mLineHeight + ":startPos = " + startPos + "oldH = " + oldh + ":endPos = " + endPos);
        //改变棋子的大小
        pieceSize = (int) (mLineHeight * ratioPieceOfLineHeight);
        // Each call rescales the bitmap currently held in the field, so the scaled copy replaces
        // the source for later resizes.
        mWhitePiece = Bitmap.createScaledBitmap(mWhitePiece, pieceSize, pieceSize, false);
        mBlackPiece = Bitmap.createScaledBitmap(mBlackPiece, pieceSize, pieceSize, false);
        mWhiteRecommendPiece = Bitmap.createScaledBitmap(mWhiteRecommendPiece, pieceSize, pieceSize, false);
        mBlackRecommendPiece = Bitmap.createScaledBitmap(mBlackRecommendPiece, pieceSize, pieceSize, false);
        Log.i("初始化", "onSizeChanged");
        //改变方块的大小
        rectSize = (int) (mLineHeight * ratioSitRectOfLineHeight);
        mBlackRect = Bitmap.createScaledBitmap(mBlackRect, rectSize, rectSize, false);
        mWhiteRect = Bitmap.createScaledBitmap(mWhiteRect, rectSize, rectSize, false);

        Log.i("WatchGameView", "onSizeChanged " + "w =" + w + ": h = " + h + ":oldW = " + oldw + "oldH = " + oldh + ":startPos = " + startPos + "endPos = " + endPos);


    }

    /**
     * Only the release of a touch acts; any other action is consumed with no effect.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // Returning true for the down event lets this view receive the matching ACTION_UP.
            case MotionEvent.ACTION_DOWN:
                //不用手递进的时候，默认给true;
                return true;
            case MotionEvent.ACTION_UP:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Snaps the release point to the nearest grid intersection.
                Position position = getValidPoint(x, y);

                Position recommdPos = getCurrentRecommendPos();
                // A tap on the first recommended point in replay mode plays the whole recommended
                // sequence instead of a single stone.
                if (recommdPos != null && recommdPos.equals(position) && playStatus == 1) {

                    String strCord = recommendPos;
                    String recommendFirstStr = strCord.split("\\|")[2].split("\\s+")[0];
                    // Each token is re-read from recommendPos and played in turn. The first
                    // touchBoard call switches into trial mode, and the others then extend the
                    // trial line.
                    for (int i = 0; i < strCord.split("\\|")[2].split("\\s+").length; i++) {
                        recommendFirstStr = strCord.split("\\|")[2].split("\\s+")[i];
                        int x1 = recommendFirstStr.charAt(0) - 'A';
                        int y1 = recommendFirstStr.charAt(1) - 'A';
                        position = new Position(x1, y1);
                        // Capture sounds are turned off for each stone of the sequence; one click
                        // sound plays after the loop.
                        touchBoard(position, false);
                    }
                    SoundPlayUtils.Companion.play(3);
                    return true;
                }
                // Any other tap, including one in trial mode, plays one stone with capture sounds
                // on.
                touchBoard(position, true);
                SoundPlayUtils.Companion.play(3);
                return true;
        }
        return true;
    }

    /**
     * Plays one stone for currentPlaySide if Adapter.isThisMovelegal accepts it given the board
     * and move history; otherwise it does nothing. callBack must be set before the first accepted
     * move.
     */
    private void touchBoard(Position position, Boolean playSoud) {
        ArrayList<Position> strArry = new ArrayList<>();
        // strArry is filled by the legality check and then used as the list of stones that the
        // move removes.
        if (!Adapter.isThisMovelegal(currentBoardStatus, currentPlaySide, position, getConnectArray(), strArry)) {
            //非法下子 返回;
            return;
        }
        // The first legal tap during replay starts a fresh trial line from the current position,
        // clearing earlier trial moves.
        if (playStatus == 1) {//当前走的是正常子，转为未来下子状态
            this.beginTryStatus();
        }
        //落子成功
        if (strArry.size() > 0) {//吃了子
            // The capture sound plays only when the move removed stones and sound was requested.
            if (playSoud) {
                SoundPlayUtils.Companion.play(20);
            }

        }
        playAStoneOnBoard(position, currentPlaySide, strArry, playStatus);
        callBack.onTouchBoard("", 0);

    }

    /**
     * Builds the move history that leads to the displayed position: the recorded moves already
     * applied, followed by the trial moves already applied.
     */
    private ArrayList<String> getConnectArray() {
        ArrayList<String> str = new ArrayList<>();
        for (int i = 0; i < currentNormalMoveIndex; i++) {
            str.add(moveArray.get(i));
        }
        for (int i = 0; i < currentTryMoveIndex; i++) {
            str.add(tryMoveArray.get(i));
        }
        return str;
    }


    /**
     * Records a trial move and applies it. Whatever the mode, the stone goes into the trial list,
     * and the turn flips from currentPlaySide, not from currentSide.
     */
    public void playAStoneOnBoard(Position position, int currentSide, ArrayList<Position> strArry, int currentPlayStatus) {
        Log.i("WatchGameView", "开始落子:" + position.x + " " + position.y + " " + currentSide + " " + strArry.size() + " " + currentPlayStatus);
        // Encodes the point, colour and captures as one move string; backSteps and forwardSteps
        // read that string back.
        String currentStepStr = GameUtil.moveChangeType(position, currentSide, strArry);
        // Placing a stone in mid-history drops the redo branch. Example: with index 2 of 4 trial
        // moves, moves 3 and 4 are removed and their points cleared before the new move becomes
        // number 3.
        this.removeTryStepsFromIndex(currentTryMoveIndex);
        this.tryMoveArray.add(currentStepStr);
        // After the append the list size is the new move's 1-based number, which drawPiece shows
        // on the stone.
        this.tryMoveNum[position.x][position.y] = tryMoveArray.size();
        currentTryMoveIndex++;
        this.currentBoardStatus[position.x][position.y] = currentSide;
        // Captured points are cleared after the new stone is placed.
        if (strArry.size() > 0) {
            for (int k = 0; k < strArry.size(); k++) {
                Position tp = strArry.get(k);
                this.currentBoardStatus[tp.x][tp.y] = 0;
            }
        }
        currentPlaySide = currentPlaySide == 1 ? 2 : 1;
        this.postInvalidate();
    }

    /**
     * Cuts the trial list down to its first currentTryMoveIndex entries and empties every board
     * point whose trial number lies past that index.
     */
    private void removeTryStepsFromIndex(int currentTryMoveIndex) {
        // An index past the list end is only logged here.
        if (currentTryMoveIndex > this.tryMoveArray.size()) {//异常
            Log.e("WatchGameView", "currentTryMoveIndex ERROR");
        }
        while (currentTryMoveIndex != this.tryMoveArray.size()) {
            this.tryMoveArray.remove(this.tryMoveArray.size() - 1);
        }
        //更新棋局
        for (int i = 0; i < 19; i++) {
            // A point with trial number greater than the index was placed by a discarded move, so
            // both its number and its stone are cleared.
            for (int j = 0; j < 19; j++) {
                if (this.tryMoveNum[i][j] > currentTryMoveIndex) {
                    this.tryMoveNum[i][j] = 0;
                    this.currentBoardStatus[i][j] = 0;
                }
            }
        }
    }


    /**
     * Later layers paint over earlier ones, so overlay squares and the recommended stone appear on
     * top of stones.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawBoard sets the shared paint back to black, which undoes the white that drawLastPiece
        // may have set during the previous frame.
        drawBoard(canvas);
        drawPiece(canvas);
        this.drawSituation(canvas);
        this.drawRecommend(canvas);
    }

    /**
     * 绘制棋盘
     */
    private void drawBoard(Canvas canvas) {
        //画笔颜色
        mPaint.setColor(Color.BLACK);
        // The grid and star points share this stroke width; the coordinate labels set their own
        // below.
        mPaint.setStrokeWidth(2);
        int w = mPanelWidth;
        float lineHeight = mLineHeight;

        // 画行
        for (int i = 0; i < 19; i++) {
            // Horizontal line i lies at startPos + i * spacing, and the last one ends at endPos
            // because 18 spacings equal the width minus two margins.
            float startY = startPos + i * lineHeight;
            canvas.drawLine(startPos, startY, endPos, startY, mPaint);
        }

        // 画列
        for (int i = 0; i < 19; i++) {
            float startX = startPos + i * lineHeight;
            canvas.drawLine(startX, startPos, startX, endPos, mPaint);
        }

        //写坐标
        mPaint.setTextSize(20);
        mPaint.setStrokeWidth(1.7f);
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline to centre the text vertically.
        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        if (isHelperCoord) {
            for (int i = 0; i < 19; i++) {
                // Since startPos equals one spacing, (i + 1) * spacing is the y of row i; the
                // numbers 1–19 sit in the left margin at x = startPos / 2.
                float baseline = ((i + 1) * mLineHeight - (fontMetricsInt.ascent + fontMetricsInt.descent) / 2);
                float startX = startPos / 2;
                canvas.drawText(String.format("%S", i + 1), startX, baseline, mPaint);
            }

            for (int i = 0; i < 19; i++) {
                // Column labels run along the top margin, centred on startPos / 2.
                float baseline = (startPos / 2 - (fontMetricsInt.ascent + fontMetricsInt.descent) / 2);
                float startX = ((i + 1) * mLineHeight);
                // Letters 'A' to 'S' label the 19 columns, the same letter scheme used to decode
                // recommended points.
                char rowA = (char) ('A' + i);
                canvas.drawText(String.valueOf(rowA), startX, baseline, mPaint);
            }
        }
        //补上九个点
        double smallPiece = 0.1 * lineHeight;
        canvas.drawCircle(startPos + 3 * lineHeight, startPos + 3 * lineHeight, (int) smallPiece, mPaint);
        canvas.drawCircle(startPos + 3 * lineHeight, startPos + 9 * lineHeight, (int) smallPiece, mPaint);
        canvas.drawCircle(startPos + 3 * lineHeight, startPos + 15 * lineHeight, (int) smallPiece, mPaint);

        canvas.drawCircle(startPos + 9 * lineHeight, startPos + 3 * lineHeight, (int) smallPiece, mPaint);
        canvas.drawCircle(startPos + 9 * lineHeight, startPos + 9 * lineHeight, (int) smallPiece, mPaint);
        canvas.drawCircle(startPos + 9 * lineHeight, startPos + 15 * lineHeight, (int) smallPiece, mPaint);

        canvas.drawCircle(startPos + 15 * lineHeight, startPos + 3 * lineHeight, (int) smallPiece, mPaint);
        canvas.drawCircle(startPos + 15 * lineHeight, startPos + 9 * lineHeight, (int) smallPiece, mPaint);
        canvas.drawCircle(startPos + 15 * lineHeight, startPos + 15 * lineHeight, (int) smallPiece, mPaint);

    }

    /**
     * Stores the caller's array itself rather than a copy, so later changes to it, or a reset
     * through resetSituatioBoard, are shared with the caller.
     */
    public void refreshSituatioBoard(int[][] pResultByIndex) {
        situationBoard = pResultByIndex;
        this.postInvalidate();
    }

    /**
     * Clears the overlay so that no squares are drawn on the next frame.
     */
    public void refreshSituatioBoard() {
        this.resetSituatioBoard();
        this.postInvalidate();
    }

    /**
     * Zeroes the array in place, which also zeroes the caller's array if one was stored by
     * refreshSituatioBoard.
     */
    private void resetSituatioBoard() {
        //更新棋局
        for (int i = 0; i < 19; i++) {
            for (int j = 0; j < 19; j++) {
                situationBoard[i][j] = 0;
            }
        }
    }

    /**
     * Marks points where the overlay has a colour the board lacks, with a white square for white
     * and a black square for black; points that match are left plain.
     */
    private void drawSituation(Canvas canvas) {
        Log.i("WatchGameView", "drawSituation...............");
        for (int i = 0; i < 19; i++) {
            for (int j = 0; j < 19; j++) {
                // Top-left of a square centred on the point: with spacing 50 the offset is 0.4 ×
                // 50 / 2 = 10 for a 20 px square.
                float x = startPos + i * mLineHeight - ratioSitRectOfLineHeight * mLineHeight / 2;
                float y = startPos + j * mLineHeight - ratioSitRectOfLineHeight * mLineHeight / 2;

                if (situationBoard[i][j] != 0) {//当前有子
                    // A point held by the other colour also differs from the overlay, so it gets a
                    // square as well.
                    if (situationBoard[i][j] == 2 && (currentBoardStatus[i][j] != 2)) {//模拟子多了白子
                        canvas.drawBitmap(mWhiteRect, x, y, null);
                    }
                    if (situationBoard[i][j] == 1 && (currentBoardStatus[i][j] != 1)) {//模拟子多了黑子
                        canvas.drawBitmap(mBlackRect, x, y, null);
                    }
                }
            }
        }

    }

    /**
     * Returns the first point of the recommended sequence, or null when no recommendation is set.
     */
    public Position getCurrentRecommendPos() {
        Position pos = null;
        Log.i("WatchGameView", "getCurrentRecommend...............");
        // This is a reference check against the empty literal, as set by initGameParam; a null set
        // by backSteps or forwardSteps falls to the last branch.
        if (recommendPos == "") {
            return null;
        } else if (recommendPos != null) {
            String strCord = recommendPos;
            // Takes the third "|"-separated field and its first whitespace token.
            String recommendFirstStr = strCord.split("\\|")[2].split("\\s+")[0];
            Log.i("WatchGameView", "recommendFirstStr=" + recommendFirstStr);
            // Letters count from 'A': a token "DC" gives x = 3 and y = 2.
            int x = recommendFirstStr.charAt(0) - 'A';
            int y = recommendFirstStr.charAt(1) - 'A';
            pos = new Position(x, y);
        } else {
            return null;
        }
        return pos;
    }

    /**
     * Returns 1 for black when field 1 of the recommendation is "B" or the string is the empty
     * literal, and 2 otherwise.
     */
    public int getCurrentRecommendSide() {
        int side = 1;
        Log.i("WatchGameView", "getCurrentRecommend...............");
        if (recommendPos == "") {
            return 1;
        } else if (recommendPos.split("\\|")[1].equals("B")) {
            side = 1;
        } else {
            side = 2;
        }
        return side;
    }

    /**
     * Draws the recommended stone semi-distinctly at its first point, only during replay, using
     * the bitmap for the side named in the recommendation.
     */
    private void drawRecommend(Canvas canvas) {
        Position recommdPos = getCurrentRecommendPos();
        if (recommdPos == null) {
            return;
        }

        // During a trial the recommendation is hidden, because the tap that plays it only works in
        // replay mode.
        if (playStatus != 1) {
            return;
        }


        // Centres a full-size stone bitmap on the grid point by subtracting half its size.
        float x = startPos + recommdPos.x * mLineHeight - ratioPieceOfLineHeight * mLineHeight / 2;
        float y = startPos + recommdPos.y * mLineHeight - ratioPieceOfLineHeight * mLineHeight / 2;

        if (getCurrentRecommendSide() == 1) {
            canvas.drawBitmap(mBlackRecommendPiece, x, y, null);
        } else {
            canvas.drawBitmap(mWhiteRecommendPiece, x, y, null);
        }
    }

    /**
     * Draws each stone centred on its point, then labels it: in replay mode with its recorded move
     * number and a last-move dot, in trial mode with its trial number.
     */
    private void drawPiece(Canvas canvas) {
        Log.i("WatchGameView", "drawPiece...............");
        for (int i = 0; i < 19; i++) {
            for (int j = 0; j < 19; j++) {
                // x and y are the bitmap's top-left corner; x1 and y1 are the intersection, where
                // the text is centred.
                float x = startPos + i * mLineHeight - ratioPieceOfLineHeight * mLineHeight / 2;
                float y = startPos + j * mLineHeight - ratioPieceOfLineHeight * mLineHeight / 2;
                float x1 = startPos + i * mLineHeight;
                float y1 = startPos + j * mLineHeight;
                if (currentBoardStatus[i][j] != 0) {//当前有子
                    //绘制棋子
                    if (currentBoardStatus[i][j] == 1) {//绘制黑棋子
                        canvas.drawBitmap(mBlackPiece, x, y, null);
                    } else {//绘制白棋子
                        canvas.drawBitmap(mWhitePiece, x, y, null);
                    }

                    // In replay mode the number comes from moveNum, and the isDrawChessNum flag
                    // tells the helper whether to show it.
                    if (playStatus == 1) {
                        if (moveNum[i][j] != 0) {
                            GameUtil.drawTextOnPiece(isDrawChessNum, canvas, mPaint, currentBoardStatus[i][j], moveNum[i][j], x1, y1);
                        }

                        //绘制最后子的位置
                        if (moveNum[i][j] == currentNormalMoveIndex && moveArray.size() != 0) {
                            // The last-move dot goes on the stone numbered currentNormalMoveIndex,
                            // and only when numbers are hidden, since the dot would cover the
                            // number.
                            if (!isDrawChessNum) {
                                this.drawLastPiece(canvas, new Position(i, j));
                            }
                        }
                    } else {//走未来子
                        //绘制将来走的顺序
                        if (currentBoardStatus[i][j] != 0 && tryMoveNum[i][j] <= currentTryMoveIndex && tryMoveNum[i][j] != 0) {
                            // In trial mode only trial stones numbered 1..currentTryMoveIndex are
                            // numbered, always shown regardless of isDrawChessNum.
                            GameUtil.drawTextOnPiece(true, canvas, mPaint, currentBoardStatus[i][j], tryMoveNum[i][j], x1, y1);
                        }
                        if (tryMoveNum[i][j] == currentTryMoveIndex && tryMoveArray.size() != 0) {
                            if (!isDrawChessNum) {
                            }
                        }
                    }


                }


            }
        }
    }

    //画圆形
    public void drawCircle(Canvas canvas, Position pos) {
        // Draws a circle the size of a stone at a grid point using the paint's current colour and
        // style.
        canvas.drawCircle(startPos + pos.x * mLineHeight, startPos + pos.y * mLineHeight, pieceSize / 2, mPaint);
    }

    /**
     * 获取绘制到棋盘上的合法坐标
     */
    private Position getValidPoint(int x, int y) {
        // Rounds to the nearest intersection: with startPos 50 and spacing 50, x = 130 gives (130
        // − 50) / 50 = 1.6, rounded to 2. The result is not clamped to 0..18.
        int validX = Math.round((x - startPos) / mLineHeight);
        int validY = Math.round((y - startPos) / mLineHeight);
        Log.i("validX, validY", validX + ", " + validY);
        return new Position(validX, validY);
    }

    //初始化
    public void initGameParam(ArrayList<String> moreArray) {
        // Keeps the caller's list itself, so moves later appended by receiveWatchMove also show up
        // in that list.
        this.moveArray = moreArray;
        // Resets the view to an empty board at move 0 in replay mode, with no side to move and no
        // recommendation.
        this.tryMoveArray.clear();
        for (int i = 0; i < 19; i++) {
            for (int j = 0; j < 19; j++) {
                this.currentBoardStatus[i][j] = 0;
                this.moveNum[i][j] = 0;
                this.tryMoveNum[i][j] = 0;
            }
        }
        playStatus = 1; //1: 正常棋子走子, 2:试下
        this.currentTryMoveIndex = 0;//落子的时候落在position-1, 走未来子的时候走到第position个
        this.currentNormalMoveIndex = 0;//落子的时候落在position-1, 走未来子的时候走到第position个
        currentPlaySide = 0; //1:BLACK, 2:WHITE
        recommendPos = "";
        this.postInvalidate();
    }

    /**
     * 后退
     */
    public void backSteps(int pSteps) {

        // Steps backwards up to pSteps moves in the list chosen by playStatus, stopping at move 0;
        // a large count such as 999 rewinds to the start.
        SoundPlayUtils.Companion.play(3);
        // In replay mode only the board and index change; currentPlaySide is left alone.
        if (playStatus == 1) {
            int backCoun = 0;
            while (backCoun < pSteps) {//需要悔
                if (currentNormalMoveIndex > 0) {//可以悔
                    // The move being undone is the one just before the index; example: index 5
                    // with pSteps 3 undoes moves 5, 4 and 3 and leaves the index at 2.
                    String currentStr = moveArray.get(currentNormalMoveIndex - 1);
                    String moveTypeStr = currentStr.substring(0, 1);
                    int playSide = moveTypeStr.equals("B") ? 1 : 2;

                    // Captured stones belong to the opponent of the mover, so they are restored in
                    // the other colour.
                    if (playSide == 1) {
                        playSide = 2;
                    } else {
                        playSide = 1;
                    }

                    //添加落子和吃子状态
                    if (currentStr.length() >= 4) {
                        // Characters 2–3 hold the point; shorter strings place no stone, yet the
                        // index still moves.
                        Position pos = GameUtil.getPositionFromLetter(currentStr.substring(2, 4));
                        this.currentBoardStatus[pos.x][pos.y] = 0;
                    }

                    // Characters from 5 on list the captured points; the capture sound plays only
                    // for a single-step undo.
                    if (currentStr.length() > 4) {
                        if (pSteps == 1) {
                            SoundPlayUtils.Companion.play(20);
                        }
                        for (Position capturedPos : GameUtil.getPositionsFromLetters(currentStr.substring(5, currentStr.length()))) {
                            this.currentBoardStatus[capturedPos.x][capturedPos.y] = playSide;
                        }
                    }

                    // The undo counter and index move together, so the loop ends after pSteps
                    // undos or at move 0.
                    backCoun++;
                    currentNormalMoveIndex--;
                } else {
                    break;//跳出循环
                }
            }
            // Any recommendation is dropped after moving, since it no longer fits the position.
            recommendPos = null;
        } else {//走未来子
            // The trial branch mirrors the replay one on tryMoveArray and also flips the side to
            // move each step.
            int backCoun = 0;
            while (backCoun < pSteps) {//需要悔
                if (currentTryMoveIndex > 0) {//可以悔
                    String currentStr = tryMoveArray.get(currentTryMoveIndex - 1);
                    String moveTypeStr = currentStr.substring(0, 1);
                    int playSide = moveTypeStr.equals("B") ? 1 : 2;

                    if (playSide == 1) {
                        playSide = 2;
                    } else {
                        playSide = 1;
                    }

                    //添加落子和吃子状态

                    if (currentStr.length() >= 4) {
                        Position pos = GameUtil.getPositionFromLetter(currentStr.substring(2, 4));
                        this.currentBoardStatus[pos.x][pos.y] = 0;
                    }


                    if (currentStr.length() > 4) {
                        if (pSteps == 1) {
                            SoundPlayUtils.Companion.play(20);
                        }
                        for (Position capturedPos : GameUtil.getPositionsFromLetters(currentStr.substring(5, currentStr.length()))) {
                            this.currentBoardStatus[capturedPos.x][capturedPos.y] = playSide;
                        }

                    }


                    // Each undone trial move gives the turn back, keeping currentPlaySide in step
                    // with the trial index.
                    currentPlaySide = currentPlaySide == 2 ? 1 : 2;
                    backCoun++;
                    currentTryMoveIndex--;
                } else {
                    break;//跳出循环
                }
            }
        }
        this.postInvalidate();
    }

    /**
     * 快进
     */
    public void forwardSteps(int pSteps) {
        // Replays up to pSteps moves forward from the current index in the list chosen by
        // playStatus, stopping at the list end; 999 jumps to the last move.
        SoundPlayUtils.Companion.play(3);
        // In replay mode the side to move is not tracked here.
        if (playStatus == 1) {
            int forwardCoun = 0;
            while (forwardCoun < pSteps) {//需要快进
                // Moves at or past the list size do not exist yet; receiveWatchMove appends new
                // ones.
                if (currentNormalMoveIndex < moveArray.size()) {//可以快进
                    String currentStr = moveArray.get(currentNormalMoveIndex);
                    String moveTypeStr = currentStr.substring(0, 1);
                    int playSide = moveTypeStr.equals("B") ? 1 : 2;

                    //添加落子
                    if (currentStr.length() >= 4) {
                        // Characters 2–3 hold the point; strings shorter than 4 characters advance
                        // the index without placing a stone.
                        Position pos = GameUtil.getPositionFromLetter(currentStr.substring(2, 4));
                        this.currentBoardStatus[pos.x][pos.y] = playSide;
                        // Numbers are 1-based: moving from index 0 labels the first stone 1.
                        this.moveNum[pos.x][pos.y] = currentNormalMoveIndex + 1;
                    }

                    if (currentStr.length() > 4) {
                        if (pSteps == 1) {
                            SoundPlayUtils.Companion.play(20);
                        }
                        // Captured points from character 5 on are emptied after the stone is
                        // placed.
                        for (Position capturedPos : GameUtil.getPositionsFromLetters(currentStr.substring(5, currentStr.length()))) {
                            this.currentBoardStatus[capturedPos.x][capturedPos.y] = 0;
                        }
                    }
                    forwardCoun++;
                    currentNormalMoveIndex++;
                } else {
                    break;//跳出循环
                }
            }
            // Any recommendation is dropped after moving, since it was computed for another
            // position.
            recommendPos = null;
        } else {//走未来子

            int forwardCoun = 0;
            while (forwardCoun < pSteps) {//需要快进
                // Redo is possible only while trial moves remain beyond the index, that is, until
                // a new stone is placed and cuts the branch.
                if (currentTryMoveIndex < tryMoveArray.size()) {//可以快进
                    String currentStr = tryMoveArray.get(currentTryMoveIndex);
                    String moveTypeStr = currentStr.substring(0, 1);
                    int playSide = moveTypeStr.equals("B") ? 1 : 2;
                    //添加落子

                    if (currentStr.length() >= 4) {
                        Position pos = GameUtil.getPositionFromLetter(currentStr.substring(2, 4));
                        this.currentBoardStatus[pos.x][pos.y] = playSide;
                        // Rewrites the trial number so the stone shows its place in the sequence
                        // again.
                        this.tryMoveNum[pos.x][pos.y] = currentTryMoveIndex + 1;
                    }


                    if (currentStr.length() > 4) {
                        if (pSteps == 1) {
                            SoundPlayUtils.Companion.play(20);
                        }
                        for (Position capturedPos : GameUtil.getPositionsFromLetters(currentStr.substring(5))) {
                            this.currentBoardStatus[capturedPos.x][capturedPos.y] = 0;
                        }
                    }
                    // Each replayed trial move passes the turn, as playAStoneOnBoard does.
                    currentPlaySide = currentPlaySide == 2 ? 1 : 2;
                    forwardCoun++;
                    currentTryMoveIndex++;
                } else {
                    break;//跳出循环
                }
            }

        }
        this.postInvalidate();

    }

    /**
     * Must be set before the first accepted tap, because touchBoard calls it after each stone.
     */
    public void setCallBack(GameCallBck callBack) {
        this.callBack = callBack;
    }

    /**
     * The new bitmaps keep their resource size until the next onSizeChanged scales them.
     */
    public void setChessPiecesColor(int whiteResId, int blackresId) {
        this.mWhitePiece = BitmapFactory.decodeResource(getResources(), whiteResId);
        this.mBlackPiece = BitmapFactory.decodeResource(getResources(), blackresId);
        Log.i("初始化", "setChessPiecesColor");
    }

    //开始未来走子状态
    public void beginTryStatus() {
        // Starts a trial from the displayed board unchanged: only the trial list, its numbers and
        // the turn are reset.
        playStatus = 2;
        currentTryMoveIndex = 0;
        // Clearing the list before the number grid keeps them consistent: no point refers to a
        // removed move.
        tryMoveArray.clear();
        //清除数组
        for (int i = 0; i < 19; i++) {
            for (int j = 0; j < 19; j++) {
                tryMoveNum[i][j] = 0;
            }
        }
        // The next recorded move's colour, or at the end of the list the side that moves next,
        // decides whose turn the trial starts with.
        currentPlaySide = GameUtil.sideToMove(moveArray, currentNormalMoveIndex);
    }

    /**
     * Leaves trial mode and shows the latest recorded move, not the position where the trial
     * began.
     */
    public void endTryStatus() {
        // Runs while playStatus is still 2, so it undoes every trial move and restores the board
        // to the replay position; after the switch it would rewind the recorded game instead.
        backSteps(999);
        // With trial data cleared, the later forward call walks the recorded list.
        playStatus = 1;
        currentTryMoveIndex = 0;
        tryMoveArray.clear();
        for (int i = 0; i < 19; i++) {
            for (int j = 0; j < 19; j++) {
                tryMoveNum[i][j] = 0;
            }
        }
        // Applies all remaining recorded moves, including those received during the trial, and
        // clears the recommendation.
        this.forwardSteps(999);
        isRecommending = false;
    }

    /**
     * Marks the last move with a filled dot in the opposite colour of its stone, with radius one
     * fifth of the spacing, e.g. 10 px for spacing 50.
     */
    public void drawLastPiece(Canvas canvas, Position postion) {
        float x = startPos + postion.x * mLineHeight;
        float y = startPos + postion.y * mLineHeight;
        // The paint stays white after a black stone; drawBoard restores black at the start of the
        // next frame.
        if (currentBoardStatus[postion.x][postion.y] == 1) {//黑子
            mPaint.setColor(Color.WHITE);
        } else {
            mPaint.setColor(Color.BLACK);
        }
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, (int) Math.round(mLineHeight / 5), mPaint);

    }

    /**
     * Joins the recorded moves already applied into one comma-separated string, or returns "" at
     * move 0.
     */
    public String getCurrentNormalStepStr() {
        String str = "";
        for (int i = 0; i < currentNormalMoveIndex; i++) {
            str += moveArray.get(i) + ",";
        }
        if (str.length() == 0) {
            return "";
        }
        // Drops the trailing comma: moves "a" and "b" build "a,b," and return "a,b".
        return str.substring(0, str.length() - 1);
    }

    /**
     * Accepts a new recommendation string; null or values shorter than 4 characters are ignored
     * and the previous one is kept.
     */
    public void setCurrentRecommendPos(String pStrCord) {
        Log.i("setCurrentRecommendPos", "data=" + pStrCord);
        if (pStrCord == null) {
            return;
        }
        if (pStrCord.length() < 4) {
            return;
        }
        recommendPos = pStrCord;
    }

    /**
     * Appends a move received from the watched game and follows it automatically only when the
     * user is already at the end.
     */
    public void receiveWatchMove(String watchStepStr) {
        Log.i("receiveWatchMove", "receiveWatchMove watchStepStr=" + watchStepStr);
        // The move is always recorded, even during a trial or while viewing an earlier move.
        moveArray.add(watchStepStr);
        Log.i("receiveWatchMove", "playStatus=" + playStatus + " currentNormalMoveIndex=" + currentNormalMoveIndex);
        Log.i("receiveWatchMove", "moveArray.size()=" + moveArray.size());
        // Example: with 10 moves at index 10, the 11th move makes size 11 and index 10 == 11 − 1,
        // so the view advances; at index 7 it stays where it is.
        if (playStatus == 1 && currentNormalMoveIndex == moveArray.size() - 1 && !isRecommending) {
            this.forwardSteps(999);
        }
    }
}
