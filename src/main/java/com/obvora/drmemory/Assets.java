/*
 * Holds the game's textures, sprites, sounds, music and leaderboard slots in static fields that
 * the rest of the game reads directly. Loading runs in phases: init clears the leaderboard slots
 * and builds a sprite with no texture, preload loads the logo texture and its loading-screen
 * sprites, and load creates the other textures, cuts sprites from them, creates the sounds and
 * starts the music. load reads texLogo, so preload has to run before it. reload refreshes
 * whichever textures exist and restarts the music, and playSound checks the pause flag and the
 * saved sound setting before playing.
 */
package com.obvora.drmemory;

import com.obvora.drmemory.tool.LeaderboardEntry;
import com.obvora.framework.Music;
import com.obvora.framework.Sound;
import com.obvora.framework.impl.Game;

import graphics.Sprite;
import graphics.Texture;

public class Assets {	
	/**
	 * texLogo is set by preload and world by load; each stays null until its phase runs, which
	 * reload relies on.
	 */
	public static Texture texLogo, world;
	public static Texture texUI;
	public static Texture texBoard;
	public static Texture texCard;
	/**
	 * preload first points sprWhite and sprBlack at the logo texture, and load later replaces them
	 * with texUI versions; sprLoadingWhite keeps the logo version.
	 */
	public static Sprite sprWhite, sprBlack, sprFull, sprLoadingWhite;
	public static Sprite sprSUD;
	public static Sprite sprSmallSUD;
	public static Sprite sprCardBg, sprCardBg2, sprCardBg3;
	public static final Sprite[] sprBoard = new Sprite[3];
	public static final Sprite[] sprUI = new Sprite[90];
	public static Sprite sprCoverUI;
	public static final Sprite[] sprCard = new Sprite[50];
	public static final Sprite[] sprCardEffect = new Sprite[6];
	public static final Sprite[] g_sprWorld = new Sprite[237];
	public static Sprite sprPopup;
	public static final Sprite[] sprEmoticon = new Sprite[9];
	public static final Sprite[] sprAppIcons = new Sprite[5 * 5];
	public static Sound soundClick;
	public static Sound soundTick;
	public static Sound soundFanfare;
	public static Sound soundLose;
	public static Sound soundAlarm;
	public static Sound soundPopup;
	public static Sound soundFlip;
	public static Sound soundCorrect;
	public static Sound soundMyturn;
	public static Music music;
	
	/**
	 * Fixed 100-slot table; init resets every slot to null.
	 */
	public static final LeaderboardEntry[] gpLeaderboards = new LeaderboardEntry[100];
	public static LeaderboardEntry gpMyRank;
	
	/**
	 * Needs no Game and loads no file, so it can run before any texture exists.
	 */
	public static void init(){
		for( int i = 0; i < gpLeaderboards.length; i++)
			gpLeaderboards[i] = null;
		
		sprFull = new Sprite( 128, 128, 0, 0, 128, 128 );
	}
		
