/*
 * Converts between board coordinates and the letter codes used in move records, builds and splits
 * those records, and draws move numbers on stones. Rows and columns 0 to 18 map to the letters A
 * to S, and a move reads as colour, a bar, the two-letter point, then another bar and the captured
 * points separated by spaces. getMoveArray splits a comma-joined record into these moves, and
 * sideToMove reads colours from that list.
 */
package com.selnorio.peiqiandroid.weiqi;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

public class GameUtil {

    /**
     * For black at (3,3) with no captures the text is B|DD|, and the final cut drops the bar to
     * give B|DD. With a capture at (3,4) it is B|DD|DE, and the cut drops the trailing space
     * instead. killedStones must not be null.
     */
    public static String moveChangeType(Position stonesPosition, int chessType, ArrayList<Position> killedStones) {
        String stonePosition = "";
        // change move type to move code
        String moveCode_chesse = numberToLetter(stonesPosition.x);
        String moveCode_chessr = numberToLetter(stonesPosition.y);
        stonePosition = chessType == GameConstant.BLACK_CHESS ?
                ("B|" + moveCode_chesse + moveCode_chessr) :
                (chessType == GameConstant.WHITE_CHESS) ?
                        ("W|" + moveCode_chesse + moveCode_chessr)
                        :
                        "";

        stonePosition += "|";
        // killedBlocks
        if (killedStones.size() > 0) {
            for (Position killedStone : killedStones) {
                stonePosition = stonePosition + numberToLetter(killedStone.x) + numberToLetter(killedStone.y) + " ";
            }
        }

        // delete last blank
        stonePosition = stonePosition.substring(0, stonePosition.length() - 1);
        return stonePosition;
    }

    public static String numberToLetter(int number) {
        String result = "";
        // Outside 0 to 18 the result is empty, so a built code comes out shorter rather than
        // failing; 0 gives A and 18 gives S.
        if (number >= 0 && number <= 18) {
            result = String.valueOf((char)('A' + number));
        }

        return result;
    }

    /**
     * Reads only the first two characters, so trailing text is ignored; a string shorter than two
     * throws, and a letter outside A to S returns null.
     */
    public static Position getPositionFromLetter(String letter) {
        int x = letter.charAt(0) - 'A';
        int y = letter.charAt(1) - 'A';

        final int TOTAL_ROWS = 19;
        final int TOTAL_COLUMNS = 19;

        if (x >= 0 && x < TOTAL_ROWS && y >= 0 && y < TOTAL_COLUMNS) {
            return new Position(x, y);
        }

        return null;
    }

    public static ArrayList<Position> getPositionsFromLetters(String letters){

        ArrayList<Position> positions = new ArrayList<>();

        if(letters == null || letters.length()<2){
            return positions;
        }

        // Splits on any run of whitespace, the separator between captured points; a token out of
        // range adds a null entry, so callers must handle nulls.
        String[] letterList = letters.split("\\s+");
        for(String letter:letterList){
            positions.add(getPositionFromLetter(letter));
        }

        return positions;

    }

    /**
     * draws the move number centered on a stone, sized by the stone diameter
     */
    public static void drawTextOnPiece(boolean textPaiting, Canvas canvas, Paint paint, int chessType, int moveNumber, float centerX, float centerY, float chessDiameter) {
        if (!textPaiting) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        // Shrinks the text for two- and three-digit numbers so they fit the stone; the size scales
        // with both the diameter and the screen density.
        if (moveNumber < 10) {
            paint.setTextSize(Math.round(chessDiameter * Resources.getSystem().getDisplayMetrics().density * 0.2));
        } else if (moveNumber < 100) {
            paint.setTextSize(Math.round(chessDiameter * Resources.getSystem().getDisplayMetrics().density * 0.18));
        } else {
            paint.setTextSize(Math.round(chessDiameter * Resources.getSystem().getDisplayMetrics().density * 0.16));
        }
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

        // Picks a contrasting colour: black text on white stones, and white text for black or any
        // other value.
        if (chessType == GameConstant.WHITE_CHESS) {
            paint.setColor(Color.BLACK);
        } else {
            paint.setColor(Color.WHITE);
        }

        // Ascent is negative and descent positive, so subtracting their mean centres the glyphs on
        // centerY; with ascent -20 and descent 5 the baseline lands 7.5 below centerY. Horizontal
        // placement follows the paint's own text alignment.
        float baseline = centerY - (fontMetrics.ascent + fontMetrics.descent) / 2.0F;
        canvas.drawText(String.format("%S", moveNumber), centerX, baseline, paint);
    }

    public static void drawTextOnPiece(boolean textPaiting, Canvas canvas, Paint paint, int chessType, int moveNumber, float centerX, float centerY ) {
        if (!textPaiting) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        // Uses fixed sizes of 10, 9 and 8 times the density, so here the text size ignores the
        // stone size.
        if (moveNumber < 10) {
            paint.setTextSize(10 * Resources.getSystem().getDisplayMetrics().density);
        } else if (moveNumber < 100) {
            paint.setTextSize(9 *  Resources.getSystem().getDisplayMetrics().density);
        } else {
            paint.setTextSize(8 *  Resources.getSystem().getDisplayMetrics().density);
        }
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

        if (chessType == GameConstant.WHITE_CHESS) {
            paint.setColor(Color.BLACK);
        } else {
            paint.setColor(Color.WHITE);
        }

        float baseline = centerY - (fontMetrics.ascent + fontMetrics.descent) / 2.0F;
        canvas.drawText(String.format("%S", moveNumber), centerX, baseline, paint);
    }

    /**
     * Splits on commas only. An empty string, a game with no moves yet, gives no entry, and null throws.
     */
    public static ArrayList<String> getMoveArray(String moveStr){

        ArrayList<String> moveList = new ArrayList<>();
        if (moveStr.isEmpty()) return moveList;

        // String.split drops trailing empty strings, so a record ending in a comma gives no empty
        // last move, but two commas in a row add an empty entry.
        String[] moveArrary = moveStr.split(",");

        for (String moveItem: moveArrary) {
            moveList.add(moveItem);
        }

        return moveList;
    }

    /**
     * The side (1 black, 2 white) to move after the first index moves of a record: the colour of
     * the next recorded move, or at the end of the record the colour of the move two back, as
     * colours alternate; after a single move the other side, and with no moves black.
     */
    public static int sideToMove(ArrayList<String> moves, int index) {
        // With moves B|DD and W|DE, index 0 returns 1 from the first move, and index 2 is past the
        // end, so it reads moves[0] and again gives 1.
        if (index < moves.size()) return moves.get(index).substring(0, 1).equals("B") ? 1 : 2;
        if (index >= 2) return moves.get(index - 2).substring(0, 1).equals("B") ? 1 : 2;
        if (index == 1) return moves.get(0).substring(0, 1).equals("B") ? 2 : 1;
        return 1;
    }

}
