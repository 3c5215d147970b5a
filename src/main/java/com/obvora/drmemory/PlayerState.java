/*
 * Keeps one side's profile, online record and in-game state: a clock, a smoothed display copy, a
 * color and a score. update drains the clock only while the side's color matches the turn flag
 * passed in, and increaseTime adds to it under the same check. setPlayer resets both clock values
 * and the score at the start of a game. setDisplayString and setRatingAcquired turn the counters
 * into display strings.
 */
package com.obvora.drmemory;

import android.content.res.Resources;

public class PlayerState {
    // player info
    public String cName = "Player";
    int iCountry;
    int iRank;
    int iRating;
    int iRatingAcquired;

    // online game stats
    int iLastWin;
    int iLastLose;
    int iLastDraw;
    int iStreak;
    int iBWin;
    int iBLose;
    int iBDraw;
    int iWWin;
    int iWLose;
    int iWDraw;

    // in-game
    boolean bIsWhite; // true if for white, false for black
    /**
     * Remaining time; fTimeDisp trails it for display.
     */
    float fTimeLeft;
    float fTimeDisp;
    int iResult;
    int iScore;

    String strRatingAcquired;

    // stat display
    int iStatLength = 24;
    String strStatStreak;
    String strStatLast;
    String strStatBlack;
    String strStatWhite;
    String strStatAll;

    /**
     * Adds plus only when this side's color matches bTurn, then clamps between DEF_MIN_TIME and
     * DEF_MAX_TIME, which are both 16, so an applied increase leaves exactly 16.
     */
    public void increaseTime(boolean bTurn, int plus) {
        if (bIsWhite == bTurn) {
            fTimeLeft += plus;
            if (fTimeLeft > PairGame.DEF_MAX_TIME) { fTimeLeft = PairGame.DEF_MAX_TIME; }
            if (fTimeLeft < PairGame.DEF_MIN_TIME) { fTimeLeft = PairGame.DEF_MIN_TIME ; }
        }
    }

    /**
     * Each stat line shows games, wins, losses and draws with resource labels, then a win
     * percentage that leaves out draws.
     */
    public void setDisplayString(Resources res) {
        // for stat all
        int iNumGames = iBWin + iBLose + iBDraw + iWWin + iWLose + iWDraw;

        // for stat streak
        if (iStreak < 0) {
            strStatStreak = -iStreak + " " + res.getString(R.string.LosingStreak);
        } else {
            strStatStreak = iStreak + " " + res.getString(R.string.WinningStreak);
        }
        // for last game
        int iWinPerc;
        // With no decided games the percentage is 0 rather than a division by zero.
        if (iLastWin+iLastLose > 0) {
            // Per mille plus 5, divided by 10, rounds half up: 2 wins and 1 loss give 2000/3 =
            // 666, then 671/10 = 67.
            iWinPerc = (iLastWin * 1000/(iLastWin+iLastLose) + 5) / 10;
        } else {
            iWinPerc = 0;
        }
        strStatLast = (iLastWin+iLastLose+iLastDraw) + res.getString(R.string.G) + " "
                + iLastWin + res.getString(R.string.W) + " "
                + iLastLose + res.getString(R.string.L) + " "
                + iLastDraw + res.getString(R.string.D) + " ("
                + iWinPerc + "%)";
        // for all(both)
        if (iBWin+iBLose+iWWin+iWLose > 0) {
            iWinPerc = ((iBWin+iWWin) * 1000/(iBWin+iBLose+iWWin+iWLose) + 5) / 10;
        } else {
            iWinPerc = 0;
        }
        strStatAll = (iBWin+iBLose+iBDraw+iWWin+iWLose+iWDraw) + res.getString(R.string.G) + " "
                + (iBWin+iWWin) + res.getString(R.string.W) + " "
                + (iBLose+iWLose) + res.getString(R.string.L) + " "
                + (iBDraw+iWDraw) + res.getString(R.string.D) + " ("
                + iWinPerc + "%)";

        // for stat black
        if (iBWin+iBLose > 0) {
            iWinPerc = (iBWin * 1000/(iBWin+iBLose) + 5) / 10;
        } else {
            iWinPerc = 0;
        }
        strStatBlack = (iBWin+iBLose+iBDraw) + res.getString(R.string.G) + " "
                + iBWin + res.getString(R.string.W) + " "
                + iBLose + res.getString(R.string.L) + " "
                + iBDraw + res.getString(R.string.D) + " ("
                + iWinPerc + "%)";
        // for stat white
        if (iWWin+iWLose > 0) {
            iWinPerc = (iWWin * 1000/(iWWin+iWLose) + 5) / 10;
        } else {
            iWinPerc = 0;
        }
        strStatWhite = (iWWin+iWLose+iWDraw) + res.getString(R.string.G) + " "
                + iWWin + res.getString(R.string.W) + " "
                + iWLose + res.getString(R.string.L) + " "
                + iWDraw + res.getString(R.string.D) + " ("
                + iWinPerc + "%)";


        iStatLength = 24;
        if (iNumGames >= 100) iStatLength--;
        if (iNumGames >= 1000) iStatLength--;
        if (iNumGames >= 10000) iStatLength--;
    }

    /**
     * Starts a game for a color with a full clock and display, no score and no rating change.
     */
    public void setPlayer(boolean bIsWhite) {
        this.bIsWhite = bIsWhite;
        fTimeLeft = PairGame.DEF_MAX_TIME;
        fTimeDisp = PairGame.DEF_MAX_TIME;
        iRatingAcquired = 0;
        iScore = 0;
    }

    /**
     * Values 1 to 9 show half the value after "+0.", so 7 gives "Rating +0.3"; 10 and up show the
     * value divided by 10, so 37 gives "Rating +3"; negatives mirror this, so -25 gives "Rating
     * -2"; zero gives an empty string.
     */
    public void setRatingAcquired(int rating) {
        iRatingAcquired = rating;

        if (rating < 0) {
            if (rating > -10) { // -9 ~ -1
                strRatingAcquired = "Rating -0." + Integer.toString(-iRatingAcquired/2);
            } else { // ~ -10
                strRatingAcquired = "Rating " + Integer.toString(iRatingAcquired/10);
            }
        } else if (rating == 0) {
            strRatingAcquired = "";
        } else if (rating < 10) { // 1 ~ 9
            strRatingAcquired = "Rating +0." + Integer.toString(iRatingAcquired/2);
        } else { // 10~
            strRatingAcquired = "Rating +" + iRatingAcquired/10;
        }
    }

    /**
     * fTimeDisp moves 10% of the way toward fTimeLeft per call, whatever elapsedTime is, while
     * more than 0.1 away, then snaps to it; display 16 and clock 10 give 16*0.9 + 1 = 15.4.
     */
    public void update(boolean turn, float elapsedTime) {
        if (bIsWhite == turn) {
            fTimeLeft -= elapsedTime;
        }

        if ((fTimeDisp > fTimeLeft + 0.1f) || (fTimeDisp < fTimeLeft - 0.1f)) {
            fTimeDisp *= 0.9f;
            fTimeDisp += fTimeLeft * 0.1f;
        } else {
            fTimeDisp = fTimeLeft;
        }
    }


}
