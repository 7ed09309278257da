/*
 * Drives MainApp through a RunApp.Session from the menu to the parts page and, in one test, into a
 * game, then checks the static page and play state that the engine publishes. The @Before method
 * waits for the menu, taps the centre of the play rectangle and waits, so each test starts on the
 * parts page. @After tears the activity down. The assertions read ArbGlobalGame and Global
 * statics, so they only hold once the session has pumped the looper long enough for the engine
 * threads to switch pages.
 */
package com.obsalia.cardgameslibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import arb.mhm.arbgameengine.ArbGlobalGame;

/** MainApp started as on a device through RunApp's session: menu, parts page, a game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainAppStartTest {
    private RunApp.Session session;

    @Before
    public void startToParts() throws Exception {
        session = new RunApp.Session();
        session.waitMenu();
        assertEquals(ArbGlobalGame.TypePage.Menu, ArbGlobalGame.typePage);
        // The rectangle is read only after waitMenu, once the menu page is up and drawn.
        Rect play = ArbGlobalGame.mag.rectPlayMenu;
        session.step("tap " + play.centerX() + " " + play.centerY());
        session.step("wait 1500");
    }

    @After
    public void close() {
        session.close();
    }

    @Test
    public void playOpensThePartsPageWithItsTitles() {
        assertEquals(ArbGlobalGame.TypePage.Part, ArbGlobalGame.typePage);
        MainApp act = session.activity();
        String solitaire = act.getString(arb.mhm.arbstandard.R.string.arb_solitaire);
        String tarneeb63 = act.getString(arb.mhm.arbstandard.R.string.arb_tarneeb_63);
        String tarneeb41 = act.getString(arb.mhm.arbstandard.R.string.arb_tarneeb_41);
        String complex = act.getString(R.string.arb_trex_complex);
        String trex = act.getString(arb.mhm.arbstandard.R.string.arb_trex);
        // There are eight tiles in on-screen order, so Tarneeb 41, the complex Trex and Trex each
        // appear twice here.
        String[] titles = {solitaire, tarneeb63, tarneeb41, tarneeb41, complex, complex, trex, trex};
        // Checking the length first keeps the indexed loop inside textParts.
        assertEquals(titles.length, ArbGlobalGame.mag.textParts.length);
        for (int i = 0; i < titles.length; i++) {
            assertFalse(titles[i].isEmpty());
            assertEquals(titles[i], ArbGlobalGame.mag.textParts[i].Title);
        }
        // Index 7 is the second Trex tile, whose subtitle is the partnership string.
        assertEquals(act.getString(arb.mhm.arbstandard.R.string.arb_partnership), ArbGlobalGame.mag.textParts[7].Text);
    }

    @Test
    public void aTileStartsItsGameOnScreen() throws Exception {
        Global.typePlay = AnimBase.TAcgTypePlay.tpNone; // as in a fresh process
        // The copy is taken before the tap because the holder redraws the screen bitmap in place;
        // sameAs below compares the old pixels with the new ones.
        Bitmap parts = session.screen.copy(Bitmap.Config.ARGB_8888, false);
        // Trex, the seventh tile: second row, third column of the 1280x720 parts page.
        session.step("tap 792 520");
        session.step("wait 2000");
        assertEquals(ArbGlobalGame.TypePage.Game, ArbGlobalGame.typePage);
        assertEquals(AnimBase.TAcgTypePlay.tpTrex, Global.typePlay);
        assertFalse(Global.isComplex);
        // This only shows that unlockCanvasAndPost ran at least once, and the sameAs check then
        // shows the pixels changed away from the parts page.
        assertTrue(session.frames > 0);
        assertFalse(parts.sameAs(session.screen));
    }
}
