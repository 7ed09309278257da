/*
 * Runs a solitaire game on a canvas using a 12-row card grid: rows 0 to 6 are piles dealt 1 to 7
 * cards with only the last face-up, rows 7 to 10 are foundations built up by type from rank 1, and
 * row 11 is a draw row holding the other 24 cards. newGameSolitaire shuffles and deals, then a
 * worker thread animates the deal and a 3-2-1 countdown. Layout rects are rebuilt only when
 * isReloadRect is set and the board is repainted into bmpBack only when isChangeCard is set, while
 * dragged cards and overlays paint every frame through drawLevelSolitaire. A press hit-tests and
 * snapshots the board, movement past a threshold starts a drag, and release drops the run, sends a
 * tapped card to a legal place, or turns the draw row. Snapshots restore the board whenever the
 * card count drifts from 52, and auto-complete plays cards to the foundations on a thread.
 */
package com.obsalia.cardgameslibs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

/**
 * Builds on AnimTarneebSurmise, from which it inherits widthCard, heightCard, rectMain, random,
 * the card and back bitmaps, and helpers such as moveAnimationCard, startThread and endThread.
 */
public class AnimSolitaire extends AnimTarneebSurmise {
     /********************************************** Solitaire ************************************************/
    // Layout
    private Rect rectTime;
    /**
     * rectAbiderS is the stack button at the bottom of the draw-row column, tapped to turn the
     * draw row; rectAutoCompleteS is the auto-complete button, three cards wide and centered
     * horizontally.
     */
    private Rect rectAbiderS, rectAutoCompleteS;
    /**
     * Spacing units set once in startMathSolitaire: a tenth of the card width between piles, and a
     * fifth of the card height as the base for every vertical offset.
     */
    private float distanceWidthS, distanceHeightS;
    /**
     * Card grid indexed [row][slot], each row with 52 slots counted from the bottom of a pile
     * upward. Rows 0 to 6 are piles, 7 to 10 foundations and 11 the draw row; an empty slot has
     * num -1.
     */
    private Card[][] card;

    /**
     * Exit icon in the top-left corner of rectMain, a square a third of a card wide; null until
     * the first layout, which is why checkRect tests for null.
     */
    public Rect rectExit;

    /**
     * Number of grid rows: seven piles, four foundations, one unused index (row 11 is the draw
     * row, so indexes 0 to 11 are all reached).
     */
    private final int countType = 12;
    /**
     * The abider row is dealt 24 cards and shows at most 6 at once. The clear, snapshot and
     * integrity loops use countAbider as the slot limit for every row, and the pile loops for the
     * piles, which hold up to 19 cards.
     */
    private final int countAbider = 24, showAbider = 6;
    /**
     * Depth of the snapshot ring used to roll the board back.
     */
    private final int countHeaped = 10;
    /**
     * Used both as the divisor for the spacing units and as the number of shake frames in
     * errorSmartCardSolitaire.
     */
    private final int countErrro = 10;
    /**
     * Deck size, and also the slot count of every row, so a pile can never run past its array.
     */
    private final int countCard = 52;
    /**
     * Card selected by the last press; drawing highlights it and, in a pile, every face-up card
     * stacked below it. -1 means none.
     */
    private int rowSelectS = -1, colSelectS = -1;

    /**
     * Snapshots indexed [row][slot][ring position], filled by addHeapedSolitaire and read back by
     * loadHeapedSolitaire.
     */
    private Card[][][] cardHeaped;
    /**
     * Ring position of the newest snapshot: advanced before a write and stepped back after a
     * restore.
     */
    private int indexHeaped = 0;

    /**
     * Row indexes of the seven piles.
     */
    private final int playCard1 = 0, playCard2 = 1, playCard3 = 2, playCard4 = 3, playCard5 = 4, playCard6 = 5, playCard7 = 6;
    /**
     * Row index of the draw row.
     */
    private final int cardAbider = 11;
    /**
     * isReloadRect asks for a new layout and isChangeCard for a repaint of bmpBack at the next
     * drawLevelBackSolitaire; isViewAbider shows the stack button and isAutoComplete shows and
     * enables the auto-complete button.
     */
    private boolean isReloadRect = true, isChangeCard = true, isViewAbider = true, isAutoComplete = false;

    /**
     * Row indexes of the four foundations.
     */
    private final int typeCard1 = 7, typeCard2 = 8, typeCard3 = 9, typeCard4 = 10;
    /**
     * Countdown digit painted in the middle of the board; -1 hides it.
     */
    private int numAnimation = -1;
    /**
     * While set, bmpAnimation is laid over the whole board each frame.
     */
    private boolean isAnimation = false;

    /**
     * Origin of the current drag (row and slot); -1 when no drag is running.
     */
    private int moveType = -1, moveIndex = -1;
    /**
     * Press point, recorded only when the press hits a face-up card; -1 otherwise.
     */
    private float downX = -1, downY = -1;
    /**
     * Current drag point; stays -1 until the pointer leaves the press threshold, so -1 also means
     * "still a tap".
     */
    private float moveX = -1, moveY = -1;

    // Touch
    private int posType = -1, posIndex = -1;
    /**
     * Empty slot 0 found under the point by the last hit test, used as a drop target for empty
     * piles and foundations.
     */
    private int posTypeView = -1, posIndexView = -1;

    /**
     * Guards upCardViewSolitaire against running again while a release is still being handled.
     */
    private boolean isUpCard = false;

    /**
     * One grid slot: a card value plus its screen rect and drawing state.
     */
    private class Card {
        /**
         * num is the rank 1 to 13 and type the suit index 0 to 3; -1 marks an empty slot.
         */
        private int num = -1, type = -1;
        /**
         * isView is face-up; isMove marks a card of the dragged run, painted by the drag painter
         * instead of the board; isAnim hides the card until the deal animation reaches it.
         */
        private boolean isView = false, isMove = false, isAnim = true;
        private Rect rect;
        /**
         * Shake offset for drawing: -1 draws in place, 1 to 3 shift the card.
         */
        private int error = -1;
        private void value(int type, int num, boolean isView) {
            this.type = type;
            this.num = num;
            this.isView = isView;
        }
        /**
         * A slot holds a card only when both type and rank are set; an empty slot or a
         * half-cleared one fails.
         */
        private boolean check() {
            return ((type > -1) && (num > 0));
        }
        /**
         * Leaves rect, isMove, isAnim and error untouched, so an emptied slot keeps its old
         * position for hit tests.
         */
        private void clear() {
            num = -1;
            type = -1;
            isView = false;
        }
    }

