/*
 * A Go problem board view. It lays out a 19x19 grid, loads a problem's stones and lettered
 * options, and zooms in when every stone and option falls in one quadrant. It takes the player's
 * moves either as real answers or as exploratory "try" moves. All moves go through
 * Adapter.isThisMovelegal and then through playAStoneOnBoard, which updates the shared
 * currentBoardStatus, move numbers and side to play before redrawing. initGameParam must run after
 * onSizeChanged, because it scales every bitmap from initGridSize, and onDraw relies on those
 * scaled bitmaps. Confirmed answers are reported to the ProblemSelectCallBack as a comma-joined
 * move string.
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
import com.selnorio.peiqiandroid.model.Problem;
import com.selnorio.peiqiandroid.util.SoundPlayUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Board cell values throughout are 0 for empty, 1 for black and 2 for white, indexed [x][y] with x
 * as the column and y as the row, each 0..18.
 */
public class ProblemView extends View {
    /**
     * The init* bitmaps are the unscaled sources; updateBoardField derives the drawn copies from
     * them at the current gridSize.
     */
    private Bitmap initBoard = null;
    private Bitmap initWhitePiece = null;
    private Bitmap initBlackPiece = null;
    private Bitmap initIllegalMoveMark = null;
    private Bitmap initHintBlackPiece = null;
    private Bitmap initHintWhitePiece = null;
    /**
     * Scaled copies actually drawn; they stay null until updateBoardField runs, so stones cannot
     * be drawn before a problem is loaded.
     */
    private Bitmap board = null;
    private Bitmap whitePiece = null;
    private Bitmap blackPiece = null;
    private Bitmap illegalMoveMark = null;

    /**
     * Scaled hint stones drawn by drawHint in the colour of the side to play.
     */
    private Bitmap hintBlackPiece = null;
    private Bitmap hintWhitePiece = null;
    /**
     * One Paint is shared by every draw method, which set their own colour, stroke and text size
     * before use; drawMark resets the colour to black afterwards.
     */
    private Paint mPaint;
    /**
     * Receives the selected point in helper mode and the answer string after a confirmed move; it
     * must be set before touches arrive, because it is dereferenced without a null check.
     */
    private ProblemSelectCallBack callBack;
    /**
     * Confirmed moves in play order, as strings built by GameUtil.moveChangeType. moveArray holds
     * the answer moves and tryMoveArray holds the exploratory line, which may extend beyond
     * currentTryMoveIndex after stepping back.
     */
    public ArrayList<java.lang.String> moveArray;
    public ArrayList<java.lang.String> tryMoveArray;
    /**
     * The 1-based move number placed at each point, for example 3 for the third move; 0 means the
     * point has no numbered move. tryMoveNum does the same for try moves.
     */
    public int[][] moveNum;
    public int[][] tryMoveNum;
    /**
     * Side the user plays and side whose turn it is, both using the 1/2 colour codes; 0 means
     * unset, and in play mode the board then ignores touches.
     */
    public int mySide;
    public int currentPlaySide;
    /**
     * The live position, which both real and try moves modify directly.
     */
    public int[][] currentBoardStatus;
    /**
     * Suggested points drawn as translucent stones; any played or hinted stone clears them.
     */
    public ArrayList<Position> hintPos;
    /**
     * Problem option points; drawMark labels them 'A', 'B', ... in list order.
     */
    public ArrayList<Position> optionMark;
    // 1: 落子, 2: 试下
    public int playStatus;
    /**
     * Number of try moves currently applied, in 0..tryMoveArray.size(); back and forward stepping
     * move it without discarding the moves.
     */
    public int currentTryMoveIndex;
    // 当前暂时停留的坐标点
    public Position currentStayPos;
    // 是否显示坐标
    public boolean isHelperCoord;
    // 游戏助手切棋功能是否开启
    public boolean isHelperPlay;
    /**
     * Pixel distance between adjacent lines; initGridSize is the unzoomed value, and gridSize
     * becomes about 1.695 times larger when a quadrant is zoomed.
     */
    public float gridSize;
    /**
     * Set by onSizeChanged as width/20, so 19 lines plus a half cell of label margin on each side
     * fill the view.
     */
    public float initGridSize;
    /**
     * Pixel shift applied to every line, stone and label so a zoomed quadrant lands inside the
     * view; the board image uses its own offsets because it is scaled differently.
     */
    private int mPanelWidth ;//棋盘宽度
    public int offsetX; //x轴偏移
    public int offsetY; //y轴偏移
    /**
     * Offsets for the background bitmap alone, computed from initGridSize rather than the zoomed
     * gridSize.
     */
    public int offsetBoradX; //棋盘图片x轴偏移
    public int offsetBoradY; //棋盘图片y轴偏移

    /**
     * Code construction chains into the three-argument constructor with no attributes and default
     * style 0.
     */
    public ProblemView(Context context) {
        this(context, null);
    }

