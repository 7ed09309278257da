package arb.mhm.arbgameengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import arb.mhm.arbstandard.ArbGlobal;

import java.util.Random;

/**
 * Drives the main menu, the part-selection page and menu clicks, drawing straight into the shared
 * surface bitmap (ArbGlobalGame.surface.bmpDraw).
 */
public class ArbManagerGame {
    private final int levelID;
    public Rect rectMain, rectLogoMenu, rectPlayMenu;
    public Rect rectPlay2Menu, rectOptionMenu, rectStoreMenu;
    public Rect rectShareMenu, rectExitMenu;
    public Rect[] rectLevel;
    public InfoLevel infoLevel[];
    public Bitmap bmpBackground;
    public Bitmap bmpSelectKey;
    public Bitmap bmpLogo;
    public Bitmap[] bmpButMenu;
    public Bitmap[] bmpShareMenu;

    private Rect rectParts[], rectPartsTitle[], rectPartsText[];
    private Bitmap bmpParts[], bmpBackPart;
    public ArbClassGame.TTextParts textParts[];
    private int indexButtonKey = -1;
    public Random random;

    private int indexJoystick;
    private int joystickLeft, joystickRight, joystickTop, joystickBottom;
    private int joystickA, joystickB, joystickBack;
    private boolean isDrawMenu;

    /**
     * Lays out the partRow by partCol tile grid and reveals the tiles on a worker thread. Touch
     * and auto-draw stay off until the thread ends.
     */
    public void showParts() {
        setTypePage(ArbGlobalGame.TypePage.Part);
        // The page type is set before this check, so it changes even when nothing can be drawn.
        if (ArbGlobalGame.surface.bmpDraw == null) return;
        destroyMenu();
        new Thread() {
            public void run() {
                try {
                    int col, row, part, x, y, h, w;
                    double ct, cl;
                    ArbGlobalGame.isStopTouch = true;
                    ArbGlobalGame.isAutoDraw = false;

                    bmpBackPart = ArbGlobalGame.animation.getFileBmp("back_part");
                    bmpParts = new Bitmap[ArbTypeGame.partRow * ArbTypeGame.partCol];
                    ArbGlobalGame.animation.getFileBitmap("parts", bmpParts, ArbTypeGame.partRow, ArbTypeGame.partCol);

                    rectParts = new Rect[ArbTypeGame.partRow * ArbTypeGame.partCol];
                    rectPartsTitle = new Rect[ArbTypeGame.partRow * ArbTypeGame.partCol];
                    rectPartsText = new Rect[ArbTypeGame.partRow * ArbTypeGame.partCol];

                    textParts = new ArbClassGame.TTextParts[ArbTypeGame.partRow * ArbTypeGame.partCol];

                    // Tiles are square, sized so that partRow tiles plus one tile of spacing fill
                    // the height. For example, height 800 with partRow 3 gives h = 200.
                    h = rectMain.height() / (ArbTypeGame.partRow + 1);
                    w = h;

                    // The gaps use integer division before being stored as doubles. For example,
                    // width 1280 with partCol 4 and w 200 gives cl = (1280 - 800) / 5 = 96.
                    cl = (rectMain.width() - ArbTypeGame.partCol * w) / (ArbTypeGame.partCol + 1);
                    ct = (rectMain.height() - ArbTypeGame.partRow * h) / (ArbTypeGame.partRow + 1);

                    y = rectMain.top;
                    part = 0;
                    for (row = 0; row < ArbTypeGame.partRow; row++) {
                        x = rectMain.left + (int) cl;
                        y = y + (int) ct;
                        for (col = 0; col < ArbTypeGame.partCol; col++) {
                            rectParts[part] = new Rect(x, y, x + h, y + w);

                            // The title strip sits under the tile and is a third of a vertical gap
                            // high.
                            rectPartsTitle[part] = new Rect(rectParts[part].left, rectParts[part].bottom,
                                    rectParts[part].right, (int) (rectParts[part].bottom + ct / 3));
                            // The text box has the same size as the title, is moved one title
                            // height lower, and is shrunk by a tenth of its width and an eleventh
                            // of its height.
                            rectPartsText[part] = new Rect(rectPartsTitle[part]);
                            rectPartsText[part].top += rectPartsTitle[part].height();
                            rectPartsText[part].bottom += rectPartsTitle[part].height();
                            ArbGlobalGame.animation.inflateRect(rectPartsText[part], rectPartsText[part].width() / -10, rectPartsText[part].height() / -11);

                            reloadTitleParts(part);
                            reloadTextParts(part);

                            x = x + (int) cl + w;
                            part++;
                        }
                        y = y + h;
                    }

                    Canvas cn = new Canvas(ArbGlobalGame.surface.bmpDraw);
                    drawBackground(cn, bmpBackground);
                    part = rectParts.length;
                    boolean[] isDraw = new boolean[part];
                    for (int i = 0; i < part; i++) isDraw[i] = false;
                    int index, no = 0;
                    boolean isOk = true;
                    // reveal the parts one by one in random order, giving up after 100 tries
                    while (isOk) {
                        isOk = false;
                        index = random.nextInt(part);
                        if (!isDraw[index]) {
                            drawParts(cn, bmpParts[index], rectParts[index], textParts[index], rectPartsTitle[index], rectPartsText[index]);
                            isDraw[index] = true;
                            draw();
                            ArbGlobal.sleepThread(50);
                        }
                        for (int i = 0; i < part; i++) if (!isDraw[i]) isOk = true;
                        no++;
                        // Ends the loop after 101 random picks even if some tiles are still
                        // undrawn.
                        if (no > 100) isOk = false;
                    }
                } catch (Exception e) {
                    ArbGlobalGame.addError("EngineGame101", e);
                } finally {
                    draw();
                    ArbGlobalGame.isAutoDraw = true;
                    ArbGlobalGame.isStopTouch = false;
                }
            }
        }.start();
    }

