/*
 * Applies typefaces loaded from the app's assets folder to a TextView. Each call loads the font
 * file again with Typeface.createFromAsset. A missing asset path makes that call throw an
 * exception instead of falling back to a default font.
 */
package com.selnorio.peiqiandroid.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class TextStyleUtil {

    public static void setFont(Context context, TextView textView){

        Typeface typeFace =Typeface.createFromAsset(context.getAssets(),"fonts/zkgdh.ttf");
        textView.setTypeface(typeFace);
    }

    public static void setFont(Context context, TextView textView, boolean b){

        Typeface typeFace =Typeface.createFromAsset(context.getAssets(),"fonts/zkgdh.ttf");
        // Fake bold is set on the paint whatever b holds, so passing false also gives bold text.
        textView.getPaint().setFakeBoldText(true);
        textView.setTypeface(typeFace);
    }

    public static void setFont1(Context context, TextView textView){

        Typeface typeFace =Typeface.createFromAsset(context.getAssets(),"fonts/sst.ttf");
        textView.setTypeface(typeFace);
    }


    public static void setAncientFont(Context context, TextView textView){

        Typeface typeFace =Typeface.createFromAsset(context.getAssets(),"fonts/FONT.TTF");
        textView.setTypeface(typeFace);
    }

}
