package com.selnorio.peiqiandroid.weiqi;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Go rule checks on a 19x19 int board of GameConstant cell values. A step code is "B|" or "W|",
 * then the played point, then '|' and the captured points separated by spaces. Each point is two
 * letters, 'A' plus the row and 'A' plus the column.
 */
public class Adapter {

    /**
     * validate the move is legal or not
     */
    public static boolean isThisMovelegal(
            int[][] board, int blackOrWhite, Position positionPlay,
            ArrayList<String> allCodeSteps, ArrayList<Position> deadStones
    ) {
        System.out.println("isThisMovelegal 开始检查坐标点 ("+ positionPlay.x +", "+ positionPlay.y +") 是否可以落子");
        final int TOTAL_ROWS = 19;
        final int TOTAL_COLUMNS = 19;

        // Captured points are marked here and then read back in row-major order, so the list order
        // does not depend on HashSet iteration.
        int blockDeadStatusboard[][] = new int[TOTAL_ROWS][TOTAL_COLUMNS];

        // copy a new board
        int[][] newBoard = copyNewBoard(board);

        // 1 check if position is valid
        if (        positionPlay.x < 0 || positionPlay.x > TOTAL_ROWS - 1
                ||
                positionPlay.y < 0 || positionPlay.y > TOTAL_COLUMNS - 1 ) {
            System.out.println("isThisMovelegal 落子越界");
            return false;
        }

        // the point must be empty
        if (newBoard[positionPlay.x][positionPlay.y] != GameConstant.N0_CHESS) {
            System.out.println("isThisMovelegal 这里已经有子，无法落子");
            return false;
        }

        // 2 place the stone on the copied board
        // make it a stone to check
        newBoard[positionPlay.x][positionPlay.y] = blackOrWhite;

        // 3 check if dead stones there
        HashSet<Position> deadStones_Set = getDeadStonesAroundPoint(newBoard, blackOrWhite, positionPlay);
        System.out.println("isThisMovelegal deadStones: " + deadStones_Set.size());
        // remove dead stones, and record them in blockDeadStatusboard
        for (Position dead_stone : deadStones_Set) {
            // Captures are removed before the suicide check, so a move that takes the last liberty
            // of enemy stones is allowed even if it had no liberty of its own.
            newBoard[dead_stone.x][dead_stone.y] = GameConstant.N0_CHESS;
            blockDeadStatusboard[dead_stone.x][dead_stone.y] = 1;
        }

        for (int rows = 0; rows < TOTAL_ROWS; rows++) {
            for (int cols = 0; cols < TOTAL_COLUMNS; cols++) {
                if (blockDeadStatusboard[rows][cols] == 1) {
                    // This appends to the caller's list without clearing it. The ko check below
                    // reads its whole size, so pass an empty list.
                    deadStones.add(new Position(rows, cols));
                }
            }
        }

        // 4 check if position play would be the dead stone itself
        HashSet<Position> block = new HashSet<>();
        int[][] visitedPosition = new int[TOTAL_ROWS][TOTAL_COLUMNS];

        // when the position play set to the new board, if the block is dead
        if (isBlockDead(newBoard, positionPlay, block, blackOrWhite, visitedPosition)) {
            System.out.println("isThisMovelegal 气为零，无法落子");
            return false;
        }

        // 5 check for ko: exactly one stone was captured

        // check if the moveStrList is not empty
        if (allCodeSteps.size() > 0) {

            // Ko is only possible when exactly one stone was captured. The move is refused if the
            // result equals the board before the last step.
            if (deadStones.size() == 1) {
                // rebuild the board as it was before the last step
                boolean isTwoBoardSame;

                String lastCodeStep = allCodeSteps.get(allCodeSteps.size() - 1);
                // backOneStep returns null on a step that does not match the board, and
                // isTwoBoardsEqual treats null as unequal, so no ko is found. For a pass it
                // returns the current board, which can never equal newBoard because newBoard holds
                // the new stone.
                int[][] previousBoardNew = backOneStep(board, lastCodeStep);

                isTwoBoardSame = isTwoBoardsEqual(newBoard, previousBoardNew);
                System.out.println("isThisMovelegal isTwoBoardsEqual: " + isTwoBoardSame);
                if (isTwoBoardSame) {
                    // 打劫
                    System.out.println("isThisMovelegal 打劫，无法落子");
                    return false;
                }
            }
        }

        System.out.println("isThisMovelegal 一切正常，可以落子");
        return true;
    }

