/*
 * Holds an opponent's name, rating, country and flags for one match; getOppName replaces a missing
 * or empty name with "player" and stores it, and clear resets only the name.
 */
package com.obvora.drmemory;

public class OpponentInfo {
	public String oppName;
    public int oppRating ;
    public int oppCountry;
    public int iWin;
    public boolean bIamWhite;
    public boolean bKeep;

    public OpponentInfo() {
        bKeep = false;
    }

    public void clear() {
        oppName = null;
    }

	public String getOppName() {

		if(oppName == null || oppName.isEmpty()) this.oppName = "player";

		return oppName;
	}

    public void setPlayerInfo(String name, String emblem, int rate, int country) {
        this.oppName = name;
        this.oppRating = rate;
        this.oppCountry = country;
    }
}