	/**
	 * Requires preload to have run, because sprSmallSUD below is cut from texLogo.
	 */
	public static void load( Game game ){
		texUI = new Texture(game, "ui.png");
		texBoard = new Texture(game, "board.png");
		texCard = new Texture(game, "card.png" );
		
		sprBoard[0] = new Sprite( texBoard, 325, 310, 696, 696 );
		sprBoard[1] = new Sprite( texBoard, 1, 615, 320, 400 );
		sprBoard[2] = new Sprite( texBoard, 1, 909, 320, 106 );
		
		sprCoverUI = new Sprite( texUI, 524, 601, 498, 20 );
		sprUI[0] = new Sprite( texUI, 583, 803, 440, 102 );
		sprUI[1] = new Sprite( texUI, 524, 579, 498, 42 );
		sprUI[2] = new Sprite( texUI, 524, 551, 498, 2 );
		sprUI[3] = new Sprite( texUI, 524, 504, 498, 42 );
		sprUI[4] = new Sprite( texUI, 669, 389, 334, 114 );
		sprUI[5] = new Sprite( texUI, 669, 273, 334, 114 );
		sprUI[6] = new Sprite( texUI, 584, 45, 436, 160 );
		sprUI[7] = new Sprite( texUI, 630, 5, 392, 34 );
		sprUI[8] = new Sprite( texUI, 619, 2, 1, 22 );		
		sprUI[9] = new Sprite( texUI, 557, 909, 466, 112 );
		sprUI[10] = new Sprite( texUI, 492, 409, 84, 84 );
		sprUI[11] = new Sprite( texUI, 584, 409, 84, 84 );
		sprUI[12] = new Sprite( texUI, 456, 288, 96, 98 );
		
		sprUI[13] = new Sprite( texUI, 425, 400, 62, 64 );
		sprUI[14] = new Sprite( texUI, 369, 300, 53, 717 );
		sprUI[15] = new Sprite( texUI, 317, 300, 50, 718 );
		sprUI[16] = new Sprite( texUI, 152, 682, 160, 338 );		
		sprUI[17] = new Sprite( texUI, 317, 150, 262, 48 );
		sprUI[18] = new Sprite( texUI, 83, 773, 67, 67 );
		sprUI[19] = new Sprite( texUI, 86, 706, 64, 64 );
		
		sprUI[20] = new Sprite( texUI, 227, 149, 88, 88 );
		sprUI[21] = new Sprite( texUI, 227, 238, 88, 88 );
		sprUI[22] = new Sprite( texUI, 227, 324, 88, 88 );
		sprUI[23] = new Sprite( texUI, 227, 412, 88, 88 );
		sprUI[24] = new Sprite( texUI, 227, 502, 88, 88 );
		sprUI[25] = new Sprite( texUI, 227, 593, 88, 88 );
		
		sprUI[26] = new Sprite( texUI, 555, 275, 114, 118 );
		sprUI[27] = new Sprite( texUI, 427, 624, 272, 40 );
		sprUI[27] = new Sprite( texUI, 423, 832, 160, 68 );
		sprUI[28] = new Sprite( texUI, 423, 670, 160, 68 );
		sprUI[30] = new Sprite( texUI, 583, 734, 440, 66 );
		sprUI[31] = new Sprite( texUI, 583, 666, 440, 66 );
		sprUI[32] = new Sprite( texUI, 453, 289, 97, 99 );		
		sprUI[33] = new Sprite( texUI, 88, 606, 76, 26 );		
		sprUI[34] = new Sprite( texUI, 496, 207, 262, 60 );
		
		sprUI[36] = new Sprite( texUI, 87, 672, 64, 30 );
		sprUI[37] = new Sprite( texUI, 428, 741, 88, 88 );		
		sprUI[39] = new Sprite( texUI, 434, 902, 114, 118 );
		sprUI[40] = new Sprite( texUI, 87, 958, 64, 64 );
		
		sprUI[41] = new Sprite( texUI, 24, 624, 30, 60 );
		sprUI[42] = new Sprite( texUI, 15, 692, 54, 60 );
		
		sprUI[43] = new Sprite( texUI, 428, 535, 88, 40 );
		sprUI[44] = new Sprite( texUI, 428, 578, 88, 40 );
		
		sprUI[46] = new Sprite( texUI, 434, 300, 18, 68 );
		sprUI[47] = new Sprite( texUI, 567, 2, 36, 22 );
		sprUI[48] = new Sprite( texUI, 126, 429, 36, 36 );
		sprUI[49] = new Sprite( texUI, 169, 254, 36, 36 );
		sprUI[50] = new Sprite( texUI, 317, 198, 88, 88 );
		sprUI[51] = new Sprite( texUI, 407, 198, 88, 88 );
		
		sprUI[52] = new Sprite( texUI, 4, 760, 60, 262 );
		sprUI[53] = new Sprite( texUI, 120, 140, 452, 7 );
		sprUI[54] = new Sprite( texUI, 52, 20, 17, 36 );
		
		sprUI[58] = new Sprite( texUI, 423, 832, 160, 68 );
		sprUI[59] = new Sprite( texUI, 47, 154, 20, 30 );
		
		sprUI[60] = new Sprite( texUI, 2, 3, 49, 66 );
		sprUI[61] = new Sprite( texUI, 2, 84, 46, 68 );
		sprUI[62] = new Sprite( texUI, 10, 158, 26, 56 );
		
		sprUI[63] = new Sprite( texUI, 115, 252, 30, 30 );
		
		sprUI[64] = new Sprite( texUI, 88, 332, 80, 74 );
		sprUI[65] = new Sprite( texUI, 167, 295, 58, 58 );
		sprUI[66] = new Sprite( texUI, 167, 355, 58, 58 );
		sprUI[67] = new Sprite( texUI, 167, 535, 58, 58 );
		
		sprUI[68] = new Sprite( texUI, 120, 285, 44, 44 );
		sprUI[69] = new Sprite( texUI, 85, 285, 32, 44 );
		sprUI[70] = new Sprite( texUI, 48, 285, 32, 44 );
		sprUI[71] = new Sprite( texUI, 1, 285, 44, 44 );		
		sprUI[72] = new Sprite( texUI, 2, 332, 84, 84 );
		
		sprUI[73] = new Sprite( texUI, 34, 221, 30, 54 );
		sprUI[74] = new Sprite( texUI, 3, 219, 28, 28 );
		sprUI[75] = new Sprite( texUI, 605, 14, 10, 10 );
		sprUI[76] = new Sprite( texUI, 815, 7, 10, 10 );
		
		sprUI[77] = new Sprite( texUI, 6, 421, 114, 50 );
		sprUI[78] = new Sprite( texUI, 6, 474, 152, 48 );
		sprUI[79] = new Sprite( texUI, 6, 525, 156, 42 );
		sprUI[80] = new Sprite( texUI, 6, 568, 156, 36 );
		
		sprWhite = new Sprite( texUI, 610, 16, 2, 2 );
		sprBlack = new Sprite( texUI, 610, 4, 2, 2 );
		
		// Each card back is 120 wide and sits 120 to the left of the value written, so the three
		// backs are side by side at 605, 725 and 845.
		sprCardBg = new Sprite( texCard, 725-120, 807, 120, 160 );
		sprCardBg2 = new Sprite( texCard, 845-120, 807, 120, 160 );
		sprCardBg3 = new Sprite( texCard, 965-120, 807,120, 160 );
		
		// Card faces are 120 by 160 cells: sprCard 0 to 4 run along row 5 from 365, e.g. index 2
		// starts at 605.
		for(int i = 0; i < 5; i++)
			sprCard[i] = new Sprite( texCard, 365 + 120 * i, 5, 120, 160 );
		// Indices 5 to 12 fill row 165 from 5, e.g. index 7 starts at 245.
		for(int i = 5; i < 13; i++)
			sprCard[i] = new Sprite( texCard, 5 + 120 * (i-5), 165, 120, 160 );		
		// Fills four rows of eight (325, 485, 645, 805); at i = 3, sprCard 16, 24, 32 and 40 all
		// start at 365. The last row reaches index 44.
		for(int i = 0; i < 8; i++){
			sprCard[13 + i] = new Sprite( texCard, 5 + 120 * i, 325, 120, 160 );
			sprCard[21 + i] = new Sprite( texCard, 5 + 120 * i, 485, 120, 160 );
			sprCard[29 + i] = new Sprite( texCard, 5 + 120 * i, 645, 120, 160 );
			sprCard[37 + i] = new Sprite( texCard, 5 + 120 * i, 805, 120, 160 );
		}
		// These three lines replace sprCard 42 to 44 from the loop above with cells on row 5 at
		// 245, 125 and 5.
		sprCard[42] = new Sprite( texCard, 125 * 1 + 120, 5, 120, 160 );
		sprCard[43] = new Sprite( texCard, 125, 5, 120, 160 );
		sprCard[44] = new Sprite( texCard, 5, 5, 120, 160 );
		
		// Two rows of three 266 by 276 effect frames; at i = 2 sprCardEffect 2 and 5 both start at
		// 537, on rows 5 and 281.
		for(int i = 0; i < 3; i++){
			sprCardEffect[i] = new Sprite( texBoard, 5+i*(266+0), 5, 266, 276 );
			sprCardEffect[3+i] = new Sprite( texBoard, 5+i*(266+0), 281, 266, 276 );
		}
		
		world = new Texture( game, "world.png" );
		
		// Same area as sprSUD but 138 tall rather than 170.
		sprSmallSUD = new Sprite( texLogo, 12, 775, 286, 138 );
		// Grid of 20 per row with steps of 50 and 38 for 48 by 36 cells; i = 45 gives column 5,
		// row 2, so 252 and 78. The 237 entries fill rows 0 to 11.
		for(int i = 0; i < 237; i++)
			g_sprWorld[i] = new Sprite( world, 2 + (i%20) * 50, 2 + (i/20) * 38, 48, 36 );
		// Three by three grid with a step of 140; i = 4 is the centre cell at 740, 740.
		for(int i = 0; i < 9; i++)
			sprEmoticon[i] = new Sprite( world, 600 + (i%3) * 140, 600 + (i/3) * 140, 132, 132 );
		sprPopup = new Sprite( world, 250, 600, 343, 82 );
				
		soundClick = game.getAudio().newSound("click.wav");
		soundAlarm = game.getAudio().newSound("connectPlayer.ogg");
		soundTick = game.getAudio().newSound("tick.ogg");
		soundFanfare = game.getAudio().newSound("fanfare.ogg");
		soundLose = game.getAudio().newSound("lose.ogg");
		soundPopup = game.getAudio().newSound("popup.ogg");
		soundFlip = game.getAudio().newSound("flip.ogg");
		soundCorrect = game.getAudio().newSound("correct.ogg");
		soundMyturn = game.getAudio().newSound("myTurn.ogg");
				
		music = game.getAudio().newMusic("toy-boxes.ogg");
		// newMusic may give null, so setup and play are skipped then, and reload performs the same
		// null check.
		if( music != null ){
			music.setLooping(true);
			// Background music plays at 0.08 volume and loops; it only starts here when the saved
			// setting has not disabled music.
			music.setVolume(0.08f);
			if( GameActivity.mSaveGame.musicDisabled == false )
				music.play();
		}
	}
	
