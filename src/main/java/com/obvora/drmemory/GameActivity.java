/*
 * Runs the game's Android activity and connects the game thread to Android, Google Play Games,
 * Firebase and Google Mobile Ads. The game writes request flags on GameScreen, and a handler loop
 * in CheckAd reads them every 300 ms on the UI thread and acts on them: sign-in, leaderboards,
 * achievements, ads, saves and online matches. Online matches meet through "Waiting" entries in
 * the Realtime Database and then play in a "Gaming" room. Each side writes short space-separated
 * text messages into the other side's inbox child, and onRealTimeMessageReceived parses them by
 * their first token. Save data lives in SharedPreferences and in a Firestore "Users" document, and
 * processStateLoaded decides which copy wins after sign-in.
 */
package com.obvora.drmemory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.obvora.drmemory.tool.LeaderboardEntry;
import com.obvora.drmemory.tool.MoveQueue;
import com.obvora.framework.StartScreen;
import com.obvora.framework.impl.Game;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.SetOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameActivity extends Game {

	/**
	 * Protocol version sent in the "R" message; when two players' values differ, the player with
	 * the lower value leaves the room and is sent to the store page.
	 */
	public static int verCode = 22;
	public static final Random rand = new Random();
	public static final int rs = rand.nextInt(9999)+1;

	/**
	 * Replaced whole by loadLocal at startup and by processStateLoaded when the cloud copy wins,
	 * so other code must read it through this field each time rather than keep a reference.
	 */
	public static SaveData mSaveGame = new SaveData();
	/**
	 * Becomes true once the cloud save has been checked after sign-in. saveToCloud and the reset
	 * dialog wait for it, so a fresh install cannot overwrite the cloud copy before it is read.
	 */
	public static boolean mAlreadyLoadedState = false;
	public static boolean bDebug = false;
	/**
	 * True between onPause/onStop and onStart/onResume; CheckAd then advances the game clocks
	 * itself, and incoming moves are drained at once.
	 */
	public static boolean bPauseOrStop = false;
	/**
	 * Set to true in onConnected once a player profile has been fetched; online matches, channels,
	 * cloud saves and achievements check it.
	 */
	public static boolean bSignedIn = false;
	public static boolean bConnecting = false;

	private static final int RC_SIGN_IN = 9001;
	/**
	 * Request code for the achievements screen; no result is handled for it.
	 */
	static final int RC_UNUSED = 5001;
	static final String TAG = "GameActivity";
	/**
	 * Default display name; CheckAd refuses to start an online match while the name still equals
	 * this value.
	 */
	public static String myName = "Player";
	/**
	 * Replaced by the Play Games player ID after sign-in. Cloud and room code requires at least
	 * five characters, so this default blocks them.
	 */
	public static String myID = "id";

	//google fire base variables
	FirebaseDatabase database;
	private FirebaseFirestore db;
	/**
	 * Reads this player's inbox child of the current room; attached in FirebaseJoinRoom or
	 * FirebaseCreateRoom and removed in leaveRoom.
	 */
	ChildEventListener mListenerMessage;
	/**
	 * Watches the room's "Live" child, whose removal means the other side has left.
	 */
	ValueEventListener mListenerRoom;

	/**
	 * UI-thread handler that runs checkAdTask every 300 ms and rSender on demand.
	 */
	Handler handle;
	Runnable checkAdTask;
	Runnable rSender;
	/**
	 * Lets onSurfaceCreated tell the first GL surface (preload) from a recreated one (reload).
	 */
	boolean firstTimeCreate = true;

	GameScreen mygame = null;
	/**
	 * Static so the ad callbacks and CheckAd share one listener; it is set when the banner is
	 * created.
	 */
	public static AdStateListener adlistener;
	private AdView gadView = null;
	private InterstitialAd interstitial = null;
	/**
	 * Receives leaderboard page loads. Its bConnecting flag keeps a second load from being started
	 * while one is pending.
	 */
	LeaderboardLoadListener mPublic = null;
	/**
	 * True once the banner has been added to the frame layout; after that CheckAd only toggles its
	 * visibility.
	 */
	boolean bAdmobAttached = false;
	/**
	 * Time of the last interstitial shown or dismissed; showInterstitial requires 90 s since then.
	 */
	private long lastshowInterstitialTime;
	/**
	 * Time of the last cloud save; unforced saves are skipped within 40 s of it.
	 */
	long lastCloudSaveTime = 0;
	/**
	 * Throttle times: top scores reload at most every 5 s, further pages at most every 3 s.
	 */
	private long lastRefreshHighScoreTime, lastLoadMoreHighScoreTime;
	//It's for quick match
	private long lastAutoMatchCreateTime;
	/**
	 * Key of the last "Gaming" room used. It is deleted again before a new match and in leaveRoom,
	 * so a room left behind by a crash or a failed call is cleared.
	 */
	private String strLastGamingRoom = null;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Refreshed only at the start of each CheckAd tick. Ping, ad and match timings that read it
	 * elsewhere therefore have about 300 ms granularity.
	 */
	private long curTime = System.currentTimeMillis();
	/**
	 * Server clock offset in milliseconds reported by the Realtime Database; FirebaseCreateRoom
	 * adds it to the room timestamp.
	 */
	private int iBiasedTime = 0;
	/**
	 * Set when a match was asked for before sign-in; loadFromCloud turns it back into
	 * g_bStartOnlineMatch once the save has been checked.
	 */
	boolean bNeedToStartAutomatchAfterSignIn = false;

	/**
	 * True on the side that created the room. It reads "ToCreator" and writes "ToJoiner"; the
	 * joiner does the reverse.
	 */
	boolean bCreator = false;
	/**
	 * True for channel matches (100–999). Disconnects then end the match without counting, and an
	 * opponent leaving does not restart automatch.
	 */
	boolean bFriendlyMatch = false;
	/**
	 * Set by the ".info/connected" listener when the local client goes offline, and cleared when
	 * an online game starts.
	 */
	boolean bDisconnectedOnGame = false;
	/**
	 * Guards tryStartGame so the begin message is sent once; it is reset when a room is joined or
	 * created.
	 */
	public static boolean bAlreadyStartGame;
	/**
	 * True while a room conversation is live; sendMessage and the ping checks in CheckAd do
	 * nothing without it.
	 */
	boolean mMultiPlayer = false;
	/**
	 * One map reused for every send; sendMessage clears it so each update carries exactly one
	 * message.
	 */
	Map<String, Object> post = new HashMap<String, Object>();

	//gameservice fields
	boolean bUnlock1 = false;
	/**
	 * Per-instance flags, so each achievement unlock call is made at most once while this activity
	 * lives; they start false again on every launch.
	 */
	boolean bUnlock2 = false;
	boolean bUnlock3 = false;
	boolean bUnlock4 = false;
	boolean bUnlock5 = false;
	boolean bUnlock6 = false;
	boolean bUnlock7 = false;
	boolean bUnlock8 = false;
	boolean bUnlock9 = false;
	boolean bUnlock10 = false;
	boolean bUnlock11 = false;
	boolean bUnlock12 = false;
	boolean bUnlock13 = false;
	boolean bUnlock14 = false;
	boolean bUnlock15 = false;
	boolean bUnlock16 = false;

	private AchievementsClient mAchievementsClient = null;
	private LeaderboardsClient mLeaderboardsClient = null;
	/**
	 * Key of the next outgoing message in the other side's inbox; reset to 0 on joining or
	 * creating a room.
	 */
	private int iSendCount = 0;
	/**
	 * Channel used when searching rooms. 0 is quick match; 100–999 only pairs players who typed
	 * the same number.
	 */
	private int iChannel = 0;
	/**
	 * Hourglass time after which a quick match falls back to an AI opponent; redrawn as 9–28 for
	 * each search.
	 */
	private int iNextMatchTimeAI = 10;
	/**
	 * Send time is updated by every outgoing message and receive time by every incoming one, so
	 * pings flow only during silence.
	 */
	private long lastPingSentTime, lastPingReceivedTime;

	// two realtime references for communication
	private DatabaseReference room = null, roomWait = null;

	/**
	 * Runs every 300 ms on the UI thread and handles GameScreen's request flags. Each flag is
	 * cleared before it is acted on, so a request that reposts itself or throws is not repeated on
	 * the next tick. It also runs the background game clock, the ping and timeout checks, the AI
	 * fallback and the banner visibility, then reposts itself unless the activity is finishing.
	 */
	public void CheckAd(){
      // Cached here once per tick for all the timing comparisons below and for callbacks that read
      // curTime.
      curTime = System.currentTimeMillis();
	  if(mygame != null){
		  if(mygame.g_bShowMoreApps){
			  mygame.g_bShowMoreApps = false;
			  try {
				  // Opens a store developer page; a missing handler for the intent is swallowed.
				  startActivity(new Intent(Intent.ACTION_VIEW, Uri
						  .parse("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));
			  } catch (Exception e) {
			  }
		  }
		  if(mygame.g_bShowAchievements){
			  mygame.g_bShowAchievements = false;
			  ShowAchievements();
		  }
		  if(mygame.g_bLoadMoreLeaderboard){
			  mygame.g_bLoadMoreLeaderboard = false;
			  loadMoreLeaderboard();
		  }
		  if(mygame.g_bStartOnlineMatch){
			  mygame.g_bStartOnlineMatch = false;
			  if(bSignedIn){
				  // The match only starts when the signed-in ID matches the local save's ID or the
				  // cloud state has loaded, and the name is no longer the default; otherwise the
				  // request is dropped.
				  if((!myID.equals(mSaveGame.myID) && !mAlreadyLoadedState) || myName.equalsIgnoreCase("Player")){
				  }
				  else{
					  // Restarts the hourglass so the AI-fallback and 40 s timeouts count from
					  // this search.
					  mygame.g_fSandWatchTime = 0;
					  mygame.convertFromSaveGameToMe();
					  startQuickOnlineGame(0);
				  }
			  }
			  else {
				  // start the sign-in flow
				  bNeedToStartAutomatchAfterSignIn = true;
				  // After sign-in, loadFromCloud sets g_bStartOnlineMatch again, so the match
				  // starts once the save is known.
				  startUserInitiatedSignIn();
			  }
		  }
		  if(mygame.g_bSendGameOver){
			  // The reason is read before the field is cleared and is narrowed to a byte for the
			  // "O" message.
			  int iReason = mygame.g_iGameOverReason;
			  mygame.g_iGameOverReason = 0;
			  mygame.g_bSendGameOver = false;
			  sendGameOver((byte)iReason);
		  }
		  if(mygame.g_bGoToRate){
			  mygame.g_bGoToRate = false;
			  dialogRate();
		  }
		  if(mygame.g_bWantToRematch){
			  mygame.g_bWantToRematch = false;
			  sendRequestRematch();
		  }
		  if(mygame.g_bSendMyInfo){
			  mygame.g_bSendMyInfo = false;
			  sendMyInfo();
		  }
		  // Only positive scores are submitted; the field is zeroed first so one request yields
		  // one submission.
		  if(mygame.g_lSubmitHighScore > 0) {
			  long score = mygame.g_lSubmitHighScore;
			  mygame.g_lSubmitHighScore = 0;
			  SubmitHighScore(score);
		  }
		  if(mygame.g_bCancelAutomatch){
			  mygame.g_bCancelAutomatch = false;
			  leaveRoom();
		  }
		  if(mygame.g_bWantToSignOut){
			  mygame.g_bWantToSignOut = false;
			  leaveRoom();
		  }
		  if(mygame.g_bWantToSignIn){
			  mygame.g_bWantToSignIn = false;
			  startUserInitiatedSignIn();
		  }
		  if(mygame.g_iEmoticonToSend > 0){
			  int iEmoticon = mygame.g_iEmoticonToSend;
			  mygame.g_iEmoticonToSend = 0;
			  sendEmoticon((byte)iEmoticon);
		  }
		  if(mygame.g_bWantToExit){
			  mygame.g_bWantToExit = false;
			  // Mode 4 still holds a room, so it is left before returning to mode 5.
			  if(mygame.g_iGameMode == 4) {
				  leaveRoom();
			  }
			  showInterstitial();
			  mygame.changeGameMode(5);
		  }
		  if(mygame.g_bTurnPass){
			  mygame.g_bTurnPass = false;
			  sendTurnChange();
		  }
		  // Waits until mode 5 has been shown for more than 0.3 s, so sign-in starts after the
		  // first menu appears rather than during loading.
		  if(mygame.g_bNeedToSignInAfterInitApp && mygame.g_iGameMode == 5
				  && mygame.g_fModeTime > 0.3f) {
			  mygame.g_bNeedToSignInAfterInitApp = false;

			  // verifyPackageName returns true on a mismatch, which closes the activity instead of
			  // signing in.
			  if(verifyPackageName()) finish();
			  else if(!bSignedIn) startUserInitiatedSignIn();
		  }
		  if(mygame.g_bWantToRefreshHighScore) {
			  mygame.g_bWantToRefreshHighScore = false;
			  refreshHighScore();
		  }
		  if(mygame.g_bWantToRate) {
			  mygame.g_bWantToRate = false;
			  try {
				  startActivity(new Intent(Intent.ACTION_VIEW,
						  Uri.parse("market://details?id=" + getPackageName())));
			  } catch (Exception e) {
			  }
		  }
		  if(mygame.g_bWantToChannel) {
			  mygame.g_bWantToChannel = false;
			  if(bSignedIn) dialogChannel();
			  else startUserInitiatedSignIn();
		  }
		  if(mygame.g_bNeedBackUpNow) {
			  mygame.g_bNeedBackUpNow = false;
			  saveSetting(true);
		  }
		  if(mygame.g_bNeedBackUp) {
			  mygame.g_bNeedBackUp = false;
			  saveSetting();
		  }
		  if(mygame.g_bUnlockAchievement) {
			  mygame.g_bUnlockAchievement = false;
			  unlockAchievements();
		  }
		  if(mygame.g_bWantToReset){
			  mygame.g_bWantToReset = false;
			  // Resets are only offered while signed in with the cloud state loaded, below a
			  // rating of 16000 and with fewer than three used.
			  if(bSignedIn && mSaveGame.iGetRating() < 16000 && mSaveGame.iReset < 3
					  && mAlreadyLoadedState){
				  dialogReset();
			  }
		  }
		  if(mygame.g_bNeedDisconnected){
			  mygame.g_bNeedDisconnected = false;
			  onDisconnected();
		  }
		  // While backgrounded during a game (mode 2), each 300 ms tick spends 0.3 s of the
		  // board's fOnStopTime budget and advances the clocks by the same 0.3 s. For example, a
		  // budget of 3 runs out after 10 ticks, and the game then ends as this player giving up.
		  if(bPauseOrStop && mygame.g_iGameMode == 2) {
			  if(mygame.board != null) {
				  mygame.board.fOnStopTime -= 0.3f;
				  if(mygame.board.fOnStopTime < 0) {
					  mygame.onMultiFinished(GameScreen.GAMEOVER_GIVEUP_ME);
					  setGameState(9);
				  }
				  else {
					  // Keep the clocks running while the app is in the background
					  mygame.board.timeUpdate(0.3f);
					  // On this player's turn their own clock runs. When it reaches zero the turn
					  // is passed and the opponent is told, as an expired turn would in the
					  // foreground.
					  if(mygame.board.bTurnOnWhite == mygame.board.me.bIsWhite) {
						  if(!mygame.board.bTurnChange) {
							  mygame.board.me.fTimeLeft -= 0.3f;
							  if(mygame.board.me.fTimeLeft <= 0) {
								  mygame.board.turnChange(true);
								  sendTurnChange();
							  }
						  }
					  }
					  else {
						  // The opponent's clock only ticks while it is positive; their side
						  // decides their own turn change.
						  if(mygame.board.opp.fTimeLeft > 0) {
							  mygame.board.opp.fTimeLeft -= 0.3f;
						  }
					  }
				  }
			  }
		  }
		  if(mygame.g_bWantToFinish){
			  mygame.g_bWantToFinish = false;
			  finish();
		  }
		  // Any outgoing message counts as a ping. After 20 s without any incoming message,
		  // including the opponent's pings, the connection is treated as lost.
		  if(mMultiPlayer) {
			  //Checking ping
			  if((curTime - lastPingSentTime) > 3000) sendPing();
			  //Checking connection
			  if((curTime - lastPingReceivedTime) > 20000) {
				  onDisconnected();
			  }
		  }
		  if(mygame.g_bAutoMatching) {
			  // The AI fallback only applies to quick match (channel 0); channel matches keep
			  // waiting for a real player.
			  if(mygame.g_fSandWatchTime > iNextMatchTimeAI && iChannel == 0) {
				  startOnlineGameAI();
			  }
		  }
		  if(mygame.g_bAutoMatching) {
			  // After 40 units of hourglass time, a search of any kind is abandoned.
			  if(mygame.g_fSandWatchTime > 40) {
				  leaveRoom();
			  }
		  }

		  // The banner is attached only after the ad SDK has made the view, an ad has loaded and
		  // assets reach loading state 100. Modes 1–4 are skipped so it does not cover search or
		  // play.
		  if(!bAdmobAttached && gadView != null && adlistener != null
				 && mygame.g_iLoadingState >= 100){
			  if(adlistener.bHasAd){
				  if(mygame.g_iGameMode != 1
						  && mygame.g_iGameMode != 2
						  && mygame.g_iGameMode != 3
						  && mygame.g_iGameMode != 4
				  ){
					  bAdmobAttached = true;
					  FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							  FrameLayout.LayoutParams.MATCH_PARENT,
							  FrameLayout.LayoutParams.WRAP_CONTENT);

					  frameLayout.addView(gadView, params);

					  gadView.setVisibility(View.VISIBLE);
				  }
			  }
		  }
		  else if(bAdmobAttached){
			  if(mygame.g_iGameMode != 1
					  && mygame.g_iGameMode != 2
					  && mygame.g_iGameMode != 3
					  && mygame.g_iGameMode != 4
			  ){
				  ShowAd();
			  }
			  else {
				  HideAd();
			  }
		  }
	  }

	  // Stopping here ends the polling loop; without the check the handler would keep posting into
	  // a finishing activity.
	  if(this.isFinishing()) {
		  return;
	  }
	  handle.postDelayed(checkAdTask, 300);
    }
    /**
     * Back from modes 5–8 goes to mode 9, and back in modes 1, 2 or 4 toggles the in-game menu
     * instead of leaving. Modes 0 and 9 close the activity, and every other mode returns to mode
     * 5.
     */
    @Override
    public void onBackPressed(){
		if (this.isFinishing()) {
			return;
		}
		if (mygame == null) {
			return;
		}

		if(mygame.g_iGameMode == 5
				|| mygame.g_iGameMode == 6
				|| mygame.g_iGameMode == 7
				|| mygame.g_iGameMode == 8){
			mygame.changeGameMode(9);
		}
		else if(mygame.g_iGameMode == 2
				|| mygame.g_iGameMode == 1
				|| mygame.g_iGameMode == 4){
			mygame.toggleMenu();
		}
		else if(mygame.g_iGameMode == 0 || mygame.g_iGameMode == 9){
			finish();
		}
		else{
			mygame.changeGameMode(5);
		}
    }
    /**
     * Sets up Firestore, the Realtime Database and Analytics, builds the two room listeners, and
     * subscribes to the connection state and server clock offset. It runs first in onCreate
     * because leaderboard and save calls read db and database.
     */
    void createFireBase() {
   	 FirebaseApp.initializeApp(this);
   	 db = FirebaseFirestore.getInstance();
		 db.setFirestoreSettings(new FirebaseFirestoreSettings.Builder().build());

   	 database = FirebaseDatabase.getInstance();

		// Obtain the FirebaseAnalytics instance.
		 mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		 // Each inbox child is one message. It is processed and then deleted, so the inbox does
		 // not grow, and messages already handled are not delivered again when the listener is
		 // attached anew.
		 mListenerMessage = new ChildEventListener() {
			 @Override
			 public void onChildAdded(DataSnapshot dataSnapshot, String s) {
				 // Messages that arrive after leaveRoom cleared the room are dropped.
				 if(room == null) return;
				 //Look at the message and handle it
				 try{
					 String str = dataSnapshot.getValue(String.class);
					 onRealTimeMessageReceived(str);

					 //Remove the message from server
					 String key = dataSnapshot.getKey();
					 if(key != null) {
						 if(room != null) {
							 // The listener sits on this side's own inbox, so the deletion targets
							 // the same child.
							 room.child(bCreator ? "ToCreator" : "ToJoiner").
									 child(key).removeValue();
						 }
					 }
				 }
				 catch (Exception e) {
					 if(bDebug) Log.e(TAG, "Exception onChildAdded.");
				 }
			 }
			 @Override
			 public void onChildChanged(DataSnapshot dataSnapshot, String s) {
			 }

			 @Override
			 public void onChildRemoved(DataSnapshot dataSnapshot) {

			 }

			 @Override
			 public void onChildMoved(DataSnapshot dataSnapshot, String s) {

			 }

			 @Override
			 public void onCancelled(DatabaseError databaseError) {

			 }
		 };
		 // leaveRoom on either side removes the whole room, so "Live" reads null here and the
		 // opponent's departure is handled.
		 mListenerRoom = new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot arg0) {
					//First move should have data
					if(arg0.getValue() == null) {
						onOpponentLeft();
					}
				}
				@Override
				public void onCancelled(DatabaseError arg0) {
				}
		 };

		 // Flags the game as lost by this side's connection whenever the client reports that it is
		 // offline. A null value throws on unboxing and is ignored.
		 FirebaseDatabase.getInstance().getReference(".info/connected")
				 .addValueEventListener(new ValueEventListener() {
			 @Override
			 public void onDataChange(DataSnapshot snapshot) {
				 try {
					 Boolean b = snapshot.getValue(Boolean.class);
					 b = !b;
					 if(b) {
						 bDisconnectedOnGame = true;
					 }
				 } catch (Exception error) {
				 }
			 }
			 @Override
			 public void onCancelled(DatabaseError arg0) {
			 }
		 });

		 // The offset arrives in milliseconds as a double and is truncated to an int.
		 FirebaseDatabase.getInstance().getReference(".info/serverTimeOffset")
				 .addValueEventListener(new ValueEventListener() {
			 @Override
			 public void onDataChange(DataSnapshot snapshot) {
				 try {
					 double d = snapshot.getValue(Double.class);
					 iBiasedTime = (int)d;

					 if(bDebug) Log.e(TAG, "iBiasedTime : " + iBiasedTime);
				 } catch (Exception error) {
				 }
			 }
			 @Override
			 public void onCancelled(DatabaseError arg0) {
			 }
		 });

    }
    /**
     * Asks Play Games for the next 25 scores after the buffer from the last load. It needs a
     * previous load, and it skips calls made within 3 s of the last one or while a load is
     * pending.
     */
    private void loadMoreLeaderboard(){
   	 long curTime = System.currentTimeMillis();
   	 if(curTime - lastLoadMoreHighScoreTime <= 3000) return;
   	 if(mLeaderboardsClient == null) return;
   	 if(mPublic.scorebuffer == null) return;
		 if(mPublic.bConnecting) return;
		 lastLoadMoreHighScoreTime = curTime;

		 mPublic.bConnecting = true;
		 mLeaderboardsClient.loadMoreScores(mPublic.scorebuffer, 25, 0)
				 .addOnSuccessListener(mPublic);
    }
    /**
     * Reloads the public all-time top scores, with the count taken from the leaderboard tab's
     * maxindex clamped to 10–25. For example, maxindex 40 loads 25 and maxindex 3 loads 10. The
     * final argument forces a fresh load rather than a cached one.
     */
    void refreshHighScore() {
   	 if(mygame == null) return;
   	 if(mygame.tabinfoLeaderboard == null) return;
   	 if(mPublic.bConnecting) return;
   	 if(mLeaderboardsClient == null) return;
		 long curTime = System.currentTimeMillis();
   	 if((curTime - lastRefreshHighScoreTime) < 5000) return;

   	 int iMax = mygame.tabinfoLeaderboard.maxindex;
   	 if(iMax > 25)iMax = 25;
   	 if(iMax < 10) iMax = 10;
   	 lastRefreshHighScoreTime = curTime;
		 // Set before the request so that loadMoreLeaderboard and this method stay idle until
		 // mPublic receives the result.
		 mPublic.bConnecting = true;
		 //load the top scores for highest rating
		 mLeaderboardsClient.loadTopScores(getString(R.string.leaderboard),
				 LeaderboardVariant.TIME_SPAN_ALL_TIME,
				 LeaderboardVariant.COLLECTION_PUBLIC, iMax, true)
				 .addOnSuccessListener(mPublic);
    }
    /**
     * Called once a page has arrived, so the leaderboard tab can size itself to the new entries.
     */
    public void onLeaderboardLoaded(){
   	 if(mygame != null && mygame.tabinfoLeaderboard != null)
   		 mygame.tabinfoLeaderboard.refreshMaxIndex();
    }
    /**
     * Writes the player's record to Firestore "Leaderboards/<id>" as a merge, then submits the
     * rating to Play Games. The record holds name, totals, country, rating, server time and an
     * atomically incremented count. The Firestore part requires an ID of more than five characters
     * and a board; the Play Games part requires sign-in.
     */
    public void SubmitHighScore(long rating){
   	 //Firestore leaderboard entry
   	 if(myID != null && db != null && mygame != null) {
   		 if(myID.length() > 5) {
   			 if(mygame.board != null) {

   				 Map<String, Object> userInfo = new HashMap<>();
   				 userInfo.put("name", myName);
   				 userInfo.put("win", mSaveGame.iBWin + mSaveGame.iWWin);
   				 userInfo.put("lose", mSaveGame.iBLose + mSaveGame.iWLose);
   				 userInfo.put("draw", mSaveGame.iBDraw + mSaveGame.iWDraw);
   				 userInfo.put("country", mygame.board.me.iCountry);
   				 userInfo.put("score", mSaveGame.iGetRating());
   				 userInfo.put("timestamp", FieldValue.serverTimestamp());
   				 userInfo.put("count", FieldValue.increment(1L));
   				 db.collection("Leaderboards").document(myID).set(userInfo, SetOptions.merge());
   			 }
   		 }
   	 }

   	 if(!isSignedIn()) return;
   	 if(mygame == null) return;
   	 // When the stored best is above this rating (for example 15000 against 14000) the rank cannot
   	 // improve, so the score is sent without waiting. Otherwise it is submitted at once and the
   	 // player's rank is reloaded.
   	 if(Assets.gpMyRank != null &&
   			 Assets.gpMyRank.rawScore > rating){
   		 mLeaderboardsClient.submitScore(
   				 getString(R.string.leaderboard),
   				 rating,
   				 mygame.g_strSubmitHighScore);
   		mygame.g_strSubmitHighScore = "";
   	 }
   	 else{
					mLeaderboardsClient.submitScoreImmediate(
							getString(R.string.leaderboard),
							rating,
							mygame.g_strSubmitHighScore)
									.addOnSuccessListener(new OnSuccessListener<ScoreSubmissionData>() {
										@Override
										public void onSuccess(ScoreSubmissionData data) {
											mLeaderboardsClient
													.loadCurrentPlayerLeaderboardScore(
															getString(R.string.leaderboard),
															LeaderboardVariant.TIME_SPAN_ALL_TIME,
															LeaderboardVariant.COLLECTION_PUBLIC
													).addOnSuccessListener(mPlayerScoreResultCallback);

										}
									});

   		mygame.g_strSubmitHighScore = "";
   	 }
    }
	/**
	 * Handles the player's own leaderboard entry: stores it in Assets.gpMyRank, copies the rank to
	 * the board and shows a toast when the rank improves. Entries for another player ID are
	 * ignored.
	 */
	private OnSuccessListener<AnnotatedData<LeaderboardScore>> mPlayerScoreResultCallback =
			new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
				@Override
				public void onSuccess(AnnotatedData<LeaderboardScore> scoreAnnotatedData) {
					LeaderboardScore score = scoreAnnotatedData.get();
					// Score will be null if the current player doesn't have a score on the leaderboard
					if (score == null) {
						return;
					}
					if (score.getScoreHolder().getPlayerId().equalsIgnoreCase(myID)) {
						int iNewRank = (int) score.getRank();

						// A reported rank below 2 (that is, 1 or 0) is stored as 0 unless the
						// rating is at least 18000.
						if(iNewRank < 2 && mSaveGame.iGetRating() < 18000) {
							iNewRank = 0;
						}

						if(Assets.gpMyRank == null) Assets.gpMyRank = new LeaderboardEntry();
						int iOldRank = Assets.gpMyRank.rank;
						Assets.gpMyRank.setData(score.getScoreHolderDisplayName(),
								score.getScoreTag(),
								score.getRawScore(),
								iNewRank);
						if(mygame != null && mygame.board != null) {
							mygame.board.me.iRank = iNewRank;
						}

						// The toast only fires for a real improvement, for example old rank 12 and
						// new rank 9; a first rank, where the old value is 0, produces none.
						if(iNewRank > 0 && iOldRank > iNewRank && mygame != null && mygame.toast != null) {
							mygame.toast.generate(iOldRank, iNewRank);
						}
					}
				}
			};
    /**
     * Opens the Play Games achievements screen when signed in, otherwise starts sign-in. A failed
     * launch is swallowed.
     */
    public void ShowAchievements() {
			if (isSignedIn()) {
				mAchievementsClient.getAchievementsIntent()
						.addOnSuccessListener(new OnSuccessListener<Intent>() {
							@Override
							public void onSuccess(Intent intent) {
								try {
									startActivityForResult(intent, RC_UNUSED);
								} catch (Exception e) {}
							}
						});
			} else {
				startUserInitiatedSignIn();
			}
    }
    /**
     * Resumes the banner only on a change from hidden to visible, so repeated calls from CheckAd
     * do not resume it again.
     */
    public void ShowAd(){
   	 if(gadView == null) return;
   	 if(gadView.getVisibility() == View.VISIBLE) return;

   	 gadView.setVisibility(View.VISIBLE);
   	 gadView.resume();
    }
    /**
     * Pauses the banner before hiding it, and only when it is not already hidden.
     */
    public void HideAd(){
   	 if(gadView == null) return;
   	 if(gadView.getVisibility() == View.INVISIBLE) return;

   	 gadView.pause();
   	 gadView.setVisibility(View.INVISIBLE);
    }
    /**
     * Asks for confirmation before wiping the stats and shows how many resets remain, for example
     * "2" when iReset is 1. On OK the conditions are checked again, because sign-in or load state
     * may have changed while the dialog was open. The reset is then saved to the cloud at once.
     */
    private void dialogReset(){
		final AlertDialog.Builder builder = makeDialog();
		builder.setMessage(getString(R.string.AreYouSureToReset)+"\n"+
							(3-mSaveGame.iReset)+ getString(R.string.TimesLeft));
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok,
			new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				if(bSignedIn && mSaveGame.iGetRating() < 16000 && mSaveGame.iReset < 3
						&& mAlreadyLoadedState){
					mSaveGame.reset();
					saveSetting(true);
					if(mygame != null)mygame.convertFromSaveGameToMe();
				}
			    }
			});

		 builder.setNegativeButton(android.R.string.cancel,
			new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			    }
			});

		final AlertDialog myPerspectiveDialog = builder.create();
		myPerspectiveDialog.setTitle(getString(R.string.ResetStats));
		myPerspectiveDialog.show();
    }
    /**
     * Leaves any current room, then asks for a channel number. Only exactly three digits in
     * 100–999 start a channel match; "042" has three characters but parses to 42 and is rejected
     * with a toast.
     */
    private void dialogChannel(){
   	 leaveRoom();

		final EditText textEdit = new EditText(GameActivity.this);
		AlertDialog.Builder builder = makeDialog();
		builder.setTitle(getString(R.string.PleaseInputTheChannelNumber));
		builder.setMessage(getString(R.string.PleaseInputNumberBetween));
		textEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

		builder.setView(textEdit);
		builder.setPositiveButton(android.R.string.ok,
				   new DialogInterface.OnClickListener() {
				     @Override
				     public void onClick(DialogInterface dialog, int whichButton) {
				       String strInput = textEdit.getText().toString();
				       if(strInput.length() == 3) {
						   int iNumber = Integer.parseInt(strInput);
						   if(iNumber > 99 && iNumber < 1000) {
							   mygame.g_fSandWatchTime = 0;
							   mygame.convertFromSaveGameToMe();
							   startQuickOnlineGame(iNumber);
						   }
						   else {
							   Toast.makeText(GameActivity.this.getApplicationContext(),
									   getString(R.string.PleaseInputNumberBetween),
									   Toast.LENGTH_LONG).show();
						   }
				       }
				       else {
						   Toast.makeText(GameActivity.this.getApplicationContext(),
								   getString(R.string.PleaseInputNumberBetween),
								   Toast.LENGTH_LONG).show();
				       }
				     }
				   });

		builder.setNegativeButton(android.R.string.cancel,
					   new DialogInterface.OnClickListener() {
					     @Override
					     public void onClick(DialogInterface dialog, int whichButton) {
					     }
					   });

		final Dialog noticeDialog = builder.create();
		noticeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
				    InputMethodManager imm = (InputMethodManager) GameActivity.this
									   .getSystemService(Context.INPUT_METHOD_SERVICE);
				    if(imm != null) {
						imm.showSoftInput(textEdit, InputMethodManager.SHOW_IMPLICIT);
					}
				}
		});
		noticeDialog.show();
    }
    /**
     * Shows the loaded interstitial when no search is running and 90 s have passed since the last
     * one. With no ad loaded it only starts a load, so the first call after startup usually shows
     * nothing.
     */
    private void showInterstitial(){
   	 if(interstitial == null){
   		 requestNewInterstitial();
   		 return;
   	 }
   	 if(mygame != null && mygame.g_bAutoMatching){
   		 return;
   	 }
   	 if(curTime - lastshowInterstitialTime < 90000){
   		 return;
   	 }
   	 interstitial.show(this);
    }
    /**
     * Starts the ads SDK; the banner and the first interstitial are created in the completion
     * callback.
     */
    private void initAds() {
   	 bAdmobAttached = false;
   	 // Backdating by 60 s makes the first interstitial eligible 30 s after start instead of 90 s.
   	 lastshowInterstitialTime = curTime - 60000;

    	// Initialize the Google Mobile Ads SDK.
		 MobileAds.initialize(GameActivity.this, new OnInitializationCompleteListener() {
			 @Override
			 public void onInitializationComplete(InitializationStatus initializationStatus) {
				 createAdmobView();
			 }
		 });
    }
    /**
     * Sizes an anchored adaptive banner to the screen width in dp; for example, 1080 px at density
     * 3 gives 360.
     */
    private AdSize getAdSize() {
   	 // Determine the screen width to use for the ad width.
   	 Display display = getWindowManager().getDefaultDisplay();
   	 DisplayMetrics outMetrics = new DisplayMetrics();
   	 display.getMetrics(outMetrics);

   	 float widthPixels = outMetrics.widthPixels;
   	 float density = outMetrics.density;

   	 int adWidth = (int) (widthPixels / density);

   	 // Get adaptive ad size and return for setting on the ad view.
   	 return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Builds the banner view with the shared AdStateListener and starts loading it. CheckAd
     * attaches the view later, once an ad has loaded. Also drops any held interstitial and
     * requests a new one.
     */
    public void createAdmobView(){
   	 gadView = new AdView(GameActivity.this);
   	 gadView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
   	 gadView.setAdSize(getAdSize());
   	 adlistener = new AdStateListener();
   	 gadView.setAdListener(adlistener);
   	 gadView.setVisibility(View.VISIBLE);
   	 // Create an ad request.
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

		// Start loading the ad in the background.
   	 gadView.loadAd(adRequestBuilder.build());

   	 interstitial = null;
   	 requestNewInterstitial();
    }
    /**
     * Returns a lowercase two-letter country code from the SIM, or failing that from the network
     * on non-CDMA phones. Returns null when neither is available or the lookup throws.
     */
    public String getUserCountry() {
   	 try {
   		 final TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
   		 if(tm == null) return null;
   		 final String simCountry = tm.getSimCountryIso();
   		 if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
   			 return simCountry.toLowerCase(Locale.US);
   		 }
   		 else if(tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
   			 String networkCountry = tm.getNetworkCountryIso();
   			 if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
   				 return networkCountry.toLowerCase(Locale.US);
   			 }
   		 }
   	 }
   	 catch (Exception e) { }
   	 return null;
    }
    /**
     * Loads one interstitial unless one is already held. Each dismissal or failed show clears it
     * and loads the next, so at most one is kept. Showing pauses the music and stamps
     * lastshowInterstitialTime with the cached curTime.
     */
    public void requestNewInterstitial(){
   	 if(interstitial != null) return;

   	 // Initialize the InterstitialAd.
	    InterstitialAd.load(this,getResources().getString(R.string.ad_inte_id), new AdRequest.Builder().build(),
			    new InterstitialAdLoadCallback() {
				    @Override
				    public void onAdLoaded(InterstitialAd interstitialAd) {
					    super.onAdLoaded(interstitialAd);
					    interstitial = interstitialAd;
					    interstitial.setImmersiveMode(true);
					    interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
							    @Override
							    public void onAdDismissedFullScreenContent() {
								    super.onAdDismissedFullScreenContent();
								    lastshowInterstitialTime = curTime;

								    interstitial = null;
								    requestNewInterstitial();
							    }

							    @Override
							    public void onAdFailedToShowFullScreenContent(AdError adError) {
								    super.onAdFailedToShowFullScreenContent(adError);
								    interstitial = null;
								    requestNewInterstitial();
							    }

							    @Override
							    public void onAdShowedFullScreenContent() {
								    super.onAdShowedFullScreenContent();
								    if(Assets.music != null){
									    //Pause the music while the ad is shown.
									    Assets.music.pause();
								    }
								    lastshowInterstitialTime = curTime;
							    }
						    });
				    }
			    });
    }
    /**
     * Leaves the room before saving so that a game in progress is ended first, then stores the
     * save locally and releases music and the banner.
     */
    @Override
    public void onDestroy(){
		if (bDebug) Log.e(TAG, "onDestroy");
		leaveRoom();

		saveLocal();
		if(Assets.music != null) Assets.music.dispose();
		if (gadView != null) {
			gadView.destroy();
			gadView = null;
		}
		super.onDestroy();
    }
	/**
	 * Order matters: Firebase comes first because later callbacks use db and database; the local
	 * save loads before sign-in can trigger processStateLoaded; mPublic exists before onConnected
	 * can use it. The CheckAd loop starts after 1 s.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAlreadyLoadedState = false;
		createFireBase();
		initAds();
		Assets.init();
		loadLocal();

		mPublic = new LeaderboardLoadListener(this);

		PlayGamesSdk.initialize(this);
		// Players who are already authenticated go straight to onConnected without an interactive
		// sign-in.
		PlayGames.getGamesSignInClient(this).isAuthenticated()
						.addOnCompleteListener(task -> {
							boolean isAuthenticated =
									(task.isSuccessful() && task.getResult().isAuthenticated());

							if (isAuthenticated) {
								// Continue with Play Games Services
								onConnected();
							}
						});

		checkAdTask = new Runnable() {
			   public void run() {
				   CheckAd();
			   }
		};
		// Runs on the UI thread and reads the move fields of the game screen when it runs, not
		// when it was posted.
		rSender = new Runnable() {
		   public void run() {
			if(mygame != null){
				sendMove(mygame.g_byCardToSend, mygame.g_iSeqToSend, mygame.g_byGameNumberToSend);
			}
		   }
		};
		keepScreenOn();
		handle = new Handler(Looper.myLooper());
    	handle.postDelayed(checkAdTask, 1000);
    }
	@Override
	public void onStart() {
		super.onStart();
		if (bDebug) Log.e(TAG, "onStart");
		bPauseOrStop = false;
	}
	@Override
	public void onResume(){
		super.onResume();

		bPauseOrStop = false;
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		if(bDebug) Log.e(TAG, "onResume");
		if(gadView != null) gadView.resume();
	}
	@Override
	public void onPause(){
		// Marks the app as backgrounded for CheckAd and message handling. A pending search is
		// dropped so it cannot match a player who is not there.
		bPauseOrStop = true;
		if(Assets.music != null) Assets.music.pause();
		if(gadView != null) gadView.pause();
		if(bDebug) Log.e(TAG, "onPause");
		if(mygame != null && mygame.g_bAutoMatching) {
			leaveRoom();
		}
		super.onPause();
	}
	/**
	 * Leaves the room unless a game is in progress (mode 2). A running game keeps going in the
	 * background, with CheckAd running its clocks until the fOnStopTime budget ends it.
	 */
	@Override
	public void onStop(){
		boolean bOnGame = false;
		bPauseOrStop = true;
		if (bDebug) Log.e(TAG, "onStop");
		if(Assets.music != null) Assets.music.pause();
		if(mygame == null) bOnGame = false;
		else if(mygame.g_iGameMode == 2) {
			bOnGame = true;
		}

		if(!bOnGame) {
			leaveRoom();
		}
		super.onStop();
	}
	/**
	 * A second surface means the GL context was recreated, so assets are reloaded instead of
	 * preloaded.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		if(firstTimeCreate) {
			Assets.preload(this);
			firstTimeCreate = false;
		} else {
			if(bDebug) Log.e(TAG, "Assets reload");
			Assets.reload();
		}
	}
	/**
	 * Runs on the GL thread. Moves are handed to the UI thread through rSender because sendMessage
	 * and the Firebase state are used from the UI thread.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		super.onDrawFrame(gl);
		if (mygame == null) {
			return;
		}
		if (mygame.g_iInfoToSend > 0) {
			mygame.g_iInfoToSend = 0;
			runOnUiThread(rSender);
		}
	}
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		super.onSurfaceChanged(gl, width, height);
		if (mygame == null) {
			return;
		}
		mygame.onSurfaceChanged();
	}
	/**
	 * Creates the game screen once and sets its country. The SIM or network code comes first, then
	 * the locale's country. Five locales override both; for example, a SIM code of "us" with a KR
	 * locale gives "kr".
	 */
	@Override
	public StartScreen getStartScreen() {
		if (mygame == null) {
			mygame = new GameScreen(this);
			mygame.g_strCountry = getUserCountry();
			String locale = Locale.getDefault().getCountry();
			if(mygame.g_strCountry == null) mygame.g_strCountry = locale;
			if(locale.equalsIgnoreCase("kr")) mygame.g_strCountry = "kr";
			if(locale.equalsIgnoreCase("jp")) mygame.g_strCountry = "jp";
			if(locale.equalsIgnoreCase("cn")) mygame.g_strCountry = "cn";
			if(locale.equalsIgnoreCase("tw")) mygame.g_strCountry = "tw";
			if(locale.equalsIgnoreCase("hk")) mygame.g_strCountry = "hk";
			mygame.SetTouchListener(glView);
		}
		return mygame;
	}

	/**
	 * Handles a lost link. Outside a game, or in a channel match, it just leaves. In a ranked game
	 * it counts as this player's loss if the local client went offline, or if disconnect wins are
	 * already at least 5 and at least one twenty-fifth of all wins. Otherwise it counts another
	 * disconnect win and treats the opponent as gone.
	 */
	void onDisconnected() {
		boolean bOnGame = mygame != null && mygame.g_iGameMode == 2;

		if(bFriendlyMatch || !bOnGame) {
			leaveRoom();
			setGameState(0);
		}
		else {
			// Example: iDissWin 5 with 100 wins gives 125 ≥ 100, so it is a loss; with 200 wins,
			// 125 < 200, so iDissWin becomes 6 and the opponent is treated as having left.
			if(bDisconnectedOnGame
					|| (mSaveGame.iDissWin >= 5
					&& mSaveGame.iDissWin * 25 >= mSaveGame.iWWin + mSaveGame.iBWin)
			) {
				leaveRoom();
				setGameState(9);
			}
			else {
				mSaveGame.iDissWin += 1;
				onOpponentLeft();
			}
		}
	}
	/**
	 * Credits this player when the opponent leaves mid-game. A quick-match search is restarted
	 * afterwards, while a channel match is not.
	 */
	void onOpponentLeft() {
		if(mygame != null && mygame.g_iGameMode == 2) {
			mygame.onMultiFinished(GameScreen.GAMEOVER_GIVEUP_OPP);
		}
		// Read before leaveRoom, which clears g_bAutoMatching.
		boolean bAutomatch = mygame != null && mygame.g_bAutoMatching;

		leaveRoom();

		//Auto-match again
		if(bAutomatch && iChannel < 100) {
			startQuickOnlineGame(0);
		}
	}
	/**
	 * The hardware menu key toggles the in-game menu in modes 1, 2 and 4; the event is never
	 * reported as consumed.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		super.onKeyUp(keyCode, event);
		if (mygame == null) {
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if(mygame.g_iGameMode == 2
					|| mygame.g_iGameMode == 1
					|| mygame.g_iGameMode == 4){
				mygame.toggleMenu();
			}
		}
		return false;
	}
	public AlertDialog.Builder makeDialog(){
    	 return new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog);
    }
 
	/**
	 * Offers to open this app's store page; a missing store app is swallowed.
	 */
	void dialogRate(){
	final AlertDialog.Builder builder = makeDialog();
	builder.setTitle(getString(R.string.RateUs));
	builder.setMessage(getString(R.string.PleaseHelpUsToImprove));
	builder.setPositiveButton("Yes",
		new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + getPackageName())));
				} catch (Exception e) {
				}
		    }
		});

	 builder.setNegativeButton("No",
		new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {

		    }
		});
		AlertDialog noticeDialog = builder.create();
		noticeDialog.show();
    }	
	void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	 /**
	  * Unforced save: local every time, cloud at most once per 40 s.
	  */
	 public void saveSetting(){
	   	 saveSetting(false);
	 }
	 //To save game's data
	 public void saveSetting(boolean bForce){
		saveLocal();
  		if(isSignedIn()){

			long curTime = System.currentTimeMillis();
			if(bForce || ((curTime - lastCloudSaveTime) > 40000)) {
				lastCloudSaveTime = curTime;
				saveToCloud();
			}

		}
	 }
	void onRealTimeMessageReceived(String strRaw) {
		lastPingReceivedTime = curTime;
		if(strRaw == null || mygame == null) return;

		String[] message = strRaw.split(" ");
		int iSize = 0;
		if(message.length == 0) return;

		if(message[0].equals("U")) {
			if(message.length < 4) return;
			byte cardIndex = Byte.parseByte(message[1]);
			int seq = Integer.parseInt(message[2]);
			byte gameNumber = Byte.parseByte(message[3]);

			// The queue is shared with the game thread, so it is locked while the move is stored.
			// In the background the game loop may not run, so the queue is processed QUEUE_SIZE
			// times at once.
			synchronized (mygame.board.queue) {
				mygame.board.queue.putMove(cardIndex, seq, gameNumber);
				if(bPauseOrStop) {
					//Force entire queue to be processed
					for(int i=0;i<MoveQueue.QUEUE_SIZE;i++) {
						mygame.processQueue();
					}
				}
			}
		}
		else if(message[0].equals("E")) {
			//Emoticon from opponent
			if(message.length < 2) return;
			byte emoticon = Byte.parseByte(message[1]);
			// Only emoticons 1–9 are accepted, matching the range sendEmoticon allows.
			if(emoticon < 1 || emoticon > 9) return;
			if(mygame.g_iGameMode == 2
					|| mygame.g_iGameMode == 4) {
				if(mygame.emoticonOpp != null) {
					mygame.g_fLastEmoticonTime = mygame.g_fAppTime - 17;
					mygame.g_iEmoticonCount = 0;
					mygame.emoticonOpp.generate(emoticon);
					Assets.playSound(Assets.soundPopup);
				}
			}
		}
		else if(message[0].equals("S")) {
			if (bDebug) Log.e(TAG, "Received Start");
			// The room creator receives "S" from the joiner; it marks the link live and answers
			// with its version, which starts the handshake.
			mMultiPlayer = true;
			setGameState(2);
			sendRandomNumber();
		}
		else if(message[0].equals("B")) {
			//The sender's side is the opposite of ours
			if(message.length < 4) return;
			boolean bTurnOnWhite = message[1].equals("B");

			// The difficulty is applied before card_max is read, the same order the sender uses,
			// so both sides expect the same deck size.
			mygame.board.setGameDifficulty(Byte.parseByte(message[2]));

			iSize = mygame.board.card_max();
			// The message must hold 4 header tokens plus one per card; for example, 20 cards need
			// 24 tokens. The cards are parsed into an array first, so a bad token throws before
			// any card reaches the board.
			if(iSize < 0 || message.length < iSize + 4) return;
			int mixNumber = Integer.parseInt(message[3]);
			int[] cards = new int[iSize];
			for(int i=0;i<iSize;i++) {
				cards[i] = Integer.parseInt(message[i+4]);
			}
			for(int i=0;i<iSize;i++) {
				mygame.board.receiveCardDeck(cards[i], i, mixNumber);
			}
			setGameState(5);

			startOnlineGame(bTurnOnWhite);

			sendMyInfo();
		}
		else if(message[0].equals("O")) {  //game over
			if(message.length < 2) return;
			if(mygame.g_iGameMode == 2) {
				setGameState(6);
				mygame.onMultiFinished(Integer.parseInt(message[1]));
			}
		}
		else if(message[0].equals("A")){
			// State 7 means this side already asked for a rematch, so both agree and the game can
			// start; otherwise state 8 records that the opponent asked first.
			if(mygame.gameState == 7){
				setGameState(4);
				tryStartGame();
			}
			else {
				setGameState(8);
			}
		}
		else if(message[0].equals("P")){  //profile
			// Layout is "P country rating name…". Names with spaces span the remaining tokens and
			// are joined again, so "P 12 15000 Red Fox" gives the name "Red Fox".
			if(message.length < 4) return;
			int iCountry = Integer.parseInt(message[1]);
			int iRating = Integer.parseInt(message[2]);
			mygame.board.opp.iCountry = iCountry;
			mygame.board.opp.iRating = iRating;
			// A negative rating ends the match as the opponent leaving.
			if(mygame.board.opp.iRating < 0) {
				onOpponentLeft();
				return;
			}
			mygame.board.opp.cName = message[3];
			iSize = message.length;
			for(int i=4;i<iSize;i++) {
				mygame.board.opp.cName += " " + message[i];
			}
			setGameState(4);
			mygame.g_iEarlyGiveUp = 0;
			// -1 marks the first game of this pairing, so tryStartGame chooses colours from play
			// counts instead of a previous result.
			mygame.board.me.iResult = -1;

			tryStartGame();
		}
		else if(message[0].equals("I")){  //information
			// Needs the tag and 12 values, in the order sendMyInfo writes them.
			if(message.length < 13) return;
			int[] values = new int[12];
			for(int i=0;i<12;i++) {
				values[i] = Integer.parseInt(message[i+1]);
			}
			mygame.board.opp.iRating = values[0];
			mygame.board.opp.iBWin = values[1];
			mygame.board.opp.iWWin = values[2];
			mygame.board.opp.iBLose = values[3];
			mygame.board.opp.iWLose = values[4];
			mygame.board.opp.iBDraw = values[5];
			mygame.board.opp.iWDraw = values[6];
			mygame.board.opp.iLastWin = values[7];
			mygame.board.opp.iLastLose = values[8];
			mygame.board.opp.iLastDraw = values[9];
			mygame.board.opp.iStreak = values[10];
			mygame.board.opp.iRank = values[11];
			mygame.board.opp.setDisplayString(getResources());
		}
		else if(message[0].equals("T")) {
			//Turn change
			if(mygame.board.bTurnOnWhite != mygame.board.me.bIsWhite) {
				mygame.board.bTurnChange = true;
			}
		}
		else if(message[0].equals("R")) {
			//Version check
			if(message.length < 2) return;
			int iOppVerCode = Integer.parseInt(message[1]);

			// On a mismatch the newer side stays in the room and, in channel matches, shows a
			// toast; the older side leaves and opens the store page.
			if(verCode != iOppVerCode) {
				if(verCode > iOppVerCode) {
					//I have latest version
					if(bFriendlyMatch) {
						Toast.makeText(GameActivity.this.getApplicationContext(),
								R.string.MatchHasBeenCanceledBecauseOpponentHasOldVersion,
								Toast.LENGTH_SHORT).show();
					}
				}
				else {
					//Opponent has latest version
					//Canceling
					//Inform need to update for the player
					leaveRoom();
					Toast.makeText(GameActivity.this.getApplicationContext(),
							R.string.YouHaveOldVersionPleaseUpdateToTheLatestVersion,
							Toast.LENGTH_LONG).show();
					// Update app
					try {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + getPackageName())));
					} catch (Exception e) {
					}
				}
			}
			else {
				// Equal versions: this side sends its profile and waits in state 3 for the other
				// profile.
				mygame.bFriendlyMatch = bFriendlyMatch;

				mygame.board.me.iResult = -1;
				sendMyProfile();
				setGameState(3);
				long iElapsedTime = (System.currentTimeMillis() - lastAutoMatchCreateTime) / 1000;
				int iChannelLabel = mSaveGame.iGetRating() / 1000;
				if(bDebug) Log.e(TAG, "Elapsed Time : " + iElapsedTime);
				// Logs the wait to Analytics only for ratings below 40000 and waits of 2–299 s.
				// The channel label is rating/1000 padded to two digits, so 9500 becomes
				// "channel09".
				if(iChannelLabel < 40 && iElapsedTime > 1 && iElapsedTime < 300 && !bDebug) {
					String strChnl = "channel" + (iChannelLabel < 10 ? "0" + iChannelLabel : ""+iChannelLabel);
					Bundle bundle = new Bundle();
					bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, strChnl);
					bundle.putLong(FirebaseAnalytics.Param.VALUE, iElapsedTime);
					// Log channel
					mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
				}
			}
		}
	 }
	 //This function is told to creator that we can surely begin the game with this setups.
	void tryStartGame() {
		if(mygame == null) return;
		if(mygame.board == null) return;
		if(bAlreadyStartGame) return;

		bAlreadyStartGame = true;

		boolean bTurnOnWhite;
		if(bCreator && mygame.gameState == 4) {
			if(mygame.board.me.iResult == -1) {
				//I'm creator.
				if(mSaveGame.iBWin + mSaveGame.iBLose + mSaveGame.iBDraw <
						mSaveGame.iWWin + mSaveGame.iWLose + mSaveGame.iWDraw) {
					bTurnOnWhite = false;
				}
				else {
					bTurnOnWhite = true;
				}
			}
			else if(mygame.board.me.iResult == 3) {
				bTurnOnWhite = mygame.board.me.bIsWhite;
			}
			else {
				bTurnOnWhite = !mygame.board.me.bIsWhite;
			}
			sendGameBegin(bTurnOnWhite);

			setGameState(5);

			sendMyInfo();

			startOnlineGame(bTurnOnWhite);
		}
	}
	/**
	 * Unlocks achievements whose thresholds the save now passes: first match, wins over 0, 9, 99
	 * and 999, streaks over 2, 4 and 9, and ratings over 9999 up to 23999 in steps of 2000. Each
	 * unlock call is made at most once per instance through its bUnlock flag.
	 */
	private void unlockAchievements() {
			if (!isSignedIn()) {
				return;
			}

			int iWin = mSaveGame.iBWin + mSaveGame.iWWin;
			int iStreak = mSaveGame.iStreak;
			int rating = mSaveGame.iGetRating();
			if (!bUnlock1 && mSaveGame.getGameCount() > 0) {
				bUnlock1 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_first_online_match));
			}
			if (!bUnlock2 && iWin > 0) {
				bUnlock2 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_first_win));
			}
			if (!bUnlock3 && iWin > 9) {
				bUnlock3 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_10_win));
			}
			if (!bUnlock4 && iWin > 99) {
				bUnlock4 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_100_win));
			}
			if (!bUnlock5 && iWin > 999) {
				bUnlock5 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_1000_win));
			}
			if (!bUnlock6 && iStreak > 2) {
				bUnlock6 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_3_winning_streak));
			}
			if (!bUnlock7 && iStreak > 4) {
				bUnlock7 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_5_winning_streak));
			}
			if (!bUnlock8 && iStreak > 9) {
				bUnlock8 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_10_winning_streak));
			}
			if (!bUnlock9 && rating > 9999) {
				bUnlock9 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_class_e));
			}
			if (!bUnlock10 && rating > 11999) {
				bUnlock10 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_class_d));
			}
			if (!bUnlock11 && rating > 13999) {
				bUnlock11 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_class_c));
			}
			if (!bUnlock12 && rating > 15999) {
				bUnlock12 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_class_b));
			}
			if (!bUnlock13 && rating > 17999) {
				bUnlock13 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_class_a));
			}
			if (!bUnlock14 && rating > 19999) {
				bUnlock14 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_expert));
			}
			if (!bUnlock15 && rating > 21999) {
				bUnlock15 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_national_master));
			}
			if (!bUnlock16 && rating > 23999) {
				bUnlock16 = true;
				mAchievementsClient.unlock(getString(R.string.achievement_senior_master));
			}
	 }
	 public void loadLocal() {
	  	  //This line makes our data only available to this app.
	  	  SharedPreferences spref = this.getPreferences(Context.MODE_PRIVATE);
	  	  // Private preferences under the key "game"; SaveData reads its fields from them.
	  	  mSaveGame = new SaveData(spref, "game");
	  }
	 private void saveLocal() {
	  	  SharedPreferences spref = this.getPreferences(Context.MODE_PRIVATE);
	  	  mSaveGame.save(spref, "game");
	  	  
	    }

	private boolean isSignedIn() {
		return bSignedIn;
	 }

	 /**
	  * Reads the whole "Waiting" list once and joins the first entry with status 0 on this
	  * channel. If none fits it creates a room, and if the read fails it leaves. Entries missing
	  * status or channel throw on unboxing and are skipped.
	  */
	 void searchRoom() {
			if (database == null) return;
			database.getReference("Waiting").get().addOnCompleteListener(new OnCompleteListener<DataSnapshot>() {
				@Override
				public void onComplete(Task<DataSnapshot> task) {
					if (task.isSuccessful()) {
						DataSnapshot document = task.getResult();
						if (bDebug) Log.e(TAG, "data : " + document);

						for (DataSnapshot child :
								document.getChildren()) {
							if (child == null) continue;
							try {
								long status = child.child("status").getValue(Long.class);

								long channel = child.child("channel").getValue(Long.class);

								if(status == 0 && channel == iChannel){
									//Ok, join the room.
									String tempWaitingRoomName = child.getKey();
									String tempGamingRoomName = child.child("room").getValue(String.class);
									FirebaseJoinRoom(tempWaitingRoomName, tempGamingRoomName);
									return;
								}
							}
							catch (Exception e) {
							}
						}
						FirebaseCreateRoom();
					} else {
						leaveRoom();
						if (bDebug) Log.e(TAG, "Error getting documents:" + task.getException());
					}
				}
			});
	 }
	 /**
	  * Ends any online session. A game in progress is reported to the opponent as their win and
	  * recorded locally as this player's loss. The waiting entry and the room are deleted, along
	  * with the last room key, and searching stops.
	  */
	 void leaveRoom() {
		 if(bDebug) Log.e(TAG, "leaveRoom");
		 getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 // This must run before mMultiPlayer and room are cleared, because sendMessage drops
		 // messages without them.
		 if(mygame != null && mygame.g_iGameMode == 2) {
			 //This player left
			 //let opponent know that he left
			 sendGameOver((byte)GameScreen.GAMEOVER_GIVEUP_OPP);
			 mygame.onMultiFinished(GameScreen.GAMEOVER_GIVEUP_ME);
		 }
		 mMultiPlayer = false;

		 if(roomWait != null) {
			 roomWait.removeValue();
			 roomWait = null;
		 }

		 // The listeners are removed before the room is deleted; otherwise this side's own
		 // deletion would reach mListenerRoom as a null "Live" and call onOpponentLeft, which
		 // calls back into here.
		 if(room != null) {
		 	room.child("Live").removeEventListener(mListenerRoom);
		 	if(bCreator) room.child("ToCreator").removeEventListener(mListenerMessage);
		 	else room.child("ToJoiner").removeEventListener(mListenerMessage);

			if(bDebug) Log.e(TAG, "leavingRoom");
			room.removeValue();
			room = null;
		 }

		 //Make sure to delete previous room
		  try{
			  if(strLastGamingRoom!=null) {
			  	database.getReference("Gaming/" + strLastGamingRoom).removeValue();
			  }
		  }
		  catch (Exception e) {
			  if(bDebug) Log.e(TAG, "Exception on delete LastPlayRoom.");
		  }

		  if(mygame != null) {
			  mygame.g_bAutoMatching = false;
			  // State 9 is kept so a game ended by disconnection keeps its final state.
			  if(mygame.gameState != 9) {
				  setGameState(0);
			  }
		  }
	 }
	 /**
	  * Claims a waiting entry by switching its status from 0 to 1 in a transaction, so two joiners
	  * cannot both take it. If the claim sticks, it deletes the entry, attaches to the room's
	  * inbox as joiner, resets the message and game counters, and sends "S" and its version.
	  */
	 void FirebaseJoinRoom(String tempWaitingRoomName, String tempGamingRoomName) {
		 database.getReference("Waiting").child(tempWaitingRoomName).child("status").runTransaction(new Transaction.Handler() {
			 @Override
			 public Transaction.Result doTransaction(MutableData currentData) {
				 // Check the data to see if there's anything here. If not, we indicate
				 // that we want to write the current user's info there,
				 // otherwise, exit.
				 if (currentData.getValue() == null) {
					 // A null value can be the local cache before the server value arrives;
					 // returning it unchanged lets the transaction run again. If null is what gets
					 // committed, onComplete leaves.
					 return Transaction.success(currentData);
				 }
				 Long lSN = ((Long) currentData.getValue());
				 if (lSN == null) {
					 return Transaction.success(currentData);
				 }
				 // Status 1 means another player already took the room.
				 if(lSN == 1) {
					 return Transaction.abort();
				 }
				 else if(lSN == 0) {
					 currentData.setValue(1);
					 // Indicate that we want to commit new data
					 return Transaction.success(currentData);
				 }
				 return Transaction.abort();
			 }
			 @Override
			 public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot snapshot) {
				 // Called once the transaction completes.
				 if(b && snapshot != null) {
					 if(snapshot.getValue() == null) {
						 if(bDebug) Log.e(TAG, "snapshot getValue null");
						 leaveRoom();
						 return;
					 }
					 Long lSN = (Long)snapshot.getValue();
					 if(lSN == 1) {
						 database.getReference("Waiting").child(tempWaitingRoomName).removeValue();
						 bCreator = false;
						 iSendCount = 0;
						 lastPingReceivedTime = curTime;
						 lastPingSentTime = curTime;
						 mMultiPlayer = true;
						 strLastGamingRoom = tempGamingRoomName;
						 room = database.getReference("Gaming").child(tempGamingRoomName);
						 room.child("Live").addValueEventListener(mListenerRoom);
						 room.child("ToJoiner").addChildEventListener(mListenerMessage);

						 if(mygame.board != null) {
							 mygame.board.queue.clear();
						 }
						 mygame.g_byGameNumber = 0;
						 bAlreadyStartGame = false;

						 //Send start signal back
						 sendStart();
						 sendRandomNumber();
					 }
					 else {
						 if(bDebug) Log.e(TAG, "value not 1, snapshot : " + snapshot);
						 leaveRoom();
					 }
				 }
				 else {
					 if(bDebug) Log.e(TAG, "b : " + b + ", snapshot : " + snapshot);
					 leaveRoom();
				 }
			 }
		 });
	 }
	 /**
	  * Creates a "Gaming" room whose "Live" holds a yyyyMMddHHmmss time in GMT+9 on the server
	  * clock. Only after that write succeeds does it attach as creator and publish a "Waiting"
	  * entry (channel, status 0, room key) for joiners to claim. roomWait keeps the entry so
	  * leaveRoom can withdraw it.
	  */
	 void FirebaseCreateRoom() {
		 if(bDebug) Log.e(TAG, "Create Room");
		 Map<String, Object> timeStamp = new HashMap<String, Object>();
		 String strUTC = "00000000000000";
		 try {
			 SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
			 Date date = new Date(System.currentTimeMillis() + iBiasedTime);

			 simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+9"));
			 strUTC = simpleDateFormat.format(date);
		 }
		 catch (Exception e){

		 }
		 timeStamp.put("Live", strUTC);

		 final String newkeyGaming = database.getReference("Gaming")
				 .push().getKey();
		 if(newkeyGaming == null) {
			 leaveRoom();
			 return;
		 }

		 //Put to create a new instant play room
		 database.getReference("Gaming")
				 .child(newkeyGaming)
				 .setValue(timeStamp).addOnCompleteListener(new OnCompleteListener<Void>() {
			 @Override
			 public void onComplete(Task<Void> task) {
				 if(task.isSuccessful()) {
		        		 //Upon creating room, we have to create a room in waiting, too.
		        		Map<String, Object> childUpdates = new HashMap<>();
		        		childUpdates.put("channel", iChannel);
		        		childUpdates.put("status", 0);
		        		childUpdates.put("room", newkeyGaming);
		        		bCreator = true;
	        			iSendCount = 0;
						strLastGamingRoom = newkeyGaming;
		        		room = database
									.getReference("Gaming")
						  			.child(newkeyGaming);
		        		// The listeners are attached before the waiting entry is published, so
		        		// messages from a joiner cannot arrive before this side is listening.
		        		room.child("Live").addValueEventListener(mListenerRoom);
		        		room.child("ToCreator").addChildEventListener(mListenerMessage);

						final String waitingKey = database
								.getReference("Waiting")
								.push().getKey();
		        		if(waitingKey == null) {
		        			leaveRoom();
		        			return;
						}

		        		if(mygame.board != null) {
							mygame.board.queue.clear();
						}
		        		mygame.g_byGameNumber = 0;
		        		bAlreadyStartGame = false;
		        		roomWait = database.getReference("Waiting")
		        	  			.child(waitingKey);
		        		database.getReference("Waiting")
		        	  			.child(waitingKey)
		        	  			.setValue(childUpdates)
								.addOnCompleteListener(new OnCompleteListener<Void>() {
									@Override
									public void onComplete(Task<Void> task) {
										if(task.isSuccessful()) {
											if(bDebug) Log.e(TAG, "Room Created");

										}
										else {
											if(bDebug) Log.e(TAG, "Room Creation failed.");
											//Return back to Title.
											leaveRoom();
										}
									}
								});
	        	}
	        	else {
	        		leaveRoom();
	        	}
			}
		});
	 }
	 //When a person begins play, this is the first message we send.
	 void sendGameBegin(boolean bTurnOnWhite) {
	 	if(mygame == null) return;
		if(mygame.board == null) return;

		int iRate = (mygame.board.me.iRating + mygame.board.opp.iRating + 500) / 2;
		int iDifType = mygame.iGetLabel(iRate);
		switch(iDifType) {
			case 0:
			case 1:
			case 2:
			case 3:
				mygame.board.cardDeckShuffle(0);
				break;
			case 4:
				mygame.board.cardDeckShuffle(1);
				break;
			case 5:
				mygame.board.cardDeckShuffle(2);
				break;
			case 6:
				mygame.board.cardDeckShuffle(3);
				break;
			default:
				mygame.board.cardDeckShuffle(4);
				break;

		}
		int iSize = mygame.board.card_max();
		String str = "B " + (bTurnOnWhite ? "W " : "B ") + mygame.board.iGameDifficulty + " "
				+ mygame.board.iMixNumber;
		for(int i=0;i<iSize;i++) {
			str += " " + mygame.board.PlayCardDeck.get(i).type;
		}

		sendMessage(str);
	}
	 //Send name, rate, wins, and lose.
	 void sendMyProfile() {
		 if(mygame == null) return;
		 if(mygame.board == null) return;
		 String strContent = "P " + mygame.board.me.iCountry
				 + " " + mSaveGame.iGetRating() + " " + myName;

		 sendMessage(strContent);
	 }
	 //Send rating, records, streak and rank.
	 void sendMyInfo() {
		 if(mygame == null) return;
		 int iRank = Assets.gpMyRank != null ? Assets.gpMyRank.rank : 0;
		 String strContent = "I " + mSaveGame.iGetRating() + " " + mSaveGame.iBWin + " " + mSaveGame.iWWin + " "
				 + mSaveGame.iBLose + " " + mSaveGame.iWLose + " " + mSaveGame.iBDraw + " " + mSaveGame.iWDraw + " "
				 + mygame.board.me.iLastWin + " " + mygame.board.me.iLastLose + " " + mygame.board.me.iLastDraw + " "
				 + mSaveGame.iStreak + " " + iRank;

		 sendMessage(strContent);
	 }
	 void sendStart() {
		 sendMessage("S");
	 }
	 //The version code is exchanged to check compatibility.
	 void sendRandomNumber() {
		 sendMessage("R " + verCode);
	 }
	 /**
	  * Sends "A". If the opponent has already asked (state 8) the game starts at once; otherwise
	  * this side waits in state 7.
	  */
	 void sendRequestRematch() {
		 if(mygame == null) return;
		 sendMessage("A");

		 //Game can start if opponent already responded.
		 if(mygame.gameState == 8) {
			 setGameState(4);
			 tryStartGame();
		 }
		 else {
			 setGameState(7);
		 }
	 }
	 void sendTurnChange() {
		 if(mygame == null) return;
		 sendMessage("T");
	}
	 void sendEmoticon(byte emoticon) {
		 if(emoticon < 1) return;
		 if(emoticon > 9) return;
		 sendMessage("E " + emoticon);
	 }
	 /**
	  * The local state becomes 6 even when no room is open and nothing is sent.
	  */
	 void sendGameOver(byte reason) {
		sendMessage("O " + reason);
		setGameState(6);
	 }
	 void sendPing() {
		sendMessage("G");
	 }
	void sendMove(byte cardIndex, int seq, byte gameNumber) {
		//U = now sending update for some player
		//cardIndex = the card picked
		//seq = sequence number of the move, its slot in the opponent's queue
		//gameNumber = number of the game the move belongs to
		sendMessage("U " + cardIndex + " " + seq + " " + gameNumber);
	 }
    //Realtime multiplayer is based on firebase realtime database
	void sendMessage(String strContent) {
		if(room == null) {
			return;
		}
		if(!mMultiPlayer) {
			return;
		}
		lastPingSentTime = curTime;

		post.clear();
		post.put(Integer.toString(iSendCount), strContent);
		room.child(bCreator ? "ToJoiner" : "ToCreator").updateChildren(post);
		iSendCount += 1;
    }

    /**
     * Does nothing before the game screen exists.
     */
    void setGameState(int state) {
		if(mygame != null) mygame.gameState = state;
	}

	/**
	 * Clears queued moves for the current game number and clears the AI flag, since this starts a
	 * real online game.
	 */
	void startOnlineGame(boolean bTurnOnWhite) {
		bDisconnectedOnGame = false;
		if(mygame != null) {
			if(mygame.board != null) {
				mygame.board.queue.clear(mygame.g_byGameNumber);
			}
			mygame.startOnlineGame(bTurnOnWhite);
			mygame.g_bAIOnlineMode = false;
		}
	}

	//Starts a match against the computer with a generated opponent profile.
	void startOnlineGameAI() {
		leaveRoom();
		setGameState(5);
		String[] names = {"Aspect", "Kraken", "Bender", "Lynch", "BigPapa", "MadDog", "Browser", "ODoyle", "Bruise",
				"Psycho", "Cannon", "Ranger", "Clink", "Ratchet", "Cobra", "Reaper", "Colt", "Rigs", "Crank", "Ripley",
				"Creep", "Hannibal", "Daemon", "Falcon", "Decay", "Rubble", "Diablo", "Sasquatch", "Doom", "Scar",
				"Dracula", "Shiver", "Dragon", "Skinner", "Fender", "Coffee", "Fester", "Slasher", "Fisheye",
				"Prometheus", "Flack", "Surge", "Gargoyle", "Sting", "Grave", "Trip", "Gunner", "Trooper", "Hash",
				"Fang", "Hashtag", "Vein", "Rocky", "Void", "Ironclad", "Combat", "Blonde", "Wraith", "Knuckles",
				"Zero", "Steel", "Kevlar", "Lightning", "Tito", "BulletProof", "FireBred", "Titanium", "Hurricane",
				"Hornet", "IronCut", "Tempest", "IronHeart", "SteelForge", "Pursuit", "SteelFoil", "Rebellious",
				"Upsurge", "Uprising", "Overthrow", "Breaker", "Sabotage", "Dissent", "Subversion", "Rebellion",
				"Insurgent", "Genius", "AcidGosling", "AdmiralTot", "Hercules", "AirportHobo", "AlleyFrog", "Alpha",
				"AlphaReturns", "Angel", "AngelsCreed", "ArsenicCoo", "Atomic", "Automatic", "BabyBrown", "Viper",
				"BadBunny", "Bazooka", "Bearded", "BeetleKing", "BettyCricket", "BitSentinel", "Bitmap", "Lion",
				"Blister", "Outlaw", "Blitz", "Blood", "Wolf", "BoomBeach", "BoomBlaster", "Bootleg", "Bowie", "Bowler",
				"Screw", "Ranger", "Buckshot", "BugBlitz", "BugFire", "Bugger", "Scrapper", "Javelin", "Capital",
				"Captain", "Celtic", "Centurion", "Cereal", "Chasm", "ChewChew", "Blackout", "Ballistic", "Furore",
				"Uproar", "Fury", "Ire", "Demented", "Wrath", "Madness", "Schizo", "Rage", "Savage", "Manic", "Frenzy",
				"Mania", "Derange", "CobraBite", "Cocktail", "Sandbox", "CommandX", "Commando", "CongoWire", "CoolIris",
				"CoolWhip", "Cosmo", "Scorpion", "CrashTest", "CrazyEights", "Returns", "CrossThread", "Snake",
				"CupidDust", "DaffyGirl", "DahliaBumble", "DaisyCraft", "Dancing", "Dangle", "Madman", "DarkHorse",
				"DarkSide", "Combat", "DayHawk", "DesertHaze", "Desperado", "DevilBlade", "DevilChick", "Dexter",
				"Diamond", "Digger", "DiscoPotato", "DiscoThunder", "DiscoMate", "DonStab", "Socket", "Dredd", "Drift",
				"Maniac", "DropStone", "Dropkick", "Sweep", "Napoleon", "Maximus", "Khan", "Leon", "Leonidas", "Dutch",
				"Cyrus"};
		mygame.board.opp.iRating = rand.nextInt(4000) + 7000;
		mygame.board.opp.iCountry = rand.nextInt(235) + 2;
		switch(mygame.board.opp.iCountry) {
			case 8:
			case 10:
			case 46:
			case 48:
			case 72:
			case 100:
			case 143:
			case 146:
			case 152:
			case 153:
			case 154:
			case 156:
			case 158:
			case 171:
			case 180:
			case 221:
				mygame.board.opp.iCountry = 192;
				break;
			default:
				break;
		}
		mygame.board.opp.cName = names[rand.nextInt(200)] + names[rand.nextInt(200)] + rand.nextInt(100000);
		mygame.board.opp.iLastWin = rand.nextInt(9) + 1;
		// The last ten games split into wins and losses; for example, 7 wins gives 3 losses.
		mygame.board.opp.iLastLose = 10 - mygame.board.opp.iLastWin;
		mygame.board.opp.iLastDraw = 0;
		mygame.board.opp.iWWin = mygame.board.opp.iLastWin + rand.nextInt(10) + 1;
		mygame.board.opp.iWLose = mygame.board.opp.iLastLose + rand.nextInt(10) + 1;
		mygame.board.opp.iWDraw = 0;
		mygame.board.opp.iBWin = mygame.board.opp.iLastWin + rand.nextInt(10) + 1;
		mygame.board.opp.iBLose = mygame.board.opp.iLastLose + rand.nextInt(10) + 1;
		mygame.board.opp.iBDraw = 0;
		// The streak is either -1 or +1.
		mygame.board.opp.iStreak = rand.nextInt(2) * 2 - 1;
		mygame.board.opp.iRank = 0;
		mygame.board.opp.setDisplayString(getResources());

		int iRate = (mygame.board.me.iRating + mygame.board.opp.iRating + 500) / 2;
		switch(mygame.iGetLabel(iRate)) {
			case 0:
			case 1:
			case 2:
			case 3:
				mygame.board.cardDeckShuffle(0);
				break;
			case 4:
				mygame.board.cardDeckShuffle(1);
				break;
			case 5:
				mygame.board.cardDeckShuffle(2);
				break;
			case 6:
				mygame.board.cardDeckShuffle(3);
				break;
			default:
				mygame.board.cardDeckShuffle(4);
				break;
		}
		startOnlineGame(rand.nextInt(2) == 1);
		mygame.g_bAIOnlineMode = true;

		long iElapsedTime = (curTime - lastAutoMatchCreateTime) / 1000;
		// Logs the wait as "aichannel" only when it was 2–89 s.
		if(mFirebaseAnalytics != null && iElapsedTime > 1 && iElapsedTime < 90 && !bDebug) {
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "aichannel");
			bundle.putLong(FirebaseAnalytics.Param.VALUE, iElapsedTime);
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		}
	}

	//A channel between 100 and 999 makes a friendly match; otherwise it is a quick match.
	void startQuickOnlineGame(int iChannel) {
		if(database == null) return;
		if(myID == null) return;
		if(myID.length() < 5) return;
		if(!isSignedIn()) return;
		if(mygame == null) return;
		if(room != null) return;
		if(mygame.g_bAutoMatching) return;

		//Make sure to delete previous room
		try {
			// A room left over from an earlier match is deleted before a new one is looked for.
			if(strLastGamingRoom != null) {
				database.getReference("Gaming/" + strLastGamingRoom).removeValue();
			}
		}
		catch (Exception e) {
		}
		iNextMatchTimeAI = rand.nextInt(20) + 9;
		mygame.g_bAutoMatching = true;
		bFriendlyMatch = false;
		this.iChannel = 0;
		setGameState(1);
		lastAutoMatchCreateTime = curTime;
		keepScreenOn();
		if(iChannel > 99 && iChannel < 1000) {
			bFriendlyMatch = true;
			mygame.bFriendlyMatch = true;
			this.iChannel = iChannel;
		}
		searchRoom();
	}

	/**
	 * Interactive Play Games sign-in; on success onConnected fetches the player and loads the
	 * save.
	 */
	void startUserInitiatedSignIn() {
			// start the sign-in flow
			PlayGames.getGamesSignInClient(GameActivity.this)
					.signIn()
					.addOnCompleteListener(task -> {
						boolean isAuthenticated =
								(task.isSuccessful() && task.getResult().isAuthenticated());
						if (isAuthenticated) {
							// Continue with Play Games Services
							onConnected();
						}
					});
	}
	//Returns true when the package name does not match the expected one.
	boolean verifyPackageName(){
		boolean bRet = true;
		try{
			String strPName = getPackageName();
			if(strPName == null) bRet = true;
			else if(strPName.length() != 21) bRet = true;
			else if(strPName.charAt(6) != 's') bRet = true;
			else if(strPName.charAt(8) != 'n') bRet = true;
			else if(strPName.charAt(10) != 'h') bRet = true;
			else if(strPName.charAt(13) != 'd') bRet = true;
			else if(strPName.charAt(15) != 'm') bRet = true;
			else if(strPName.charAt(18) != 'o') bRet = true;
			else bRet = false;
		}
		catch (Exception e){
		}
		return bRet;
	}

	/**
	 * Gets the achievements and leaderboards clients, then the player. With a player it marks
	 * sign-in, takes the name and ID, starts the cloud load, asks for the player's own rank if
	 * none is known and loads the top 10 scores.
	 */
	private void onConnected() {
		// get the playerId from the PlayersClient
		mAchievementsClient = PlayGames.getAchievementsClient(this);
		mLeaderboardsClient = PlayGames.getLeaderboardsClient(this);

		PlayGames.getPlayersClient(this).getCurrentPlayer()
						.addOnCompleteListener(task -> {
							if(task.isSuccessful()) {
								Player player = task.getResult();
								if(player != null) {
									bSignedIn = true;
									myName = player.getDisplayName();
									myID = player.getPlayerId();

									loadFromCloud();
									if(mygame != null && mygame.board != null) {
										mygame.board.me.cName = myName;
									}

									if(Assets.gpMyRank == null && mLeaderboardsClient != null) {
										mLeaderboardsClient
												.loadCurrentPlayerLeaderboardScore(
														getString(R.string.leaderboard),
														LeaderboardVariant.TIME_SPAN_ALL_TIME,
														LeaderboardVariant.COLLECTION_PUBLIC
												).addOnSuccessListener(mPlayerScoreResultCallback);
									}
									if(mPublic != null && mLeaderboardsClient != null) {
										mPublic.bConnecting = true;
										mLeaderboardsClient.loadTopScores(
												getString(R.string.leaderboard),
												LeaderboardVariant.TIME_SPAN_ALL_TIME,
												LeaderboardVariant.COLLECTION_PUBLIC,
												10)
												.addOnSuccessListener(mPublic);
									}
								}
							}
						});
	}
	/**
	 * Picks between the cloud save and the local one. The cloud wins when the local copy has no ID
	 * or a different ID, has fewer resets, or has the same resets and fewer games. For example,
	 * cloud 50 games against local 48 with equal resets means the cloud wins. Sound settings
	 * always stay local. Every path marks the state as loaded, so cloud saves can proceed.
	 */
	private void processStateLoaded(String strData) {
		if(strData == null) {
			mAlreadyLoadedState = true;
			return;
		}
		if(bDebug) Log.e(TAG, "OnStateLoaded OK");
		SaveData tempSaveGame = null;
		try{
			tempSaveGame = new SaveData(strData);
		} catch (Exception e) {
			if(bDebug) Log.e(TAG, "OnStateLoaded Error");
			mAlreadyLoadedState = true;
			return;
		}
		// Music and sound choices are device preferences, so the local values are kept even when
		// the cloud copy wins.
		tempSaveGame.musicDisabled = mSaveGame.musicDisabled;
		tempSaveGame.soundDisabled = mSaveGame.soundDisabled;

		boolean bServer = false;
		if(mSaveGame.myID == null) bServer = true;
		else if(mSaveGame.myID.equals(GameActivity.myID)) {
			if(tempSaveGame.iReset > mSaveGame.iReset) bServer = true;
			else {
				if(tempSaveGame.iReset == mSaveGame.iReset) {
					if(tempSaveGame.getGameCount() > mSaveGame.getGameCount()) bServer = true;
					else bServer = false;
				}
				else bServer = false;
			}
		}
		else {
			bServer = true;
		}

		if(bDebug) Log.e(TAG, "Server win : " + bServer);
		if(bServer) {
			mSaveGame = tempSaveGame;
			mSaveGame.myID = GameActivity.myID;
			// Saved locally at once so the adopted cloud copy survives a restart.
			if(mygame != null) mygame.convertFromSaveGameToMe();
			saveLocal();
		}
		mAlreadyLoadedState = true;
	}
	/**
	 * Reads "Users/<id>" and passes its "game" string to processStateLoaded. A successful read
	 * marks the state as loaded even when the document does not exist; a failed read leaves it
	 * unloaded, which keeps saveToCloud idle. A match asked for before sign-in is requested again
	 * afterwards.
	 */
	void loadFromCloud() {
		if(GameActivity.myID == null) return;
		if(GameActivity.myID.length() < 5) return;
		if(db == null) return;

		db.collection("Users").document(myID).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
			@Override
			public void onComplete(Task<DocumentSnapshot> task) {
				if(task.isSuccessful()) {
					DocumentSnapshot document = task.getResult();
					if(document != null) {
						if(document.exists()) {
							String strData = document.getString("game");
							processStateLoaded(strData);
						}
					}
					else if(bDebug) Log.e(TAG, "No such document");
					mAlreadyLoadedState = true;
				}
				else {
					if (bDebug) Log.e(TAG, "get failed with ", task.getException());
				}
				if(bNeedToStartAutomatchAfterSignIn) {
					bNeedToStartAutomatchAfterSignIn = false;
					if(mygame != null) {
						mygame.g_bStartOnlineMatch = true;
					}
				}
			}
		});
	}
	/**
	 * Replaces the whole "Users/<id>" document with the current save string. It waits until the
	 * cloud copy has been checked, so it does not overwrite a newer cloud copy with a fresh local
	 * one.
	 */
	void saveToCloud() {
		if(mSaveGame == null) return;
		if(mSaveGame.strToString == null) return;
		if(!mAlreadyLoadedState) return;

		if(bDebug) Log.e(TAG, "saveToCloud");
		if(GameActivity.myID == null) return;
		if(GameActivity.myID.length() < 5) return;

		try {
			Map<String, Object> userInfo = new HashMap<>();
			userInfo.put("game", mSaveGame.strToString);

			db.collection("Users").document(myID).set(userInfo);
		}
		catch (Exception e) {

		}
	}
}
