/*
 * Declares one callback that reports a move string and a starting colour.
 */
package com.selnorio.peiqiandroid.weiqi;

public interface GameCallBck {
    /**
     * 落子callBack
     */
    void onTouchBoard(String moveStr, int startColor);
}
