/*
 * Draws a 19x19 Go board that replays a recorded move list and lets the user branch into trial
 * moves from the current replay position. Normal mode (playStatus 1) steps through moveArray with
 * currentNormalMoveIndex and stamps each stone's move number in moveNum. Trial mode (playStatus 2)
 * appends moves to tryMoveArray and tryMoveNum and can step back and forth through them. Both
 * modes write to the same currentBoardStatus grid, where 0 is empty, 1 black and 2 white. Each
 * move string starts with "B" for black (anything else is white), holds the point in characters
 * 2-4 and any captured points from index 5 on.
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

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * 本类的推演时移动棋子，是依据当前局面，而渲染页面上现有棋盘
 */
public class WatchReplayGameView extends View {
	// 棋盘路数
	private static final int BOARD_LINE_COUNT = 19;

	/**
	 * Notified with an empty string and 0 after every touch move, so it must be set before
	 * playTouchOperation is called.
	 */
	private GameCallBck callBack;

	// 第一条线的位置，四周各留出一个格子
	private float startPos;
	// 最后一条线的位置
	private float endPos;

	/**
	 * Derived in onSizeChanged as the panel width divided by 20, so 19 lines leave one cell of
	 * margin on each side.
	 */
	private float mLineHeight; // 格子宽度
	private int mPanelWidth; // 面板宽度

	/**
	 * Equals mLineHeight times ratioPieceOfLineHeight, so a stone fills one cell at the default
	 * ratio of 1.
	 */
	private int pieceSize; //棋子尺寸

	//棋盘版的当前状态
	public int[][] currentBoardStatus = new int[BOARD_LINE_COUNT][BOARD_LINE_COUNT];
	// 走棋历史序列
	public ArrayList<String> moveArray = new ArrayList<String>();
	/**
	 * For each point, the 1-based number of the replay move that last placed a stone there; 0
	 * means none, and drawPiece compares it with currentNormalMoveIndex to mark the latest move.
	 */
	public int[][] moveNum = new int[BOARD_LINE_COUNT][BOARD_LINE_COUNT];

	/**
	 * Trial move strings in play order; entries past currentTryMoveIndex are moves that were
	 * stepped back and can still be replayed by forwardSteps.
	 */
	public ArrayList<String> tryMoveArray = new ArrayList<String>();
	/**
	 * 1-based trial move number per point; removeTryStepsFromIndex uses it to find which stones to
	 * lift when the trial line is cut.
	 */
	public int[][] tryMoveNum = new int[BOARD_LINE_COUNT][BOARD_LINE_COUNT];

	public int playStatus = 1; // 1正常  2推演

	public int currentPlaySide = 0; //当前落子方,执黑还是执白
	/**
	 * Number of trial moves currently shown on the board, from 0 up to tryMoveArray.size().
	 */
	public int currentTryMoveIndex = 0; //当前推演落子手数
	/**
	 * Number of replay moves currently shown, from 0 up to moveArray.size(); entry index-1 is the
	 * last move on the board.
	 */
	public int currentNormalMoveIndex = 0;// 当前走棋的步数

	//绘制对象
	private Paint mPaint;
	//棋子
	private Bitmap mWhitePiece;
	private Bitmap mBlackPiece;

	private float ratioPieceOfLineHeight = 1f;  //棋子占格子宽度的比例
	public boolean isHelperCoord = true; //是否显示左侧、上侧的坐标

	public WatchReplayGameView(Context context) {
		this(context, null,0);

	}

