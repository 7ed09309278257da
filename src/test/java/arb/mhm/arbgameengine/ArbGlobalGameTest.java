/*
 * Pins down two static helpers of the game's global class. checkRect is tested against a rectangle
 * spanning x 10 to 30 and y 20 to 40. levelCountPage must give the rows times columns of the
 * current screen orientation.
 */
package arb.mhm.arbgameengine;

import static org.junit.Assert.*;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArbGlobalGameTest {
    @Test
    public void checkRectHasStrictBounds() {
        Rect rect = new Rect(10, 20, 30, 40);
        assertTrue(ArbGlobalGame.checkRect(rect, 11, 21));
        assertTrue(ArbGlobalGame.checkRect(rect, 29, 39));
        // A point on any of the four edges counts as outside, and a null rectangle gives false.
        assertFalse(ArbGlobalGame.checkRect(rect, 10, 30));
        assertFalse(ArbGlobalGame.checkRect(rect, 30, 30));
        assertFalse(ArbGlobalGame.checkRect(rect, 20, 20));
        assertFalse(ArbGlobalGame.checkRect(rect, 20, 40));
        assertFalse(ArbGlobalGame.checkRect(null, 20, 30));
    }

    @Test
    public void levelCountPageFollowsTheScreen() {
        ArbClassGame.ScreenType old = ArbTypeGame.screenType;
        // screenType is a static field shared across the run, so the finally block puts back the
        // value found at the start.
        try {
            ArbTypeGame.screenType = ArbClassGame.ScreenType.Horizontal;
            assertEquals(ArbConstGame.rowCountLevelHorizontal * ArbConstGame.colCountLevelHorizontal, ArbGlobalGame.levelCountPage());
            ArbTypeGame.screenType = ArbClassGame.ScreenType.Vertical;
            assertEquals(ArbConstGame.rowCountLevelVertical * ArbConstGame.colCountLevelVertical, ArbGlobalGame.levelCountPage());
        } finally {
            ArbTypeGame.screenType = old;
        }
    }
}
