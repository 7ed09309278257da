/*
 * Runs the Trex game in a Robolectric session, tapping its screen and waiting on engine state
 * rather than on time, to check the results dialog, player names, the speed button, the pause
 * panel, the back key, interstitials and the statistics rows. startTrex goes from the menu through
 * Play to the Trex tile; toSouth then cuts and picks contracts until South is to play, and
 * playHands feeds South's cards one by one, returning to toSouth after each. The tests share
 * static settings and engine globals, so close puts the ones they change back after each test.
 */
package com.obsalia.cardgameslibs;

import static com.obsalia.cardgameslibs.AnimBase.TAcgStatePlayer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbstandard.ArbGlobal;

/**
 * In game, through RunApp's session on Trex (tile 7). The buttons, as found on its screen:
 * Results 116,651 (statistics), East's name 93,123 (players' names), speed 1238,678, exit 29,79.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = InGameTest.ShortPause.class, instrumentedPackages = "arb.mhm.arbstandard")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InGameTest {
    /**
     * Created by start and closed by close; it stays null when a test fails before start.
     */
    private RunApp.Session session;

    /** The game's pauses are for the player's eyes: at most 1 ms here, so the test waits on states, not times. */
    @Implements(ArbGlobal.class)
    public static class ShortPause {
        @Implementation
        protected static void sleepThread(long time) {
            // Re-setting the interrupt flag keeps an interruption visible to the caller instead of
            // swallowing it.
            try { Thread.sleep(Math.min(time, 1)); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    @After
    public void close() {
        // Runs after failures too, so a session left mid-game is still closed.
        if (session != null) session.close();
        Setting.isAnimations = true; // the defaults, for the classes that run after this one
        Setting.indexSpeed = 1;
    }

    /**
     * Every test here assumes the engine's current animation is the card game's Animation.
     */
    private static Animation game() { return (Animation) ArbGlobalGame.animation; }

    private void waitFor(String what, BooleanSupplier done) {
        // The limit is wall-clock time: each loop pumps 20 ms of the session, and if the state is
        // still not reached after 20 s the test fails, naming what it waited for.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("waited for " + what);
            session.pump(20);
        }
    }

    /** Taps once the engine takes touches again (a page or panel being drawn drops them). */
    private void tap(int x, int y) throws Exception {
        waitFor("touch", () -> !ArbGlobalGame.isStopTouch);
        session.step("tap " + x + " " + y);
    }

    private void tap(Rect r) throws Exception { tap(r.centerX(), r.centerY()); }

    private void start() {
        ArbGlobalGame.isScroulLevel = false; // as in a fresh process
        session = new RunApp.Session();
        session.waitMenu();
        // tap(rectPlayMenu) in startTrex needs the Play rectangle laid out, so the menu counts as
        // ready only once it is set and touches are taken.
        waitFor("the menu", () -> ArbGlobalGame.mag.rectPlayMenu != null && !ArbGlobalGame.isStopTouch);
    }

    /** Menu, Play, the Trex tile, then on by taps until South is to play a card. */
    private Animation startTrex() throws Exception {
        Global.typePlay = AnimBase.TAcgTypePlay.tpNone;
        // Animations off and the fastest speed shorten each deal;
        // speedButtonCyclesTheSpeedAndKeepsIt relies on this starting value of 3.
        Setting.isAnimations = false;
        Setting.indexSpeed = 3;
        start();
        tap(ArbGlobalGame.mag.rectPlayMenu);
        // The tile labels, index 7 included, must be drawn before the Trex tile at 792,520 answers
        // a tap.
        waitFor("the parts", () -> ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Part && ArbGlobalGame.mag.textParts != null
                && ArbGlobalGame.mag.textParts[7] != null && !ArbGlobalGame.isStopTouch);
        tap(792, 520);
        return toSouth();
    }

    /** Cuts when South cuts, picks South's first unplayed contract, and waits for South's turn. */
    private Animation toSouth() throws Exception {
        // Each pass of the loop handles at most one step and then looks at the state again, so a
        // cut, a contract and South's turn can come in any order within 30 s.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Animation a = game();
            // West as PlayNow during the cut is the moment South cuts; the tap lands 5 px below
            // the top of card 26's cut rectangle, then up to 100 pumps of 20 ms (2 s) let the cut
            // finish.
            if (a.LevelDraw == AnimBase.TAcgLevelDraw.ldCut && a.PlayNow == scWest && a.Cards[26].rectCut != null && !ArbGlobalGame.isStopTouch) {
                session.step("tap " + a.Cards[26].rectCut.centerX() + " " + (a.Cards[26].rectCut.top + 5));
                for (int i = 0; i < 100 && a.LevelDraw == AnimBase.TAcgLevelDraw.ldCut; i++) session.pump(20);
            } else if (a.typeSelect == AnimBase.TAcgTypeSelect.tsTrex && !ArbGlobalGame.isStopTouch) {
                // Contracts in kingdom order with their tile centres at the same index;
                // HoldTypeTricks marks the played ones, and the break taps only the first still
                // open.
                AnimBase.TAcgTypeTricks[] t = {AnimBase.TAcgTypeTricks.ttKing, AnimBase.TAcgTypeTricks.ttQueen,
                        AnimBase.TAcgTypeTricks.ttTricks, AnimBase.TAcgTypeTricks.ttCollection, AnimBase.TAcgTypeTricks.ttDiamonds};
                int[][] at = {{338, 286}, {765, 286}, {551, 359}, {338, 433}, {765, 433}};
                for (int i = 0; i < t.length; i++) if (!a.HoldTypeTricks[a.Ord(t[i])]) { session.step("tap " + at[i][0] + " " + at[i][1]); break; }
            } else if (a.LevelDraw == AnimBase.TAcgLevelDraw.ldPlay && a.PlayNow == scSouth
                    && a.typeSelect == AnimBase.TAcgTypeSelect.tsNone && !ArbGlobalGame.isStopTouch) {
                // The extra 200 ms lets the turn settle before the caller plays.
                session.pump(200);
                return a;
            } else session.pump(20);
        }
        Animation a = game();
        // The message reports the state the loop last saw, to show where it stalled.
        throw new AssertionError("South never came to play: " + a.LevelDraw + " " + a.PlayNow + " " + a.typeSelect + " " + ArbGlobalGame.isStopTouch);
    }

    /** Hands scored and cards still held: a play or pass moves it on. */
    private static int progress(Animation a) {
        // Changes whenever a card leaves any hand or a hand is scored: with 1 hand scored and 40
        // cards held it is 60, and one card played makes it 61.
        int n = a.IndexStatistics * 100;
        for (int i = 1; i <= 52; i++) if (a.Cards[i].State == scEast || a.Cards[i].State == scSouth || a.Cards[i].State == scWest || a.Cards[i].State == scNorth) n--;
        return n;
    }

    /**
     * Plays South's cards until the given number of hands is scored and South is to play in the
     * next: each card by PlaySouthThread, the call a drag to the centre makes, choosing as a player
     * may (the Trex layout by CheckTricksCenter, -1 passes; else the led suit when held).
     */
    private void playHands(int hands) throws Exception {
        Animation a = game();
        while (a.IndexStatistics < hands) {
            int[] n = new int[1], c1 = new int[1], c2 = new int[1], c3 = new int[1], c4 = new int[1];
            a.GetOrderCenter(n, c1, c2, c3, c4);
            int card = -1;
            for (int i = 1; i <= 52; i++) if (a.Cards[i].State == scSouth) {
                // In a Trex contract the last card CheckTricksCenter accepts is taken, and card
                // stays -1 (a pass) when none fits.
                if (a.StatePlay == AnimBase.TAcgStatePlay.spTrex) { if (a.CheckTricksCenter(scSouth, i)) card = i; }
                else if (card == -1 || c1[0] == 0 || a.Cards[i].Kind == a.Cards[c1[0]].Kind) card = i;
            }
            int before = progress(a);
            // Calls the play directly instead of dragging, so no touch coordinates are involved.
            a.PlaySouthThread(card, scSouth);
            waitFor("South's play", () -> progress(a) != before);
            // After the play, toSouth handles any cut or contract of the next hand before the loop
            // checks the count again.
            toSouth();
        }
    }

    /**
     * The shadow returns the most recent dialog, which may be an earlier one that has since
     * closed, so callers also check isShowing and a view of the dialog they expect.
     */
    private static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    private static String text(View v) { return RunApp.Session.texts(v); }

    @Test
    public void resultsShowARowForEachDealPlayedUnderTheTotals() throws Exception {
        Animation a = startTrex();
        playHands(1);
        tap(116, 651);
        waitFor("the statistics", () -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.listStatistics) != null);
        Dialog d = dialog();
        assertEquals(Setting.textEast, ((TextView) d.findViewById(R.id.textEast)).getText().toString());
        ListView list = d.findViewById(R.id.listStatistics);
        // After a single hand the adapter has one deal row below the totals and a blank row.
        assertEquals(3, list.getAdapter().getCount()); // totals, a blank row, the deal
        AnimBase.TAcgStatistics deal = a.Statistics[1];
        String total = ArbGlobalGame.act.getString(arb.mhm.arbstandard.R.string.arb_final);
        // Two leading newlines stand for the empty number and player fields of the totals row.
        assertEquals("\n\n" + total + "\n" + a.ResultFinalEast + "\n" + a.ResultFinalSouth + "\n" + a.ResultFinalWest + "\n" + a.ResultFinalNorth + "\n",
                text(list.getChildAt(0))); // no number, no player
        assertEquals("1\n" + a.GetTextPlayer(deal.PlayNow) + "\n" + a.GetTextStatePlay(deal.StatePlay) + "\n" + deal.East + "\n"
                + deal.South + "\n" + deal.West + "\n" + deal.North + "\n", text(list.getChildAt(2)));
        // With one hand played, the running total equals that deal's score.
        assertEquals(a.ResultFinalSouth, deal.South);
        session.step("dialog-tap imageClose");
        assertFalse(d.isShowing());
    }

    @Test
    public void namesRefuseARepeatFallBackWhenBlankAndOutliveARestart() throws Exception {
        startTrex();
        String east = Setting.textEast, south = Setting.textSouth;
        tap(93, 123);
        waitFor("the names", () -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.editPlayer0) != null);
        Dialog d = dialog();
        // editPlayer0 and editPlayer1 are East's and South's names, as the asserts on textEast and
        // textSouth below show.
        session.step("dialog-text editPlayer0 Sam");
        session.step("dialog-text editPlayer1 Sam");
        session.step("dialog-tap buttonOK");
        // A repeated name keeps the dialog open with the warning toast, and the saved East name is
        // left unchanged.
        assertTrue(d.isShowing());
        assertEquals(ArbGlobalGame.act.getString(R.string.arb_name_repeater), ShadowToast.getTextOfLatestToast());
        assertEquals(east, Setting.textEast);
        session.step("dialog-text editPlayer1 Kim");
        session.step("dialog-tap buttonOK");
        assertFalse(d.isShowing());
        assertEquals("Kim", game().textSouth);
        tap(93, 123);
        waitFor("the names again", () -> dialog() != d && dialog().isShowing());
        // A name of two spaces counts as blank, so South falls back to the saved name while East
        // keeps Sam.
        session.step("dialog-text editPlayer1  ");
        session.step("dialog-tap buttonOK");
        assertFalse(dialog().isShowing());
        assertEquals(south, Setting.textSouth);
        assertEquals("Sam", game().textEast);
        session.close();
        // Clearing the names in memory means the asserts after start can pass only if start reads
        // them back from storage.
        Setting.textEast = Setting.textSouth = "";
        start();
        assertEquals("Sam", Setting.textEast);
        assertEquals(south, Setting.textSouth);
    }

    @Test
    public void speedButtonCyclesTheSpeedAndKeepsIt() throws Exception {
        startTrex();
        assertEquals(3, Setting.indexSpeed);
        // The 80x80 square from 1200,640 contains the speed button at 1238,678, so a redraw of its
        // sign changes these pixels.
        Bitmap fast = Bitmap.createBitmap(session.screen, 1200, 640, 80, 80);
        tap(1238, 678);
        // The button wraps from the fastest index, 3, to 0, and index 0 gives an animation time of
        // 75.
        assertEquals(0, Setting.indexSpeed);
        assertEquals(75, Setting.animationsTime());
        waitFor("the slow sign", () -> !fast.sameAs(Bitmap.createBitmap(session.screen, 1200, 640, 80, 80)));
        tap(1238, 678);
        assertEquals(1, Setting.indexSpeed);
        session.close();
        // Writing 3 back before the restart proves that the 1 read afterwards comes from storage.
        Setting.indexSpeed = 3;
        start();
        assertEquals(1, Setting.indexSpeed);
    }

    private void openPanel() throws Exception {
        tap(29, 79);
        waitFor("the pause panel", () -> ArbGlobalGame.isScroulLevel && !ArbGlobalGame.isStopTouch);
    }

    @Test
    public void exitPanelPlaysOnReplaysAndGoesToTheMenu() throws Exception {
        Animation a = startTrex();
        // The hand is kept as text so that Play can be shown to resume the same deal and Replay to
        // change it.
        String hand = southHand(a);
        openPanel();
        tap(ArbGlobalGame.mag.rectLevelPlay);
        assertFalse(ArbGlobalGame.isScroulLevel);
        assertEquals(hand, southHand(a));
        openPanel();
        tap(ArbGlobalGame.mag.rectLevelReplay);
        waitFor("a new deal", () -> !ArbGlobalGame.isScroulLevel && !hand.equals(southHand(a)));
        // Replay starts a new deal, which must reach South's turn again before the panel is
        // opened.
        toSouth();
        openPanel();
        tap(ArbGlobalGame.mag.rectLevelMenu);
        waitFor("the menu", () -> ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Menu);
    }

    private static String southHand(Animation a) {
        String s = "";
        // Kind and number of each card South holds, in card-index order.
        for (int i = 1; i <= 52; i++) if (a.Cards[i].State == scSouth) s += a.Cards[i].Kind + "" + a.Cards[i].Number + " ";
        return s;
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        startTrex();
        session.step("back");
        session.step("wait 1500");
        assertFalse(ArbGlobalGame.isScroulLevel);
        // The third back press follows the second within two seconds, so it opens the pause panel.
        session.step("back"); // 2.5 s after the first: a first press again
        assertFalse(ArbGlobalGame.isScroulLevel);
        session.step("back");
        waitFor("the pause panel", () -> ArbGlobalGame.isScroulLevel && !ArbGlobalGame.isStopTouch);
        tap(ArbGlobalGame.mag.rectLevelMenu);
        waitFor("the menu", () -> ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Menu && !ArbGlobalGame.isStopTouch);
        // On the menu a single back press does not finish the activity; the second one does.
        session.step("back");
        assertFalse(session.activity().isFinishing());
        session.step("back");
        assertTrue(session.activity().isFinishing());
    }

    private static int adsShown() {
        int n = 0;
        // Counts every dialog shown so far whose whole text is "Ad\n", open or closed, so the
        // totals only grow.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (text(d.getWindow().getDecorView()).equals("Ad\n")) n++;
        return n;
    }

    @Test
    public void interstitialComesEveryFourthHand() throws Exception {
        startTrex();
        // Two hands scored and none shown yet; the first interstitial is awaited as the fourth
        // hand begins.
        playHands(2); // South to play in the third hand
        assertEquals(0, adsShown());
        playHands(3); // in the fourth
        waitFor("the interstitial", () -> adsShown() == 1);
        Dialog ad = dialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick(); // the stand-in closes on a tap
        assertFalse(ad.isShowing());
        // No second interstitial through the seventh hand; it comes with the eighth.
        playHands(6);
        assertEquals(1, adsShown());
        playHands(7); // in the eighth
        waitFor("the second interstitial", () -> adsShown() == 2);
    }

    @Test
    public void aPaidVersionShowsNoInterstitial() throws Exception {
        start();
        try {
            // With isFree false the call still returns true but shows nothing; the finally block
            // restores isFree for the later tests.
            ArbGlobalGame.isFree = false;
            assertTrue(session.activity().showAdsInterstitial("InGames"));
            session.pump(500);
            assertEquals(0, adsShown());
        } finally {
            ArbGlobalGame.isFree = true;
        }
        assertTrue(session.activity().showAdsInterstitial("InGames"));
        waitFor("the interstitial", () -> adsShown() == 1);
    }

    /** Trex Complex closes a group after every 2nd deal with a blank row: 20 deals take 32 rows. */
    @Test
    public void statisticsKeepEveryDealWithItsBlankRows() throws Exception {
        start();
        Animation a = game();
        a.startManager(); // as a game's start does
        a.TypePlay = AnimBase.TAcgTypePlay.tpTrex;
        Global.isComplex = true;
        try {
            // Twenty deals of East's contract with East scores -1 to -20, so each row can be
            // matched to its deal.
            a.IndexStatistics = 20;
            for (int j = 1; j <= 20; j++) {
                a.Statistics[j].Enable = true;
                a.Statistics[j].East = -j;
                a.Statistics[j].PlayNow = scEast;
                a.Statistics[j].StatePlay = AnimBase.TAcgStatePlay.spKing;
            }
            StatisticsAdapter s = new StatisticsAdapter(a);
            // 1 totals row, 1 blank row, 20 deal rows and 10 blank rows (one after every 2nd deal)
            // make 32.
            assertEquals(32, s.getCount());
            // Deal j sits at row 1 + j + (j - 1) / 2: deal 1 at row 2, deal 2 at row 3, a blank at
            // row 4, deal 3 at row 5.
            for (int j = 1; j <= 20; j++) assertEquals(Integer.toString(-j), s.row[1 + j + (j - 1) / 2].east);
            assertEquals("", s.row[4].east);
        } finally {
            // Restored even on failure, since isComplex is static and other tests expect a plain
            // game.
            Global.isComplex = false;
        }
    }
}
