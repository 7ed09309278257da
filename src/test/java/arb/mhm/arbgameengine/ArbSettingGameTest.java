/*
 * Writes settings through each form of the setters, reloads the held copy from the database and
 * reads it back. The reads cover bool, string and int values by key, the array forms of setInt and
 * setBool, and the default returned for a key never written.
 */
package arb.mhm.arbgameengine;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArbSettingGameTest {
    @Test
    public void settingsAreReadBackFromTheDatabase() {
        ArbGlobalGame.act = Robolectric.buildActivity(ArbActivityGame.class).get();
        ArbGlobalGame.con = null;
        ArbGlobalGame.openConnection();
        ArbSettingGame.setBool("isVibrator", false);
        ArbSettingGame.setStr("textEast", "Ali");
        ArbSettingGame.setInt("level_1sc", 2);
        // The array forms: a changed row is written and kept in the arrays, an absent one is added.
        String[] keys = {"level_1sc"};
        String[] names = {"2"};
        ArbSettingGame.setInt(keys, names, "level_1sc", 3);
        ArbSettingGame.setBool(keys, names, "level_2il", false);
        assertEquals("3", names[0]);

        new ArbSettingGame().reloadHold();
        assertFalse(ArbSettingGame.getBoolHold("isVibrator", true));
        assertEquals(3, ArbSettingGame.getIntHold("level_1sc", 0));
        assertFalse(ArbSettingGame.getBoolHold("level_2il", true));
        // No row named "missing" was ever written, so the given default 7 comes back.
        assertEquals(7, ArbSettingGame.getIntHold("missing", 7));
        assertEquals("Ali", ArbSettingGame.getStr("textEast", ""));
    }
}
