/*
 * Turns epoch milliseconds into year/month/day text, and holds a Timer that Timer() schedules to
 * fire every 1000 ms with no initial delay.
 */
package com.selnorio.peiqiandroid.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DateUtil {

    Timer timer = new Timer();

    public DateUtil(){}

    public static String longToTime(long l){
        // A fresh formatter on each call means no SimpleDateFormat state is shared between calls.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return  simpleDateFormat.format(new Date(l));
    }

    public void Timer(){

        timer.schedule(new TimerTask() {
            @Override
            public void run() {

            }
        },0,1000);
    }


    private void stopTimer(){

        if ( timer != null ) {
            timer.cancel();
            timer = null;
        }
    }

}