    public AnimSolitaire() {
        super();

    }
    /**
     * Allocates the grid and snapshot ring; it needs widthCard and heightCard set and must run
     * before newGameSolitaire. Each of the 12 x 52 slots gets one Card plus 10 snapshot Cards,
     * 6864 objects in all.
     */
    public void startMathSolitaire() {
        try {
            card = new Card[countType][countCard];
            cardHeaped = new Card[countType][countCard][countHeaped];

            // Both divisions are between ints, so they truncate: heightCard 103 gives a vertical
            // unit of 20.
            distanceWidthS = widthCard / countErrro;
            distanceHeightS = heightCard / (countErrro / 2);

            for(int t = 0; t < countType; t++) {
                for(int i = 0; i < countCard; i++) {
                    card[t][i] = new Card();

                    for(int bu = 0; bu < countHeaped; bu++) {
                        cardHeaped[t][i][bu] = new Card();
                    }
                }
            }
        } catch (Exception e) {
            Global.addError("App200", e);
        }
    }
    /**
     * Resets score, time and the undo ring, deals a shuffled deck into the grid and starts the
     * deal animation thread.
     */
    public void newGameSolitaire() {

        isAutoComplete = false;
        indexHeaped = 0;
        Global.timePlay = 0;
        Global.isAutoDraw = false;
        try {
            Global.scoreLevel = 0;
            isViewAbider = true;

            // Clear card
            for(int t = 0; t < countType; t++) {
                // Only the first 24 slots of each row are cleared; rects are kept, and isAnim is
                // set so no card is painted before the animation reaches it.
                for(int j = 0; j < countAbider; j++) {
                    card[t][j].isView = false;
                    card[t][j].num = -1;
                    card[t][j].type = -1;
                    card[t][j].isAnim = true;
                }
            }

            // Randomize card
            boolean next = true;
            int number = 0;
            // make has 53 entries but only 0 to 51 are used; marking them -1 means a draw can
            // never match an unfilled entry.
            int[] make = new int[countCard + 1];
            for(int i = 0; i < make.length - 1; i++) {
                make[i] = -1;
            }
            // Builds a permutation of 1 to 52 by rejection: each draw is compared with the entries
            // already placed and redrawn on a match.
            for(int i = 0; i < make.length - 1; i++) {
                number = random.nextInt(countCard) + 1;
                next = true;
                while(next) {

                    next = false;
                    number = random.nextInt(countCard) + 1;
                    int j = 0;
                    // Stops at the first earlier entry equal to the draw, or at i; when it stops
                    // at i, make[i] is still -1 and cannot match.
                    while((j < i) && (number != make[j])) {
                        j++;
                    }
                    if(number == make[j]) {
                        next = true;
                    }
                }
                make[i] = number;
            }

            // Make List cards
            boolean isV = false;
            int com = 0, type = 0, row = 0, col = 0;
            // Deals by position: card 0 to pile 0, cards 1-2 to pile 1, 3-5 to pile 2, and so on
            // up to 21-27 to pile 6, the last card of each pile face-up; col counts up and
            // restarts at 0 with each pile.
            for(int ii = 0; ii < countCard; ii++) {

                // Type
                com = make[ii];
                // Splits the 1 to 52 value into type and rank by repeatedly taking 13 off.
                // Example: 40 becomes 27, 14, then 1, so type 3, rank 1.
                type = 0;
                while(com > (countType + 1)) {
                    type++;
                    com -= (countType + 1);
                }
                // Col
                col++;
                // Row
                if(ii == 0) {
                    row = 0;
                    col = 0;
                    isV = true;
                }
                if(ii == 1) {
                    row = 1;
                    col = 0;
                    isV = false;
                }
                if(ii == 2) {
                    isV = true;
                }
                if(ii == 3) {
                    row = 2;
                    col = 0;
                    isV = false;
                }
                if(ii == 5) {
                    isV = true;
                }
                if(ii == 6) {
                    row = 3;
                    col = 0;
                    isV = false;
                }
                if(ii == 9) {
                    isV = true;
                }
                if(ii == 10) {
                    row = 4;
                    col = 0;
                    isV = false;
                }
                if(ii == 14) {
                    isV = true;
                }
                if(ii == 15) {
                    row = 5;
                    col = 0;
                    isV = false;
                }
                if(ii == 20) {
                    isV = true;
                }
                if(ii == 21) {
                    row = 6;
                    col = 0;
                    isV = false;
                }
                if(ii == 27) {
                    isV = true;
                }
                if(ii == 28) {
                    // Cards 28 to 51 fill draw-row slots 0 to 23; slots 0 to 5 start face-up, the
                    // rest face-down from card 34 on.
                    row = 11;
                    col = 0;
                    isV = true;
                }
                if(ii == 34) {
                    isV = false;
                }

                card[row][col].value(type, com, isV);
            }
        } catch(Exception e) {
            Global.addError("App003", e);
        }

        // Set again after the try so a failed deal still leaves the board marked for layout and
        // drawing.
        isViewAbider = true;
        isReloadRect = true;
        Global.isAutoDraw = true;
        Global.timePlay = 0;

        handPlaySolitaire();

        // Routed to the override below, which keeps ads hidden in solitaire.
        setViewAdmob(true);
    }

    /**
     * Marks the board for repaint and asks the game manager for a frame; used by the animation
     * threads.
     */
    private void drawAndChangeSolitaire() {
        isChangeCard = true;
        Global.mag.draw();
    }
    /**
     * Runs the deal animation on its own thread: layout first, then the pile cards depth by depth,
     * then the face-up draw-row cards, then a 3-2-1 countdown.
     */
    private void handPlaySolitaire() {
        Thread thread = new Thread() {
            public void run() {
                try {
                    setRectDrawSolitaire();
                    startThread();
                    isAnimation = true;
                    drawAndChangeSolitaire();

                    // animation
                    Rect[] rs;
                    boolean isAutoMoveC = false;
                    // Depth i covers the deepest pile size (7), with spare rounds that find
                    // nothing. Each round flies the back bitmap from the stack to every pile that
                    // has a card at that depth; rs keeps null for the others.
                    for(int i = 0; i < 13; i++) {

                        rs = new Rect[7];

                        // table
                        isAutoMoveC = false;
                        for(int j = playCard1; j <= playCard7; j++) {
                            if(card[j][i].num != -1) {
                                rs[j] = card[j][i].rect;
                                isAutoMoveC = true;
                            }
                        }
                        if(isAutoMoveC) {
                            moveAnimationCard(rectAbiderS, rs, bmpBackHold);

                            drawAndChangeSolitaire();
                            sleep(50);

                            // Clearing isAnim after the flight lets drawAllCardSolitaire paint the
                            // real card where the flying one landed, then the overlay is wiped.
                            for(int j = playCard1; j <= playCard7; j++) {
                                card[j][i].isAnim = false;
                            }

                            bmpAnimation.eraseColor(Color.TRANSPARENT);

                            drawAndChangeSolitaire();
                            sleep(50);
                        }
                    }
                    // Face-up draw-row cards fly one at a time, each revealed when it lands.
                    for(int i = 0; i < countCard; i++) {
                        if(card[cardAbider][i].isView) {
                            rs = new Rect[1];
                            rs[0] = card[cardAbider][i].rect;

                            moveAnimationCard(rectAbiderS, rs, bmpBackHold);
                            card[cardAbider][i].isAnim = false;

                            drawAndChangeSolitaire();
                            bmpAnimation.eraseColor(Color.TRANSPARENT);
                            drawAndChangeSolitaire();
                        }
                    }
                    // Clears isAnim on every dealt slot, including face-down draw-row cards that
                    // had no flight.
                    for(int j = 0; j < countType; j++) {
                        for(int i = 0; i < countAbider; i++) {
                            card[j][i].isAnim = false;
                        }
                    }
                    // Shows 3, 2, 1 at 200 ms each; 0 is skipped and the last pass sets -1, which
                    // hides the digit.
                    for(int j = 3; j >= -1; j--) {
                        if(j != 0) {
                            numAnimation = j;
                            drawAndChangeSolitaire();

                            sleep(200);
                        }
                    }

                    drawAndChangeSolitaire();
                    sleep(200);

                    isAnimation = false;
                    isChangeCard = true;
                    Global.mag.drawGame();

                    // endThread reports whether the worker may restore the view; it runs again
                    // after the try so it also happens when the animation throws.
                    if(endThread()) {
                        setViewAdmob(true);
                    }

                } catch (Exception e) {
                    Global.addError("App201", e);
                }
                endThread();

            }
        };
        thread.start();
    }
    /**
     * Draws any bitmap scaled into rect; used for backs, placeholders and buttons.
     */
    private void drawCardSolitaire(Canvas canvas, Bitmap bmpDraw, Rect rect) {
        try {
            canvas.drawBitmap(bmpDraw, null, rect, null);
        } catch(Exception ex) {
            Global.addError("App006", ex);
        }
    }
    /**
     * Paints only cards that belong to the dragged run; the board painter below skips them, so no
     * card is drawn twice.
     */
    private boolean drawCardSolitaireMove(Canvas canvas, Card cd, Rect rect) {
        try {
            if(!cd.isMove) {
                return false;
            }
            if(!cd.check()) {
                return false;
            }
            // convertNumber picks the bitmap column from the zero-based rank; a missing bitmap
            // skips the card.
            if(bmpCard[cd.type][convertNumber(cd.num - 1)] == null) {
                return false;
            }
            if(rect == null) {
                return false;
            }

            canvas.drawBitmap(bmpCard[cd.type][convertNumber(cd.num - 1)], null, rect, null);
            return true;
        } catch(Exception ex) {
            Global.addError("App202", ex);
        }

        return false;
    }
    /**
     * Board counterpart of the drag painter: the same checks, but only for cards not being
     * dragged.
     */
    private boolean drawCardSolitaire(Canvas canvas, Card cd, Rect rect) {
        try {
            if(cd.isMove) {
                return false;
            }
            if(!cd.check()) {
                return false;
            }
            if(bmpCard[cd.type][convertNumber(cd.num - 1)] == null) {
                return false;
            }
            if(rect == null) {
                return false;
            }

            canvas.drawBitmap(bmpCard[cd.type][convertNumber(cd.num - 1)], null, rect, null);
            return true;
        } catch(Exception ex) {
            Global.addError("App203", ex);
        }
        return false;
    }
    /**
     * Paints a face-up card at its own rect with an optional highlight and shake offset; s
     * collects progress markers that go into the error log if drawing throws.
     */
    private boolean drawCardSolitaire(Canvas canvas, Card cd, boolean isSelect, int f) {

        String s = "";
        try {
            if(cd.isMove) {
                return false;
            }
            if(!cd.check()) {
                return false;
            }

            s = "\n00";
            s += "\nnum" + Integer.toString(cd.num);
            s += "\ntype" + Integer.toString(cd.type);

            if(bmpCard[cd.type][convertNumber(cd.num - 1)] == null) {
                return false;
            }
            if(cd.rect == null) {
                return false;
            }

            s += "\n01";

            if(isSelect) {
                // The highlight is bmpLight enlarged on every side by the card size divided by
                // spaceRandom, drawn behind the card.
                Rect rt = new Rect(cd.rect);

                rt.left -= cd.rect.width() / spaceRandom;
                rt.right += cd.rect.width() / spaceRandom;
                rt.top -= cd.rect.height() / spaceRandom;
                rt.bottom += cd.rect.height() / spaceRandom;

                canvas.drawBitmap(bmpLight, null, rt, null);
            }
            s += "\n02";

            // f of 1 shifts the card left, 2 down and 3 up, each by size / spaceRandom; f of 0 or
            // -1 draws it in place.
            if(f > 0) {
                s += "\n03";

                Rect rt = new Rect(cd.rect);
                if(f == 0) {
                    rt.left += cd.rect.width() / spaceRandom;
                    rt.right += cd.rect.width() / spaceRandom;
                } else if(f == 1) {
                    rt.left -= cd.rect.width() / spaceRandom;
                    rt.right -= cd.rect.width() / spaceRandom;
                } else if(f == 2) {
                    rt.top += cd.rect.height() / spaceRandom;
                    rt.bottom += cd.rect.height() / spaceRandom;
                } else if(f == 3) {
                    rt.top -= cd.rect.height() / spaceRandom;
                    rt.bottom -= cd.rect.height() / spaceRandom;
                }

                canvas.drawBitmap(bmpCard[cd.type][convertNumber(cd.num - 1)], null, rt, null);

                // The gray overlay dims selected cards on top of the card image.
                if(isSelect) {
                    canvas.drawBitmap(bmpBackGray, null, rt, null);
                }
            } else {
                s += "\n04";

                int ii = convertNumber(cd.num - 1);
                s += "\nii:" + Integer.toString(ii);

                canvas.drawBitmap(bmpCard[cd.type][ii], null, cd.rect, null);

                s += "\n05";

                if(isSelect) {
                    canvas.drawBitmap(bmpBackGray, null, cd.rect, null);
                }
            }

            s += "\n06";

            return true;
        } catch(Exception ex) {
            Global.addError("App229", ex, s);
        }

        return false;
    }

