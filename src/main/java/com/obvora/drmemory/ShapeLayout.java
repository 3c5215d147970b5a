/*
 * Holds and animates a layout of up to five shape slots. Each slot has an asset index, an angle,
 * two scale factors, an RGB color and a shift, and slots are grouped into bundles that share a
 * color. The constructor allocates the arrays and calls init(), whose defaults setShapeType and
 * setBundle build on. set(shapetype, shapecolor, mixNumber) runs setShapeType, colors slots
 * through setShapeColor using draws from GameActivity.rand, and packs the result into the int
 * field type, while set(ShapeLayout) copies another layout's shape data. flipOpen and flipClose
 * start a flip that each later update call advances through fFlipSize.
 */
package com.obvora.drmemory;

/**
 * Per-slot data lives in parallel arrays indexed by slot 0..4, so slot k's asset, angle, scale,
 * color and shift are element k of shapeAssetsIndex, shapeAngle, shapeScale, shapeColor and
 * shapeShiftPosition.
 */
public class ShapeLayout {
    // shape
    public int type;
    /**
     * Sizes every per-slot array and both dimensions of shapebundle, so a layout has at most five
     * slots and five bundle rows; setShapeType writes fixed slot indices up to 4, so a smaller
     * value would make those writes throw ArrayIndexOutOfBoundsException.
     */
    private static final int MAX_SHAPE_COUNT = 5;
    /**
     * Number of slots the current shape type configures; with shapecolor 0, set(int,int,int)
     * colors slots 0 to iShapeCount-1 directly instead of walking bundles.
     */
    public int iShapeCount;
    /**
     * Static cache of the digit strings "0" to "9", shared by every instance and filled by the
     * first constructor call; set(int,int,int) appends strNumber[k] for a palette index k, so only
     * entries 0, 1 and 2 are read.
     */
    private static String[] strNumber;
    /**
     * Asset index for each slot, written by setShapeType and reset to 0 by init.
     */
    public int [] shapeAssetsIndex;
    /**
     * Rotation for each slot in degrees; the cases only ever use 0, 90, 180 and 270.
     */
    public int [] shapeAngle;
    /**
     * Two scale factors per slot at [slot][0] and [slot][1]; init sets both to 1, and cases write
     * fractions and negative values such as -1.
     */
    public float [][] shapeScale;
    /**
     * RGB per slot with each component between 0 and 1, written by setShapeColor and zeroed by
     * init.
     */
    public float [][] shapeColor;
    /**
     * Two components per slot; setShapeType only ever writes [slot][1], so [slot][0] keeps the 0
     * from init unless set(ShapeLayout) copies in another value.
     */
    public float [][] shapeShiftPosition;
    /**
     * Number of shapebundle rows that the bundle coloring loops in set(int,int,int) walk;
     * setBundle and the hand-built cases in setShapeType set it.
     */
    public int iShapeBundleCount;
    // each row lists shape indices of one bundle, -1 is end
    public int [][] shapebundle;

    //flip
    public  boolean isFlip, isOpen, isActivate;
    /**
     * Flip progress from 0 (closed) to 1 (open); update moves it by 5 per unit of deltatime toward
     * whichever end isOpen selects.
     */
    public float fFlipSize;

    /**
     * Starts an opening flip. fFlipSize is not reset, so calling this partway through a close
     * reverses direction from the current progress.
     */
    public void flipOpen() {
        isOpen = true;
        isFlip = true;
    }

    /**
     * Starts a closing flip from wherever fFlipSize stands; update lowers it to 0 and then clears
     * isFlip.
     */
    public void flipClose() {
        isOpen = false;
        isFlip = true;
    }

