/*
 * Tests the options page, the developer console and the menu buttons by tapping the rectangles the
 * engine publishes, through a RunApp.Session. The engine keeps its settings in statics that
 * outlive a session within one JVM. newProcess therefore resets them before the first start and
 * after each test. restart closes and reopens the session, so values seen afterwards must have
 * come from storage, not memory. Dialogs are found through ShadowDialog, and the ad banner is
 * found by searching the windows that Robolectric's window manager holds.
 */
package com.obsalia.cardgameslibs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbSettingGame;
import arb.mhm.arbstandard.ArbDeveloper;
import arb.mhm.arbstandard.ArbGlobal;

/** The options page, the developer console and the menu's buttons, through RunApp's running program. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionsMenuTest {
    private RunApp.Session s;
    /**
     * JUnit builds a new instance per test, so this holds the count from before this test's
     * sessions, including the banner test's forced value of 3.
     */
    private final int runApp = ArbGlobal.indexRunApp; // the launch count, restored for other tests

    @Before
    public void start() {
        // Values left by another test class in the same JVM would otherwise leak into this start.
        newProcess();
        s = new RunApp.Session();
        s.waitMenu();
    }

    @After
    public void close() {
        s.close();
        newProcess();
        ArbGlobal.indexRunApp = runApp;
    }

    /** The statics as a new process has them (the database and the preferences stay). */
    private static void newProcess() {
        ArbSettingGame.isBackgroundMusic = true;
        ArbSettingGame.isPlaySound = true;
        ArbSettingGame.isVibrator = true;
        ArbSettingGame.isBigKey = false;
        ArbSettingGame.isMoveKey = false;
        // aKeyRowTakesTheNextKeyPress writes 29 here, so the reset keeps that from reaching later
        // tests.
        ArbSettingGame.joystickLeft = 21;
        Setting.isAnimations = true;
        ArbDeveloper.isApp = ArbDeveloper.isDraw = ArbDeveloper.isAds = false;
    }

    private void restart() {
        // The old activity is destroyed before the statics are reset, so the new session loads
        // only what the previous one saved.
        s.close();
        newProcess();
        s = new RunApp.Session();
        s.waitMenu();
    }

    private void tap(Rect r) throws Exception {
        s.step("tap " + r.centerX() + " " + r.centerY());
    }

    private void tapOption(int i) throws Exception {
        tap(ArbGlobalGame.mag.rectOptions[i]);
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // getLatestDialog still returns a dismissed dialog, so the isShowing filter turns that
        // case into null; openConsole and the tests rely on this for assertNull.
        return d != null && d.isShowing() ? d : null;
    }

    private String dialogText(String id) {
        // The cast assumes the id names a TextView in the latest dialog; an unknown id makes
        // dialogView return null and this throws.
        return ((TextView) s.dialogView(id)).getText().toString();
    }

    private void openConsole() throws Exception {
        tap(ArbGlobalGame.mag.rectOptionMenu);
        // Row 1 is the logo: two taps show no dialog, and only the third opens the console.
        tapOption(1);
        tapOption(1);
        assertNull(dialog());
        tapOption(1);
        assertNotNull(dialog());
    }

    @Test
    public void togglesAreKeptAcrossARestart() throws Exception {
        tap(ArbGlobalGame.mag.rectOptionMenu);
        assertEquals(ArbGlobalGame.TypePage.Option, ArbGlobalGame.typePage);
        // TypeGame turns the music off for this app; the other rows start at their defaults.
        assertFalse(ArbSettingGame.isBackgroundMusic);
        for (int row : new int[] {2, 3, 4, 5, 6, 18}) tapOption(row); // music .. move keys, animations
        tapOption(17); // the page's back button saves
        assertEquals(ArbGlobalGame.TypePage.Menu, ArbGlobalGame.typePage);
        // Worked case: music was off, and the toggle turns it on; sound, vibrator and animations
        // go from true to false; big keys and move keys go from false to true. Because restart
        // first resets every one of them, each asserted value can only come from the saved
        // settings.
        restart();
        assertTrue(ArbSettingGame.isBackgroundMusic);
        assertFalse(ArbSettingGame.isPlaySound);
        assertFalse(ArbSettingGame.isVibrator);
        assertTrue(ArbSettingGame.isBigKey);
        assertTrue(ArbSettingGame.isMoveKey);
        assertFalse(Setting.isAnimations);
    }

    @Test
    public void aKeyRowTakesTheNextKeyPress() throws Exception {
        tap(ArbGlobalGame.mag.rectOptionMenu);
        tapOption(12); // the left arrow's row
        // The key press arrives while the left row waits for a key, and the back row then saves
        // it.
        s.step("key 29");
        tapOption(17);
        assertEquals(29, ArbSettingGame.joystickLeft);
        // Reading through getInt checks the stored value, not just the static field.
        assertEquals(29, ArbSettingGame.getInt("joystickLeft", 0));
        // The right arrow's stored value stays 22, showing that only the chosen row was written.
        assertEquals(22, ArbSettingGame.getInt("joystickRight", 0));
    }

    @Test
    public void theThirdTapOnTheLogoOpensTheConsole() throws Exception {
        openConsole();
        s.step("dialog-tap buttonPageSQL");
        s.step("dialog-text textSelectSql select key, Name from options where key = 'indexMoreGames'");
        s.step("dialog-tap buttonSelectSQL");
        // The console prints each result row as its column values joined by a tab, a bar and a
        // tab.
        assertEquals("indexMoreGames\t|\t1", dialogText("textMesSQL"));
        s.step("dialog-text textSelectSql select * from no_table");
        s.step("dialog-tap buttonSelectSQL");
        // The actual text is passed as the failure message, so a mismatch shows what the console
        // printed.
        assertTrue(dialogText("textMesSQL"), dialogText("textMesSQL").startsWith("no such table: no_table"));
    }

    @Test
    public void developerFlagsAreKeptForTheNextStart() throws Exception {
        openConsole();
        // The first tap on buttonSetting opens the developer settings, and the second tap saves
        // them.
        s.step("dialog-tap buttonSetting");
        s.step("dialog-tap checkDeveloperDraw");
        s.step("dialog-tap checkDeveloperAds");
        s.step("dialog-tap buttonSetting"); // saves and closes
        assertNull(dialog());
        restart();
        // isApp was left unchecked, so it must come back false while the two ticked flags come
        // back true.
        assertFalse(ArbDeveloper.isApp);
        assertTrue(ArbDeveloper.isDraw);
        assertTrue(ArbDeveloper.isAds);
    }

    @Test
    public void shareSendsTheAppsStorePage() throws Exception {
        tap(ArbGlobalGame.mag.rectShareMenu);
        // The share button starts a chooser, and the real send intent travels inside its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(s.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must hold this app's own package id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + s.activity().getPackageName()));
    }

    @Test
    public void exitClosesTheApp() throws Exception {
        tap(ArbGlobalGame.mag.rectExitMenu);
        // isFinishing is true once the tap has made the activity call finish.
        assertTrue(s.activity().isFinishing());
    }

    private void playAndBack() throws Exception {
        // Each Play press also advances the rating counter that ratingIsAskedOnceOnTheFourthPlay
        // counts.
        tap(ArbGlobalGame.mag.rectPlayMenu);
        assertEquals(ArbGlobalGame.TypePage.Part, ArbGlobalGame.typePage);
        s.step("back");
        s.step("back");
        while (ArbGlobalGame.typePage != ArbGlobalGame.TypePage.Menu || ArbGlobalGame.isStopTouch) s.pump(100);
    }

    @Test
    public void ratingIsAskedOnceOnTheFourthPlay() throws Exception {
        // The counter (options row "rating") counts Play presses; the press that reads 3 asks.
        for (int i = 0; i < 3; i++) playAndBack();
        // After three presses no dialog has been shown at all.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        tap(ArbGlobalGame.mag.rectPlayMenu);
        AlertDialog rate = (AlertDialog) dialog();
        assertNotNull(rate);
        // getRating reads 1000 once the question has been asked, which is what keeps it from being
        // asked again.
        assertEquals(1000, ArbSettingGame.getRating());
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "Later"
        s.pump(200);
        assertNull(dialog());
        restart();
        // Dialogs shown so far are counted first, so the comparison covers only what the next Play
        // tap opens.
        int shown = ShadowDialog.getShownDialogs().size();
        tap(ArbGlobalGame.mag.rectPlayMenu);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    private View banner() {
        // The banner lives in its own window, not in the activity's content, so every window the
        // shadow window manager knows is searched.
        ShadowWindowManagerImpl wm = Shadow.extract(s.activity().getWindowManager());
        for (View v : wm.getViews()) {
            View ads = v.findViewById(arb.mhm.arbadmob.R.id.layoutADS);
            if (ads != null) return ads;
        }
        throw new AssertionError("no banner window");
    }

    @Test
    public void theBannerShowsOnlyOnTheGamePage() throws Exception {
        // This start stands for the third (ArbGlobal.startApp's count): from then on a banner may show.
        s.activity().getSharedPreferences("arb_standard", 0).edit().putInt("indexRunApp", 3).commit();
        // The running session has already read the count, so the static is set as well as the
        // preference.
        ArbGlobal.indexRunApp = 3;
        // On the menu page the banner is not visible.
        assertNotEquals(View.VISIBLE, banner().getVisibility());
        tap(ArbGlobalGame.mag.rectPlayMenu);
        assertNotEquals(View.VISIBLE, banner().getVisibility());
        s.step("tap 792 520"); // Trex
        s.step("wait 1000");
        assertEquals(ArbGlobalGame.TypePage.Game, ArbGlobalGame.typePage);
        // The banner becomes visible only on the game page.
        assertEquals(View.VISIBLE, banner().getVisibility());
        s.step("back");
        s.step("back"); // the pause panel
        assertNotEquals(View.VISIBLE, banner().getVisibility());
        s.step("tap 505 593"); // its MENU
        s.waitMenu();
        assertEquals(ArbGlobalGame.TypePage.Menu, ArbGlobalGame.typePage);
        assertNotEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void moreAppsListsTheServersAppsAndOpensTheTappedOnesStorePage() throws Exception {
        // In developer mode the STORE button opens the console, whose "More apps" asks the server.
        ArbDeveloper.isApp = true;
        // Clearing the buffer means the contains check below sees only lines written during this
        // test.
        ArbGlobal.messageMain = "";
        tap(ArbGlobalGame.mag.rectStoreMenu);
        Dialog console = dialog();
        assertNotNull(console);
        s.step("dialog-tap buttonMoreApps");
        assertTrue(ArbGlobal.messageMain.contains("MoreOnline new_soft: 1"));
        AlertDialog list = (AlertDialog) dialog();
        // The app list opens as a new dialog on top of the console.
        assertNotSame(console, list);
        // The catalogue's new_soft apps, without this app's own package (com.obsalia.cardgames).
        assertEquals(1, list.getListView().getAdapter().getCount());
        assertEquals("Tarneeb 41", list.getListView().getAdapter().getItem(0).toString());
        // Clicking the item starts a store VIEW intent for that app's package.
        shadowOf(list).clickOnItem(0);
        Intent store = shadowOf(s.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.obsalia.tarneeb41", store.getDataString());
    }
}