    // Event
    private void setRectDrawSolitaire() {
        try {
            // Row
            int y, x;
            // Lays out every rect from card size and rectMain: foundations in a left column, then
            // the seven piles, then the draw-row column with the stack button at its bottom.
            float posX = widthCard / 3;
            float posY = rectMain.top + distanceHeightS;

            // Top
            for(int t = typeCard1; t <= typeCard4; t++) {
                // Foundations stack downward, each distanceHeightS / 2 below the previous card.
                x = (int) posX;
                y = (int) posY;
                card[t][0].rect = new Rect(x, y, x + widthCard, y + heightCard);

                posY += distanceHeightS / 2 + heightCard;

                // All 13 slots of a foundation share the slot-0 Rect object, so painting them in
                // order leaves the highest rank on top.
                for(int i = 1; i < 13; i++) {
                    card[t][i].rect = card[t][0].rect;
                }
            }

            // Fills the space below the last foundation to the bottom of the board, shrunk by a
            // sixth of its width and height on each side through inflateRect.
            rectTime = new Rect(card[countType - 2][0].rect);
            rectTime.top = rectTime.bottom;
            rectTime.bottom = rectMain.bottom;
            inflateRect(rectTime, rectTime.width() / 6 * -1, rectTime.height() / 6 * -1);

            // Table
            posX += widthCard;
            // Piles start a third of a card after the foundation column.
            posX += widthCard / 3;
            posY = rectMain.top + (distanceHeightS / 2);
            for(int j = playCard1; j <= playCard7; j++) {
                posY = rectMain.top + (distanceHeightS / 2);
                // Only filled slots get a rect; empty ones keep their old one. Each card sits half
                // a unit below the previous one, plus a whole unit after a face-up card: with a
                // 20-pixel unit, face-down cards step 10 and face-up cards 30.
                for(int i = 0; i < countAbider; i++) {
                    if(card[j][i].num != -1) {
                        posY += distanceHeightS / 2;
                        x = (int) posX;
                        y = (int) posY;

                        card[j][i].rect = new Rect(x, y, x + widthCard, y + heightCard);
                        if(card[j][i].isView) {
                            posY += distanceHeightS / 2 * 2;
                        }
                    }
                }
                posX += distanceWidthS;
                posX += widthCard;
            }

            // Abiders
            posX += widthCard / 3;
            posY = rectMain.top + (distanceHeightS / 2);
            // Face-up draw-row cards stack two and a half units apart in the column after the
            // piles.
            for(int i = 0; i < countAbider; i++) {
                if(card[cardAbider][i].isView) {
                    x = (int) posX;
                    y = (int) posY;
                    card[cardAbider][i].rect = new Rect(x, y, x + widthCard, y + heightCard);
                    posY += distanceHeightS / 2 * 5;
                }
            }
            // Abider Stack
            y = (int) (rectMain.top + (rectMain.height() - (heightCard + distanceHeightS)));
            // Stack button: bottom of that column, one unit above the bottom of the board.
            rectAbiderS = new Rect((int) posX, y, (int) (posX + widthCard), y + heightCard);

            // Centered on the board and half a card below the stack top.
            x = (int) ((rectMain.width() / 2) - widthCard * 1.5);
            y = rectAbiderS.top + (heightCard / 2);
            rectAutoCompleteS = new Rect(x, y, x + widthCard * 3, y + (heightCard / 2));

            // Made fresh each layout, so a press before the first layout finds it null.
            rectExit = new Rect();
            rectExit.left = rectMain.left;
            rectExit.top = rectMain.top;
            rectExit.right = rectExit.left + widthCard / 3;
            rectExit.bottom = rectExit.top + widthCard / 3;

            isReloadRect = false;
            isChangeCard = true;

        } catch (Exception e) {
            Global.addError("App205", e);
        }
    }
    /**
     * True once the pointer is at least spaceDown pixels from the press point on either axis. The
     * eight tests cover every sign combination of offsets below spaceDown: with spaceDown 5 and a
     * press at (100,100), (104,97) stays a tap and (105,100) starts a drag.
     */
    private boolean checkCardDownMoveSolitaire(int x, int y) {
        int i;
        int x2 = (int) downX, y2 = (int) downY;
        if((x2 == x) && (y2 == y)) {
            return false;
        }

        for(i = 0; i < spaceDown; i++) {
            for(int j = 0; j < spaceDown; j++) {
                if((x2 == x + i) && (y2 == y)) {
                    return false;
                } else if((x2 == x + i) && (y2 == y + j)) {
                    return false;
                } else if((x2 == x - i) && (y2 == y)) {
                    return false;
                } else if((x2 == x - i) && (y2 == y - j)) {
                    return false;
                } else if((x2 == x) && (y2 == y + j)) {
                    return false;
                } else if((x2 == x - i) && (y2 == y + j)) {
                    return false;
                } else if((x2 == x) && (y2 == y - j)) {
                    return false;
                } else if((x2 == x + i) && (y2 == y - j)) {
                    return false;
                }
            }
        }

        return true;
    }
    /**
     * Paints the dragged run at the pointer; returns at once unless a drag is running.
     */
    private void drawMoveCardSolitaire(Canvas canvas) {

        if((moveType == -1) || (moveIndex == -1) || (moveX == -1) || (moveY == -1)) {
            return;
        }

        try {
            Rect rt;
            Card cd;
            float posY = moveY - heightCard / 2;
            // The first card sits a little below the pointer's center; adding dia before and dia *
            // 2 after each card gives the same 1.5-unit step as face-up pile cards.
            float dia = distanceHeightS / 2, posX = moveX - widthCard / 2;
            for(int j = moveIndex; j < countCard; j++) {
                if(moveType == -1) {
                    continue;
                }
                if(j == -1) {
                    continue;
                }
                cd = card[moveType][j];
                // Only flagged, face-up cards are painted, so a run stops where
                // checkMoveCardSolitaire stopped flagging.
                if(cd.isMove && cd.check() && cd.isView) {

                    posY += dia;
                    rt = new Rect((int) posX, (int) posY, (int) posX + widthCard, (int) posY + heightCard);
                    drawCardSolitaireMove(canvas, cd, rt);

                    posY += dia * 2;
                }
            }
        } catch (Exception ex) {
            Global.addError("App218", ex);
        }
    }
    /**
     * Repaints the whole board into bmpBack: background, foundations, piles, draw row, buttons and
     * the exit icon.
     */
    private void drawAllCardSolitaire() {

        Canvas canvas = new Canvas(bmpBack);

        try {
            boolean isSelect = false;
            int type = -1;

            canvas.drawBitmap(Global.mag.bmpBackground, null, rectMain, null);

            // Draw Top
            for(int j = typeCard1; j <= typeCard4; j++) {
                // Every filled foundation slot is drawn at the shared slot-0 rect, so the last one
                // painted, the highest rank, shows; an empty foundation shows bmpNull.
                for(int i = 0; i < 13; i++) {
                    if(card[j][i].isAnim) {
                        continue;
                    }
                    if(card[j][i].check()) {
                        drawCardSolitaire(canvas, card[j][i], card[j][0].rect);
                    } else if(i == 0) {
                        drawCardSolitaire(canvas, bmpNull, card[j][i].rect);
                    }
                }
            }

            // Draw table; selection and error state carry over to the cards below in the same column
            for(int j = playCard1; j <= playCard7; j++) {
                // Selection and shake reset per pile; once set they stay on for every later
                // face-up card of that pile, so a held run is highlighted and shakes together.
                isSelect = false;
                type = -1;
                for(int i = 0; i < countAbider; i++) {
                    if(card[j][i].isAnim) {
                        continue;
                    }
                    if(card[j][i].num == -1) {
                        continue;
                    }
                    if(card[j][i].isView) {
                        if((rowSelectS == j) && (colSelectS == i)) {
                            isSelect = true;
                        }
                        if(card[j][i].error != -1) {
                            type = card[j][i].error;
                        }
                        drawCardSolitaire(canvas, card[j][i], isSelect, type);
                    } else {
                        drawCardSolitaire(canvas, bmpBackHold, card[j][i].rect);
                    }
                }
            }

            // Draw abiders
            for(int i = 0; i < countCard; i++) {
                // Each draw-row card has its own selection and shake state; nothing carries to the
                // next card.
                if(!card[cardAbider][i].isView) {
                    continue;
                }
                if(card[cardAbider][i].isAnim) {
                    continue;
                }
                isSelect = false;
                if((rowSelectS == cardAbider) && (colSelectS == i)) {
                    isSelect = true;
                }
                type = -1;
                if(card[cardAbider][i].error != -1) {
                    type = card[cardAbider][i].error;
                }
                drawCardSolitaire(canvas, card[cardAbider][i], isSelect, type);
            }

            // The stack button shows while turning can still reveal more cards.
            if(isViewAbider) {
                drawCardSolitaire(canvas, bmpBackHold, rectAbiderS);
            }
            if(isAutoComplete) {
                drawCardSolitaire(canvas, bmpAutoComplete, rectAutoCompleteS);
            }

            canvas.drawBitmap(getOptionExitBitmap(), null, rectExit, null);

            // Cleared only after a full paint, so a throw leaves the board marked for another try.
            isChangeCard = false;
        } catch (Exception e) {
            Global.addError("App207", e);
        }
    }
    /**
     * Back layer: relayout when flagged, repaint bmpBack when flagged, then the inherited
     * background and level drawing.
     */
    public void drawLevelBackSolitaire() {
        try {
            if(isReloadRect) {
                setRectDrawSolitaire();
            }

            if(isChangeCard) {
                drawAllCardSolitaire();
            }
            drawBackground();

            drawLevel();
        } catch (Exception ex) {
            Global.addError("App208", ex);
        }
    }

