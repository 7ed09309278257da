/*
 * Lays out and draws a four-seat card table for the Trex and Tarneeb play types, and turns touches
 * into moves for the south seat; when the play type is solitaire, each entry point hands off to
 * the matching solitaire routine instead. startMath derives every Rect from rectMain and loads the
 * bitmaps once, and drawLevel then repaints each frame from those Rects and from the State of each
 * entry in the shared Cards array. A touch runs down, move, up: onDownEvent records the card under
 * the finger or handles a choice grid, onMoveEvent starts a drag once the finger leaves a small
 * box, and onUpEvent plays the card on a worker thread if it is released over the centre. The
 * card-flight methods paint into the shared bmpAnimation overlay and call drawGame between frames,
 * and destroy frees the bitmaps and clears isStartMath, so startMath must run before anything is
 * drawn again.
 */
package com.obsalia.cardgameslibs;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.ArbClassGame;

/**
 * Solitaire play routes to the inherited ...Solitaire methods, while Trex and Tarneeb use the
 * geometry and touch state kept in the fields below.
 */
public class Animation extends AnimSolitaire {

    /**
     * rectCard is indexed [seat ordinal][hand slot 0..12]. rectIndexTricks is [choice][0 = image,
     * 1 = label under it]. rectResult is [seat ordinal][stack slot], holding the half-size rects
     * where counted results are drawn as card backs.
     */
    private Rect[][] rectCard,rectIndexTricks,rectResult;
    private Rect rectPass,rectStatePlay,rectStatePlayText;
    private Rect rectTypePlayText,rectTextMesCut;
    private Rect rectFinalEast,rectFinalNorth,rectFinalWest,rectFinalSouth;
    private Rect rectSelectSouth,rectSelectWest,rectSelectNorth,rectSelectEast;
    private Rect rectIndexTricksText,rectIndexTarneebText,rectIndexPlayText;
    private Rect rectEnsureSouth,rectEnsureWest,rectEnsureNorth,rectEnsureEast;
    private Rect rectAbiderMain,rectStatistics,rectSpeed,rectStatisticsClick,rectPlayCenter;
    /**
     * rectIndexTarneeb holds four suit choices, rectIndexPlay41 holds twelve bid cells, and
     * rectIndexPlay63 holds eight cells whose last one is the pass button.
     */
    private Rect[] rectIndexTarneeb,rectIndexPlay41,rectIndexPlay63;
    private Rect rectTextEast, rectTextWest, rectTextNorth, rectTextSouth;
    /**
     * When true, drawCardPlay draws hidden hand cards face up instead of showing their backs.
     */
    public boolean isShowCard = false;
    /**
     * Index into Cards of the south card under the finger, set by checkCardView; -1 means no card
     * was hit.
     */
    private int posIndex = -1;
    /**
     * Index of the card being dragged, copied from posIndex when the drag starts in onMoveEvent;
     * -1 means no drag is in progress.
     */
    private int moveIndex = -1;
    /**
     * Vertical step between neighbouring cards of the cut fan; drawMoveCard also uses half of it
     * as a downward nudge for the dragged card.
     */
    private float distanceHeight1 = 0;
    /**
     * -1 is the sentinel for no point. The down point marks a card pick, and the move point is
     * only valid while a drag runs.
     */
    private float downX = -1, downY = -1, moveX = -1, moveY = -1;
    /**
     * Set while onUpEvent handles a release, so a second release arriving in that window returns
     * early instead of playing the card twice.
     */
    private boolean isUpCard = false;
    /**
     * When it is not -1, drawAnimation paints this value as a large number in the middle of the
     * table.
     */
    private int numAnimation = -1;
    /**
     * Volatile because setiStopUpEvent's helper thread and the touch handlers both read and write
     * this flag.
     */
    private volatile boolean isStopUpEvent = false;
    /**
     * Counts calls to setiStopUpEvent so that only the helper thread started by the latest call
     * may clear the flag.
     */
    private volatile int indexStopUpEvent = 0;
    
    /**
     * The base colour is always replaced: ids 0 to 3 get the fixed colours below, and every other
     * id ends up black.
     */
    public void loadColorCharacters(int indexID){
        super.loadColorCharacters(indexID);
        this.colorCharacters[indexID] = Color.BLACK;
        if(indexID == 0) this.colorCharacters[indexID] = Color.rgb(119, 136, 170);
        else if(indexID == 1) this.colorCharacters[indexID] = Color.WHITE;
        else if(indexID == 2) this.colorCharacters[indexID] = Color.rgb(236, 100, 70);
        else if(indexID == 3) this.colorCharacters[indexID] = Color.WHITE;
    }

