/*
 * Draws a 19×19 Go board with stones, coordinate labels, a last-move dot or move numbers, a
 * situation overlay supplied by the caller, and a preview at the point the user is aiming at; it
 * also holds the game state behind the picture. A tap or moveCurrentStayPos only sets
 * currentStayPos and reports it through the callback; surePlay must then be called to check
 * legality with Adapter, place the stone, play sounds and report the move string.
 * currentBoardStatus (0 empty, 1 black, 2 white), moveNum and moveArray hold the position, each
 * point's move number and the step history, and playAStoneOnBoard updates all three for a stone.
 * initGameParam clears them and replays a saved history through playAStep, which sends each step
 * to the stone or pass path. Every state change ends with postInvalidate so onDraw repaints from
 * these arrays.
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

/**
 * Board point (x, y) is drawn at pixel startPos + x * mLineHeight across and startPos + y *
 * mLineHeight down, indexed [x][y] in every array; with mLineHeight = width / 20 this leaves one
 * cell of margin on each side for the labels.
 */
public class GameView extends View {

    // 定义画笔
    private Paint mPaint;
    // 产生的白棋子图片
    private Bitmap mWhitePiece;
    // 产生的黑棋子图片
    private Bitmap mBlackPiece;
    // 棋子图片和小方块直径和格子高度的比例
    private float ratioPieceOfLineHeight = 1;
    //终止落子标志
    private Bitmap illegalMoveMark;
    // 产生的黑弧度图片
    private Bitmap mBlackRect;
    // 产生的白弧度图片
    private Bitmap mWhiteRect;
    // 黑白小弧度图片和小方块直径和格子高度的比例
    private float ratioSitRectOfLineHeight = 0.4f;
    //当前棋盘是否显示棋子手数
    public boolean isDrawChessNum = false;
    //当前是否显示坐标辅助
    public boolean isHelperCoord = true;
    // 存放当前按照规则落子合规的数组
    private int currentBoardStatus[][] = new int[19][19];
    //存存放已落子的历史记录
    public ArrayList<String> moveArray = new ArrayList<>();
    // 落子的序号(手数)数组
    private int moveNum[][] = new int[19][19];
    //初始时盘面形势数组
    private int situationBoard[][] = new int[19][19];
    //我方所执的棋子方
    public int mySide = 0;
    //当前所落的子方,1 黑子 2 白子
    public int currentPlaySide = 0;
    //当前的选择点
    public Position currentStayPos = null;
    //回调棋子选择
    private BoardSelectCallBack callBack;
    // 棋盘的边长
    private int mPanelWidth;
    // 格子的高度
    private float mLineHeight;
    // 棋盘的每个格子的起始坐标
    private float startPos;
    // 棋盘的每个格子的终点坐标
    private float endPos;


    public GameView(Context context) {
        this(context, null);
    }