    /**
     * Front layer for animations: the countdown digit in a box two cards wide and high at the
     * middle, then the fly-in overlay.
     */
    private void drawAnimationSolitaire(Canvas canvas) {
        if(numAnimation != -1) {
            int x = rectMain.width() / 2 - widthCard;
            int y = rectMain.height() / 2 - heightCard;
            drawText(canvas, new Rect(x, y, x + widthCard * 2, y + heightCard * 2), Integer.toString(numAnimation), 1);
        }
        if(isAnimation) {
            canvas.drawBitmap(bmpAnimation, null, rectMain, null);
        }
    }

    /**
     * Front layer each frame: the dragged run first, then animation overlays above it.
     */
    public void drawLevelSolitaire(Canvas canvas) {
        try {
            drawMoveCardSolitaire(canvas);

            drawAnimationSolitaire(canvas);

        } catch(Exception ex) {
            Global.addError("App209", ex);
        }
    }

    // Functions
    private void clickCardAbiderSolitaire() {
        // Auto-draw is off while visibility changes and back on at the end, so no frame shows a
        // half-turned row.
        Global.isAutoDraw = false;

        // Update View
        int num = 0;
        int end = 0, last = 0;
        // num counts the cards, end is the last face-up slot and last the last face-down slot.
        for(int i = 0; i < countCard; i++) {
            if(card[cardAbider][i].check()) {
                num++;
                if(card[cardAbider][i].isView) {
                    end = i;
                } else {
                    last = i;
                }
            }
        }

        // With more than 7 cards the next window of up to 6 is shown. Example: 24 cards with slots
        // 0-5 face-up give end 5, last 23 and first 6; 23 - 6 is at least 6, so last becomes 11
        // and slots 6 to 11 show.
        if(num > 7) {
            for(int i = 0; i < countCard; i++) {
                if(card[cardAbider][i].check()) {
                    card[cardAbider][i].isView = false;
                }
            }
            int first = end + 1;
            if((last >= first) && (first > 0)) {
                if(last - first >= showAbider) {
                    last = end + showAbider;
                }
                for(int i = first; i <= last; i++) {
                    if(card[cardAbider][i].check()) {
                        card[cardAbider][i].isView = true;
                    }
                }
            } else {
                // When no hidden card follows the window the row wraps: gaps left by played cards
                // are closed and slots 0 to 5 show again.
                orderAbiderSolitaire();
                for(int i = 0; i <= showAbider - 1; i++) {
                    if(card[cardAbider][i].check()) {
                        card[cardAbider][i].isView = true;
                    }
                }
            }
            isViewAbider = true;
        } else {
            // With 7 or fewer cards every card shows and the stack button hides, so turning stops.
            for(int i = 0; i < countCard; i++) {
                if(card[cardAbider][i].check()) {
                    card[cardAbider][i].isView = true;
                }
            }
            isViewAbider = false;
        }

        isChangeCard = true;
        isReloadRect = true;
        Global.isAutoDraw = true;

    }
    // Check
    private boolean checkRectSolitaire(Card cd, float x, float y) {
        // Strict inside test, true only for a filled slot with a rect; a point on the edge misses.
        if(!cd.check() || (cd.rect == null) || ! (cd.rect.left < x) || ! (cd.rect.right > x) ||
                ! (cd.rect.top < y) || ! (cd.rect.bottom > y)) {
            return false;
        }
        return true;
    }
    /**
     * Same test on the rect alone, so an empty slot can still be found as a drop target.
     */
    private boolean checkRectSolitaireHide(Card cd, float x, float y) {
        if(cd.rect == null) {
            return false;
        } else if(!(cd.rect.left < x) || !(cd.rect.right > x) ||
                !(cd.rect.top < y) || !(cd.rect.bottom > y)) {
            return false;
        }
        return true;
    }

