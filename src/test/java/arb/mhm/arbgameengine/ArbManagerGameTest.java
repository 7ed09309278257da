/*
 * Drives the manager's options page by tapping the centres of its option rectangles. It first sets
 * up a database connection, a game view and a 320x470 drawing bitmap. Two taps flip background
 * music and big keys, and a tap on option 17, Back, stores the flags. The stored values are then
 * read back with defaults opposite to the expected ones, so a missing write would fail.
 */
package arb.mhm.arbgameengine;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArbManagerGameTest {
    // Each tap redraws the page, which builds rectOptions anew.
    private static void tap(int option) {
        Rect rect = ArbGlobalGame.mag.rectOptions[option];
        ArbGlobalGame.mag.upClick(rect.centerX(), rect.centerY());
    }

    @Test
    public void optionTogglesAreSavedOnBack() {
        ArbGlobalGame.act = Robolectric.buildActivity(ArbActivityGame.class).get();
        ArbGlobalGame.con = null;
        ArbGlobalGame.openConnection();
        new ArbViewGame(ArbGlobalGame.act);
        ArbGlobalGame.mag.reloadTypeGames();
        ArbGlobalGame.surface.bmpDraw = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        ArbSettingGame.isBackgroundMusic = true;
        ArbSettingGame.isPlaySound = true;
        ArbSettingGame.isVibrator = true;
        ArbSettingGame.isBigKey = false;
        ArbSettingGame.isMoveKey = false;
        ArbGlobalGame.mag.drawOptions();

        // As the asserts below show, option 2 toggles background music and option 5 big keys,
        // while the other three flags keep their values.
        tap(2);
        tap(5);
        assertFalse(ArbSettingGame.isBackgroundMusic);
        assertTrue(ArbSettingGame.isPlaySound);
        assertTrue(ArbSettingGame.isVibrator);
        assertTrue(ArbSettingGame.isBigKey);
        assertFalse(ArbSettingGame.isMoveKey);
        // Without a surface bitmap the menu that Back opens starts no drawing thread.
        ArbGlobalGame.surface.bmpDraw = null;
        tap(17);
        assertFalse(ArbSettingGame.getBool("isBackgroundMusic", true));
        assertTrue(ArbSettingGame.getBool("isBigKey", false));
        assertTrue(ArbSettingGame.getBool("isPlaySound", false));
    }
}
