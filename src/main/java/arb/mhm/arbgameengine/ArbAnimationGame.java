/*
 * Draws the in-play screen and the cleared, paused, failed and won panels onto
 * ArbGlobalGame.surface.bmpDraw, and keeps level state in static ArbGlobalGame fields. setLevel
 * runs startAds and startMath once to lay out rectangles from rectMain and load bitmaps. It then
 * resets the level counters and either calls newGame or starts a loading thread that runs the
 * before, background and after hooks. The panel methods set isScroulLevel, block input and auto
 * drawing, draw step by step (usually on a worker thread with short sleeps), publish key
 * rectangles on ArbGlobalGame.mag, and re-enable input at the end. The empty methods at the end
 * are hooks for a concrete game.
 */
package arb.mhm.arbgameengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import arb.mhm.arbadmob.ArbTypeGameAdmob;
import arb.mhm.arbstandard.ArbFile;
import arb.mhm.arbstandard.ArbGlobal;
import arb.mhm.arbstandard.R;

import java.util.Random;

/**
 * <b>روش کار</b><br>
 * این کلاس شامل عملیات ترسیم می باشد<br>
 */
public class ArbAnimationGame extends ArbAnimationDraw {
    /**
     * مقدار اسکور
     *
     * @param value مقدار
     */
    public void addScoreValue(int value) {
        // Adds to both the running total shown in the info bar and this level's own score.
        // setLevel zeroes the level score and rebuilds the total, and a negative value lowers
        // both.
        ArbGlobalGame.scoreValue += value;
        ArbGlobalGame.scoreLevel += value;
    }

    // *******************************************************
    // variable
    // *******************************************************
    /**
     * تصویر پس زمینه برنامه در بازی
     */
    public Bitmap bmpBack;
    /**
     * تصویر گزینه های بازی
     */
    public Bitmap[] bmpOptionGame;
    /**
     * Frames of the wait indicator. startMath allocates them only when isLoadWait is set;
     * otherwise the array stays null and drawWait draws nothing.
     */
    private Bitmap[] bmpWait;
    /**
     * نمایش محیط نمایش تبلیغات
     */
    public Rect rectAds;
    /**
     * تصویر آگهی ها نمایش در بالای صفحه
     */
    public Bitmap bmpAds;
    /**
     * محیط نمایش کلید خروج
     */
    private Rect rectExitGame;
    /**
     * نمایش اطلاعات امتیاز بازی
     */
    public Rect rectInfoScore;
    /**
     * نمایش اطلاعات مرحله بازی
     */
    public Rect rectInfoLevel;
    /**
     * نمایش توسط محیط متن نمایش داده شود
     */
    public Rect rectTextFull;
    /**
     * نمایش توسط محیط مرحله نمایش داده شود
     */
    public Rect rectLevelFull;
    /**
     * Unseeded, so the sequence it produces differs from run to run.
     */
    public Random random = new Random();
    /**
     * Playable area. It must be assigned before startAds or startMath, which read its size and,
     * for a top banner, move its top edge down by the banner height.
     */
    public Rect rectMain;
    /**
     * Copy of the last index passed to setLevel.
     */
    public int holdLevel = 0;

    /**
     * محیط نمایش نشانه انتظار
     */
    private Rect rectWait;

    // *******************************************************
    // Base
    // *******************************************************
    /**
     * ایندکس نشانه وضع انتظار<br>
     * منفی به معنی پنهان بودن<br>
     * صفر تا هفت به معنی نمایش<br>
     */
    private int indexWait = -1;
    /**
     * Set by startMath and cleared by destroy. setLevel uses it to decide whether to run the
     * one-time layout, and drawLevelBack draws the level and animation layers only while it is
     * true.
     */
    public boolean isStartMath = false;
    /**
     * False while setLevel is working. It becomes true after newGame returns or at the end of the
     * loading thread, and stays false if either path throws before that point.
     */
    public boolean isEndSetLevel = false;
    /**
     * True when a top in-play banner is configured but its height is zero, so rectMain keeps no
     * room for it.
     */
    private boolean isErrorAdmob = false;
    /**
     * Compared with 0, 1 and 2 to pick which panel key gets the drawSelectKey highlight. It starts
     * at -1, which matches none of them.
     */
    private int indexButtonKey = -1;
    /**
     * Frame of the level-number zoom: 0 hides it, and 1 to 10 are the growing frames that
     * threadLevel steps through.
     */
    private int indexLevelShow = 0;

    /**
     * Only logs creation. Layout and bitmaps wait for setLevel, because startMath needs rectMain.
     */
    public ArbAnimationGame() {
        ArbGlobalGame.addProcess("Create", "ArbAnimationGame");
    }

    /**
     * Reserves a strip at the top of rectMain, but only for in-play ads placed at the top.
     * rectMain.top becomes the banner height, rectAds covers the full width from 0 down to that
     * height, and the info bar is recomputed for the smaller area. A 150-pixel banner on a
     * 1080-wide screen gives rectAds (0,0,1080,150). Other ad settings leave rectMain untouched.
     */
    public void startAds() {
        isErrorAdmob = false;
        if (ArbTypeGame.typeAdmob == ArbTypeGameAdmob.TypeAdmob.InPlay
                && ArbTypeGame.wayAdmob == ArbTypeGameAdmob.WayAdmob.TopPlace) {
            rectMain.top = ArbGlobalGame.heightAds;
            if (rectMain.top == 0) {
                isErrorAdmob = true;
            }
            rectAds = new Rect(0, 0, rectMain.width(), rectMain.top);
            ArbGlobalGame.addProcess("*****rectMain.top: ", Integer.toString(rectMain.top));
            // Comes after the change to rectMain.top, so the info bar is laid out below the
            // banner.
            ArbGlobalGame.mag.reloadInfoScore(rectMain);
            ArbGlobalGame.isStartBannerAds = false;
        }
    }

    /**
     * Builds the per-session layout from rectMain and loads the bitmaps it needs. setLevel calls
     * it right after startAds, so rectMain already excludes any top banner. An exception is logged
     * and leaves the remaining blocks undone, while isStartMath may already be true.
     */
    public void startMath() {
        try {
            // rectMain
            {
                ArbGlobalGame.refreshRate = ArbTypeGame.refreshRate;
                ArbGlobalGame.mag.isDrawKey = true;
                ArbGlobalGame.indexSeconds = 0;
                ArbGlobalGame.addProcess("Start", "ArbAnimationGame");

                // Splits the height into fifths; the level and text rectangles take the middle
                // fifth across the full width. With height 1000 each fifth is 200, so the band
                // runs from y 400 to 600, counted from y 0.
                int height = rectMain.height() / 5;// پنج بخش
                rectLevelFull = new Rect(0, height * 2,
                        rectMain.width(), height * 3);
                // The animated text uses the same band, so the level number and the text draw over
                // the same area.
                rectTextFull = new Rect(rectLevelFull);

                isStartMath = true;
                isEndSetLevel = false;
            }

            // top_ads
            {
                // The top banner image is loaded only when a banner id exists and the banner is in
                // play at the top. destroy uses the same test before freeing it.
                if (!ArbTypeGame.adsBannerID.equals("")
                        && ArbTypeGame.typeAdmob == ArbTypeGameAdmob.TypeAdmob.InPlay
                        && ArbTypeGame.wayAdmob == ArbTypeGameAdmob.WayAdmob.TopPlace) {
                    bmpAds = getFileBmp("top_ads");
                }
            }

            // bmpWait
            if (ArbTypeGame.isLoadWait) {
                // The wait icon is a square one fifth of the height in horizontal mode, or one
                // fifth of the width otherwise. It is centred horizontally, with its top two sizes
                // above the bottom. On a 720 by 1280 portrait area the size is 144, so the square
                // spans x 288 to 432 and y 992 to 1136.
                int size;
                if (ArbTypeGame.screenType == ArbClassGame.ScreenType.Horizontal)
                    size = rectMain.height() / 5;
                else
                    size = rectMain.width() / 5;
                int l = (rectMain.width() - size) / 2;
                int t = rectMain.height() - size * 2;// 2 بخش از پنچ بخش
                rectWait = new Rect(l, t, l + size, t + size);

                {
                    // The array length comes from ArbConstGame.waitCount; getFileBitmap fills it
                    // from the wait asset.
                    bmpWait = new Bitmap[ArbConstGame.waitCount];
                    getFileBitmap("wait", bmpWait, 3, 3);
                    ArbGlobalGame.addMesCreate("bmpWait");
                }
            }

            // bmpOptionGame
            {
                // Three option frames: index 0 is returned by getOptionSelectBitmap and index 2 is
                // drawn as the exit button.
                bmpOptionGame = new Bitmap[3];
                getFileBitmap("option_game", bmpOptionGame, 3, 1);
                if (ArbTypeGame.exitGame != ArbClassGame.ExitGame.None) {
                    // The exit button side is one tenth of the shorter side of rectMain. On 1280
                    // by 720 landscape that is 72, and for TopRight the square runs from right-72
                    // to right and from top to top+72. The left variants trim the right edge and
                    // the bottom variants trim the top edge.
                    int count = (rectMain.height() / 10);
                    if (rectMain.height() > rectMain.width())
                        count = (rectMain.width() / 10);
                    rectExitGame = new Rect(rectMain);
                    if (ArbTypeGame.exitGame == ArbClassGame.ExitGame.TopRight || ArbTypeGame.exitGame == ArbClassGame.ExitGame.BottomRight)
                        rectExitGame.left = rectExitGame.right - count;
                    else
                        rectExitGame.right = rectExitGame.left + count;
                    if (ArbTypeGame.exitGame == ArbClassGame.ExitGame.TopLeft || ArbTypeGame.exitGame == ArbClassGame.ExitGame.TopRight)
                        rectExitGame.bottom = rectExitGame.top + count;
                    else
                        rectExitGame.top = rectExitGame.bottom - count;
                }
            }

            // -*-
            {
                // start info
                startInfo();
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame111", ex);
        }
    }

    /**
     * تغییر مرحله
     *
     * @param levelIndex  ایندکس مرحله جدید
     * @param reloadScore بارگزاری مجدد امتیاز
     */
    public void setLevel(int levelIndex, boolean reloadScore) {
        // Resets key state, the seconds counter and every level counter, then prepares the new
        // level. Exceptions are logged and leave isEndSetLevel false.
        try {
            ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.None);
            ArbGlobalGame.indexSeconds = 0;

            isEndSetLevel = false;
            ArbGlobalGame.addProcess("SetLevel", "ArbAnimationGame");

            // isStartMath is false until startMath sets it, so startAds and startMath run on the
            // first call and again after destroy. startAds comes first because it moves
            // rectMain.top, which startMath then measures.
            if (!isStartMath) {
                startAds();
                startMath();
            }

            // The info display counter restarts at one fifth of ArbConstGame.countShowInfo.
            ArbGlobalGame.indexShowInfo = ArbConstGame.countShowInfo / 5;
            ArbGlobalGame.levelIndex = levelIndex;
            // The finished level's time is kept in timeLevelHold before timeLevel is zeroed.
            ArbGlobalGame.timeLevelHold = ArbGlobalGame.timeLevel;
            ArbGlobalGame.timeLevel = 0;
            ArbGlobalGame.scoreLevel = 0;
            ArbGlobalGame.scoreValue = 0;
            // The best score is read again from settings on every level start.
            ArbGlobalGame.scoreBest = ArbSettingGame.getScoreBest();
            // The running total is rebuilt from the stored scores of earlier levels. For
            // levelIndex 3 it sums infoLevel[0] and infoLevel[1]; for levelIndex 1 or lower the
            // loop does not run and the total stays 0.
            for (int i = 0; i < levelIndex - 1; i++)
                ArbGlobalGame.scoreValue += ArbGlobalGame.mag.infoLevel[i].scoreLevel;
            holdLevel = levelIndex;
            // Leaves panel mode, so draw goes back to the background and level layers.
            ArbGlobalGame.isScroulLevel = false;

            // With isLevelThread the level loads on a worker thread, which sets isEndSetLevel
            // itself. Otherwise newGame runs here and the flag is set as soon as it returns.
            if (ArbTypeGame.isLevelThread)
                setLevelThread(levelIndex, reloadScore);
            else {
                newGame();
                isEndSetLevel = true;
            }

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame063", ex);
        }
    }

