/*
 * Holds the static state the engine shares: the running activity, manager, animation, view and
 * surface holder, the current page and key, the page flags, and the level, time and score
 * counters. Its helpers write into the message buffers inherited from ArbGlobal while holding the
 * ArbGlobal class lock, and keep heapedBitmap in step with the bitmaps logged as created and
 * destroyed. Others recycle bitmaps, hit-test rects and size the level pages. openConnection sets
 * con, inherited from ArbGlobal, and runs the table script from the raw resources.
 */
package arb.mhm.arbgameengine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import arb.mhm.arbadmob.ArbGlobalGamesAdmob;
import arb.mhm.arbsqlserver.ArbDbSQL;
import arb.mhm.arbstandard.ArbGlobal;

/**
 * Engine-wide state: the activity, manager, animation and view of the running game, the page and
 * key state, level and score counters, and the logging into the ArbGlobal message buffers.
 */
public class ArbGlobalGame extends ArbGlobalGamesAdmob {
    public enum StateKey {None, Up, Down, Left, Right, UpLeft, UpRight, DownLeft, DownRight, A, B, Back}

    public enum TypePage {None, Splash, Menu, Part, Level, Option, Game}

    public static ArbActivityGame act;
    public static ArbManagerGame mag;
    public static ArbAnimationGame animation;
    public static ArbViewGame surface;
    public static SurfaceHolder holder;
    // Names of the bitmaps now loaded ("" = free slot), kept by addMesCreate and addMesDestroy.
    public static String[] heapedBitmap;

    public static TypePage typePage = TypePage.None;
    public static StateKey stateKey = StateKey.None;

    public static boolean isStartDraw = true;
    public static boolean isAutoDraw = true;
    public static boolean isStopTouch = false;
    public static boolean isKeyButton = false;
    public static boolean isKeyboard = false;
    public static boolean isPause = false;
    public static boolean isScroulLevel = false;
    public static boolean isReloadSetting = false;
    public static boolean isShowSplash = false;
    public static boolean isHideSplash = false;
    public static boolean isGameForm = false;
    public static boolean isAnimation = true;

    /**
     * Starts at the constant's value but is not final, so the engine can change the frame interval
     * at run time; ArbProcessGame logs the current value.
     */
    public static int refreshRate = ArbConstGame.refreshRate;
    public static int rangeMoveHorizontal = 0;
    public static int rangeMoveVertical = 0;
    public static int indexAnimation = 0;
    public static int indexAnimMove = 0;
    public static int indexSeconds = 0;
    public static int indexShowInfo = 0;
    public static int indexPageLevel = 0;
    public static int levelID = 0;
    public static int levelIndex = 0;
    public static int timeLevel = 0;
    public static int timeLevelHold = 0;
    /**
     * scoreBest only changes here when ArbSettingGame.setScoreBest finds scoreValue above the
     * stored best.
     */
    public static int scoreLevel = 0;
    public static int scoreValue = 0;
    public static int scoreBest = 0;
    public static int starLevel = 0;

    public static String textAnimation = "";
    public static String textLevel = "";

    /**
     * The exception goes through ArbGlobal.addError first; mes is then added to messageError on
     * its own, under the same class lock the other buffer writers here take.
     */
    public static void addError(String code, Exception e, String mes) {
        ArbGlobal.addError(code, e);
        synchronized (ArbGlobal.class) {
            messageError = addLine(messageError, mes);
        }
    }

    public static void addProcess(String mes) {
        synchronized (ArbGlobal.class) {
            messageProcess = addLine(messageProcess, mes);
        }
    }

    public static void addProcess(String type, String mes) {
        addProcess(type + ": " + mes);
    }

    /**
     * The name fills the first free slot. With no free slot, or no heapedBitmap, only the Create
     * line is logged. The same name created twice takes two slots, so it needs two addMesDestroy
     * calls to clear both.
     */
    public static void addMesCreate(String name) {
        synchronized (ArbGlobal.class) {
            messageDraw = addLine(messageDraw, "Create: " + name);
            if (heapedBitmap != null)
                for (int i = 0; i < heapedBitmap.length; i++)
                    if (heapedBitmap[i].equals("")) {
                        heapedBitmap[i] = name;
                        break;
                    }
        }
    }

    /**
     * Clears only the first slot holding name, so the slot becomes free for the next addMesCreate.
     */
    public static void addMesDestroy(String name) {
        synchronized (ArbGlobal.class) {
            messageDraw = addLine(messageDraw, "Destroy: " + name);
            if (heapedBitmap != null)
                for (int i = 0; i < heapedBitmap.length; i++)
                    if (heapedBitmap[i].equals(name)) {
                        heapedBitmap[i] = "";
                        break;
                    }
        }
    }

    /**
     * A null or already recycled bitmap is skipped, so freeing the same bitmap twice does nothing
     * the second time.
     */
    public static void freeBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled())
            bmp.recycle();
    }

    /**
     * Strict bounds, so a point on the edge and any null or all-zero rect miss.
     */
    public static boolean checkRect(Rect rect, float x, float y) {
        if (rect == null)
            return false;
        return rect.left < x && rect.right > x && rect.top < y && rect.bottom > y;
    }

    /**
     * Level buttons on one page of the level screen.
     */
    public static int levelCountPage() {
        // Horizontal gives 3 × 7 = 21 buttons. Any other screen type, None included, gives 3 × 4 =
        // 12.
        if (ArbTypeGame.screenType == ArbClassGame.ScreenType.Horizontal)
            return ArbConstGame.rowCountLevelHorizontal * ArbConstGame.colCountLevelHorizontal;
        return ArbConstGame.rowCountLevelVertical * ArbConstGame.colCountLevelVertical;
    }

    /**
     * Opens the local database and creates its tables from res/raw/arb_tables_game.
     */
    public static void openConnection() {
        try {
            // The connection is made only once, but the table script below runs on every call.
            if (con == null)
                con = new ArbDbSQL(act, "arb_game.db");
            InputStream in = act.getResources().openRawResource(R.raw.arb_tables_game);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // The script is read in 4096-byte chunks until the stream ends, then decoded as
                // UTF-8 in one piece. This keeps a multi-byte character split across two chunks
                // intact.
                while ((n = in.read(buf)) > 0)
                    out.write(buf, 0, n);
                con.executeFileStr(out.toString("UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // If the script fails, con stays set to the connection already opened.
            addError("EngineGame350", e);
        }
    }
}