    /**
     * The title is always drawn; the text line is drawn only when it is not empty.
     */
    public void drawParts(Canvas cn, Bitmap bmp, Rect rect, ArbClassGame.TTextParts text, Rect rectTitle, Rect rectText) {
        try {
            cn.drawBitmap(bmpBackPart, null, rect, null);
            cn.drawBitmap(bmp, null, rect, null);
            ArbGlobalGame.animation.drawText(cn, rectTitle, text.Title, 1);
            if (!text.Text.equals(""))
                ArbGlobalGame.animation.drawText(cn, rectText, text.Text, 1);
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame307", e);
        }
    }

    /**
     * Creates the entry if needed and resets its title to empty. The text entry below is handled
     * the same way.
     */
    public void reloadTitleParts(int index) {
        if (textParts[index] == null) textParts[index] = new ArbClassGame.TTextParts();
        textParts[index].Title = "";
    }

    public void reloadTextParts(int index) {
        if (textParts[index] == null) textParts[index] = new ArbClassGame.TTextParts();
        textParts[index].Text = "";
    }

    /**
     * Draws the selection marker on a copy of r shrunk by a ninth, so the caller's rect is not
     * changed.
     */
    public void drawSelectKey(Canvas cn, Rect r) {
        Rect rn = new Rect(r);
        ArbGlobalGame.animation.inflateRect(rn, rn.width() / -9, rn.height() / -9);
        cn.drawBitmap(bmpSelectKey, null, rn, null);
    }