    /**
     * builds the step code for the move, or null if the move is not allowed
     */
    public static String getCurrentStepStr(
            int[][] board, int blackOrWhite, Position positionPlay
    ) {
        // Same checks as isThisMovelegal except ko, which is never checked here.
        System.out.println("isThisMovelegal 开始检查坐标点 ("+ positionPlay.x +", "+ positionPlay.y +") 是否可以落子");
        final int TOTAL_ROWS = 19;
        final int TOTAL_COLUMNS = 19;

        int blockDeadStatusboard[][] = new int[TOTAL_ROWS][TOTAL_COLUMNS];

        // copy a new board
        int[][] newBoard = copyNewBoard(board);

        // 1 check if position is valid
        if (        positionPlay.x < 0 || positionPlay.x > TOTAL_ROWS - 1
                ||
                positionPlay.y < 0 || positionPlay.y > TOTAL_COLUMNS - 1 ) {
            System.out.println("isThisMovelegal 落子越界");
            return null;
        }

        // the point must be empty
        if (newBoard[positionPlay.x][positionPlay.y] != GameConstant.N0_CHESS) {
            System.out.println("isThisMovelegal 这里已经有子，无法落子");
            return null;
        }

        // 2 place the stone on the copied board
        // make it a stone to check
        newBoard[positionPlay.x][positionPlay.y] = blackOrWhite;

        // 3 check if dead stones there
        HashSet<Position> deadStones_Set = getDeadStonesAroundPoint(newBoard, blackOrWhite, positionPlay);
        System.out.println("isThisMovelegal deadStones: " + deadStones_Set.size());
        // remove dead stones, and record them in blockDeadStatusboard
        for (Position dead_stone : deadStones_Set) {
            newBoard[dead_stone.x][dead_stone.y] = GameConstant.N0_CHESS;
            blockDeadStatusboard[dead_stone.x][dead_stone.y] = 1;
        }

        // Captured points are listed in row-major order.
        ArrayList<Position> deadStones = new ArrayList<>();

        for (int rows = 0; rows < TOTAL_ROWS; rows++) {
            for (int cols = 0; cols < TOTAL_COLUMNS; cols++) {
                if (blockDeadStatusboard[rows][cols] == 1) {
                    deadStones.add(new Position(rows, cols));
                }
            }
        }

        // 4 check if position play would be the dead stone itself
        HashSet<Position> block = new HashSet<>();
        int[][] visitedPosition = new int[TOTAL_ROWS][TOTAL_COLUMNS];

        // when the position play set to the new board, if the block is dead
        if (isBlockDead(newBoard, positionPlay, block, blackOrWhite, visitedPosition)) {
            System.out.println("isThisMovelegal 气为零，无法落子");
            return null;
        }

        // 1. concate currentCodeStep
        String moveCode = ""
                + (char)(positionPlay.x + 'A')
                + (char)(positionPlay.y + 'A');
        // Example: black at (3,15) capturing (3,16) builds "B|DP|DQ ", which is trimmed to
        // "B|DP|DQ". Without captures, "B|DP|" is trimmed to "B|DP". Any colour other than 1 is
        // written as "W".
        String currentCodeStep = (
                (blackOrWhite == 1) ? "B|" : "W|"
                )
                +
                moveCode
                +
                "|";

        // concat each stone
        for (Position position : deadStones) {
            currentCodeStep += "" + (char)(position.x + 'A') + (char)(position.y + 'A') + " ";
        }
        // remove the last one char
        currentCodeStep = currentCodeStep.substring(0, currentCodeStep.length() - 1);

        System.out.println("isThisMovelegal 一切正常，可以落子");
        return currentCodeStep;
    }
    /**
     * get all the deadStones around the position play
     */
    private static HashSet<Position> getDeadStonesAroundPoint(
            int[][] board, int checkChessOnBoard,
            Position point
    ) {
        HashSet<Position> deadStones = new HashSet<>();
        // Any colour other than black is treated as white, so its opponent is black.
        int oppChessOnboard = -1;
        if (checkChessOnBoard == GameConstant.BLACK_CHESS) {
            oppChessOnboard = GameConstant.WHITE_CHESS;
        } else {
            oppChessOnboard = GameConstant.BLACK_CHESS;
        }

        // get all around stones
        ArrayList<Position> around_stones = new ArrayList<>();
        // up, down, left, right
        around_stones.add(new Position(point.x - 1, point.y));
        // Edge neighbours fall off the board and are skipped by isPositionValid.
        around_stones.add(new Position(point.x + 1, point.y));
        around_stones.add(new Position(point.x, point.y - 1));
        around_stones.add(new Position(point.x, point.y + 1));

        for (int i = 0; i < around_stones.size(); i++) {
            int x = around_stones.get(i).x;
            int y = around_stones.get(i).y;
            if (isPositionValid(x, y)) {
                if (board[x][y] == oppChessOnboard) {
                    // get the opponent block
                    HashSet<Position> block = new HashSet<>();
                    // Each neighbour gets a fresh visited grid. A block that touches the point
                    // twice is scanned twice, and the set merges the two results.
                    int[][] visitedPosition = new int[19][19];
                    if (isBlockDead(board, new Position(x, y), block, oppChessOnboard, visitedPosition)) {
                        deadStones.addAll(block);
                    }
                }
            }
        }

        return deadStones;
    }