    /**
     * Every rect below is derived from rectMain, widthCard and heightCard, and later rects read
     * earlier ones. Reordering these steps reads null or stale rects, and that throws into the
     * catch block or places items wrongly.
     */
    public void startMath(){
        int                         ii;
        double                      tmpX,tmpY;
        
        try{
        	// Nothing is drawn until game code moves LevelDraw on, because drawLevel returns early
        	// on ldNone.
        	LevelDraw = AnimBase.TAcgLevelDraw.ldNone;
        	if(TypeGame.isPartGames) Global.typePlay = AnimBase.TAcgTypePlay.tpNone;
            
            startManager();
            
        	// Four suits of thirteen images each, addressed as [kind - 1][Number - 1] by drawCard
        	// and drawCardMove.
        	bmpCard = new Bitmap[4][13];
        	
            bmpStatePlay_00 = new Bitmap[10];
            bmpStatePlay_01 = new Bitmap[10];
            bmpNum41 = new Bitmap[12];
            bmpNum63 = new Bitmap[12];
            bmpNum00 = new Bitmap[12];
            
            // drawCard indexes the rows with card.kind() - 1, so the order of these four calls
            // fixes which suit image each card kind shows.
            getFileBitmap("club",bmpCard[0],5,3);
            getFileBitmap("diamond",bmpCard[1],5,3);
            getFileBitmap("spade",bmpCard[2],5,3);
            getFileBitmap("heart",bmpCard[3],5,3);
            getFileBitmap("state_play_00",bmpStatePlay_00,5,2);
            getFileBitmap("state_play_01",bmpStatePlay_01,5,2);
            getFileBitmap("num_41",bmpNum41,6,2);
            getFileBitmap("num_63",bmpNum63,6,2);
            getFileBitmap("num_00",bmpNum00,6,2);
            
            // Four speed images, one for each value 0..3 that onDownEvent cycles
            // Setting.indexSpeed through.
            bmpSpeed        = new Bitmap[4];
            getFileBitmap("speed",bmpSpeed,2,2);
            
            // The outer size of 5 leaves room for any seat or kind ordinal up to 4 used as a first
            // index.
            rectCard = new Rect[5][13];
            rectTricks = new Rect[5][3];
            rectResult = new Rect[5][13];
            
            rectAbiderCard = new Rect[5];
            rectAbiderText = new Rect[5];
            
            // The banner strip runs above the playing area, from x 0 to rectMain.width() and from
            // y 0 to rectMain.top.
            rectAds = new Rect(0,0,rectMain.width(),rectMain.top);
            
            // Move the first image of each suit to the end
            for(ii = 0; ii < bmpCard.length; ii++){
            	Bitmap first = bmpCard[ii][0];
            	for(int jj = 1; jj < bmpCard[0].length; jj++){
            		bmpCard[ii][jj - 1] = bmpCard[ii][jj];
            	}
            	bmpCard[ii][bmpCard[0].length - 1] = first;
            } 
            
            bmpNull = getFileBmp("back_null");
            bmpBackHold = getFileBmp("back_card");
            bmpLight = getFileBmp("light");
            bmpPass = getFileBmp("pass");
            bmpAds = getFileBmp("top_ads");

            bmpAutoComplete = getFileBmp("auto_complete");
            
            // Full-size transparent overlay. moveAnimationCard erases it and redraws the flying
            // cards into it each frame, and drawAnimation puts it over rectMain while
            // isAnimationDraw is set.
            bmpAnimation = Bitmap.createBitmap(rectMain.width(),rectMain.height(),Bitmap.Config.ARGB_8888);
            bmpBackGray = getFileBmp("back_gray");
            
            // Example: for a 1100 x 900 rectMain, widthCard is 100, heightCard is 200, spaceDown
            // is 33 and spaceRandom is 20.
            widthCard = rectMain.width()/11;
            heightCard = (int)(rectMain.height()/4.5);
            spaceDown = heightCard/6;
            spaceRandom = heightCard/10;
            tmpX = 0;
            
            // x1 is the horizontal step that spreads 52 cards plus one card width across the
            // table: (1100 - 100) / 53 ≈ 18.9 with the sizes above.
            double x1 = (double)(rectMain.width() - widthCard)/53.0; 
            // The subtraction is done in int before the float division: (450 - 200) / 26 ≈ 9.6 for
            // a 900-high table.
            distanceHeight1 = ((float)(rectMain.height()/2 - heightCard)) / 26;
            
            // The start sits 26 steps below the quarter-height line. Cards 1..26 each rise one
            // step and cards 27..52 each fall one, so the cut fan peaks in the middle.
            tmpY = rectMain.top + rectMain.height()/4 + distanceHeight1*52f/2f;
            for(ii = 1; ii <= 52; ii++){
                tmpX += x1;
                if(ii > 26) tmpY += distanceHeight1;
                else tmpY -= distanceHeight1;
                // Cards is indexed from 1 here. rectCut is what drawCardCut paints and what
                // onUpEvent hit-tests during the cut.
                Cards[ii].rectCut = new Rect((int)tmpX,(int)tmpY,(int)(tmpX + widthCard),(int)(tmpY + heightCard));
            }
            
            // The cut prompt box starts a sixteenth of the width in and a twentieth of the height
            // down, and it is half as wide and a tenth as tall as rectMain.
            int fromX = rectMain.width()/16;
            int fromY = rectMain.top + rectMain.height()/20;
            rectTextMesCut = new Rect(fromX,fromY,fromX + rectMain.width()/2,fromY + rectMain.height()/10);
            
            int     east,south,west,north,offsetX,offsetY;
            east  = Ord(AnimBase.TAcgStatePlayer.scEast);
            south = Ord(AnimBase.TAcgStatePlayer.scSouth);
            west  = Ord(AnimBase.TAcgStatePlayer.scWest);
            north = Ord(AnimBase.TAcgStatePlayer.scNorth);
            // The loop covers every ordinal from east to north and assigns each seat only in its
            // own branch, so south and west must have ordinals inside that range.
            for(ii = east; ii <= north; ii++){
            	offsetX = rectMain.left;
                offsetY = rectMain.top;
                if(ii == east || ii == west){
                	// East and west hands start two thirds of a card below the top, north one
                	// third, and south is pinned so its bottom sits spaceDown above
                	// rectMain.bottom.
                	offsetY += heightCard/3*2;
                }
                else if(ii == north){
                	offsetY += heightCard/3;
                }
                else if(ii == south){
                    offsetY = rectMain.bottom - heightCard - spaceDown;
                }
                if(ii == east){
                	offsetX += widthCard/2;
                }
                else if(ii == west){
                	offsetX += widthCard*8;
                }
                else if(ii == south || ii == north){
                	offsetX += (int)(widthCard*2.3);
                }
                
                // East and west fan downward by heightCard/6 per slot, and south and north fan
                // rightward by widthCard/3. Example: with widthCard 100, south slot left edges run
                // 230, 263, 296 … past rectMain.left. North slots are only half a card tall.
                for(int jj = 0; jj < 13; jj++){
                	if(jj != 0){
                		if(ii == east || ii == west) offsetY += heightCard/6;
                		if(ii == south || ii == north) offsetX += widthCard/3;
                	}
                	if(ii == north) rectCard[ii][jj] = new Rect(offsetX,offsetY,offsetX + widthCard,offsetY + heightCard/2);
                	else rectCard[ii][jj] = new Rect(offsetX,offsetY,offsetX + widthCard,offsetY + heightCard);
                }
            }
            
            // Centres one card width in the gap between the right edge of west's hand and the
            // right edge of the table.
            offsetX = rectCard[west][0].right + (rectMain.right - (rectCard[west][0].right + widthCard))/2;
            offsetY = rectMain.top + (int)(heightCard*1.5);
            // Each seat's discard slot sits heightCard/3 lower than the one before, and its label
            // is the top sixth of that slot, pulled in by a sixth of its own size on each side.
            for(ii = east; ii <= north; ii++){
                offsetY += heightCard/3;
                rectAbiderCard[ii] = new Rect(offsetX,offsetY,offsetX + widthCard,offsetY + heightCard);
            	rectAbiderText[ii] = new Rect(offsetX,offsetY,offsetX + widthCard,offsetY + heightCard/6);
            	inflateRect(rectAbiderText[ii],rectAbiderText[ii].width()/-6,rectAbiderText[ii].height()/-6);
            }
            offsetY = rectCard[south][0].top;
            // The deck position sits level with the south hand. The dealing animations start from
            // it, and a back is drawn here while cards are waiting to be recycled.
            rectAbiderMain = new Rect(offsetX,offsetY,offsetX + widthCard,offsetY + heightCard);
            // The area enclosed by the four hands; onUpEvent plays a dragged card only if it is
            // released inside this rect.
            rectPlayCenter = new Rect(rectCard[east][0].right,rectCard[north][0].bottom,rectCard[west][0].left,rectCard[south][0].top);
            
            // The centre slot at the north hand's first-slot column, vertically centred in the gap
            // between the north and south hands. The west slot below is right-aligned with north's
            // last slot at the same height.
            rectPlayEast = new Rect(rectCard[north][0].left,rectCard[north][0].bottom + (rectCard[south][0].top - rectCard[north][0].bottom - heightCard)/2,rectCard[north][0].left + widthCard,rectCard[north][0].bottom + (rectCard[south][0].top - rectCard[north][0].bottom - heightCard)/2 + heightCard);
            rectPlayWest = new Rect(rectCard[north][12].right - widthCard,rectPlayEast.top,rectCard[north][12].right,rectPlayEast.bottom);
            // The centre slot at north's slot 6 column with its top level with west's slot 2. The
            // south slot mirrors its distance from the north hand upward from the south hand.
            rectPlayNorth = new Rect(rectCard[north][6].left,rectCard[west][2].top,rectCard[north][6].left + widthCard,rectCard[west][2].top + heightCard);
            rectPlaySouth = new Rect(rectPlayNorth.left,rectCard[south][0].top - (rectPlayNorth.top - rectCard[north][0].bottom) - heightCard,rectPlayNorth.right,rectCard[south][0].top - (rectPlayNorth.top - rectCard[north][0].bottom));

            // Name labels for east and west sit above their hands. The north label fills the space
            // above the north hand across its first three slots, and the south label has the same
            // size directly above the south hand.
            rectTextEast  = new Rect(rectCard[east][0].left ,rectCard[north][0].top ,rectCard[east][0].right ,rectCard[east][0].top);
            rectTextWest  = new Rect(rectCard[west][0].left ,rectCard[north][0].top  ,rectCard[west][0].right ,rectCard[east][0].top);
            rectTextNorth = new Rect(rectCard[north][0].left  ,rectMain.top  ,rectCard[north][3].left  ,rectCard[north][0].top);
            rectTextSouth = new Rect(rectCard[north][0].left  ,rectCard[south][0].top  - rectTextNorth.height()  ,rectCard[north][3].left  ,rectCard[south][0].top );
            // These starting values are replaced for every seat inside the result-stack loop
            // below.
            int resultLeft = rectTextSouth.left;
            int resultTop  = rectTextSouth.top;
            
            // The first amount passed to inflateRect is horizontal, as in the other calls, so the
            // labels keep their width and lose a tenth of their height.
            offsetX = rectTextEast.height()/-10;
            offsetY = 0;
            inflateRect(rectTextEast,offsetY,offsetX);
            inflateRect(rectTextWest,offsetY,offsetX);
            inflateRect(rectTextNorth,offsetY,offsetX);
            inflateRect(rectTextSouth,offsetY,offsetX);
            
            // Square markers as tall as each label, placed to its right; drawTextPlay paints the
            // option-select bitmap in the one for PlayNow.
            rectSelectEast = new Rect(rectTextEast.right,rectTextEast.top,rectTextEast.right + rectTextEast.height(),rectTextEast.bottom);
            rectSelectNorth = new Rect(rectTextNorth.right,rectTextNorth.top,rectTextNorth.right + rectTextNorth.height(),rectTextNorth.bottom);
            rectSelectWest = new Rect(rectTextWest.right,rectTextWest.top,rectTextWest.right + rectTextWest.height(),rectTextWest.bottom);
            rectSelectSouth = new Rect(rectTextSouth.right,rectTextSouth.top,rectTextSouth.right + rectTextSouth.height(),rectTextSouth.bottom);
            
            // Bid markers a quarter card wide and one label high. Each sits beside its hand on the
            // side facing the centre, and only Tarneeb draws them.
            offsetX = widthCard/4;
            offsetY = rectTextSouth.height();
            rectEnsureEast = new Rect(rectCard[east][0].right,rectCard[east][3].top,rectCard[east][0].right + offsetX,rectCard[east][3].top + offsetY);
            rectEnsureNorth = new Rect(rectTextNorth.left,rectCard[north][0].bottom,rectTextNorth.left + offsetX,rectCard[north][0].bottom + offsetY);
            rectEnsureWest = new Rect(rectCard[west][0].left - offsetX,rectEnsureEast.top,rectCard[west][0].left,rectEnsureEast.bottom);
            rectEnsureSouth = new Rect(rectCard[south][12].right - offsetX,rectCard[south][0].top - offsetY,rectCard[south][12].right,rectCard[south][0].top);
            
            // Each result stack is half a card in size, starts a quarter of that width right of
            // the hand, and drops top/4 per slot. Example: heightCard 200 gives rects 100 tall
            // with tops 25 apart.
            int left = widthCard/2;
            int top  = heightCard/2;
            for(ii = east; ii <= north; ii++){
            	if(ii == east){
            		resultTop = rectCard[east][0].top;
            		resultLeft = rectCard[east][0].right + left/4;
            	} 
            	if(ii == south){
            		resultTop = rectCard[south][0].top;
            		resultLeft = rectCard[south][12].right + left/4;
            	} 
            	if(ii == west){
            		resultTop = rectCard[west][0].top;
            		resultLeft = rectCard[west][0].right + left/4;
            	} 
            	if(ii == north){
            		resultTop = rectCard[north][0].top;
            		resultLeft = rectCard[north][12].right + left/4;
            	} 
                
                for(int jj = 0; jj < 13; jj++){
                	rectResult[ii][jj] = new Rect(resultLeft,resultTop,resultLeft + left,resultTop + top);
                	resultTop += top/4;
                }
            }
            
            // The state icon is a square half as big as the distance from the table top to discard
            // slot 1. It is centred horizontally between west's result stack and the right edge.
            int size = (rectAbiderCard[1].top - rectMain.top)/2;
            offsetY = rectMain.top + size/2;
            offsetX = rectResult[west][0].right + (rectMain.right - rectResult[west][0].right - size)/2;
            rectStatePlay = new Rect(offsetX,offsetY,offsetX + size,offsetY + size);
            // offsetX is reused here as a height: half the space left between the icon and discard
            // slot 1, used for the caption under the icon and for the play-type text above it.
            offsetX = (rectAbiderCard[1].top - rectStatePlay.bottom)/2;
            rectStatePlayText = new Rect(rectStatePlay.left,rectStatePlay.bottom + offsetX/2,rectStatePlay.right,rectStatePlay.bottom + offsetX/2 + offsetX);
            offsetY = rectMain.top + (rectStatePlay.top - rectMain.top - offsetX)/2;
            rectTypePlayText = new Rect(rectCard[west][0].left,offsetY,rectMain.right,offsetY + offsetX);
            
            // Four score rows, each a sixth of the space below west's last slot, stacked from one
            // row below that slot.
            offsetX = (rectMain.bottom - rectCard[west][12].bottom)/6;
            offsetY = rectCard[west][12].bottom + offsetX;
            
            rectFinalEast  = new Rect(rectCard[west][0].left,offsetY,rectCard[west][0].right,offsetY + offsetX);
            rectFinalNorth = new Rect(rectCard[west][0].left,offsetY + offsetX,rectCard[west][0].right,offsetY + offsetX + offsetX);
            rectFinalWest  = new Rect(rectCard[west][0].left,offsetY + offsetX + offsetX,rectCard[west][0].right,offsetY + offsetX + offsetX + offsetX);
            rectFinalSouth = new Rect(rectCard[west][0].left,offsetY + offsetX + offsetX + offsetX,rectCard[west][0].right,offsetY + offsetX + offsetX + offsetX + offsetX);
            
            offsetX = offsetX/-10;
            offsetY = 0;
            inflateRect(rectFinalEast,offsetY,offsetX);
            inflateRect(rectFinalWest,offsetY,offsetX);
            inflateRect(rectFinalNorth,offsetY,offsetX);
            inflateRect(rectFinalSouth,offsetY,offsetX);
            
            // Spaces four card columns evenly between rectPlayEast.left and rectPlayWest.right
            // with three equal gaps; each kind's column gets three rects heightCard/4 apart.
            offsetX = (rectPlayWest.right - rectPlayEast.left - widthCard*4)/3;
            int tricksLeft = rectPlayEast.left;
            for(int kind = Ord(AnimBase.TAcgKindCard.kcClub); kind <= Ord(AnimBase.TAcgKindCard.kcHearts); kind++){
            	int tricksTop = rectCard[east][4].top;
            	for(ii = 0; ii < 3; ii++){
            		rectTricks[kind][ii] = new Rect(tricksLeft,tricksTop,tricksLeft + widthCard,tricksTop + heightCard);
            		tricksTop += heightCard/4;
            	}
            	tricksLeft += widthCard + offsetX;
            }
            
            // The pass button spans trick columns 2 and 3 at the height of the south label, and
            // drawCardPlay shows it only in the Trex state.
            rectPass = new Rect(rectTricks[2][0].left,rectTextSouth.top,rectTricks[3][0].right,rectTextSouth.bottom);
            
            // The results tap area lies below the east hand down to the table bottom, trimmed by a
            // third of its height.
            rectStatistics = new Rect(rectCard[east][0].left,rectCard[east][12].bottom,rectCard[east][0].right,rectMain.bottom);
            inflateRect(rectStatistics,0,rectStatistics.height()/-3);
            
            rectIndexTricks = new Rect[5][2];
            rectIndexTarneeb = new Rect[4];
            rectIndexPlay41 = new Rect[12];
            rectIndexPlay63 = new Rect[8];
           
            // Choice grids fill the box between north's first and last slots horizontally and
            // between the north and south bid markers vertically.
            int leftPlay,rightPlay,topPlay,downPlay,widthPlay,heightPlay;
            leftPlay  = rectCard[north][0].left;
            rightPlay = rectCard[north][12].right;
            topPlay   = rectEnsureNorth.bottom;
            downPlay  = rectEnsureSouth.top;
            widthPlay = ((rightPlay - leftPlay));
            heightPlay= (((downPlay - topPlay)));

            // Five trick-type choices: squares in the four corners plus slot 2, which is centred
            // between the top two and half a square lower. Size is min(width/3, height/2); for a
            // 500 x 300 box that is 150.
            size = widthPlay/3;
            if(heightPlay/2 <= size) size = heightPlay/2;
            rectIndexTricks[0][0] = new Rect(leftPlay,topPlay,leftPlay + size,topPlay + size);
            rectIndexTricks[1][0] = new Rect(rightPlay - size,topPlay,rightPlay,topPlay + size);
            rectIndexTricks[3][0] = new Rect(leftPlay,downPlay - size,leftPlay + size,downPlay);
            rectIndexTricks[4][0] = new Rect(rightPlay - size,downPlay - size,rightPlay,downPlay);

            offsetX = rectIndexTricks[0][0].right + (rectIndexTricks[1][0].left - rectIndexTricks[0][0].right - size)/2;
            rectIndexTricks[2][0] = new Rect(offsetX,topPlay + size/2,offsetX + size,topPlay + size + size/2);

            // The bid pyramid for the non-63 mode has rows of 3, 4 and 5 cells, each row half a
            // cell further left. Size is min(width/5, height/3); a 500 x 300 box gives 100, with
            // row starts at +100, +50 and +0.
            size = widthPlay/5;
            if(heightPlay/3 <= size) size = heightPlay/3;
            offsetX = leftPlay + (widthPlay - size*5)/2;
            offsetY = topPlay + (heightPlay - size*3)/2;
            
            int playX = offsetX + size;
            for(ii = 0; ii < 3; ii++){
            	this.rectIndexPlay41[ii] = new Rect(playX,offsetY,playX + size,offsetY + size);
            	playX += size;
            }
            
            playX = offsetX + size/2;
            for(ii = 3; ii <= 6; ii++){
            	this.rectIndexPlay41[ii] = new Rect(playX,offsetY + size,playX + size,offsetY + size*2);
            	playX += size;
            }
            
            playX = offsetX;
            for(ii = 7; ii <= 11; ii++){
            	this.rectIndexPlay41[ii] = new Rect(playX,offsetY + size*2,playX + size,offsetY + size*3);
            	playX += size;
            }

            for(ii = 0; ii < this.rectIndexPlay41.length; ii++){
            	inflateRect(this.rectIndexPlay41[ii],this.rectIndexPlay41[ii].width()/-8,this.rectIndexPlay41[ii].height()/-8);
            }
            
            // The 63-mode grid has a row of 3, a row of 4 and one wide rect three cells across for
            // pass. Size is min(width/4, height/3).
            size = widthPlay/4;
            if(heightPlay/3 <= size) size = heightPlay/3;
            offsetX = leftPlay + (widthPlay - size*4)/2;
            offsetY = topPlay + (heightPlay - size*3)/2;
            
            playX = offsetX + size/2;
            for(ii = 0; ii < 3; ii++){
            	this.rectIndexPlay63[ii] = new Rect(playX,offsetY,playX + size,offsetY + size);
            	playX += size; 
            }
            
            playX = offsetX;
            for(ii = 3; ii <= 6; ii++){
            	this.rectIndexPlay63[ii] = new Rect(playX,offsetY + size,playX + size,offsetY + size*2);
            	playX += size;
            }
            
            playX = offsetX + size/2;
            this.rectIndexPlay63[7] = new Rect(playX,offsetY + size*2,playX + size*3,offsetY + size*3);
            
            for(ii = 0; ii < this.rectIndexPlay63.length; ii++){
            	inflateRect(this.rectIndexPlay63[ii],this.rectIndexPlay63[ii].width()/-8,this.rectIndexPlay63[ii].height()/-8);
            }
            
            // Four suit choices in the corners, each min(width/2, height/2) square.
            size = widthPlay/2;
            if(heightPlay/2 <= size) size = heightPlay/2;

            rectIndexTarneeb[0] = new Rect(leftPlay,topPlay,leftPlay + size,topPlay + size);
            rectIndexTarneeb[1] = new Rect(rightPlay - size,topPlay,rightPlay,topPlay + size);
            rectIndexTarneeb[2] = new Rect(leftPlay,downPlay - size,leftPlay + size,downPlay);
            rectIndexTarneeb[3] = new Rect(rightPlay - size,downPlay - size,rightPlay,downPlay);
            
            // Labels are copied only after the images shrink, so each label starts exactly at its
            // image's bottom edge.
            for(ii = 0; ii < 5; ii++){
            	inflateRect(rectIndexTricks[ii][0],rectIndexTricks[ii][0].width()/-8,rectIndexTricks[ii][0].height()/-8);
            	rectIndexTricks[ii][1] = new Rect(rectIndexTricks[ii][0]);
            	rectIndexTricks[ii][1].top  = rectIndexTricks[ii][0].bottom;
            }

            for(ii = 0; ii < 4; ii++){
            	inflateRect(this.rectIndexTarneeb[ii],this.rectIndexTarneeb[ii].width()/-8,this.rectIndexTarneeb[ii].height()/-8);
            }
            
            // Every label is given the height of the gap between the shrunk top-left and
            // bottom-left images, so the labels are as tall as the room between the rows.
            int gap = rectIndexTricks[3][0].top - rectIndexTricks[0][0].bottom;
            for(ii = 0; ii < 5; ii++)
            	rectIndexTricks[ii][1].bottom  = rectIndexTricks[ii][1].top + gap;
            
            // Each grid's heading spans from the bottom of the north hand to the top of that
            // grid's first cell.
            rectIndexTricksText = new Rect(leftPlay,rectCard[north][0].bottom,rightPlay,rectIndexTricks[0][0].top);
            rectIndexTarneebText = new Rect(leftPlay,rectCard[north][0].bottom,rightPlay,rectIndexTarneeb[0].top);
            rectIndexPlayText = new Rect(leftPlay,rectCard[north][0].bottom,rightPlay,rectIndexPlay41[0].top);
            
            inflateRect(rectIndexPlayText,rectIndexPlayText.width()/-8,rectIndexPlayText.height()/-6);
            inflateRect(rectIndexTarneebText,rectIndexTarneebText.width()/-8,rectIndexTarneebText.height()/-6);
            inflateRect(rectIndexTricksText,rectIndexTricksText.width()/-8,rectIndexTricksText.height()/-6);
            
            // The results tap area keeps the statistics rect's vertical extent, with its right
            // edge set to the east hand's right edge.
            rectStatisticsClick = new Rect(rectStatistics);
            rectStatisticsClick.right = rectCard[east][0].right;
            
            // Solitaire geometry is built only when it may be needed: in card-games mode or when
            // solitaire is already selected.
            if(Global.isCardGames || Global.typePlay == AnimBase.TAcgTypePlay.tpSolitaire){
            	startMathSolitaire();
            }
            
            // A square of side height/8 in the bottom-right corner for the speed toggle.
            rectSpeed = new Rect();
            rectSpeed.right  = rectMain.right;
            rectSpeed.bottom = rectMain.bottom;
            rectSpeed.left   = rectSpeed.right  - rectMain.height()/8;
            rectSpeed.top    = rectSpeed.bottom - rectSpeed.width();
            
            // A square in the top-left corner, as wide as the space left of the east hand, for the
            // exit button.
            rectExit = new Rect();
            rectExit.left   = rectMain.left;
            rectExit.top    = rectMain.top;
            rectExit.right  = rectCard[east][0].left;
            rectExit.bottom = rectExit.top + rectExit.width();
            
            // The base call comes last, after every rect it or the drawing code may read already
            // exists.
            super.startMath();
        } catch(Exception ex){
            addError("App010",ex);
        }
    }
    
