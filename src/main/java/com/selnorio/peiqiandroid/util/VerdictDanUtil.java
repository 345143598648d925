/*
 * Static lookup helpers turn a player's level index and experience into progress values and
 * display text, map numeric icon ids to bundled image and animation resources, and download a
 * bitmap over HTTP. The class has no fields, so calls share no state and need no particular order.
 * Level indices come in two scales: expToProgress and relativeProgress accept 1 to 9, while
 * getDanStrByDan, getRuleByDan and verdictDan index 0 to 22. The three icon methods read ids
 * starting at 100001, and any id they do not match falls back to their first resource.
 */
package com.selnorio.peiqiandroid.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selnorio.peiqiandroid.R;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Holds only static methods, so callers use it without creating an instance.
 */
public class VerdictDanUtil {

    /**
     * Divides the experience by the threshold for levels 1 to 8 to get a fraction for a progress
     * bar. For example, dan 3 with exp 250 gives 250 / 1000.0 = 0.25. The double literal forces
     * floating-point division, so 150 / 200.0 gives 0.75 rather than 0. Level 9 always reports 1.0
     * whatever the experience, and any other dan keeps the initial 0.0. Nothing caps the quotient,
     * so exp 300 at dan 1 returns 1.5. The result is a boxed Double and is never null.
     */
    public static Double expToProgress(int dan,int exp){
        Double result = 0.0;
        // The divisors here must stay in step with the denominators written out by
        // relativeProgress, or the bar and the text will disagree.
        switch (dan){
            case 1:
                result = exp/200.0;
                break;
            case 2:
                result = exp/400.0;
                break;
            case 3:
                result = exp/1000.0;
                break;
            case 4:
                result = exp/2000.0;
                break;
            case 5:
                result = exp/5000.0;
                break;
            case 6:
                result = exp/12000.0;
                break;
            case 7:
                result = exp/25000.0;
                break;
            case 8:
                result = exp/50000.0;
                break;
            case 9:
                result = 1.0;
                break;
        }
        return result;
    }

    /**
     * Builds the "current/threshold" text that goes with expToProgress, using the same per-level
     * thresholds. For example, dan 5 with exp 1200 gives "1200/5000". Level 9 and any dan outside
     * 1 to 9 return an empty string, so callers should expect a blank label rather than null.
     */
    public static String relativeProgress(int dan, int exp){
        String result = "";
        // String concatenation turns the int straight into decimal text, so a negative exp shows
        // as, for example, "-5/200".
        switch (dan){
            case 1:
                result = exp+"/200";
                break;
            case 2:
                result = exp+"/400";
                break;
            case 3:
                result = exp+"/1000";
                break;
            case 4:
                result = exp+"/2000";
                break;
            case 5:
                result = exp+"/5000";
                break;
            case 6:
                result = exp+"/12000";
                break;
            case 7:
                result = exp+"/25000";
                break;
            case 8:
                result = exp+"/50000";
                break;
            case 9:
                result = "";
                break;
        }
        return result;
    }

    /**
     * Indexes a fixed table of 23 grade labels. Index 0 is "16级", and the labels count down to
     * "1级" at index 15, then run "1段" to "6段" at 16 to 21, with "职业" at 22. Any dan below 0 or
     * above 22 throws ArrayIndexOutOfBoundsException instead of returning a default. verdictDan
     * uses the same index scale to give short labels.
     */
    public static String getDanStrByDan(int dan){
        // The array is rebuilt on every call. Its order is the whole mapping, so inserting or
        // removing an entry shifts every later level.
        String[] strs={"16级","15级","14级","13级","12级","11级","10级","9级","8级","7级","6级","5级","4级","3级","2级","1级","1段","2段","3段","4段","5段","6段","职业"};
        return strs[dan];
    }

