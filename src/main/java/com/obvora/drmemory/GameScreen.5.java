/*
 * Runs a card-matching memory game on OpenGL. Each frame, present clamps the time step and runs
 * the update and draw pair for the current g_iGameMode. It then draws the automatch hourglass and
 * the rank toast, handles the shared tab and cancel pads, and starts an online game when
 * signalled. onTouch maps raw touches into a virtual space 800 units high, centred on the screen,
 * and feeds them to a general pad manager. During play it also feeds them to a per-card pad
 * manager, whose pad positions renderBoard reads back as card positions. processAI and
 * processQueue drive the opponent's picks: processAI for the computer player and processQueue for
 * moves received online.
 */
package com.obvora.drmemory;

import android.view.MotionEvent;
import android.view.View;

import com.obvora.drmemory.tool.MoveRecord;
import com.obvora.drmemory.tool.RankChangeDisplay;
import com.obvora.drmemory.tool.ScreenPad;
import com.obvora.drmemory.tool.ScreenPadManager;
import com.obvora.framework.impl.ScreenBase;

import javax.microedition.khronos.opengles.GL10;

import graphics.Camera;
import graphics.Font;
import graphics.SpriteBatcher;
import graphics.TextRenderer;

public class GameScreen extends ScreenBase implements View.OnTouchListener {
    /**
     * Virtual width, set in onSurfaceChanged from the screen's aspect ratio against a fixed
     * virtual height of 800.
     */
    float g_fSW; //main samrt phone screen width/height
    float g_fSH;
    float g_fCW; //main samrt phone screen center x/y
    float g_fCH;
    /**
     * Both timers accumulate the clamped frame time from present; processAI waits until
     * g_fModeTime reaches 3 seconds.
     */
    float g_fAppTime = 0.0f;
    float g_fModeTime;
    float g_fDT = 0;

    /**
     * Updated every frame but only drawn while g_iGameMode is 4; in any other mode its visibility
     * is forced off.
     */
    RankChangeDisplay toast = null;

    Font fontYellow;
    TextRenderer glText;
    boolean g_bShowMoreApps;

    //necessary objects
    Camera guiCam; //screen camera (drawing on screen)
    SpriteBatcher batcher; //graphic><--->gpu(hardware)
    /**
     * While this is null, onTouch performs a click and returns false without routing anything.
     */
    ScreenPadManager g_pad;

    //for game logic
    PairGame board;
    CardMemoryAI ai;

    int g_iGameMode;
    float g_fBoardRatioWidth;
    float g_fBoardRatioHeight;
    /**
     * Decays toward 0 in renderBoard; while above 0, closed cards are drawn pulled toward the
     * origin by the factor (1 - g_fCardShift).
     */
    float g_fCardShift; //카드 루즈 효과 변수

    /**
     * Reaching 100 enables font scaling and pad setup in onSurfaceChanged; present handles the
     * shared pads only at 100 or more.
     */
    int g_iLoadingState;

    float g_fSandWatchTime;
    boolean g_bCancelAutomatch;
    /**
     * While true, present advances g_fSandWatchTime and draws the hourglass; the cancel pad clears
     * it and sets g_bCancelAutomatch.
     */
    boolean g_bAutoMatching;

    /**
     * Read once per frame in present, reset to 0 before PrepareOnlineGame runs, so each signal
     * starts one game.
     */
    int g_iStartOnlineSignal; //1=first, 2=second, 0=waiting

    /**
     * Holds one pad per card index; renderBoard uses pad i's x, y and isOn as card i's position
     * and pressed state.
     */
    ScreenPadManager g_padForCard;

    //pad index
    int g_spCancelSearchIdx;
    int g_spProfileTabIdx;
    int g_spLeaderboardTabIdx;
    int g_spNotationTabIdx;
    int g_spOptionsTabIdx;