    /**
     * Places each seat's cards, in ascending Cards index, into consecutive hand slots. Example: if
     * south holds cards 3, 7 and 20, they get slots 0, 1 and 2. A fourteenth card for a seat gets
     * no slot.
     */
    public void reloadCardsPlay(){
    	super.reloadCardsPlay();
    	try{
			// The inherited reloadCardsPlay runs first and these assignments follow it, so
			// rectPlay ends up holding the slot rects set here.
			for(int ii = Ord(AnimBase.TAcgStatePlayer.scEast); ii <= Ord(AnimBase.TAcgStatePlayer.scNorth); ii++){
				int jj2 = -1;
				for(int jj = 1; jj <= 52; jj++){
					if(Cards[jj].State == TAcgStatePlayer(ii)){
						jj2++;
						if(jj2 < rectCard[0].length) Cards[jj].rectPlay = rectCard[ii][jj2];
					}
				}
			}
		} catch (Exception e) {
			addError("App227",e);
		}
	}
    
    /**
     * In card-games mode with no play type chosen yet, nothing is dealt until one is picked.
     */
    public void newGame(){
    	super.newGame();
    	if(Global.isCardGames && Global.typePlay == AnimBase.TAcgTypePlay.tpNone) return;
    	newCardGames();
    }
    
    /**
     * Solitaire and the four-seat games have separate deal routines, and a failure in either is
     * logged rather than thrown.
     */
    public void newCardGames(){
    	try {
    		if(Global.typePlay == AnimBase.TAcgTypePlay.tpSolitaire) newGameSolitaire();
    		else NewGame();
		} catch (Exception e) {
			Global.addError("App055",e);
		}
    }
    
    /**
     * The banner is painted after the base background so it lies on top of it.
     */
    public void setLevelBackground(Canvas canvas,int id){
        super.setLevelBackground(canvas, id);
        try {
			canvas.drawBitmap(bmpAds,null,rectAds,null);
		} catch (Exception e){
			Global.addError("App008",e);
		}
    }
    /**
     * Returns false without drawing for a card that is being dragged (drawMoveCard paints it), has
     * Number 0, fails check(), has no image, or has no rect.
     */
    private boolean drawCard(Canvas canvas,AnimBase.TAcgCard card,Rect rectCard){
        try {
            if(card.isMove) return false;
            else if(card.Number == 0) return false;
            else if(card.check() == false) return false;
            else if(this.bmpCard[card.kind() - 1][card.Number - 1] == null) return false;
            else if(rectCard == null) return false;
            else{
                canvas.drawBitmap(this.bmpCard[card.kind() - 1][card.Number - 1],null, rectCard,null);
                return true;
            }
        } catch (Exception e) {
        	addError("App008",e);
        	return false;
        }
    }
    
    /**
     * A null rect draws nothing, so seats or slots without geometry are skipped without error.
     */
    private void drawCard(Canvas canvas,Bitmap bitmap,Rect rectCard){
        if(rectCard != null)
            canvas.drawBitmap(bitmap,null, rectCard,null);
    }
    
    /**
     * The prompt names the seat given by DecState(PlayPartNow).
     */
    private void drawTextCut(Canvas canvas){
        try {
            drawText(canvas, rectTextMesCut,Global.act.getString(arb.mhm.arbstandard.R.string.arb_select_cutting_card) + " " + GetTextPlayer(DecState(PlayPartNow)),1);
        } catch (Exception e) {
            addError("App020",e);
        }
    }
    
    private void drawTextFinal(Canvas canvas,Rect rec,String name,int result){
        drawText(canvas, rec, name + ": " + Integer.toString(result),1);
    }