    /**
     * Returns the promotion and demotion rule text for a level index on the same 0 to 22 scale as
     * getDanStrByDan, and it throws ArrayIndexOutOfBoundsException outside that range. Indices 0
     * to 6 share a 10-game rule. Indices 7 to 15 share one 15-game rule, 16 to 20 share a
     * different 15-game rule, 21 has a 20-game rule, and 22 has the top-level text.
     */
    public static String getRuleByDan(int dan){
        // Each entry holds a line break, so a view that shows the result gets two lines. The
        // trailing comma after the last element is legal Java and adds no entry.
        String[] strs={
                "以10局为单位，胜超过9局升2级，超过6局升1级。\n胜不足3局降1级，不足1局降2级。",
                "以10局为单位，胜超过9局升2级，超过6局升1级。\n胜不足3局降1级，不足1局降2级。",
                "以10局为单位，胜超过9局升2级，超过6局升1级。\n胜不足3局降1级，不足1局降2级。",
                "以10局为单位，胜超过9局升2级，超过6局升1级。\n胜不足3局降1级，不足1局降2级。",
                "以10局为单位，胜超过9局升2级，超过6局升1级。\n胜不足3局降1级，不足1局降2级。",
                "以10局为单位，胜超过9局升2级，超过6局升1级。\n胜不足3局降1级，不足1局降2级。",
                "以10局为单位，胜超过9局升2级，超过6局升1级。\n胜不足3局降1级，不足1局降2级。",
                "以15局为单位，胜超13局升2级，超过9局升1级。\n胜不足6局降1级，不足2局降2级。",
                "以15局为单位，胜超13局升2级，超过9局升1级。\n胜不足6局降1级，不足2局降2级。",
                "以15局为单位，胜超13局升2级，超过9局升1级。\n胜不足6局降1级，不足2局降2级。",
                "以15局为单位，胜超13局升2级，超过9局升1级。\n胜不足6局降1级，不足2局降2级。",
                "以15局为单位，胜超13局升2级，超过9局升1级。\n胜不足6局降1级，不足2局降2级。",
                "以15局为单位，胜超13局升2级，超过9局升1级。\n胜不足6局降1级，不足2局降2级。",
                "以15局为单位，胜超13局升2级，超过9局升1级。\n胜不足6局降1级，不足2局降2级。",
                "以15局为单位，胜超13局升2级，超过9局升1级。\n胜不足6局降1级，不足2局降2级。",
                "以15局为单位，胜超13局升2级，超过9局升1级。\n胜不足6局降1级，不足2局降2级。",
                "以15局为单位，胜超14局升2级，超过11局升1级。\n胜不足4局降1级，不足1局降2级。",
                "以15局为单位，胜超14局升2级，超过11局升1级。\n胜不足4局降1级，不足1局降2级。",
                "以15局为单位，胜超14局升2级，超过11局升1级。\n胜不足4局降1级，不足1局降2级。",
                "以15局为单位，胜超14局升2级，超过11局升1级。\n胜不足4局降1级，不足1局降2级。",
                "以15局为单位，胜超14局升2级，超过11局升1级。\n胜不足4局降1级，不足1局降2级。",
                "以20局为单位，胜超18局升1级。\n胜不足6局降1级，不足2局降2级。",
                "职业是佩棋的最高水平，无法升级。\n以20局为单位，胜不足6局降1级，不足2局降2级。",
        };
        // The index is used as given, with no offset. Rules stay aligned with labels only while
        // both tables keep 23 entries in the same order.
        return strs[dan];
    }