    /**
     * Allocates every array once, so later reuse only needs init or setShapeType rather than new
     * arrays.
     */
    public ShapeLayout(){
        // The null check makes only the first construction build the shared digit cache; later
        // instances reuse it.
        if(strNumber == null){
            strNumber = new String[10];
            for(int i =0; i < 10; i++){
                strNumber[i] = Integer.toString(i);
            }
        }
        // Five bundle rows of up to five slot numbers each, so one row can hold every slot.
        shapebundle = new int[MAX_SHAPE_COUNT][MAX_SHAPE_COUNT];
        shapeAssetsIndex = new int[MAX_SHAPE_COUNT];
        shapeAngle = new int[MAX_SHAPE_COUNT];
        shapeScale = new float[MAX_SHAPE_COUNT][2];
        shapeColor = new float[MAX_SHAPE_COUNT][3];
        shapeShiftPosition = new float[MAX_SHAPE_COUNT][2];
        // Without this call the fresh arrays would hold Java's zero defaults: scales of 0, and
        // bundle cells of 0 instead of -1, so every bundle row would read as five copies of slot
        // 0.
        init();
    }
    /**
     * Returns every instance field to its default, leaving the static digit cache alone: flags
     * cleared except isActivate, counts and type 0, scales 1, shifts, colors and angles 0, and
     * every bundle cell -1.
     */
    public void init(){
        int i,j;

        isFlip = false;
        isOpen = false;
        isActivate = true;
        iShapeBundleCount = 0;
        iShapeCount = 0;
        type = 0;
        // fFlipSize 0 with isOpen false is the closed resting state, so update does nothing until
        // a flip is started.
        fFlipSize = 0;

        for(i = 0; i < MAX_SHAPE_COUNT; i++){
            shapeAssetsIndex[i] = 0;
            shapeAngle[i] = 0;

            for(j = 0; j < 2; j++){
                // Both scale factors default to 1, so a case that calls no setScale for a slot
                // leaves that slot at 1 and 1.
                shapeScale[i][j] = 1;
                shapeShiftPosition[i][j] = 0;
            }
            for(j = 0; j < 3; j++){
                shapeColor[i][j] = 0;
            }
            for(j = 0; j < MAX_SHAPE_COUNT ; j++){
                // Filling every bundle cell with -1 lets setBundle and the cases write only the
                // leading cells of a row. For example, setBundle(3) writes [0][0]=0, [1][0]=1 and
                // [2][0]=2, and each [k][1] is already -1, so each row holds one slot.
                shapebundle[i][j] = -1;
            }
        }
    }
    /**
     * Copies type, both counts and every per-slot array element by element into this object's own
     * arrays, so later writes to other's arrays do not show here. isFlip, isOpen and fFlipSize are
     * not copied, and isActivate is set to true rather than copied.
     */
    public void set(ShapeLayout other){
        int i,j;
        isActivate = true;
        type = other.type;
        iShapeBundleCount = other.iShapeBundleCount;
        iShapeCount = other.iShapeCount;
        for(i = 0; i < MAX_SHAPE_COUNT; i++){
            shapeAssetsIndex[i] = other.shapeAssetsIndex[i];
            shapeAngle[i] = other.shapeAngle[i];

            for(j = 0; j < 2; j++){
                shapeScale[i][j] = other.shapeScale[i][j];
                shapeShiftPosition[i][j] = other.shapeShiftPosition[i][j];
            }
            for(j = 0; j < 3; j++){
                shapeColor[i][j] = other.shapeColor[i][j];
            }
            for(j = 0; j < MAX_SHAPE_COUNT ; j++){
                shapebundle[i][j] = other.shapebundle[i][j];
            }
        }

    }
    /**
     * Gives slot i the same factor a at index 0 and index 1.
     */
    private void setScale(int i, float a){
        shapeScale[i][0] = a;
        shapeScale[i][1] = a;
    }
    /**
     * Gives slot i separate factors; for example, setScale(1, 1.0f, -1.0f) sets shapeScale[1][0]
     * to 1 and shapeScale[1][1] to -1.
     */
    private void setScale(int i, float a, float b){
        shapeScale[i][0] = a;
        shapeScale[i][1] = b;
    }
    /**
     * Fills slots and bundles for the pattern number shapetype without touching colors. Values 1
     * to 75 each have a case, and any other value, including 0 and negatives, falls to default.
     * Most cases call setBundle so each slot is its own bundle; cases that write shapebundle by
     * hand put several slots in one row so that the bundle modes of set(int,int,int) give them one
     * shared color.
     */
    public void setShapeType(int shapetype) {
        int i = 0;
        switch (shapetype) {
            case 1:
                iShapeCount = 2;
                shapeAssetsIndex[0] = 2; shapeAssetsIndex[1] = 3;
                setScale(1, 0.33333334f);
                // Slots 0 and 1 each become a one-slot bundle, and iShapeBundleCount becomes 2.
                setBundle(iShapeCount);
                break;
            case 2:
                iShapeCount = 5;
                // Bundle 0 holds slot 0 alone and bundle 1 holds slots 1 to 4, so in shapecolor
                // modes 1 to 4 the four asset-5 slots always share one color.
                iShapeBundleCount = 2;
                shapeAssetsIndex[0] = 4;
                shapebundle[0][0] = 0;
                setScale(0, 0.31666666f);
                // Slots 1, 2 and 3 get 90, 180 and 270; slots 0 and 4 keep their earlier angle,
                // which is 0 after init.
                for(i = 1 ; i < 4; i++) shapeAngle[i] = i * 90;
                for(i = 1 ; i < 5; i++) shapeAssetsIndex[i] = 5;
                // Row 1 becomes 1, 2, 3, 4, and its fifth cell stays -1 from init, which ends the
                // row.
                for(i = 0 ; i < 4; i++) shapebundle[1][i] = i + 1;
                break;
            case 3:
                // Only index 0 of slot 2's scale turns negative; index 1 stays 1.
                iShapeCount = 3;shapeScale[2][0]=-1;
                shapeAssetsIndex[0] = 7; shapeAssetsIndex[1] = 6;shapeAssetsIndex[2] = 7;setBundle(3);break;
            case 4:
                iShapeCount = 5;
                shapeAssetsIndex[0] = 4;
                setScale(0, 0.475f);
                // Same angle pattern as case 2: slots 1 to 3 get 90, 180 and 270, but here each of
                // the five slots is its own bundle.
                for(i = 1 ; i < 4; i++) shapeAngle[i] = i * 90;
                for(i = 1 ; i < 5; i++) shapeAssetsIndex[i] = 8;
                setBundle(iShapeCount);
                break;
            case 5:
                iShapeCount = 2;
                shapeAssetsIndex[0] = 9; shapeAssetsIndex[1] = 9;
                // Both factors of slot 1 become -1, while slot 0 keeps 1 and 1.
                shapeScale[1][0]=-1;shapeScale[1][1]=-1;
                setBundle(2);break;
            case 6:
                iShapeCount = 2;
                shapeAssetsIndex[0] = 4; shapeAssetsIndex[1] = 4;
                // The two asset-4 slots differ only in size: slot 0 at 0.6666667 and slot 1 at
                // 0.41666666.
                setScale(0, 0.6666667f); setScale(1, 0.41666666f);
                setBundle(iShapeCount);
                break;
            case 7:
                iShapeCount = 2;
                shapeAssetsIndex[0] = 10; shapeAssetsIndex[1] = 10;
                shapeScale[0][0]=-1;shapeScale[0][1]=-1;
                setBundle(2);break;
            case 8:
                iShapeCount = 4;
                // Four asset-11 slots at 0, 90, 180 and 270 degrees, each its own bundle.
                for(i = 0 ; i < 4; i++){
                    shapeAssetsIndex[i] = 11;
                    shapeAngle[i] = i * 90;
                }
                setBundle(iShapeCount);
                break;
            case 9:
                iShapeCount = 4;
                for(i = 0 ; i < 4; i++){
                    shapeAssetsIndex[i] = 12;
                    shapeAngle[i] = i * 90;
                }
                setBundle(iShapeCount);
                break;
            case 10:
                iShapeCount = 5;
                shapeAssetsIndex[0] = 14;
                setScale(0, 0.75f);
                // Slot 0 is asset 14 at 0.75, and slots 1 to 4 get (i - 1) * 90, that is 0, 90,
                // 180 and 270.
                for(i = 1 ; i < 5; i++){
                    shapeAssetsIndex[i] = 13;
                    shapeAngle[i] = (i - 1) * 90;
                }
                setBundle(iShapeCount);
                break;
            case 11:
                iShapeCount = 2;
                shapeAssetsIndex[0] = 15; shapeAssetsIndex[1] = 15;
                // Writing 1 to shapeScale[1][0] repeats the init default; only index 1 of slot 1
                // turns negative.
                shapeScale[1][0]=1;shapeScale[1][1]=-1;setBundle(2);break;
            case 12:
                iShapeCount = 4;
                for(i = 0 ; i < 4; i++){
                    shapeAssetsIndex[i] = 17;
                    shapeAngle[i] = i * 90;
                }
                setBundle(iShapeCount);
                break;
            case 13:
                iShapeCount = 4;
                // Two bundles of two: slots 0 and 1 (asset 7) share one color, and slots 2 and 3
                // (asset 18) share another.
                iShapeBundleCount = 2;
                shapeAssetsIndex[1] = 7; shapeAssetsIndex[0] = 7; shapeAssetsIndex[3] = 18; shapeAssetsIndex[2] = 18;
                shapeScale[1][0] = -1.0f; shapeScale[3][1] = -1.0f;
                shapebundle[0][0] = 0; shapebundle[0][1] = 1; shapebundle[1][0] = 2; shapebundle[1][1] = 3;
                break;
            case 14:
                iShapeCount = 3; shapeAssetsIndex[0] = 19; shapeAssetsIndex[1] = 20;shapeAssetsIndex[2] = 20;
                shapeScale[2][1] = -1.0f;
                setBundle(3);
                break;
            case 15:
                iShapeCount = 3;
                shapeAssetsIndex[0] = 21;shapeAssetsIndex[1] = 21;shapeAssetsIndex[2] = 42;
                shapeScale[1][1]=-1.0f;
                setScale(2, 0.88235295f);
                setBundle(iShapeCount);
                break;
            case 16:
                iShapeCount = 4;
                shapeAssetsIndex[0] = 4;shapeAssetsIndex[1] = 5;shapeAssetsIndex[2] = 30;shapeAssetsIndex[3] = 30;
                // Sets only index 1 of slot 1's shift, to -1.
                shapeShiftPosition[1][1] = -1.0f;
                setScale(0, 0.41666666f);
                shapeScale[3][0]=-1.0f;
                iShapeBundleCount = 2;
                // Bundle 0 is slot 0 alone and bundle 1 holds slots 1, 2 and 3.
                shapebundle[0][0] = 0; shapebundle[1][0] = 1; shapebundle[1][1] = 2; shapebundle[1][2] = 3;
                break;
            case 17:
                iShapeCount = 3;
                shapeAssetsIndex[0] = 23;shapeAssetsIndex[1] = 24;shapeAssetsIndex[2] = 24;
                shapeScale[2][1]=-1.0f;
                setBundle(3);
                break;
            case 18:
                iShapeCount = 4;
                for(i = 0 ; i < 4; i++) shapeAssetsIndex[i] = 10;
                // The four asset-10 slots take the sign pairs (1,1), (-1,1), (1,-1) and (-1,-1)
                // for slots 0 to 3.
                shapeScale[1][0] = -1;
                shapeScale[2][1] = -1;
                shapeScale[3][0] = -1;shapeScale[3][1] = -1;
                setBundle(iShapeCount);
                break;
            case 19:
                iShapeCount = 4;
                shapeAssetsIndex[0] = 24;shapeAssetsIndex[1] = 24;shapeAssetsIndex[2] = 25;shapeAssetsIndex[3] = 25;
                shapeScale[1][1] = -1.0f;shapeScale[3][0]=-1.0f;
                iShapeBundleCount = 2;
                shapebundle[0][0] = 0; shapebundle[0][1] = 1; shapebundle[1][0] = 2; shapebundle[1][1] = 3;
                break;
            case 20:
                iShapeCount = 4;
                iShapeBundleCount = 2;
                shapeAssetsIndex[1] = 25; shapeAssetsIndex[0] = 25; shapeAssetsIndex[3] = 26; shapeAssetsIndex[2] = 26;
                shapeScale[1][0] = -1.0f;shapeScale[3][0]=-1.0f;
                shapebundle[0][0] = 0; shapebundle[0][1] = 1; shapebundle[1][0] = 2; shapebundle[1][1] = 3;
                break;
            case 21:
                iShapeCount = 2; shapeAssetsIndex[0] = 27; shapeAssetsIndex[1] = 27;
                shapeScale[1][0] = -1;
                setBundle(2);
                break;
            case 22:
                iShapeCount = 2; shapeAssetsIndex[0] = 28; shapeAssetsIndex[1] = 28;
                shapeScale[1][1] = -1;
                setBundle(2);
                break;
            case 23:
                iShapeCount = 5;
                // Slots 0 to 3 use asset 29 and slot 4 uses asset 3 at 0.45833334. Slot 0 keeps
                // angle 0, and slots 1, 2 and 3 get 180, 90 and 270 below.
                for(i = 0 ; i < 4; i++) shapeAssetsIndex[i] = 29;
                shapeAssetsIndex[4] = 3;
                setScale(4, 0.45833334f);
                shapeAngle[1] = 180;
                shapeAngle[2] = 90;
                shapeAngle[3] = 270;
                iShapeBundleCount = 3;
                // Three bundles: slots 0 and 1, slots 2 and 3, and slot 4 alone.
                shapebundle[0][0] = 0; shapebundle[0][1] = 1; shapebundle[1][0] = 2; shapebundle[1][1] = 3; shapebundle[2][0] = 4;
                break;
            case 24:
                iShapeCount = 3; shapeAssetsIndex[0] = 6; shapeAssetsIndex[1] = 6;shapeAssetsIndex[2] = 42;
                setScale(0, 1.2f); setScale(1, 1.2f); setScale(2, 0.7352941f);
                shapeAngle[1] = 90;
                setBundle(iShapeCount);
                break;
            case 25:
                iShapeCount = 4; for(i = 0 ; i < 4; i++){
                    shapeAssetsIndex[i] = 31;
                    shapeAngle[i] = i * 90;
                }
                setBundle(iShapeCount);
                break;
            case 26:
                iShapeCount = 1; shapeAssetsIndex[0] = 32;
                setBundle(1);
                break;
            case 27:
                iShapeCount = 1; shapeAssetsIndex[0] = 33;
                setBundle(1);
                break;
            case 28:
                iShapeCount = 1; shapeAssetsIndex[0] = 34;
                setBundle(1);
                break;
            case 29:
                iShapeCount = 1; shapeAssetsIndex[0] = 35;
                setBundle(1);
                break;
            case 30:
                iShapeCount = 2; shapeAssetsIndex[0] = 36; shapeAssetsIndex[1] = 36;
                shapeScale[1][1] = -1;
                setBundle(2);
                break;
            case 31:
                iShapeCount = 2; shapeAssetsIndex[0] = 37; shapeAssetsIndex[1] = 38;
                setBundle(2);

                break;
            case 32:
                iShapeCount = 3;
                shapeAssetsIndex[0] = 22; shapeAssetsIndex[1] = 22;shapeAssetsIndex[2] = 14;
                setScale(1, 0.5833333f);
                setScale(2, 0.45833334f);
                setBundle(iShapeCount);
                break;
            case 33:
                iShapeCount = 3;
                shapeAssetsIndex[0] = 39; shapeAssetsIndex[1] = 39; shapeAssetsIndex[2] = 42;
                shapeScale[1][1] = -1;
                setScale(2, 0.9411765f);
                setBundle(iShapeCount);
                break;
            case 34:
                iShapeCount = 4;
                for(i = 0 ; i < 4; i++){
                    shapeAssetsIndex[i] = 40;
                    shapeAngle[i] = i * 90;
                }
                setBundle(iShapeCount);
                break;
            case 35:
                iShapeCount = 3; shapeAssetsIndex[0] = 37; shapeAssetsIndex[1] = 41; shapeAssetsIndex[2] = 41;
                shapeScale[2][0] = -1;
                setBundle(3);
                break;
            case 36:
                iShapeCount = 2; shapeAssetsIndex[1] = 40; shapeAssetsIndex[0] = 40;
                shapeScale[1][0] = -1;
                setBundle(2);
                break;
            case 37:
                iShapeCount = 4; shapeAssetsIndex[1] = 20; shapeAssetsIndex[0] = 20; shapeAssetsIndex[3] = 44; shapeAssetsIndex[2] = 44;
                // setBundle runs before the scale and shift writes; the order does not matter here
                // because setBundle touches only bundle fields.
                setBundle(4);
                shapeScale[1][1] = -1;
                shapeScale[3][0] = -1;
                shapeShiftPosition[0][1] = 5.0f;
                shapeShiftPosition[1][1] = -5.0f;
                break;
            case 38:
                iShapeCount = 1;
                shapeAssetsIndex[0] = 43;
                setScale(0, 0.5f); setBundle(iShapeCount);
                break;
            case 39:
                iShapeCount = 3;
                // The loop bound is iShapeCount, so slots 0, 1 and 2 all become asset 6 at 90
                // degrees.
                for(i = 0 ; i < iShapeCount; i++) {
                    shapeAssetsIndex[i] = 6;
                    shapeAngle[i] = 90;
                }
                // Together with slot 1's untouched 0, the three slots sit at index-1 shifts of
                // -15, 0 and 15.
                shapeShiftPosition[0][1] = -15.0f;
                shapeShiftPosition[2][1] = 15.0f;
                setBundle(iShapeCount);
                break;
            case 40:
                iShapeCount = 5;
                // The loop below puts slots 0, 1 and 2 each in their own row, and row 3 holds
                // slots 3 and 4, which gives four bundles for five slots.
                iShapeBundleCount = 4;
                for(i = 0 ; i < 3; i++) {
                    shapeAssetsIndex[i] = 39;
                    shapebundle[i][0] = i;
                }
                shapeAssetsIndex[3] = 29; shapeAssetsIndex[4] = 29;
                shapeShiftPosition[0][1] = 16.0f;

                shapeAngle[1] = 90;
                shapeAngle[2] = 270;
                shapeAngle[4] = 180;

                shapeShiftPosition[3][1] = 8.0f;
                shapeShiftPosition[4][1] = -8.0f;
                shapebundle[3][0] = 3; shapebundle[3][1] = 4;

                setScale(3, 1.6f);setScale(4, 1.6f);
                break;
            case 41:
                iShapeCount = 3;
                for(i = 0 ; i < 3; i++) {
                    shapeAssetsIndex[i] = 38;
                    setScale(i, 0.8f);
                    // The index-1 shift is -18 + 14i, so slots 0, 1 and 2 get -18, -4 and 10.
                    shapeShiftPosition[i][1] = -18f + i*14f;
                }
                setBundle(iShapeCount);
                break;
            case 42:
                iShapeCount = 3;
                shapeAssetsIndex[1] = 38; shapeAssetsIndex[0] = 38; shapeAssetsIndex[2] = 6;
                shapeAngle[0] = 180;
                shapeAngle[2] = 90;
                shapeShiftPosition[0][1] = 20.0f;
                shapeShiftPosition[1][1] = -20.0f;

                setScale(0, 0.8f);setScale(1, 0.8f);setScale(2, 0.8f);

                setBundle(iShapeCount);
                break;
            case 43:
                iShapeCount = 3;
                shapeAssetsIndex[1] = 7; shapeAssetsIndex[0] = 7; shapeAssetsIndex[2] = 6;
                setScale(0, 0.8f, 0.45f);
                setScale(1, 0.8f, 0.45f);
                shapeScale[2][0] = 1.1f;

                shapeAngle[1] = 180;
                shapeAngle[2] = 90;
                shapeShiftPosition[0][1] = 9.0f;
                shapeShiftPosition[1][1] = 9.0f;
                shapeShiftPosition[2][1] = -9.0f;
                setBundle(iShapeCount);
                break;
            case 44:
                iShapeCount = 2;
                // setBundle(2) below sets iShapeBundleCount to 2 again and gives each slot its own
                // row.
                iShapeBundleCount = 2;
                shapeAssetsIndex[1] = 42; shapeAssetsIndex[0] = 42;
                shapeShiftPosition[0][1] = -8.0f;
                shapeShiftPosition[1][1] = 8.0f;
                setBundle(2);
                break;
            case 45:
                iShapeCount = 3; shapeAssetsIndex[1] = 38; shapeAssetsIndex[0] = 38;shapeAssetsIndex[2] = 19;
                shapeAngle[1] = 180;
                shapeShiftPosition[0][1] = 10.0f;
                shapeShiftPosition[1][1] = -10.0f;
                setScale(0, 0.8f);setScale(1, 0.8f);
                setBundle(iShapeCount);
                break;
            case 46:
                iShapeCount = 2; shapeAssetsIndex[0] = 15; shapeAssetsIndex[1] = 43;
                shapeShiftPosition[0][1] = 20.0f;
                shapeShiftPosition[1][1] = -9.0f;
                setScale(1, 0.4f);
                setBundle(iShapeCount);
                break;
            case 47:
                iShapeCount = 5;
                iShapeBundleCount = 3;
                for(i = 0 ; i < 4; i++) shapeAssetsIndex[i] = 30;
                shapeAssetsIndex[4] = 19;
                // With slot 0 left at (1,1), the four asset-30 slots cover all four sign pairs,
                // and slot 4 (asset 19) gets (1, 1.2).
                setScale(1, 1.0f, -1.0f);
                setScale(2, -1.0f,1.0f);
                setScale(3, -1.0f,-1.0f);
                // Bundles: slots 0 and 1, slots 2 and 3, and slot 4 alone.
                shapebundle[0][0] = 0; shapebundle[0][1] = 1; shapebundle[1][0] = 2; shapebundle[1][1] = 3; shapebundle[2][0] = 4;
                setScale(4, 1.0f,1.2f);

                break;
            case 48:
                iShapeCount = 4;
                iShapeBundleCount = 2;
                for(i = 0 ; i < 4; i++) shapeAssetsIndex[i] = 40;
                // Slots 0 and 1 flip the sign of index 0 while slots 2 and 3 keep (1,1); the
                // shifts below alternate -10 and 10.
                setScale(0, -1.0f, 1.0f);
                setScale(1, -1.0f, 1.0f);

                shapeShiftPosition[0][1] = -10.0f;
                shapeShiftPosition[1][1] = 10.0f;
                shapeShiftPosition[2][1] = -10.0f;
                shapeShiftPosition[3][1] = 10.0f;
                shapebundle[0][0] = 0; shapebundle[0][1] = 1; shapebundle[1][0] = 2; shapebundle[1][1] = 3;
                break;
            case 49:
                iShapeCount = 2; shapeAssetsIndex[1] = 34; shapeAssetsIndex[0] = 34;
                shapeShiftPosition[0][1] = -13.0f;
                shapeShiftPosition[1][1] = 13.0f;
                setScale(0, 0.8f, 0.8f);
                setScale(1, 0.8f, -0.8f);
                setBundle(iShapeCount);
                break;
            case 50:
                iShapeCount = 3; shapeAssetsIndex[0] = 38; shapeAssetsIndex[2] = 6; shapeAssetsIndex[1] = 6;
                shapeAngle[1] = 90;shapeAngle[2] = 90;
                shapeShiftPosition[0][1] = -16.0f;
                shapeShiftPosition[1][1] = 6.0f;
                shapeShiftPosition[2][1] = 18.0f;
                setScale(0, 0.8f, 0.8f);setScale(1, 0.8f, 0.8f);setScale(2, 0.8f, 0.8f);
                setBundle(iShapeCount);
                break;
            case 51:
                iShapeCount = 2; shapeAssetsIndex[0] = 6; shapeAssetsIndex[1] = 15;
                shapeShiftPosition[0][1] = 10.0f;
                setScale(1, 1.1f, 1.1f);
                shapeAngle[0] = 90;
                setBundle(iShapeCount);
                break;
            case 52:
                iShapeCount = 4;
                iShapeBundleCount = 4;
                shapeAssetsIndex[1] = 18; shapeAssetsIndex[0] = 18; shapeAssetsIndex[3] = 40; shapeAssetsIndex[2] = 40;
                setScale(3, -1.0f, 1.0f);
                setScale(1, 1.0f, -1.0f);
                // Rows 0, 1 and 2 hold slots 0 and 1, slot 2, and slot 3; this case writes nothing
                // into row 3.
                shapebundle[0][0] = 0; shapebundle[0][1] = 1; shapebundle[1][0] = 2; shapebundle[2][0] = 3;
                break;
            case 53:
                iShapeCount = 3;
                iShapeBundleCount = 2;
                shapeAssetsIndex[0] = 6; shapeAssetsIndex[2] = 15; shapeAssetsIndex[1] = 15;
                setScale(2, 1.0f, -1.0f);
                shapeShiftPosition[1][1] = -10.0f;
                shapeShiftPosition[2][1] = 10.0f;
                shapebundle[0][0] = 0; shapebundle[1][0] = 1; shapebundle[1][1] = 2;
                break;
            case 54:
                iShapeCount = 3; shapeAssetsIndex[0] = 39; shapeAssetsIndex[1] = 38;shapeAssetsIndex[2] = 24;
                shapeShiftPosition[1][1] = -7.0f;
                shapeShiftPosition[2][1] = 13.0f;
                setScale(2, 0.65f, 0.65f);
                setBundle(iShapeCount);
                break;
            case 55:
                iShapeCount = 3; shapeAssetsIndex[1] = 15; shapeAssetsIndex[0] = 15;shapeAssetsIndex[2] = 6;
                shapeShiftPosition[0][1] = -10.0f;
                shapeShiftPosition[1][1] = 10.0f;
                shapeAngle[2] = 90;
                setScale(1, 1.0f, -1.0f);
                setBundle(iShapeCount);
                break;
            case 56:
                iShapeCount = 2; shapeAssetsIndex[0] = 36; shapeAssetsIndex[1] = 19;
                shapeShiftPosition[1][1] = 8.0f;
                setBundle(2);
                break;
            case 57:
                iShapeCount = 2; shapeAssetsIndex[0] = 36; shapeAssetsIndex[1] = 11;
                shapeShiftPosition[1][1] = 2.0f;
                setScale(0, 1.0f, -1.0f);
                setBundle(iShapeCount);
                break;
            case 58:
                iShapeCount = 4;
                for(i = 0 ; i < iShapeCount; i++) shapeAssetsIndex[i] = 8;
                setScale(1, -1.0f, 1.0f);
                setScale(2, -1.0f, -1.0f);
                setScale(3, 1.0f, -1.0f);
                shapeShiftPosition[0][1] = 25.0f;
                shapeShiftPosition[1][1] = 25.0f;
                shapeShiftPosition[2][1] = -25.0f;
                shapeShiftPosition[3][1] = -25.0f;
                setBundle(iShapeCount);
                break;
            case 59:
                iShapeCount = 3; shapeAssetsIndex[0] = 13; shapeAssetsIndex[1] = 13;shapeAssetsIndex[2] = 42;
                setScale(0, -1.0f, 1.0f);
                setScale(1, 1.0f, -1.0f);
                setBundle(iShapeCount);
                break;
            case 60:
                iShapeCount = 2; shapeAssetsIndex[0] = 28; shapeAssetsIndex[1] = 38;
                shapeShiftPosition[1][1] = -6.0f;
                setBundle(2);
                break;
            case 61:
                iShapeCount = 4;
                iShapeBundleCount = 2;
                for(i = 0 ; i < 3; i++) shapeAssetsIndex[i] = 36;
                shapeAssetsIndex[3] = 32;
                setScale(0, 1.0f, -1.0f);
                setScale(1, 0.8f, -0.8f);
                setScale(2, 0.6f, -0.6f);
                setScale(3, 0.5f, 0.5f);
                shapeShiftPosition[1][1] = -10.0f;
                shapeShiftPosition[2][1] = -20.0f;
                shapeShiftPosition[3][1] = -25.0f;
                // Bundle 0 holds the three asset-36 slots, whose scales step down 1, 0.8 and 0.6
                // with a negative index 1, and bundle 1 holds slot 3 alone.
                shapebundle[0][0] = 0; shapebundle[0][1] = 1; shapebundle[0][2] = 2; shapebundle[1][0] = 3;
                break;
            case 62:
                iShapeCount = 2; shapeAssetsIndex[0] = 28; shapeAssetsIndex[1] = 36;
                setBundle(2);
                break;
            case 63:
                iShapeCount = 4;
                iShapeBundleCount = 2;
                shapeAssetsIndex[1] = 25; shapeAssetsIndex[0] = 25;shapeAssetsIndex[3] = 15; shapeAssetsIndex[2] = 15;
                setScale(1, -1.0f, 1.0f);
                setScale(2, 1.1f, -1.1f);
                setScale(3, 1.1f, 1.1f);
                shapeShiftPosition[2][1] = 10.0f;
                shapeShiftPosition[3][1] = -10.0f;
                shapebundle[0][0] = 0; shapebundle[0][1] = 1; shapebundle[1][0] = 2; shapebundle[1][1] = 3;
                break;
            case 64:
                iShapeCount = 3; shapeAssetsIndex[0] = 6; shapeAssetsIndex[2] = 7;shapeAssetsIndex[1] = 7;
                shapeAngle[0] = 90;
                setScale(0, 1.0f, 0.9f); setScale(2, -1.0f, 1.0f);
                setBundle(iShapeCount);
                break;
            case 65:
                iShapeCount = 3; shapeAssetsIndex[1] = 10; shapeAssetsIndex[0] = 10;shapeAssetsIndex[2] = 6;
                shapeAngle[2] = 90;
                setScale(1, -1.0f, 1.0f);setScale(2, 1.0f, 0.95f);
                shapeShiftPosition[0][1] = 2.5f;
                shapeShiftPosition[1][1] = 2.5f;
                shapeShiftPosition[2][1] = 12.5f;
                setBundle(iShapeCount);
                break;
            case 66:
                iShapeCount = 3;
                for(i = 0 ; i < 3; i++) shapeAssetsIndex[i] = 6;
                shapeAngle[1] = 90;shapeAngle[2] = 90;
                setScale(1, 1.0f, 0.5f);setScale(2, 1.0f, 0.5f);
                shapeShiftPosition[1][1] = -20.0f;
                shapeShiftPosition[2][1] = 20.0f;
                setBundle(iShapeCount);
                break;
            case 67:
                iShapeCount = 4;
                iShapeBundleCount = 2;
                shapeAssetsIndex[1] = 7; shapeAssetsIndex[0] = 7;shapeAssetsIndex[3] = 15; shapeAssetsIndex[2] = 15;
                setScale(0, 0.8f, 0.8f);setScale(1, -0.8f, 0.8f);
                setScale(2, 1.05f, 1.05f);setScale(3, 1.05f, 1.05f);
                shapeShiftPosition[0][1] = 5.0f;
                shapeShiftPosition[1][1] = 5.0f;
                shapeShiftPosition[2][1] = -9.5f;
                shapeShiftPosition[3][1] = 23.5f;
                shapebundle[0][0] = 0; shapebundle[0][1] = 1; shapebundle[1][0] = 2; shapebundle[1][1] = 3;
                break;
            case 68:
                iShapeCount = 5;
                iShapeBundleCount = 3;
                shapeAssetsIndex[1] = 41; shapeAssetsIndex[0] = 41;shapeAssetsIndex[3] = 6; shapeAssetsIndex[2] = 6;shapeAssetsIndex[4] = 39;
                setScale(1, -1.0f, 1.0f);
                setScale(2, 0.5f, 0.5f);
                shapeAngle[3] = 90;
                shapeShiftPosition[0][1] = 3f;
                shapeShiftPosition[1][1] = 3f;
                shapeShiftPosition[3][1] = 15f;

                // Bundle 0 holds slots 0, 1 and 2, bundle 1 holds slot 3, and bundle 2 holds slot
                // 4.
                shapebundle[0][0] = 0; shapebundle[0][1] = 1; shapebundle[0][2] = 2; shapebundle[1][0] = 3; shapebundle[2][0] = 4;
                break;
            case 69:
                iShapeCount = 3;
                iShapeBundleCount = 2;
                shapeAssetsIndex[1] = 30; shapeAssetsIndex[0] = 30;shapeAssetsIndex[2] = 24;
                shapeShiftPosition[2][1] = -9.05f;
                setScale(1, -1.0f, 1.0f);
                shapebundle[0][0] = 0; shapebundle[0][1] = 1; shapebundle[1][0] = 2;
                break;
            case 70:
                iShapeCount = 4;
                iShapeBundleCount = 2;
                shapeAssetsIndex[1] = 7; shapeAssetsIndex[0] = 7;shapeAssetsIndex[2] = 15; shapeAssetsIndex[3] = 6;
                setScale(0, 0.8f, 0.8f); setScale(1, -0.8f, 0.8f);
                setScale(2, 1.05f, 1.05f); setScale(3, 1.0f, 0.745f);
                shapeAngle[3] = 90;

                shapeShiftPosition[0][1] = 5.0f;
                shapeShiftPosition[1][1] = 5.0f;
                shapeShiftPosition[2][1] = -9.5f;
                shapeShiftPosition[3][1] = 16.2f;
                shapebundle[0][0] = 0; shapebundle[0][1] = 1; shapebundle[1][0] = 2; shapebundle[1][1] = 3;
                break;
            case 71:
                iShapeCount = 4;
                iShapeBundleCount = 3;
                shapeAssetsIndex[1] = 0; shapeAssetsIndex[0] = 0;shapeAssetsIndex[3] = 7; shapeAssetsIndex[2] = 7;
                setScale(0, 0.7f, 1.1f);setScale(1, -0.7f, 1.1f);
                setScale(3, -1.0f, 1.0f);
                shapeShiftPosition[0][1] = 17.0f;
                shapeShiftPosition[1][1] = 17.0f;
                // Three bundles: slot 0, slot 1, and slots 2 and 3 together.
                shapebundle[0][0] = 0; shapebundle[1][0] = 1; shapebundle[2][0] = 2; shapebundle[2][1] = 3;
                break;
            case 72:
                iShapeCount = 4;
                iShapeBundleCount = 3;
                shapeAssetsIndex[1] = 25; shapeAssetsIndex[0] = 25;
                shapeAssetsIndex[2] = 15; shapeAssetsIndex[3] = 28;
                setScale(1, -1.0f, 1.0f);
                shapeShiftPosition[2][1] = 15f;
                // Bundle 0 holds the mirrored asset-25 pair in slots 0 and 1, and slots 2 and 3
                // each get their own bundle.
                shapebundle[0][0] = 0; shapebundle[0][1] = 1; shapebundle[1][0] = 2; shapebundle[2][0] = 3;
                break;
            case 73:
                iShapeCount = 4;
                iShapeBundleCount = 3;
                shapeAssetsIndex[1] = 8; shapeAssetsIndex[0] = 8;
                shapeAssetsIndex[2] = 9; shapeAssetsIndex[3] = 25;
                shapeAngle[1] = 180;
                setScale(2, 1.08f, 1.08f);
                setScale(3, -1.0f, 1.0f);
                shapeShiftPosition[3][1] = -13f;
                shapebundle[0][0] = 0; shapebundle[0][1] = 1; shapebundle[1][0] = 2; shapebundle[2][0] = 3;
                break;
            case 74:
                iShapeCount = 3; shapeAssetsIndex[1] = 17; shapeAssetsIndex[0] = 17; shapeAssetsIndex[2] = 6;
                setScale(1, -1.0f, 1.0f); setScale(2, 1.0f, 1.1f);
                shapeAngle[2] = 90;
                shapeShiftPosition[0][1] = 5f;
                shapeShiftPosition[1][1] = 5f;
                shapeShiftPosition[2][1] = 11f;
                setBundle(iShapeCount);
                break;
            case 75:
                iShapeCount = 5;
                iShapeBundleCount = 2;
                // Four asset-40 slots at 0, 90, 180 and 270 degrees with scale (0.8, 0.5) form
                // bundle 0 and share one color; slot 4 (asset 4 at 0.4) is bundle 1.
                for(i = 0; i < 4; ++i) {
                    shapeAssetsIndex[i] = 40;
                    shapeAngle[i] = i * 90;
                    setScale(i, 0.8f,0.5f);
                }
                shapeAssetsIndex[4] = 4;
                setScale(4, 0.4f, 0.4f);
                shapebundle[0][0] = 0; shapebundle[0][1] = 1; shapebundle[0][2] = 2;
                shapebundle[0][3] = 3; shapebundle[1][0] = 4;
                break;
            default:
                // Used for every shapetype outside 1 to 75: three slots using assets 0, 1 and 0,
                // with slot 2's index-1 scale set to -1, each in its own bundle.
                iShapeCount = 3;
                shapeScale[2][1] = -1.0f;
                shapeAssetsIndex[0] = 0; shapeAssetsIndex[1] = 1;shapeAssetsIndex[2] = 0;
                setBundle(3);
                break;
        }
    }
    /**
     * Makes slots 0 to i-1 each a one-slot bundle, for example rows 0, 1 and 2 get 0, 1 and 2 for
     * i = 3. Only column 0 is written, so each row ends at the -1 already in column 1. The
     * parameter is saved in iShapeBundleCount and then reused as the loop counter; a value above 5
     * would index past shapebundle's rows and throw.
     */
    public void setBundle(int i){
        iShapeBundleCount = i;
        for(i = 0; i < iShapeBundleCount; i++){
            shapebundle[i][0] = i;
        }
    }
    /**
     * Moves fFlipSize by deltatime * 5 toward 1 when isOpen and toward 0 otherwise, so a full flip
     * takes 0.2 units of deltatime. For example, with deltatime 0.05 an opening flip goes 0.25,
     * 0.5, 0.75, 1.0, and the fourth call clamps the value and clears isFlip.
     */
    public void update(float deltatime){
        if(isOpen)//flip open
        {
            // Changes progress only while a flip is running; once isFlip is cleared, later calls
            // leave fFlipSize alone.
            if(isFlip && fFlipSize < 1.0f){
                fFlipSize += deltatime * 5.0f;
                if(fFlipSize >= 1.0f) {
                    // The clamp keeps a large step from overshooting, for example 0.9 + 0.3 stops
                    // at 1.
                    fFlipSize = 1.0f;
                    isFlip = false;
                }
            }
        }
        else // flip close

        {
            if(isFlip && fFlipSize >= 0.0f){
                fFlipSize -= deltatime * 5.0f;
                if(fFlipSize <= 0.0f){
                    // The clamp keeps a large step from going below 0, for example 0.1 - 0.25
                    // stops at 0.
                    fFlipSize = 0.0f;
                    isFlip = false;
                }
            }
        }
    }
    /**
     * Writes slot i's RGB from one of three palettes. colorset 0 and 1 pick the first two, and any
     * other colorset, including negatives, picks the third. index chooses entry 0, 1 or 2 of that
     * palette; any other index matches no case and leaves the slot's color unchanged.
     */
    public void setShapeColor(int i, int index, int colorset){
        if(colorset == 0) {
            switch(index) {
                case 0:
                    shapeColor[i][0] = 0.90588236f; shapeColor[i][1] = 0.5176471f; shapeColor[i][2] = 0.5764706f;
                    break;
                case 1:
                    shapeColor[i][0] = 0.34117648f; shapeColor[i][1] = 0.8f; shapeColor[i][2] = 0.6784314f;
                    break;
                case 2:
                    shapeColor[i][0] = 0.3647059f; shapeColor[i][1] = 0.21960784f; shapeColor[i][2] = 0.17254902f;
            }
        }

        else if(colorset == 1) {
            switch(index) {
                case 0:
                    shapeColor[i][0] = 1.0f; shapeColor[i][1] = 0.7058824f; shapeColor[i][2] = 0.0f;
                    break;
                case 1:
                    shapeColor[i][0] = 0.654902f; shapeColor[i][1] = 0.0f; shapeColor[i][2] = 0.6039216f;
                    break;
                case 2:
                    shapeColor[i][0] = 0.0f; shapeColor[i][1] = 0.38039216f; shapeColor[i][2] = 0.019607844f;
            }
        }
        else {
            switch(index) {
                case 0:
                    shapeColor[i][0] = 1.0f; shapeColor[i][1] = 0.7882353f; shapeColor[i][2] = 0.7882353f;
                    break;
                case 1:
                    shapeColor[i][0] = 0.6862745f; shapeColor[i][1] = 0.18039216f; shapeColor[i][2] = 0.18039216f;
                    break;
                case 2:
                    shapeColor[i][0] = 0.30980393f; shapeColor[i][1] = 0.5411765f; shapeColor[i][2] = 0.75686276f;
            }
        }

    }
    /**
     * Resets nothing before setShapeType. Any entry a case does not write keeps its value from
     * init() or an earlier call. mixNumber must be non-negative: a negative value gives a
     * negative rgbIndex, and strNumber[rgbIndex] then throws in case 0.
     */
    public void set(int shapetype, int shapecolor, int mixNumber){
        // A layout filled through this method is marked active, just as set(ShapeLayout) and init
        // mark it.
        isActivate = true;
        int i, j, ran;
        // Example: mixNumber 7 gives colorset 2 (third palette) and rgbIndex 1.
        int colorset = mixNumber / 3;
        // mixNumber 0 to 2 selects palette 0, 3 to 5 palette 1, and 6 or more the third palette,
        // since setShapeColor sends every colorset above 1 there; for example, 10 gives colorset 3
        // and rgbIndex 1.
        int rgbIndex = mixNumber % 3;
        // The leading "9" keeps leading zero digits through parseInt: digits "012" alone would
        // parse to 12, while "9012" parses to 9012.
        String str = "9";
        // Runs before coloring so that the loops below read this type's slot count and bundles.
        setShapeType(shapetype);
        // A shapecolor outside 0 to 4 colors nothing and leaves str as "9", so type becomes
        // shapetype * 1000000 + 9.
        switch(shapecolor){
            case 1:
            case 2:
                for(j = 0; j < iShapeBundleCount; j++){
                    // One draw per bundle, so every slot in a bundle gets the same color.
                    ran = GameActivity.rand.nextInt(2);
                    // i is rgbIndex's successor with wraparound (0 to 1, 1 to 2, 2 to 0). It does
                    // not depend on j, so every bundle chooses between the same two entries; for
                    // example, mixNumber 5 gives colorset 1, rgbIndex 2 and i 0.
                    if(rgbIndex < 2) i = rgbIndex + 1;
                    else i = 0;
                    for(int k = 0; k < MAX_SHAPE_COUNT; k++)
                    {
                        // -1 ends a bundle row. A row holding five shapes has no -1, so the
                        // MAX_SHAPE_COUNT bound stops that loop instead.
                        if(shapebundle[j][k] == -1) break;
                        if(ran == 0) {
                            // setShapeColor gets the slot number stored in the bundle cell, not k,
                            // so the color lands on the right slot.
                            setShapeColor(shapebundle[j][k], rgbIndex, colorset);
                            // Appends one digit per colored slot, so the digit string follows
                            // bundle order rather than slot order.
                            str += strNumber[rgbIndex];
                        }
                        else {
                            setShapeColor(shapebundle[j][k], i, colorset);
                            str += strNumber[i];
                        }
                    }
                }
                break;
            case 3:
            case 4:
                for(j = 0; j < iShapeBundleCount; j++){
                    // A fresh draw per bundle picks palette entry 0, 1 or 2 for all of its slots.
                    // For example, with type 2's bundles (slot 0, then slots 1 to 4), draws 1 then
                    // 2 give str "912222" and type 2912222.
                    ran = GameActivity.rand.nextInt(3); //0,1,2
                    for(int k = 0; k < MAX_SHAPE_COUNT; k++)
                    {
                        if(shapebundle[j][k] == -1) break;
                        if(ran == 0) {
                            setShapeColor(shapebundle[j][k], 0, colorset);
                            str += "0";
                        }
                        else if(ran == 1) {
                            setShapeColor(shapebundle[j][k], 1, colorset);
                            str += "1";
                        }
                        else {
                            setShapeColor(shapebundle[j][k], 2, colorset);
                            str += "2";
                        }
                    }
                }
                break;
            case 0:
                // Walks slots 0 to iShapeCount-1 instead of bundles, so every configured slot
                // takes entry rgbIndex whatever the bundle grouping.
                for(i = 0; i < iShapeCount; i++) {
                    setShapeColor(i, rgbIndex, colorset);
                    str += strNumber[rgbIndex];
                }
        }
        // The key is shapetype * 1000000 plus the digit string. Example: shapetype 8, shapecolor
        // 0, mixNumber 4 gives colorset 1 and rgbIndex 1, four shapes, str "91111" and type
        // 8091111. At most five digits follow the "9", so str stays below 1000000 and never spills
        // into the shapetype part.
        type = shapetype * 1000000 + Integer.parseInt(str);
    }

}