    /**
     * Each seat label is drawn in style 2 when it matches PlayPartNow and in style 1 otherwise.
     */
    private void drawTextPlay(Canvas canvas){
        try {
        	if(PlayPartNow == AnimBase.TAcgStatePlayer.scEast) 	drawText(canvas, rectTextEast,textEast,2,ArbClassGame.TTextAlign.Left);
            else		drawText(canvas, rectTextEast,textEast,1,ArbClassGame.TTextAlign.Left);
        	if(PlayPartNow == AnimBase.TAcgStatePlayer.scWest) 	drawText(canvas, rectTextWest,textWest,2,ArbClassGame.TTextAlign.Left);
            else		drawText(canvas, rectTextWest,textWest,1,ArbClassGame.TTextAlign.Left);
        	if(PlayPartNow == AnimBase.TAcgStatePlayer.scNorth) drawText(canvas, rectTextNorth,textNorth,2,ArbClassGame.TTextAlign.Left);
            else		drawText(canvas, rectTextNorth,textNorth,1,ArbClassGame.TTextAlign.Left);
            if(PlayPartNow == AnimBase.TAcgStatePlayer.scSouth) drawText(canvas, rectTextSouth,textSouth,2,ArbClassGame.TTextAlign.Left);
            else		drawText(canvas, rectTextSouth,textSouth,1,ArbClassGame.TTextAlign.Left);
            
            // Tarneeb bid markers show "P" for -1, nothing for 0, and the number for any other
            // value.
            if(TypePlay == AnimBase.TAcgTypePlay.tpTarneeb){
            	if(EnsureEast == -1) drawText(canvas,rectEnsureEast,"P",1);
            	else if(EnsureEast != 0) drawText(canvas,rectEnsureEast,Integer.toString(EnsureEast),1);
            	
            	if(EnsureWest == -1) drawText(canvas,rectEnsureWest,"P",1);
            	else if(EnsureWest != 0) drawText(canvas,rectEnsureWest,Integer.toString(EnsureWest),1);

            	if(EnsureNorth == -1) drawText(canvas,rectEnsureNorth,"P",1);
            	else if(EnsureNorth != 0) drawText(canvas,rectEnsureNorth,Integer.toString(EnsureNorth),1);

            	if(EnsureSouth == -1) drawText(canvas,rectEnsureSouth,"P",1);
            	else if(EnsureSouth != 0) drawText(canvas,rectEnsureSouth,Integer.toString(EnsureSouth),1);
            } 
            
            
            // The select marker follows PlayNow, while the label highlight above follows
            // PlayPartNow, so the two can point at different seats.
            if(PlayNow == AnimBase.TAcgStatePlayer.scEast && rectSelectEast != null) canvas.drawBitmap(getOptionSelectBitmap(), null, rectSelectEast, null);
            if(PlayNow == AnimBase.TAcgStatePlayer.scWest && rectSelectWest != null) canvas.drawBitmap(getOptionSelectBitmap(), null, rectSelectWest, null);
            if(PlayNow == AnimBase.TAcgStatePlayer.scNorth && rectSelectNorth != null) canvas.drawBitmap(getOptionSelectBitmap(), null, rectSelectNorth, null);
            if(PlayNow == AnimBase.TAcgStatePlayer.scSouth && rectSelectSouth != null) canvas.drawBitmap(getOptionSelectBitmap(), null, rectSelectSouth, null);
            
            // In 63 Tarneeb, east+west and south+north are shown as team totals under the east and
            // south names. In other multi games only the south+north total is shown, and otherwise
            // all four scores are listed.
            if(TypePlay == AnimBase.TAcgTypePlay.tpTarneeb && IsTarneeb63){
            	drawTextFinal(canvas,rectFinalWest,textEast,ResultFinalEast + ResultFinalWest);
                drawTextFinal(canvas,rectFinalSouth,textSouth,ResultFinalSouth + ResultFinalNorth);
            } else if(IsMulti && TypePlay != AnimBase.TAcgTypePlay.tpTarneeb)
            	drawTextFinal(canvas,rectFinalSouth,textSouth,ResultFinalSouth + ResultFinalNorth);
            else{
                drawTextFinal(canvas,rectFinalEast,textEast,ResultFinalEast);
                drawTextFinal(canvas,rectFinalWest,textWest,ResultFinalWest);
                drawTextFinal(canvas,rectFinalNorth,textNorth,ResultFinalNorth);
                drawTextFinal(canvas,rectFinalSouth,textSouth,ResultFinalSouth);
            }
        } catch (Exception e) {
            addError("App020",e);
        }
    }

    private void drawCardCut(Canvas canvas){
        try {
            for(int ii = 1; ii < Cards.length; ii++){
                if(Cards[ii].isSelect){
                	Rect rec = new Rect(Cards[ii].rectCut);
                	inflateRect(rec,rec.width()/10,rec.height()/10);
                	canvas.drawBitmap(bmpLight,null,rec,null);
                }
                if(Cards[ii].Hide) 	drawCard(canvas,bmpBackHold,Cards[ii].rectCut);
                else				drawCard(canvas,Cards[ii],Cards[ii].rectCut);
            }
        } catch (Exception e) {
        	addError("App002",e);
        }
    }

    /**
     * draw starts true for the ldApportions level and is also set below when any card is waiting
     * in recycle; it decides whether the deck back is shown.
     */
    private void drawCardPlay(Canvas canvas){
        try {
            boolean draw = (LevelDraw == AnimBase.TAcgLevelDraw.ldApportions);
            int[][] wePlay = new int[5][3];
            int[][] maxPlay= new int[5][3];
            int[]       	count = new int[5];
            // For each suit, slot 1 takes the trick-pile card numbered 10, slot 0 the highest
            // above 10 and slot 2 the lowest below 10. The 14 start in maxPlay[..][2] lets any
            // number below 10 win the first comparison. Example: a pile of 12, 11, 9 and 8 fills
            // slots 0 and 2 with 12 and 8 and shows the empty placeholder in slot 1.
            if(StatePlay == AnimBase.TAcgStatePlay.spTrex){ // Trex
              for(int ii = Ord(AnimBase.TAcgKindCard.kcClub) ; ii <= Ord(AnimBase.TAcgKindCard.kcHearts); ii++){
            	wePlay[ii][0] = -1;
            	wePlay[ii][1] = -1;
            	wePlay[ii][2] = -1;
            	maxPlay[ii][0]= -1;
                maxPlay[ii][1]= -1;
                maxPlay[ii][2]= 14;
                count[ii]= -1;
              }
              for(int ii = 1; ii < Cards.length; ii++){
                if(Cards[ii].Visible && !Cards[ii].isMove){
                  if(Cards[ii].State == AnimBase.TAcgStatePlayer.scTricks)
                	  if(Cards[ii].Number == 10)
                		  wePlay[Ord(Cards[ii].Kind)][1] = ii;
                	  else if(Cards[ii].Number > 10 && Cards[ii].Number > maxPlay[Ord(Cards[ii].Kind)][0]){
                    wePlay[Ord(Cards[ii].Kind)][0] = ii;
                    maxPlay[Ord(Cards[ii].Kind)][0] = Cards[ii].Number;
                  } else if(Cards[ii].Number < 10 && Cards[ii].Number < maxPlay[Ord(Cards[ii].Kind)][2]){
                	wePlay[Ord(Cards[ii].Kind)][2] = ii;
                	maxPlay[Ord(Cards[ii].Kind)][2] = Cards[ii].Number;
                  }
                  // This runs for every visible, non-moving card, not only trick-pile ones. Each
                  // card with Number 1 whose state ordinal is 4 or less goes to its owner's result
                  // stack; count starts at -1, so the first one lands in slot 0.
                  if(IsMulti){
                	int ii2 = Ord(Cards[ii].State);
                	if(ii2 <= 4 && Cards[ii].Number == 1){
                	  count[ii2]++;
                	  if(!ShowCrad2) drawCard(canvas,bmpBackHold,rectResult[ii2][count[ii2]]);
                   	  else drawCard(canvas,Cards[ii],rectResult[ii2][count[ii2]]);
                	}
                  }
                }
              }
              
              for(int ii = Ord(AnimBase.TAcgKindCard.kcClub); ii <= Ord(AnimBase.TAcgKindCard.kcHearts); ii++){
            	int ii2 = wePlay[ii][0];
            	if(ii2 != -1) drawCard(canvas,Cards[ii2],rectTricks[ii][0]);
            	ii2 = wePlay[ii][1];
          		if(ii2 != -1) drawCard(canvas,Cards[ii2],rectTricks[ii][1]);
          		else drawCard(canvas,bmpNull,rectTricks[ii][1]);
              	ii2 = wePlay[ii][2];
          		if(ii2 != -1) drawCard(canvas,Cards[ii2],rectTricks[ii][2]);
              }
              drawCard(canvas,bmpPass,rectPass);
            } else if(typeSelect == AnimBase.TAcgTypeSelect.tsNone){
                drawCard(canvas,bmpNull,rectPlayEast);
                drawCard(canvas,bmpNull,rectPlayNorth);
                drawCard(canvas,bmpNull,rectPlayWest);
                drawCard(canvas,bmpNull,rectPlaySouth);
            }
            
            // Centre cards go to their seat's centre slot, and waiting or recycled cards are
            // skipped. Every other card is drawn at rectPlay, as a back when it is hidden and
            // isShowCard is false.
            for(int ii = 1; ii < Cards.length; ii++){
                if(Cards[ii].Visible && Cards[ii].State != AnimBase.TAcgStatePlayer.scTricks){
                    if(Cards[ii].State == AnimBase.TAcgStatePlayer.scCenterEast)  	 				drawCard(canvas, Cards[ii], rectPlayEast);
                    else if(Cards[ii].State == AnimBase.TAcgStatePlayer.scCenterNorth)			drawCard(canvas, Cards[ii], rectPlayNorth);
                    else if(Cards[ii].State == AnimBase.TAcgStatePlayer.scCenterWest)  			drawCard(canvas, Cards[ii], rectPlayWest);
                    else if(Cards[ii].State == AnimBase.TAcgStatePlayer.scCenterSouth) 			drawCard(canvas, Cards[ii], rectPlaySouth);
                    else if(!((Cards[ii].State == AnimBase.TAcgStatePlayer.scLast) || (Cards[ii].State == AnimBase.TAcgStatePlayer.scRecycle))){
                    	if(Cards[ii].Hide && !isShowCard) 	drawCard(canvas,bmpBackHold,Cards[ii].rectPlay);
                    	else				drawCard(canvas, Cards[ii], Cards[ii].rectPlay);
                    }
                }
            }
            
            for(int ii = 1; ii <= 52; ii++){
            	if(Cards[ii].State == AnimBase.TAcgStatePlayer.scRecycle){
            		draw = true;
            		break;
            	}
            }
            if(draw) drawCard(canvas, bmpBackHold, rectAbiderMain);
            // Discarded cards whose LastState is a seat fill discard slots 1, 2 and so on in Cards
            // order, each with its seat's name; jj is incremented before use, so slot 0 is never
            // used.
            int jj = 0;
            for(int ii = 1; ii <= 52; ii++){
            	if(!((Cards[ii].State == AnimBase.TAcgStatePlayer.scLast) && 
            			((Cards[ii].LastState == AnimBase.TAcgStatePlayer.scEast) || (Cards[ii].LastState == AnimBase.TAcgStatePlayer.scNorth) || 
            			(Cards[ii].LastState == AnimBase.TAcgStatePlayer.scWest) || (Cards[ii].LastState == AnimBase.TAcgStatePlayer.scSouth)))) continue;
        		jj++;
        		drawCard(canvas, Cards[ii], rectAbiderCard[jj]);
            	drawText(canvas, rectAbiderText[jj], GetTextStateCard(Cards[ii].LastState), 2);
            }
            
            // A StatePlay ordinal of 0 shows no state icon or texts; any other ordinal n shows
            // bmpStatePlay_01[n - 1].
            int kk = Ord(StatePlay) - 1;
            if(kk >= 0){
            	drawText(canvas,rectTypePlayText,Global.typePlayText,1,ArbClassGame.TTextAlign.Right);
            	drawCard(canvas,bmpStatePlay_01[kk],rectStatePlay);
            	drawText(canvas,rectStatePlayText,Global.statePlayText,1);
            }
            // Draws that many backs in each seat's result stack. In complex mode during the
            // collection game the count comes from the collection totals, and otherwise from the
            // overall totals.
            for(int ii = Ord(AnimBase.TAcgStatePlayer.scEast); ii <= Ord(AnimBase.TAcgStatePlayer.scNorth); ii++){
            	jj = ResultEastAll;
            	if(Global.isComplex && (StatePlay == AnimBase.TAcgStatePlay.spCollection)){
            	   jj = ResultEastCollection;
            	   if(ii == Ord(AnimBase.TAcgStatePlayer.scSouth))  jj = ResultSouthCollection;
            	   if(ii == Ord(AnimBase.TAcgStatePlayer.scWest))   jj = ResultWestCollection;
            	   if(ii == Ord(AnimBase.TAcgStatePlayer.scNorth))  jj = ResultNorthCollection;
            	} else{
            		if(ii == Ord(AnimBase.TAcgStatePlayer.scSouth))  jj = ResultSouthAll;
                	if(ii == Ord(AnimBase.TAcgStatePlayer.scWest))   jj = ResultWestAll;
                	if(ii == Ord(AnimBase.TAcgStatePlayer.scNorth))  jj = ResultNorthAll;
            	}
            	for(kk = 0; kk < jj; kk++) drawCard(canvas,bmpBackHold,rectResult[ii][kk]);
            }
            
            // The label is drawn in the click rect, so the text shows where a tap opens the
            // statistics.
            drawText(canvas,rectStatisticsClick,R.string.arb_results,1);
        } catch (Exception e) {
        	addError("App000",e);
        }
    }
    
