package com.selnorio.peiqiandroid.weiqi;

/**
 * Listener for board taps and for stones played on the board.
 */
public interface BoardSelectCallBack {

    /**
     * called when a position on the board is selected
     */
    void onBoardSelect(Position pos);

    /**
     * 落子callBack
     */
    void onStonePlayed(String moveStr, int startColor);
}
