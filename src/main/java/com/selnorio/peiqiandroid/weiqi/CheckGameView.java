/*
 * Shows a 19x19 Go board that steps through a recorded game and lets the user try out moves from
 * any point in it. Record moves are strings: the first character is "B" for black, characters 2–3
 * name the point with two letters, and anything from character 5 on lists stones to remove. Browse
 * mode (playStatus 1) moves an index through moveArray and rebuilds currentBoardStatus and
 * moveNum. The first legal tap, or endTryStatus, switches between that and try mode, where moves
 * go to tryMoveArray and tryMoveNum instead. onDraw paints lines, stones, territory squares and
 * the recommended point from that shared state.
 */
package com.selnorio.peiqiandroid.weiqi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.selnorio.peiqiandroid.R;
import com.selnorio.peiqiandroid.util.SoundPlayUtils;

import java.util.ArrayList;

public class CheckGameView extends View {
    public int[][] currentBoardStatus = new int[19][19];//默认为0， 0表示空白状态， 1表示黑棋， 2表示白棋
    /**
     * Moves of the loaded record, in the string format read by forwardSteps and backSteps; set by
     * initGameParam.
     */
    public ArrayList<String> moveArray = new ArrayList<>();
    /**
     * Values are 1-based, so 0 means no record move is numbered at that point.
     */
    public int[][] moveNum = new int[19][19];// 记录每一步设子初始的次序,如 1 2，

    //试着走的步骤数组
    public ArrayList<String> tryMoveArray = new ArrayList<>();
    /**
     * 1-based try-move number for each point, 0 when none; entries beyond currentTryMoveIndex may
     * remain after stepping back until a new try move truncates them.
     */
    public int[][] tryMoveNum = new int[19][19];

    public int playStatus = 1;//1表示正常浏览状态，按棋谱前进后退；2表示试走状态，落子只记录在试走数组中。


    public int currentPlaySide = 0;//表示当前落子方
    public int currentTryMoveIndex = 0;//表示当前在落子数组中的index, 相当于落点的"时间", 如1表示第一步，
    public int currentNormalMoveIndex = 0;//表示当前在正常落子数组中的index, 相当于落点的"时间"
    private int[][] situationBoard = new int[19][19];//表示局面的值
    /**
     * Side of a territory square as a fraction of the grid spacing; drawSituation uses the same
     * ratio to centre the square on the intersection.
     */
    private float ratioSitRectOfLineHeight = 0.4f;
    /**
     * Side of a stone as a fraction of the grid spacing, so at 1 neighbouring stones just touch.
     */
    private float ratioPieceOfLineHeight = 1f;
    private int pieceSize;
    private int rectSize;

    private int mPanelWidth;
    private float mLineHeight;

    private Paint mPaint = new Paint();
    private float startPos;
    private float endPos;
    private Bitmap mWhitePiece;//白子
    private Bitmap mBlackPiece;//黑子
    private Bitmap mWhiteRect;
    private Bitmap mBlackRect;
    private Bitmap mWhiteRecommendPiece;
    private Bitmap mBlackRecommendPiece;
    public String[] recommendPos;//表示每一步的推荐点集合,以步数来分割

    public boolean isDrawChessNum = false;
    public boolean isHelperCoord = true;

    public CheckGameView(Context context) {
        this(context, null);
    }