    /**
     * Tap move to a type row. num 1 takes the first empty row. A higher num n needs a card of the
     * same type at slot n-2 and goes into slot n-1; for example, num 5 needs a match at slot 3 and
     * lands in slot 4. Only a top card may move: any abider card, a card in the row's last slot,
     * or a card followed by an empty slot.
     */
    private boolean moveCardListSolitaire(int ii, int posC) {
        Card cd1 = card[ii][posC]; // get card list

        // Just To add one cards
        if(cd1.num == 1) {
            // Rank 1 takes slot 0 of the first foundation that is still empty.
            for(int j = typeCard1; j <= typeCard4; j++) {
                // check insert
                if(!card[j][0].check()) {

                    // moveCard
                    card[j][0].num = cd1.num;
                    card[j][0].type = cd1.type;
                    card[j][0].isView = true;

                    card[ii][posC].clear();

                    // Is Move
                    return true;
                }
            }
        } else {
            // other cards
            int num = cd1.num - 2;
            // Foundation slot k holds rank k + 1, so slot num holds the rank just below the moving
            // card and nIns is where it lands.
            int nIns = num + 1;

            for(int j = typeCard1; j <= typeCard4; j++) {

                if(card[j][num].check() && (card[j][num].type == cd1.type)) {

                    boolean isCheckC = false;
                    // The card must be on top: draw-row cards always are, and a pile card only
                    // when the slot above it is empty.
                    if((ii == cardAbider) || (posC == countCard - 1) || (!card[ii][posC + 1].check())) {
                        isCheckC = true;
                    }
                    if(!isCheckC) {
                        continue;
                    }

                    if(!card[j][nIns].check()) {

                        // moveCard
                        card[j][nIns].num = cd1.num;
                        card[j][nIns].type = cd1.type;
                        card[j][nIns].isView = true;

                        card[ii][posC].clear();

                        // Is Move
                        return true;
                    }
                }
            }
        }

        return false;
    }
    /**
     * Drop onto one chosen foundation; the same rank and top-card rules as moveCardListSolitaire,
     * without searching the other foundations.
     */
    private boolean moveCardListTouchSolitaire(int ii, int posC, int positionE, int index) {

        String s = null;

        try {
            s = "00_01";
            Card cd1 = card[ii][posC]; // get card list

            if(cd1.num == 1) {
                // Just To add one cards
                s = "00_01_02";
                if(!card[positionE][0].check()) {

                    // moveCard
                    s = "00_01_02_03";

                    card[positionE][0].num = cd1.num;
                    card[positionE][0].type = cd1.type;
                    card[positionE][0].isView = true;

                    card[ii][posC].clear();

                    return true;
                }
            } else {
                s = "00_01_04";

                // other cards
                int num = cd1.num - 2;
                int nIns = num + 1;

                // Stops ranks below 1 from reaching the lookup, such as an empty slot's -1, which
                // would give slot -3.
                if(nIns <= 0) {
                    return false;
                }

                // The lower rank of the same type must already sit in the foundation; the top-card
                // rule follows.
                if(card[positionE][num].check() && (card[positionE][num].type == cd1.type)) {

                    s = "00_01_04_05";

                    boolean isCheckC = false;
                    if((ii == cardAbider) || (posC == countCard - 1) || (!card[ii][posC + 1].check())) {
                        isCheckC = true;
                    }

                    if(isCheckC) {
                        s += "_06";
                        // moveCard
                        card[positionE][nIns].num = cd1.num;
                        card[positionE][nIns].type = cd1.type;
                        card[positionE][nIns].isView = true;

                        card[ii][posC].clear();

                        return true;
                    }

                }
            }
        } catch(Exception e) {
            Global.addMes(s);
            Global.addError("App200", e);
        }

        return false;
    }
    /**
     * Destination first (row ii, slot posC), source second. A draw-row source moves its one card;
     * a pile source moves every filled face-up card from ipC2 upward into consecutive slots from
     * posC, clearing each source slot.
     */
    private void moveCardSolitaire(int ii, int posC, int ii2, int ipC2) {
        if(ii2 == cardAbider) {
            card[ii][posC].num = card[ii2][ipC2].num;
            card[ii][posC].type = card[ii2][ipC2].type;
            card[ii][posC].isView = card[ii2][ipC2].isView;
            card[ii2][ipC2].clear();
        } else {
            for(int i = ipC2; i < countAbider; i++) {
                if(card[ii2][i].check() && card[ii2][i].isView) {
                    card[ii][posC].num = card[ii2][i].num;
                    card[ii][posC].type = card[ii2][i].type;
                    card[ii][posC].isView = card[ii2][i].isView;

                    card[ii2][i].clear();

                    posC++;
                }
            }
        }
    }

    /**
     * Flags the card or run being dragged. All flags are cleared first, so only one run is ever
     * flagged; passing false just clears them.
     */
    private void checkMoveCardSolitaire(int ii, int posC, boolean isMove) {
        for(int t = 0; t < countType; t++) {
            for(int i = 0; i < countCard; i++) { card[t][i].isMove = false; } }

        if(ii == cardAbider) {
            card[ii][posC].isMove = isMove;
        } else {
            // From the grabbed slot upward, every face-up card joins the run.
            for(int i = posC; i < countAbider; i++) {
                if(card[ii][i].check() && card[ii][i].isView) {
                    card[ii][i].isMove = isMove;
                }
            }
        }

        isChangeCard = true;
    }
    /**
     * Turns up the last card of any pile that has no face-up card left, such as after its top run
     * was moved away.
     */
    private void correctCardViewSolitaire() {
        boolean isView = false;
        int posC = 0;
        for(int i1 = playCard1; i1 <= playCard7; i1++) {
            isView = false;
            posC = 0;
            for(int i2 = 0; i2 < countAbider; i2++) {
                if(card[i1][i2].check()) {
                    if(card[i1][i2].isView) {
                        isView = true;
                    }
                    posC = i2;
                }
            }
            if(!isView) {
                card[i1][posC].isView = true;
            }
        }
    }