    /**
     * نمایش یا پنهان کردن تبلیغات
     *
     * @param ads نمایش
     */
    public void setViewAdmob(boolean ads) {
        // Passes the visibility to act. The panel methods hide ads when they start, and the
        // loading thread shows them when it ends.
        try {
            ArbGlobalGame.act.setViewAds(ads);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame082", ex);
        }
    }

    /**
     * @param levelIndex  مرحله جدید
     * @param reloadScore بارگزاری مجدد امتیاز
     */
    public void setLevelThread(final int levelIndex, final boolean reloadScore) {
        // backgroundLevelThread runs on the caller's thread before the worker starts, so it
        // finishes before beforeLevelThread.
        backgroundLevelThread(levelIndex);
        new Thread() {
            @Override
            public void run() {
                try {
                    // The worker blocks touch, auto drawing and keyboard and sets pause, then runs
                    // the loading sound, beforeLevelThread, the level background, a draw, the
                    // zoom, afterLevelThread and another draw. Only after that are input and
                    // drawing restored, isEndSetLevel set and ads shown. If a step throws, the
                    // error is logged and the flags keep the values set here.
                    ArbGlobalGame.isStopTouch = true;
                    ArbGlobalGame.isAutoDraw = false;
                    ArbGlobalGame.isKeyboard = false;
                    ArbGlobalGame.isPause = true;

                    soundLevelLoading();
                    beforeLevelThread(levelIndex, reloadScore);
                    setLevelBackground(levelIndex);
                    // Draws one frame with the new background before the level-number zoom starts.
                    ArbGlobalGame.mag.drawGame();

                    threadLevel();
                    afterLevelThread(levelIndex, reloadScore);
                    ArbGlobalGame.mag.drawGame();

                    ArbGlobalGame.isAutoDraw = true;
                    ArbGlobalGame.isStopTouch = false;
                    ArbGlobalGame.isKeyboard = true;
                    ArbGlobalGame.isPause = false;

                    isEndSetLevel = true;
                    setViewAdmob(true);

                } catch (Exception ex) {
                    ArbGlobalGame.addError("EngineGame082", ex);
                }
            }
        }.start();
    }

    public void hideWait() {
        // A negative index hides the indicator, and drawWait checks for it.
        indexWait = -1;// Hide
    }

    /**
     * نشانه وضع بعدی
     */
    public void nextWait() {
        // Advances the frame and wraps to 0 after 7, so the sequence runs -1, 0, 1, … 7, 0, 1.
        // Starting from the hidden state the first frame shown is 0.
        indexWait++;
        if (indexWait > 7 || indexWait < 0)
            indexWait = 0;
    }

    /**
     * مقدار دهی بک گراند اولیه شروع بازی
     */
    public void setStartBackground() {
        // Stretches ArbGlobalGame.mag.bmpBackground over the whole of bmpBack. bmpBack must be a
        // mutable bitmap, because a Canvas is created on it.
        Canvas can = new Canvas(bmpBack);
        Rect rect = new Rect(0, 0, can.getWidth(), can.getHeight());
        can.drawBitmap(ArbGlobalGame.mag.bmpBackground, null, rect, null);
    }

    /**
     * مقدار دهی بک گراند در هر مرحله بازی
     * @param levelIndex ایندکس مرحله
     */
    public void setLevelBackground(int levelIndex) {
        // Same stretch as setStartBackground, then the level hook paints level-specific parts onto
        // the same canvas. The loading thread calls this before its first draw.
        Canvas can = new Canvas(bmpBack);
        Rect rect = new Rect(0, 0, can.getWidth(), can.getHeight());
        can.drawBitmap(ArbGlobalGame.mag.bmpBackground, null, rect, null);
        setLevelBackground(can, levelIndex);
    }