    public CheckGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CheckGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.BLACK);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(24);
        mPaint.setTextAlign(Align.CENTER);

        mWhitePiece = BitmapFactory.decodeResource(getResources(), R.drawable.white_chess_pieces_1);
        mBlackPiece = BitmapFactory.decodeResource(getResources(), R.drawable.black_chess_pieces_1);

        mBlackRect = BitmapFactory.decodeResource(getResources(), R.drawable.black_rect);
        mWhiteRect = BitmapFactory.decodeResource(getResources(), R.drawable.white_rect);
        mWhiteRecommendPiece = BitmapFactory.decodeResource(getResources(), R.drawable.white_recommend_chess_pieces_1);
        mBlackRecommendPiece = BitmapFactory.decodeResource(getResources(), R.drawable.black_recommend_chess_pieces_1);
        Log.i("初始化", "初始化CheckGameView构造");
    }

    /**
     * The board is square with the smaller of the two given sizes, unless one dimension is
     * UNSPECIFIED, in which case the other one is used. The height is 3% larger than the width,
     * e.g. a width of 400 gives a height of round(412.0) = 412.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //获取宽，容器给定的宽
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        //获取高，容器给定的高
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = Math.min(widthSize, heightSize);
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = heightSize;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            width = widthSize;
        }
        setMeasuredDimension(width, (int) Math.round((width * 1.03)));
        Log.i("CheckGameView", "onMeasure widthSize =" + widthSize + ": heightSize = " + heightSize);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPanelWidth = w;
        // Twenty spacings span the width so that a half-spacing margin holds the labels and a full
        // spacing sits either side of the grid; e.g. w = 400 gives spacing 20, startPos 20 and
        // endPos 380, and 20 + 18 * 20 = 380.
        mLineHeight = mPanelWidth / 20.0f;

        startPos = mLineHeight * 1.0f;
        endPos = w - mLineHeight * 1.0f;
        Log.i("CheckGameView", "onSizeChanged 棋盘的面板的宽度 mPanelWidth =" + mPanelWidth + ": mLineHeight = " + mLineHeight + ":startPos = " + startPos + "oldH = " + oldh + ":endPos = " + endPos);

        // Stone and square bitmaps are rescaled here because their sizes depend on the spacing;
        // with spacing 20, stones are 20 px and squares (int)(20 * 0.4) = 8 px.
        pieceSize = (int) (mLineHeight * ratioPieceOfLineHeight);
        mWhitePiece = Bitmap.createScaledBitmap(mWhitePiece, pieceSize, pieceSize, false);
        mBlackPiece = Bitmap.createScaledBitmap(mBlackPiece, pieceSize, pieceSize, false);
        mWhiteRecommendPiece = Bitmap.createScaledBitmap(mWhiteRecommendPiece, pieceSize, pieceSize, false);
        mBlackRecommendPiece = Bitmap.createScaledBitmap(mBlackRecommendPiece, pieceSize, pieceSize, false);

        Log.i("初始化", "onSizeChanged");

        rectSize = (int) (mLineHeight * ratioSitRectOfLineHeight);

        mBlackRect = Bitmap.createScaledBitmap(mBlackRect, rectSize, rectSize, false);
        mWhiteRect = Bitmap.createScaledBitmap(mWhiteRect, rectSize, rectSize, false);
        Log.i("CheckGameView", "onSizeChanged w =" + w + ": h = " + h + ":oldW = " + oldw + "oldH = " + oldh + ":startPos = " + startPos + "endPos = " + endPos);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Returning true on DOWN is what keeps the rest of the gesture, including UP, coming to
        // this view.
        if (action == MotionEvent.ACTION_DOWN) return true;
        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            Position clickPos = getValidPoint(x, y);
            Position currentRecommend = getCurrentRecommend();
            //打推荐点则一次打一排
            if (currentRecommend != null && currentRecommend.equals(clickPos) && this.playStatus == 1) {
                String recommendStr = this.recommendPos[this.currentNormalMoveIndex - 1];
                // The recommendation string is split on "|" and its third field holds
                // whitespace-separated points, each two letters counted from 'A' as x then y.
                String[] recommendPosArray = recommendStr.split("\\|")[2].split("\\s+");
                for (int i = 0; i < recommendPosArray.length; i++) {
                    String recommendItemStr = recommendStr.split("\\|")[2].split("\\s+")[i];
                    int x1 = recommendItemStr.charAt(0) - 'A';
                    int y1 = recommendItemStr.charAt(1) - 'A';
                    touchBoard(new Position(x1, y1));
                }
                SoundPlayUtils.Companion.play(3);
            } else {
                touchBoard(clickPos);
                SoundPlayUtils.Companion.play(3);
            }
        }

        return true;
    }

    /**
     * In browse mode the side comes from the record, not from currentPlaySide.
     * Adapter.isThisMovelegal fills suicideList with the stones the move removes, and nothing
     * changes unless it reports the move legal.
     */
    private void touchBoard(Position clickedPos) {
        ArrayList<Position> suicideList = new ArrayList<>();
        if (playStatus == 1) currentPlaySide = getBrowseSideToMove();
        if (Adapter.isThisMovelegal(currentBoardStatus, currentPlaySide, clickedPos, getConnectArray(), suicideList)) {
            if (playStatus == 1) {
                // Entering try mode before placing the stone makes playAStoneOnBoard record it as
                // try move 1.
                beginTryStatus();
            }
            if (suicideList.size() > 0) {
                SoundPlayUtils.Companion.play(20);
            }

            playAStoneOnBoard(clickedPos, currentPlaySide, suicideList, playStatus);
            callBack.onTouchBoard("", 0);

        }
    }

    /**
     * Builds the move history up to the shown position for the legality check: shown record moves
     * first, then the try moves played so far.
     */
    private ArrayList<String> getConnectArray() {
        ArrayList<String> connectedArray = new ArrayList<String>();

        for (int i = 0; i < currentNormalMoveIndex; i++) {
            connectedArray.add(moveArray.get(i));
        }
        for (int i = 0; i < currentTryMoveIndex; i++) {
            connectedArray.add(tryMoveArray.get(i));
        }
        return connectedArray;
    }

    /**
     * Encodes the move with GameUtil.moveChangeType and appends it as the next try move. Any try
     * moves after the current index are discarded first, so playing after stepping back starts a
     * new branch. The listed stones are then cleared and the side to move flips.
     */
    public void playAStoneOnBoard(
            Position pos,
            int playSide,
            ArrayList<Position> suicideList,
            int playStatus
    ) {
        Log.i("CheckGameView", "开始落子:" + pos.x + " " + pos.y + " " + playSide + " " + suicideList.size() + " " + playStatus);
        String curMoveStr = GameUtil.moveChangeType(pos, playSide, suicideList);
        this.removeTryStepsFromIndex(currentTryMoveIndex);//删除当前试走一步之后的步骤
        this.tryMoveArray.add(curMoveStr);
        this.tryMoveNum[pos.x][pos.y] = this.tryMoveArray.size();
        this.currentTryMoveIndex++;
        this.currentBoardStatus[pos.x][pos.y] = playSide;
        if (suicideList.size() > 0) {
            for (int i = 0; i < suicideList.size(); i++) {
                Position suicidePos = suicideList.get(i);
                this.currentBoardStatus[suicidePos.x][suicidePos.y] = 0;
            }
        }
        this.currentPlaySide = (this.currentPlaySide == 1) ? 2 : 1;
        postInvalidate();
    }

    //删除当前试走一步之后的步骤
    private void removeTryStepsFromIndex(int index) {
        if (index > tryMoveArray.size()) {
            Log.e("CheckGameView", "currentTryMoveIndex ERROR");
        }

        while (index != tryMoveArray.size()) {
            tryMoveArray.remove(tryMoveArray.size() - 1);
        }
        for (int i = 0; i < 19; i++) {
            for (int j = 0; j < 19; j++) {
                if (tryMoveNum[i][j] > index) {
                    tryMoveNum[i][j] = 0;
                    currentBoardStatus[i][j] = 0;
                }
            }
        }
    }

    /**
     * Order sets the layering: grid first, then stones, then territory squares and the recommended
     * stone on top.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBoard(canvas);
        drawPiece(canvas);
        drawSituation(canvas);
        drawRecommend(canvas);
    }

    private void drawBoard(Canvas canvas) {
        int w = mPanelWidth;
        float lineHeight = mLineHeight;
        // Colour, stroke and text size are set here each frame because drawLastPiece leaves mPaint
        // white when it marks a black stone.
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(2);
        for (int i = 0; i < 19; i++) {
            float yLine = startPos + i * lineHeight;
            canvas.drawLine(startPos, yLine, endPos, yLine, mPaint);
        }
        for (int i = 0; i < 19; i++) {
            float xLine = startPos + i * lineHeight;
            canvas.drawLine(xLine, startPos, xLine, endPos, mPaint);
        }
        mPaint.setTextSize(20);
        mPaint.setStrokeWidth(1.7f);
        FontMetricsInt fm = mPaint.getFontMetricsInt();
        //绘制字符
        int chessNum;
        char chessStr;
        if (isHelperCoord) {
            chessNum = 0;
            while (chessNum < 19) {
                chessNum++;
                // Row labels 1 to 19 sit at n * spacing, the same as startPos + (n - 1) * spacing
                // since startPos equals one spacing; subtracting half of ascent + descent centres
                // the text vertically.
                float yAxis = (chessNum) * mLineHeight - (fm.ascent + fm.descent) / 2f;
                float xAxis = startPos / 2f;
                canvas.drawText(String.format("%S", chessNum), xAxis, yAxis, mPaint);
            }
            chessNum = 0;
            while (chessNum < 19) {
                float yAxis = startPos / 2f - (fm.ascent + fm.descent) / 2f;
                float xAxis = (chessNum + 1) * mLineHeight;
                // Column letters run from 'A' for column 0 to 'S' for column 18, each centred on
                // its vertical line.
                chessStr = (char) (chessNum + 'A');
                canvas.drawText(String.valueOf(chessStr), xAxis, yAxis, mPaint);
                chessNum++;
            }
        }
        double lineHeightDouble = lineHeight * 1.0f;
        // Star-point dots have a radius of a tenth of the spacing, drawn on the intersections
        // where columns 3, 9 and 15 meet rows 3, 9 and 15.
        int radius = (int) (lineHeightDouble * 0.1d);
        canvas.drawCircle(startPos + 3 * lineHeight, startPos + 3 * lineHeight, radius, mPaint);
        canvas.drawCircle(startPos + 3 * lineHeight, startPos + 9 * lineHeight, radius, mPaint);
        canvas.drawCircle(startPos + 3 * lineHeight, startPos + 15 * lineHeight, radius, mPaint);
        canvas.drawCircle(startPos + 9 * lineHeight, startPos + 3 * lineHeight, radius, mPaint);
        canvas.drawCircle(startPos + 9 * lineHeight, startPos + 9 * lineHeight, radius, mPaint);
        canvas.drawCircle(startPos + 9 * lineHeight, startPos + 15 * lineHeight, radius, mPaint);
        canvas.drawCircle(startPos + 15 * lineHeight, startPos + 3 * lineHeight, radius, mPaint);
        canvas.drawCircle(startPos + 15 * lineHeight, startPos + 9 * lineHeight, radius, mPaint);
        canvas.drawCircle(startPos + 15 * lineHeight, startPos + 15 * lineHeight, radius, mPaint);
    }

    //刷新局面数组
    public void refreshSituatioBoard(int[][] situationBoard) {
        this.situationBoard = situationBoard;
        postInvalidate();
    }

    /**
     * Clears the territory marks instead of replacing them.
     */
    public void refreshSituatioBoard() {
        resetSituatioBoard();
        postInvalidate();
    }

    private void resetSituatioBoard() {
        int x;
        int y;
        for (x = 0; x < 19; x++) {
            for (y = 0; y < 19; y++) {
                this.situationBoard[x][y] = 0;
            }
        }
    }


    /**
     * Puts a small square of the owning colour on each point that situationBoard marks as 1 or 2,
     * except where a stone of that same colour already stands.
     */
    private void drawSituation(Canvas canvas) {
        Log.i("CheckGameView", "drawSituation...............");
        float x, y;
        for (int i = 0; i < 19; i++) {
            for (int j = 0; j < 19; j++) {
                x = startPos + i * mLineHeight - mLineHeight * ratioSitRectOfLineHeight / 2;
                y = startPos + j * mLineHeight - mLineHeight * ratioSitRectOfLineHeight / 2;
                if (situationBoard[i][j] != 0) {
                    if (situationBoard[i][j] == 2) {
                        if (currentBoardStatus[i][j] != 2) canvas.drawBitmap(mWhiteRect, x, y, null);
                    }
                    if (situationBoard[i][j] == 1) {
                        if (currentBoardStatus[i][j] != 1) canvas.drawBitmap(mBlackRect, x, y, null);
                    }
                }
            }
        }
    }

    //获取当前步的推荐点
    public Position getCurrentRecommend() {
        Log.i("CheckGameView", "getCurrentRecommend...............");
        if (this.recommendPos == null) {
            return null;
        } else if (currentNormalMoveIndex < 1 || recommendPos.length < currentNormalMoveIndex) {
            return null;
        } else {
            String recommendStr = recommendPos[currentNormalMoveIndex - 1];
            if (recommendStr != null) {
                String recommendFirstStr = recommendStr.split("\\|")[2].split("\\s+")[0];
                Log.i("CheckGameView", "recommendFirstStr=" + recommendFirstStr);
                int Xindex = recommendFirstStr.charAt(0) - 'A';
                int Yindex = recommendFirstStr.charAt(1) - 'A';
                return new Position(Xindex, Yindex);
            } else {
                return null;
            }

        }
    }

    private void drawRecommend(Canvas canvas) {
        Position p = getCurrentRecommend();
        // The recommended stone is shown only while browsing.
        if (p != null && this.playStatus == 1) {
            float x = (startPos + p.x * mLineHeight - ratioPieceOfLineHeight * mLineHeight / 2);
            float y = (startPos + p.y * mLineHeight - ratioPieceOfLineHeight * mLineHeight / 2);
            // At the end of the record the colour comes from the second-to-last move, otherwise
            // from the next move. It also rewrites currentPlaySide on every draw.
            currentPlaySide = getBrowseSideToMove();
            if (currentPlaySide == 1) {
                canvas.drawBitmap(mBlackRecommendPiece, x, y, null);
            } else {
                canvas.drawBitmap(mWhiteRecommendPiece, x, y, null);
            }
        }
    }

    /**
     * Browse mode numbers stones with moveNum, shown or hidden through isDrawChessNum. When
     * numbers are off, the stone of the move just shown gets a dot. Try mode always numbers try
     * stones whose try number lies in 1..currentTryMoveIndex, and record stones stay unnumbered
     * there.
     */
    private void drawPiece(Canvas canvas) {
        Log.i("CheckGameView", "drawPiece...............");
        float pieceX;
        float pieceY;
        float pieceXX;
        float pieceYY;
        for (int i = 0; i < 19; i++) {
            for (int j = 0; j < 19; j++) {
                pieceX = startPos + i * mLineHeight - ratioPieceOfLineHeight * mLineHeight / 2;
                pieceY = startPos + j * mLineHeight - ratioPieceOfLineHeight * mLineHeight / 2;

                pieceXX = startPos + i * mLineHeight;
                pieceYY = startPos + j * mLineHeight;
                if (currentBoardStatus[i][j] != 0) {
                    if (currentBoardStatus[i][j] == 1) {
                        canvas.drawBitmap(mBlackPiece, pieceX, pieceY, null);
                    } else {
                        canvas.drawBitmap(mWhitePiece, pieceX, pieceY, null);
                    }
                    if (playStatus == 1) {

                        if (moveNum[i][j] != 0) {
                            GameUtil.drawTextOnPiece(isDrawChessNum, canvas, mPaint, currentBoardStatus[i][j], moveNum[i][j], pieceXX, pieceYY);
                        }
                        if (moveNum[i][j] == currentNormalMoveIndex && moveArray.size() != 0 && !isDrawChessNum) {
                            drawLastPiece(canvas, new Position(i, j));
                        }

                    } else {
                        if (currentBoardStatus[i][j] != 0 && tryMoveNum[i][j] <= currentTryMoveIndex && tryMoveNum[i][j] != 0) {
                            GameUtil.drawTextOnPiece(true, canvas, mPaint, currentBoardStatus[i][j], tryMoveNum[i][j], pieceXX, pieceYY);
                        }
                    }
                }
            }
        }
    }

    public void drawCircle(Canvas canvas, Position p) {
        // Uses whatever colour and style mPaint currently has; the radius is half a stone.
        canvas.drawCircle(startPos + p.x * mLineHeight, startPos + p.y * mLineHeight, pieceSize / 2, mPaint);
    }

    /**
     * Rounds the tap to the nearest intersection; e.g. with startPos 20 and spacing 20, x = 47
     * gives round(1.35) = 1. Points off the grid are not clamped.
     */
    private Position getValidPoint(int x, int y) {
        int xIndex = (int) Math.round((x - startPos) / mLineHeight);
        int yIndex = (int) Math.round((y - startPos) / mLineHeight);
        Log.i("validX, validY", xIndex + ", " + yIndex);
        return new Position(xIndex, yIndex);
    }

    /**
     * Loads a new record and returns to browse mode with an empty board. recommendPos gets one
     * null slot per move, to be filled by setCurrentRecommendPos.
     */
    public void initGameParam(ArrayList<String> moveArray) {

        this.moveArray = moveArray;
        tryMoveArray.clear();
        for (int i = 0; i < 19; i++) {
            for (int j = 0; j < 19; j++) {
                currentBoardStatus[i][j] = 0;
                moveNum[i][j] = 0;
                tryMoveNum[i][j] = 0;
            }
        }
        this.playStatus = 1;
        this.currentTryMoveIndex = 0;
        this.currentNormalMoveIndex = 0;
        this.currentPlaySide = 0;
        recommendPos = new String[moveArray.size()];

        postInvalidate();

    }

    //后退N步
    public void backSteps(int steps) {
        // Stepping back undoes one move per step: the placed stone is cleared and its listed
        // stones are put back in the other side's colour. The capture sound plays only for single
        // steps, so multi-step jumps stay quiet. The loop stops at index 0.
        SoundPlayUtils.Companion.play(3);
        if (this.playStatus == 1) {
            for (int step = 0; step < steps; step++) {
                if (currentNormalMoveIndex <= 0) break;

                String goBackStepStr = moveArray.get(currentNormalMoveIndex - 1);
                int moveSide = (goBackStepStr.substring(0, 1).equals("B")) ? 1 : 2;
                // The listed stones belong to the side opposite the mover, so the colour is
                // flipped before they are restored.
                moveSide = (moveSide == 1) ? 2 : 1;

                if (goBackStepStr.length() >= 4) {
                    Position movePos = GameUtil.getPositionFromLetter(goBackStepStr.substring(2, 4));
                    currentBoardStatus[movePos.x][movePos.y] = 0;
                }
                if (goBackStepStr.length() > 4) {
                    if (steps == 1) SoundPlayUtils.Companion.play(20);
                    for (Position suicidePos : GameUtil.getPositionsFromLetters(goBackStepStr.substring(5, goBackStepStr.length()))) {
                        currentBoardStatus[suicidePos.x][suicidePos.y] = moveSide;
                        // The restored stones get back their number from the latest earlier move
                        // at that point; the move being undone is skipped because the search
                        // starts below its index.
                        moveNum[suicidePos.x][suicidePos.y] = getLastMoveNumAt(suicidePos, currentNormalMoveIndex - 1);
                    }
                }
                currentNormalMoveIndex--;
            }

        } else {
            for (int step = 0; step < steps; step++) {
                if (currentTryMoveIndex <= 0) break;
                String goBackStepStr = tryMoveArray.get(currentTryMoveIndex - 1);
                int moveSide = (goBackStepStr.substring(0, 1).equals("B")) ? 1 : 2;
                moveSide = (moveSide == 1) ? 2 : 1;

                if (goBackStepStr.length() >= 4) {
                    Position movePos = GameUtil.getPositionFromLetter(goBackStepStr.substring(2, 4));
                    currentBoardStatus[movePos.x][movePos.y] = 0;
                }
                if (goBackStepStr.length() > 4) {
                    if (steps == 1) SoundPlayUtils.Companion.play(20);
                    for (Position suicidePos : GameUtil.getPositionsFromLetters(goBackStepStr.substring(5, goBackStepStr.length()))) {
                        currentBoardStatus[suicidePos.x][suicidePos.y] = moveSide;
                    }
                }
                // Try mode tracks the side itself, so each undone try move hands the turn back.
                this.currentPlaySide = (this.currentPlaySide == 2) ? 1 : 2;
                currentTryMoveIndex--;

            }
        }

        postInvalidate();

    }

    //前进N步
    public void forwardSteps(int steps) {
        SoundPlayUtils.Companion.play(3);
        if (this.playStatus == 1) {
            for (int step = 0; step < steps; step++) {
                if (currentNormalMoveIndex >= moveArray.size()) break;

                String goBackStepStr = moveArray.get(currentNormalMoveIndex);
                int moveSide = (goBackStepStr.substring(0, 1).equals("B")) ? 1 : 2;
                if (goBackStepStr.length() >= 4) {
                    Position movePos = GameUtil.getPositionFromLetter(goBackStepStr.substring(2, 4));
                    currentBoardStatus[movePos.x][movePos.y] = moveSide;
                    moveNum[movePos.x][movePos.y] = currentNormalMoveIndex + 1;
                }
                if (goBackStepStr.length() > 4) {
                    if (steps == 1) SoundPlayUtils.Companion.play(20);
                    for (Position suicidePos : GameUtil.getPositionsFromLetters(goBackStepStr.substring(5, goBackStepStr.length()))) {
                        currentBoardStatus[suicidePos.x][suicidePos.y] = 0;
                    }
                }
                currentNormalMoveIndex++;

            }

        } else {
            for (int step = 0; step < steps; step++) {
                if (currentTryMoveIndex >= tryMoveArray.size()) break;


                String goBackStepStr = tryMoveArray.get(currentTryMoveIndex);
                int moveSide = (goBackStepStr.substring(0, 1).equals("B")) ? 1 : 2;
                if (goBackStepStr.length() >= 4) {
                    Position movePos = GameUtil.getPositionFromLetter(goBackStepStr.substring(2, 4));
                    currentBoardStatus[movePos.x][movePos.y] = moveSide;
                    tryMoveNum[movePos.x][movePos.y] = currentTryMoveIndex + 1;
                }
                if (goBackStepStr.length() > 4) {
                    if (steps == 1) SoundPlayUtils.Companion.play(20);
                    for (Position suicidePos : GameUtil.getPositionsFromLetters(goBackStepStr.substring(5))) {
                        currentBoardStatus[suicidePos.x][suicidePos.y] = 0;
                    }
                }
                this.currentPlaySide = (this.currentPlaySide == 2) ? 1 : 2;
                currentTryMoveIndex++;
            }
        }
        postInvalidate();
    }

    private GameCallBck callBack;

    public void setCallBack(GameCallBck callBack) {
        this.callBack = callBack;
    }

    /**
     * Decodes new stone bitmaps from the given resource IDs for the two colours.
     */
    public void setChessPiecesColor(int iWhite, int iBlack) {
        this.mWhitePiece = BitmapFactory.decodeResource(getResources(), iWhite);
        this.mBlackPiece = BitmapFactory.decodeResource(getResources(), iBlack);
        Log.i("初始化", "setChessPiecesColor");
    }

    //进入试验状态函数
    public void beginTryStatus() {
        this.playStatus = 2;
        this.currentTryMoveIndex = 0;
        tryMoveArray.clear();
        for (int i = 0; i < 19; i++) {
            for (int j = 0; j < 19; j++) {
                tryMoveNum[i][j] = 0;
            }
        }
        // The side to move is chosen by the same rule as in drawRecommend, with shorter records
        // handled at their end.
        currentPlaySide = getBrowseSideToMove();
    }

    /**
     * GameUtil.sideToMove picks the colour from the record and the current browse index.
     */
    private int getBrowseSideToMove() {
        return GameUtil.sideToMove(moveArray, currentNormalMoveIndex);
    }

    /**
     * Searches record moves before index beforeIndex - 1 for the latest that placed a stone at pos
     * and returns its 1-based number, or 0 if none did. E.g. a stone first played at index 6 gives
     * 7.
     */
    private int getLastMoveNumAt(Position pos, int beforeIndex) {
        for (int i = beforeIndex - 1; i >= 0; i--) {
            String moveStr = moveArray.get(i);
            if (moveStr.length() >= 4) {
                Position p = GameUtil.getPositionFromLetter(moveStr.substring(2, 4));
                if (p.x == pos.x && p.y == pos.y) return i + 1;
            }
        }
        return 0;
    }

    /**
     * backSteps must run while playStatus is still 2 so that it rewinds the try moves to the
     * record position; setting browse mode first would rewind the record instead.
     */
    public void endTryStatus() {
        this.backSteps(999999);
        this.playStatus = 1;
        this.currentTryMoveIndex = 0;
        tryMoveArray.clear();
        for (int i = 0; i < 19; i++) {
            for (int j = 0; j < 19; j++) {
                tryMoveNum[i][j] = 0;
            }
        }
    }

    /**
     * The dot is white on a black stone and black otherwise, with a radius of a fifth of the
     * spacing.
     */
    public void drawLastPiece(Canvas canvas, Position pos) {
        float pieceX = startPos + pos.x * mLineHeight;
        float pieceY = startPos + pos.y * mLineHeight;
        if (currentBoardStatus[pos.x][pos.y] == 1) {
            mPaint.setColor(Color.WHITE);
        } else {
            mPaint.setColor(Color.BLACK);
        }
        mPaint.setStyle(Style.FILL);
        canvas.drawCircle(pieceX, pieceY, Math.round(mLineHeight / 5), mPaint);
    }

    /**
     * Joins the record moves shown so far with commas, e.g. two shown moves "a" and "b" give
     * "a,b", and an empty string at the start.
     */
    public String getCurrentNormalStepStr() {
        String currentStepStr = "";
        for (int i = 0; i < this.currentNormalMoveIndex; i++) {
            currentStepStr += this.moveArray.get(i) + ",";
        }
        return (currentStepStr.length() == 0) ? "" : currentStepStr.substring(0, currentStepStr.length() - 1);
    }

    /**
     * Stores the recommendation in the slot of the move just shown, which getCurrentRecommend
     * reads; null or strings shorter than 4 characters are ignored.
     */
    public void setCurrentRecommendPos(String moveStr) {
        if (moveStr == null) return;

        if (moveStr.length() < 4) return;
        recommendPos[this.currentNormalMoveIndex - 1] = moveStr;

    }

}