    /**
     * Tap move into the piles. A rank 13 goes to the first empty pile; any other card goes onto
     * the first pile whose top card is one rank higher and passes checkTypeSolitaire.
     */
    private boolean moveCardPlaySolitaire(int ii, int posC) {
        Card cd1 = card[ii][posC];
        boolean isView = true;

        // add in table
        if(cd1.num == 13) {
            // The king takes the face-up cards above it along, through moveCardSolitaire.
            int j = 0; for(j = playCard1; j <= playCard7; j++) {
                // Not Cards
                if(!card[j][0].check()) {
                    // Move Cards
                    moveCardSolitaire(j, 0, ii, posC);
                    return true;
                }
            }
        } else {
            int j = 0; for(j = playCard1; j <= playCard7; j++) {
                isView = true;
                // Scanning from the top slot down, the first filled face-up card is the pile's
                // top; the local isView then turns false so deeper cards are never compared.
                // Example: a top rank 8 of type 0 takes a rank 7 of type 1 into the slot above.
                for(int i1 = countAbider - 1; i1 >= 0; i1--) {
                    if(isView && card[j][i1].check() && card[j][i1].isView) {
                        if(card[j][i1].num - 1 == cd1.num) {
                            if(checkTypeSolitaire(card[j][i1].type, cd1.type)) {
                                moveCardSolitaire(j, i1 + 1, ii, posC);
                                return true;
                            }
                        }
                        isView = false;
                    }
                }
            }
        }

        return false;
    }
    /**
     * Drop onto (positionE, index). num 13 may only go to slot 0 of an empty pile. Any other card
     * may only go onto an uncovered card exactly one higher that passes checkTypeSolitaire.
     */
    private boolean moveCardPlaySolitaireTouch(int ii, int posC, int positionE, int index) {

        // s records progress markers written to the log when the move throws.
        String s = null;

        try {
            s = "00_01";

            Card cd1 = card[ii][posC];

            // add in table
            if(cd1.num == 13) {
                s = "00_01_02";
                // index 0 only comes from the empty-slot hit test, so a king must be dropped on an
                // empty pile's kept rect.
                if((index == 0) && !card[positionE][0].check()) {
                    s = "00_01_02_03";
                    moveCardSolitaire(positionE, 0, ii, posC);
                    return true;
                }
            } else {
                // The slot above the target must be empty, so the target is the pile's top card.
                s = "00_01_04";

                // Change Type card

                if((card[positionE][index].num - 1 == cd1.num) && checkTypeSolitaire(card[positionE][index].type, cd1.type)
                        && !card[positionE][index + 1].check()) {

                    s = "00_01_04_05";

                    s += "_06";
                    moveCardSolitaire(positionE, index + 1, ii, posC);
                    return true;
                }
            }

        } catch(Exception e) {
            Global.addMes(s);
            Global.addError("App211", e);
        }

        return false;
    }

    /**
     * A tap tries the foundations first and the piles second, so a card that fits both goes up to
     * a foundation.
     */
    private boolean moveSmartCardSolitaire(int ii, int posC) {
        if(moveCardListSolitaire(ii, posC)) {
            return true;
        }
        if(moveCardPlaySolitaire(ii, posC)) {
            return true;
        }

        return false;
    }
    /**
     * Hit-tests a point: fills posType and posIndex with the card under it and posTypeView with an
     * empty slot 0 under it, optionally recording the selection. Returns true only when a card was
     * hit.
     */
    private boolean checkCardViewSolitaire(float x, float y, boolean viewSelect) {

        posType = -1; posIndex = -1;
        posTypeView = -1; posIndexView = -1;
        try {
            // Get Card In List
            for(int j = 0; j < countType; j++) {
                for(int i = 0; i < countCard; i++) {
                    // Each match overwrites the last, so within a row the highest matching slot
                    // wins: in a pile the card painted on top, in a foundation, whose slots share
                    // one rect, its top card.
                    if(card[j][i].check() && card[j][i].isView && checkRectSolitaire(card[j][i], x, y)) {
                        posType = j;
                        posIndex = i;

                        if(viewSelect) {
                            rowSelectS = j;
                            colSelectS = i;
                        }
                    }
                }
            }

            // Get view Card
            for(int j = 0; j < countType; j++) {
                // An empty slot 0 keeps its last rect, so an emptied pile can still be found under
                // the point.
                if(!card[j][0].check() && checkRectSolitaireHide(card[j][0], x, y)) {
                    posTypeView = j;
                    posIndexView = 0;
                }
            }

        } catch(Exception ex) {
            Global.addError("App212", ex);
            return false;
        }
        if(posType != -1) {
            return true;
        }
        return false;
    }
    /**
     * Saves the first 24 slots of every row into the next ring position; rank, type, face, drag
     * flag and rect coordinates are kept, shake and animation state are not.
     */
    private void addHeapedSolitaire() {
        try {
            indexHeaped++;
            // Advancing before writing keeps the index on the newest snapshot: from 9 it wraps to
            // 0, replacing the oldest of the 10.
            if((indexHeaped < 0) || (indexHeaped >= countHeaped)) {
                indexHeaped = 0;
            }
            for(int j = 0; j < countType; j++) {
                for(int i = 0; i < countAbider; i++) {
                    cardHeaped[j][i][indexHeaped].num = card[j][i].num;
                    cardHeaped[j][i][indexHeaped].type = card[j][i].type;
                    cardHeaped[j][i][indexHeaped].isView = card[j][i].isView;
                    cardHeaped[j][i][indexHeaped].isMove = card[j][i].isMove;

                    // The snapshot owns its Rect and only copies coordinates into it, so later
                    // layouts leave it unchanged; a card with no rect leaves the previous
                    // coordinates.
                    if(cardHeaped[j][i][indexHeaped].rect == null) {
                        cardHeaped[j][i][indexHeaped].rect = new Rect(); }

                    if(card[j][i].rect != null) {
                        cardHeaped[j][i][indexHeaped].rect.left = card[j][i].rect.left;
                        cardHeaped[j][i][indexHeaped].rect.top = card[j][i].rect.top;
                        cardHeaped[j][i][indexHeaped].rect.right = card[j][i].rect.right;
                        cardHeaped[j][i][indexHeaped].rect.bottom = card[j][i].rect.bottom;
                    }
                }
            }
        } catch(Exception ex) {
            Global.addError("App213", ex);
        }
    }
    /**
     * Integrity check: true only when exactly 52 slots among the first 24 of every row hold both a
     * rank and a type. A lost or duplicated card makes it false.
     */
    private boolean isCorrectCardSolitaire() {
        int num = 0;
        for(int j = 0; j < countType; j++) {
            for(int i = 0; i < countAbider; i++) {
                if(card[j][i].num != -1 && card[j][i].type != -1) {
                    num++;
                }
            }
        }
        if(num == countCard) {
            return true;
        }
        return false;
    }
    /**
     * Restores num, type, face, drag flag and a copy of the rect from the latest snapshot. Then
     * steps the ring index back one, wrapping to the last slot.
     */
    private void loadHeapedSolitaire() {
        // Logs the restore and shows a short message when done.
        Global.addMes("***********loadHeapedSolitaire");

        for(int j = 0; j < countType; j++) {
            for(int i = 0; i < countAbider; i++) {
                card[j][i].num = cardHeaped[j][i][indexHeaped].num;
                card[j][i].type = cardHeaped[j][i][indexHeaped].type;
                card[j][i].isView = cardHeaped[j][i][indexHeaped].isView;
                card[j][i].isMove = cardHeaped[j][i][indexHeaped].isMove;
                // Each restored slot gets its own Rect copy, so foundation slots stop sharing one
                // rect until the next layout.
                card[j][i].rect = new Rect(cardHeaped[j][i][indexHeaped].rect);
            }
        }
        indexHeaped--;
        if(indexHeaped < 0) {
            indexHeaped = countHeaped - 1;
        }

        Global.showMes(Global.act, "Load.......");
    }