	public WatchReplayGameView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	// 布局使用的构造方法
	public WatchReplayGameView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);// 调用View默认的构造方法
		// 画笔的一些基本设置
		mPaint = new Paint();
		mPaint.setColor(0xff000000);

		mPaint.setAntiAlias(true);
		mPaint.setDither(true); // 防抖动

		mPaint.setStyle(Paint.Style.FILL);// 笔的风格
		mPaint.setTextSize(24);// 设置文字的大小
		mPaint.setTextAlign(Paint.Align.CENTER); // 水平方向居中

		//设置棋子颜色的载入
		mWhitePiece = BitmapFactory.decodeResource(getResources(), R.drawable.white_chess_pieces_1);
		mBlackPiece = BitmapFactory.decodeResource(getResources(), R.drawable.black_chess_pieces_1);

		Log.i("初始化", "初始化CheckGameView构造");
	}

	/**
	 * The view is made square on its shorter side, then 3% taller, e.g. an exact 1000x1200 spec
	 * gives size 1000 and a measured height of round(1030.0) = 1030.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//动态的获得宽和高。
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int size = Math.min(widthSize, heightSize);
		// An unspecified side reports no usable size, so the other side alone sets the board size.
		if(widthMode == MeasureSpec.UNSPECIFIED)
			size = heightSize;
		else if(heightMode == MeasureSpec.UNSPECIFIED)
			size = widthSize;
		//高度比宽度略大，留出坐标的位置
		int heightMeasured = (int) Math.round(size*1.03);
		setMeasuredDimension(size, heightMeasured);
		Log.i("CheckGameView", "onMeasure widthSize =" + widthSize + ": heightSize = " + heightSize);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 格子宽度为面板宽度的1/20，四周各留出一个格子
		mPanelWidth = w;
		// E.g. w = 1000 gives 50-pixel cells, startPos 50 and endPos 950; 18 gaps of 50 land the
		// last line exactly on endPos.
		mLineHeight = mPanelWidth / 20f;

		startPos = mLineHeight;
		endPos = mPanelWidth-mLineHeight;
		Log.i("CheckGameView", "onSizeChanged 棋盘的面板的宽度 mPanelWidth =" + mPanelWidth + ": mLineHeight = " + mLineHeight+":startPos = "+startPos+"oldH = "+oldh+":endPos = "+endPos);

		// 棋子尺寸基于行高
		pieceSize = (int) (mLineHeight * ratioPieceOfLineHeight);

		// 将棋子按棋子尺寸进行缩放
		mWhitePiece = Bitmap.createScaledBitmap(mWhitePiece, pieceSize, pieceSize, false);
		mBlackPiece = Bitmap.createScaledBitmap(mBlackPiece, pieceSize, pieceSize, false);

		Log.i("初始化", "onSizeChanged");
		Log.i("CheckGameView", "onSizeChanged w =" + w + ": h = " + h + ":oldW = " + oldw+"oldH = "+oldh+":startPos = "+startPos+"endPos = "+endPos);
	}

	/**
	 * Touches are handled by the default View behavior; moves reach the board through
	 * playTouchOperation.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	// 在棋盘上落子，正常状态下先进入推演状态
	public void playTouchOperation(Position point) {
		//先把落子数据放到走棋步数里，然后进行绘制
		ArrayList<Position> emptyArr = new ArrayList<Position>();
		// The first move played while replaying switches into trial mode, so the recorded game
		// itself is never changed.
		if(playStatus == 1) {
			beginTryStatus();
		}
		// The capture list is empty, so this path places a stone but removes none.
		playAStoneOnBoard(point,currentPlaySide, emptyArr, playStatus);

		callBack.onTouchBoard("", 0);
	}

	// 在指定位置落子并记录为推演步
	public void playAStoneOnBoard(Position point, int side,  ArrayList<Position> eatArr, int playStatus) {
		// side sets the stone's color, while currentPlaySide is flipped regardless, so callers
		// normally pass currentPlaySide.
		Log.i("CheckGameView", "开始落子:"+point.x+" "+point.y+" "+side+" "+ eatArr.size()+" "+ playStatus);
		String aStepStr = GameUtil.moveChangeType(point, side, eatArr);

		// 当前手数之后的推演步都要抹掉
		removeTryStepsFromIndex(currentTryMoveIndex);
		tryMoveArray.add(aStepStr);

		tryMoveNum[point.x][point.y] = tryMoveArray.size();
		currentTryMoveIndex++;
		currentBoardStatus[point.x][point.y] = side;

		//移除被吃掉的棋子
		if(eatArr.size() > 0){
			for(int i =0; i< eatArr.size(); i++) {
				Position pos = eatArr.get(i);
				currentBoardStatus[pos.x][pos.y] = 0;
			}
		}

		//切换落子方
		if(currentPlaySide == 1) {
			currentPlaySide = 2;
		} else{
			currentPlaySide = 1;
		}
		postInvalidate();

	}

	// 删除index之后的推演步，并清除这些步在棋盘上的棋子
	private void removeTryStepsFromIndex(int index) {
		// Callers must keep index at or below the list size, since the loop below removes elements
		// until the size equals index.
		if(index > tryMoveArray.size()) {
			Log.e("CheckGameView", "currentTryMoveIndex ERROR");
		}
		while(index != tryMoveArray.size())
			tryMoveArray.remove(tryMoveArray.size()-1);

		for(int m =0; m< BOARD_LINE_COUNT; m++) {
			for (int n = 0; n< BOARD_LINE_COUNT; n++) {
				// Any point whose trial number is above index belongs to a discarded move, so its
				// stone is also lifted from the board.
				if(tryMoveNum[m][n]>index) { //多出来的要消除
					tryMoveNum[m][n] = 0;
					currentBoardStatus[m][n] = 0;
				}
			}

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBoard(canvas);
		drawPiece(canvas);
	}

	// 绘制棋盘线、坐标和星位
	private void drawBoard(Canvas canvas) {
		// Color and stroke are reset on every draw because drawPiece leaves the paint green after
		// marking the last move.
		mPaint.setColor(0xff000000); // 黑色
		mPaint.setStrokeWidth(2f);
		int w = mPanelWidth;
		float lineHeight = mLineHeight;
		for (int i = 0; i < BOARD_LINE_COUNT; i++) {
			// 横线
			float y =startPos + i * lineHeight;
			canvas.drawLine(startPos, y, endPos, y, mPaint);
		}
		for (int i = 0; i < BOARD_LINE_COUNT; i++) {
			// 竖线
			float x = startPos + i * lineHeight;
			canvas.drawLine(x, startPos, x, endPos, mPaint);
		}

		mPaint.setTextSize(20);// 设置文字的大小
		mPaint.setStrokeWidth(1.7f);
		Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
		if(isHelperCoord) {
			for(int k = 0; k < BOARD_LINE_COUNT; k++) {
				// 左侧的数字坐标
				float y = (k+1) * mLineHeight - (fm.ascent + fm.descent) / 2f;
				float x = (startPos / 2f) ;
				String numberString = String.format("%S",k+1);
				canvas.drawText(numberString, x, y, mPaint);
			}

			for(int k = 0; k < BOARD_LINE_COUNT; k++) {
				// 上侧的字母坐标
				float y = startPos /2 - (fm.ascent + fm.descent) / 2f ;
				float x = (k+1) * mLineHeight;
				// Column letters run from 'A' for k = 0 to 'S' for k = 18.
				char alphabet = (char) (65 + k);
				canvas.drawText(String.valueOf(alphabet), x, y, mPaint);
			}
		}

		//画上九个星位
		int star = (int) (lineHeight * 0.1);
		canvas.drawCircle(startPos+3 * lineHeight, startPos+3 * lineHeight, star, mPaint);
		canvas.drawCircle(startPos+3 * lineHeight, startPos+9 * lineHeight, star, mPaint);
		canvas.drawCircle(startPos+3 * lineHeight, startPos+15 * lineHeight, star, mPaint);

		canvas.drawCircle(startPos+9 * lineHeight, startPos+3 * lineHeight, star, mPaint);
		canvas.drawCircle(startPos+9 * lineHeight, startPos+9 * lineHeight, star, mPaint);//天元
		canvas.drawCircle(startPos+9 * lineHeight, startPos+15 * lineHeight, star, mPaint);

		canvas.drawCircle(startPos+15 * lineHeight, startPos+3 * lineHeight, star, mPaint);
		canvas.drawCircle(startPos+15 * lineHeight, startPos+9 * lineHeight, star, mPaint);
		canvas.drawCircle(startPos+15 * lineHeight, startPos+15 * lineHeight, star, mPaint);

	}

	// 绘制棋子，并在最后一手上画圈
	private void drawPiece(Canvas canvas) {
		Log.i("CheckGameView", "drawPiece...............");
		for (int i = 0; i < BOARD_LINE_COUNT; i++) {
			for (int j = 0; j < BOARD_LINE_COUNT; j++) {
				// 棋子的中心放在交叉点上
				float left = startPos + i * mLineHeight-ratioPieceOfLineHeight*mLineHeight/2f;
				float top =startPos + j * mLineHeight-ratioPieceOfLineHeight*mLineHeight/2f;

				if(currentBoardStatus[i][j] != 0) {
					if(currentBoardStatus[i][j] == 1) { // 黑棋
						canvas.drawBitmap(mBlackPiece, left , top , null);
					} else { // 白棋
						canvas.drawBitmap(mWhitePiece, left , top, null);
					}

					// 正常状态和推演状态分别标记各自的最后一手
					if(playStatus == 1) {
						int normalMoveNum = moveNum[i][j];
						// The size check keeps an empty game from marking points whose move number
						// is 0.
						if(moveNum[i][j] == currentNormalMoveIndex &&moveArray.size() != 0)
						{
							mPaint.setColor(0xFF00FF00);// 绿色
							drawCircle(canvas, new Position(i,j));

						}
					}

					else {
						if(currentBoardStatus[i][j] != 0 && tryMoveNum[i][j]<=currentTryMoveIndex ) {
							int tryMove = tryMoveNum[i][j];
						}
						if(tryMoveNum[i][j] == currentTryMoveIndex && tryMoveArray.size()!= 0 && currentTryMoveIndex != 0) {
							mPaint.setColor(0xFF00FF00);// 绿色
							drawCircle(canvas, new Position(i,j));
						}
					}
				}
			}
		}
	}
	//画圆圈
	public void drawCircle(Canvas canvas, Position point) {
		// Stroke style draws a ring of the stone's radius, and the paint is set back to fill for
		// later drawing.
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(startPos+point.x * mLineHeight, startPos+point.y * mLineHeight, pieceSize/2, mPaint);
		mPaint.setStyle(Paint.Style.FILL);

	}
	// 将屏幕坐标换算为棋盘上最近的交叉点
	private Position getValidPoint(int x, int y) {
		// Rounds to the nearest line, e.g. with startPos 50 and cells of 50, x = 174 gives
		// round(2.48) = 2.
		int validX = Math.round((x-startPos) / mLineHeight);
		int validY = Math.round((y-startPos) / mLineHeight);
		Log.i("validX, validY", "" + validX + ", " + validY);
		return new Position(validX, validY);
	}

	//用于初始化一局棋的走棋序列和盘面
	public void initGameParam(ArrayList<String> moveArray) {
		// Keeps the caller's list itself, so later changes to that list show up in replay.
		this.moveArray = moveArray;
		this.tryMoveArray.clear();
		for (int i = 0; i < BOARD_LINE_COUNT; i++) {
			for (int j = 0; j < BOARD_LINE_COUNT; j++) {
				this.currentBoardStatus[i][j] = 0;  //棋盘版的位置全部变成0
				this.moveNum[i][j] = 0;
				this.tryMoveNum[i][j] = 0;
			}
		}
		this.playStatus = 1;
		this.currentTryMoveIndex = 0;
		this.currentNormalMoveIndex = 0;
		this.currentPlaySide = 0;// 0是开局状态，不是1.也不是2
		postInvalidate();

	}

	// 后退若干步，还原被吃掉的棋子
	public void backSteps(int steps) {
		// Normal mode undoes recorded moves without changing currentPlaySide; trial mode below
		// flips it for each undone move.
		if(playStatus ==1) {


			for(int m =0; m< steps; m++) {
				//退不出去时
				if(currentNormalMoveIndex == 0)
					break;

				// The move being undone is the last one shown, at index currentNormalMoveIndex-1.
				String sarrayWalk = moveArray.get(currentNormalMoveIndex-1);
				int curChessType = (sarrayWalk.substring(0, 1).equals("B"))? 1:2;
				//被吃掉的是对方的棋子
				int eatenChessType = (curChessType == 1) ? 2 :1;
				// Strings shorter than 4 carry no point, so nothing is lifted for them.
				if (sarrayWalk.length()>=4) {
					Position nowPoint = GameUtil.getPositionFromLetter(sarrayWalk.substring(2, 4));
					currentBoardStatus[nowPoint.x][nowPoint.y] = 0;
				}
				ArrayList<Position> eatArray = new ArrayList<Position>();
				if (sarrayWalk.length()>4) {
					eatArray = GameUtil.getPositionsFromLetters(sarrayWalk.substring(5,sarrayWalk.length()));

					for(int i = 0; i< eatArray.size(); i++) {
						Position pos = eatArray.get(i);

						currentBoardStatus[pos.x][pos.y] =eatenChessType;
					}
				}
				currentNormalMoveIndex--;
			}


		} else {
			for(int n =0; n< steps; n++) {
				//退不出去时
				if(currentTryMoveIndex == 0)
					break;

				String sarrayWalk = tryMoveArray.get(currentTryMoveIndex-1);
				int curChessType = (sarrayWalk.substring(0, 1).equals("B"))? 1:2;
				//被吃掉的是对方的棋子
				int eatenChessType = (curChessType == 1) ? 2 :1;
				if (sarrayWalk.length()>=4) {
					Position nowPoint = GameUtil.getPositionFromLetter(sarrayWalk.substring(2, 4));
					currentBoardStatus[nowPoint.x][nowPoint.y] = 0;
				}
				ArrayList<Position> eatArray = new ArrayList<Position>();
				if (sarrayWalk.length()>4) {
					eatArray = GameUtil.getPositionsFromLetters(sarrayWalk.substring(5,sarrayWalk.length()));

					for(int i = 0; i< eatArray.size(); i++) {
						Position pos = eatArray.get(i);

						currentBoardStatus[pos.x][pos.y] =eatenChessType;
					}
				}
				//悔棋后切换落子方
				currentPlaySide = (currentPlaySide == 2) ? 1 :2;
				currentTryMoveIndex--;
			}
		}

		postInvalidate();

	}

	// 前进若干步，移除被吃掉的棋子
	public void forwardSteps(int steps) {
		// Replays the same strings undone by backSteps: the stone is placed, its move number
		// recorded, then its captures cleared.
		if(playStatus ==1) {


			for(int i =0; i< steps; i++) {
				//如果到最后一步就走不了
				if(currentNormalMoveIndex == moveArray.size())
					break;
				String sarrayWalk = moveArray.get(currentNormalMoveIndex);
				int curChessType = (sarrayWalk.substring(0, 1).equals("B"))? 1:2;

				if (sarrayWalk.length()>=4) {
					Position nowPoint = GameUtil.getPositionFromLetter(sarrayWalk.substring(2, 4));

					currentBoardStatus[nowPoint.x][nowPoint.y] = curChessType;
					// Stored 1-based so that after this step it equals the new
					// currentNormalMoveIndex and drawPiece rings it.
					moveNum[nowPoint.x][nowPoint.y] = currentNormalMoveIndex+1;
				}
				if (sarrayWalk.length()>4) {
					ArrayList<Position> killedArr = GameUtil.getPositionsFromLetters(sarrayWalk.substring(5,sarrayWalk.length()));
					for(Position killedPos :killedArr) {
						currentBoardStatus[killedPos.x][killedPos.y] = 0;
					}
				}
				currentNormalMoveIndex++;
			}


		} else {
			for(int i =0; i< steps; i++) {
				//如果到最后一步就走不了
				if(currentTryMoveIndex == tryMoveArray.size())
					break;
				String sarrayWalk = tryMoveArray.get(currentTryMoveIndex);
				int curChessType = (sarrayWalk.substring(0, 1).equals("B"))? 1:2;

				if (sarrayWalk.length()>=4) {
					Position nowPoint = GameUtil.getPositionFromLetter(sarrayWalk.substring(2, 4));

					currentBoardStatus[nowPoint.x][nowPoint.y] = curChessType;
					tryMoveNum[nowPoint.x][nowPoint.y] = currentTryMoveIndex+1;
				}
				if (sarrayWalk.length()>4) {
					// Takes the capture list from index 5 to the end, the same span the normal
					// branch reads.
					ArrayList<Position> killedArr = GameUtil.getPositionsFromLetters(sarrayWalk.substring(5));
					for(Position killedPos :killedArr) {
						currentBoardStatus[killedPos.x][killedPos.y] = 0;
					}
				}
				//每前进一步切换落子方
				currentPlaySide = (currentPlaySide == 2) ? 1 :2;
				currentTryMoveIndex++;
			}
		}

		postInvalidate();

	}

	public void setCallBack(GameCallBck callBack) {
		this.callBack = callBack;
	}

	//重新载入棋子图片
	public void setChessPiecesColor(int mWhitePieceSrc,int mBlackPieceSrc) {
		// The new bitmaps are kept at their decoded size; only onSizeChanged scales them to the
		// cell.
		this.mWhitePiece = BitmapFactory.decodeResource(getResources(), mWhitePieceSrc);
		this.mBlackPiece = BitmapFactory.decodeResource(getResources(), mBlackPieceSrc);
		Log.i("初始化", "setChessPiecesColor");
	}

	// 进入推演状态，清除推演记录并确定落子方
	public void beginTryStatus() {
		this.playStatus = 2;
		this.currentTryMoveIndex = 0;
		this.tryMoveArray.clear();
		for(int m =0; m< BOARD_LINE_COUNT; m++) {
			for (int n = 0; n< BOARD_LINE_COUNT; n++) {

				tryMoveNum[m][n] = 0;

			}

		}
		// The trial side is taken from GameUtil.sideToMove for the recorded moves before the
		// current replay index.
		this.currentPlaySide = GameUtil.sideToMove(moveArray, currentNormalMoveIndex);

	}

	// 退出推演状态，撤销所有推演步
	public void endTryStatus() {
		// Runs while playStatus is still 2, so it rewinds every trial move and leaves the replay
		// position; switching the mode first would rewind the recorded game instead.
		backSteps(999999);

		this.playStatus = 1;

		this.currentTryMoveIndex = 0;

		this.tryMoveArray.clear();
		for(int m =0; m< BOARD_LINE_COUNT; m++) {
			for (int n = 0; n< BOARD_LINE_COUNT; n++) {

				tryMoveNum[m][n] = 0;

			}

		}
	}

}
