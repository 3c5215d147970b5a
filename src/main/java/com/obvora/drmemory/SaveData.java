/*
 * Holds the persisted settings, rating, win/loss/draw counters, last ten results and up to 20
 * OpponentInfo notations, and converts them to and from a versioned JSON string, optionally
 * through SharedPreferences. In memory, iRating carries GameActivity.rs added; toString subtracts
 * it and loadFromJson adds it back. Loading also applies any pending iMinusRating penalty once and
 * clears it.
 */
package com.obvora.drmemory;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveData {

	private static final String SERIAL_VERSION = "1.0";
	public static int DEF_DEFAULT_RATING = 8000;
	public static final int DEF_MAX_NOTATIONS = 20;
	
	public boolean musicDisabled;
	public boolean soundDisabled;
	
	public int iGameDifficulty;
	public int iStreak;
	public int iRating;
	public int iBWin, iWWin;
	public int iBLose, iWLose;
	public int iBDraw, iWDraw;
	public int iMinusRating;
	public int iReset;
	public int iDissWin;
	public int iDiss;
	/**
	 * Rating without the rs offset, the same value toString writes.
	 */
	public int iGetRating() { return iRating - GameActivity.rs; }
	public int getGameCount() {return iBWin+iWWin+iBLose+iWLose+iBDraw+iWDraw;}
	/**
	 * Oldest result at index 0, newest at 9; each must fit in two bits (0 to 3), because toString
	 * keeps only the low two bits.
	 */
	public final int[] iLastStats = new int[10];
	
	/**
	 * Newest first and filled from index 0 without gaps, since toString stops at the first null
	 * and loadFromJson stops at the first missing key.
	 */
	public final OpponentInfo[] notations = new OpponentInfo[DEF_MAX_NOTATIONS];
	
	public String strToString = null;
	public String myID = "";
	
	/**
	 * Starts from zero(), so every field the JSON lacks keeps its default, and null or blank text
	 * gives a fresh record.
	 */
	public void loadFromJson(String s) {
		zero();
		if (s == null)
			return;
		if (s.trim().equals(""))
			return;

		try {
			JSONObject jso = new JSONObject(s);
			// Any error in this block, including a version mismatch, is swallowed: fields parsed
			// before it keep their values, the rest keep defaults, and the fields after the block
			// are still read.
			try {
				String version = jso.getString("version");
				if (!version.equals(SERIAL_VERSION))
					throw new RuntimeException("Unexpected loot format " + version);

				musicDisabled = jso.getBoolean("musicDisabled");
				soundDisabled = jso.getBoolean("soundDisabled");
				iGameDifficulty = jso.getInt("iGameDifficulty");
				iStreak = jso.getInt("iStreak");
				iRating = jso.getInt("iRating") + GameActivity.rs;
				iBWin = jso.getInt("iBWin");
				iWWin = jso.getInt("iWWin");
				iBLose = jso.getInt("iBLose");
				iWLose = jso.getInt("iWLose");
				iBDraw = jso.getInt("iBDraw");
				iWDraw = jso.getInt("iWDraw");
				int packed = jso.getInt("iLastStats");
				// For packed 13 (binary 1101), slot 0 gets 1 and slot 1 gets 3.
				for(int i=0;i<10;i++) iLastStats[i]=((3<<(i*2))&packed)>>(i*2);
				
				for(int i=0;i<DEF_MAX_NOTATIONS;i++){
					// A missing notationN key throws here and ends the loop, leaving the remaining
					// slots null.
					JSONObject jso_sub = jso.getJSONObject("notation"+i);
					notations[i] = new OpponentInfo();
					notations[i].bIamWhite = jso_sub.getBoolean("bIamWhite");
					notations[i].bKeep = jso_sub.getBoolean("bKeep");
					notations[i].iWin = jso_sub.getInt("iWin");
					notations[i].oppRating = jso_sub.getInt("oppRating");
					notations[i].oppCountry = jso_sub.getInt("oppCountry");
					notations[i].oppName = jso_sub.getString("oppName");
				}
			} catch (Exception e) { }
			iMinusRating = jso.getInt("iMinusRating");
			if( iMinusRating != 0 ){	// apply a pending penalty: count a loss and adjust the rating
				// Both branches lower the rating by the magnitude: 30 subtracts 30 and -30 adds
				// -30. The sign only picks which loss counter rises.
				if( iMinusRating > 0 ){
					iWLose++;
					iRating -= iMinusRating;
				}else if( iMinusRating < 0 ){
					iBLose++;
					iRating += iMinusRating;
				}
				pushLastResult(3);
				if( iStreak > 0 ) iStreak = -1;
				else iStreak--;
			}
			// Cleared so the penalty applies once; the next save writes 0.
			iMinusRating = 0;
			iReset = jso.getInt("iReset");
			iDissWin = jso.getInt("iDissWin");
			myID = jso.getString("myID");
			iDiss = jso.getInt("iDiss");
		}
		catch (JSONException e) { }
	}
	
	public void pushLastResult(int win){
		for(int i=0;i<9;i++) iLastStats[i]=iLastStats[i+1];
		iLastStats[9] = win;
	}
	
	/**
	 * Scans from the end for the last slot that is empty or not bKeep, and drops the new entry if
	 * all 20 are kept. Entries 0 to idx-1 shift down one, overwriting slot idx, and a copy of on
	 * goes in front with bKeep false.
	 */
	public void pushNotation(OpponentInfo on){
		// determine position to insert
		int idx;
		for(idx=DEF_MAX_NOTATIONS-1;idx>=0;idx--){
			if(notations[idx]==null || notations[idx].bKeep==false) break;
		}
		if( idx < 0 ) return;
		// shift older ones
		for(int i=idx;i>0;i--) notations[i] = notations[i-1];
		notations[0] = new OpponentInfo();
		notations[0].bIamWhite =on.bIamWhite;
		notations[0].bKeep     =false;
		notations[0].iWin      =on.iWin;
		notations[0].oppRating =on.oppRating;
		notations[0].oppCountry=on.oppCountry;
		notations[0].oppName   =on.oppName;
	}
	
	/**
	 * Unlike zero, keeps rating, settings, difficulty, iDissWin and myID, and counts the reset in
	 * iReset.
	 */
	public void reset(){
		iStreak = 0;
		iBWin = 0;
		iWWin = 0;
		iBLose = 0;
		iWLose = 0;
		iBDraw = 0;
		iWDraw = 0;
		iMinusRating = 0;
		iDiss = 0;
		iReset++;
		for(int i=0;i<10;i++) iLastStats[i]=0;
		for(int i=0;i<DEF_MAX_NOTATIONS;i++) notations[i]=null;
	}
	
	@Override
	public String toString() {
		try {
			JSONObject jso = new JSONObject();
			jso.put("version", SERIAL_VERSION);
			jso.put("musicDisabled", musicDisabled);
			jso.put("soundDisabled", soundDisabled);

			jso.put("iGameDifficulty", iGameDifficulty);
			jso.put("iStreak", iStreak);
			jso.put("iRating", iRating - GameActivity.rs);
			jso.put("iBWin", iBWin);
			jso.put("iWWin", iWWin);
			jso.put("iBLose", iBLose);
			jso.put("iWLose", iWLose);
			jso.put("iBDraw", iBDraw);
			jso.put("iWDraw", iWDraw);
			jso.put("iMinusRating", iMinusRating);
			jso.put("iReset", iReset);
			jso.put("iDissWin", iDissWin);
			jso.put("myID", myID);
			jso.put("iDiss", iDiss);
			int packed = 0;
			// Result i occupies bits 2i and 2i+1; results 1 then 3 give 1 + (3<<2) = 13.
			for(int i=0;i<10;i++) packed += (iLastStats[i]&3)<<(i*2);
			jso.put("iLastStats", packed);
			
			for(int i=0;i<DEF_MAX_NOTATIONS;i++){
				if(notations[i]==null) break;
				JSONObject jso_sub = new JSONObject();
				jso_sub.put("bIamWhite", notations[i].bIamWhite);
				jso_sub.put("bKeep", notations[i].bKeep);
				jso_sub.put("iWin", notations[i].iWin);
				jso_sub.put("oppRating", notations[i].oppRating);
				jso_sub.put("oppCountry", notations[i].oppCountry);
				jso_sub.put("oppName", notations[i].oppName);
				jso.put("notation"+i, jso_sub);
			}
			
			strToString = jso.toString();
			return strToString;
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException("Error converting save data to JSON.", e);
		} catch (Exception e) {
			throw new RuntimeException("Error converting save data to JSON.", e);
		}
	}

	/**
	 * myID keeps its current value; every other persisted field gets its default.
	 */
	public void zero() {
		musicDisabled = false;
		soundDisabled = false;
		iGameDifficulty = 0;
		iStreak = 0;
		iRating = DEF_DEFAULT_RATING + GameActivity.rs;
		iBWin = 0;
		iWWin = 0;
		iBLose = 0;
		iWLose = 0;
		iBDraw = 0;
		iWDraw = 0;
		iMinusRating = 0;
		iReset = 0;
		iDissWin = 0;
		iDiss = 0;
		for(int i=0;i<10;i++) iLastStats[i]=0;
		for(int i=0;i<DEF_MAX_NOTATIONS;i++) notations[i]=null;
	}

	public SaveData() { }

	public SaveData(String saveDataString) {
		if (saveDataString == null) {
			zero();
			return;
		}

		loadFromJson(saveDataString);
	}

	public SaveData(byte[] saveBytes) {
		if (saveBytes == null) {
			zero();
			return;
		}

		loadFromJson(new String(saveBytes));
	}

	public SaveData(SharedPreferences prefs, String name) {
		// A missing key yields an empty string, which loadFromJson treats as a fresh record.
		loadFromJson(prefs.getString(name, ""));
	}

	public void save(SharedPreferences prefs, String name) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(name, toString());
		editor.apply();
	}
}