    /**
     * عملیات ترسیم بک گراند
     */
    public void drawBackground() {
        try {
            // The background goes onto bmpDraw first, so every later layer in drawLevelBack paints
            // over it.
            Canvas canvas = new Canvas(ArbGlobalGame.surface.bmpDraw);
            // With a top banner, the banner image is drawn into rectAds over the stretched
            // background; other ad settings draw the background alone. A null bmpBack or bmpAds is
            // skipped.
            if (ArbTypeGame.typeAdmob == ArbTypeGameAdmob.TypeAdmob.InPlay
                    && ArbTypeGame.wayAdmob == ArbTypeGameAdmob.WayAdmob.TopPlace) {
                Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());

                {
                    if (bmpBack != null)
                        canvas.drawBitmap(bmpBack, null, rect, null);
                    if (bmpAds != null)
                        canvas.drawBitmap(bmpAds, null, rectAds, null);
                }
            } else {
                Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
                {
                    if (bmpBack != null)
                        canvas.drawBitmap(bmpBack, null, rect, null);
                }
            }
            // The exit button is drawn last, so it sits above the background and the banner.
            drawExitGame(canvas);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame060", ex);
        }
    }

    /**
     * ترسیم کلید خروج بازی
     *
     * @param canvas
     */
    public void drawExitGame(Canvas canvas) {
        // Uses option frame 2 inside rectExitGame. startMath sizes that rectangle only when an
        // exit corner is set, and the same test guards this call.
        if (ArbTypeGame.exitGame != ArbClassGame.ExitGame.None)
            canvas.drawBitmap(getOptionExitBitmap(), null, rectExitGame, null);
    }

    /**
     * ترسیم بک گراند و مرحله بازی
     */
    public void drawLevelBack() {
        // The level layer and the overlays need the rectangles from startMath, so before it runs
        // only the background is drawn.
        try {
            drawBackground();
            if (isStartMath) {
                drawLevel();
                drawAnimation();
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame078", ex);
        }
    }

    /**
     * ترسیم کلی
     */
    public void draw() {
        try {
            // While a panel is up, isScroulLevel is true and drawing goes to drawScroulLevel
            // instead of the level. The panel methods write their own content straight into
            // bmpDraw.
            if (ArbGlobalGame.isScroulLevel)
                drawScroulLevel();
            else
                drawLevelBack();
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame044", ex);
        }
    }

    /**
     * ترسیم تست
     */
    public void drawTest() {
        // Fills white and writes two labels into the top and bottom thirds, leaving the middle
        // third empty. With height 900 the label bands are y 0 to 300 and 600 to 900.
        Canvas canvas = new Canvas(ArbGlobalGame.surface.bmpDraw);
        try {
            canvas.drawColor(Color.WHITE);
            int heightButton = (canvas.getHeight() / 3);
            Rect rect = new Rect(0, 0, canvas.getWidth(), heightButton);
            drawText(canvas, rect, R.string.arb_games, 0);

            rect = new Rect(0, heightButton * 2, canvas.getWidth(), heightButton * 3);
            drawText(canvas, rect, R.string.arb_setting, 0);

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame102", ex);
        }
    }

    /**
     * ترسیم مرحله بازی
     */
    public void drawLevel() {
        try {
            // Wraps the surface bitmap in a canvas and hands it to drawLevel(Canvas).
            Canvas can = new Canvas(ArbGlobalGame.surface.bmpDraw);
            drawLevel(can);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame102", ex);
        }
    }

    /**
     * نام فایل را به صورت رشته بازگشت می دهد<br>
     * شماره فایل تا کمتر از <b>maxName</b> کاهش می یابد و به صورت دو رقمی بازگشت داده می شود
     *
     * @param srcName شماره فایلی که می خواهیم
     * @param maxName بیشترین مقدار نام فایل
     * @return نام فایل
     */
    public String getFileName(int srcName, int maxName) {
        // Reduces srcName by repeated subtraction of maxName and pads a single digit with a
        // leading zero. getFileName(23, 10) gives "03", getFileName(7, 20) gives "07", and
        // getFileName(45, 20) goes 25, then 5, giving "05".
        String result;
        while (srcName >= maxName) {
            srcName -= maxName;
        }
        result = Integer.toString(srcName);
        if (srcName <= 9)
            result = "0" + result;
        return result;
    }

    /**
     * ترسیم نشانه انتظار و متن مرحله
     */
    public void drawAnimation() {
        // Layer order is level number, then animated text, then the wait icon, so the wait icon
        // ends up on top.
        Canvas can = new Canvas(ArbGlobalGame.surface.bmpDraw);
        drawLevelShow(can);
        drawTextShow(can);
        drawWait(can);
    }

    /**
     * محاسبه ستاره
     */
    public void mathStarLevel() {
        // Sets ArbGlobalGame.starLevel from this level's score and time, starting from 1 star; the
        // inputs are logged first.
        try {
            ArbGlobalGame.addMes("levelIndex: " + Integer.toString(ArbGlobalGame.levelIndex));
            ArbGlobalGame.addMes("timeLevel: " + Integer.toString(ArbGlobalGame.timeLevel));
            ArbGlobalGame.addMes("scoreLevel: " + Integer.toString(ArbGlobalGame.scoreLevel));

            ArbGlobalGame.starLevel = 1;
            // A per-level threshold table is used when it exists and has more entries than
            // levelIndex. The entry used is levelIndex - 1, with level 0 mapped to entry 0.
            if (ArbTypeGame.scoreLevel != null && ArbTypeGame.scoreLevel.length > ArbGlobalGame.levelIndex) {
                int levelMemory = ArbGlobalGame.levelIndex - 1;
                if (levelMemory == -1)
                    levelMemory = 0;

                if (ArbTypeGame.scoreLevel[levelMemory] != null) {
                    ArbGlobalGame.addMes("Memory_time2: " + Integer.toString(ArbTypeGame.scoreLevel[levelMemory].time2));
                    ArbGlobalGame.addMes("Memory_time3: " + Integer.toString(ArbTypeGame.scoreLevel[levelMemory].time3));
                    ArbGlobalGame.addMes("Memory_score2: " + Integer.toString(ArbTypeGame.scoreLevel[levelMemory].score2));
                    ArbGlobalGame.addMes("Memory_score3: " + Integer.toString(ArbTypeGame.scoreLevel[levelMemory].score3));

                    // Three stars unless the score is at most score3 and the time at least time3.
                    // Inside that range it gives two stars if the score is above score2 or the
                    // time below time2, otherwise one. Returning here skips the general thresholds
                    // and the bonus star below.
                    if (ArbGlobalGame.scoreLevel <= ArbTypeGame.scoreLevel[levelMemory].score3 &&
                            ArbGlobalGame.timeLevel >= ArbTypeGame.scoreLevel[levelMemory].time3) {
                        if (ArbGlobalGame.scoreLevel > ArbTypeGame.scoreLevel[levelMemory].score2 ||
                                ArbGlobalGame.timeLevel < ArbTypeGame.scoreLevel[levelMemory].time2)
                            ArbGlobalGame.starLevel = 2;
                    } else
                        ArbGlobalGame.starLevel = 3;
                    return;
                }
            }

            // Same rule with the general thresholds. With scoreLevel3 100, timeLevel3 60,
            // scoreLevel2 50 and timeLevel2 30, a score of 70 in time 80 stays inside the range
            // and is above 50, so it gets two stars.
            if (ArbGlobalGame.scoreLevel <= ArbTypeGame.scoreLevel3 && ArbGlobalGame.timeLevel >= ArbTypeGame.timeLevel3) {
                if (ArbGlobalGame.scoreLevel > ArbTypeGame.scoreLevel2 || ArbGlobalGame.timeLevel < ArbTypeGame.timeLevel2)
                    ArbGlobalGame.starLevel = 2;
            } else
                ArbGlobalGame.starLevel = 3;

            // Levels below 10 get one extra star, capped at 3, so the example above ends with
            // three stars on level 4.
            if (ArbGlobalGame.starLevel < 3 && ArbGlobalGame.levelIndex < 10)// یک ستاره اضافه شود
                ArbGlobalGame.starLevel++;

        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame071", ex);
        }
    }

    /**
     * ترسیم امتیاز بازی در بین مرحله ای
     */
    public void showNextLevel() {
        // Same as showNextLevel(true), which also shows the next key.
        showNextLevel(true);
    }

    /**
     * ترسیم امتیاز بازی در پایان مرحله
     *
     * @param isNext نمایش دکمه مرحله بعد
     */
    public void showNextLevel(final boolean isNext) {
        // Returns without drawing when there is no surface bitmap or a panel is already up.
        // isScroulLevel is set before the thread starts, so a second call during the animation
        // stops here.
        if (ArbGlobalGame.surface.bmpDraw == null || ArbGlobalGame.isScroulLevel)
            return;
        ArbGlobalGame.addMes("showNextLevel: Start");

        soundLevelPassed();

        // Resets the info counter and draws one more normal frame before switching into panel
        // mode.
        ArbGlobalGame.indexShowInfo = 0;
        ArbGlobalGame.mag.draw();
        ArbGlobalGame.isScroulLevel = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    // Input and auto drawing stay blocked for the whole animation, and ads are
                    // hidden. startRectLevel empties the replay, next and play rectangles, so taps
                    // during drawing cannot hit keys left from an earlier panel.
                    ArbGlobalGame.isKeyButton = false;
                    ArbGlobalGame.isStopTouch = true;
                    ArbGlobalGame.isAutoDraw = false;
                    ArbGlobalGame.isKeyboard = false;
                    setViewAdmob(false);

                    startRectLevel();
                    ArbGlobalGame.mag.pauseMusic();

                    // Stars are computed before any drawing, so the star slots below can read
                    // ArbGlobalGame.starLevel.
                    mathStarLevel();
                    Canvas canvas = new Canvas(ArbGlobalGame.surface.bmpDraw);
                    int l, t, r, b;
                    Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
                    ArbGlobalGame.mag.draw();

                    ArbGlobal.sleepThread(200);
                    // *----------------------------------------------------------*
                    // level
                    if (ArbTypeGame.screenType == ArbClassGame.ScreenType.Horizontal) {// افقی
                        // The panel is the middle third of the width in horizontal mode and the
                        // middle three fifths otherwise, at full height. On a 1200-wide landscape
                        // canvas it runs from x 400 to 800, for a width of 400.
                        int width_level = canvas.getWidth() / 3;// یک سوم
                        rect.left += width_level;
                        rect.right = canvas.getWidth() - width_level;
                    } else {// عمودی
                        int width_level = canvas.getWidth() / 5;// یک پنجم
                        rect.left += width_level;
                        rect.right = canvas.getWidth() - width_level;
                    }
                    int width = rect.width();
                    // *-----------------*
                    // Background
                    Paint pt = new Paint();
                    // Fills the panel with the game's level background colour over the frame
                    // already on screen.
                    pt.setColor(ArbTypeGame.levelBackground);
                    pt.setStyle(Paint.Style.FILL_AND_STROKE);

                    canvas.drawRect(rect, pt);
                    ArbGlobalGame.mag.draw();

                    // *-----------------*
                    // -*- level cleared
                    int height_level;// یک چهارم
                    Rect rectTop;
                    {
                        int height_text;// بخش بندی نمایش متن
                        // The panel height is cut into quarters. The title sits in the last third
                        // of the first quarter, inset a tenth of the width on each side. With
                        // height 800 the quarter is 200 and the title spans y 134 to 200.
                        height_level = canvas.getHeight() / 4;
                        height_text = height_level / 3;// یک سوم
                        l = rect.left + (rect.width() / 10);
                        t = rect.top + height_level - height_text;
                        r = rect.right - (rect.width() / 10);
                        b = rect.top + height_level;
                        Rect rectTextTop = new Rect(l, t, r, b);
                        drawText(canvas, rectTextTop, R.string.arb_level_cleared, 1);
                        // The title rectangle is stored on ArbGlobalGame.mag; showWinLevel later
                        // takes the winner name's horizontal extent from it.
                        ArbGlobalGame.mag.rectLevelMes = new Rect(rectTextTop);
                        ArbGlobalGame.mag.draw();
                        ArbGlobal.sleepThread(200);

                        // -*- new highscore
                        l = rect.left + (rect.width() / 6);
                        // The highscore line starts as the third quarter band, inset a sixth of
                        // the width on each side. Its top then moves down two eighths of the
                        // quarter and its bottom up one eighth. With quarter 200 on height 800,
                        // the band 400 to 600 becomes 500 to 550.
                        t = rect.bottom - (height_level * 2);
                        r = rect.right - (rect.width() / 6);
                        b = rect.bottom - height_level;
                        rectTop = new Rect(l, t, r, b);
                        rectTop.top += (height_level / 4) * 2;
                        rectTop.bottom -= (height_level / 4);// 1 بخش پایین نگه داشتن موجودیت محیطی
                        drawText(canvas, rectTop, R.string.arb_new_highscore, 1);
                        ArbGlobalGame.mag.draw();
                        ArbGlobal.sleepThread(200);
                    }

                    // -*- scoreLevel
                    Rect rectScore;
                    {
                        // The score box is the highscore rectangle moved up by its own height plus
                        // a third of it, so 500 to 550 (height 50) becomes 434 to 484.
                        int height = rectTop.height();
                        rectTop.bottom = rectTop.top - (height / 3);
                        rectTop.top = rectTop.bottom - height;
                        rectScore = new Rect(rectTop);// محیط نمایش رقم امتیاز سطح
                    }

                    // -*- level buttons
                    int width_score;// یک بخش از چهار
                    int x;// بخش فاصله متقابل
                    Rect rectDst;
                    {
                        // The key row is the last quarter. Each key is a square a quarter of the
                        // panel width, and the first is offset by a quarter of that. A panel from
                        // x 400 to 800 gives keys 100 wide starting at 425, 550 and 675, with 25
                        // between them.
                        Rect rectSrc = new Rect(rect.left, rect.bottom - height_level,
                                rect.right, rect.bottom);
                        width_score = width / 4;
                        x = width_score / 4;
                        rectDst = new Rect(rectSrc.left,// اولین محیط کلید
                                rectSrc.top,
                                rectSrc.left + width_score,
                                rectSrc.top + width_score);
                        rectDst.left += x;// فاصله اولین سمت چپ
                        rectDst.right += x;
                    }
                    // An empty rectangle, which checkRect's strict comparisons can never match, so
                    // the play key cannot be hit on this panel.
                    ArbGlobalGame.mag.rectLevelPlay = new Rect(0, 0, 0, 0);// key check

                    // level
                    int widthScore = rectScore.width();
                    // The score box loses a sixth of its width on each side.
                    rectScore.left += widthScore / 6;
                    rectScore.right -= widthScore / 6;
                    // Counts the score up in about 25 visible steps, clearing the box each time,
                    // and the last frame shows the exact score. Score 100 gives step 4 and frames
                    // at 4, 8 … 100. Score 110 still steps by 4 and adds a final frame at 110.
                    // Scores under 25 give step 0, and no counter is drawn.
                    int scoreStep = ArbGlobalGame.scoreLevel / 25;// $ مقدار حرکت
                    if (scoreStep != 0)
                        for (int i = 1; i <= ArbGlobalGame.scoreLevel; i++) {
                            if (i % scoreStep == 0 || i == ArbGlobalGame.scoreLevel) {
                                Paint pt2 = new Paint();
                                pt2.setColor(ArbTypeGame.levelBackground);
                                pt2.setStyle(Paint.Style.FILL_AND_STROKE);
                                canvas.drawRect(rectScore, pt2);

                                drawText(canvas, rectScore, "", i, 4, 1);
                                ArbGlobalGame.mag.draw();
                                ArbGlobal.sleepThread(10);
                            }
                        }
                    // -----*

                    // -*- textLevel
                    {
                        // An optional text replaces the score in the same box, which is cleared
                        // with the background colour first.
                        if (!ArbGlobalGame.textLevel.equals("")) {
                            Paint pt2 = new Paint();
                            pt2.setColor(ArbTypeGame.levelBackground);
                            pt2.setStyle(Paint.Style.FILL_AND_STROKE);
                            canvas.drawRect(rectScore, pt2);
                            drawText(canvas, rectScore, ArbGlobalGame.textLevel, 1);
                            ArbGlobalGame.mag.draw();
                            ArbGlobal.sleepThread(250);
                        }
                    }

                    // -*- star
                    {
                        // Stars sit in the second quarter band, each a quarter of the panel width.
                        // The first is shifted right and down by a quarter of that size, the
                        // second moves one slot right and back up, and the third moves right and
                        // down again, so the middle star sits higher. With width 400 and height
                        // 800 the left edges are 425, 550 and 675, and the tops are 325, 300 and
                        // 325.
                        Rect rectSrc = new Rect(rect.left, rect.top + height_level,
                                rect.right, rect.top + (height_level * 2));
                        int width_star = width / 4;// یک بخش از چهار
                        int xStar = width_star / 4;// بخش فاصله متقابل
                        Rect rectStar = new Rect(rectSrc.left,// مشخص شود star اولین محیط ایجاد
                                rectSrc.bottom - width_star,
                                rectSrc.left + width_star,
                                rectSrc.bottom);
                        rectStar.left += xStar;// فاصله اولین سمت چپ
                        rectStar.right += xStar;
                        rectStar.top += xStar;
                        rectStar.bottom += xStar;

                        // The first star is always filled; the second is filled from two stars,
                        // and the third only at three.
                        canvas.drawBitmap(ArbGlobalGame.mag.getStarTrueBmp(), null, rectStar, null);
                        ArbGlobalGame.mag.draw();
                        ArbGlobal.sleepThread(250);

                        rectStar.left += width_star + xStar;
                        rectStar.right += width_star + xStar;
                        // -*- animation
                        rectStar.top -= xStar;
                        rectStar.bottom -= xStar;
                        if (ArbGlobalGame.starLevel >= 2)
                            canvas.drawBitmap(ArbGlobalGame.mag.getStarTrueBmp(), null, rectStar, null);
                        else
                            canvas.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, rectStar, null);
                        ArbGlobalGame.mag.draw();
                        ArbGlobal.sleepThread(250);

                        rectStar.left += width_star + xStar;
                        rectStar.right += width_star + xStar;
                        // -*- animation
                        rectStar.top += xStar;
                        rectStar.bottom += xStar;
                        if (ArbGlobalGame.starLevel >= 3)
                            canvas.drawBitmap(ArbGlobalGame.mag.getStarTrueBmp(), null, rectStar, null);
                        else
                            canvas.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, rectStar, null);
                        ArbGlobalGame.mag.draw();
                        ArbGlobal.sleepThread(250);
                    }

                    // Requests the interstitial when configured, then pauses one second either way
                    // before the keys appear.
                    if (ArbTypeGame.isShowInterstitialLevel)
                        ArbGlobalGame.act.showAdsInterstitial("Level");
                    ArbGlobal.sleepThread(1000);

                    // -*- level_menu
                    {
                        // The menu key takes the first slot, and its rectangle is published for
                        // hit testing.
                        canvas.drawBitmap(ArbGlobalGame.mag.getLevelMenuBmp(), null, rectDst, null);
                        ArbGlobalGame.mag.rectLevelMenu = new Rect(rectDst);

                        if (indexButtonKey == 2)
                            drawSelectKey(canvas, rectDst);
                        ArbGlobalGame.mag.draw();
                        // With isNext, replay takes the second slot and next the third. Without
                        // it, replay moves two slots to the third and next is emptied, leaving the
                        // middle slot blank.
                        if (isNext) {
                            // -*- level_replay
                            {
                                rectDst.left += width_score + x;
                                rectDst.right += width_score + x;
                                //----------
                                canvas.drawBitmap(ArbGlobalGame.mag.getLevelReplayBmp(), null, rectDst, null);
                                ArbGlobalGame.mag.rectLevelReplay = new Rect(rectDst);
                                ArbGlobalGame.mag.draw();
                            }
                            // -*- level_next
                            {
                                rectDst.left += width_score + x;
                                rectDst.right += width_score + x;
                                //----------
                                canvas.drawBitmap(ArbGlobalGame.mag.getLevelNextBmp(), null, rectDst, null);
                                ArbGlobalGame.mag.rectLevelNext = new Rect(rectDst);
                                ArbGlobalGame.mag.rectLevelPlay = new Rect(0, 0, 0, 0);// key check
                                ArbGlobalGame.mag.draw();
                            }
                        } else {
                            // -*- level_replay
                            {
                                rectDst.left += width_score + x;
                                rectDst.right += width_score + x;
                                rectDst.left += width_score + x;
                                rectDst.right += width_score + x;
                                //----------
                                canvas.drawBitmap(ArbGlobalGame.mag.getLevelReplayBmp(), null, rectDst, null);
                                ArbGlobalGame.mag.rectLevelReplay = new Rect(rectDst);
                                ArbGlobalGame.mag.rectLevelPlay = new Rect(0, 0, 0, 0);// key check
                                ArbGlobalGame.mag.rectLevelNext = new Rect(0, 0, 0, 0);// key check
                                ArbGlobalGame.mag.draw();
                            }
                        }
                    }
                    ArbGlobal.sleepThread(200);
                    // -----*

                    ArbSettingGame.setScoreBest();

                    // Touch, key buttons and auto drawing come back only after every key is drawn.
                    // The keyboard flag stays off and isScroulLevel stays set, so the panel
                    // remains on screen. If an exception occurs, these lines are skipped.
                    ArbGlobalGame.isAutoDraw = true;
                    ArbGlobalGame.isStopTouch = false;
                    ArbGlobalGame.isKeyButton = true;
                } catch (Exception ex) {
                    ArbGlobalGame.addError("EngineGame342", ex);
                } finally {
                    ArbGlobalGame.addMes("showNextLevel: End");
                }
            }
        }.start();
    }

    /**
     * ترسیم امتیاز بازی در حین مرحله
     */
    public void pauseScoreLevel() {
        // Also refuses while touch is blocked, so the pause panel cannot open during loading or
        // over another panel. Unlike the level-end panels, isScroulLevel is set inside the thread
        // rather than before it starts.
        if (ArbGlobalGame.isStopTouch || ArbGlobalGame.surface.bmpDraw == null || ArbGlobalGame.isScroulLevel)
            return;
        ArbGlobalGame.addMes("pauseScoreLevel: Start");
        ArbGlobalGame.indexShowInfo = 0;
        ArbGlobalGame.mag.draw();

        new Thread() {
            @Override
            public void run() {
                try {
                    ArbGlobalGame.isKeyButton = false;
                    ArbGlobalGame.isStopTouch = true;
                    ArbGlobalGame.isAutoDraw = false;
                    ArbGlobalGame.isScroulLevel = true;
                    ArbGlobalGame.isKeyboard = false;
                    setViewAdmob(false);

                    startRectLevel();
                    ArbGlobalGame.mag.pauseMusic();

                    int l, t, r, b;
                    Canvas canvas = new Canvas(ArbGlobalGame.surface.bmpDraw);
                    Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
                    ArbGlobalGame.mag.draw();

                    ArbGlobal.sleepThread(100);
                    // *----------------------------------------------------------*
                    // level
                    if (ArbTypeGame.screenType == ArbClassGame.ScreenType.Horizontal) {// افقی
                        int width_level = canvas.getWidth() / 3;// یک سوم
                        rect.left += width_level;
                        rect.right = canvas.getWidth() - width_level;
                    } else {// عمودی
                        int width_level = canvas.getWidth() / 5;// یک پنجم
                        rect.left += width_level;
                        rect.right = canvas.getWidth() - width_level;
                    }

                    int width = rect.width();
                    // *-----------------*
                    // Background
                    Paint pt = new Paint();
                    pt.setColor(ArbTypeGame.levelBackground);
                    pt.setStyle(Paint.Style.FILL_AND_STROKE);

                    canvas.drawRect(rect, pt);
                    ArbGlobalGame.mag.draw();

                    // *-----------------* game_play_pause
                    int height_level;// یک چهارم
                    {
                        int height_text;// بخش بندی نمایش متن
                        height_level = canvas.getHeight() / 4;
                        height_text = height_level / 3;// یک سوم
                        l = rect.left + (rect.width() / 10);
                        t = rect.top + height_level - height_text;
                        r = rect.right - (rect.width() / 10);
                        b = rect.top + height_level;
                        Rect rectTextTop = new Rect(l, t, r, b);
                        // Same title and text layout as the cleared panel, using the pause strings
                        // and 100 ms pauses.
                        drawText(canvas, rectTextTop, R.string.arb_level_pause, 1);
                        ArbGlobalGame.mag.rectLevelMes = new Rect(rectTextTop);
                        ArbGlobalGame.mag.draw();
                        ArbGlobal.sleepThread(100);

                        // -*- pause
                        l = rect.left + (rect.width() / 6);
                        t = rect.bottom - (height_level * 2);
                        r = rect.right - (rect.width() / 6);
                        b = rect.bottom - height_level;
                        Rect rectTop = new Rect(l, t, r, b);
                        rectTop.top += (height_level / 4) * 2;
                        rectTop.bottom -= (height_level / 4);// 1 بخش پایین نگه داشتن موجودیت محیطی
                        drawText(canvas, rectTop, R.string.arb_pause, 1);

                        ArbGlobalGame.mag.draw();
                        ArbGlobal.sleepThread(100);

                        int height = rectTop.height();
                        rectTop.bottom = rectTop.top - (height / 3);
                        rectTop.top = rectTop.bottom - height;
                    }

                    {
                        int width_score;// یک بخش از چهار
                        Rect rectSrc = new Rect(rect.left, rect.bottom - height_level,
                                rect.right, rect.bottom);
                        // -*- level_menu
                        width_score = width / 4;// یک بخش از چهار
                        int x = width_score / 4;// بخش فاصله متقابل
                        // Keys use the same slot layout as the cleared panel: menu, replay and
                        // play in slots one to three, each published on ArbGlobalGame.mag. The
                        // next rectangle is then emptied.
                        Rect rectDst = new Rect(rectSrc.left,// اولین محیط کلید
                                rectSrc.top,
                                rectSrc.left + width_score,
                                rectSrc.top + width_score);
                        rectDst.left += x;
                        rectDst.right += x;
                        //----------
                        canvas.drawBitmap(ArbGlobalGame.mag.getLevelMenuBmp(), null, rectDst, null);
                        ArbGlobalGame.mag.rectLevelMenu = new Rect(rectDst);

                        if (indexButtonKey == 2)
                            drawSelectKey(canvas, rectDst);
                        ArbGlobalGame.mag.draw();

                        // -*- level_replay
                        rectDst.left += width_score + x;
                        rectDst.right += width_score + x;
                        //----------
                        canvas.drawBitmap(ArbGlobalGame.mag.getLevelReplayBmp(), null, rectDst, null);
                        ArbGlobalGame.mag.rectLevelReplay = new Rect(rectDst);
                        ArbGlobalGame.mag.draw();

                        // -*- level_play
                        rectDst.left += width_score + x;
                        rectDst.right += width_score + x;
                        //----------
                        canvas.drawBitmap(ArbGlobalGame.mag.getLevelPlayBmp(), null, rectDst, null);
                        ArbGlobalGame.mag.rectLevelPlay = new Rect(rectDst);
                        ArbGlobalGame.mag.draw();

                        ArbGlobal.sleepThread(100);
                        ArbGlobalGame.mag.rectLevelNext = new Rect(0, 0, 0, 0);// key check

                        // -*- star
                        Rect rectSrc2 = new Rect(rect.left, rect.top + height_level,
                                rect.right, rect.top + (height_level * 2));
                        // All three stars are drawn empty in the staggered layout, 10 ms apart.
                        width_score = width / 4;// یک بخش از چهار
                        x = width_score / 4;// بخش فاصله متقابل
                        Rect rectDst2 = new Rect(rectSrc2.left,// مشخص شود star اولین محیط ایجاد
                                rectSrc2.bottom - width_score,
                                rectSrc2.left + width_score,
                                rectSrc2.bottom);
                        rectDst2.left += x;// فاصله اولین سمت چپ
                        rectDst2.right += x;
                        rectDst2.top += x;
                        rectDst2.bottom += x;

                        canvas.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, rectDst2, null);
                        ArbGlobalGame.mag.draw();
                        ArbGlobal.sleepThread(10);

                        rectDst2.left += width_score + x;
                        rectDst2.right += width_score + x;
                        // -*- animation
                        rectDst2.top -= x;
                        rectDst2.bottom -= x;
                        canvas.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, rectDst2, null);
                        ArbGlobalGame.mag.draw();
                        ArbGlobal.sleepThread(10);

                        rectDst2.left += width_score + x;
                        rectDst2.right += width_score + x;
                        // -*- animation
                        rectDst2.top += x;
                        rectDst2.bottom += x;
                        canvas.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, rectDst2, null);
                        ArbGlobalGame.mag.draw();
                        ArbGlobal.sleepThread(10);
                    }

                    ArbGlobalGame.isAutoDraw = true;
                    ArbGlobalGame.isStopTouch = false;
                    ArbGlobalGame.isKeyButton = true;
                } catch (Exception ex) {
                    ArbGlobalGame.addError("EngineGame107", ex);
                } finally {
                    ArbGlobalGame.addMes("pauseScoreLevel: End");
                }
            }
        }.start();
    }

    /**
     * ترسیم امتیاز بازی در حین مرحله
     */
    public void stopScoreLevel() {
        // With isThreadStop, the panel is drawn after a one-second wait on a new thread; otherwise
        // stopScoreLevel2 runs at once on the caller's thread.
        if (ArbTypeGame.isThreadStop) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        ArbGlobal.sleepThread(1000);
                        stopScoreLevel2();
                    } catch (Exception ex) {
                        ArbGlobalGame.addError("EngineGame107", ex);
                    }
                }
            }.start();
        } else
            stopScoreLevel2();
    }

    /**
     * ترسیم امتیاز بازی در حین مرحله
     */
    private void stopScoreLevel2() {
        // Same guards, flags and layout as pauseScoreLevel, but drawn in one pass with no sleeps
        // and no draw before it starts.
        if (ArbGlobalGame.isStopTouch || ArbGlobalGame.surface.bmpDraw == null || ArbGlobalGame.isScroulLevel)
            return;
        ArbGlobalGame.addMes("stopScoreLevel: Start");
        ArbGlobalGame.indexShowInfo = 0;

        try {
            ArbGlobalGame.isKeyButton = false;
            ArbGlobalGame.isStopTouch = true;
            ArbGlobalGame.isAutoDraw = false;
            ArbGlobalGame.isScroulLevel = true;
            ArbGlobalGame.isKeyboard = false;
            setViewAdmob(false);

            startRectLevel();
            ArbGlobalGame.mag.pauseMusic();

            int l, t, r, b;
            Canvas canvas = new Canvas(ArbGlobalGame.surface.bmpDraw);
            Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());

            // *----------------------------------------------------------*
            // level
            if (ArbTypeGame.screenType == ArbClassGame.ScreenType.Horizontal) {// افقی
                int width_level = canvas.getWidth() / 3;// یک سوم
                rect.left += width_level;
                rect.right = canvas.getWidth() - width_level;
            } else {// عمودی
                int width_level = canvas.getWidth() / 5;// یک پنجم
                rect.left += width_level;
                rect.right = canvas.getWidth() - width_level;
            }

            int width = rect.width();
            // *-----------------*
            // Background
            Paint pt = new Paint();
            pt.setColor(ArbTypeGame.levelBackground);
            pt.setStyle(Paint.Style.FILL_AND_STROKE);

            canvas.drawRect(rect, pt);

            // *-----------------* game_play_pause
            int height_level;// یک چهارم
            {
                int height_text;// بخش بندی نمایش متن
                height_level = canvas.getHeight() / 4;
                height_text = height_level / 3;// یک سوم
                l = rect.left + (rect.width() / 10);
                t = rect.top + height_level - height_text;
                r = rect.right - (rect.width() / 10);
                b = rect.top + height_level;
                Rect rectTextTop = new Rect(l, t, r, b);
                drawText(canvas, rectTextTop, R.string.arb_level_pause, 1);
                ArbGlobalGame.mag.rectLevelMes = new Rect(rectTextTop);

                // -*- pause
                l = rect.left + (rect.width() / 6);
                t = rect.bottom - (height_level * 2);
                r = rect.right - (rect.width() / 6);
                b = rect.bottom - height_level;
                Rect rectTop = new Rect(l, t, r, b);
                rectTop.top += (height_level / 4) * 2;
                rectTop.bottom -= (height_level / 4);// 1 بخش پایین نگه داشتن موجودیت محیطی
                drawText(canvas, rectTop, R.string.arb_pause, 1);

                int height = rectTop.height();
                rectTop.bottom = rectTop.top - (height / 3);
                rectTop.top = rectTop.bottom - height;
            }

            // -*- star
            {
                int width_score;// یک بخش از چهار
                Rect rectSrc = new Rect(rect.left, rect.bottom - height_level,
                        rect.right, rect.bottom);
                // -*- level_menu
                width_score = width / 4;// یک بخش از چهار
                int x = width_score / 4;// بخش فاصله متقابل
                Rect rectDst = new Rect(rectSrc.left,// اولین محیط کلید
                        rectSrc.top,
                        rectSrc.left + width_score,
                        rectSrc.top + width_score);
                rectDst.left += x;
                rectDst.right += x;
                //----------
                canvas.drawBitmap(ArbGlobalGame.mag.getLevelMenuBmp(), null, rectDst, null);
                ArbGlobalGame.mag.rectLevelMenu = new Rect(rectDst);

                if (indexButtonKey == 2)
                    drawSelectKey(canvas, rectDst);
                // -*- level_replay
                rectDst.left += width_score + x;
                rectDst.right += width_score + x;
                //----------
                canvas.drawBitmap(ArbGlobalGame.mag.getLevelReplayBmp(), null, rectDst, null);
                ArbGlobalGame.mag.rectLevelReplay = new Rect(rectDst);
                // -*- level_play
                rectDst.left += width_score + x;
                rectDst.right += width_score + x;
                //----------
                canvas.drawBitmap(ArbGlobalGame.mag.getLevelPlayBmp(), null, rectDst, null);
                ArbGlobalGame.mag.rectLevelPlay = new Rect(rectDst);

                ArbGlobalGame.mag.rectLevelNext = new Rect(0, 0, 0, 0);// key check

                // -*- star
                Rect rectSrc2 = new Rect(rect.left, rect.top + height_level,
                        rect.right, rect.top + (height_level * 2));
                width_score = width / 4;// یک بخش از چهار
                x = width_score / 4;// بخش فاصله متقابل
                Rect rectDst2 = new Rect(rectSrc2.left,// مشخص شود star اولین محیط ایجاد
                        rectSrc2.bottom - width_score,
                        rectSrc2.left + width_score,
                        rectSrc2.bottom);
                rectDst2.left += x;// فاصله اولین سمت چپ
                rectDst2.right += x;
                rectDst2.top += x;
                rectDst2.bottom += x;

                canvas.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, rectDst2, null);
                rectDst2.left += width_score + x;
                rectDst2.right += width_score + x;
                // -*- animation
                rectDst2.top -= x;
                rectDst2.bottom -= x;
                canvas.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, rectDst2, null);
                rectDst2.left += width_score + x;
                rectDst2.right += width_score + x;
                // -*- animation
                rectDst2.top += x;
                rectDst2.bottom += x;
                canvas.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, rectDst2, null);
            }
            // A single draw shows the finished panel at once.
            ArbGlobalGame.mag.draw();
            ArbGlobalGame.isAutoDraw = true;
            ArbGlobalGame.isStopTouch = false;
            ArbGlobalGame.isKeyButton = true;
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame107", ex);
        } finally {
            ArbGlobalGame.addMes("stopScoreLevel: End");
        }
    }

    // *******************************************************
    // end level
    // *******************************************************
    /**
     * ترسیم امتیاز بازی در بین مرحله ای در صورت مساوی شدن بازی
     */
    public void showTiedLevel() {
        // The tied and lost panels share showFailedLevel; only the title differs, and both allow
        // the interstitial.
        String showTitle = ArbGlobalGame.act.getString(R.string.arb_level_tied);
        String showTryAgain = ArbGlobalGame.act.getString(R.string.arb_level_try_again);
        showFailedLevel(showTitle, showTryAgain, true);
    }

    /**
     * ترسیم امتیاز بازی در بین مرحله ای در صورت باختن بازی
     */
    public void showFailedLevel() {
        String showTitle = ArbGlobalGame.act.getString(R.string.arb_level_you_lose);
        String showTryAgain = ArbGlobalGame.act.getString(R.string.arb_level_try_again);
        showFailedLevel(showTitle, showTryAgain, true);
    }

    /**
     * ترسیم امتیاز بازی در بین مرحله ای در صورت باختن بازی
     *
     * @param isShowAds نمایش تبلیغات
     */
    public void showFailedLevel(boolean isShowAds) {
        // Lost panel where the caller chooses whether an interstitial may be shown.
        String showTitle = ArbGlobalGame.act.getString(R.string.arb_level_you_lose);
        String showTryAgain = ArbGlobalGame.act.getString(R.string.arb_level_try_again);
        showFailedLevel(showTitle, showTryAgain, isShowAds);
    }

    /**
     * ترسیم امتیاز بازی در بین مرحله ای در صورت باختن بازی
     *
     * @param failedText1 عنوان
     * @param failedText2 متن دوم
     * @param isShowAds   نمایش تبلیغات
     */
    public void showFailedLevel(final String failedText1, final String failedText2,
                                final boolean isShowAds) {
        // Panel for a lost or tied level: two text lines, an optional interstitial pause, menu and
        // replay keys, and three empty stars. It uses the same guards, flags and thread pattern as
        // showNextLevel.
        if (ArbGlobalGame.surface.bmpDraw == null || ArbGlobalGame.isScroulLevel)
            return;
        ArbGlobalGame.addMes("showFailedLevel: Start");
        soundLevelFailed();

        ArbGlobalGame.indexShowInfo = 0;
        ArbGlobalGame.mag.draw();

        ArbGlobalGame.isScroulLevel = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    ArbGlobalGame.isKeyButton = false;
                    ArbGlobalGame.isStopTouch = true;
                    ArbGlobalGame.isAutoDraw = false;
                    ArbGlobalGame.isKeyboard = false;
                    setViewAdmob(false);

                    startRectLevel();
                    ArbGlobalGame.mag.pauseMusic();

                    int l, t, r, b;
                    Canvas canvas = new Canvas(ArbGlobalGame.surface.bmpDraw);
                    Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
                    ArbGlobalGame.mag.draw();

                    ArbGlobal.sleepThread(200);
                    // *----------------------------------------------------------*
                    // level
                    if (ArbTypeGame.screenType == ArbClassGame.ScreenType.Horizontal) {// افقی
                        int width_level = canvas.getWidth() / 3;// یک سوم
                        rect.left += width_level;
                        rect.right = canvas.getWidth() - width_level;
                    } else {// عمودی
                        int width_level = canvas.getWidth() / 5;// یک پنجم
                        rect.left += width_level;
                        rect.right = canvas.getWidth() - width_level;
                    }
                    int width = rect.width();

                    // *-----------------*
                    // Background
                    Paint pt = new Paint();
                    pt.setColor(ArbTypeGame.levelBackground);
                    pt.setStyle(Paint.Style.FILL_AND_STROKE);

                    canvas.drawRect(rect, pt);
                    ArbGlobalGame.mag.draw();

                    // *-----------------*
                    // -*- failedText1
                    int height_level;// یک چهارم
                    {
                        int height_text;// بخش بندی نمایش متن
                        height_level = canvas.getHeight() / 4;
                        height_text = height_level / 3;// یک سوم
                        l = rect.left + (rect.width() / 10);
                        t = rect.top + height_level - height_text;
                        r = rect.right - (rect.width() / 10);
                        b = rect.top + height_level;
                        Rect rectTextTop = new Rect(l, t, r, b);
                        drawText(canvas, rectTextTop, failedText1, 1);
                        ArbGlobalGame.mag.rectLevelMes = new Rect(rectTextTop);
                        ArbGlobalGame.mag.draw();
                        ArbGlobal.sleepThread(200);

                        // -*- failedText2
                        l = rect.left + (rect.width() / 6);
                        t = rect.bottom - (height_level * 2);
                        r = rect.right - (rect.width() / 6);
                        b = rect.bottom - height_level;
                        Rect rectTop = new Rect(l, t, r, b);
                        rectTop.top += (height_level / 4) * 2;
                        rectTop.bottom -= (height_level / 4);// 1 بخش پایین نگه داشتن موجودیت محیطی
                        drawText(canvas, rectTop, failedText2, 1);
                        ArbGlobalGame.mag.draw();
                        ArbGlobal.sleepThread(200);
                    }

                    // تبلیغات قبل از ادامه
                    if (ArbTypeGame.isShowInterstitialFailed) {
                        // The one-second pause depends only on isShowInterstitialFailed; the ad
                        // itself also needs isShowInterstitialLevel and isShowAds.
                        if (ArbTypeGame.isShowInterstitialLevel && isShowAds)
                            ArbGlobalGame.act.showAdsInterstitial("Level");
                        ArbGlobal.sleepThread(1000);
                    }

                    // -*- level_menu
                    int width_score;// یک بخش از چهار
                    {
                        Rect rectSrc = new Rect(rect.left, rect.bottom - height_level,
                                rect.right, rect.bottom);
                        width_score = width / 4;// یک بخش از چهار
                        int x = width_score / 4;// بخش فاصله متقابل
                        Rect rectDst = new Rect(rectSrc.left,// اولین محیط کلید
                                rectSrc.top,
                                rectSrc.left + width_score,
                                rectSrc.top + width_score);
                        rectDst.left += x;
                        rectDst.right += x;
                        //----------
                        canvas.drawBitmap(ArbGlobalGame.mag.getLevelMenuBmp(), null, rectDst, null);
                        ArbGlobalGame.mag.rectLevelMenu = new Rect(rectDst);
                        if (indexButtonKey == 2)
                            drawSelectKey(canvas, rectDst);
                        ArbGlobalGame.mag.draw();
                        // -*- level_next
                        {
                            // The second slot gets no image, and its next and play rectangles are
                            // emptied. Replay moves on to the third slot, where it also sits on
                            // the cleared panel without a next key.
                            rectDst.left += width_score + x;
                            rectDst.right += width_score + x;
                            //----------
                            ArbGlobalGame.mag.rectLevelNext = new Rect(0, 0, 0, 0);// key check
                            ArbGlobalGame.mag.rectLevelPlay = new Rect(0, 0, 0, 0);// key check
                        }
                        // -*- level_replay
                        {
                            rectDst.left += width_score + x;
                            rectDst.right += width_score + x;
                            //----------
                            canvas.drawBitmap(ArbGlobalGame.mag.getLevelReplayBmp(), null, rectDst, null);
                            ArbGlobalGame.mag.rectLevelReplay = new Rect(rectDst);
                            ArbGlobalGame.mag.draw();
                        }
                    }
                    ArbGlobal.sleepThread(200);
                    // -----*

                    // -*- star
                    {
                        // Stars use the same staggered layout as the cleared panel, all three
                        // empty and 250 ms apart.
                        Rect rectSrc = new Rect(rect.left, rect.top + height_level,
                                rect.right, rect.top + (height_level * 2));
                        width_score = width / 4;// یک بخش از چهار
                        int x = width_score / 4;// بخش فاصله متقابل
                        Rect rectDst = new Rect(rectSrc.left,// مشخص شود star اولین محیط ایجاد
                                rectSrc.bottom - width_score,
                                rectSrc.left + width_score,
                                rectSrc.bottom);
                        rectDst.left += x;// فاصله اولین سمت چپ
                        rectDst.right += x;
                        rectDst.top += x;
                        rectDst.bottom += x;

                        canvas.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, rectDst, null);
                        ArbGlobalGame.mag.draw();
                        ArbGlobal.sleepThread(250);

                        rectDst.left += width_score + x;
                        rectDst.right += width_score + x;
                        // -*- animation
                        rectDst.top -= x;
                        rectDst.bottom -= x;
                        canvas.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, rectDst, null);
                        ArbGlobalGame.mag.draw();
                        ArbGlobal.sleepThread(250);

                        rectDst.left += width_score + x;
                        rectDst.right += width_score + x;
                        // -*- animation
                        rectDst.top += x;
                        rectDst.bottom += x;
                        canvas.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, rectDst, null);
                        ArbGlobalGame.mag.draw();
                        ArbGlobal.sleepThread(250);

                    }

                    ArbGlobalGame.isAutoDraw = true;
                    ArbGlobalGame.isStopTouch = false;
                    ArbGlobalGame.isKeyButton = true;
                } catch (Exception ex) {
                    ArbGlobalGame.addError("EngineGame087", ex);
                } finally {
                    ArbGlobalGame.addMes("showFailedLevel: End");
                }
            }
        }.start();
    }

    /**
     * تعیین محیط نمایش اطلاعات امتیاز و مرحله
     */
    public void startInfo() {
        // Skipped when the game has no info bar. The score box is five info heights wide, ends at
        // the left of rectKeyInfo, and is trimmed a tenth of the info height at top and bottom.
        // The level box is three heights wide with a one-height gap before the score box. Info
        // height 60 and a key box at x 1000 give a score box at 700 to 1000 and a level box at 460
        // to 640.
        if (!ArbTypeGame.isInfoScore) return;
        try {
            int height_text = ArbGlobalGame.mag.rectInfo.height();
            int height = (ArbGlobalGame.mag.rectInfo.height() / 10);
            int right = ArbGlobalGame.mag.rectKeyInfo.left;
            rectInfoScore = new Rect(right - (height_text * 5), ArbGlobalGame.mag.rectInfo.top + height,
                    right, ArbGlobalGame.mag.rectInfo.bottom - height);
            rectInfoLevel = new Rect(rectInfoScore);
            rectInfoLevel.right = rectInfoScore.left - height_text;
            rectInfoLevel.left = rectInfoLevel.right - (height_text * 3);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame048", ex);
        }
    }

    /**
     * ترسیم نمایش اطلاعات بازی
     */
    public void drawInfo(Canvas can) {
        // The score box shows the running total with its label. The level box shows the level
        // label, a space and the level number.
        try {
            int title;
            String value;

            title = R.string.arb_score;
            drawText(can, rectInfoScore, title, ArbGlobalGame.scoreValue, 6, 1);

            title = R.string.arb_level;
            value = ArbGlobalGame.act.getString(title) + " " + Integer.toString(ArbGlobalGame.levelIndex);
            drawText(can, rectInfoLevel, value, 1);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame047", ex);
        }
    }

    /**
     * ترسیم نمایش اطلاعات مرحله
     */
    public void drawLevelShow(Canvas can) {
        try {
            // Grows the level text from the centre of rectLevelFull: each side is inset by (11 -
            // index) twenty-seconds of the band's size. For a 220 by 220 band, index 1 leaves a
            // 20-pixel square and index 10 a 200-pixel one.
            if (indexLevelShow != 0) {
                Rect rect = new Rect(rectLevelFull);
                int w = rectLevelFull.width() / 22;
                int h = rectLevelFull.height() / 22;
                rect.left += w * (11 - indexLevelShow);
                rect.right -= w * (11 - indexLevelShow);
                rect.top += h * (11 - indexLevelShow);
                rect.bottom -= h * (11 - indexLevelShow);

                drawText(can, rect, R.string.arb_level, ArbGlobalGame.levelIndex, 2, 1);
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame083", ex);
        }
    }

    /**
     * نمایش عكس انتظار
     */
    public void drawWait(Canvas can) {
        if (bmpWait != null)
            try {
                if (ArbTypeGame.isLoadWait) {
                    // Draws the current frame only while the indicator is visible; the frames and
                    // rectWait come from startMath.
                    if (indexWait >= 0) {
                        can.drawBitmap(bmpWait[indexWait], null, rectWait, null);
                    }
                }
            } catch (Exception ex) {
                ArbGlobalGame.addError("EngineGame113", ex);
            }
    }

    /**
     * ترسیم متن انیمیشن بازی
     */
    public void drawTextShow(Canvas can) {
        try {
            // An empty textAnimation draws nothing; any other text fills the middle band.
            if (!ArbGlobalGame.textAnimation.equals(""))
                drawText(can, rectTextFull, ArbGlobalGame.textAnimation, 1);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame083", ex);
        }
    }

    /**
     * انیمیشن نمایش شماره مرحله
     */
    public void threadLevel() {
        try {
            // Shows ten zoom frames, each drawn through ArbGlobalGame.mag.drawGame, then 0 hides
            // the number again. There is no sleep here, so the speed depends on drawGame.
            indexLevelShow = 0;
            for (int i = 0; i < 10; i++) {
                indexLevelShow++;
                ArbGlobalGame.mag.drawGame();
            }
            indexLevelShow = 0;
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame103", ex);
        }
    }

    public void sleepThread(long timer) {
        ArbGlobal.sleepThread(timer);
    }

    /**
     * Blocks touch, auto drawing and keyboard and sets pause, the same state the loading thread
     * uses; endThread undoes it.
     */
    public void startThread() {
        ArbGlobalGame.isStopTouch = true;
        ArbGlobalGame.isAutoDraw = false;
        ArbGlobalGame.isKeyboard = false;
        ArbGlobalGame.isPause = true;
    }

    /**
     * @return اگر <code>true</code> باشد عملیات بارگزاری ادامه یابد
     */
    public boolean endThread() {
        // While a panel is up, touch and auto drawing come back but the keyboard stays off and
        // pause stays set, and false tells the caller to stop loading. Otherwise all four flags
        // are restored and it returns true.
        if (ArbGlobalGame.isScroulLevel) {
            ArbGlobalGame.isStopTouch = false;
            ArbGlobalGame.isAutoDraw = true;
            ArbGlobalGame.isScroulLevel = true;
            ArbGlobalGame.isKeyboard = false;
            return false;
        }
        ArbGlobalGame.isAutoDraw = true;
        ArbGlobalGame.isStopTouch = false;
        ArbGlobalGame.isKeyboard = true;
        ArbGlobalGame.isPause = false;
        return true;
    }

    private void soundLevelLoading() {
        int res = ArbFile.getRawID(ArbGlobalGame.act, "level_loading");
        // Only a positive raw id is played, so the sound is skipped when the lookup yields none.
        if (res > 0)
            ArbGlobalGame.mag.playSound(res);
    }

    private void soundLevelFailed() {
        int res = ArbFile.getRawID(ArbGlobalGame.act, "level_failed");
        // Same lookup and rule for the failed-level sound.
        if (res > 0)
            ArbGlobalGame.mag.playSound(res);
    }

    private void soundLevelPassed() {
        int res = ArbFile.getRawID(ArbGlobalGame.act, "level_passed");
        // Same lookup and rule for the passed-level sound, used by both the cleared and the won
        // panels.
        if (res > 0)
            ArbGlobalGame.mag.playSound(res);
    }

    /**
     * آزاد کردن تصاویر و از بین بردن
     */
    public void destroy() {
        // Frees the wait frames, the top banner and the option frames under the same conditions
        // startMath loaded them, and nulls each slot. Clearing isStartMath makes the next setLevel
        // run startAds and startMath again.
        try {
            ArbGlobalGame.addProcess("Destroy", "ArbAnimationGame");
            if (ArbTypeGame.isLoadWait)
                if (bmpWait != null) {
                    for (int i = 0; i < bmpWait.length; i++) {
                        ArbGlobalGame.freeBitmap(bmpWait[i]);
                        bmpWait[i] = null;
                    }
                    bmpWait = null;
                    ArbGlobalGame.addMesDestroy("bmpWait");
                }
            if (bmpAds != null && !ArbTypeGame.adsBannerID.equals("") &&
                    ArbTypeGame.typeAdmob == ArbTypeGameAdmob.TypeAdmob.InPlay &&
                    ArbTypeGame.wayAdmob == ArbTypeGameAdmob.WayAdmob.TopPlace) {
                ArbGlobalGame.freeBitmap(bmpAds);
                bmpAds = null;
                ArbGlobalGame.addMesDestroy("top_ads");
            }
            for (int i = 0; i < bmpOptionGame.length; i++) {
                ArbGlobalGame.freeBitmap(bmpOptionGame[i]);
                bmpOptionGame[i] = null;
            }
            ArbGlobalGame.addMesDestroy("option_game");
            isStartMath = false;
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame104", ex);
        }
    }

    /**
     * نشانه کلید انتخاب شده ترسیم می شود
     *
     * @param can   بر این بوم نمایش داده شود
     * @param rectDst محیط مربوط به کلید نمایش داده شود
     */
    public void drawSelectKey(Canvas can, Rect rectDst) {
        // Draws the highlight into a copy of the key rectangle, adjusted by minus one ninth of its
        // width and height (-10 for a 90-pixel key), so the published key rectangle is unchanged.
        Rect rect = new Rect(rectDst);
        ArbGlobalGame.animation.inflateRect(rect,
                rect.width() / -9,
                rect.height() / -9);
        can.drawBitmap(ArbGlobalGame.mag.bmpSelectKey, null, rect, null);
    }

    /**
     * پاک کردن محیط کلیدهای مرحله
     * key check
     */
    public void startRectLevel() {
        // Empty rectangles match no point under checkRect's strict test, so these three keys stay
        // inactive until a panel publishes them again. The menu rectangle is not cleared.
        ArbGlobalGame.mag.rectLevelPlay = new Rect(0, 0, 0, 0);// key check
        ArbGlobalGame.mag.rectLevelNext = new Rect(0, 0, 0, 0);// key check
        ArbGlobalGame.mag.rectLevelReplay = new Rect(0, 0, 0, 0);// key check
    }

    /**
     * ترسیم برد بازی
     */
    public void showWinLevel1() {
        // Win panel with a next key, the default you-win title and no winner name.
        showWinLevel(true, true, "", "");
    }

    /**
     * ترسیم برد بازی
     *
     * @param isNext    نمایش دکمه مرحله بعد
     * @param isYou     نمایش <code>you</code> به عنوان برد <code>false</code> نمایش <code>winner</code>
     * @param titleName عنوان نمایشی
     * @param winName   نام برد
     */
    public void showWinLevel(final boolean isNext, final boolean isYou,
                             final String titleName, final String winName) {
        // Win panel with the same guards and input handling as showNextLevel. It cuts the height
        // in fifths, fits a win image between the title and the keys, and can draw a winner name
        // under the image.
        if (ArbGlobalGame.surface.bmpDraw == null || ArbGlobalGame.isScroulLevel)
            return;
        ArbGlobalGame.addMes("showWinLevel: Start");

        soundLevelPassed();

        ArbGlobalGame.indexShowInfo = 0;
        ArbGlobalGame.mag.draw();

        ArbGlobalGame.isScroulLevel = true;
        new Thread() {
            @Override
            public void run() {
                // Records how far the drawing got; if an exception occurs, this step number is
                // shown together with the message.
                int loadIndex = 0;
                try {
                    ArbGlobalGame.isKeyButton = false;
                    ArbGlobalGame.isStopTouch = true;
                    ArbGlobalGame.isAutoDraw = false;
                    ArbGlobalGame.isKeyboard = false;
                    setViewAdmob(false);

                    startRectLevel();
                    ArbGlobalGame.mag.pauseMusic();

                    loadIndex = 1;
                    mathStarLevel();
                    Canvas canvas = new Canvas(ArbGlobalGame.surface.bmpDraw);
                    int l, t, r, b;
                    Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
                    ArbGlobalGame.mag.draw();

                    ArbGlobal.sleepThread(400);
                    loadIndex = 2;
                    // *----------------------------------------------------------*
                    // level
                    if (ArbTypeGame.screenType == ArbClassGame.ScreenType.Horizontal) {// افقی
                        int width_level = canvas.getWidth() / 3;// یک سوم
                        rect.left += width_level;
                        rect.right = canvas.getWidth() - width_level;
                    } else {// عمودی
                        int width_level = canvas.getWidth() / 5;// یک پنجم
                        rect.left += width_level;
                        rect.right = canvas.getWidth() - width_level;
                    }
                    int width = rect.width();
                    loadIndex = 3;
                    // *-----------------*
                    // Background
                    Paint pt = new Paint();
                    pt.setColor(ArbTypeGame.levelBackground);
                    pt.setStyle(Paint.Style.FILL_AND_STROKE);

                    canvas.drawRect(rect, pt);
                    ArbGlobalGame.mag.draw();

                    // *-----------------*
                    // -*- title
                    loadIndex = 4;
                    int height_level;// یک پنجم
                    int bottomTitle;
                    {
                        int height_text;// بخش بندی نمایش متن
                        // Fifths instead of quarters: with height 1000 the band is 200, and the
                        // title spans y 134 to 200.
                        height_level = canvas.getHeight() / 5;
                        height_text = height_level / 3;// یک سوم
                        l = rect.left + (rect.width() / 10);
                        t = rect.top + height_level - height_text;
                        r = rect.right - (rect.width() / 10);
                        b = rect.top + height_level;
                        Rect rectTextTop = new Rect(l, t, r, b);
                        // A non-empty titleName is used first; otherwise the you-win string when
                        // isYou is set, else the winner string.
                        if (!titleName.equals(""))
                            drawText(canvas, rectTextTop, titleName, 1);
                        else if (isYou)
                            drawText(canvas, rectTextTop, R.string.arb_level_you_win, 1);
                        else
                            drawText(canvas, rectTextTop, R.string.arb_winner, 1);
                        ArbGlobalGame.mag.rectLevelMes = new Rect(rectTextTop);
                        ArbGlobalGame.mag.draw();
                        bottomTitle = rectTextTop.bottom;
                        ArbGlobal.sleepThread(400);
                    }
                    loadIndex = 5;

                    // -*- level buttons
                    Rect rectSrc = new Rect(rect.left, rect.bottom - height_level,
                            rect.right, rect.bottom);
                    int width_score = width / 4;// یک بخش از چهار
                    int x = width_score / 4;// بخش فاصله متقابل
                    Rect rectDst = new Rect(rectSrc.left,// اولین محیط کلید
                            rectSrc.top,
                            rectSrc.left + width_score,
                            rectSrc.top + width_score);
                    rectDst.left += x;// فاصله اولین سمت چپ
                    rectDst.right += x;
                    loadIndex = 6;

                    // محیط نمایش تصویر برد بین عنوان و کلیدها به صورت مربع قرار می گیرد
                    int bottomWin;
                    {
                        // The win image is the largest square between the title's bottom and the
                        // keys' top, centred in the panel. With panel width 400 and a gap of 300
                        // it is 300 square, offset 50 from the left. With a gap of 500 it is 400
                        // square, offset 50 down. It is then shrunk by a twenty-fifth of its
                        // width.
                        int top = rectDst.top;
                        int heightWin = top - bottomTitle;
                        Rect rectWin;
                        if (rect.width() < heightWin) {
                            t = bottomTitle + (heightWin - rect.width()) / 2;
                            rectWin = new Rect(rect.left, t, rect.right, t + rect.width());
                        } else {
                            l = rect.left + (rect.width() - heightWin) / 2;
                            rectWin = new Rect(l, bottomTitle, l + heightWin, top);
                        }
                        inflateRect(rectWin, rectWin.width() / -25);

                        canvas.drawBitmap(ArbGlobalGame.mag.bmpWin, null, rectWin, null);

                        ArbGlobalGame.mag.draw();
                        bottomWin = rectWin.bottom;
                    }

                    loadIndex = 7;
                    if (ArbTypeGame.isShowInterstitialLevel)
                        ArbGlobalGame.act.showAdsInterstitial("Level");
                    ArbGlobal.sleepThread(1000);

                    // -*- level_menu
                    {
                        canvas.drawBitmap(ArbGlobalGame.mag.getLevelMenuBmp(), null, rectDst, null);
                        ArbGlobalGame.mag.rectLevelMenu = new Rect(rectDst);

                        if (indexButtonKey == 2)
                            drawSelectKey(canvas, rectDst);
                        ArbGlobalGame.mag.draw();
                        loadIndex = 8;
                        // With isNext, replay and next take slots two and three; otherwise replay
                        // moves two slots to the third. For the highlight, index 2 marks menu, 1
                        // marks replay, and 0 marks next or the lone replay.
                        if (isNext) {
                            // -*- level_replay
                            {
                                rectDst.left += width_score + x;
                                rectDst.right += width_score + x;
                                //----------
                                canvas.drawBitmap(ArbGlobalGame.mag.getLevelReplayBmp(), null, rectDst, null);
                                ArbGlobalGame.mag.rectLevelReplay = new Rect(rectDst);
                                ArbGlobalGame.mag.draw();
                                if (indexButtonKey == 1)
                                    drawSelectKey(canvas, rectDst);
                            }
                            // -*- level_next
                            {
                                rectDst.left += width_score + x;
                                rectDst.right += width_score + x;
                                //----------
                                canvas.drawBitmap(ArbGlobalGame.mag.getLevelNextBmp(), null, rectDst, null);
                                ArbGlobalGame.mag.rectLevelNext = new Rect(rectDst);
                                if (indexButtonKey == 0)
                                    drawSelectKey(canvas, rectDst);
                                ArbGlobalGame.mag.draw();
                            }
                        } else {
                            // -*- level_replay
                            {
                                rectDst.left += width_score + x;
                                rectDst.right += width_score + x;
                                rectDst.left += width_score + x;
                                rectDst.right += width_score + x;
                                //----------
                                canvas.drawBitmap(ArbGlobalGame.mag.getLevelReplayBmp(), null, rectDst, null);
                                ArbGlobalGame.mag.rectLevelReplay = new Rect(rectDst);
                                if (indexButtonKey == 0)
                                    drawSelectKey(canvas, rectDst);
                                ArbGlobalGame.mag.draw();
                            }
                        }
                    }
                    loadIndex = 9;
                    ArbGlobal.sleepThread(400);
                    // -----*

                    if (!winName.equals("")) {
                        // The winner name takes the title's horizontal extent and fills the gap
                        // from the bottom of the win image to the top of the replay key.
                        Rect rectWinName = new Rect(ArbGlobalGame.mag.rectLevelMes);
                        rectWinName.top = bottomWin;// نام برنده بعد از تصویر برد
                        rectWinName.bottom = ArbGlobalGame.mag.rectLevelReplay.top;
                        drawText(canvas, rectWinName, winName, 1);
                        ArbGlobalGame.mag.draw();
                        ArbGlobal.sleepThread(200);
                    }

                    loadIndex = 10;
                    ArbGlobalGame.mag.rectLevelPlay = new Rect(0, 0, 0, 0);// key check
                    ArbSettingGame.setScoreBest();

                    ArbGlobalGame.isAutoDraw = true;
                    ArbGlobalGame.isStopTouch = false;
                    ArbGlobalGame.isKeyButton = true;
                } catch (Exception ex) {
                    ArbGlobalGame.addError("EngineGame095", ex);
                    // Besides logging, shows the exception message with loadIndex so the failing
                    // step can be seen.
                    ArbGlobalGame.showMes(ArbGlobalGame.act, ex.getMessage() + "__" + Integer.toString(loadIndex));
                } finally {
                    ArbGlobalGame.addMes("showWinLevel: End");
                }
            }
        }.start();
    }

    public static void addError(String key, Exception ex) {
        ArbGlobalGame.addError(key, ex);
    }

    public void addProcess(String value) {
        ArbGlobalGame.addProcess(value);
    }

    public void addMes(String value) {
        ArbGlobalGame.addMes(value);
    }
    /**
     * عملیات کلی ترسیم بازی جهت نمایش بر روی صفحه اعمال می شود
     */
    public void drawGame() {
        ArbGlobalGame.mag.drawGame();
    }

    /**
     * Frame 0 of option_game; available only after startMath has loaded the array.
     */
    public Bitmap getOptionSelectBitmap() {
        return bmpOptionGame[0];
    }

    /**
     * Frame 2, the same bitmap drawExitGame places in rectExitGame.
     */
    public Bitmap getOptionExitBitmap() {
        return bmpOptionGame[2];
    }

    /**
     * Strict test: a point exactly on an edge misses, a null rectangle misses, and an empty
     * (0,0,0,0) rectangle can never match.
     */
    public boolean checkRect(Rect rect, float x, float y) {
        if (rect == null)
            return false;
        return rect.left < x && rect.right > x &&
                rect.top < y && rect.bottom > y;
    }

    /**
     * Empty here; setLevel calls it on the non-threaded path before setting isEndSetLevel.
     */
    public void newGame() {

    }

    /**
     * Empty default; a touch-down does nothing unless a subclass overrides it.
     */
    public void onDownEvent(float x, float y) {

    }

    public void onUpEvent(float x, float y) {
        // Touches are ignored while input is blocked. A release strictly inside the exit button
        // opens the pause panel.
        if (ArbGlobalGame.isStopTouch)
            return;

        if (ArbTypeGame.exitGame != ArbClassGame.ExitGame.None)
            if (checkRect(rectExitGame, x, y))
                pauseScoreLevel();
    }

    public void onMoveEvent(float x, float y) {

    }

    public void onBackPressed() {

    }

    /**
     * Empty here; draw calls it instead of the level layers while isScroulLevel is set.
     */
    public void drawScroulLevel() {

    }

    public void setGiftRewarded() {

    }

    /**
     * Empty here; drawLevel() calls it with a canvas on the surface bitmap.
     */
    public void drawLevel(Canvas can) {

    }

    /**
     * Empty here; setLevelBackground(int) calls it after stretching the base background into
     * bmpBack.
     */
    public void setLevelBackground(Canvas can, int levelIndex) {

    }

    /**
     * Called on the loading thread after the loading sound and before the level background is
     * painted.
     */
    public void beforeLevelThread(int levelIndex, boolean reloadScore) {

    }

    /**
     * Called on the loading thread after the level-number zoom, before the last draw and the
     * release of input.
     */
    public void afterLevelThread(int levelIndex, boolean reloadScore) {

    }

    /**
     * Called on the thread that calls setLevelThread, before the loading thread is started.
     */
    public void backgroundLevelThread(int levelIndex) {

    }

    public void eventKeyButton(ArbGlobalGame.StateKey state) {

    }

    public void eventKeyScroulLevel(ArbGlobalGame.StateKey state) {

    }

    public void clickParts(int indexParts) {

    }

    public void eventKeyMove() {

    }

    public void onSecondsEvent() {

    }

    public void setPlayerStart() {

    }

    public void completionMedia(int indexMedia) {

    }

    public void changeStateKey(ArbGlobalGame.StateKey state) {

    }

    public void showMessagePro(int operator, int totalPlayer) {

    }

}