    public ProblemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All board arrays are fixed at 19x19, and the view starts in play mode with no side set.
     * Until initGameParam runs, touches in play mode are therefore ignored.
     */
    public ProblemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //棋子
        currentBoardStatus = new int[19][19];
        // An empty move list and all-zero number arrays mean a fresh board; initGameParam clears
        // them again for each problem.
        moveArray = new ArrayList<>();
        moveNum = new int[19][19];
        tryMoveArray = new ArrayList<>();
        tryMoveNum = new int[19][19];
        playStatus = 1;//默认状态是落子
        currentTryMoveIndex = 0;
        mySide = 0;
        currentPlaySide = 0;
        //初始化画笔
        mPaint = new Paint();
        // Text is centred horizontally so each label can be drawn at the x of its grid line.
        mPaint.setColor(0xFF000000);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(24);
        mPaint.setTextAlign(Paint.Align.CENTER);
        //初始化默认颜色
        initBoard = BitmapFactory.decodeResource(getResources(), R.drawable.problem_chess_board_bg_1);
        // Default piece, hint and illegal-move images; setChessPiecesColor can later replace the
        // board and piece sources.
        initWhitePiece = BitmapFactory.decodeResource(getResources(), R.drawable.white_chess_pieces_1);
        initBlackPiece = BitmapFactory.decodeResource(getResources(), R.drawable.black_chess_pieces_1);
        initIllegalMoveMark = BitmapFactory.decodeResource(getResources(), R.drawable.illeagal_move_mark);
        initHintBlackPiece = BitmapFactory.decodeResource(getResources(), R.drawable.black_recommend_chess_pieces_1);
        initHintWhitePiece = BitmapFactory.decodeResource(getResources(), R.drawable.white_recommend_chess_pieces_1);
        currentStayPos = null;
        hintPos = new ArrayList<>();
        //默认显示坐标
        isHelperCoord = true;
        //游戏助手切棋功能默认情况下是不开启
        isHelperPlay = false;
        optionMark = new ArrayList<>();
        Log.i("初始化", "初始化ProblemView构造");
    }

    /**
     * The view is forced square. A side reported as UNSPECIFIED is ignored in favour of the other,
     * so a vertical scroll parent with a 1080-wide spec yields 1080x1080 instead of min(1080, 0).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // With both sides constrained, the smaller one wins: a 1080x1600 spec gives 1080.
        int minimum = Math.min(widthSize, heightSize);
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            minimum = heightSize;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            minimum = widthSize;
        }
        //强制改为正方形
        setMeasuredDimension(minimum, minimum);
        Log.i("ProblemView", "onMeasure widthSize =" + widthSize + ": heightSize = " + heightSize);

    }

    /**
     * Recomputes the cell size from the final width: a width of 1080 gives round(54.0), so
     * initGridSize is 54. Only gridSize is reset here; offsets and scaled bitmaps are left as they
     * are until the next updateBoardField.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPanelWidth = w;
        // Math.round on a float returns an int, so both sizes hold whole pixels.
        initGridSize = Math.round(mPanelWidth / 20f);
        gridSize = initGridSize;
    }

    /**
     * The board acts on the finger lifting rather than on the finger landing.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true for DOWN is what makes Android deliver the matching UP to this view.
            case MotionEvent.ACTION_DOWN:
                return true;
            // In play mode a touch is accepted only when both sides are set and it is the user's
            // turn; try mode accepts taps for either colour.
            case MotionEvent.ACTION_UP:
                //落子状态下不轮到己方时不响应
                if ((mySide == 0 || currentPlaySide == 0 || mySide != currentPlaySide) && playStatus == 1) {
                    return false;
                }
                // Taps beyond the outer lines map to -1 or 19 and are dropped by the range check
                // below.
                Position p = getValidPoint((int) event.getX(), (int) event.getY());
                if (p.x >= 0 && p.x <= 18 && p.y >= 0 && p.y <= 18) {
                    //play
                    if (playStatus == 1) {
                        this.currentStayPos = p;
                        // In helper mode a tap only selects the point and draws crosshairs and a
                        // preview; surePlay, called later, places the stone. Otherwise the move is
                        // placed at once.
                        if(isHelperPlay) {
                            postInvalidate();
                            callBack.onBoardSelect(this.currentStayPos);
                        } else {
                            surePlay();
                        }
                    } else if (playStatus == 2) {
                        //试下
                        java.util.ArrayList<Position> listPosition = new java.util.ArrayList<>();
                        // listPosition is always empty when this line logs, because it is filled
                        // only by the legality check below.
                        Log.i("ProblemView", "TRY_PLAY onTouchEvent TRY_PLAY 有效的坐标点是 p =" + p + ": x = " + p.x + ": y = " + p.y
                                + " currentPlaySide =  " + currentPlaySide + "试下落子序列 tryMoveArray = " + tryMoveArray.size()
                                + "死子 deadPoints =" + listPosition.size());

                        // Legality is judged only against the try moves applied so far, so moves
                        // beyond currentTryMoveIndex, which the user has stepped back from, do not
                        // count.
                        if (currentPlaySide != 0) {
                            // The sublist is copied, so later truncation of tryMoveArray cannot
                            // change the list passed to the check.
                            ArrayList<String> tryMoves = new ArrayList<>(
                                    tryMoveArray.subList(0, currentTryMoveIndex));
                            // An illegal tap is consumed without placing a stone. The code treats
                            // any positions added to listPosition as stones captured by the move.
                            if (!Adapter.isThisMovelegal(currentBoardStatus, currentPlaySide, p, tryMoves, listPosition)) {
                                return true;
                            }
                            //落子合法
                            SoundPlayUtils.Companion.play(3);
                            //has captured a stone
                            if (listPosition.size() > 0) {
                                SoundPlayUtils.Companion.play(20);
                            }
                            // Sound 3 plays for every placed stone and sound 20 also plays when
                            // the move captures.
                            playAStoneOnBoard(p,currentPlaySide,listPosition,playStatus);
                        }
                    }
                }
            // A successful UP has no break and falls through to default, so super.onTouchEvent
            // decides the final return value.
            default:
                break;
        }
        // Only moves, ACTION_UP and the default path reach this line; ACTION_DOWN and rejected UPs
        // return earlier.
        return super.onTouchEvent(event);
    }
    /**
     * Places the stone at currentStayPos as a real answer move if it is legal and the user's turn,
     * then clears the selection, hints and option marks and sends the new answer string to the
     * callback. An illegal point, or a call out of turn, leaves everything unchanged and sends no
     * callback.
     */
    public void surePlay() {
        java.util.ArrayList<Position> listPosition = new java.util.ArrayList<>();
        // With nothing selected, the callback still fires, with null, so callers can tell that no
        // move was made.
        if(this.currentStayPos == null) {
            callBack.onStonePlayed(null);
            return;
        }
        Log.i("GameView", "onTouchEvent 有效的坐标点是 =" + this.currentStayPos.x + ", " + this.currentStayPos.y
                + " userGame =  " + currentPlaySide + "落子序列 moveArray = " + moveArray.size()
                + "死子 deadPoints =" + listPosition.size());
        // Same turn rule as onTouchEvent's play mode: both sides set and equal.
        if (mySide != 0 && currentPlaySide != 0 && mySide == currentPlaySide) {
            if (Adapter.isThisMovelegal(currentBoardStatus, currentPlaySide, this.currentStayPos, moveArray,
                    listPosition)) {
                //落子合法
                playAStoneOnBoard(this.currentStayPos,currentPlaySide,listPosition,playStatus);
                SoundPlayUtils.Companion.play(3);
                //has captured a stone
                if (listPosition.size() > 0) {
                    SoundPlayUtils.Companion.play(20);
                }
                // The selection is cleared only after a successful move, so an illegal choice
                // stays on screen with the illegal mark for adjustment.
                this.currentStayPos = null;
                //提示坐标点
                this.hintPos = new ArrayList<>();
                this.optionMark = new ArrayList<>();
                // Answer marks are cleared before reporting, so the next onDraw shows only stones.
                callBack.onStonePlayed(getAnswerStringFromMoveArray());

                Log.i("GameView", "onTouchEvent 当前死子数 deadPoints =" + listPosition.size());
            }

        }
    }
    /**
     * Joins the first four characters of each recorded answer move with commas. For example, moves
     * "abcdXY" and "efgh" give "abcd,efgh", and no moves give "". Each stored move must have at
     * least four characters.
     */
    public String getAnswerStringFromMoveArray() {
        String answerString = "";
        // String concatenation in a loop is quadratic, but a problem holds few moves.
        Iterator itF = moveArray.iterator();
        while (itF.hasNext()) {
            answerString = answerString + ((String) itF.next()).substring(0, 4) + ",";
        }
        // Strips the trailing comma added after the last move.
        if (answerString.length() == 0) {
            return "";
        } else {
            return answerString.substring(0, answerString.length() - 1);
        }
    }
    /**
     * 下子，并返回落子字符串
     * @param p 坐标点
     * @param side 落子方颜色
     * @param listPosition 被提的死子
     * @param status 落子还是试下
     * @return 落子字符串
     */
    public String playAStoneOnBoard(Position p,int side, ArrayList<Position> listPosition, int status) {
        Log.i("ProblemView", "开始落子:" + p.x + " " + p.y + " " + side + " " + listPosition.size()+ " "+status);
        // The encoded move string embeds the side, the point and the captured stones; backTryStep
        // and forwardTryStep later decode it from this form.
        String moveString = GameUtil.moveChangeType(p, side, listPosition);
        // Status 1 records an answer move; any other status records a try move.
        if (status == 1) {
            moveArray.add(moveString);
            // Numbering is 1-based: the first move gets 1, because size() is read after add().
            moveNum[p.x][p.y] = moveArray.size();
        } else {
            //截掉之后的有效Move
            removeTryStepsFromIndex(currentTryMoveIndex);
            // Placing a try move after stepping back first discards the abandoned branch. With 5
            // try moves and index 3, moves 4 and 5 are removed, the new move becomes number 4 and
            // the index becomes 4.
            tryMoveArray.add(moveString);
            tryMoveNum[p.x][p.y] = tryMoveArray.size();
            currentTryMoveIndex++;
        }
        // The stone is written before captures are cleared; captured points never include the
        // placed point.
        currentBoardStatus[p.x][p.y] = side;
        //移除死棋
        if (listPosition.size() > 0) {
            // Captured stones become empty; their numbers in moveNum and tryMoveNum are left as
            // they are and are hidden because drawPiece numbers only occupied points.
            for (int i = 0; i < listPosition.size(); i++) {
                Position p2 = listPosition.get(i);
                currentBoardStatus[p2.x][p2.y] = 0;
            }
        }
        //交换权限
        currentPlaySide = side == 2 ? 1 : 2;
        // postInvalidate is used so this can be called from any thread; the redraw happens on the
        // UI thread.
        postInvalidate();
        return moveString;
    }

    /**
     * 落子到棋盘上
     * @param position    坐标点
     * @param side    己方颜色
     * @param status 模拟落子还是落子
     * @return 是否成功落子
     */
    public boolean playAStoneOnBoard(Position position, int side, int status) {
        // Validates and places a stone for the given side, used for programmatic moves. It returns
        // false for a null position or an illegal move, and true otherwise, including when side is
        // 0 and nothing is placed.
        if(position == null) {
            return false;
        }
        Log.i("ProblemView", "开始落子:" + position.x + " " + position.y + " " + side);
        java.util.ArrayList<Position> listPosition = new java.util.ArrayList<>();
        // Hints are cleared even when the move then turns out to be illegal.
        hintPos.clear();
        if (side != 0) {
            // Legality is always checked against the answer moves, even when status asks for a try
            // move.
            if (Adapter.isThisMovelegal(currentBoardStatus, side, position, moveArray, listPosition)) {
                //落子合法
                SoundPlayUtils.Companion.play(3);
                //has captured a stone
                if (listPosition.size() > 0) {
                    SoundPlayUtils.Companion.play(20);
                }

                // The four-argument overload does the board update, numbering and turn switch.
                playAStoneOnBoard(position,side,listPosition,status);
            } else {
                //落子不合法
                Log.i("ProblemView", "无法落子");
                return false;
            }
        }
        return true;
    }

    /**
     * 从Index之后的TryStep都删掉
     * @param index 保留的试下步数
     */
    private void removeTryStepsFromIndex(int index) {
        // The index is expected to be at most the list size; otherwise the error is only logged.
        if (index > tryMoveArray.size()) {
            Log.e("ProblemView", "currentTryMoveIndex ERROR");
        }
        // Pops from the end until exactly index moves remain, so step numbers 1..index are kept.
        while (index != tryMoveArray.size()) {
            tryMoveArray.remove(tryMoveArray.size() - 1);
        }

        // Any point numbered above the kept range held a discarded stone, so both its number and
        // its stone are cleared.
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
     * Layers are painted back to front: board, selection crosshairs, stones, option letters, hints
     * and, on top, the previewed stone.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBoard(canvas);
        drawCurrentStayLine(canvas);
        drawPiece(canvas);
        drawMark(canvas);
        drawHint(canvas);
        drawCurrentStayMark(canvas);
    }

    /**
     * 绘制当前停留的坐标线
     * @param canvas 画布
     */
    private void drawCurrentStayLine(Canvas canvas) {
        // Draws a white horizontal and vertical line through the selected point, spanning from the
        // first to the nineteenth line.
        if(this.currentStayPos != null) {
            Position p = this.currentStayPos;
            mPaint.setColor(getResources().getColor(R.color.c_fff));
            mPaint.setStrokeWidth(3);
            // Line k sits at gridSize*(k+1)+offset, so row 0 is one cell in from the edge, leaving
            // room for labels.
            canvas.drawLine( gridSize+ offsetX, gridSize * (p.y + 1) + offsetY, gridSize * 19 + offsetX, gridSize * (p.y + 1) + offsetY,
                    mPaint);
            canvas.drawLine(gridSize * (p.x + 1) + offsetX, gridSize + offsetY, gridSize * (p.x + 1) + offsetX, gridSize * 19 + offsetY,
                    mPaint);
        }
    }
    /**
     * 绘制当前模拟停留的点
     * @param canvas 画布
     */
    private void drawCurrentStayMark(Canvas canvas) {
        // Previews the selected point as a stone of the side to play if the move is legal, or as
        // the illegal mark if not. Legality is recomputed on every draw against the answer moves.
        if(this.currentStayPos != null) {
            Log.i("drawCurrentStayMark","绘制暂时停留的坐标点");
            Position p = this.currentStayPos;
            // A stone bitmap is gridSize wide and its top-left corner sits half a cell before the
            // line. With gridSize 54 and x=3, the line is at 216 and the stone spans 189..243,
            // centred on the line.
            float x = p.x * gridSize + gridSize * 0.5f + offsetX;
            float y = p.y * gridSize+ gridSize * 0.5f + offsetY;
            java.util.ArrayList<Position> listPosition = new java.util.ArrayList<>();
            if (Adapter.isThisMovelegal(currentBoardStatus, currentPlaySide, this.currentStayPos, moveArray,
                    listPosition)) {
                if (currentPlaySide == 2) {
                    canvas.drawBitmap(whitePiece, x, y, null);
                } else if (currentPlaySide == 1) {
                    canvas.drawBitmap(blackPiece, x, y, null);
                }

            } else {
                // An illegal point shows the mark instead of a stone.
                canvas.drawBitmap(illegalMoveMark, x, y, null);
            }
        }


    }

    /**
     * 绘制棋盘
     * @param canvas 画布
     */
    private void drawBoard(Canvas canvas) {
        // Draws the background, 19 black lines each way, optional labels (1..19 on the left and
        // right, letters from 'A' on the top and bottom) and nine star points at intersections 3,
        // 9 and 15 on each axis. The background is drawn first so every later layer covers it.
        if(board != null) {
            canvas.drawBitmap(board, offsetBoradX, offsetBoradY,null);
        }
        //绘制横向线条
        this.mPaint.setColor(0xFF000000);
        // Lines are 2px wide, narrower than the 3px selection crosshairs.
        this.mPaint.setStrokeWidth(2);
        for (int i = 0; i < 19; i++) {
            //两点确定一条直线
            float startX = gridSize+ offsetX;
            float startY =  gridSize * (i + 1) + offsetY;
            float endX = gridSize * 19 + offsetX;
            float endY = gridSize * (i + 1) + offsetY;
            canvas.drawLine(startX, startY, endX, endY, this.mPaint);
        }

        //绘制纵向线条
        for (int i = 0; i < 19; i++) {
            // Vertical lines mirror the horizontal ones: the x of line i is gridSize*(i+1), and
            // they run from row 0 to row 18.
            float startX =  gridSize * (i + 1) + offsetX;
            float startY =  gridSize+ offsetY;
            float endX =  gridSize * (i + 1) + offsetX;
            float endY = gridSize * 19 + offsetY;
            canvas.drawLine(startX, startY, endX, endY, this.mPaint);
        }
        //绘制坐标字母
        this.mPaint.setTextSize((int) (gridSize * 0.45)>32? 32 :(int) (gridSize * 0.45) );
        // Label size is 0.45 of a cell, capped at 32: gridSize 54 gives (int)24.3, which is 24.
        this.mPaint.setStyle(Paint.Style.FILL);
        // Font metrics are read after the size change, so the centring below matches the new size.
        Paint.FontMetricsInt fontMetricsInt = this.mPaint.getFontMetricsInt();
        // Subtracting (ascent+descent)/2 from the baseline puts the middle of the glyphs on the
        // target y; ascent is negative, so this moves the baseline down.
        if(isHelperCoord) {
            //绘制坐标数值
            for (int i = 0; i < 19; i++) {
                //Y轴坐标取线位置并垂直居中
                float textCenterTopVerticalY = gridSize * (i + 1) - ((fontMetricsInt.ascent + fontMetricsInt.descent) / 2f) + offsetY;
                // Numbers sit in the half-cell margins, at x = 0.5 and 19.5 cells.
                float textCenterLeftVerticalX = gridSize * 0.5f + offsetX;
                //左侧垂直居中的数字
                canvas.drawText(String.format("%S", i + 1), textCenterLeftVerticalX, textCenterTopVerticalY, this.mPaint);
                // The right-hand numbers reuse the same y as the left-hand ones.
                float textCenterRightVerticalX = gridSize * 19.5f + offsetX;
                //右侧垂直居中的数字
                canvas.drawText(String.format("%S", i + 1), textCenterRightVerticalX, textCenterTopVerticalY, this.mPaint);
            }
            //绘制坐标文字
            for (int i = 0; i <19; i++) {
                //上方字母的位置
                float textCenterLeftVerticalY = gridSize / 2f - ((fontMetricsInt.ascent + fontMetricsInt.descent) / 2f) + offsetY;
                // Letters sit over each vertical line, in the top and bottom margins.
                float textCenterLeftVerticalX =  gridSize * (1 + i) + offsetX;
                // Column letters run consecutively from 'A' (code 65) for column 0 through 18 more
                // characters.
                String c1 = String.valueOf((char) (65 + i));
                canvas.drawText(c1, textCenterLeftVerticalX, textCenterLeftVerticalY, this.mPaint);
                // Bottom letters are centred at 19.5 cells, the same margin as the right-hand
                // numbers.
                float textCenterRightVerticalY = gridSize * 19.5f  - ((fontMetricsInt.ascent + fontMetricsInt.descent) / 2f) + offsetY;
                float textCenterRightVerticalX = gridSize * (1 + i) + offsetX;
                //下方字母的位置
                canvas.drawText(c1, textCenterRightVerticalX, textCenterRightVerticalY, this.mPaint);
            }
        }
        //绘制星
        float radius = (int)(gridSize * 0.1);
        //1
        canvas.drawCircle(gridSize + gridSize * 3 + offsetX, gridSize + gridSize * 3 + offsetY, radius, this.mPaint);
        //2
        canvas.drawCircle(gridSize + gridSize * 3 + offsetX, gridSize + gridSize * 9 + offsetY, radius, this.mPaint);
        //3
        canvas.drawCircle(gridSize + gridSize * 3 + offsetX, gridSize + gridSize * 15 + offsetY, radius, this.mPaint);
        //4
        canvas.drawCircle(gridSize + gridSize * 9 + offsetX, gridSize + gridSize * 3 + offsetY, radius, this.mPaint);
        //5
        canvas.drawCircle(gridSize + gridSize * 9 + offsetX, gridSize + gridSize * 9 + offsetY, radius, this.mPaint);
        //6
        canvas.drawCircle(gridSize + gridSize * 9 + offsetX, gridSize + gridSize * 15 + offsetY, radius, this.mPaint);
        //7
        canvas.drawCircle(gridSize + gridSize * 15 + offsetX, gridSize + gridSize * 3 + offsetY, radius, this.mPaint);
        //8
        canvas.drawCircle(gridSize + gridSize * 15 + offsetX, gridSize + gridSize * 9 + offsetY, radius, this.mPaint);
        //9
        canvas.drawCircle(gridSize + gridSize * 15 + offsetX, gridSize + gridSize * 15 + offsetY, radius, this.mPaint);
    }


    /**
     * 绘制当前的已有棋子
     *
     * @param canvas 画布
     */
    private void drawPiece(Canvas canvas) {
        // Draws every occupied point, then its move number. Real move numbers are drawn in play
        // mode; in try mode, only try steps already applied are numbered.
        Log.i("ProblemView", "drawPiece...............");
        for (int i = 0; i < 19; i++) {
            for (int j = 0; j < 19; j++) {
                //棋子图片左上角位置
                float x = i * gridSize + gridSize * 0.5f + offsetX;
                // The top-left corner is half a cell before the line, as in drawCurrentStayMark.
                float y = j * gridSize + gridSize * 0.5f + offsetY;
                //绘制棋子文字
                float tx = gridSize + i * gridSize + offsetX;
                // (tx, ty) is the exact intersection, used to centre the number text.
                float ty = gridSize + j * gridSize + offsetY;
                // Only 1 is drawn black; any other non-zero value is drawn white.
                if (currentBoardStatus[i][j] != 0) {
                    if (currentBoardStatus[i][j] == 1) {
                        canvas.drawBitmap(blackPiece, x, y, null);
                    } else {
                        canvas.drawBitmap(whitePiece, x, y, null);
                    }
                    // A moveNum of 0 marks a stone from the initial position, which gets no
                    // number.
                    if (playStatus == 1) {
                        if (moveNum[i][j] != 0) {
                            GameUtil.drawTextOnPiece(true,canvas, mPaint, currentBoardStatus[i][j],moveNum[i][j],tx,ty,gridSize);
                        }
                    } else {
                        if (currentBoardStatus[i][j] != 0) {
                            // Steps past currentTryMoveIndex may keep a stale number after
                            // backTryStep; the <= check keeps those from being drawn.
                            if (tryMoveNum[i][j] <= currentTryMoveIndex && tryMoveNum[i][j] != 0) {
                                GameUtil.drawTextOnPiece(true,canvas, mPaint, currentBoardStatus[i][j],tryMoveNum[i][j],tx,ty,gridSize);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 绘制提示的点
     * @param canvas 画布
     */
    private void drawHint(Canvas canvas) {
        // Hints are drawn as black stones only when black is to play; any other value draws white
        // hints.
        for (Position p : hintPos) {
            float x = p.x * gridSize + gridSize * 0.5f + offsetX;
            float y = p.y * gridSize + gridSize * 0.5f+ offsetY;
            if(currentPlaySide == 1) {
                canvas.drawBitmap(hintBlackPiece, x, y, null);
            }else {
                canvas.drawBitmap(hintWhitePiece, x, y, null);
            }

        }
    }

    /**
     * Letters each option point with 'A', 'B', ... in optionMark order, in blue at full cell size,
     * centred on the intersection. The shared paint's colour is then restored to black for later
     * draws.
     */
    private void drawMark(Canvas canvas) {
        mPaint.setColor(0xFF0000FF);
        mPaint.setTextSize((int)gridSize);
        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        for (int i = 0; i < optionMark.size(); i++) {
            float tx = optionMark.get(i).x  * gridSize+gridSize+ offsetX;
            float ty = optionMark.get(i).y * gridSize+gridSize - ((fontMetricsInt.ascent + fontMetricsInt.descent) / 2f) + offsetY;
            canvas.drawText("" + ((char) (65 + i)), tx, ty, mPaint);
        }
        mPaint.setColor(0xFF000000);
    }
    /**
     * Replaces any previous hints with this single point, plays the placing sound and redraws.
     */
    public void setHintPos(Position position) {
        SoundPlayUtils.Companion.play(3);
        this.hintPos.clear();
        this.hintPos.add(position);
        postInvalidate();
    }

    /**
     * 获取触摸的有效点
     * @param x 触摸x坐标
     * @param y 触摸y坐标
     * @return 最近的交叉点
     */
    private Position getValidPoint(int x, int y) {
        // Maps a touch to the nearest intersection by reversing line = gridSize*(k+1)+offset. With
        // gridSize 54 and offset 0, x=240 gives round(3.44), so the column is 3.
        int validX = Math.round((x - offsetX - gridSize) / gridSize);

        // The same mapping is applied to rows, so the result can be negative or above 18 for
        // touches outside the grid.
        int validY = Math.round((y - offsetY -gridSize) / gridSize);
        Log.i("validX, validY", gridSize + ", " + offsetX + ", " + offsetY + ", " + x + ", " + y+ ", " + validX + ", " + validY);
        return new Position(validX, validY);
    }

    /**
     * 初始化参数并且开始绘制
     *
     * @param problem Problem
     */
    public void initGameParam(Problem problem) {
        // Resets all board state for a new problem, places the initial stones and option marks,
        // and picks the zoom. The player takes the colour named by the first letter of the right
        // answer, and must always start in play mode.
        Log.i("Problem View", "initGameParam...");
        // getInitStatus is split on '|': the first part lists black points and the second lists
        // white points, each separated by spaces.
        String []initialStatus = problem.getInitStatus().split("\\|");
        // A short status is only logged; later steps treat a missing white part as no white
        // stones.
        if (initialStatus.length < 2) {
            Log.i( "Problem View","题目信息错误");
        }

        //找到布局紧凑的地方,决定放大倍数,和确定偏移
        boolean isTopLeft= false,isTopRight = false,isBottomLeft = false,isBottomRight = false;

        //初始化状态置0
        for (int i = 0; i < 19; i++) {
            // All three grids are zeroed before stones are placed, so nothing from the previous
            // problem survives.
            for (int j = 0; j < 19; j++) {
                currentBoardStatus[i][j] = 0;
                moveNum[i][j] = 0;
                tryMoveNum[i][j] = 0;
            }
        }

        // Each stone sets a quadrant flag; a point is "top" when x<10 and "left" when y<10, so
        // index 9 belongs to the first half.
        String []blacks = initialStatus[0].split(" ");
        for( String black: blacks) {
            Position blackP = GameUtil.getPositionFromLetter(black);
            currentBoardStatus[blackP.x][blackP.y] = 1;
            if(blackP.x<10 && blackP.y< 10) {
                isTopLeft = true;
            }
            if(blackP.x<10 && blackP.y>=10) {
                isTopRight = true;
            }
            if(blackP.x>=10 && blackP.y< 10) {
                isBottomLeft = true;
            }
            if(blackP.x>=10 && blackP.y>= 10) {
                isBottomRight = true;
            }
        }
        // Guards against a missing white section, so a black-only problem loads.
        String []whites = initialStatus.length > 1 ? initialStatus[1].split(" ") : new String[0];
        for( String white: whites) {
            Position whiteP = GameUtil.getPositionFromLetter(white);
            currentBoardStatus[whiteP.x][whiteP.y] = 2;
            if(whiteP.x<10 && whiteP.y< 10) {
                isTopLeft = true;
            }
            if(whiteP.x<10 && whiteP.y>=10) {
                isTopRight = true;
            }
            if(whiteP.x>=10 && whiteP.y< 10) {
                isBottomLeft = true;
            }
            if(whiteP.x>=10 && whiteP.y>= 10) {
                isBottomRight = true;
            }
        }
        // Options also count toward the zoom flags, so an answer choice is never zoomed out of
        // view.
        optionMark.clear();
        if (problem.getMark() != null && problem.getMark().length() != 0) {
            // Options are comma-separated, and each one is split on '|'; only the second field
            // holds the point.
            String[] options = problem.getMark().split(",");
            for(String buf: options) {
                String[] buf1 = buf.split("\\|");
                //只取选项部分
                Position optionPostion = GameUtil.getPositionFromLetter(buf1[1]);
                optionMark.add(optionPostion);
                if(optionPostion.x<10 && optionPostion.y< 10) {
                    isTopLeft = true;
                }
                if(optionPostion.x<10 && optionPostion.y>=10) {
                    isTopRight = true;
                }
                if(optionPostion.x>=10 && optionPostion.y< 10) {
                    isBottomLeft = true;
                }
                if(optionPostion.x>=10 && optionPostion.y>= 10) {
                    isBottomRight = true;
                }
            }
        }
        //根据位置进行放大并确定偏移
        updateBoardField(isTopLeft,isTopRight,isBottomLeft,isBottomRight);
        // Both move lists are emptied; the number grids were already zeroed above.
        moveArray.clear();
        tryMoveArray.clear();
        //初始化提示
        hintPos.clear();
        // Only the first character of the right answer is read: "B" makes the user black; any
        // other value makes the user white, who also moves first.
        String rightAnswer = problem.getRightAnswer().substring(0, 1);
        int userGame = rightAnswer.equals("B") ? 1 : rightAnswer.equals("W") ? 2 : 0;
        //以答案的黑白作为玩家的黑白,否则执白
        if( userGame == 1) {
            mySide = 1;
            currentPlaySide = 1;
        } else {
            mySide = 2;
            currentPlaySide = 2;
        }
        // The view always returns to play mode with no try moves and no selection.
        playStatus = 1;
        currentTryMoveIndex = 0;
        this.currentStayPos = null;
        postInvalidate();
    }

    /**
     * 根据位置进行放大和确定偏移
     */
    private void updateBoardField(boolean isTopLeft,boolean isTopRight,boolean isBottomLeft,boolean isBottomRight) {
        // Zooms in only when exactly one quadrant flag is set; any mix, or no stones at all, shows
        // the full board. The selection is made by the if chain below, where a single flag sets
        // keys 1 to 4 and everything else falls back to 0.
        Log.i("updateBoardField", isTopLeft +" "+ isTopRight + " "+isBottomLeft + " "+isBottomRight+" "+gridSize);
        //根据flag决定放大倍数,和确定偏移: 0 全盘, 1 左上, 2 右上, 3 左下, 4 右下
        int key;
        if(isTopLeft && !isTopRight && !isBottomLeft && !isBottomRight) {
            key = 1;
        } else {
            key = 0;
        }
        if(!isTopLeft && isTopRight && !isBottomLeft && !isBottomRight) {
            key = 2;
        }
        if(!isTopLeft && !isTopRight && isBottomLeft && !isBottomRight) {
            key = 3;
        }
        if(!isTopLeft && !isTopRight && !isBottomLeft && isBottomRight) {
            key = 4;
        }
        // Key 1 needs no offset because it zooms into the corner at the origin; the other keys
        // shift by about 8.2 zoomed cells.
        switch (key) {
            case 0:
                this.offsetX = 0;
                this.offsetY = 0;
                this.offsetBoradX = 0;
                this.offsetBoradY = 0;
                gridSize = initGridSize;
                break;
            case 1:
                // With initGridSize 54, the zoomed cell is round(91.53), which is 92.
                this.gridSize = Math.round(initGridSize * 1.695f);
                this.offsetX = 0;
                this.offsetY = 0;
                this.offsetBoradX = 0;
                this.offsetBoradY = 0;
                break;
            case 2:
                this.gridSize = Math.round(initGridSize * 1.695f);
                this.offsetX = 0;
                this.offsetY = (int) (-gridSize * 8.2f)-5;
                this.offsetBoradX = 0;
                // The background shifts by two unzoomed cells: (int)(-108)-5 gives -113 for
                // initGridSize 54.
                this.offsetBoradY = (int) (-initGridSize * 2f)-5;
                break;
            case 3:
                this.gridSize = Math.round(initGridSize * 1.695f);
                this.offsetX = (int) (-gridSize * 8.2f)-5;
                this.offsetY = 0;
                this.offsetBoradX = (int) (-initGridSize * 2f)-5;
                this.offsetBoradY = 0;
                break;
            case 4:
                this.gridSize = Math.round(initGridSize * 1.695f);
                this.offsetX = (int) (-gridSize * 8.2f)-5;
                this.offsetY = (int) (-gridSize * 8.2f)-5;
                this.offsetBoradX = (int) (-initGridSize * 2f)-5;
                this.offsetBoradY = (int) (-initGridSize * 2f)-5;
                break;

            default:
                break;
        }
        // When zoomed, the background is enlarged to only 1.1 times the full size (1188px for
        // initGridSize 54), not the full 1.695. Unzoomed, it is 20 cells minus 2px (1078px).
        if(gridSize /initGridSize >1.1f) {
            this.board = Bitmap.createScaledBitmap(initBoard, (int) (initGridSize * 20 * 1.1f), (int) (initGridSize * 20 * 1.1f), false);
        } else {
            this.board = Bitmap.createScaledBitmap(initBoard, (int) (gridSize * 20) -2, (int) (gridSize * 20)-2, false);
        }
        // Stones, marks and hints are rescaled to one zoomed cell so they match the line spacing.
        this.whitePiece = Bitmap.createScaledBitmap(initWhitePiece, Math.round(gridSize), Math.round(gridSize), false);
        this.blackPiece = Bitmap.createScaledBitmap(initBlackPiece, Math.round(gridSize), Math.round(gridSize), false);
        this.illegalMoveMark = Bitmap.createScaledBitmap(initIllegalMoveMark, Math.round(gridSize), Math.round(gridSize), false);

        this.hintBlackPiece = Bitmap.createScaledBitmap(initHintBlackPiece, Math.round(gridSize), Math.round(gridSize), false);
        this.hintWhitePiece = Bitmap.createScaledBitmap(initHintWhitePiece, Math.round(gridSize), Math.round(gridSize), false);
    }

    /**
     * Undoes the most recently applied try step: it removes the placed stone and its number,
     * restores the stones it captured, and passes the turn back. The move stays in tryMoveArray so
     * forwardTryStep can reapply it.
     */
    public void backTryStep() {
        // 如果只有题目，那么当前Index就是0，不能再back
        if (currentTryMoveIndex != 0) {

            // Undoes the last applied try step without removing it from tryMoveArray, so
            // forwardTryStep can replay it. Its number is cleared from tryMoveNum, and
            // forwardTryStep sets it again.
            String oneMove = tryMoveArray.get(currentTryMoveIndex - 1);
            // The first character gives the mover ("B" is black, anything else is white). Captured
            // stones belong to the other colour, so the value is flipped.
            int lastSide = oneMove.substring(0, 1).equals("B") ? 1 : 2;
            lastSide = lastSide == 1 ? 2 : 1;
            // 恢复落子棋子
            if (oneMove.length() >= 4) {
                // Characters 2..3 of the move string hold the placed point.
                Position p = GameUtil.getPositionFromLetter(oneMove.substring(2, 4));
                currentBoardStatus[p.x][p.y] = 0;
                tryMoveNum[p.x][p.y] = 0;
            }
            // 恢复提子信息
            // 最后一步的死子
            if (oneMove.length() > 4) {
                // Anything after character 4 lists the captured points; they are put back for the
                // opponent. For example, a "B" move that captured gets those points set to 2.
                for (Position p : GameUtil.getPositionsFromLetters(oneMove.substring(5, oneMove.length()))) {
                    currentBoardStatus[p.x][p.y] = lastSide;
                }
            }

            // Both the index and the turn step back once; redrawing then hides the step's number.
            currentTryMoveIndex--;
            currentPlaySide = currentPlaySide == 2 ? 1 : 2;
            postInvalidate();
        }
    }

    /**
     * Reapplies the next stored try step, if there is one: it places the stone, restores its
     * number, removes the stones it captured and passes the turn. At the end of the list it does
     * nothing.
     */
    public void forwardTryStep() {
        if (currentTryMoveIndex < tryMoveArray.size()) {
            String oneMove = tryMoveArray.get(currentTryMoveIndex);
            // The side is decoded the same way as in backTryStep, but not flipped, because it is
            // the mover's own colour.
            int currentSide = oneMove.substring(0, 1).equals("B") ? 1 : 2;
            // 恢复落子棋子
            if (oneMove.length() >= 4) {
                Position p = GameUtil.getPositionFromLetter(oneMove.substring(2, 4));
                currentBoardStatus[p.x][p.y] = currentSide;
                // Restores the step number that backTryStep cleared, keeping it 1-based.
                tryMoveNum[p.x][p.y] = currentTryMoveIndex + 1;
            }
            // 恢复死子信息
            if (oneMove.length() > 4) {
                // The captured points are read with the same substring(5) rule and emptied again.
                for (Position p : GameUtil.getPositionsFromLetters(oneMove.substring(5))) {
                    currentBoardStatus[p.x][p.y] = 0;
                }
            }
            // The index advances after the board is updated, so the restored number above is the
            // old index plus 1.
            currentTryMoveIndex++;
            currentPlaySide = currentPlaySide == 2 ? 1 : 2;
            postInvalidate();
        }
    }

    /**
     * Must be set before any touch or surePlay call, since callBack is used without a null check.
     */
    public void setCallBack(ProblemSelectCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Replaces only the source bitmaps; the drawn copies are rebuilt in updateBoardField, so the
     * new look appears after the next initGameParam. Hint and illegal-mark images are unchanged.
     */
    public void setChessPiecesColor(int backgroundResId, int whitePieceResId, int blackPieceResId) {
        this.initBoard = BitmapFactory.decodeResource(getResources(), backgroundResId);
        this.initWhitePiece = BitmapFactory.decodeResource(getResources(), whitePieceResId);
        this.initBlackPiece = BitmapFactory.decodeResource(getResources(), blackPieceResId);
        Log.i("初始化", "setChessPiecesColor");
    }

    /**
     * Nudges the selected point one step: 1 up, 2 down, 3 left, 4 right, stopping at the board
     * edges 0 and 18. It requires a current selection and changes that Position object in place.
     */
    public void moveCurrentStayPos(int direction) {
        // Each direction is checked on its own, so an unknown code leaves the point unchanged but
        // still redraws.
        if(direction == 1 && currentStayPos.y > 0) {
            currentStayPos.y -=1;
        }
        if(direction == 2 && currentStayPos.y < 18) {
            currentStayPos.y +=1;
        }
        if(direction == 3 && currentStayPos.x > 0) {
            currentStayPos.x -=1;
        }
        if(direction == 4 && currentStayPos.x < 18) {
            currentStayPos.x +=1;
        }
        postInvalidate();
    }
    /**
     * Marks the given point with a 5px dot that contrasts with its stone: white on black and black
     * otherwise. The position uses gridSize but not the zoom offsets.
     */
    public void drawLastPiece(Canvas canvas,Position p) {
        float x = gridSize + p.x * gridSize;
        float y= gridSize + p.y * gridSize;
        if(currentBoardStatus[p.x][p.y] == 1) {
            mPaint.setColor(0xFFFFFFFF);
        } else {
            mPaint.setColor(0xFF000000);
        }
        // This leaves the shared paint set to the dot colour.
        canvas.drawCircle(x, y, 5f, mPaint);
    }
}
