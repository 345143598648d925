/*
 * Draws a 19-line Go board and lets the user place trial stones by tapping, with undo and redo
 * through a move list that a new move truncates. initGameParam loads a setup position and resets
 * the list; onTouchEvent snaps a tap to an intersection, asks Adapter whether the move is legal
 * and which stones it captures, then playAStoneOnBoard records and applies it. currentBoardStatus,
 * tryMoveNum, tryMoveArray and currentTryMoveIndex are shared by every method and must stay
 * consistent with each other. onSizeChanged must run before drawing, since it sets the grid
 * geometry and the scaled piece bitmaps.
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

public class VideoTryView extends View {


    /**
     * Pixel side of the scaled piece bitmaps: mLineHeight times ratioPieceOfLineHeight, truncated
     * to int.
     */
    private int pieceSize;

    /**
     * Spacing between grid lines; the width is divided by 20, so a margin of one spacing surrounds
     * the 19 lines.
     */
    private float mLineHeight;
    private int mPanelWidth;


    /**
     * Indexed [x][y]; 0 is empty, 1 is black, 2 is white, matching the bitmaps chosen in
     * drawPiece.
     */
    public int currentBoardStatus[][] = new int[MAX_LINE][MAX_LINE];

    /**
     * Recorded moves; entries at or beyond currentTryMoveIndex are undone moves that
     * forwardTryStep can replay until a new move discards them.
     */
    public ArrayList<String> tryMoveArray = new ArrayList<String>();
    /**
     * 1-based move number of the stone on each point; 0 marks an empty point or a setup stone,
     * which gets no number drawn.
     */
    public int tryMoveNum[][] = new int[MAX_LINE][MAX_LINE];
    /**
     * How many entries of tryMoveArray are currently applied to the board.
     */
    public int currentTryMoveIndex = 0;

    /**
     * Side to move, 1 or 2; while it is 0 taps place nothing.
     */
    public int currentPlaySide = 1;


    /**
     * Pixel coordinate of the first line on both axes; it equals mLineHeight, and endPos is the
     * last line.
     */
    private float startPos;
    private float endPos;

    private static final int MAX_LINE = 19;
    /**
     * A ratio of 1 makes a piece exactly one line spacing wide.
     */
    private float ratioPieceOfLineHeight = 1;

    private Paint mPaint = new Paint();


    private Bitmap mWhitePiece;
    private Bitmap mBlackPiece;

    public boolean isDrawChessNum = true;
    public boolean isHelperCoord = true;


    /**
     * Unscaled bitmaps kept so each size change rescales from the source image rather than from an
     * earlier scaled copy.
     */
    private Bitmap initWhitePiece;
    private Bitmap initBlackPiece;


    public VideoTryView(Context context) {
        this(context, null);
    }

    public VideoTryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(0xFF000000);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        // drawBoard later sets the text size to 20, and it stays 20 for every later draw.
        mPaint.setTextSize(24);
        mPaint.setTextAlign(Paint.Align.CENTER);


        initWhitePiece = BitmapFactory.decodeResource(getResources(), R.drawable.white_chess_pieces_1);
        initBlackPiece = BitmapFactory.decodeResource(getResources(), R.drawable.black_chess_pieces_1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);   //获得size和mode 的值
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        Log.i("videoTryView", "onMeasure widthSize =" + widthSize + "; heightSize = " + heightSize + "; widthMode =" + widthMode +  ": heightMode = " + heightMode);
        // 边长默认取宽高的较小值；某一方向不受限制时取另一方向的大小
        int width = Math.min(widthSize, heightSize);
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = heightSize;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            width = widthSize;
        }
        // 高度取边长的1.03倍
        double temp0 = width;
        // A width of 1000 gives a measured height of 1030.
        double temp1 = temp0 * 1.03;

        setMeasuredDimension(width, (int) Math.round(temp1));
        Log.i("videoTryView", "onMeasure widthSize =" +  widthSize + ": heightSize = " + heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPanelWidth = w;
        // Example: w = 1000 gives mLineHeight 50, startPos 50 and endPos 950, so the 19th line
        // sits at 50 + 18 * 50 = 950.
        mLineHeight = mPanelWidth / (MAX_LINE + 1.0F);
        startPos = mLineHeight;
        endPos = w - mLineHeight;
        Log.i("videoTryView", "onSizeChanged " +
                "棋盘的面板的宽度 mPanelWidth =" + mPanelWidth + ": mLineHeight = " + mLineHeight + ":" +
                "startPos = " + startPos + "oldH = " + oldh + ":endPos = " + endPos);

        pieceSize = (int) (mLineHeight * ratioPieceOfLineHeight);
        // Only here are the drawn bitmaps rebuilt, so pieces swapped in by setChessPiecesColor
        // appear after the next size change.
        mWhitePiece = Bitmap.createScaledBitmap(initWhitePiece, pieceSize, pieceSize, false);
        mBlackPiece = Bitmap.createScaledBitmap(initBlackPiece, pieceSize, pieceSize, false);
        Log.i("videoTryView", "onSizeChanged pieceSize=" + pieceSize + " w =" + w + ": h = " + h + ":oldW = " + oldw + " oldH = " + oldh + ":startPos = " + startPos + "endPos = " + endPos);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Position validP;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming ACTION_DOWN is what makes Android deliver the matching ACTION_UP to
                // this view.
                return true;
            case MotionEvent.ACTION_UP: {

                int x = (int) event.getX();
                int y = (int) event.getY();

                validP = getValidPoint(x, y);
                // Passed to Adapter.isThisMovelegal, and its size afterwards decides the capture
                // sound and which stones are cleared.
                ArrayList<Position> deadPoints = new ArrayList<Position>();


                Log.i("ProblemView", "onTouchEvent TRY_PLAY 有效的坐标点是 p =" + (validP) + ": x = " + validP.x + ": y = " + validP.y + " currentPlaySide =  " + currentPlaySide + "试下落子序列 tryMoveArray = " + tryMoveArray.size() + "死子 deadPoints =" + deadPoints.size());

                if (currentPlaySide == 0) {
                    // Breaks out of the switch, so the tap falls through to super.onTouchEvent
                    // with no stone placed.
                    break;
                }
                // Copies only the applied moves, so undone moves beyond the index never reach the
                // legality check.
                ArrayList<String> historyMoves = new ArrayList<>(tryMoveArray.subList(0, currentTryMoveIndex));
                if (Adapter.isThisMovelegal(currentBoardStatus, currentPlaySide, validP, historyMoves, deadPoints) == false) {
                    // An illegal move is consumed and leaves all state untouched.
                    return true;
                }

                // Sound 3 plays for every placed stone; sound 20 plays in addition when the move
                // captures.
                SoundPlayUtils.Companion.play(3);
                if (deadPoints.size() > 0) {
                    SoundPlayUtils.Companion.play(20);
                }
                playAStoneOnBoard(validP, currentPlaySide, deadPoints);
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns the move string from GameUtil.moveChangeType; the parameter currentPlaySide shadows
     * the field, and the field is then flipped from the parameter's value.
     */
    public String playAStoneOnBoard(Position validP, int currentPlaySide, ArrayList<Position> deadPoints) {
        Log.i("videoTryView", "开始落子:" + validP.x + " " + validP.y + " " + currentPlaySide + " " + deadPoints.size());
        String str = GameUtil.moveChangeType(validP, currentPlaySide, deadPoints);

        // Discards undone moves first. Example: with 5 moves recorded and the index backed to 3,
        // moves 4 and 5 and their stones are removed and the new stone becomes move 4.
        removeTryStepsFromIndex(currentTryMoveIndex);

        tryMoveArray.add(str);
        // The list size after adding equals the old index plus one, the new stone's 1-based
        // number.
        tryMoveNum[validP.x][validP.y] = tryMoveArray.size();
        currentTryMoveIndex++;

        currentBoardStatus[validP.x][validP.y] = currentPlaySide;
        if (deadPoints.size() > 0) {
            for (int i = 0; i < deadPoints.size(); ++i) {
                Position p = deadPoints.get(i);
                // Captured points become empty; their move numbers stay so backTryStep can restore
                // them.
                currentBoardStatus[p.x][p.y] = 0;
            }
        }
        this.currentPlaySide = (currentPlaySide == 2) ? 1 : 2;
        postInvalidate();
        return str;
    }

    private void removeTryStepsFromIndex(int currentTryMoveIndex) {
        if (currentTryMoveIndex > tryMoveArray.size()) {
            Log.e("videoTryView", "currentTryMoveIndex ERROR");
        }
        // Pops from the end until exactly currentTryMoveIndex moves remain.
        while (!(currentTryMoveIndex == tryMoveArray.size())) {
            tryMoveArray.remove(tryMoveArray.size() - 1);
        }
        for (int i = 0; i < MAX_LINE; i++) {
            for (int j = 0; j < MAX_LINE; j++) {
                // Points numbered above the index came from discarded moves, so both their number
                // and their stone are cleared; setup stones, numbered 0, are kept.
                if (tryMoveNum[i][j] > currentTryMoveIndex) {
                    tryMoveNum[i][j] = 0;
                    currentBoardStatus[i][j] = 0;
                }
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grid is drawn first so stones cover the lines beneath them.
        drawBoard(canvas);
        drawPiece(canvas);
    }


    private void drawBoard(Canvas canvas) {
        mPaint.setColor(0xff000000);
        mPaint.setStrokeWidth(2);
        int w = mPanelWidth;
        float lineHeight = mLineHeight;

        for (int i = 0; i < MAX_LINE; i++) {
            // 横线
            canvas.drawLine(startPos, startPos + i * lineHeight,
                    endPos, startPos + i * lineHeight, mPaint);
        }
        for (int i = 0; i < MAX_LINE; i++) {
            // 竖线
            canvas.drawLine(startPos + i * lineHeight, startPos, startPos + i * lineHeight, endPos,
                    mPaint);
        }

        mPaint.setTextSize(20);
        mPaint.setStrokeWidth(1);

        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        //绘制数字坐标
        if (isHelperCoord) {
            for (int i = 0; i < MAX_LINE; i++) {
                // Row i's line lies at (i + 1) * mLineHeight; subtracting half of ascent plus
                // descent centres the text on it vertically, and x is the middle of the left
                // margin.
                float yPos = (i + 1) * mLineHeight - (fontMetrics.ascent + fontMetrics.descent) / 2.0F;
                float xPos = startPos / 2;
                canvas.drawText(String.format("%S", i + 1), xPos, yPos, mPaint);
            }
            //绘制ABCD字母坐标
            for (int i = 0; i < MAX_LINE; i++) {
                float yPos = startPos / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2.0F;
                float xPos = (i + 1) * mLineHeight;
                // Adding 65 to i labels the 19 columns with the letters A through S in the top
                // margin.
                canvas.drawText(String.valueOf((char) (i + 65)), xPos, yPos, mPaint);
            }
        }

        //绘制星位
        double temp0 = mLineHeight;
        double temp1 = temp0;
        canvas.drawCircle(startPos + mLineHeight * 3, startPos + mLineHeight * 3, (int) (temp1 * 0.1), mPaint);
        canvas.drawCircle(startPos + mLineHeight * 3, startPos + mLineHeight * 9, (int) (temp1 * 0.1), mPaint);
        canvas.drawCircle(startPos + mLineHeight * 3, startPos + mLineHeight * 15, (int) (temp1 * 0.1), mPaint);

        canvas.drawCircle(startPos + mLineHeight * 9, startPos + mLineHeight * 3, (int) (temp1 * 0.1), mPaint);
        canvas.drawCircle(startPos + mLineHeight * 9, startPos + mLineHeight * 9, (int) (temp1 * 0.1), mPaint);
        canvas.drawCircle(startPos + mLineHeight * 9, startPos + mLineHeight * 15, (int) (temp1 * 0.1), mPaint);

        canvas.drawCircle(startPos + mLineHeight * 15, startPos + mLineHeight * 3, (int) (temp1 * 0.1), mPaint);
        canvas.drawCircle(startPos + mLineHeight * 15, startPos + mLineHeight * 9, (int) (temp1 * 0.1), mPaint);
        canvas.drawCircle(startPos + mLineHeight * 15, startPos + mLineHeight * 15, (int) (temp1 * 0.1), mPaint);
    }

    private void drawPiece(Canvas canvas) {
        Log.i("videoTryView", "drawPiece...............");
        for (int i = 0; i < MAX_LINE; i++) {
            for (int j = 0; j < MAX_LINE; j++) {
                // Offsetting by half a piece width centres the bitmap on the intersection.
                float left = startPos + i * mLineHeight - (ratioPieceOfLineHeight * mLineHeight / 2);
                float top = startPos + j * mLineHeight - (ratioPieceOfLineHeight * mLineHeight / 2);
                float xx = startPos + i * mLineHeight;
                float yy = startPos + j * mLineHeight;
                if (currentBoardStatus[i][j] != 0) {
                    if (currentBoardStatus[i][j] == 1)
                        canvas.drawBitmap(mBlackPiece, left, top, null);
                    else
                        canvas.drawBitmap(mWhitePiece, left, top, null);

                    // Only stones numbered within the applied moves get a number, so setup stones
                    // and stones left over from undone moves are drawn plain.
                    if ((currentBoardStatus[i][j] != 0) && (tryMoveNum[i][j] <= currentTryMoveIndex) && (tryMoveNum[i][j] != 0)) {
                        int playerStatus = currentBoardStatus[i][j];
                        GameUtil.drawTextOnPiece(isDrawChessNum, canvas, mPaint, playerStatus, tryMoveNum[i][j], xx, yy);
                    }
                }
            }
        }
    }


    public void drawLastPiece(Canvas canvas, Position position) {
        //画出最后一手落子的位置
        float lastStepX = startPos + position.x * mLineHeight;
        float lastStepY = startPos + position.y * mLineHeight;
        float c = 5;
        mPaint.setStrokeWidth(10);
        // A white dot marks a black stone and a black dot anything else, so the mark contrasts
        // with the stone.
        if (currentBoardStatus[position.x][position.y] == 1){
            mPaint.setColor(Color.WHITE);
        }else {
            mPaint.setColor(Color.BLACK);
        }
        canvas.drawCircle(lastStepX, lastStepY, c, mPaint);
    }

    public void drawCircle(Canvas canvas, Position position) {
        // Draws with mPaint's current colour and style at half the piece size.
        canvas.drawCircle(startPos + position.x * mLineHeight, startPos + position.y * mLineHeight, pieceSize / 2, mPaint);
    }

    private Position getValidPoint(int x, int y) {
        // Rounds to the nearest intersection without clamping. Example: startPos 50, spacing 50, x
        // = 137 gives round(1.74) = 2; x = 10 gives -1.
        int validX = Math.round((x - startPos) / mLineHeight);
        int validY = Math.round((y - startPos) / mLineHeight);
        Log.i("validX, validY",validX + ", " + validY);
        return new Position(validX, validY);
    }


    public void initGameParam(String initStatus, int firstPlayer) {
        Log.i("initGameParam", "initGameParam... initStatus: " + initStatus + ", firstPlayer: " + firstPlayer);
        // Null input, a first player of 0, or a string of one character or less leaves the board
        // untouched.
        if (initStatus == null || firstPlayer == 0)
            return;
        if (initStatus.length() <= 1)
            return;
        for (int i = 0; i < MAX_LINE; i++)
            for (int j = 0; j < MAX_LINE; j++) {
                currentBoardStatus[i][j] = 0;
                tryMoveNum[i][j] = 0;
            }
        // Expected form is black points, a bar, then white points, each list space-separated and
        // parsed by GameUtil.getPositionFromLetter.
        String[] arr = initStatus.split("\\|");
        boolean hasBlack = true;
        boolean hasWhite = true;
        // A leading bar means the black list is empty.
        if (initStatus.charAt(0) == '|') {
            Log.i("initGameParam", "只有白子没有黑子");
            hasBlack = false;
        }
        // A trailing bar means no white stones; split drops the trailing empty string, so arr has
        // a single element and arr[1] must not be read.
        if (initStatus.charAt(initStatus.length() - 1) == '|') {
            Log.i("initGameParam", "只有黑子没有白子");
            hasWhite = false;
            hasBlack = true;
        }
        if (hasBlack == true) {
            String[] tempBlacks = arr[0].split(" ");
            for (String s : tempBlacks) {
                Position p = GameUtil.getPositionFromLetter(s);
                currentBoardStatus[p.x][p.y] = 1;

            }
        }
        if (hasWhite == true) {
            String[] tempWhites = arr[1].split(" ");
            for (String s : tempWhites) {
                Position p = GameUtil.getPositionFromLetter(s);
                currentBoardStatus[p.x][p.y] = 2;

            }
        }
        // The number grid was already zeroed above, so the setup stones carry no move numbers.
        tryMoveArray.clear();
        this.currentPlaySide = firstPlayer;
        this.currentTryMoveIndex = 0;
        postInvalidate();
    }

    public void backTryStep() {
        if (currentTryMoveIndex == 0) {
            return;
        }
        // The most recently applied move, at index currentTryMoveIndex - 1.
        String lastStep = tryMoveArray.get(currentTryMoveIndex - 1);
        String pla = lastStep.substring(0, 1);
        int color = pla.equals("B") ? 1 : 2;
        int turnColor = (color == 1) ? 2 : 1;
        // Characters 2 and 3 hold the point; only the stone is removed, and forwardTryStep later
        // overwrites its number.
        if (lastStep.length() >= 4) {
            String posstr = lastStep.substring(2, 4);
            Position p = GameUtil.getPositionFromLetter(posstr);
            currentBoardStatus[p.x][p.y] = 0;
        }

        ArrayList<Position> deadPoints = new ArrayList<Position>();

        if (lastStep.length() > 4) {
            // Captured points start at character 5 and are restored in the opponent's colour, with
            // move numbers recovered from earlier moves.
            String str = lastStep.substring(5, lastStep.length());
            deadPoints = GameUtil.getPositionsFromLetters(str);

            for (Position p : deadPoints) {
                currentBoardStatus[p.x][p.y] = turnColor;
                tryMoveNum[p.x][p.y] = lastTryMoveNumAt(p, currentTryMoveIndex - 1);
            }
        }

        // Flips the side to move rather than taking it from the undone move's colour.
        currentPlaySide = (currentPlaySide == 2) ? 1 : 2;
        currentTryMoveIndex--;
        postInvalidate();

    }

    private int lastTryMoveNumAt(Position p, int endIndex) {
        // Scans backwards from endIndex - 1 and returns the 1-based number of the latest move at
        // p, or 0 for a setup stone. Example: p played as move 2 with endIndex 4 checks k = 3, 2,
        // 1 and returns 2.
        for (int k = endIndex - 1; k >= 0; k--) {
            String step = tryMoveArray.get(k);
            if (step.length() >= 4) {
                Position q = GameUtil.getPositionFromLetter(step.substring(2, 4));
                if (q.x == p.x && q.y == p.y) {
                    return k + 1;
                }
            }
        }
        return 0;
    }

    public void forwardTryStep() {
        // With no undone moves left there is nothing to replay.
        if (currentTryMoveIndex >= tryMoveArray.size()) {
            return;
        }

        String nexStep = tryMoveArray.get(currentTryMoveIndex);
        String pla = nexStep.substring(0, 1);
        int color = pla.equals("B") ? 1 : 2;


        if (nexStep.length() >= 4) {
            String posstr = nexStep.substring(2, 4);
            Position p = GameUtil.getPositionFromLetter(posstr);
            currentBoardStatus[p.x][p.y] = color;
            // Replaying restores the same number the move had when first played.
            tryMoveNum[p.x][p.y] = currentTryMoveIndex + 1;
        }

        ArrayList<Position> deadPoints = new ArrayList<Position>();

        if (nexStep.length() > 4) {
            String str = nexStep.substring(5);
            deadPoints = GameUtil.getPositionsFromLetters(str);

            for (Position p : deadPoints) {
                // Replayed captures clear the points again; their move numbers stay for a later
                // undo.
                currentBoardStatus[p.x][p.y] = 0;
            }
        }

        currentPlaySide = (currentPlaySide == 2) ? 1 : 2;
        currentTryMoveIndex++;
        postInvalidate();

    }


    public void setCallBack(GameCallBck callBack) {
        this.callBack = callBack;
    }

    private GameCallBck callBack;

    public void setChessPiecesColor(int whiteChessPiece, int blackChessPiece) {
        Log.i("videoTryView", "setChessPiecesColor");
        // Arguments are drawable resource ids; only the unscaled sources change here.
        initWhitePiece = BitmapFactory.decodeResource(getResources(), whiteChessPiece);
        initBlackPiece = BitmapFactory.decodeResource(getResources(), blackChessPiece);
    }
}