	/**
	 * Plays at full volume 1.0.
	 */
	public static void playSound(Sound sound){
		playSound( sound, 1.0f );
	}	
	
	public static void playSound(Sound sound, float vol){
		// Does nothing for a null sound, while the game is paused or stopped, or when sound is
		// disabled in the save.
		if( sound != null && GameActivity.bPauseOrStop == false && GameActivity.mSaveGame.soundDisabled == false )
			sound.play(vol);
	}
	
	/**
	 * Loads only the logo texture so a loading screen can show before load runs.
	 */
	public static void preload( Game game ){
		Texture texSUD = texLogo = new Texture(game, "logo.png");
		sprWhite = sprLoadingWhite = new Sprite( texSUD, 307, 937, 2, 2 );
		sprBlack = new Sprite( texLogo, 307, 922, 2, 2 );
		sprSUD = new Sprite( texLogo, 12, 775, 286, 170 );
		sprAppIcons[0] = new Sprite( texLogo, 10, 950, 302, 72 );
		// sprAppIcons 1 to 24 come from a grid of 13 per row with a step of 78; i = 13 wraps to
		// row 1, column 0, giving index 14 at 6, 84.
		for(int i = 0; i < 24; i++)
			sprAppIcons[i+1] = new Sprite( texLogo, 6 + (i%13) * 78, 6 + (i/13) * 78, 72, 72 );
	}
		
	/**
	 * Reloads each texture that has already been created, so it can be called after any loading
	 * phase; music restarts only if enabled.
	 */
	public static void reload(){
		if( texCard != null ) texCard.reload();
		if( texBoard != null ) texBoard.reload();
		if( texUI != null ) texUI.reload();
		if( world != null ) world.reload();
		if( texLogo != null ) texLogo.reload();
		if( music != null && GameActivity.mSaveGame.musicDisabled == false ) music.play();
	}
}
