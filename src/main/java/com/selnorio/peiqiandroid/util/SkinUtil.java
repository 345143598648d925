/*
 * Maps integer skin ids to Android resource ids for board pieces and player portraits. Each lookup
 * is a stateless switch. Piece lookups pick a black or white drawable from the side argument. The
 * four portrait lookups share one id scheme: 100002 through 100018 select numbered images 2 to 18,
 * and any other id falls back to image 1. The same skin id therefore gives matching plain,
 * versus-card, offline and round portraits, so a new skin needs a case in each of those four
 * methods.
 */
package com.selnorio.peiqiandroid.util;

import com.selnorio.peiqiandroid.R;

public class SkinUtil {

    /**
     * Returns a piece drawable. Side 1 selects the black set, and every other side value,
     * including 0 or negatives, selects white; skin ids 100001 to 100005 choose set 1 to 5. For
     * example, side 2 with 100003 gives white_chess_pieces_3, and side 1 with 100009 gives
     * black_chess_pieces_1.
     */
    public static int getBowBySideAndId(int side, int skinId ){

        // This starting value is always overwritten, because every case and the default assign
        // img; the side-dependent default is what decides unknown ids.
        int img = R.drawable.white_chess_pieces_1;
        switch (skinId){

            // This case yields the same result as the default, so removing it would change no
            // output.
            case  100001:
                 img = side == 1? R.drawable.black_chess_pieces_1:R.drawable.white_chess_pieces_1;
                break;

            case  100002:
                img = side == 1?R.drawable.black_chess_pieces_2:R.drawable.white_chess_pieces_2;
                break;

            case  100003:
                img = side == 1?R.drawable.black_chess_pieces_3:R.drawable.white_chess_pieces_3;
                break;

            case  100004:
                img = side == 1?R.drawable.black_chess_pieces_4:R.drawable.white_chess_pieces_4;
                break;

            case  100005:
                img = side == 1?R.drawable.black_chess_pieces_5:R.drawable.white_chess_pieces_5;
                break;


                // Unknown skin ids still get set 1 in the colour chosen by side, including ids
                // above 100005 that the portrait methods accept.
                default:
                    img = side == 1?R.drawable.black_chess_pieces_1:R.drawable.white_chess_pieces_1;
                    break;
        }

        return img;
    }

    /**
     * Returns the plain portrait mipmap; for example, 100012 returns skin_man_12, while 100001,
     * 100019 or 0 all return skin_man_1.
     */
    public static int getProfileById(int skinId ){

        // No default branch exists, so this assignment is the fallback for every unmatched id,
        // 100001 included.
        int img = R.mipmap.skin_man_1;

        switch (skinId){

            case  100002:
                img = R.mipmap.skin_man_2;
                break;

            case  100003:
                img = R.mipmap.skin_man_3;
                break;

            case  100004:
                img = R.mipmap.skin_man_4;
                break;

            case  100005:
                img = R.mipmap.skin_man_5;
                break;

            // Ids from 100006 up have no piece drawable of their own; getBowBySideAndId sends them
            // to piece set 1.
            case  100006:
                img = R.mipmap.skin_man_6;
                break;

            case  100007:
                img = R.mipmap.skin_man_7;
                break;

            case  100008:
                img = R.mipmap.skin_man_8;
                break;

            case  100009:
                img = R.mipmap.skin_man_9;
                break;

            case  100010:
                img = R.mipmap.skin_man_10;
                break;

            case  100011:
                img = R.mipmap.skin_man_11;
                break;

            case  100012:
                img = R.mipmap.skin_man_12;
                break;

            case  100013:
                img = R.mipmap.skin_man_13;
                break;

            case  100014:
                img = R.mipmap.skin_man_14;
                break;

            case  100015:
                img = R.mipmap.skin_man_15;
                break;

            case  100016:
                img = R.mipmap.skin_man_16;
                break;

            case  100017:
                img = R.mipmap.skin_man_17;
                break;

            case  100018:
                img = R.mipmap.skin_man_18;
                break;
        }

        return  img;
    }