    /**
     * The number goes in a two-by-two-card box centred on the table; the overlay is drawn after it
     * and therefore on top.
     */
    private void drawAnimation(Canvas canvas){
    	if(numAnimation != -1){
    		int left = rectMain.width()/2 - widthCard;
    		int top = rectMain.height()/2 - heightCard;
    		drawText(canvas,new Rect(left,top,left + widthCard*2,top + heightCard*2),Integer.toString(numAnimation),2);
    	}
    	
    	if(isAnimationDraw) canvas.drawBitmap(bmpAnimation,null,rectMain,null);
    }
    
    /**
     * The counterpart of drawCard: it draws only cards that are being dragged and are not in the
     * centre.
     */
    private boolean drawCardMove(Canvas canvas,AnimBase.TAcgCard card,Rect rectCard){
        try {
            if(card.isMove == false) return false;
            else if(card.isCenter()) return false;
            else if(card.check() == false) return false;
            else if(this.bmpCard[card.kind() - 1][card.Number - 1] == null) return false;
            else if(rectCard == null) return false;
            else{
                canvas.drawBitmap(this.bmpCard[card.kind() - 1][card.Number - 1],null, rectCard,null);
                return true;
            }
        } catch (Exception e) {
        	addError("App007",e);
        	return false;
        }
    }
    
    /**
     * Centres the card under the finger, then nudges it down by half a fan step. Example: finger
     * at (500, 400), a 100 x 200 card and a step of 9.6 give left 450 and top (int)(300 + 4.8) =
     * 304.
     */
    public void drawMoveCard(Canvas canvas){
        if((moveIndex == -1) || (moveX == -1) || moveY == -1) return;
        try {
            int     left,top;
            float  hei = distanceHeight1/2;
            
            float   tmpX = moveX;
            float   tmpY = moveY;
          
            tmpY -= heightCard/2;
            tmpX -= widthCard/2;

            AnimBase.TAcgCard card = Cards[moveIndex];
            if(card.isMove){
                left = (int)(tmpX);
                top = (int)(tmpY + hei);
                drawCardMove(canvas, card,new Rect(left,top,left + widthCard,top + heightCard));
            }
        } catch (Exception e) {
        	addError("App013",e);
        }
    }
    
    /**
     * Wraps the single target in a one-element array, copied so the animation never alters the
     * caller's rect.
     */
    public void moveAnimationCard(Rect fromRect,Rect toRect,Bitmap bitmap){
    	super.moveAnimationCard(fromRect, toRect, bitmap);
    	Rect[] rect = new Rect[1];
    	rect[0] = new Rect(toRect);
    	moveAnimationCard(fromRect,rect,bitmap);
    }
    
    /**
     * With no origin given, cards fly from the deck position.
     */
    public void moveAnimationCard(Rect[] toRect,Bitmap bitmap){
        super.moveAnimationCard(toRect, bitmap);
        moveAnimationCard(rectAbiderMain,toRect,bitmap);
    }
    
    /**
     * Animates cards from fromRect to each non-null target. Each target gets its own step count of
     * 5..19, and the loop stops when every card is one step from its target or after 25 frames. At
     * most 13 targets fit in the per-card arrays.
     */
    public void moveAnimationCard(Rect fromRect, Rect[] toRect,Bitmap bitmap){
        super.moveAnimationCard(fromRect,toRect,bitmap);
        try{
        	
        	// The target corners are taken before the loop, so each card heads for a fixed point
        	// even if a rect object changes while the animation runs.
        	int[] lOld = new int[toRect.length];
        	int[] tOld = new int[toRect.length];
        	for(int jj2 = 0; jj2 < toRect.length; jj2++){
        		if(toRect[jj2] != null){
        			lOld[jj2] = toRect[jj2].left;
        			tOld[jj2] = toRect[jj2].top;
        		}
        	}
        	
            int left = fromRect.left;
            int top = fromRect.top;
            
            int[] heightArray = new int[toRect.length];
            int[] widthArray = new int[toRect.length];

            for(int ii = 0; ii < toRect.length; ii++){
            	if(toRect[ii] != null){
	            	// Steps only move coordinates toward smaller values. A negative step, meaning
	            	// the target lies right of or below the start, becomes 1, and the clamp below
	            	// then snaps that axis to the target on the first frame.
	            	int val = random.nextInt(15) + 5;
	            	// Example: start top 700, target top 100 and 10 steps give a step of 60, so
	            	// the card's top goes 640, 580, … until the next step would pass 100.
	            	heightArray[ii] = (top - tOld[ii])/val;
	            	widthArray[ii] = (left - lOld[ii])/val;
	            	if(heightArray[ii] < 0) heightArray[ii] = 1;
	            	if(widthArray[ii] < 0) widthArray[ii] = 1;
            	}
            }
            
            boolean isCenter = true;
            
            int[] leftCard = new int[13];
            int[] topCard = new int[13];
           
            for(int ii = 0; ii < toRect.length; ii++){
        		if(toRect[ii] != null){
	        		leftCard[ii] = left;
					topCard[ii] = top;
        		}
        	}
            
            int jj = 0;
            // drawGame runs only every numVisible frames, which is speedCount/5 minus the
            // move-time setting and at least 1. Example: 50/5 − 3 = 7 repaints every seventh
            // frame.
            int numVisible = Global.speedCount/5 - Setting.animationsMoveTime();
            
            numVisible = numVisible > 0 ? numVisible : 1;
            
            int loop = 0;
            while(isCenter && loop < 25){
            	loop++;
            	for(int ii = 0; ii < toRect.length; ii++){
            		if(toRect[ii] != null){
	            		if(leftCard[ii] > lOld[ii]) leftCard[ii] -= widthArray[ii];
	            		if(topCard[ii] > tOld[ii])  topCard[ii] -= heightArray[ii];
	            		
	            		if(leftCard[ii] < lOld[ii]) leftCard[ii] = lOld[ii];
	            		if(topCard[ii] < tOld[ii])  topCard[ii] = tOld[ii];
            		}
            	}
            	
            	// The animation continues while any card is still more than one step from its
            	// target on either axis.
            	isCenter = false;
            	for(int ii = 0; ii < toRect.length; ii++){
            		if(toRect[ii] != null){
	            		if((leftCard[ii] - widthArray[ii] > lOld[ii]) ||
	            		   (topCard[ii]  - heightArray[ii] > tOld[ii])){
	            			isCenter = true;
	            			break;
	            		}
            		}
            	}
            	
            	// Each frame clears the overlay and redraws every card, converting from table
            	// coordinates to overlay coordinates by subtracting rectMain's corner.
            	bmpAnimation.eraseColor(0);
            	Canvas canvas = new Canvas(bmpAnimation);
            	for(int ii = 0; ii < toRect.length; ii++){
            		if(toRect[ii] != null){
	            		left = leftCard[ii] - rectMain.left;
	            		top  = topCard[ii] - rectMain.top;
		                drawCard(canvas, bitmap, new Rect(left,top,left + widthCard,top + heightCard));
            		}
            	}
            	
            	jj++;
            	if(jj == numVisible){
            		jj = 0;
            	    drawGame();
            	}
            }
        } catch(Exception ex){
            addError("App115",ex);
        }
    }
    
    /**
     * Flies one card from fromRect to toRect in 10..24 steps, with y measured from rectMain.top.
     * The step sizes and direction flags are handed to an AnimaCard, and the loop ends when it
     * reports an end or after 101 iterations.
     */
    public void moveAnimationCard2(Rect fromRect,Rect toRect,Bitmap bitmap){
        try{
            int val;
               
            val = random.nextInt(15) + 10;

            AnimBase.AnimaCard c = new AnimBase.AnimaCard();
            c.x1 = fromRect.left;
            c.x2 = toRect.left;
            c.y1 = fromRect.top - rectMain.top;
            c.y2 = toRect.top - rectMain.top;
           
            c.height = toRect.height();
            c.width = toRect.width();
            
            // Step magnitudes are always non-negative, and the flags carry the direction. Example:
            // y from 700 to 100 with 12 steps gives 50 per step with isAddBootom false.
            if(c.y1 > c.y2){
                c.addHeight = (c.y1 - c.y2)/val;
                c.isAddBootom = false;
            } else{
                c.addHeight = (c.y2 - c.y1)/val;
                c.isAddBootom = true;
            }
            
            if(c.x1 > c.x2){
                c.addWidth = (c.x1 - c.x2)/val;
                c.isAddRight = false;
            } else{
                c.addWidth = (c.x2 - c.x1)/val;
                c.isAddRight = true;
            }
            
            int jj = -1;
            boolean isRun = true;
            while(isRun && jj < 100){
            	jj++;
            	Canvas canvas = null;
            	// Only every animationsMoveCenter-th step clears the overlay and repaints; the
            	// card position still advances on every step.
            	boolean isDraw = jj%Setting.animationsMoveCenter() == 0;
            	if(isDraw){
	            	bmpAnimation.eraseColor(0);
	            	canvas = new Canvas(bmpAnimation);
            	}
            	
            	c.add();
            	Rect rec = new Rect();
            	rec.left = c.getX();
            	rec.top  = c.getY();
            	rec.right  = rec.left + c.width;
            	rec.bottom = rec.top  + c.height;

            	if(isDraw){
	            	drawCard(canvas, bitmap, rec);
	                drawGame();
            	}
            	isRun = !c.isEnd();
            }

        } catch(Exception ex){
            addError("App115",ex);
        }
    }
    
