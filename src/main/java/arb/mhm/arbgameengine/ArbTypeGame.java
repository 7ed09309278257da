package arb.mhm.arbgameengine;

import android.graphics.Color;

import arb.mhm.arbadmob.ArbTypeGameAdmob;

/**
 * How a game is put together: screen, keyboard, pages, levels, ads and sounds. A game sets these
 * statics before ArbActivityGame.onCreate (see TypeGame.startSetting).
 */
public class ArbTypeGame extends ArbTypeGameAdmob {
    // Screen and keyboard
    public static ArbClassGame.ScreenType screenType = ArbClassGame.ScreenType.None;
    public static ArbClassGame.TypeKeyboard typeKeyboard = ArbClassGame.TypeKeyboard.None;
    public static ArbClassGame.ExitGame exitGame = ArbClassGame.ExitGame.None;
    // Milliseconds between frames on the game page.
    public static int refreshRate = 30;
    public static boolean isThreadSleep = false;
    public static boolean isEnableVibrator = true;
    public static boolean isCloseAppFinish = false;
    public static boolean isAutoLang = false;

    // Menu
    public static boolean isMenuPlay2 = false;
    public static boolean isShowMenuStore = true;
    public static boolean isAnimLogo = true;
    public static boolean isAnimaButMenu = true;
    public static boolean isMoreStore = false;
    // Number of game types shown under the logo (0 = none).
    public static int counTypeGames = 0;

    // Parts page
    public static boolean isPartGames = false;
    public static int partRow = 2;
    public static int partCol = 2;

    // Levels
    public static boolean isLevel1 = true;
    public static boolean isLevel2 = true;
    public static boolean isLevelThread = false;
    public static boolean isImageLevel = false;
    public static boolean isNumLevel = true;
    public static int pageCountlevel = 1;
    // Levels below this index start open.
    public static int unLockLevel = 0;
    public static boolean isLoadWait = false;
    public static boolean isInfoScore = false;
    public static boolean isWinLevel = true;
    public static boolean isThreadStop = false;
    // Colour of the end-of-level and pause panels.
    public static int levelBackground = Color.rgb(40, 60, 90);

    // Star bounds: per level when scoreLevel has an entry, else the global ones.
    public static ArbClassGame.TScoreLevel[] scoreLevel = null;
    public static int scoreLevel2 = 50;
    public static int scoreLevel3 = 100;
    public static int timeLevel2 = 2000;
    public static int timeLevel3 = 1000;

    // Text: character sets loaded (character_00, character_01, ...).
    public static String defCharacter = "character_";
    public static int loadCharacter = 2;

    // Sound
    public static String musicBack = "music_back";
    public static boolean isSoundArray = false;
    public static boolean isThreadSound = false;

    // Interstitials
    public static boolean isShowInterstitialMenu = false;
    public static boolean isShowInterstitialMenuSmart = false;
    public static boolean isShowInterstitialLevel = true;
    public static boolean isShowInterstitialFailed = true;
}