    public GameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The bitmaps are decoded at resource size here and only scaled to the cell size in
     * onSizeChanged.
     */
    public GameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 画笔
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(24);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 加载白棋子
        mWhitePiece = BitmapFactory.decodeResource(getResources(), R.drawable.white_chess_pieces_1);
        // 加载黑棋子
        mBlackPiece = BitmapFactory.decodeResource(getResources(), R.drawable.black_chess_pieces_1);
        // 终止落子标志
        illegalMoveMark = BitmapFactory.decodeResource(getResources(), R.drawable.illeagal_move_mark);
        // 黑弧度
        mBlackRect = BitmapFactory.decodeResource(getResources(), R.drawable.black_rect);
        // 白弧度
        mWhiteRect = BitmapFactory.decodeResource(getResources(), R.drawable.white_rect);
    }



    /**
     * 测量
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取宽、高的大小
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        // The board stays square by taking the shorter side; if one dimension is UNSPECIFIED, the
        // other one is used alone.
        int side = Math.min(widthSize, heightSize);
        if (widthModel == MeasureSpec.UNSPECIFIED) {
            side = heightSize;
        } else if (heightModel == MeasureSpec.UNSPECIFIED) {
            side = widthSize;
        }
        // The view is 3% taller than wide, e.g. side 1000 gives 1000 × 1030.
        setMeasuredDimension(side, (int)Math.round(side * 1.03));
        Log.i("GameView", "onMeasure widthSize =" + widthSize + ": heightSize = " + heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 记录棋盘的宽度
        mPanelWidth = w;
        // 计算记录每个格子的宽度
        mLineHeight  = mPanelWidth / 20f;
        // 计算每个格子的起始位置
        startPos = mLineHeight;
        // 计算每个格子的终点位置
        endPos = w - mLineHeight;
        Log.i("GameView", "onSizeChanged 棋盘的面板的宽度 mPanelWidth =" + mPanelWidth + ": mLineHeight = "
                + mLineHeight + ":startPos = " + startPos + "oldH = " + oldh+ ":endPos = " + endPos);
        // 重置棋子和小方块的宽度和高度
        pieceSize = (int)( ratioPieceOfLineHeight * mLineHeight);
        // With ratio 1 a stone bitmap is one cell wide, e.g. 40 px on an 800-pixel board.
        mWhitePiece = Bitmap.createScaledBitmap(mWhitePiece, pieceSize, pieceSize, false);
        mBlackPiece = Bitmap.createScaledBitmap(mBlackPiece, pieceSize, pieceSize, false);
        illegalMoveMark = Bitmap.createScaledBitmap(illegalMoveMark, pieceSize, pieceSize, false);
        // Situation marks are 40% of a cell, e.g. 16 px when mLineHeight is 40.
        rectSize = (int)( ratioSitRectOfLineHeight * mLineHeight);
        mBlackRect = Bitmap.createScaledBitmap(mBlackRect, rectSize, rectSize, false);
        mWhiteRect = Bitmap.createScaledBitmap(mWhiteRect, rectSize, rectSize, false);
        Log.i("GameView", "onSizeChanged w =" + w + ": h = " + h + ":oldW = " + oldw
                + "oldH = " + oldh+ ":startPos = " + startPos + "endPos = " + endPos);
    }

    /**
     * 检测落子
     *
     * @param event
     * @return
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Consuming ACTION_DOWN is what makes the view receive the matching ACTION_UP; without it
        // the tap would not arrive here.
        if (action == MotionEvent.ACTION_DOWN) {
            return true;
        }
        //需要落子且当前轮到我方单独落子时
        if ( action == MotionEvent.ACTION_UP &&  mySide == currentPlaySide) {
            // Taps are only handled on our own turn; on the opponent's turn they are ignored.
            Position  validPoint = getValidPoint((int) event.getX(), (int) event.getY());
            //需要保证有效的落子点 0 到 18 以内
            if (validPoint.x >= 0 && validPoint.x <= 18 && validPoint.y >= 0 && validPoint.y <= 18  ) {
                // Taps in the outer margin fall outside 0–18, e.g. x = 10 with startPos 40 and
                // cell 40 rounds to -1 and is dropped. The point is only selected here, not
                // played, and callBack is called unchecked, so setCallBack must come first.
                currentStayPos = validPoint;
                //重绘
                postInvalidate();
                //上传当前的选择点
                callBack.onBoardSelect(currentStayPos);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 确认落子 , 调用者可以按一定的规则回调当前的落子选择点给调用方确认
     * 找到新的落子位置, 直接在棋盘上落子, 并作相应的提示
     */
    public void surePlay(){
        String stepStr;
        ArrayList<Position> deadPoints= new ArrayList<>();   //提子的数组
        // With nothing selected the caller still gets a reply: an empty step string and -1 as the
        // move count.
        if (currentStayPos == null){
            callBack.onStonePlayed("", -1);
            return;
        }

        Log.i("GameView", "onTouchEvent " + "有效的坐标点是 =" + currentStayPos.x + ", " + currentStayPos.y
                    + " currentPlaySide =  " + currentPlaySide + "落子序列 moveArray = " + moveArray.size());

        // Does nothing while a side is unset (0) or it is the opponent's turn, so a selection
        // cannot play for the other side.
        if (mySide == 0 || currentPlaySide == 0 || mySide != currentPlaySide)
            return;
        //判断是否合理点,同时传入当前是否有提子
        if (Adapter.isThisMovelegal(currentBoardStatus, currentPlaySide, currentStayPos, moveArray,deadPoints) == false)
            return;
        // 执行落子动作
        stepStr = playAStoneOnBoard(currentStayPos, currentPlaySide, deadPoints);
        // deadPoints is only passed to the legality check before this, so any captures in it come
        // from that call; the capture sound 20 is added only when it is non-empty.
        SoundPlayUtils.Companion.play(3);
        //执行提子动作音效
        if (deadPoints.size() > 0)
            SoundPlayUtils.Companion.play(20);
        //调用方已经确定当前选择点 (理论上是合理的, 否则不予回调)
        callBack.onStonePlayed(stepStr, moveArray.size());
        Log.i("GameView", "onTouchEvent " + "当前死子数 deadPoints =" + deadPoints.size());
    }

    /**
     * 执行当前点的落子动作
     * @param currentStayPos
     * @param side
     * @param deadPoints
     * @return  棋谱字符串返回  "B:KP"
     */
    public  String playAStoneOnBoard(Position currentStayPos, int side, ArrayList<Position> deadPoints) {
        // Places a stone with no legality check, so callers must pass a legal point and its
        // correct capture list; surePlay checks first, while playAStep replays recorded steps as
        // given. The parameter shadows the field: this.currentStayPos = null clears the selection
        // while the local position stays usable below.
        Log.i("GameView", currentStayPos.x +" "+currentStayPos.y+" "+side+" "+ deadPoints.size());
        //把当前点标记取消,所有的Stay 逻辑移到调用方叙述
        this.currentStayPos = null ;
        //标记棋谱字符串
        String stepStr= GameUtil.moveChangeType(currentStayPos, side,deadPoints );
        // 记录棋盘状态
        currentBoardStatus[currentStayPos.x][currentStayPos.y] = side;
        //记录历史落子记录
        moveArray.add(stepStr);
        //记录当前点的落子手数
        moveNum[currentStayPos.x][currentStayPos.y] = moveArray.size();
        //处理死子
        if (deadPoints.size() > 0) {
            // moveNum gets the history length, which counts passes too, e.g. a stone after two
            // moves and one pass is number 4. Captured points are emptied but keep their moveNum;
            // drawPiece skips empty points, and a new stone there overwrites the number.
            for (int i = 0; i < deadPoints.size(); i++) {
                Position tmpPos = deadPoints.get(i);
                currentBoardStatus[tmpPos.x][tmpPos.y] = 0;
            }
        }
        //换边下子
        currentPlaySide = (side == 2 ? 1: 2);
        // The turn goes to black after white (2) and to white after any other side value; the
        // situation overlay described the previous position, so it is cleared.
        resetSituatioBoard();
        postInvalidate();
        return stepStr;
    }


    /**
     * 执行当前Pass步
     * 根据该Pass是否为我方所下, 记录黑方或白方的Pass
     *
     * @param isBlackPass
     */
    public  void  playAPassStep(boolean isBlackPass){
        // Writes "B" and gives the turn to white when the flag is true with mySide 1 or false with
        // mySide 2; every other case writes "W" and gives the turn to black. playAStep passes true
        // exactly when the pass letter equals our side, so e.g. mySide 2 replaying "W" gives true,
        // falls to the else branch and records "W".
        if (( isBlackPass == true && mySide == 1 )
            || ( isBlackPass == false && mySide == 2 )    ){
            moveArray.add("B");
            currentPlaySide = 2;
        }
        else{
            moveArray.add("W");
            currentPlaySide = 1;
        }
        // A pass leaves the board and moveNum untouched, so afterwards no stone's number equals
        // the history length and the last-move dot disappears.
        resetSituatioBoard();
        postInvalidate();
    }
    /**
     * 执行当前一层解析出来的步骤
     * @param s:"W:DB" or "W:DB:CP,DP"   or   "B"  单个B代表当前Pass
     */
    public  void playAStep(String s ){
        // A one-character string is a pass; anything else must follow the side:point[:captures]
        // layout at fixed offsets.
        if (s.length() == 1){
            if ((mySide == 1 && s.equals("B"))
                    || (mySide == 2 && s.equals("W"))){
            //判断当前是否是自己Pass的一步
                playAPassStep(true);
            }
            else{
                playAPassStep(false);
            }
            return;
        }
        //常规下子
        //第一部分 标记下子点的字符串:  DB
        //第二部分 被标记提子字符串:　空 或者 CP,DP
        Position  currentStayPos;
        int side;
        ArrayList<Position> deadPoints = new ArrayList<Position>() ; //清空提子数组
        // Characters 2–3 are the point letters, e.g. "W:DB:CP,DP" gives point "DB", side 2 and
        // captures "CP,DP" from index 5 on; a "B" prefix gives side 1 and any other prefix side 2.
        currentStayPos =  GameUtil.getPositionFromLetter( s.substring(2, 4)); //取下子点
        //有提子时取出提子部分  CP,DP
        side =  s.substring(0,1).equals("B") ? 1 : 2;
        // A plain "W:DB" has length 4 and no capture part, so deadPoints stays empty.
        if (s.length() > 4) {
            String deadPieces = s.substring(5, s.length());
            deadPoints = GameUtil.getPositionsFromLetters(deadPieces);
        }
        playAStoneOnBoard(currentStayPos, side,   deadPoints) ;
    }

    /**
     * onDraw
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The order sets the layering: selection lines under the stones, situation marks over
        // them, and the preview stone or illegal mark on top.
        super.onDraw(canvas);
        //绘制棋盘
        drawBoard(canvas);
        //绘制当前手持点连接线
        drawCurrentStayLine(canvas);
        //绘制棋盘上有的棋子
        drawPiece(canvas);
        //绘制盘面形势
        drawSituation(canvas);
        //绘制当前手持点标记
        drawCurrentStayMark(canvas);
    }

    /**
     * 绘制棋盘
     * @param canvas
     */
    private void drawBoard(Canvas canvas) {

        // Colour and stroke are reset each frame because drawCurrentStayLine and drawLastPiece
        // leave mPaint in another colour or with a thicker stroke.
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(2);
        int mPanelWidth;
        float lineHeight ;
        lineHeight = mLineHeight ;
        mPanelWidth = this.mPanelWidth;
        // Line i lies at startPos + i * lineHeight, so every line spans from startPos to endPos.
        for (int i = 0; i < 19; i++) {
            float startX = startPos;
            float endX = endPos;
            float y = startPos + i * lineHeight;
            canvas.drawLine(startX, y, endX, y, mPaint);

        }
        for (int i = 0; i < 19; i++) {
            float startY = startPos;
            float endY = endPos;
            float x = startPos + i * lineHeight;
            canvas.drawLine( x,  startY, x,  endY, mPaint);
        }

        mPaint.setTextSize(20);  //在大棋盘上显示文字辅助
        mPaint.setStrokeWidth(1);
        // get the finall y of text
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        //显示坐标辅助
        if (isHelperCoord == true)  {
            //画左侧的数字
            for ( int i =0 ; i < 19 ; i ++){
                // Because startPos equals mLineHeight, (i + 1) * mLineHeight is row i's line;
                // subtracting half of ascent + descent centres the text vertically on it, and the
                // labels sit in the margin at startPos / 2.
                float cY = (i + 1) * mLineHeight - (fontMetrics.ascent+fontMetrics.descent)/2f;
                float cX = (startPos / 2);
                canvas.drawText(String.format("%S", i + 1), cX, cY, mPaint);
            }
            //画顶部的字母
            for ( int i =0 ; i < 19 ; i  ++){
                float cY = (startPos / 2) - (fontMetrics.ascent+fontMetrics.descent)/2f;
                float cX = (i + 1) * mLineHeight  ;
                // Column letters run from A for column 0 to S for column 18, none skipped.
                char curChar = (char)('A'+i );
                canvas.drawText(String.valueOf(curChar), cX, cY, mPaint);
            }
        }
        float r=(int) (lineHeight * 0.10);
        canvas.drawCircle(startPos+3*lineHeight,startPos+3*lineHeight,r,mPaint);
        canvas.drawCircle(startPos+3*lineHeight,startPos+9*lineHeight,r,mPaint);
        canvas.drawCircle(startPos+3*lineHeight,startPos+15*lineHeight,r,mPaint);

        canvas.drawCircle(startPos+9*lineHeight,startPos+3*lineHeight,r,mPaint);
        canvas.drawCircle(startPos+9*lineHeight,startPos+9*lineHeight,r,mPaint);
        canvas.drawCircle(startPos+9*lineHeight,startPos+15*lineHeight,r,mPaint);

        canvas.drawCircle(startPos+15*lineHeight,startPos+3*lineHeight,r,mPaint);
        canvas.drawCircle(startPos+15*lineHeight,startPos+9*lineHeight,r,mPaint);
        canvas.drawCircle(startPos+15*lineHeight,startPos+15*lineHeight,r,mPaint);

    }

    /**
     * 绘制棋子
     *
     * @param canvas
     */
    private void drawPiece(Canvas canvas) {
        Log.i("GameView", "drawPiece...............");
        // 每个棋子的X坐标
        float x = 0;
        // 每个棋子的Y坐标
        float y = 0;
        // 棋子中心点坐标
        float tmpX = 0;
        float tmpY = 0;

        for (int i = 0; i < 19; i++) {
            for (int j = 0; j < 19; j++) {
                // 每个棋子的左边距(左上角)
                x = startPos +  i * mLineHeight - ((ratioPieceOfLineHeight * mLineHeight) / 2);
                y = startPos +  j * mLineHeight - ((ratioPieceOfLineHeight * mLineHeight) / 2);
                // 棋子中心点坐标
                tmpX = startPos +  i * mLineHeight ;
                tmpY = startPos +  j * mLineHeight ;
                if (currentBoardStatus[i][j] != 0) {
                    // 绘制白色棋子
                    if ( currentBoardStatus[i][j] == 2)
                        canvas.drawBitmap(mWhitePiece, x, y, null);
                    else if (currentBoardStatus[i][j] == 1)
                        // 绘制黑色棋子
                        canvas.drawBitmap(mBlackPiece, x, y, null);
                    //需要显示序号
                    if (isDrawChessNum == true) {
                        Log.i("GameView 显示手数 true", "isDrawChessNum = " + isDrawChessNum);
                        //绘制板上棋子上的序号
                        GameUtil.drawTextOnPiece(isDrawChessNum, canvas, mPaint, currentBoardStatus[i][j], moveNum[i][j], tmpX, tmpY);
                    }//不显示序号并且当前子的序号和历史记录的序号相同,同时不是刚开局,才显示手点
                    else if (moveNum[i][j] == moveArray.size() && moveArray.size() != 0) {
                        Log.i("GameView 显示手数 ", "isDrawChessNum = " + isDrawChessNum);
                        drawLastPiece(canvas, new Position(i, j));
                    }
                }
            }
        }
    }

    /**
     * 标注最后一个位置
     * @param canvas
     */
    public void drawLastPiece(Canvas canvas, Position lastMove) {
        //棋盘坐标点与像素点的转换
        float circleCentraX = startPos + (lastMove.x)* mLineHeight ;
        // Dot radius is a fifth of a cell, rounded, e.g. 8 px for 40; it is white on black stones
        // and black otherwise.
        float circleCentraY = startPos + (lastMove.y)* mLineHeight;
        //黑子上用白色标记, 否则用黑色标记
        if ( currentBoardStatus[lastMove.x][lastMove.y] == 1 )
            mPaint.setColor(Color.WHITE);
        else
            mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(circleCentraX, circleCentraY, Math.round(mLineHeight/5f), mPaint);
    }

    /**
     * 绘制盘面形势
     * @param canvas
     */
    private void drawSituation(Canvas canvas) {
        Log.i("GameView", "drawSituation...............");
        // 每个小弧度的X坐标
        float x = 0;
        // 每个小弧度的Y坐标
        float y = 0;

        for (int n = 0; n < 19; n++) {
            for (int m = 0; m < 19; m++) {
                // 每个小弧度的左边距
                x = startPos + n * mLineHeight - ((ratioSitRectOfLineHeight * mLineHeight) / 2);
                y = startPos + m * mLineHeight - ((ratioSitRectOfLineHeight * mLineHeight) / 2);
                // A mark is skipped only where a stone of the same colour stands, so marks show on
                // empty points and on stones of the opposite colour.
                if (situationBoard[n][m] != 0) {
                    // 绘制白色缩小棋子
                    if (situationBoard[n][m] == 2 && currentBoardStatus[n][m] != 2)
                        canvas.drawBitmap(mWhiteRect, x, y, null);
                    // 绘制黑色缩小棋子(当前盘上已经存在的子就不需要绘制了)
                    if (situationBoard[n][m] == 1 && currentBoardStatus[n][m] != 1)
                        canvas.drawBitmap(mBlackRect, x, y, null);
                }
            }
        }
    }

    /**
     * 绘制当前鼠标点击位置向两边延伸的参考线
     * @param canvas
     */
    private void drawCurrentStayLine(Canvas canvas) {
        if (currentStayPos == null) return;
        Log.i("drawCurrentStayMark", "绘制暂时停留的坐标线");
        // The lines span the first to the last board line; (pos + 1) * mLineHeight equals startPos
        // + pos * mLineHeight because startPos is one cell.
        mPaint.setColor(getResources().getColor(R.color.c_fff));
        mPaint.setStrokeWidth(4);
        //左向右的线
        canvas.drawLine(mLineHeight ,  (currentStayPos.y + 1) * mLineHeight, mLineHeight * 19, (currentStayPos.y + 1) * mLineHeight,mPaint);
        //上向下的线
        canvas.drawLine( (currentStayPos.x + 1) * mLineHeight , mLineHeight , (currentStayPos.x + 1) * mLineHeight ,  mLineHeight * 19, mPaint);
    }
    /**
     * 绘制当前手持点是否违法落子的标志
     * @param canvas
     */
    private void drawCurrentStayMark(Canvas canvas) {
        // The legality check is rerun every frame for the side to move; its capture list is
        // discarded and only the result picks the preview stone or illegalMoveMark.
        if (currentStayPos == null) return;
        // 每个棋子的左边距
        float tmpX = startPos +  currentStayPos.x * mLineHeight - ((ratioPieceOfLineHeight * mLineHeight) / 2);
        // 每个棋子的Y坐标
        float tmpY = startPos +  currentStayPos.y * mLineHeight - ((ratioPieceOfLineHeight * mLineHeight) / 2);
        // 记录是否合法标志, 该值没用
        ArrayList<Position> deadPoint = new ArrayList<>();
        // 合法落子时绘制预览棋子
        if (Adapter.isThisMovelegal(currentBoardStatus, currentPlaySide, currentStayPos, moveArray, deadPoint)) {
            // 绘制白色棋子
            if ( currentPlaySide ==  2)
                canvas.drawBitmap(mWhitePiece, tmpX, tmpY, null);
            else if (currentPlaySide ==  1)
                // 绘制黑色棋子
                canvas.drawBitmap(mBlackPiece, tmpX, tmpY, null);
        }
        //非法落子显示该标志
        else{
            canvas.drawBitmap(illegalMoveMark, tmpX, tmpY, null);
        }
    }
    /**
     * 是否对每个子显示序号,需马上刷新
     * @param b
     */
    public void  isDrawChessNum(Boolean b){
        // Repaints at once so the change shows without waiting for the next move.
        isDrawChessNum = b;
        postInvalidate();
    }
    /**
     * 是否显示坐标辅助
     * @param b
     */
    public void  showHelperCoord(Boolean b){
        isHelperCoord = b;
        postInvalidate();
        return;
    }
    /**
     * 获取当前有效的坐标集合
     * @param x
     * @param y
     * @return
     */
    private Position getValidPoint(int x, int y) {
        int validX, validY;
        // Rounding snaps to the nearest intersection, e.g. x = 65 with startPos 40 and cell 40
        // gives 0.625, rounded to column 1; the range check is left to onTouchEvent.
        validX = Math.round((x - startPos) / mLineHeight);
        validY = Math.round((y - startPos) / mLineHeight);
        Log.i("validX, validY", validX + ", " + validY);
        return new Position(validX, validY);
    }

    /**
     * 初始化游戏必要的相关变量
     * 必要参数: 自己是哪一方
     * 可选参数: 上次中途退出越保留的缓存字符串
     * @param mySide
     * @param mHistory
     */
    public void  initGameParam(int mySide, String mHistory){
        //清空棋盘数据
        for (int i = 0; i< 19; i ++)
            for (int j = 0 ; j < 19; j ++){
                // Stones, move numbers and history are cleared; currentStayPos is left as it was.
                currentBoardStatus[i][j] = 0;
                moveNum[i][j] = 0;
            }
        //清空每步记录
        moveArray.clear();
        //当前我的角色
        this.mySide = mySide;
        //当前落子方
        currentPlaySide = 1;
        //重置盘面形势数组
        resetSituatioBoard();
        //按逗号切分出每一步并依次恢复
        if (mHistory != null && mHistory.length() != 0 ) {
            // Each comma-separated piece is replayed in order through playAStep; the side to move
            // afterwards is set by the last replayed step, and with no history it stays black.
            String gameStepStr[] = mHistory.split(",");
            for ( String s: gameStepStr){
                Log.i("正在恢复 step string" , s);
                playAStep(s);
            }
        }
        postInvalidate();

    }

    /**
     * 设置棋子选择回调
     * @param callBack
     */
    public void setCallBack(BoardSelectCallBack  callBack){
        this.callBack = callBack;
    }
    /**
     * 刷新棋盘当前形势
     * @param situationBoard
     */
    public void refreshSituatioBoard(int situationBoard[][]){
        // Keeps the caller's array itself, so later resets after moves or passes zero that same
        // array; drawSituation reads it as 19 by 19.
        this.situationBoard = situationBoard;
        postInvalidate();
    }
    /**
     * 刷新重置棋盘当前形势,防止误解
     */
    public void refreshSituatioBoard(){
        resetSituatioBoard();
        postInvalidate();
    }
    /**
     * 重置盘面形势图
     */
    private void resetSituatioBoard(){
        for (int i = 0; i < 19 ; i++)
            for (int j = 0; j < 19; j++){
                situationBoard[i][j] = 0;
            }
    }
    /**
     * 设置棋子颜色
     * @param whiteStone
     * @param blackStone
     */
    public void setChessPiecesColor(int whiteStone, int blackStone){
        // Scaling happens here only if onSizeChanged has already set pieceSize; otherwise
        // onSizeChanged scales these bitmaps when layout runs.
        mWhitePiece = BitmapFactory.decodeResource(getResources(), whiteStone);
        mBlackPiece = BitmapFactory.decodeResource(getResources(), blackStone);
        if (pieceSize > 0) {
            mWhitePiece = Bitmap.createScaledBitmap(mWhitePiece, pieceSize, pieceSize, false);
            mBlackPiece = Bitmap.createScaledBitmap(mBlackPiece, pieceSize, pieceSize, false);
        }
    }

    // 每个棋子的宽度
    private int pieceSize;
    // 每个小弧度的宽度
    private int rectSize;
    /**
     * 移动落子位置  1 上 2 下 3 左 4 右
     */
    public void  moveCurrentStayPos(int direction){

        // Needs a current selection; the Position is changed in place and kept within 0–18, and
        // any direction other than 1–4 only repaints.
        if (direction == 1 && currentStayPos.y > 0   )
            --currentStayPos.y;
        if (direction == 2 && currentStayPos.y < 18   )
            ++currentStayPos.y;
        if (direction == 3 && currentStayPos.x > 0   )
            --currentStayPos.x;
        if (direction == 4 && currentStayPos.x < 18   )
            ++currentStayPos.x;

        postInvalidate();
    }

}