    /**
     * Returns false while the point is less than spaceDown pixels from the down point on both
     * axes, and true once it leaves that square. The eight tests cover all four sign combinations.
     * Example: with spaceDown 33 and down at (100,100), (130,90) gives false and (140,100) gives
     * true.
     */
    private boolean checkCardDownMove(int x,int y){
        int     ii,jj;
        int     left,top;
        
        left = (int)(downX);
        top = (int)downY;
        
        if(left == x && top == y) return false;
        
        for(ii = 0; ii < spaceDown; ii++)
            for(jj = 0; jj < spaceDown; jj++){
                if(left == (x + ii) && top == y) return false;
                if(left == (x + ii) && top == (y + jj)) return false;
                if(left == (x - ii) && top == y) return false;
                if(left == (x - ii) && top == (y - jj)) return false;
                if(left == x && top == (y + jj)) return false;
                if(left == (x - ii) && top == (y + jj)) return false;
                if(left == x && top == (y - jj)) return false;
                if(left == (x + ii) && top == (y - jj)) return false;
            }
        
        return true;
    }
    
    /**
     * Hit-tests only visible, face-up south cards. The last match in index order is kept, so where
     * hand slots overlap, the card drawn later wins.
     */
    private boolean checkCardView(float x,float y){
        posIndex = -1;
        try {
            for(int ii = 1; ii <= 52; ii++){
                if(Cards[ii].State == AnimBase.TAcgStatePlayer.scSouth && Cards[ii].Visible && !Cards[ii].Hide)
                    if(checkRect(Cards[ii].rectPlay, x, y))
                        posIndex = ii;
            }
            if(posIndex != -1) return true;
            return false;
        } catch (Exception e) {
            addError("App015",e);
        }
        return false;
    }
    
    /**
     * Scores the finished round with the routine for the current play type; the result is always
     * true.
     */
    private boolean ResultPlayer(){
        if(TypePlay == AnimBase.TAcgTypePlay.tpTarneeb) ResultPlayerTarneeb();
        else if(TypePlay == AnimBase.TAcgTypePlay.tpTrex)	ResultPlayerTricks();
        return true;
    }
    
    /**
     * PlaySouth runs off the touch thread so its animations and pauses do not block input, and the
     * finally block makes endThread run even after a failure.
     */
    public void PlaySouthThread(final int uIndex,final AnimBase.TAcgStatePlayer uState){
        super.PlaySouthThread(uIndex, uState);
        new Thread(){
            public void run(){
                startThread();
                try{
                    PlaySouth(uIndex,uState);
                } catch(Exception ex){
                    ArbAnimationGame.addError("App220",ex);
                } finally {
                    endThread();
                }
            }
        }.start();
    }
    
    /**
     * Like PlaySouthThread, but endThread is called after the catch block rather than in a finally
     * block.
     */
    public void AfterCutCardsThread(final AnimBase.TAcgStatePlayer uState,final int uConst,final int uIndex){
        new Thread(){
            public void run(){
                startThread();
                try{
                    AfterCutCards(uState,uConst,uIndex);
                } catch(Exception ex){
                    ArbAnimationGame.addError("App221",ex);
                }
                endThread();
            }
        }.start();
    } 
        
        /**
         * The seat is read before MoveCardToCenter runs, so the next turn follows from the seat
         * the card came from; with no card (a pass), the given state is used.
         */
        private void PlaySouth(int uIndex,AnimBase.TAcgStatePlayer uState){  
            AnimBase.TAcgStatePlayer    uStatePlayer;
            if(uIndex != -1) uStatePlayer = Cards[uIndex].State;
            else uStatePlayer = uState;
            // Only a successful move to the centre continues the turn. When the next-player step
            // reports false, the round is scored.
            if(MoveCardToCenter(uIndex,uState)){
                MovePostionMatrix(true);
                SleepPlay();
                if(TypePlay == AnimBase.TAcgTypePlay.tpTarneeb){
                    if(!NextPlayerTarneeb(incStatePlayer(uStatePlayer))){
                        ResultPlayer();
                    }
                } else if(TypePlay == AnimBase.TAcgTypePlay.tpTrex){
                    if(!NextPlayerTricks(incStatePlayer(uStatePlayer)))
                        ResultPlayer();
                }
            }
        }

        @Override
        public void drawLevelBack(){
        	if(Global.typePlay == AnimBase.TAcgTypePlay.tpSolitaire)
        		drawLevelBackSolitaire();
        	else super.drawLevelBack();
        }
    
        /**
         * Trick types already used (HoldTypeTricks true) get the bmpStatePlay_00 image and label
         * style 0, and open ones get bmpStatePlay_01 and style 1; onDownEvent ignores taps on used
         * types.
         */
        private void drawIndexTricks(Canvas canvas,int indexHot,int indexBmp,AnimBase.TAcgTypeTricks type,AnimBase.TAcgStatePlay state){
        	if(HoldTypeTricks[Ord(type)]){
        		canvas.drawBitmap(bmpStatePlay_00[indexHot],null,rectIndexTricks[indexBmp][0], null);
        		drawText(canvas,rectIndexTricks[indexBmp][1],GetTextStatePlay(state),0);
        	} else{
        		canvas.drawBitmap(bmpStatePlay_01[indexHot],null,rectIndexTricks[indexBmp][0], null);
        		drawText(canvas,rectIndexTricks[indexBmp][1],GetTextStatePlay(state),1);
        	}
        }
        
        private void drawIndexTarneeb(Canvas canvas,int indexHot,int indexBmp){
        	canvas.drawBitmap(bmpStatePlay_01[indexHot],null,rectIndexTarneeb[indexBmp], null);
        }
        
        /**
         * The image index passed here is independent of the slot, and onDownEvent decides the
         * meaning of a tap by slot alone.
         */
        private void drawSelectType(Canvas canvas){
    		if(this.typeSelect == AnimBase.TAcgTypeSelect.tsTrex){
    			 // Complex mode offers only two choices, in slots 0 and 1, and the other mode
    			 // offers all five.
    			 if(Global.isComplex){
    				 drawIndexTricks(canvas,8,0,AnimBase.TAcgTypeTricks.ttTricks,AnimBase.TAcgStatePlay.spTrex);
                	 drawIndexTricks(canvas,7,1,AnimBase.TAcgTypeTricks.ttCollection,AnimBase.TAcgStatePlay.spCollection);
                }
            	else{
            		drawIndexTricks(canvas,4,0,AnimBase.TAcgTypeTricks.ttKing,AnimBase.TAcgStatePlay.spKing);
            		drawIndexTricks(canvas,5,1,AnimBase.TAcgTypeTricks.ttQueen,AnimBase.TAcgStatePlay.spQueen);
            		drawIndexTricks(canvas,8,2,AnimBase.TAcgTypeTricks.ttTricks,AnimBase.TAcgStatePlay.spTrex);
             		drawIndexTricks(canvas,7,3,AnimBase.TAcgTypeTricks.ttCollection,AnimBase.TAcgStatePlay.spCollection);
             		drawIndexTricks(canvas,6,4,AnimBase.TAcgTypeTricks.ttDiamonds,AnimBase.TAcgStatePlay.spDiamonds);
            	}
            	drawText(canvas,rectIndexTricksText,arb.mhm.arbstandard.R.string.arb_please_pick_your_game,2);
    		}
    		 if(this.typeSelect == AnimBase.TAcgTypeSelect.tsTarneeb){
    			 // Suit images 2 and 3 are swapped between slots 2 and 3, and onDownEvent maps
    			 // slot 0 to clubs, 1 to diamonds, 2 to hearts and 3 to spades.
    			 drawIndexTarneeb(canvas,0,0);
    			 drawIndexTarneeb(canvas,1,1);
    			 drawIndexTarneeb(canvas,2,3);
    			 drawIndexTarneeb(canvas,3,2);
    			 drawText(canvas,rectIndexTarneebText,arb.mhm.arbstandard.R.string.arb_game_selection,2);
    		 }
    		if(this.typeSelect == AnimBase.TAcgTypeSelect.tsPlay){
    			// Cell ii offers bid ii + 7. It is greyed when maxEnsureHold has already reached
    			// that bid, and the last cell is always pass. Example: with maxEnsureHold 9, cells
    			// 0..2 (bids 7..9) are greyed.
    			if(IsTarneeb63){
    				for(int ii = 0; ii < this.rectIndexPlay63.length; ii++){
    					if(ii == this.rectIndexPlay63.length - 1){
    						canvas.drawBitmap(bmpPass,null,this.rectIndexPlay63[ii], null);
                    	} else if(maxEnsureHold >= (ii + 7)) canvas.drawBitmap(bmpNum00[ii + 5],null,this.rectIndexPlay63[ii], null);
                    	else canvas.drawBitmap(bmpNum63[ii + 5],null,this.rectIndexPlay63[ii], null);
			        }
    			} else{
    				// Cell ii offers bid ii + 2. Cells 0 and 1 are greyed once resultFinalHold
    				// reaches 30 and 40, and the 63 image set is used from 30 up. Example: at 35
    				// only cell 0 is greyed.
    				for(int ii = 0; ii < this.rectIndexPlay41.length; ii++){
    					if(ii == 0 && this.resultFinalHold >= 30) canvas.drawBitmap(bmpNum00[ii],null,this.rectIndexPlay41[ii], null);
    					else if(ii == 1 && this.resultFinalHold >= 40) canvas.drawBitmap(bmpNum00[ii],null,this.rectIndexPlay41[ii], null);
    					else{
    						if(this.resultFinalHold >= 30) canvas.drawBitmap(bmpNum63[ii],null,this.rectIndexPlay41[ii], null);
    						else canvas.drawBitmap(bmpNum41[ii],null,this.rectIndexPlay41[ii], null);
    					}
    				}
    			}
    			drawText(canvas,rectIndexPlayText,arb.mhm.arbstandard.R.string.arb_choose_game_ensure,2);
    		}
        }
        
        /**
         * Paint order is cards, then texts, then the choice grid, then the animation overlay, the
         * dragged card, and the speed and exit buttons, so later items cover earlier ones.
         */
        public void drawLevel(Canvas canvas){
        	if(Global.typePlay == AnimBase.TAcgTypePlay.tpSolitaire){
        		drawLevelSolitaire(canvas);
        		return;
        	}
            
        	super.drawLevel(canvas);
            if(LevelDraw == AnimBase.TAcgLevelDraw.ldNone) return ;
            try {
                if(LevelDraw == AnimBase.TAcgLevelDraw.ldCut) {
                    drawCardCut(canvas);
                    drawTextCut(canvas);
                } else {
                    drawCardPlay(canvas);
                    drawTextPlay(canvas);
                    drawSelectType(canvas);
                }
                
                drawAnimation(canvas);
                drawMoveCard(canvas);
                drawSpeed(canvas);
                drawExit(canvas);
            } catch (Exception e) {
            	addError("App004",e);
            }
            
        }
        
        /**
         * The speed image index is Setting.indexSpeed, which onDownEvent keeps in 0..3 to match
         * the four loaded images.
         */
        public void drawSpeed(Canvas canvas){
        	if(LevelDraw != AnimBase.TAcgLevelDraw.ldPlay) return;
        	try{
        		canvas.drawBitmap(bmpSpeed[Setting.indexSpeed],null,rectSpeed,null);
        	} catch(Exception ex){
        		addError("App053",ex);
        	}
        }
        
        public void drawExit(Canvas canvas){
        	if(LevelDraw != AnimBase.TAcgLevelDraw.ldPlay) return;
        	try{
        		canvas.drawBitmap(getOptionExitBitmap(),null,rectExit,null);
        	} catch(Exception ex){
        		addError("App053",ex);
        	}
        }
        public void showNextLevel(boolean isRun){
        	if(Global.typePlay == AnimBase.TAcgTypePlay.tpSolitaire)
        		soundWinnerSolitaire();
        	else super.showNextLevel(isRun);
	    }
        
        
        /**
         * Statistics is built inside runOnUiThread, so it is created on the UI thread whichever
         * thread calls this method.
         */
        public void showStatistics1(boolean isRun){
        	super.showStatistics1(isRun);
        	try {
        		Global.act.runOnUiThread(new Runnable() {
					@Override
					public void run(){
						try {
							new Statistics(Animation.this);
						} catch (Exception e) {
							ArbAnimationGame.addError("App016",e); 
						}
					}
            	});
			} catch (Exception e) {
				addError("App016",e);
			}
        }
        