    void onSurfaceChanged() {
        if(guiCam != null)
            guiCam.applyViewport();

        int user_screen_width = glGraphics.getWidth(); //사용자 화면 해상도
        float user_screen_height = glGraphics.getHeight();

        //virtual height is fixed at 800, virtual width follows the screen's aspect ratio
        g_fSW = 800.0f * user_screen_width / user_screen_height; //좌우 해상도 넓은 폰의 경우를 위한 계산
        g_fSH = 800.0f;
        g_fCW = g_fSW / 2.0f;
        g_fCH = 800.0f / 2.0f;

            //좌우화면 넓은 폰일경우 보드의 폭이 증가하게 만들어야 좋다. 하지만 너무 왕창늘려도 그것도 안좋다
        if(g_fSW>576)
            g_fBoardRatioWidth = 0.9f;
        else
            g_fBoardRatioWidth = (g_fSW/2.0f) / 320.0f;



        // Both axes use the width-derived ratio. Above 576 virtual units it is 0.9; below, it is
        // (g_fSW/2)/320, so 450 gives about 0.703. At 576 both branches give 0.9, so there is no
        // jump.
        g_fBoardRatioHeight = g_fBoardRatioWidth;

        //this for font size setting
        if (g_iLoadingState != 100) return;

        // Screen height divided by ydpi is the physical height in inches. For example, 1920 px at
        // 480 dpi gives 4 inches; 4/1.28 = 3.125, its fourth root is about 1.33, and 1.3/1.33 is
        // about 0.98.
        if(glText != null) {
            //       0.8~1.0 이다
            float coefficient = 1.3f / (float)Math.sqrt(Math.sqrt(
                    ((float)user_screen_height / this.glGame.getResources().getDisplayMetrics().ydpi) / 1.28f));

            // Clamps the text scale to the range 0.8 to 1.0, whatever the display size.
            if (coefficient > 1.0f) coefficient = 1.0f;
            if (coefficient < 0.80f) coefficient = 0.80f;

            glText.scale = coefficient;
        }

        // Pads are rebuilt on every surface change after loading, because their layout depends on
        // the new virtual width.
        setPads();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int user_screen_width = glGraphics.getWidth();
        int user_screen_height = glGraphics.getHeight();

        //blocking all touch while loading
        int action = event.getAction();
        // In the loading mode every touch is consumed, and any release, cancel or outside event
        // sets g_bShowMoreApps.
        if(this.g_iGameMode==0) {

            if(action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_POINTER_UP
                    || action == MotionEvent.ACTION_OUTSIDE
                    || action == MotionEvent.ACTION_CANCEL) {
                g_bShowMoreApps = true;
            }

            return true; //true리턴한다는것은 사용자 화면을 터치하는 모든 이벤트를 무시한다
        }

        //pad 가 초기화될때까지는 화면이 절대 터치되지 않게한다
        if(g_pad == null) {
            v.performClick();
            return false;
        }

        int pointerIndex;
        float fTouchX, fTouchY;

        switch(action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                //인덱스 설정으로 멀티터치 받지 가능하다.
                pointerIndex = event.getActionIndex();
                // Equivalent to (x - w/2)*800/h and (y - h/2)*800/h, so the screen centre maps to
                // 0,0. On 1080x1920, a touch at 540,960 gives 0,0 and a touch at 0,0 gives
                // -225,-400.
                fTouchX = 800.0f * event.getX(pointerIndex) / user_screen_height - 400.0f * user_screen_width / user_screen_height;
                fTouchY = 800.0f * event.getY(pointerIndex) / user_screen_height - 400.0f;

                g_pad.OnBegan(fTouchX, fTouchY);

                // Card pads get input only in modes 1 and 2. In online mode, while bTurnOnWhite
                // differs from me.bIsWhite, only g_pad sees the press.
                if (g_iGameMode == 1 || g_iGameMode == 2) {
                        //온라인 게임의 경우 내차례가 아닐때 화면 누르는것 막아야한다
                    if (board.bOnlineMode && (board.bTurnOnWhite != board.me.bIsWhite)) {
                        //skip
                    } else
                        g_padForCard.OnBegan(fTouchX, fTouchY);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // getActionIndex selects the pointer that was lifted, so other fingers still held
                // are not reported as ended.
                pointerIndex = event.getActionIndex();
                fTouchX = 800.0f * event.getX(pointerIndex) / user_screen_height - 400.0f * user_screen_width / user_screen_height;
                fTouchY = 800.0f * event.getY(pointerIndex) / user_screen_height - 400.0f;

                g_pad.OnEnded(fTouchX, fTouchY);

                if (g_iGameMode == 1 || g_iGameMode == 2) { //온라인 게임의 경우 내차례가 아닐때 화면 누르는것 막아야한다
                    if (board.bOnlineMode && (board.bTurnOnWhite != board.me.bIsWhite)) {
                        //skip
                    } else
                        g_padForCard.OnEnded(fTouchX, fTouchY);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // A move event carries every active pointer, so each one is passed to OnMoved
                // separately.
                for(int g = 0; g < event.getPointerCount(); g++) {
                    pointerIndex = g;

                    fTouchX = 800.0f * event.getX(pointerIndex) / user_screen_height - 400.0f * user_screen_width / user_screen_height;
                    fTouchY = 800.0f * event.getY(pointerIndex) / user_screen_height - 400.0f;

                    g_pad.OnMoved(fTouchX, fTouchY);

                    if (g_iGameMode == 1 || g_iGameMode == 2) { //온라인 게임의 경우 내차례가 아닐때 화면 누르는것 막아야한다
                        if (board.bOnlineMode && (board.bTurnOnWhite != board.me.bIsWhite)) {
                            //skip
                        } else
                            g_padForCard.OnMoved(fTouchX, fTouchY);
                    }
                }
                break;
        }//switch(event.getAction())

        // Returning true consumes the event once pads exist.
        return true;
    }

    @Override
    public void pause() {
        // Releases the text renderer and drops the batcher's texture reference when the screen
        // pauses.
        if(glText != null)
            glText.release();

        if(batcher != null)
            batcher.texture = null;
    }

    @Override
    public void present(float deltaTime) {
        g_fDT = deltaTime;
        // Caps the step at 0.1 s, so a 0.5 s stall advances the timers, the AI delay and the
        // animations by only 0.1 s.
        if(g_fDT>0.1f) g_fDT = 0.1f;
        g_fAppTime += g_fDT;
        g_fModeTime += g_fDT;

        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glClearColor(0, 0, 0, 1);

        //game logic(update) part
        switch(g_iGameMode) {
            // Each mode runs its update before its draw; an unknown mode draws nothing but the
            // overlays below.
            case 0: processLoading(); renderLoading(); break;
            case 1: processOffline(); renderOffline(); break;
            case 2: processOnline();  renderOnline();  break;
            case 3: processEndingMenu(); renderEndingMenu(); break;
            case 4: processMultiEnding(); renderMultiEnding(); break;
            case 5: processTabProfile(); renderTabProfile(); break;
            case 6: processLeaderboard(); renderLeaderboard(); break;
            case 7: processTabNotation(); renderTabNotation(); break;
            case 8: processOptions(); renderOptions(); break;
            case 9: processExit(); renderExit(); break;
            default:break;
        }

        //automatching here
        if(g_bAutoMatching) {
            g_fSandWatchTime += g_fDT;
            renderSandWatch();
        }

        //토스트 메시지 셋팅
        if(toast != null) {
            toast.update(g_fDT);
            if(this.g_iGameMode != 4) toast.bVisible = false;

            if(toast.bVisible) {
                // A black panel at 60 percent alpha goes behind the rank icon and the yellow rank
                // number.
                batcher.beginBatch(Assets.texUI);
                gl.glColor4f(1.0f, 1.0f, 1.0f, 0.6f);
                batcher.drawSprite(0, -10, 180, 110, Assets.sprBlack);
                batcher.endBatch();

                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                batcher.drawSpriteUnscaled(0, -50, Assets.sprUI[33]);
                fontYellow.drawText(0, 10, Integer.toString(toast.iRankDisp),
                        0, 1.0f);
                batcher.endBatch();
            }
        }

        // The cancel pad's click flag is cleared even when not automatching, so a stale click
        // cannot cancel a later search.
        if(this.g_pad != null && g_iLoadingState>=100) {
            //cancel automatch
            if(g_pad.m_ScreenPad[g_spCancelSearchIdx].isClicked) {
                g_pad.m_ScreenPad[g_spCancelSearchIdx].isClicked = false;
                if(g_bAutoMatching) {
                    g_bAutoMatching = false;
                    g_bCancelAutomatch = true;
                }
            }

            //tab menu common click processing
            if(this.g_pad.GetClicked(g_spProfileTabIdx)) changeGameMode(5);
            if(this.g_pad.GetClicked(g_spLeaderboardTabIdx)) changeGameMode(6);
            if(this.g_pad.GetClicked(g_spNotationTabIdx)) changeGameMode(7);
            if(this.g_pad.GetClicked(g_spOptionsTabIdx)) changeGameMode(8);
        }
        //net handle
        if(g_iStartOnlineSignal > 0) {
            // Signal 1 means this player moves first and 2 means second; the flag is cleared
            // before the call.
            boolean firstInfo = g_iStartOnlineSignal == 1 ? true : false;
            g_iStartOnlineSignal = 0;
            PrepareOnlineGame(firstInfo);
        }
    }

    public void processAI() {
        if(this.g_fModeTime < 3.0f) return;

        // The AI is updated every frame, including before an opponent exists, and receives the
        // player's rating.
        ai.update(g_fDT, board.card_max(), GameActivity.mSaveGame.iGetRating()); //유저의 레이팅을 전달함

        if(board.opp == null) return; //아직 연결되지 않았다면

        // The AI acts only on the opponent's turn, and not while bClosePickCard is set.
        if((board.opp.bIsWhite == board.bTurnOnWhite) && (board.bClosePickCard==false)) {
            ai.AITouchDelay+=g_fDT;

                //seond touch happen as slow as human or rating, that it is important to efficiency of ai
                float eventDelay = 0.0f;

                // The first and second picks wait for separate delays taken from the board.
                if(ai.iFirstCard == -1)
                    eventDelay = board.fAIFirstTouchDelay;
                else eventDelay = board.fAISecondTouchDelay;


                // Counts cards still active; when two or fewer remain, the delay is fixed at 0.35
                // s whatever the board values are.
                int cardCount = board.card_max();
                int fCount = 0;
                for(int g = 0; g < cardCount; g++) {
                    if(board.PlayCardDeck.get(g).isActivate) fCount++;
                }
                if(fCount <= 2) eventDelay = 0.35f;

            // If searchFromStack returns 4, it returns without resetting AITouchDelay, so the pick
            // is retried on the next frame.
            if(this.ai.AITouchDelay > eventDelay) {
                if(ai.iFirstCard == -1) { //1st choose
                    if(ai.searchFromStack(board.PlayCardDeck) == 4) return; //막는다
                    iPutStone(true, ai.iFirstCard, false);
                    this.ai.AITouchDelay = 0.0f;
                }
                else { //2nd choose
                        if(ai.searchFromStack(board.PlayCardDeck) == 4) return; //막는다
                    // iFirstCard is reset before the second card is placed, so the next turn
                    // starts with a fresh first pick.
                    ai.iFirstCard = -1;
                    iPutStone(true, ai.iSecondCard, false);
                    this.ai.AITouchDelay = 0.0f;
                    ai.iSecondCard = -1;
                }
            }
            }//close ai touch
    }

    public boolean processQueue() {
        //hands the next queued opponent move to onOpponentPutStone
        boolean bRecv = false;
        // At most one move is taken per call; the result tells the caller whether one was
        // delivered.
        MoveRecord m = board.queue.getMove();
        if (m != null) {
            onOpponentPutStone(m.soo);
            bRecv = true;
        }
        return bRecv;
    }//processQueue()


    void renderBoard() {
        GL10 gl = glGraphics.getGL();

        //카드 루즈 효과 변수
        if(g_fCardShift > 0.0f) {
            // The decay is proportional plus a constant, so it reaches 0 in finite time. With
            // shift 1.0 and dt 0.016 it drops by 0.058 to 0.942.
            g_fCardShift -= (g_fCardShift * g_fDT * 3.0f + 0.01f);
            if(g_fCardShift < 0.0f) g_fCardShift = 0.0f;
        }

        renderBackground();

        //render match effect
        for(int i = 0; i < 18; i++) {
            if(board.cardEffect[i].bStart) { //render effect
                ScreenPad tran = g_padForCard.GetPadInfo(board.cardEffect[i].iFirstCardIdx);
                ScreenPad tran2 = g_padForCard.GetPadInfo(board.cardEffect[i].iSecondCardIdx);

                batcher.beginBatch(Assets.texBoard);
                batcher.drawSprite(tran2.x,
                        tran2.y,
                        board.fCardSize*0.5f, board.fCardSize*0.5f,
                        Assets.sprCardEffect[board.cardEffect[i].iEffectIdx]);
                batcher.drawSprite(tran.x,
                        tran.y,
                        board.fCardSize*0.5f, board.fCardSize*0.5f,
                        Assets.sprCardEffect[board.cardEffect[i].iEffectIdx]);
                batcher.endBatch();
            }//match cards here
        }

        // The size is captured once; the check inside the loop stops early if the deck is shorter
        // than cnt.
        int cnt = board.PlayCardDeck.size();

        batcher.beginBatch(Assets.texCard);
        for(int i=0; i< cnt; i++) {
            if(i>= board.PlayCardDeck.size()) break; //cnt!=deck.size()
            ScreenPad tran = g_padForCard.GetPadInfo(i);
            ShapeLayout card = board.PlayCardDeck.get(i);
            // The width of a closed card shrinks as fFlipSize grows from 0 (full back) to 1 (zero
            // width).
            if(!card.isOpen) {


                float f = card.fFlipSize;
                // A pressed pad shifts the card 3 units diagonally as touch feedback; online, on
                // the opponent's turn, the shift is always 0.
                float fZ = tran.isOn?1.0f:0.0f;
                if(tran.isOn) fZ = 3.0f;

                //online multi draw deid card if opponent pick the card, not my turn, not my card
                if(board.bOnlineMode) { //non card touch GUI(fZ, colorBlue) except my turn card
                    if(board.bTurnOnWhite != board.me.bIsWhite){
                        fZ = 0.0f;
                    }
                }

                // A tinted base layer is drawn first, then two untinted layers on top.
                gl.glColor4f(1, 0.87058824f, 0.64705884f, 1f);
                // Position is multiplied by (1 - g_fCardShift): at shift 0.5, a card at x 100
                // draws at 50, and at 0 it is unmoved.
                batcher.drawSprite((tran.x + fZ) * ((g_fCardShift-1) * -1),
                        (tran.y + fZ) * ((g_fCardShift-1) * -1),
                        board.fCardSize * (1.0f - f) * 0.5f, board.fCardSize * 0.5f,
                        Assets.sprCardBg3);
                batcher.endBatch();

                //draw card state(close)'s layer
                gl.glColor4f(1, 1, 1, 1f);
                batcher.drawSprite((tran.x + fZ) * ((g_fCardShift-1) * -1),
                        (tran.y + fZ) * ((g_fCardShift-1) * -1),
                        board.fCardSize * (1.0f - f) * 0.5f, board.fCardSize * 0.5f,
                        Assets.sprCardBg);

                batcher.drawSprite((tran.x + fZ) * ((g_fCardShift-1) * -1),
                        (tran.y + fZ) * ((g_fCardShift-1) * -1),
                        board.fCardSize * (1.0f - f) * 0.5f, board.fCardSize * 0.5f,
                        Assets.sprCardBg2);
                batcher.endBatch();
            }
            else {
                // An open card's face widens as fFlipSize grows, the reverse of the closed branch.
                float f = card.fFlipSize;
                gl.glColor4f(1, 1, 1, 1f);
                batcher.drawSprite(tran.x,
                        tran.y,
                        f * board.fCardSize * 0.5f, board.fCardSize * 0.5f,
                        Assets.sprCardBg3);
                batcher.endBatch();

                // Each shape is placed at an offset of shapeShiftPosition times card size from the
                // card centre, and tinted with its own color.
                for(int j = 0; j < card.iShapeCount; j++) {
                    gl.glColor4f(card.shapeColor[j][0], card.shapeColor[j][1], card.shapeColor[j][2], 1.0f);
                    // At 90 or 270 degrees the sprite's width lies vertically on screen, so the
                    // flip factor is applied to the height to keep squeezing horizontally.
                    if(card.shapeAngle[j] == 90 || card.shapeAngle[j] == 270) {//계산된 각도가 수직이면 사이즈를 뒤집어준다
                        batcher.drawSpriteRotated(tran.x + card.shapeShiftPosition[j][0] * board.fCardSize,
                                tran.y + card.shapeShiftPosition[j][1] * board.fCardSize,
                                board.fCardSize*0.5f * card.shapeScale[j][0], f * board.fCardSize*0.5f * card.shapeScale[j][1],
                                card.shapeAngle[j],
                                Assets.sprCard[card.shapeAssetsIndex[j]]);
                    }
                    else {
                        batcher.drawSpriteRotated(tran.x + card.shapeShiftPosition[j][0] * board.fCardSize,
                                tran.y + card.shapeShiftPosition[j][1] * board.fCardSize,
                                f * board.fCardSize*0.5f * card.shapeScale[j][0], board.fCardSize*0.5f * card.shapeScale[j][1],
                                card.shapeAngle[j],
                                Assets.sprCard[card.shapeAssetsIndex[j]]);
                    }
                    batcher.endBatch();
                }//for(j=)

                gl.glColor4f(1, 1, 1, 1.0f);
                // A frame layer is drawn over the shapes at the same flip width.
                batcher.drawSprite(tran.x,
                        tran.y,
                        card.fFlipSize * board.fCardSize * 0.5f, board.fCardSize * 0.5f,
                        Assets.sprCardBg2);
                batcher.endBatch();
            }
        }

        batcher.endBatch();
    }

}