    /**
     * Shakes a card that cannot move: plays the error sound, gives it a random shake offset 0 to 3
     * for ten repaints, then puts it back in place.
     */
    private void errorSmartCardSolitaire(int ii, int posC) {
        soundErrorCardSolitaire();
        for(int i = 0; i < countErrro; i++) {
            // upCardViewSolitaire clears downX before calling here, so every pass sets a new
            // offset.
            if(downX == -1) {
                card[ii][posC].error = random.nextInt(4);
                isChangeCard = true;
                Global.mag.drawGame();
            }
        }
        card[ii][posC].error = -1;

        isChangeCard = true;
        Global.mag.drawGame();
    }
    /**
     * Handles a release that is neither a stack tap nor an auto-complete tap: a drop when a drag
     * is running, otherwise a tap on a card.
     */
    private void upCardViewSolitaire(float x, float y) {
        if(isUpCard) {
            return;
        }

        // Set for the whole call and cleared only at the very end, after the integrity check.
        isUpCard = true;
        String sMes = "00_01";
        try {
            boolean isMove = false, isTouchMove = false;
            // Check Move
            if(moveType != -1) {
                // Clearing the drag flags and coordinates stops the drag painter and hands the run
                // back to the board painter.
                checkMoveCardSolitaire(moveType, moveIndex, false);
            }
            moveX = -1;
            moveY = -1;
            downX = -1;
            downY = -1;
            sMes += "_02";

            // viewSelect is false so the press's selection stays for the highlight.
            isTouchMove = checkCardViewSolitaire(x, y, false);

            sMes += "_03";

            // A drag released on a different card or on empty space is a drop; released on the
            // card it started from, it falls through and counts as a tap. The updates below run
            // whether or not the drop moved anything.
            if((moveType != -1) && ((moveType != posType) || (moveIndex != posIndex))) {

                sMes += "_0A2" ;
                // No card under the point: an empty foundation or pile slot 0 can still take the
                // drop.
                if((posType == -1) && (posIndex == -1)) {

                    sMes += "_0A3" ;

                    if((posTypeView >= typeCard1) && (posTypeView <= typeCard4)) {
                        moveCardListTouchSolitaire(moveType, moveIndex, posTypeView, posIndexView);
                    } else if((posTypeView >= playCard1) && (posTypeView <= playCard7)) {
                        moveCardPlaySolitaireTouch(moveType, moveIndex, posTypeView, posIndexView);
                    }

                } else {
                    sMes += "_0B3" ;

                    if((posType >= typeCard1) && (posType <= typeCard4)) {
                        moveCardListTouchSolitaire(moveType, moveIndex, posType, posIndex);
                    } else if((posType >= playCard1) && (posType <= playCard7)) {
                        // Dropping onto another card of the same pile does nothing.
                        if(moveType != posType) {
                            moveCardPlaySolitaireTouch(moveType, moveIndex, posType, posIndex);
                        }
                    }

                }

                sMes += "_04" ;

                sMes += "_05" ;

                // Update
                if(cardAbider == moveType) { // Check Order Abider
                    // A card taken from the draw row leaves a gap, which is closed here.
                    orderAbiderSolitaire();
                }
                sMes += "_06" ;

                // Turns up any pile left without a face-up card by the drop.
                correctCardViewSolitaire();

                sMes += "_07" ;

                isReloadRect = true;
                Global.isAutoDraw = true;

                soundCardPlaceSolitaire();

                sMes += "_08" ;

                checkAutoCompleteSolitaire();
                checkWinnerSolitaire();

                sMes += "_09" ;

                // Keeps a completed drop from also being run as a tap.
                isTouchMove = false;
           }
            moveType = -1;
            moveIndex = -1;

            // A plain tap, or a drag dropped back on its own card, goes through
            // moveSmartCardSolitaire; a card with nowhere to go shakes.
            if(isTouchMove) {

                sMes += "_10" ;

                isMove = moveSmartCardSolitaire(posType, posIndex);

                sMes += "_11" ;

                if(isMove) {
                    sMes += "_12" ;

                    // Turns up the card the tapped card or run leaves uncovered in its pile.
                    if((posType >= playCard1) && (posType <= playCard7) && (posIndex > 0)) {
                        card[posType][posIndex - 1].isView = true;
                    }
                    if(cardAbider == posType) { // Check Order Abider
                        orderAbiderSolitaire();
                    }
                    sMes += "_13" ;

                    // Is Move
                    isReloadRect = true;
                    Global.isAutoDraw = true;
                    soundCardPlaceSolitaire();

                    sMes += "_14" ;
                    addMes("isEnableSmart: false");

                    sMes += "_15" ;
                    checkAutoCompleteSolitaire();
                    checkWinnerSolitaire();

                    sMes += "_16" ;
                    // A successful tap clears the selection; a failed one keeps it.
                    rowSelectS = -1;
                    colSelectS = -1;
                } else {
                    errorSmartCardSolitaire(posType, posIndex);
                }
            }
        } catch(Exception ex) {
            Global.addMes(sMes);
            Global.addError("App214", ex);
        }

        // A move that changed the card count rolls the whole grid back to the newest snapshot,
        // taken on the last press that found the board whole.
        if(!isCorrectCardSolitaire()) {
            loadHeapedSolitaire();
        }
        isUpCard = false;
    }

    /**
     * Closes gaps in the draw row. Scanning from the top down, each empty slot is removed by
     * shifting every later slot down one and clearing the last: A, empty, B, C becomes A, B, C,
     * empty. Rects are not moved.
     */
    private void orderAbiderSolitaire() {
        for(int i = countAbider - 1; i >= 0; i--) {
            if(!card[cardAbider][i].check()) {
                for(int j = i; j < (countAbider - 1); j++) {
                    card[cardAbider][j].isView = card[cardAbider][j + 1].isView;
                    card[cardAbider][j].num = card[cardAbider][j + 1].num;
                    card[cardAbider][j].type = card[cardAbider][j + 1].type;
                }
                card[cardAbider][countAbider - 1].clear();
            }
        }
    }
    /**
     * Counts filled slots in the 13 slots of each foundation; a full 52 means every card is home
     * and the win screen opens.
     */
    private void checkWinnerSolitaire() {
        int num = 0;
        for(int t = typeCard1; t <= typeCard4; t++) {
            for(int i = 0; i < countCard / 4; i++) {
                if(card[t][i].check()) {
                    num++;
                }
            }
        }
        if(num == countCard) {
            showWinLevel(false, true, "", Global.getString(arb.mhm.arbstandard.R.string.arb_winner));
        }
    }
    /**
     * Strict inside test on a bare rect, with no null check.
     */
    private boolean checkRectSolitaire(Rect rt, float x, float y) {
        if(!((rt.left < x) && (rt.right > x) && (rt.top < y) && (rt.bottom > y))) {
            return false;
        }
        return true;
    }