    /**
     * Fetches the URL over the network on the calling thread and decodes the body into a Bitmap.
     * Any exception is caught, its stack trace is printed, and null is returned. That covers a
     * malformed URL, a non-HTTP URL failing the cast, an I/O error, or network access from the
     * Android main thread. BitmapFactory.decodeStream also returns null when the bytes are not a
     * decodable image, so callers must handle null in both cases.
     */
    public static Bitmap getBitmap(String url)
    {
        try {
            URL myFileUrl = new URL(url);
            URLConnection conn = myFileUrl.openConnection();
            // The cast assumes an http or https URL. Other schemes throw ClassCastException here
            // and the method ends in the catch block.
            HttpURLConnection connect = (HttpURLConnection)conn;
            // The length is -1 when the server sends no Content-Length header. For that reason it
            // is only used as a buffer size when positive.
            int length = connect.getContentLength();
            conn.connect();
            // 获取流
            InputStream is = conn.getInputStream();
            //缓存
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is,length) : new BufferedInputStream(is);
            //将数据转换成位图
            Bitmap bitmap = BitmapFactory.decodeStream(bis);
            // The buffered stream is closed before the raw stream. The raw stream is then closed
            // as well, and the bitmap already decoded in memory is unaffected.
            bis.close();
            is.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * Maps an icon id to a mipmap badge in eight blocks of nine consecutive ids. Ids 100001 to
     * 100009 give dl_1 to dl_9, and cg, lx, xx, ls, zls, lb and zdj follow in that order up to
     * 100072. Within the range, the block is (id - 100001) / 9 and the suffix is (id - 100001) % 9
     * + 1. For example, 100040 gives offset 39, block 4 (ls) and suffix 4, so ls_4.
     */
    public static int switchToBadge(int iconID){
        // The default covers 100001, which has no case of its own, and also any id outside 100002
        // to 100072, so an unknown id still yields a valid resource.
        int result = R.mipmap.dl_1;
        switch (iconID){
            case 100002:
                result = R.mipmap.dl_2;
                break;
            case 100003:
                result = R.mipmap.dl_3;
                break;
            case 100004:
                result = R.mipmap.dl_4;
                break;
            case 100005:
                result = R.mipmap.dl_5;
                break;
            case 100006:
                result = R.mipmap.dl_6;
                break;
            case 100007:
                result = R.mipmap.dl_7;
                break;
            case 100008:
                result = R.mipmap.dl_8;
                break;
            case 100009:
                result = R.mipmap.dl_9;
                break;
            case 100010:
                result = R.mipmap.cg_1;
                break;
            case 100011:
                result = R.mipmap.cg_2;
                break;
            case 100012:
                result = R.mipmap.cg_3;
                break;
            case 100013:
                result = R.mipmap.cg_4;
                break;
            case 100014:
                result = R.mipmap.cg_5;
                break;
            case 100015:
                result = R.mipmap.cg_6;
                break;
            case 100016:
                result = R.mipmap.cg_7;
                break;
            case 100017:
                result = R.mipmap.cg_8;
                break;
            case 100018:
                result = R.mipmap.cg_9;
                break;
            case 100019:
                result = R.mipmap.lx_1;
                break;
            case 100020:
                result = R.mipmap.lx_2;
                break;
            case 100021:
                result = R.mipmap.lx_3;
                break;
            case 100022:
                result = R.mipmap.lx_4;
                break;
            case 100023:
                result = R.mipmap.lx_5;
                break;
            case 100024:
                result = R.mipmap.lx_6;
                break;
            case 100025:
                result = R.mipmap.lx_7;
                break;
            case 100026:
                result = R.mipmap.lx_8;
                break;
            case 100027:
                result = R.mipmap.lx_9;
                break;
            case 100028:
                result = R.mipmap.xx_1;
                break;
            case 100029:
                result = R.mipmap.xx_2;
                break;
            case 100030:
                result = R.mipmap.xx_3;
                break;
            case 100031:
                result = R.mipmap.xx_4;
                break;
            case 100032:
                result = R.mipmap.xx_5;
                break;
            case 100033:
                result = R.mipmap.xx_6;
                break;
            case 100034:
                result = R.mipmap.xx_7;
                break;
            case 100035:
                result = R.mipmap.xx_8;
                break;
            case 100036:
                result = R.mipmap.xx_9;
                break;
            case 100037:
                result = R.mipmap.ls_1;
                break;
            case 100038:
                result = R.mipmap.ls_2;
                break;
            case 100039:
                result = R.mipmap.ls_3;
                break;
            case 100040:
                result = R.mipmap.ls_4;
                break;
            case 100041:
                result = R.mipmap.ls_5;
                break;
            case 100042:
                result = R.mipmap.ls_6;
                break;
            case 100043:
                result = R.mipmap.ls_7;
                break;
            case 100044:
                result = R.mipmap.ls_8;
                break;
            case 100045:
                result = R.mipmap.ls_9;
                break;
            case 100046:
                result = R.mipmap.zls_1;
                break;
            case 100047:
                result = R.mipmap.zls_2;
                break;
            case 100048:
                result = R.mipmap.zls_3;
                break;
            case 100049:
                result = R.mipmap.zls_4;
                break;
            case 100050:
                result = R.mipmap.zls_5;
                break;
            case 100051:
                result = R.mipmap.zls_6;
                break;
            case 100052:
                result = R.mipmap.zls_7;
                break;
            case 100053:
                result = R.mipmap.zls_8;
                break;
            case 100054:
                result = R.mipmap.zls_9;
                break;
            case 100055:
                result = R.mipmap.lb_1;
                break;
            case 100056:
                result = R.mipmap.lb_2;
                break;
            case 100057:
                result = R.mipmap.lb_3;
                break;
            case 100058:
                result = R.mipmap.lb_4;
                break;
            case 100059:
                result = R.mipmap.lb_5;
                break;
            case 100060:
                result = R.mipmap.lb_6;
                break;
            case 100061:
                result = R.mipmap.lb_7;
                break;
            case 100062:
                result = R.mipmap.lb_8;
                break;
            case 100063:
                result = R.mipmap.lb_9;
                break;
            case 100064:
                result = R.mipmap.zdj_1;
                break;
            case 100065:
                result = R.mipmap.zdj_2;
                break;
            case 100066:
                result = R.mipmap.zdj_3;
                break;
            case 100067:
                result = R.mipmap.zdj_4;
                break;
            case 100068:
                result = R.mipmap.zdj_5;
                break;
            case 100069:
                result = R.mipmap.zdj_6;
                break;
            case 100070:
                result = R.mipmap.zdj_7;
                break;
            case 100071:
                result = R.mipmap.zdj_8;
                break;
            case 100072:
                result = R.mipmap.zdj_9;
                break;
        }

        return result;
    }

    /**
     * 将IconId转换为头像动画资源
     */
    public static int switchToHead(int iconID){
        // The default stands for id 100001 and for any id outside 100002 to 100018, so only the
        // first two blocks of the badge id range get distinct animations. Ids 100001 to 100009 map
        // to anim_user_man1 to 9, and 100010 to 100018 map to anim_user_woman1 to 9.
        int result=R.drawable.anim_user_man1;
        switch (iconID){
            case 100002:
                result=R.drawable.anim_user_man2;
                break;
            case 100003:
                result=R.drawable.anim_user_man3;
                break;
            case 100004:
                result=R.drawable.anim_user_man4;
                break;
            case 100005:
                result=R.drawable.anim_user_man5;
                break;
            case 100006:
                result=R.drawable.anim_user_man6;
                break;
            case 100007:
                result=R.drawable.anim_user_man7;
                break;
            case 100008:
                result=R.drawable.anim_user_man8;
                break;
            case 100009:
                result=R.drawable.anim_user_man9;
                break;
            case 100010:
                result=R.drawable.anim_user_woman1;
                break;
            case 100011:
                result=R.drawable.anim_user_woman2;
                break;
            case 100012:
                result=R.drawable.anim_user_woman3;
                break;
            case 100013:
                result=R.drawable.anim_user_woman4;
                break;
            case 100014:
                result=R.drawable.anim_user_woman5;
                break;
            case 100015:
                result=R.drawable.anim_user_woman6;
                break;
            case 100016:
                result=R.drawable.anim_user_woman7;
                break;
            case 100017:
                result=R.drawable.anim_user_woman8;
                break;
            case 100018:
                result=R.drawable.anim_user_woman9;
                break;

        }
        return result;
    }

    /**
     * Uses the same id layout as switchToHead but returns static drawables named with a trailing
     * _1. Ids 100001 to 100009 give man_1_1 to man_9_1, and 100010 to 100018 give woman_1_1 to
     * woman_9_1. For example, 100013 is offset 3 into the second block and gives woman_4_1.
     */
    public static int switchToProfileId( int iconId) {
        // Unlisted ids, including 100001 and anything from 100019 up, fall back to this first male
        // drawable.
        int resultId = R.drawable.man_1_1;
        switch (iconId) {
            case 100002:
                resultId = R.drawable.man_2_1;
                break;
            case 100003:
                resultId = R.drawable.man_3_1;
                break;
            case 100004:
                resultId = R.drawable.man_4_1;
                break;
            case 100005:
                resultId = R.drawable.man_5_1;
                break;
            case 100006:
                resultId = R.drawable.man_6_1;
                break;
            case 100007:
                resultId = R.drawable.man_7_1;
                break;
            case 100008:
                resultId = R.drawable.man_8_1;
                break;
            case 100009:
                resultId = R.drawable.man_9_1;
                break;
            case 100010:
                resultId = R.drawable.woman_1_1;
                break;
            case 100011:
                resultId = R.drawable.woman_2_1;
                break;
            case 100012:
                resultId = R.drawable.woman_3_1;
                break;
            case 100013:
                resultId = R.drawable.woman_4_1;
                break;
            case 100014:
                resultId = R.drawable.woman_5_1;
                break;
            case 100015:
                resultId = R.drawable.woman_6_1;
                break;
            case 100016:
                resultId = R.drawable.woman_7_1;
                break;
            case 100017:
                resultId = R.drawable.woman_8_1;
                break;
            case 100018:
                resultId = R.drawable.woman_9_1;
                break;
        }
        return resultId;
    }

    /**
     * 通过pgdan判断级别
     */
    public static String verdictDan(int pgdan){
        // Any pgdan outside 0 to 22 leaves this empty string as the result. Unlike getDanStrByDan,
        // bad input does not throw here.
        String dan="";
        // Follows the same index order as getDanStrByDan but gives compact labels. 0 to 15 count
        // down from "16K" to "1K", 16 to 21 give "1D" to "6D", and 22 gives "P". For example,
        // pgdan 12 gives "4K", matching "4级" at index 12 of the other table.
        switch (pgdan){
            case 0:
                dan="16K";
                break;
            case 1:
                dan="15K";
                break;
            case 2:
                dan="14K";
                break;
            case 3:
                dan="13K";
                break;
            case 4:
                dan="12K";
                break;
            case 5:
                dan="11K";
                break;
            case 6:
                dan="10K";
                break;
            case 7:
                dan="9K";
                break;
            case 8:
                dan="8K";
                break;
            case 9:
                dan="7K";
                break;
            case 10:
                dan="6K";
                break;
            case 11:
                dan="5K";
                break;
            case 12:
                dan="4K";
                break;
            case 13:
                dan="3K";
                break;
            case 14:
                dan="2K";
                break;
            case 15:
                dan="1K";
                break;
            case 16:
                dan="1D";
                break;
            case 17:
                dan="2D";
                break;
            case 18:
                dan="3D";
                break;
            case 19:
                dan="4D";
                break;
            case 20:
                dan="5D";
                break;
            case 21:
                dan="6D";
                break;
            case 22:
                dan="P";
                break;
        }
        return dan;
    }

}