    /**
     * whether the block containing the position has no liberty left
     */
    private static boolean isBlockDead(
            int[][] board, Position positionOnBoard,
            HashSet<Position> block, int chessOnBoard,
            int[][] visitedPosition
    ) {
        // mark this position to be checked
        visitedPosition[positionOnBoard.x][positionOnBoard.y] = 1;
        // add this position to the block which is ready to checked
        block.add(positionOnBoard);

        // get the four position of this each by each
        ArrayList<Position> around_stones = new ArrayList<>();
        // up, down, left, right
        around_stones.add(new Position(positionOnBoard.x - 1, positionOnBoard.y));
        around_stones.add(new Position(positionOnBoard.x + 1, positionOnBoard.y));
        around_stones.add(new Position(positionOnBoard.x, positionOnBoard.y - 1));
        around_stones.add(new Position(positionOnBoard.x, positionOnBoard.y + 1));

        for (int i = 0; i < around_stones.size(); i++) {
            int x = around_stones.get(i).x;
            int y = around_stones.get(i).y;
            // Only stones are marked visited. Empty points end the search at once, so they never
            // need marking.
            if (isPositionValid(x, y) && visitedPosition[x][y] == 0) {
                if (board[x][y] == GameConstant.N0_CHESS) {
                    // block is not dead anymore, there's another way out
                    return false;
                } else {
                    if (board[x][y] == chessOnBoard) {
                        if (!isBlockDead(board, around_stones.get(i), block, chessOnBoard, visitedPosition)) {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * get the board before current step
     */
    private static int[][] backOneStep(int[][] board, String stepCode) {
        // Undoes one step code on a copy: clears the played point and puts opponent stones back on
        // the captured points.
        int[][] newBoard = copyNewBoard(board);

        String[] listStr = stepCode.split("\\|");
        System.out.println(">>>>>>>>>>>>>>");
        for (int i = 0; i < listStr.length; i++) {
            System.out.println(listStr[i]);
        }

        // pass step
        if (listStr.length == 1) {
            System.out.println("PASS STEP!");
            return board;
        }

        int currentChessOnboard, oppChessOnboard;
        currentChessOnboard = (listStr[0].equals("B")) ? GameConstant.BLACK_CHESS : GameConstant.WHITE_CHESS;
        oppChessOnboard = (currentChessOnboard == GameConstant.BLACK_CHESS) ? GameConstant.WHITE_CHESS : GameConstant.BLACK_CHESS;

        // 1. back currentPlayStep
        int currentPlayStepRows = listStr[1].charAt(0) - 'A';
        int currentPlayStepCols = listStr[1].charAt(1) - 'A';

        // The played point must hold the mover's stone now, otherwise null.
        if (board[currentPlayStepRows][currentPlayStepCols] != currentChessOnboard) {
            System.out.println("ERROR STEP FORMAT!");
            return null;
        }

        newBoard[currentPlayStepRows][currentPlayStepCols] = GameConstant.N0_CHESS;

        // 2. recover dead block
        if (listStr.length == 3) {
            String[] dead_block_Str = listStr[2].split(" ");
            for (int i = 0; i < dead_block_Str.length; i++) {
                int dead_row = dead_block_Str[i].charAt(0) - 'A';
                int dead_cols = dead_block_Str[i].charAt(1) - 'A';

                // Each captured point must be empty now, otherwise null.
                if (board[dead_row][dead_cols] != GameConstant.N0_CHESS) {
                    System.out.println("ERROR STEP FORMAT!");
                    return null;
                }

                // here we use oppChessOnboard
                newBoard[dead_row][dead_cols] = oppChessOnboard;
            }
        }

        return newBoard;
    }

    private static int[][] copyNewBoard(int[][] board) {
        final int TOTAL_ROWS = 19;
        final int TOTAL_COLUMNS = 19;

        int[][] newBoard = new int[TOTAL_ROWS][TOTAL_COLUMNS];

        for (int rows = 0; rows < TOTAL_ROWS; rows++) {
            for (int cols = 0; cols < TOTAL_COLUMNS; cols++) {
                newBoard[rows][cols] = board[rows][cols];
            }
        }

        return newBoard;
    }

    /**
     * Null on either side counts as unequal.
     */
    public static boolean isTwoBoardsEqual(int[][] boardOne, int[][] boardTwo) {
        final int TOTAL_ROWS = 19;
        final int TOTAL_COLUMNS = 19;

        if (boardOne == null || boardTwo == null) {
            return false;
        }

        for (int rows = 0; rows < TOTAL_ROWS; rows++) {
            for (int cols = 0; cols < TOTAL_COLUMNS; cols++) {
                if (boardOne[rows][cols] != boardTwo[rows][cols]) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isPositionValid(int x, int y) {
        final int TOTAL_ROWS = 19;
        final int TOTAL_COLUMNS = 19;

        return x >= 0 && x < TOTAL_ROWS && y >= 0 && y < TOTAL_COLUMNS;
    }

}
