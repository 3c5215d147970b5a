/*
 * Runs one memory card match: builds a deck of paired cards for a difficulty, flips cards on
 * request, scores matches and passes the turn between two players identified by color. Each grid
 * size has its own preallocated list of ShapeLayout objects, and PlayCardDeck points at the list
 * picked by setGameDifficulty, so shuffling reorders that list in place. iPutStone records up to
 * two picks in iFirstCard and iSecondCard; a match deactivates both cards, claims a cardEffect
 * slot and keeps the turn, while a mismatch sets flags that timeUpdate turns into closing the
 * picks and changing the turn after a delay. update must be called each frame to drive effects,
 * card animations and those delays, and setGameDifficulty, directly or through cardDeckShuffle,
 * must run before anything indexes the deck.
 */
package com.obvora.drmemory;

import com.obvora.drmemory.tool.MatchEffect;
import com.obvora.drmemory.tool.MoveQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class PairGame {
    // for game
    public static final int DEF_MAX_TIME = 16;
    public static final int DEF_MIN_TIME = 16;
    /**
     * Size of the largest grid, 6 by 6; the constructor preallocates this many cards for the
     * hardest level.
     */
    public static final int DEF_MAX_CARD = 36;

    /**
     * One match effect per pair of the largest deck, since 36 cards form 18 pairs.
     */
    public static final int DEF_EFFECT_MAX = 18;
    public static final int DEF_MAX_GAME_DIFFICULTY = 4;

    public int iGameDifficulty;
    public float fCardSize;
    public int iErrorCode;
    public int iComboCount;

    /**
     * Grid dimensions; card_max() is their product, so 4 by 3 gives 12 cards before any difficulty
     * is set.
     */
    public int iWidth_length = 4;
    public int iHeight_length = 3;

    // for cards touching
    public int iFirstCard;
    public int iSecondCard;

    /**
     * Set on a mismatch; while true, iPutStone rejects picks and closePickCard counts
     * fCloseCardDelay toward closing both picks.
     */
    public boolean bClosePickCard;
    public float fCloseCardDelay;

    // return codes of iPutStone
    public static final int RET_NOTAVAILABLE = 0;
    public static final int RET_OK = 2;
    public static final int RET_BAD = 3;
    public static final int RET_GAME_END = 4;

    public final PlayerState me = new PlayerState();
    public final PlayerState opp = new PlayerState();
    public final OpponentInfo notation = new OpponentInfo();

    /**
     * True when white is on turn; PlayerState.bIsWhite is compared to it to decide whose clock
     * runs and who scores.
     */
    public boolean bTurnOnWhite;
    /**
     * Set on a mismatch so timeUpdate passes the turn once fTurnChangeDelay exceeds its threshold.
     */
    public boolean bTurnChange;
    public float fTurnChangeDelay;
    /**
     * Raised on each match and cleared by update once the sound plays, so the sound waits until
     * both cards of a pending match are open and not flipping.
     */
    public boolean bCorrectSoundPlay;
    public float fOnStopTime;
    public boolean bOnlineMode;

    public float fAIFirstTouchDelay;
    public float fAISecondTouchDelay;

    /**
     * Starts as an empty list and after setGameDifficulty refers to one of the Difficulty_ lists.
     */
    public ArrayList<ShapeLayout> PlayCardDeck = new ArrayList<ShapeLayout>();
    /**
     * Shape type indices 0 to 75, once each here and twice each in onePair_ShapeTypes, filled by
     * the constructor.
     */
    public ArrayList<Integer> notPair_ShapeTypes = new ArrayList<Integer>();
    public ArrayList<Integer> onePair_ShapeTypes = new ArrayList<Integer>();

    public ArrayList<ShapeLayout> Difficulty_0 = new ArrayList<ShapeLayout>();
    public ArrayList<ShapeLayout> Difficulty_1 = new ArrayList<ShapeLayout>();
    public ArrayList<ShapeLayout> Difficulty_2 = new ArrayList<ShapeLayout>();
    public ArrayList<ShapeLayout> Difficulty_3 = new ArrayList<ShapeLayout>();
    public ArrayList<ShapeLayout> Difficulty_4 = new ArrayList<ShapeLayout>();


    public MatchEffect[] cardEffect = new MatchEffect[DEF_EFFECT_MAX];

    public final MoveQueue queue = new MoveQueue();
    /**
     * Value 0 to 8 chosen by cardDeckShuffle or passed to receiveCardDeck, which divides it by 3
     * for setShapeColor.
     */
    public int iMixNumber;
    public int iSendNumber;

    public int card_max() {
        return iWidth_length*iHeight_length;
    }

    public PairGame() {
        for (int i=0 ; i<DEF_EFFECT_MAX ; i++) {
            cardEffect[i] = new MatchEffect();
        }
        // Fills each list up to its grid size: 36, 30, 20, 16 and 12 cards for levels 4 down to 0.
        for (int i=0 ; i<DEF_MAX_CARD ; i++) {

            if (i<6*6) { Difficulty_4.add(new ShapeLayout());}
            if (i<5*6) { Difficulty_3.add(new ShapeLayout());}
            if (i<4*5) { Difficulty_2.add(new ShapeLayout());}
            if (i<4*4) { Difficulty_1.add(new ShapeLayout());}
            if (i<4*3) { Difficulty_0.add(new ShapeLayout());}
        }
        // The bound is inclusive, so 76 types are added, giving lists of 76 and 152 entries.
        for (int i=0 ; i<= 75 ; i++) {
            notPair_ShapeTypes.add(i);

            onePair_ShapeTypes.add(i);
            onePair_ShapeTypes.add(i);
        }
    }

    public void init(boolean bOnline, boolean bMeIsWhite) {

        iFirstCard = -1;
        iSecondCard = -1;

        bTurnOnWhite = true;
        bTurnChange = false;
        fTurnChangeDelay = 0f;

        fOnStopTime = 60f;

        bOnlineMode =  bOnline;
        iComboCount = 0;
        iMixNumber = 0;
        iSendNumber = 0;

        Random rand = GameActivity.rand;
        // The first touch delay falls between 1.5 and 2.4 and the second between 0.5 and 1.4, in
        // steps of 0.1.
        fAIFirstTouchDelay = (15 + rand.nextInt(10)) *0.1f;
        fAISecondTouchDelay = (5 + rand.nextInt(10)) *0.1f;
        // Only offline games build the deck here; online games skip the local shuffle.
        if (!bOnlineMode){
            // cardDeck shuffle
            cardDeckShuffle(GameActivity.mSaveGame.iGameDifficulty);
        }

        // Colors are opposite, so exactly one PlayerState matches bTurnOnWhite at any time.
        me.setPlayer(bMeIsWhite);
        opp.setPlayer(!bMeIsWhite);
        for (int i = 0; i< DEF_EFFECT_MAX; i++) {
            cardEffect[i].init();
        }
    }

    /**
     * Chooses card size and grid for a level; any value other than 0 to 3, negatives included,
     * falls to the 6 by 6 grid. Cards of the chosen list are reinitialised, and PlayCardDeck then
     * refers to that same list object, not a copy.
     */
    public void setGameDifficulty(int difficulty) {
        iGameDifficulty = difficulty;

        switch (iGameDifficulty) {
            case 0: {
                fCardSize = 1.5f;
                iWidth_length = 3;
                iHeight_length = 4;

                for (int i = 0; i<  3*4; i++) {
                    // initiate PlayCardDeck
                    Difficulty_0.get(i).init();
                }
                PlayCardDeck = Difficulty_0;
            } break;
            case 1: {
                fCardSize = 1.4f;
                iWidth_length = 4;
                iHeight_length = 4;

                for (int i = 0; i< 4*4; i++) {
                    // initiate PlayCardDeck
                    Difficulty_1.get(i).init();
                }
                PlayCardDeck = Difficulty_1;
            } break;
            case 2: {
                fCardSize = 1.25f;
                iWidth_length = 4;
                iHeight_length = 5;

                for (int i = 0; i< 4*5; i++) {
                    // initiate PlayCardDeck
                    Difficulty_2.get(i).init();
                }
                PlayCardDeck = Difficulty_2;
            } break;
            case 3: {
                fCardSize = 1f;
                iWidth_length = 5;
                iHeight_length = 6;

                for (int i = 0; i<  5*6; i++) {
                    // initiate PlayCardDeck
                    Difficulty_3.get(i).init();
                }
                PlayCardDeck = Difficulty_3;
            } break;
            default: {
                fCardSize = 1f;
                iWidth_length = 6;
                iHeight_length = 6;

                for (int i = 0; i< 6*6; i++) {
                    // initiate PlayCardDeck
                    Difficulty_4.get(i).init();
                }
                PlayCardDeck = Difficulty_4;
            } break;
        }
    }

    /**
     * Deals a fresh deck: the first half of PlayCardDeck gets num distinct types, the second half
     * copies them, then the whole list is shuffled. For level 0, 12 cards give num = 6 pairs.
     */
    public void cardDeckShuffle(int level) {
        setGameDifficulty(level);

        int num = card_max() / 2;
        Random rand = GameActivity.rand;
        // With a and b each 0 to 2, 3*a + b covers 0 to 8 once each; receiveCardDeck recovers a as
        // iMixNumber/3.
        iMixNumber = rand.nextInt(3)*3 + rand.nextInt(3);

        // Levels 0 and 1 draw from the list holding each index once, so the first num entries are
        // already distinct.
        if (level < 2)
        { // no pair
            Collections.shuffle(notPair_ShapeTypes);
            for (int i = 0; i < num; i++) {
                PlayCardDeck.get(i).set(notPair_ShapeTypes.get(i), level, iMixNumber); // set cardDeck Data
                PlayCardDeck.get(i + num).set(PlayCardDeck.get(i));
            }
        }
        else
        { // one pair
            // Levels 2 and up draw from the list holding each index twice, so a card's type can
            // repeat an earlier card's and must be checked.
            Collections.shuffle(onePair_ShapeTypes);

            boolean dupl;
            int scan_duplicate;
            // i advances only when card i's type differs from every earlier card; otherwise the
            // slot is reset and rebuilt from the same list entry at index i.
            for (int i = 0; i < num; ) {
                PlayCardDeck.get(i).set(onePair_ShapeTypes.get(i), level, iMixNumber); // set cardDeck Data

                // duplication check
                dupl = false;
                scan_duplicate = 0;
                while ((scan_duplicate < i) && (dupl == false)) {
                    if (PlayCardDeck.get(i).type == PlayCardDeck.get(scan_duplicate).type) {
                        dupl = true;
                        PlayCardDeck.get(i).init();
                    }
                    scan_duplicate++;
                }

                if (!dupl) { i++; }
            }
            // Copies run after the loop so each copy takes its card's final accepted type.
            for (int i = 0; i < num; i++) {
                PlayCardDeck.get(i + num).set(PlayCardDeck.get(i));
            }
        }

        // Collections.shuffle uses its own random source here, not GameActivity.rand.
        Collections.shuffle(PlayCardDeck);
    }

    /**
     * Rebuilds card i from a packed number: the millions give the level and the low decimal
     * digits, one per shape, give each shape's color value. For example cardType 2000312 with
     * three shapes gives level 2 and sets shape 2 to 2, shape 1 to 1 and shape 0 to 3; mixNumber 7
     * gives originalNumber 2.
     */
    public void receiveCardDeck(int cardType, int i, int mixNumber) {
        int color_max = 3;

        int level = cardType/1000000;
        iMixNumber = mixNumber;
        int originalNumber = iMixNumber/color_max;

        // The shape type is applied before iShapeCount is read, and the digit loop below depends
        // on that count.
        PlayCardDeck.get(i).setShapeType(level);

        int shapeCount =  PlayCardDeck.get(i).iShapeCount;
        int divisor = 1;
        for (int j = shapeCount-1; j >= 0; j--)
        {
            // set cardDeck Data: one decimal digit of cardType per shape
            PlayCardDeck.get(i).setShapeColor((j), (cardType/divisor-(cardType/(divisor*10)*10)), originalNumber);
            divisor = divisor*10;
        }
        PlayCardDeck.get(i).type = cardType;
    }

    /**
     * Per-frame step: advances each alive match effect once both its cards are open and no longer
     * flipping, then runs timeUpdate.
     */
    public void update(float elapsedTime) {
        for (int i = 0; i< DEF_EFFECT_MAX; i++) {
            if (cardEffect[i].bAlive) {
                ShapeLayout pickOne = PlayCardDeck.get(cardEffect[i].iFirstCardIdx);
                ShapeLayout pickAnother = PlayCardDeck.get(cardEffect[i].iSecondCardIdx);

                boolean bTouch1;
                boolean bTouch2;

                bTouch1 = !pickOne.isFlip && pickOne.isOpen;
                bTouch2 = !pickAnother.isFlip && pickAnother.isOpen;

                if (bTouch1 && bTouch2) {

                    // The flag is shared, so if several effects become ready together the sound
                    // plays only once.
                    if (bCorrectSoundPlay) {
                        Assets.playSound(Assets.soundCorrect);
                        bCorrectSoundPlay = false;
                    }

                    cardEffect[i].bStart = true;
                    cardEffect[i].update(elapsedTime);
                }
            }
        }

        timeUpdate(elapsedTime);
    }
    /**
     * Both players are updated so each display value keeps easing, while only the side whose color
     * matches bTurnOnWhite loses time.
     */
    public void consumeTime(float elapsedTime) { // drains the clock of the side on turn
        me.update(bTurnOnWhite, elapsedTime);
        opp.update(bTurnOnWhite, elapsedTime);
    }
    /**
     * Advances every card of the current grid, then the two delays a mismatch starts.
     */
    public void timeUpdate(float elapsedTime) {
        // update all cards
        for (int i = 0, end = card_max(); i < end; i++) {
            PlayCardDeck.get(i).update(elapsedTime);
        }
        closePickCard(elapsedTime);


        // Starts on the same mismatch as bClosePickCard with the same threshold of 1, or 1.5
        // during a combo; closePickCard runs first, so the picks are closed and iComboCount
        // cleared by the frame the turn passes.
        if (bTurnChange) {
            fTurnChangeDelay += elapsedTime;

            if (fTurnChangeDelay > 1f + ((iComboCount > 0 )? 0.5f: 0f) ) {

                bTurnChange = false;
                fTurnChangeDelay = 0f;

                turnChange(true);
            }
        }

    }

    /**
     * Gives the side on turn a bonus of 16 through increaseTime, which ignores the side not on
     * turn; with bAct true it then passes the turn, and with bAct false, as after a match, the
     * same side keeps playing.
     */
    public void turnChange(boolean bAct) {
        if (bOnlineMode) {
            if ((me != null)) {
                // Both sides are called; increaseTime applies only to the one on turn.
                me.increaseTime(bTurnOnWhite, 16);

                opp.increaseTime(bTurnOnWhite, 16);
            }
        } else {

            if ((me != null) && (opp != null)) {
                if (bTurnOnWhite == me.bIsWhite) {
                    me.increaseTime(bTurnOnWhite, 16);
                } else {
                    opp.increaseTime(bTurnOnWhite, 16);
                }
            }
        }

        // turn change
        if (bAct) {
            bTurnOnWhite = !bTurnOnWhite;

            // close the picked cards
            if (!bClosePickCard) {
                initPickCard();
            }

            if (bOnlineMode) {
                // When the turn passes to the local player, the move queue and iSendNumber start
                // over.
                if (bTurnOnWhite == me.bIsWhite) {
                    Assets.playSound(Assets.soundMyturn);
                    queue.clear();
                    iSendNumber = 0;
                }
            }
        }
    }

    /**
     * Flips back any picked card, empties both picks and ends the combo.
     */
    private void initPickCard() {
        if (iFirstCard != -1) {
            PlayCardDeck.get(iFirstCard).flipClose();
        }
        if (iSecondCard != -1) {
            PlayCardDeck.get(iSecondCard).flipClose();
        }
        iFirstCard = -1;
        iSecondCard = -1;

        iComboCount = 0;
    }

    private void closePickCard(float elapsedTime) { // closes the picked cards after a delay
        if (!bClosePickCard) return;

        fCloseCardDelay += elapsedTime;

        // A mismatch after one match in a row waits more than 1.5; otherwise more than 1.
        if (fCloseCardDelay > 1f + ((iComboCount > 0)? 0.5f: 0f) ) {
            initPickCard();
            fCloseCardDelay = 0f;
            bClosePickCard = false;
        }
    }

    private boolean isGameEnd() { // true when every card is matched and open
        boolean result = false;
        int endNumber = card_max();
        int ii = 0;

        // Stops at the first card that is still active or not open; reaching the end means all
        // card_max() cards passed.
        while ( ii < endNumber ) {
            if (PlayCardDeck.get(ii).isActivate) {
                break;
            }
            if ((PlayCardDeck.get(ii).isActivate == false) && (PlayCardDeck.get(ii).isOpen == true)) {
                ii++;
            } else {
                break;
            }
        }
        if (ii >= endNumber) {
            result = true;
        }

        return result;
    }

    /**
     * Flips card cardIndex and returns a RET_ code. iErrorCode is set only when forGhost is
     * false: -1 means no player, 0 means picks are still closing, and 1 means the card is already
     * matched. Ghost calls skip the flipping or open check.
     */
    public int iPutStone(int cardIndex, boolean forGhost) {
        int result = RET_NOTAVAILABLE;

        if (me == null) {
            if (!forGhost) {
                iErrorCode = -1;
            }
            return  result;
        }
        // Both picks are waiting to close after a mismatch, so no third pick is taken.
        if (bClosePickCard) {
            if (!forGhost) {
                iErrorCode = 0;
            }
            return  result;
        }

        // Inactive cards already belong to a matched pair.
        if (!PlayCardDeck.get(cardIndex).isActivate) {
            if (!forGhost) iErrorCode = 1;
            return  result;
        }

        if (forGhost == false) {
            if (PlayCardDeck.get(cardIndex).isFlip)
                return result;
            else if (PlayCardDeck.get(cardIndex).isOpen == true)
                return result;
        }

        // The flip sound plays for every accepted pick, ghost or not.
        Assets.playSound(Assets.soundFlip,0.9f);
        if (iFirstCard == -1) {
            iFirstCard = cardIndex;
            PlayCardDeck.get(cardIndex).flipOpen();

            result = RET_OK;
        } else {
            if (iSecondCard == -1) {
                iSecondCard = cardIndex;

                PlayCardDeck.get(cardIndex).flipOpen();


                // Pairs are recognised by equal type values, as cardDeckShuffle and
                // receiveCardDeck assign them.
                if (PlayCardDeck.get(iFirstCard).type == PlayCardDeck.get(iSecondCard).type) {

                    // GET POINT!!
                    iComboCount++;

                    PlayCardDeck.get(iFirstCard).isActivate = false;
                    PlayCardDeck.get(iSecondCard).isActivate = false;

                    // find the empty bAlive for match effect.
                    for (int i = 0; i< DEF_EFFECT_MAX; i++) {
                        if (cardEffect[i].bAlive == false) {
                            cardEffect[i].iFirstCardIdx = iFirstCard;
                            cardEffect[i].iSecondCardIdx = iSecondCard;
                            cardEffect[i].bAlive = true;
                            break;
                        }
                    }

                    iFirstCard = -1;
                    iSecondCard = -1;

                    bCorrectSoundPlay = true;

                    // Exactly one side matches the turn, so each pair adds one point.
                    if (me.bIsWhite == bTurnOnWhite) {
                        me.iScore++;
                    }
                    if (opp.bIsWhite == bTurnOnWhite) {
                        opp.iScore++;
                    }

                    // check all card crashed
                    if (isGameEnd()) {
                        result = RET_GAME_END;
                    } else {
                        // A match keeps the turn and only applies the time bonus.
                        turnChange(false);

                        result = RET_OK;
                    }

                } else {
                    // Both flags start the delays handled in timeUpdate, which close the picks and
                    // pass the turn.
                    bClosePickCard = true;
                    bTurnChange = true;

                    Random rand = GameActivity.rand;
                    // Rerolled to 0.5 to 1.4, shorter than the 1.5 to 2.4 first delay set by init.
                    fAIFirstTouchDelay = (5 + rand.nextInt(10)) *0.1f;
                    fAISecondTouchDelay = (5 + rand.nextInt(10)) *0.1f;

                    result = RET_BAD;
                }
            }
        }
        return result;
    }
}