    /**
     * Draws the menu on a worker thread and, when index names a button, plays its press animation
     * and then runs its action. Index 0 is play, 1 is play2, 2 is options, 3 is store, 4 is exit
     * and 5 is share.
     */
    public void drawMenu(final int index) {
        // Only one menu draw runs at a time; the flag is cleared at the end of the thread.
        if (isDrawMenu) return;
        isDrawMenu = true;
        if (ArbGlobalGame.surface.bmpDraw == null) return;
        if (bmpLogo == null) return;
        new Thread() {
            public void run() {
                String s = null;
                try {
                    // Breadcrumb of the steps reached, written to the message log only when an
                    // exception is caught.
                    s = "00_0D";
                    ArbGlobalGame.isAutoDraw = false;
                    Canvas cn = new Canvas(ArbGlobalGame.surface.bmpDraw);
                    s += "_0E";
                    if (bmpLogo == null) s += "_***************";
                    if (rectLogoMenu == null) s += "_-----//////////";
                    cn.drawBitmap(bmpLogo, null, rectLogoMenu, null);
                    s += "_0F";
                    cn.drawBitmap(bmpButMenu[0], null, rectPlayMenu, null);
                    if (indexButtonKey == 0) drawSelectKey(cn, rectPlayMenu);
                    s += "_0G";
                    if (ArbTypeGame.isMenuPlay2) {
                        cn.drawBitmap(bmpButMenu[8], null, rectPlay2Menu, null);
                        if (indexButtonKey == 1) drawSelectKey(cn, rectPlay2Menu);
                    }
                    s += "_0H";
                    cn.drawBitmap(bmpButMenu[2], null, rectOptionMenu, null);
                    // With play2 shown, the keyboard selection indexes after play shift up by one.
                    if (!ArbTypeGame.isMenuPlay2 && indexButtonKey == 1 ||
                            ArbTypeGame.isMenuPlay2 && indexButtonKey == 2) drawSelectKey(cn, rectOptionMenu);
                    s += "_00";
                    cn.drawBitmap(bmpButMenu[4], null, rectStoreMenu, null);
                    if (!ArbTypeGame.isMenuPlay2 && indexButtonKey == 2
                            || (ArbTypeGame.isMenuPlay2 && indexButtonKey == 3))
                        drawSelectKey(cn, rectStoreMenu);
                    s += "_01";
                    // Exit is drawn only when it ends above the canvas bottom, so a short screen
                    // hides it.
                    if (rectExitMenu.bottom < cn.getHeight()) {
                        cn.drawBitmap(bmpButMenu[6], null, rectExitMenu, null);
                        if (!ArbTypeGame.isMenuPlay2 && indexButtonKey == 3
                                || (ArbTypeGame.isMenuPlay2 && indexButtonKey == 4))
                            drawSelectKey(cn, rectExitMenu);
                    }

                    s += "_01";
                    if (rectShareMenu != null)
                        cn.drawBitmap(bmpShareMenu[0], null, rectShareMenu, null);

                    s += "_02";
                    if (index == 0) {
                        if (ArbTypeGame.isAnimaButMenu) {
                            // Odd entries of bmpButMenu are the pressed images of the even entry
                            // before them, such as 1 for 0 and 9 for 8.
                            cn.drawBitmap(bmpButMenu[1], null, rectPlayMenu, null);
                            draw();
                            ArbGlobal.sleepThread(100);
                            cn.drawBitmap(bmpButMenu[0], null, rectPlayMenu, null);
                            draw();
                        }
                        ArbGlobal.sleepThread(10);
                        clickMenuPlay();
                        ratingGame();
                    }
                    s += "_03";
                    if (index == 1) {
                        if (ArbTypeGame.isAnimaButMenu) {
                            cn.drawBitmap(bmpButMenu[9], null, rectPlay2Menu, null);
                            draw();
                            ArbGlobal.sleepThread(100);
                            cn.drawBitmap(bmpButMenu[8], null, rectPlay2Menu, null);
                            draw();
                        }
                        ArbGlobal.sleepThread(10);
                        if (ArbTypeGame.isLevel2) showLevel(1);
                        else {
                            ArbGlobalGame.levelID = 1;
                            setStartLevel(1, true);
                        }
                        ratingGame();
                    }
                    s += "_04";
                    if (index == 2) {
                        if (ArbTypeGame.isAnimaButMenu) {
                            cn.drawBitmap(bmpButMenu[3], null, rectOptionMenu, null);
                            draw();
                            ArbGlobal.sleepThread(100);
                            cn.drawBitmap(bmpButMenu[2], null, rectOptionMenu, null);
                            draw();
                        }
                        ArbGlobal.sleepThread(10);
                        clickMenuOption();
                    }
                    s += "_05";
                    if (index == 3) {
                        if (ArbTypeGame.isAnimaButMenu) {
                            cn.drawBitmap(bmpButMenu[5], null, rectStoreMenu, null);
                            draw();
                            ArbGlobal.sleepThread(100);
                            cn.drawBitmap(bmpButMenu[4], null, rectStoreMenu, null);
                            draw();
                        }
                        ArbGlobal.sleepThread(10);
                        ArbGlobalGame.act.showStore();
                    }
                    if (index == 5) {
                        if (ArbTypeGame.isAnimaButMenu) {
                            cn.drawBitmap(bmpShareMenu[1], null, rectShareMenu, null);
                            draw();
                            ArbGlobal.sleepThread(100);
                            cn.drawBitmap(bmpShareMenu[0], null, rectShareMenu, null);
                            draw();
                        }
                        ArbGlobal.sleepThread(10);
                        ArbGlobalGame.act.shareApp();
                    }
                    s += "_06";
                    if (index == 4) {
                        if (ArbTypeGame.isAnimaButMenu) {
                            cn.drawBitmap(bmpButMenu[7], null, rectExitMenu, null);
                            draw();
                            ArbGlobal.sleepThread(100);
                            cn.drawBitmap(bmpButMenu[6], null, rectExitMenu, null);
                            draw();
                        }
                        ArbGlobal.sleepThread(10);
                        ArbGlobalGame.act.closeGames();
                        // Returns right after closing the game, so isAutoDraw and isDrawMenu keep
                        // their current values.
                        return;
                    }
                    s += "_07";
                    ArbGlobalGame.isAutoDraw = true;
                } catch (Exception e) {
                    ArbGlobalGame.addMes(s);
                    ArbGlobalGame.addError("EngineGame086", e);
                }
                isDrawMenu = false;
            }
        }.start();
    }