    /**
     * Animates one card from its slot (or from the stack when it has no rect) to the foundation's
     * shared rect, then writes it into slot index and clears the source.
     */
    private void moveAutoCardSolitaire2Solitaire(int ii, int posC, int positionE, int index) {
        Card cd = card[ii][posC];
        Bitmap bmp = bmpCard[cd.type][convertNumber(cd.num - 1)];
        card[ii][posC].isView = true;
        if(card[ii][posC].rect != null) {
            moveAnimationCard(card[ii][posC].rect, card[positionE][0].rect, bmp);
        } else {
            moveAnimationCard(rectAbiderS, card[positionE][0].rect, bmp);
        }
        card[positionE][index].num = cd.num;
        card[positionE][index].type = cd.type;
        card[positionE][index].isView = true;
        card[ii][posC].clear();
    }
    /**
     * Same rules as moveCardListSolitaire, but the move is animated; it runs on the auto-complete
     * thread.
     */
    private boolean moveAutoCardSolitaire(int ii, int posC) {
        Card cd1 = card[ii][posC]; // get card list

        // Just To add one cards
        if(cd1.num == 1) {
            for(int j = typeCard1; j <= typeCard4; j++) {
                // check insert
                if(!card[j][0].check()) {
                    moveAutoCardSolitaire2Solitaire(ii, posC, j, 0);
                    return true;
                }
            }
        } else {
            // other cards
            int num = cd1.num - 2;
            int nIns = num + 1;

            for(int j = typeCard1; j <= typeCard4; j++) {

                // Foundation slot num holds the rank just below; the card must also be on top of
                // its row.
                if(card[j][num].check() && (card[j][num].type == cd1.type)) {

                    boolean isCheckC = false;
                    if((ii == cardAbider) || (posC == countCard - 1) || (!card[ii][posC + 1].check())) {
                        isCheckC = true;
                    }
                    if(!isCheckC) {
                        continue;
                    }

                    if(!card[j][nIns].check()) {
                        moveAutoCardSolitaire2Solitaire(ii, posC, j, nIns);
                        return true;
                    }
                }
            }
        }

        return false;
    }
    /**
     * Turns the auto-complete button on once every card outside the draw row is face-up; draw-row
     * cards may still be hidden. The button is only turned off by clickAutoCompleteSolitaire.
     */
    private void checkAutoCompleteSolitaire() {

        boolean isV = true;
        for(int t = 0; t < countType; t++) {
            if(t == cardAbider) {
                continue;
            }
            for(int i = 0; i < countCard; i++) {
                if(card[t][i].check() && !card[t][i].isView) {
                    isV = false;
                }
            }
        }

        if(isV) {
            isAutoComplete = true;
        }
    }
    /**
     * Runs auto-complete on a worker thread, then clears the button and checks for a win.
     */
    private void clickAutoCompleteSolitaire() {
        Thread thread = new Thread() {
            public void run() {
                try {
                    Global.addMes("Start: AutoComplete");

                    startThread();

                    isAnimation = true;
                    boolean isL = true;
                    // Repeats passes over the piles and draw row until a pass moves nothing.
                    // Example: with a foundation topped by rank 2, a pile ending 4 then 3 of that
                    // type moves the 3 in one pass and the 4 in the next, because the 4 is checked
                    // first while still covered.
                    while(isL) {
                        isL = false;
                        for(int t = 0; t < countType; t++) {
                            if((t == typeCard1) || (t == typeCard2) || (t == typeCard3) || (t == typeCard4)) {
                                continue;
                            }
                            for(int i = 0; i < countCard; i++) {
                                if(card[t][i].check()) {
                                    if(moveAutoCardSolitaire(t, i)) {
                                        Global.addMes("t: " + Integer.toString(t) + "___i: " + Integer.toString(i));
                                        isL = true;
                                    }
                                }
                            }
                        }
                    }


                    sleep(200);
                    isAnimation = false;
                    isChangeCard = true;

                    isAnimation = false;

                    if(endThread()) {
                        setViewAdmob(true);
                    }

                    Global.addMes("End: AutoComplete");
                    isAutoComplete = false;

                    checkWinnerSolitaire();
                    Global.mag.drawGame();
                } catch (Exception e) {
                    Global.addError("App215", e);
                }
            }
        };
        thread.start();
    }
    /**
     * Ads stay hidden during solitaire whatever the caller passes, including newGameSolitaire's
     * true.
     */
    public void setViewAdmob(boolean isView) {
        if(Global.typePlay == TAcgTypePlay.tpSolitaire) {
            isView = false;
        }
        super.setViewAdmob(isView);
    }
    /**
     * Maps a zero-based rank to its bitmap column: 0 (rank 1) goes to 12 and any other n to n - 1,
     * so rank 2 uses column 0 and rank 13 column 11.
     */
    private int convertNumber(int number) {
        int num = number;
        if(num == 0) {
            num = 12;
        } else {
            num--;
        }

        return num;
    }
    /**
     * Sound played after each placed card and each turn of the draw row.
     */
    private void soundCardPlaceSolitaire() {
        Global.mag.playSound(R.raw.card_place);
    }
    public void soundWinnerSolitaire() {
        Global.mag.playSound(R.raw.winner);
    }
    private void soundErrorCardSolitaire() {
        Global.mag.playSound(R.raw.error_card);
    }

    /**
     * Starts a possible tap or drag: records the press point when it hits a face-up card and
     * checks the exit icon.
     */
    public void onDownEventSolitaire(float x, float y) {
        super.onDownEvent(x, y);

        try {
            // A press on the stack button is left to the release handler, which turns the draw
            // row.
            if(isViewAbider && checkRectSolitaire(rectAbiderS, x, y)) {
                return;
            }

            if(checkCardViewSolitaire(x, y, true)) {

                // Snapshots only when the board is whole, so every snapshot it writes holds all 52
                // cards.
                if(isCorrectCardSolitaire()) {
                    addHeapedSolitaire();
                }

                downX = x; downY = y;

                isChangeCard = true;
                Global.mag.drawGame();
            }
            // Check if Exit level
            if(checkRect(rectExit, x, y)) {
                pauseScoreLevel();
            }

        } catch(Exception ex) {
            Global.addError("App216", ex);
        }
    }
    /**
     * Turns a press into a drag once the pointer passes the threshold, then follows the pointer.
     */
    public void onMoveEventSolitaire(float x, float y) {
        super.onMoveEvent(x, y);

        String sMes = "00\n01";
        try {
            if((downX != -1) && (downY != -1)) {
                // moveX still -1 means no drag yet; the press must have hit a card for downX to be
                // set.
                if((moveX == -1) && (moveY == -1)) {
                    if(checkCardDownMoveSolitaire((int) x, (int) y)) {

                        sMes = "00\n01\n-----------------onDownEventSolitaire";
                        sMes += "\ndownX: " + Float.toString(downX);
                        sMes += "\ndownY: " + Float.toString(downY);

                        sMes += "\n-----------------onMoveEventSolitaire";
                        sMes += "\nmoveX: " + Float.toString(x);
                        sMes += "\nmoveY: " + Float.toString(y);

                        // The run first sits at the press point and takes the card found by the
                        // press's hit test as its origin.
                        moveX = downX;
                        moveY = downY;

                        moveType = posType;
                        moveIndex = posIndex;

                        checkMoveCardSolitaire(moveType, moveIndex, true);
                        sMes += "\n02";
                    }
                } else {
                    sMes += "\n03";

                    // Each later move only updates the point and asks for a frame; the board layer
                    // is not repainted.
                    moveX = x; moveY = y;

                    Global.mag.drawGame();
                }
            }
        } catch(Exception ex) {
            Global.addError("App228", ex, sMes);
        }
    }
    /**
     * Routes a release: stack tap, auto-complete tap, or the card release handler.
     */
    public void onUpEventSolitaire(float x, float y) {
        try {
            // The stack turns only on a plain tap; with a drag running moveX is set and the
            // release is treated as a drop.
            if(isViewAbider && checkRectSolitaire(rectAbiderS, x, y) && (moveX == -1) && (moveY == -1)) {
                clickCardAbiderSolitaire();
                soundCardPlaceSolitaire();
                return;
            }
            if(isAutoComplete && checkRectSolitaire(rectAutoCompleteS, x, y)) {
                clickAutoCompleteSolitaire();
            } else {
                upCardViewSolitaire(x, y);
            }
            Global.mag.drawGame();
        } catch(Exception e) {
            Global.addError("App143", e);
        }
    }
    /**
     * Same strict inside test, but a null rect gives false, which covers rectExit before the first
     * layout.
     */
    public boolean checkRect(Rect rt, float x, float y) {
        if(rt == null) {
            return false;
        }
        if(!((rt.left < x) && (rt.right > x) && (rt.top < y) && (rt.bottom > y))) {
            return false;
        }
        return true;
    }

    /**
     * Symmetric pile rule, checked case by case for types 0 to 3: a pair passes exactly when one
     * type is even and the other odd, so 1 on 0 or 3 on 2 passes, 2 on 0 or 3 on 1 fails. Any type
     * outside 0 to 3 fails.
     */
    private boolean checkTypeSolitaire(int newType, int oldType) {
        if(((newType == 1) || (newType == 2)) && (((newType - 1) == oldType) || ((newType + 1) == oldType))) {
            return true;
        } else if((newType == 0) && ((oldType == 1) || (oldType == 3))) {
            return true;
        } else if((newType == 3) && ((oldType == 0) || (oldType == 2))) {
            return true;
        }
        return false;
    }
}
