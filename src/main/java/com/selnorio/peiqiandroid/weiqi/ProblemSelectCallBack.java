/*
 * Callbacks reporting a selected board point and a submitted answer-step string.
 */
package com.selnorio.peiqiandroid.weiqi;

public interface ProblemSelectCallBack {
        //棋子选择的回调
        public  void onBoardSelect(Position position);
        //点击了确定按钮 提交了解答步骤字符串的回调
        public  void  onStonePlayed(String ansStepString);
}
