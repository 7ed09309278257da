package arb.mhm.arbgameengine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import arb.mhm.arbstandard.ArbDeveloper;
import arb.mhm.arbstandard.R;

 /**
  * Holds the tap rectangles that the draw methods fill for each page and that upClick tests. Each
  * page must be drawn before its taps are read.
  */
 public class ArbManagerGame {

    public Bitmap bmpBackground;
    public Bitmap[] bmpButton;
    public Rect rectExitMenu;
    public Rect[] rectLevel;
    public Rect[] rectLevelButton;
    public Rect rectLogoMenu;
    public Rect rectOptionMenu;
    public Rect[] rectOptions;
    public Rect rectPlay2Menu;
    public Rect rectPlayMenu;
    public Rect rectShareMenu;
    public Rect rectStoreMenu;

    public Rect[] rectTypeGames;
    private int joystickLeft;
    private int joystickRight;
    private int joystickTop;
    private int joystickBottom;
    private int joystickA;
    private int joystickB;
    private int joystickBack;
    /**
     * -1 means no joystick row is selected. 0 to 6 map to right, left, top, bottom, A, B and back,
     * matching the rectOptions indices 13, 12, 10, 11, 14, 15 and 16 in upClick.
     */
    private int indexJoystick;



    public void drawRadioButton(Canvas canvas, Rect rect, String text, boolean isCheck, boolean isEnable, boolean isDrawRadio) {
        try {
            Rect rectBack = new Rect(rect);
            // Trims a 25th of the height off each side. For example, a height of 100 gives a 4
            // pixel inset.
            ArbGlobalGame.animation.inflateRect(rectBack, rectBack.height() / -25);
            {
                drawColor(canvas, rectBack, 0xffbfbfbf);
            }
            Rect rectCheck = new Rect(rectBack);
            // The check box is a square as tall as the row, at its left end.
            rectCheck.right = rectCheck.left + rectCheck.height();
            if (isDrawRadio) {
                if (isCheck) {
                    canvas.drawBitmap(getCheck1MenuBmp(), null, rectCheck, null);
                } else {
                    canvas.drawBitmap(getCheck0MenuBmp(), null, rectCheck, null);
                }
            }
            Rect rectText = new Rect(rectBack);
            rectText.left = rectCheck.right;
            ArbGlobalGame.animation.inflateRect(rectText, rectText.height() / -10);
            ArbGlobalGame.animation.drawText(canvas, rectText, text, 1, ArbClassGame.TTextAlign.Left);
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame318", e);
        }
    }

    public void drawArrowButton(Canvas canvas, Rect rect, Bitmap bmpArrow, int number, boolean isCheck) {
        try {
            Rect rectBack = new Rect(rect);
            ArbGlobalGame.animation.inflateRect(rectBack, rectBack.height() / -25);
            {
                if (isCheck)
                    drawColor(canvas, rectBack, 0xffcfe09b);
                else
                    drawColor(canvas, rectBack, 0xffbfbfbf);
            }
            Rect rectCheck = new Rect(rectBack);
            rectCheck.right = rectCheck.left + rectCheck.height();
            canvas.drawBitmap(bmpArrow, null, rectCheck, null);
            Rect rectText = new Rect(rectBack);
            rectText.left = rectCheck.right;
            String numText = Integer.toString(number);
            // Pads with trailing spaces to 20 characters, so every row's text has the same length
            // whatever the digit count. Longer numbers are left as they are.
            while (numText.length() < 20)
                numText += ' ';
            ArbGlobalGame.animation.inflateRect(rectText, rectText.height() / -10);
            ArbGlobalGame.animation.drawText(canvas, rectText, numText, 1);
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame319", e);
        }
    }

    public void drawOptionsSetting(Canvas canvas, Rect rectOption) {
        try {
            // Sized from getOptionsRows() plus 11, but drawOptionsJoystick later writes index 17,
            // so getOptionsRows() must be at least 7. The array is rebuilt on every redraw, so the
            // setting half must be drawn before the joystick half or the joystick rectangles are
            // lost.
            rectOptions = new Rect[getOptionsRows() + 11];
            Bitmap bmpLogoOption = ArbGlobalGame.animation.getFileBmp("logo_setting");
            {
                rectOptions[0] = new Rect(rectOption);
                rectOptions[0].bottom = rectOptions[0].top + rectOption.height() / 3;
                canvas.drawBitmap(bmpLogoOption, null, rectOptions[0], null);
                // The logo takes the top third and the rest is split evenly. For example, height
                // 900 with 8 rows gives 75 per row. A row count of 0 throws and is logged by the
                // catch below.
                int heightButton = (rectOption.height() - rectOptions[0].height()) / getOptionsRows();
                Rect rectButton = new Rect(rectOption);
                rectButton.top = rectOptions[0].bottom;
                rectButton.bottom = rectButton.top + heightButton;
                drawRadioButton(canvas, rectButton, R.string.arb_music, ArbSettingGame.isBackgroundMusic);
                rectOptions[2] = new Rect(rectButton);
                rectButton.top = rectButton.bottom;
                rectButton.bottom = rectButton.top + heightButton;
                drawRadioButton(canvas, rectButton, R.string.arb_sound, ArbSettingGame.isPlaySound);
                rectOptions[3] = new Rect(rectButton);
                rectButton.top = rectButton.bottom;
                rectButton.bottom = rectButton.top + heightButton;
                drawRadioButton(canvas, rectButton, R.string.arb_vibrator, ArbSettingGame.isVibrator);
                rectOptions[4] = new Rect(rectButton);
                rectButton.top = rectButton.bottom;
                rectButton.bottom = rectButton.top + heightButton;
                drawRadioButton(canvas, rectButton, R.string.arb_big_keyboard, ArbSettingGame.isBigKey);
                rectOptions[5] = new Rect(rectButton);
                rectButton.top = rectButton.bottom;
                rectButton.bottom = rectButton.top + heightButton;
                drawRadioButton(canvas, rectButton, R.string.arb_move_keyboard, ArbSettingGame.isMoveKey);
                rectOptions[6] = new Rect(rectButton);
                getRectSetting(canvas, rectButton, heightButton);
                // An empty placeholder, so a tap can never hit index 7.
                rectOptions[7] = new Rect(0, 0, 0, 0);
            }
            ArbGlobalGame.freeBitmap(bmpLogoOption);
            ArbGlobalGame.addMesDestroy("logo_setting");
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame122", ex);
        }
    }

    public void drawOptionsJoystick(Canvas canvas, Rect rectOption) {
        try {
            Bitmap bmpLogoOption = ArbGlobalGame.animation.getFileBmp("joystick");
            rectOptions[1] = new Rect(rectOption);
            rectOptions[1].bottom = rectOptions[1].top + rectOption.height() / 3;
            canvas.drawBitmap(bmpLogoOption, null, rectOptions[1], null);

            // Seven rows, one for each of the arrow, A, B and back bindings.
            int heightButton = (rectOption.height() - rectOptions[1].height()) / 7;

            {
                // A square back button at the right edge, half a row below the top. It lies over
                // the logo area.
                rectOptions[17] = new Rect(rectOption);
                rectOptions[17].top = rectOptions[1].top + heightButton / 2;
                rectOptions[17].bottom = rectOptions[17].top + heightButton;
                rectOptions[17].left = rectOptions[17].right - heightButton;
                canvas.drawBitmap(bmpButton[13], null, rectOptions[17], null);
            }

            Rect rectButton = new Rect(rectOption);
            rectButton.top = rectOptions[1].bottom;
            rectButton.bottom = rectButton.top + heightButton;
            // One arrow bitmap rotated for each direction. Right uses bmpButton[12] unrotated.
            drawArrowButton(canvas, rectButton, ArbGlobalGame.animation.rotateBmp(bmpButton[12], 180, false), joystickLeft, indexJoystick == 1);
            rectOptions[12] = new Rect(rectButton);

            rectButton.top = rectButton.bottom;
            rectButton.bottom = rectButton.top + heightButton;
            drawArrowButton(canvas, rectButton, bmpButton[12], joystickRight, indexJoystick == 0);
            rectOptions[13] = new Rect(rectButton);

            rectButton.top = rectButton.bottom;
            rectButton.bottom = rectButton.top + heightButton;
            drawArrowButton(canvas, rectButton, ArbGlobalGame.animation.rotateBmp(bmpButton[12], 270, false), joystickTop, indexJoystick == 2);
            rectOptions[10] = new Rect(rectButton);

            rectButton.top = rectButton.bottom;
            rectButton.bottom = rectButton.top + heightButton;
            drawArrowButton(canvas, rectButton, ArbGlobalGame.animation.rotateBmp(bmpButton[12], 90, false), joystickBottom, indexJoystick == 3);
            rectOptions[11] = new Rect(rectButton);

            rectButton.top = rectButton.bottom;
            rectButton.bottom = rectButton.top + heightButton;
            drawArrowButton(canvas, rectButton, bmpButton[14], joystickA, indexJoystick == 4);
            rectOptions[14] = new Rect(rectButton);

            rectButton.top = rectButton.bottom;
            rectButton.bottom = rectButton.top + heightButton;
            drawArrowButton(canvas, rectButton, bmpButton[15], joystickB, indexJoystick == 5);
            rectOptions[15] = new Rect(rectButton);

            rectButton.top = rectButton.bottom;
            rectButton.bottom = rectButton.top + heightButton;
            drawArrowButton(canvas, rectButton, bmpButton[13], joystickBack, indexJoystick == 6);
            rectOptions[16] = new Rect(rectButton);

            ArbGlobalGame.freeBitmap(bmpLogoOption);
            ArbGlobalGame.addMesDestroy("joystick");

            // Done after the logo is drawn, so only the stored tap area at index 1 changes, not
            // the picture. The inset is a third of the logo's width and height.
            ArbGlobalGame.animation.inflateRect(rectOptions[1], rectOptions[1].width() / -3, rectOptions[1].height() / -3);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame123", ex);
        }
    }
    public void drawOptionsHorizontal() {
        if (ArbGlobalGame.surface.bmpDraw == null)
            return;


        try {
            Canvas canvasDraw = new Canvas(ArbGlobalGame.surface.bmpDraw);
            Rect rectDraw = new Rect(0, 0, canvasDraw.getWidth(), canvasDraw.getHeight());
            {
                drawColor(canvasDraw, rectDraw, 0xffffffff);
            }
            Rect rectOptionSetting = new Rect(rectDraw);
            rectOptionSetting.right = rectOptionSetting.left + rectDraw.width() / 2;
            Rect rectOptionJoystick = new Rect(rectDraw);
            rectOptionJoystick.left = rectOptionSetting.right;

            // Must run before drawOptionsJoystick, because it replaces the rectOptions array that
            // the joystick half fills.
            drawOptionsSetting(canvasDraw, rectOptionSetting);
            drawOptionsJoystick(canvasDraw, rectOptionJoystick);
            draw();
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame036", e);
        }
    }
    public void drawOptionsVertical() {
        if (ArbGlobalGame.surface.bmpDraw == null)
            return;


        try {
            Canvas canvasDraw = new Canvas(ArbGlobalGame.surface.bmpDraw);
            Rect rectDraw = new Rect(0, 0, canvasDraw.getWidth(), canvasDraw.getHeight());
            {
                drawColor(canvasDraw, rectDraw, 0xffffffff);
            }
            Rect rectOptionSetting = new Rect(rectDraw);
            rectOptionSetting.bottom = rectOptionSetting.top + rectDraw.height() / 2;
            Rect rectOptionJoystick = new Rect(rectDraw);
            rectOptionJoystick.top = rectOptionSetting.bottom;

            // Must run before drawOptionsJoystick, because it replaces the rectOptions array that
            // the joystick half fills.
            drawOptionsSetting(canvasDraw, rectOptionSetting);
            drawOptionsJoystick(canvasDraw, rectOptionJoystick);
            draw();
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame036", e);
        }
    }
    public void drawLevelAnim(final int startX, final int endX, final int lastLevel) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Runs on its own thread. Auto drawing and touch input stay off until the
                    // slide ends.
                    ArbGlobalGame.isAutoDraw = false;
                    ArbGlobalGame.isStopTouch = true;
                    if (startX < endX) {
                        int speed = 1;
                        for (int i = startX; i <= endX; ++i) {
                            ArbGlobalGame.isAutoDraw = false;
                            // With speed 1 this draws only at offsets that are multiples of 100.
                            // For example, from -37 to -1080 it draws -100, -200 … -1000. Negative
                            // multiples also give a remainder of 0.
                            if (i % (100 / speed) == 0)
                                drawLevel(i);
                        }
                    } else {
                        int speed = 1;
                        for (int i = startX; i >= endX; --i) {
                            ArbGlobalGame.isAutoDraw = false;
                            if (i % (100 / speed) == 0)
                                drawLevel(i);
                        }
                    }
                    // The final page is set only after the loop, then drawn with no offset.
                    ArbGlobalGame.indexPageLevel = lastLevel;
                    drawLevel(0);
                    ArbGlobalGame.isAutoDraw = true;
                    ArbGlobalGame.isStopTouch = false;
                } catch (Exception ex) {
                    ArbGlobalGame.addError("EngineGame018", ex);
                }
            }
        }.start();
    }

    public void upLevel(float offsetX) {
        try {
            int indexLevel = ArbGlobalGame.indexPageLevel;
            // A positive offset moves to the next page and a negative one to the previous page. An
            // offset of 0 keeps the page.
            if (0 < offsetX) {
                indexLevel += 1;
            } else if (0 > offsetX) {
                indexLevel -= 1;
            }
            if (indexLevel < 0)
                indexLevel = 0;
            if (indexLevel >= ArbTypeGame.pageCountlevel)
                indexLevel = ArbTypeGame.pageCountlevel - 1;

            // The target offset is the page step times the bitmap width. Going from page 2 to page
            // 3 on a 1080-wide bitmap gives 1080. At the first or last page the clamped step is 0,
            // so the slide runs back to 0.
            int endX = (indexLevel - ArbGlobalGame.indexPageLevel) * ArbGlobalGame.surface.bmpDraw.getWidth();
            drawLevelAnim((int) offsetX, endX, indexLevel);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame019", ex);
        }
    }


    public void destroyParts() {
        try {
            for (int i = 0; i < bmpParts.length; ++i) {
                ArbGlobalGame.freeBitmap(bmpParts[i]);
                bmpParts[i] = null;
            }
            ArbGlobalGame.addMesDestroy("parts");
            // The tap areas are cleared together with the bitmaps, so upClick ignores taps on the
            // Part page after this.
            rectParts = null;
            ArbGlobalGame.freeBitmap(bmpBackPart);
            bmpBackPart = null;
            ArbGlobalGame.addMesDestroy("back_part");
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame320", ex);
        }
    }
    public void clickParts(int index) {
        try {
            setLevel1();
            destroyParts();
            ArbGlobalGame.animation.clickParts(index);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame321", ex);
        }
    }

    public void reloadTypeGames() {
        try {
            // The old bitmaps are freed before the new type's bitmaps are loaded.
            if (bmpBackground != null) {
                ArbGlobalGame.freeBitmap(bmpBackground);
                bmpBackground = null;
                ArbGlobalGame.addMesDestroy("background");
            }
            if (bmpButton != null) {
                for (int i = 0; i < bmpButton.length; ++i) {
                    ArbGlobalGame.freeBitmap(bmpButton[i]);
                    bmpButton[i] = null;
                }
                bmpButton = null;
                ArbGlobalGame.addMesDestroy("button");
            }
            bmpBackground = ArbGlobalGame.animation.getFileBmp("background");
            // The 8 and 2 multiply to these 16 slots. Indices 12 to 15 are read by
            // drawOptionsJoystick.
            bmpButton = new Bitmap[16];
            ArbGlobalGame.animation.getFileBitmap("button", bmpButton, 8, 2);
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame108", e);
        }
    }


    private Bitmap[] bmpParts;
    private Rect[] rectParts;
    private Bitmap bmpBackPart;
    public void upClick(final int x, final int y) {
        if (ArbDeveloper.isApp)
            ArbGlobalGame.addMes("upClick: " + x + "," + y);

        // Set when the back button of the options page is hit; leaving the page happens after the redraw
        boolean isBackOption = false;
        // A trail of checkpoints passed to addError, showing which page branch was reached before
        // a failure.
        String errEx = "";
        try {
            errEx += "\n01";
            if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Part) {
                errEx += "\n02";
                // Null after destroyParts, so taps on the Part page then do nothing.
                if (rectParts != null) {
                    for (int i = 0; i < rectParts.length; ++i) {
                        if (ArbGlobalGame.checkRect(rectParts[i], x, y)) {
                            // Only the first hit rectangle counts.
                            clickParts(i);
                            soundClick();
                            return;
                        }
                    }
                }
                return;
            }
            if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Menu) {
                errEx += "\n03";
                // A tap on the logo is consumed without effect, so it cannot reach a button that
                // overlaps it.
                if (ArbGlobalGame.checkRect(rectLogoMenu, x, y)) {
                    return;
                }
                if (ArbGlobalGame.checkRect(rectPlayMenu, x, y)) {
                    soundClick();
                    drawMenu(0);
                    return;
                }
                if (ArbGlobalGame.checkRect(rectPlay2Menu, x, y)) {
                    soundClick();
                    drawMenu(1);
                    return;
                }
                if (ArbGlobalGame.checkRect(rectOptionMenu, x, y)) {
                    soundClick();
                    drawMenu(2);
                    return;
                }
                if (ArbGlobalGame.checkRect(rectStoreMenu, x, y)) {
                    soundClick();
                    drawMenu(3);
                    return;
                }
                if (ArbGlobalGame.checkRect(rectExitMenu, x, y)) {
                    soundClick();
                    drawMenu(4);
                    return;
                }
                if (ArbGlobalGame.checkRect(rectShareMenu, x, y)) {
                    soundClick();
                    drawMenu(5);
                    return;
                }
                if (ArbTypeGame.counTypeGames != 0) {
                    for (int i = 0; i < ArbTypeGame.counTypeGames; ++i) {

                        if (ArbGlobalGame.checkRect(rectTypeGames[i], x, y)) {
                            soundClick();
                            // The new type is stored first so that the reload and showMenu use it.
                            // rectTypeGames needs at least counTypeGames entries.
                            ArbSettingGame.setTypeGames(i);
                            reloadTypeGames();
                            destroyMenu();

                            showMenu(true);
                            return;
                        }
                    }
                }
                return;
            }

            if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Level) {
                errEx += "\n04";
                for (int i = 0; i < rectLevel.length; ++i) {
                    if (ArbGlobalGame.checkRect(rectLevel[i], x, y)) {
                        // Turns a slot on the current page into a level number. For example, slot
                        // 3 on page 2 with 12 levels per page gives 27.
                        clickButtonLevel(i + ArbGlobalGame.indexPageLevel * ArbGlobalGame.levelCountPage());
                        return;
                    }
                }
                for (int i = 0; i < ArbTypeGame.pageCountlevel; ++i) {
                    if (ArbGlobalGame.checkRect(rectLevelButton[i], x, y)) {
                        soundClick();
                        // Auto drawing stays off while the chosen page is redrawn directly.
                        ArbGlobalGame.isAutoDraw = false;
                        ArbGlobalGame.indexPageLevel = i;
                        drawLevel(0f);
                        ArbGlobalGame.isAutoDraw = true;
                        return;
                    }
                }
                return;
            }
            if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Option) {
                errEx += "\n05";
                // Reset on every tap, so the highlighted joystick row clears unless this tap hits
                // one of the joystick rows.
                indexJoystick = -1;
                // Stops at the first hit rectangle. Indices 7 to 9 and any others not listed fall
                // through to checkRectOptions.
                for (int i = 0; i < rectOptions.length; ++i) {
                    if (ArbGlobalGame.checkRect(rectOptions[i], x, y)) {


                        if (i == 2) {
                            ArbSettingGame.isBackgroundMusic = !ArbSettingGame.isBackgroundMusic;
                            break;
                        }
                        if (i == 3) {
                            ArbSettingGame.isPlaySound = !ArbSettingGame.isPlaySound;
                            break;
                        }

                        if (i == 4) {
                            ArbSettingGame.isVibrator = !ArbSettingGame.isVibrator;
                            break;
                        }

                        if (i == 5) {
                            ArbSettingGame.isBigKey = !ArbSettingGame.isBigKey;
                            break;
                        }
                        if (i == 6) {
                            ArbSettingGame.isMoveKey = !ArbSettingGame.isMoveKey;
                            break;
                        }

                        if (i == 13) {
                            indexJoystick = 0;
                            break;
                        }
                        if (i == 12) {
                            indexJoystick = 1;
                            break;
                        }
                        if (i == 10) {
                            indexJoystick = 2;
                            break;
                        }
                        if (i == 11) {
                            indexJoystick = 3;
                            break;
                        }
                        if (i == 14) {
                            indexJoystick = 4;
                            break;
                        }
                        if (i == 15) {
                            indexJoystick = 5;
                            break;
                        }
                        if (i == 16) {
                            indexJoystick = 6;
                            break;
                        }

                        if (i == 0) {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("http://www.arcade-maker.example/"));
                            ArbGlobalGame.act.startActivity(myIntent);
                            break;
                        }
                        if (i == 1) {
                            isEnableMessageProcess();
                            break;
                        }
                        if (i == 17) {
                            isBackOption = true;
                            break;
                        }
                        checkRectOptions(i);
                        break;
                    }
                }
                errEx += "\n06";
                // The page is redrawn after every tap on it, hit or miss, so toggled settings and
                // the joystick highlight show at once.
                ArbGlobalGame.isAutoDraw = false;
                drawOptions();
                ArbGlobalGame.isAutoDraw = true;
            }

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame340", ex, errEx);
        } finally {
            // Runs even if the redraw threw, so the back button still leaves the options page.
            if (isBackOption) {
                clickBackOption();
            }
        }
    }
}