        /**
         * The first move past the threshold starts the drag from the down point and marks the card
         * isMove, which hides it from its hand slot. Later moves only track the finger and
         * repaint.
         */
        public void onMoveEvent(float x,float y){
            if(Global.typePlay == AnimBase.TAcgTypePlay.tpSolitaire){
            	onMoveEventSolitaire(x,y);
            	return;
            }
            
            super.onMoveEvent(x,y);
            if(Global.isStopTouch) return;
            if(PlayNow == AnimBase.TAcgStatePlayer.scSouth)
                if(LevelDraw == AnimBase.TAcgLevelDraw.ldPlay){
                	try {
                		if(downX != -1 && downY != -1){
                            if(moveX != -1 || moveY != -1){
                                moveX = x;
                                moveY = y;
                                drawGame();
                            } else if(checkCardDownMove((int)x,(int)y)){
                            	moveX = downX;
                                moveY = downY;
                                moveIndex = posIndex;
                                if(moveIndex != -1) Cards[moveIndex].isMove = true;
                            }
                        } 
					} catch (Exception e) {
						addError("App017",e);
					} 
                }
        }
        
	    /**
	     * Items 1..7 choose Tarneeb 63 (1), Tarneeb multi or single (3 or 2), and Trex in four
	     * mixes of multi and complex (7, 6, 5, 4); any other item selects solitaire. A new game is
	     * then dealt with the choice.
	     */
	    public void clickParts(int selectItem){
	    	super.clickParts(selectItem);
	    	try {
		    	if(selectItem == 7){
					 Global.typePlay = AnimBase.TAcgTypePlay.tpTrex;
					 Global.isTarneeb63 = false;
					 IsMulti = true;
					 Global.isComplex = false;
					 Global.levelID = 1;
				} else if(selectItem == 6){
					Global.typePlay = AnimBase.TAcgTypePlay.tpTrex;
					Global.isTarneeb63 = false;
					IsMulti = false;
					Global.isComplex = false;
					Global.levelID = 0;
				} else if(selectItem == 5){
					Global.typePlay = AnimBase.TAcgTypePlay.tpTrex;
					Global.isTarneeb63 = false;
					IsMulti = true;
					Global.isComplex = true;
					Global.levelID = 1;
				} else if(selectItem == 4){
					Global.typePlay = AnimBase.TAcgTypePlay.tpTrex;
					Global.isTarneeb63 = false;
					IsMulti = false;
					Global.isComplex = true;
					Global.levelID = 0;
				} else if(selectItem == 3){
					Global.typePlay = AnimBase.TAcgTypePlay.tpTarneeb;
					Global.isTarneeb63 = false;
					Global.isComplex = false;
					IsMulti = true;
					Global.levelID = 1;
				} else if(selectItem == 2){
					Global.typePlay = AnimBase.TAcgTypePlay.tpTarneeb;
					Global.isTarneeb63 = false;
					Global.isComplex = false;
					IsMulti = false;
					Global.levelID = 0;
				} else if(selectItem == 1){
					Global.typePlay = AnimBase.TAcgTypePlay.tpTarneeb;
					Global.isTarneeb63 = true;
					Global.isComplex = false;
					IsMulti = true;
					Global.levelID = 1;
				} else{
					Global.typePlay = AnimBase.TAcgTypePlay.tpSolitaire;
					Global.isTarneeb63 = false;
					Global.isComplex = false;
					IsMulti = false;
					Global.levelID = 0;
				}
				newCardGames();
	    	} catch (Exception e) {
				addError("App002",e);
			}
			
	    }
        
        /**
         * While a choice grid is showing, every tap is consumed here and the method returns
         * whether or not it hits a cell. A hit calls setiStopUpEvent so that the release of the
         * same tap does not reach onUpEvent's play logic.
         */
        public void onDownEvent(float x,float y){
        	if(Global.typePlay == AnimBase.TAcgTypePlay.tpSolitaire){
        		onDownEventSolitaire(x,y);
        		return;
        	}else super.onDownEvent(x,y);
            int         ii2;
            
            if(this.typeSelect == AnimBase.TAcgTypeSelect.tsPlay){
        		if(IsTarneeb63){
        			for(int ii = 0; ii < this.rectIndexPlay63.length; ii++){
            			if(checkRect(this.rectIndexPlay63[ii],x,y)){
                        	// The pass cell records -1 and, unlike the bid cells, does not return,
                        	// so the loop keeps scanning. A bid at or below maxEnsureHold is
                        	// ignored. Example: with maxEnsureHold 9, cell 3 records bid 10.
                        	if(ii == this.rectIndexPlay63.length - 1){
                        		setiStopUpEvent();
                        		selectIndexPlayHold = -1;
            			        this.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
            			        drawGame();
                        	} else if(maxEnsureHold < (ii + 7)){
                        		setiStopUpEvent();
                        		selectIndexPlayHold = ii + 7;
            			        this.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
    						    drawGame();
    						    return;
                        	}
            			}
                    }
        		} else{
        			// Greyed cells are skipped. Example: with resultFinalHold 32, cell 0 does
        			// nothing and cell 1 records bid 3.
        			for(int ii = 0; ii < this.rectIndexPlay41.length; ii++){
            			if(checkRect(this.rectIndexPlay41[ii],x,y)){
                        	if((ii == 0 && this.resultFinalHold >= 30) || 
                        			(ii == 1 && this.resultFinalHold >= 40)) continue;
                        	else{
                        		setiStopUpEvent();
                        		selectIndexPlayHold = ii + 2;
    						    this.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
    						    drawGame();
    						    return;
                        	}
                        }
                    }
        		}
        		return;
        	}
        	
        	if(this.typeSelect == AnimBase.TAcgTypeSelect.tsTrex){
        		 if(Global.isComplex){
        			// A tap on an already-used type still repaints and returns, but selects
        			// nothing and keeps the grid open.
        			for(ii2 = 0; ii2 < 2; ii2++)
                    	if(checkRect(this.rectIndexTricks[ii2][0],x,y)){
                    		if(ii2 == 0 && HoldTypeTricks[Ord(AnimBase.TAcgTypeTricks.ttTricks)] == false){
                    			setiStopUpEvent();
        			            SelectKindPlayThread(AnimBase.TAcgTypeTricks.ttTricks);
        			            this.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
                            }else if(ii2 == 1 && HoldTypeTricks[Ord(AnimBase.TAcgTypeTricks.ttCollection)] == false){
                            	setiStopUpEvent();
                            	SelectKindPlayThread(AnimBase.TAcgTypeTricks.ttCollection);
                            	this.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
        			        }
        				    drawGame();
        					return;
                    	}
                }
            	else{
            		for(ii2 = 0; ii2 < 5; ii2++)
                    	if(checkRect(this.rectIndexTricks[ii2][0],x,y)){
                    		if(ii2 == 0 && HoldTypeTricks[Ord(AnimBase.TAcgTypeTricks.ttKing)] == false){
                    			setiStopUpEvent();
        			            SelectKindPlayThread(AnimBase.TAcgTypeTricks.ttKing);
        			            this.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
                            }else if(ii2 == 1 && HoldTypeTricks[Ord(AnimBase.TAcgTypeTricks.ttQueen)] == false){
                            	setiStopUpEvent();
                            	SelectKindPlayThread(AnimBase.TAcgTypeTricks.ttQueen);
                            	this.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
                            }else if(ii2 == 2 && HoldTypeTricks[Ord(AnimBase.TAcgTypeTricks.ttTricks)] == false){
                            	setiStopUpEvent();
                            	SelectKindPlayThread(AnimBase.TAcgTypeTricks.ttTricks);
                            	this.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
        			        }else if(ii2 == 3 && HoldTypeTricks[Ord(AnimBase.TAcgTypeTricks.ttCollection)] == false){
        			        	setiStopUpEvent();
        			        	SelectKindPlayThread(AnimBase.TAcgTypeTricks.ttCollection);
        			        	this.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
        			        }else if(ii2 == 4 && HoldTypeTricks[Ord(AnimBase.TAcgTypeTricks.ttDiamonds)] == false){
        			        	setiStopUpEvent();
        			        	SelectKindPlayThread(AnimBase.TAcgTypeTricks.ttDiamonds);
        			        	this.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
        			        }
        				    drawGame();
        					return;
                    	} 
            	}
        		return;
        	}
        	
        	if(this.typeSelect == AnimBase.TAcgTypeSelect.tsTarneeb){
            	// Every suit tap is accepted, since no suit is ever greyed in this grid.
            	for(int ii = 0; ii < 4; ii++)
                	if(checkRect(this.rectIndexTarneeb[ii], x, y)){
                		if(ii == 0){
                			SelectKindKardThread(AnimBase.TAcgKindCard.kcClub);
                		}else if(ii == 1){
                			SelectKindKardThread(AnimBase.TAcgKindCard.kcDiamond);
                		}else if(ii == 2){
                			SelectKindKardThread(AnimBase.TAcgKindCard.kcHearts);
                		}else if(ii == 3){
                			SelectKindKardThread(AnimBase.TAcgKindCard.kcSpades);
                		}
					    setiStopUpEvent();
					    this.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
					    drawGame();
					    return;
                	}
            	return;
        	}
        	
            // The statistics and rename checks do not return, so the same tap can still go on to
            // hit later areas. The speed, exit and pass areas end the handling.
            if(Global.isStopTouch) return;
            if(PlayNow == AnimBase.TAcgStatePlayer.scSouth)
                if(LevelDraw == AnimBase.TAcgLevelDraw.ldPlay){
                	try {
						if(checkRect(this.rectStatisticsClick, x, y)) showStatistics1(false);
						// renameUser builds a Dialog, so it is posted to the UI thread.
						if(checkRect(this.rectTextEast, x, y) || checkRect(this.rectTextWest, x, y)){
							 Global.act.runOnUiThread(new Runnable() {
								 @Override
								 public void run() { renameUser(); }
							 });
						}
						
						if(checkRect(this.rectSpeed, x, y)){
							// Cycles the speed through 0..3 and saves it through Setting.
							Setting.indexSpeed++;
							if(Setting.indexSpeed > 3) Setting.indexSpeed = 0;
							Setting.setIndexSpeed(Setting.indexSpeed);
							drawGame();
							return;
						}
						
						if(checkRect(this.rectExit, x, y)){
							pauseScoreLevel();
							return;
						}
						
						// A pass is taken only in the Trex state, and only when CheckTricksCenter
						// allows south to pass.
						if(StatePlay == AnimBase.TAcgStatePlay.spTrex && checkRect(this.rectPass, x, y)){
							if(this.CheckTricksCenter(AnimBase.TAcgStatePlayer.scSouth,-1))
				                this.PlaySouthThread(-1,AnimBase.TAcgStatePlayer.scSouth);
				            return;
						}
						
						// While any south card is still in the centre, new picks are ignored.
						// Otherwise stale isMove flags are cleared so that no card from an earlier
						// drag stays hidden.
						for(int ii = 1; ii <= 52; ii++) if(Cards[ii].State == AnimBase.TAcgStatePlayer.scSouth && Cards[ii].isCenter()) return;
		                for(int ii = 1; ii <= 52; ii++)
		                    if(Cards[ii].State == AnimBase.TAcgStatePlayer.scSouth) Cards[ii].isMove = false;
		                // A hit only records the down point; the drag itself starts in onMoveEvent
		                // once the finger has moved far enough.
		                if(checkCardView(x,y)){
		                	addMesProcess("posIndex: " + Integer.toString(posIndex));
		                    downX = x;
		                    downY = y;
		                    drawGame();
		                    return;
		                } 
					} catch (Exception e) {
						addError("App016",e);
					}
                }
        }
        