    /**
     * Copies the joystick settings into working fields before the options page opens. An
     * indexJoystick of -1 means no binding is selected yet.
     */
    public void clickMenuOption() {
        try {
            ArbGlobalGame.act.setViewAds(false);
            joystickLeft = ArbSettingGame.joystickLeft;
            joystickRight = ArbSettingGame.joystickRight;
            joystickTop = ArbSettingGame.joystickTop;
            joystickBottom = ArbSettingGame.joystickBottom;
            joystickA = ArbSettingGame.joystickA;
            joystickB = ArbSettingGame.joystickB;
            joystickBack = ArbSettingGame.joystickBack;
            indexJoystick = -1;
            ArbGlobalGame.typePage = ArbGlobalGame.TypePage.Option;
            drawOptions();
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame308", e);
        }
    }

    public void clickMenuPlay() {
        try {
            // The start banner flag is cleared before play begins, whichever path follows.
            ArbGlobalGame.isStartBannerAds = false;
            if (ArbTypeGame.isPartGames) showParts();
            else setLevel1();
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame309", e);
        }
    }

    /**
     * Starts the highest unlocked level. When isImageLevel is set, it starts the last level
     * without a check.
     */
    public void clickLastLevel() {
        int i;
        try {
            for (i = rectLevel.length - 1; i >= 0; i--) {
                // This assumes infoLevel is at least as long as rectLevel.
                if (!infoLevel[i].isLock || ArbTypeGame.isImageLevel) break;
            }
            // Every level is locked, so nothing happens.
            if (i < 0) return;
            soundClick();
            // Levels are numbered from 1, so array index i is level i + 1.
            setStartLevel(i + 1, true);
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame310", e);
        }
    }

}