    /**
     * Returns the versus-card portrait; its case list mirrors getProfileById id for id, so 100015
     * gives img_vs_card_man_15 and an unmatched id gives card 1.
     */
    public static int getProfileVsId(int skinId){

        // Fallback card for 100001 and for every id without a case.
        int img = R.mipmap.img_vs_card_man_1;

        switch (skinId){

            case  100002:
                img = R.mipmap.img_vs_card_man_2;
                break;

            case  100003:
                img = R.mipmap.img_vs_card_man_3;
                break;

            case  100004:
                img = R.mipmap.img_vs_card_man_4;
                break;

            case  100005:
                img = R.mipmap.img_vs_card_man_5;
                break;

            case  100006:
                img = R.mipmap.img_vs_card_man_6;
                break;

            case  100007:
                img = R.mipmap.img_vs_card_man_7;
                break;

            case  100008:
                img = R.mipmap.img_vs_card_man_8;
                break;

            case  100009:
                img = R.mipmap.img_vs_card_man_9;
                break;

            case  100010:
                img = R.mipmap.img_vs_card_man_10;
                break;

            case  100011:
                img = R.mipmap.img_vs_card_man_11;
                break;

            case  100012:
                img = R.mipmap.img_vs_card_man_12;
                break;

            case  100013:
                img = R.mipmap.img_vs_card_man_13;
                break;

            case  100014:
                img = R.mipmap.img_vs_card_man_14;
                break;

            case  100015:
                img = R.mipmap.img_vs_card_man_15;
                break;

            case  100016:
                img = R.mipmap.img_vs_card_man_16;
                break;

            case  100017:
                img = R.mipmap.img_vs_card_man_17;
                break;

            case  100018:
                img = R.mipmap.img_vs_card_man_18;
                break;

        }

        return img;
    }

    /**
     * The id-to-number mapping matches getProfileVsId and only the _off resource differs; for
     * example, 100004 gives img_vs_card_man_4_off.
     */
    public static int getProfileVsIdOffline(int skinId){

        // Unmatched ids, 100001 among them, fall back to the offline card for image 1.
        int img = R.mipmap.img_vs_card_man_1_off;

        switch (skinId){

            case  100002:
                img = R.mipmap.img_vs_card_man_2_off;
                break;

            case  100003:
                img = R.mipmap.img_vs_card_man_3_off;
                break;

            case  100004:
                img = R.mipmap.img_vs_card_man_4_off;
                break;

            case  100005:
                img = R.mipmap.img_vs_card_man_5_off;
                break;

            case  100006:
                img = R.mipmap.img_vs_card_man_6_off;
                break;

            case  100007:
                img = R.mipmap.img_vs_card_man_7_off;
                break;

            case  100008:
                img = R.mipmap.img_vs_card_man_8_off;
                break;

            case  100009:
                img = R.mipmap.img_vs_card_man_9_off;
                break;

            case  100010:
                img = R.mipmap.img_vs_card_man_10_off;
                break;

            case  100011:
                img = R.mipmap.img_vs_card_man_11_off;
                break;

            case  100012:
                img = R.mipmap.img_vs_card_man_12_off;
                break;

            case  100013:
                img = R.mipmap.img_vs_card_man_13_off;
                break;

            case  100014:
                img = R.mipmap.img_vs_card_man_14_off;
                break;

            case  100015:
                img = R.mipmap.img_vs_card_man_15_off;
                break;

            case  100016:
                img = R.mipmap.img_vs_card_man_16_off;
                break;

            case  100017:
                img = R.mipmap.img_vs_card_man_17_off;
                break;

            case  100018:
                img = R.mipmap.img_vs_card_man_18_off;
                break;

        }

        return img;
    }

    /**
     * Returns the _round version of the versus card with the same mapping; 100018 gives
     * img_vs_card_man_18_round, the highest id any portrait method handles.
     */
    public static int getRoundProfileVsId(int skinId){

        // Fallback round card for 100001 and for any id outside 100002 to 100018.
        int img = R.mipmap.img_vs_card_man_1_round;

        switch (skinId){

            case  100002:
                img = R.mipmap.img_vs_card_man_2_round;
                break;

            case  100003:
                img = R.mipmap.img_vs_card_man_3_round;
                break;

            case  100004:
                img = R.mipmap.img_vs_card_man_4_round;
                break;

            case  100005:
                img = R.mipmap.img_vs_card_man_5_round;
                break;

            case  100006:
                img = R.mipmap.img_vs_card_man_6_round;
                break;

            case  100007:
                img = R.mipmap.img_vs_card_man_7_round;
                break;

            case  100008:
                img = R.mipmap.img_vs_card_man_8_round;
                break;

            case  100009:
                img = R.mipmap.img_vs_card_man_9_round;
                break;

            case  100010:
                img = R.mipmap.img_vs_card_man_10_round;
                break;

            case  100011:
                img = R.mipmap.img_vs_card_man_11_round;
                break;

            case  100012:
                img = R.mipmap.img_vs_card_man_12_round;
                break;

            case  100013:
                img = R.mipmap.img_vs_card_man_13_round;
                break;

            case  100014:
                img = R.mipmap.img_vs_card_man_14_round;
                break;

            case  100015:
                img = R.mipmap.img_vs_card_man_15_round;
                break;

            case  100016:
                img = R.mipmap.img_vs_card_man_16_round;
                break;

            case  100017:
                img = R.mipmap.img_vs_card_man_17_round;
                break;

            // Adding skin 100019 means adding a case here and in the three other portrait methods;
            // if it were added in only one of them, the others would show image 1 for it.
            case  100018:
                img = R.mipmap.img_vs_card_man_18_round;
                break;

        }

        return img;
    }
}