        /**
         * The flag lets the matching up event be dropped after a selection tap. If no up event
         * arrives, the latest tap's helper thread clears it after 1000 ms so later releases are
         * not lost.
         */
        public void setiStopUpEvent(){
        	isStopUpEvent = true;
        	// Example: taps 500 ms apart raise the counter to 1 and then 2. The first helper wakes
        	// at 1000 ms, sees 2 and leaves the flag alone; the second clears it at 1500 ms if no
        	// release has cleared it first.
        	final int index = ++indexStopUpEvent;
        	Global.addProcess("****************setiStopUpEvent: " + isStopUpEvent);
        	new Thread(){
				public void run(){
				    try {
						sleep(1000);
						if(isStopUpEvent && index == indexStopUpEvent){
							isStopUpEvent = false;
							Global.addProcess("ThreadStopUpEvent: " + isStopUpEvent);
						}
					} catch (Exception e) {}
				}
			}.start();
        }
        
        public void onUpEvent(float x,float y){
        	if(Global.typePlay == AnimBase.TAcgTypePlay.tpSolitaire){
        		onUpEventSolitaire(x,y);
        		return;
        	}else{
        		Global.addProcess("onUpEvent");
        		// The first release after a selection tap is swallowed here, and the flag is reset
        		// so that the next release is handled normally.
        		if(isStopUpEvent){
        			isStopUpEvent = false;
        			Global.addProcess("isStopUpEvent: " + isStopUpEvent);
        			return;
        		}
        		super.onUpEvent(x,y);
        	} 
        	
            if(Global.isStopTouch) return;
            
            // During the cut, a tap while west is to act picks a card from the fan. Cards are
            // scanned from the last index down so the topmost drawn card wins, and the index is
            // passed on with the seat after south.
            if(LevelDraw == AnimBase.TAcgLevelDraw.ldCut && PlayNow == AnimBase.TAcgStatePlayer.scWest) {
                try {
                    for(int ii = Cards.length - 1; ii >= 1; ii--)
                        if(checkRect(Cards[ii].rectCut, x, y)){
                            AfterCutCardsThread(incStatePlayer(AnimBase.TAcgStatePlayer.scSouth),3,ii);
                            return ;
                        }
                } catch (Exception e) {
                    addError("App002",e);
                }
            }
            
            // A release matters only while south is dragging in the play level and no other
            // release is being handled.
            if(PlayNow != AnimBase.TAcgStatePlayer.scSouth || LevelDraw != AnimBase.TAcgLevelDraw.ldPlay || moveIndex == -1 || isUpCard) return;
            
            isUpCard = true;
            try {
                // The sentinels are reset before the drop is decided, so the next touch starts
                // fresh even if playing the card fails.
                moveX = -1;
                moveY = -1;
                downX = -1;
                downY = -1;
                // A release in the centre plays the card on a worker thread. Anywhere else only
                // isMove is cleared, so drawCardPlay puts the card back in its hand slot.
                if(checkRect(rectPlayCenter, x, y)){
                	Cards[moveIndex].isMove = false;
                	this.PlaySouthThread(moveIndex,AnimBase.TAcgStatePlayer.scSouth);
                } else Cards[moveIndex].isMove = false;
                moveIndex = -1;
            } catch (Exception e) {
                this.addError("App052",e);
            }
            
            isUpCard = false;
            drawGame();
        }
     
        /**
         * Frees every bitmap and nulls the card, history and statistics arrays. isStartMath is
         * cleared, so startMath has to run again before drawing.
         */
        public void destroy(){
        	super.destroy();
            Global.addProcess("Destroy","Animation");
            try {
                for(int ii = 0; ii < bmpCard.length; ii++)
                    for(int jj = 0; jj < bmpCard[ii].length; jj++){
                        Global.freeBitmap(bmpCard[ii][jj]);
                        bmpCard[ii][jj] = null;
                    }
                
                Global.addMesDestroy("club");
                Global.addMesDestroy("diamond");
                Global.addMesDestroy("spade");
                Global.addMesDestroy("heart");
                
                for(int ii = 0; ii < this.bmpStatePlay_00.length; ii++){
                    Global.freeBitmap(bmpStatePlay_00[ii]);
                    Global.freeBitmap(bmpStatePlay_01[ii]);
                    bmpStatePlay_00[ii] = null;
                    bmpStatePlay_01[ii] = null;
                }
                
                Global.addMesDestroy("state_play");
                
                for(int ii = 0; ii < this.bmpNum41.length; ii++){
                    Global.freeBitmap(bmpNum41[ii]);
                    Global.freeBitmap(bmpNum63[ii]);
                    Global.freeBitmap(bmpNum00[ii]);
                    bmpNum41[ii] = null;
                    bmpNum63[ii] = null;
                    bmpNum00[ii] = null;
                }
                
                Global.addMesDestroy("num");
                
                Global.freeBitmap(bmpNull);
                bmpNull = null;
                Global.addMesDestroy("back_null");
                
                Global.freeBitmap(bmpBackHold);
                bmpBackHold = null;
                Global.addMesDestroy("back_card");
                
                Global.freeBitmap(bmpLight);
                bmpLight = null;
                Global.addMesDestroy("light");
                
                Global.freeBitmap(bmpPass);
                bmpPass = null;
                Global.addMesDestroy("pass");
                
                Global.freeBitmap(bmpAnimation);
                bmpAnimation = null;
                Global.addMesDestroy("pass");
                
                Global.freeBitmap(bmpAds);
                bmpAds = null;
                Global.addMesDestroy("top_ads");
                
                Global.freeBitmap(bmpAutoComplete);
                bmpAutoComplete = null;
                Global.addMesDestroy("auto_complete");

                Global.freeBitmap(bmpBackGray);
                bmpBackGray = null;
                Global.addMesDestroy("back_gray");
        
                // Clears the first 1000 slots before the array itself is dropped.
                for(int ii = 0; ii < 1000; ii++)
                	Statistics[ii] = null;
                
                for(int ii = 0; ii < Cards.length; ii++)
                    Cards[ii] = null;
                
                for(int ii = 0; ii < History.length; ii++)
                	History[ii] = null;
                
                for(int ii = 0; ii < HoldCard.length; ii++)
                	HoldCard[ii] = null;
                
                Statistics      = null;
                Cards           = null;
                History			= null;
                HoldCard        = null;
                HoldTypeTricks	= null;
                
                for(int ii2 = 0; ii2 < this.bmpSpeed.length; ii2++){
                	Global.freeBitmap(this.bmpSpeed[ii2]);
                	this.bmpSpeed[ii2] = null;
                }
                Global.addMesDestroy("speed");
                isStartMath = false;
            } catch (Exception e) {
                Animation.this.addError("App013",e);
            }
        }
        
    	/**
    	 * Opens a dialog whose fields are in seat order east, south, west, north. Only OK with
    	 * four distinct names saves them, to the fields, to Setting and to stored preferences; on
    	 * duplicates a message shows and the dialog stays open.
    	 */
    	public void renameUser(){
    		try {
	    		final Dialog dialogSetting = new Dialog(Global.act);
		        dialogSetting.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        dialogSetting.setContentView(R.layout.players_name);
		        dialogSetting.setTitle(arb.mhm.arbstandard.R.string.arb_players_name);
		        final  TextView textName1 = dialogSetting.findViewById(R.id.textPlayer0);
		        final  TextView textName2 = dialogSetting.findViewById(R.id.textPlayer1);
		        final  TextView textName3 = dialogSetting.findViewById(R.id.textPlayer2);
		        final  TextView textName4 = dialogSetting.findViewById(R.id.textPlayer3);
	            
		        textName1.setText(textEast);
		        textName2.setText(textSouth);
		        textName3.setText(textWest);
		        textName4.setText(textNorth);
		        
		        final EditText edit1 = dialogSetting.findViewById(R.id.editPlayer0);
		        final EditText edit2 = dialogSetting.findViewById(R.id.editPlayer1);
		        final EditText edit3 = dialogSetting.findViewById(R.id.editPlayer2);
		        final EditText edit4 = dialogSetting.findViewById(R.id.editPlayer3);
		        
		        edit1.setText(this.textEast);
		        edit2.setText(this.textSouth);
		        edit3.setText(this.textWest);
		        edit4.setText(this.textNorth);
	            Button buttonOK = dialogSetting.findViewById(R.id.buttonOK);
		        buttonOK.setOnClickListener(new Button.OnClickListener() {
			        public void onClick(View v) {
			        	try {
			        		String tmp1 = edit1.getText().toString().trim();
			        		String tmp2 = edit2.getText().toString().trim();
			        		String tmp3 = edit3.getText().toString().trim();
			        		String tmp4 = edit4.getText().toString().trim();
			        		
			        		// Empty fields fall back to a default name from the string resources,
			        		// and those defaults then take part in the duplicate checks.
			        		if(tmp1.equals("")) tmp1 = Global.act.getString(R.string.player0);
				        	if(tmp2.equals("")) tmp2 = Global.act.getString(R.string.player3);
				        	if(tmp3.equals("")) tmp3 = Global.act.getString(R.string.player2);
				        	if(tmp4.equals("")) tmp4 = Global.act.getString(R.string.player1);
				        	
				        	// Between them, the three checks compare every pair of the four names,
				        	// including each pair with the fourth name.
				        	if(tmp1.equals(tmp2) || tmp1.equals(tmp3) || tmp1.equals(tmp4)){
				            	Global.showMes(R.string.arb_name_repeater);
				            	return;
				            }
				        	if(tmp2.equals(tmp1) || tmp2.equals(tmp3) || tmp2.equals(tmp4)){
				            	Global.showMes(R.string.arb_name_repeater);
				            	return;
				            }
				        	if(tmp3.equals(tmp1) || tmp3.equals(tmp2) || tmp3.equals(tmp4)){
				            	Global.showMes(R.string.arb_name_repeater);
				            	return;
				            }
			        		
			        		Animation.this.textEast = tmp1;
			        		Animation.this.textSouth = tmp2;
			        		Animation.this.textWest = tmp3;
			        		Animation.this.textNorth = tmp4;
			        		
			        		Setting.textEast  = Animation.this.textEast;
			        		Setting.textSouth = Animation.this.textSouth;
			        		Setting.textWest  = Animation.this.textWest;
			        		Setting.textNorth = Animation.this.textNorth;

			        		// The names are written to storage after the fields are updated, so
			        		// textEast and the others here already hold the new values.
			        		Setting.setStr("textEast",textEast);
			        		Setting.setStr("textSouth",textSouth);
			        		Setting.setStr("textWest",textWest);
			        		Setting.setStr("textNorth",textNorth);
			        		
			        		dialogSetting.dismiss();
						} catch (Exception e) {
							ArbAnimationGame.addError("App013",e);
						}
			        }
		        });
		        
		        Button buttonCancel = dialogSetting.findViewById(R.id.buttonCancel);
		        buttonCancel.setOnClickListener(new Button.OnClickListener() {
			        public void onClick(View v) {
			        	try {
							dialogSetting.dismiss();
						} catch (Exception e) {
							ArbAnimationGame.addError("App017",e);
						}
			        }
		        });
		        dialogSetting.show();
    		} catch (Exception e) { }
    	}  
}
