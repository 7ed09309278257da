/*
 * Plays the card games end to end under Robolectric and checks their outcomes, along with a few
 * positions built by hand. open starts the app, feeds it a first frame and taps a tile. play then
 * polls busy to find when the app's threads are quiet, and answers South's prompts for bid, trump,
 * contract, cut, card or pass by setting fields or calling the thread entry points South's touches
 * use. Table records the winner, counts tricks, deals and computer calls, and tests each computer
 * choice with check; play asserts on every pass that the list of breaches is still empty. The
 * helpers table and give build fixed deals without the app, for tests of single decisions.
 */
package com.obsalia.cardgameslibs;

import static com.obsalia.cardgameslibs.AnimBase.TAcgKindCard.*;
import static com.obsalia.cardgameslibs.AnimBase.TAcgStatePlayer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbstandard.ArbGlobal;

/**
 * Whole games from the parts page: the computer plays East, West and North; the test plays South
 * through the calls its touch handlers make, once the game's own threads have finished.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CardGamesTest.ShortPause.class, instrumentedPackages = "arb.mhm.arbstandard")
public class CardGamesTest {

    /** The game's pauses, for the player's eyes, run 20 times faster; their order stays (its threads rely on it). */
    @Implements(ArbGlobal.class)
    public static class ShortPause {
        @Implementation
        protected static void sleepThread(long time) {
            // Pauses shrink to a twentieth with a floor of 1 ms, so a 500 ms pause lasts 25 ms. An
            // interrupt is restored on the thread rather than lost.
            try { Thread.sleep(Math.max(1, time / 20)); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    /** The game's Animation; it notes the end of the game and checks each card the new computer players choose. */
    static class Table extends Animation {
        /**
         * The game's thread sets this and the test's polling loop reads it, hence volatile. It
         * stays null until a real game ends.
         */
        volatile AnimBase.TAcgStatePlayer winner;
        StatisticsAdapter statistics;
        int tricks, deals, trexCalls, queenCalls, complexCalls;
        /**
         * Game threads append to illegal while the test thread reads it, hence the copy-on-write
         * list. sample keeps up to 12 legal moves worth showing in the report.
         */
        final List<String> illegal = new CopyOnWriteArrayList<>(), sample = new ArrayList<>();

        @Override public void WinnerEnd(AnimBase.TAcgStatePlayer s) { end(s); super.WinnerEnd(s); }
        @Override public void EqualityEnd() { end(scNormal); super.EqualityEnd(); }
        private void end(AnimBase.TAcgStatePlayer s) {
            // Only the first end reached while a game type is set is kept. The statistics adapter
            // is built at that moment, from the state at the game's end.
            if (TypePlay != AnimBase.TAcgTypePlay.tpNone && winner == null) { winner = s; statistics = new StatisticsAdapter(this); }
        }
        @Override public void MoveResult() { tricks++; super.MoveResult(); }
        /**
         * Choices of ttNone are left out, so deals counts real contract choices only.
         */
        @Override public void SelectKindPlay(AnimBase.TAcgTypeTricks k) { if (k != AnimBase.TAcgTypeTricks.ttNone) deals++; super.SelectKindPlay(k); }

        /**
         * Each override calls the real player and hands its choice through check unchanged, so the
         * game plays on exactly as it would without the test.
         */
        @Override public int PlayTricksComputer(AnimBase.TAcgStatePlayer s) { trexCalls++; return check("Trex", s, super.PlayTricksComputer(s)); }
        @Override public int ComplexComputer(AnimBase.TAcgStatePlayer s) { complexCalls++; return check("Complex", s, super.ComplexComputer(s)); }
        /**
         * Forced calls are always counted and checked, a -1 included.
         */
        @Override public int PlayQueenComputer(AnimBase.TAcgStatePlayer s, boolean force) {
            int i = super.PlayQueenComputer(s, force);
            if (!force && i == -1) return i; // the Complex player asking whether Queens has a say
            queenCalls++;
            return check("Queens", s, i);
        }

        /** The rule South's own move meets: the Trex layout by CheckTricksCenter, the other contracts follow the led suit. */
        int check(String who, AnimBase.TAcgStatePlayer s, int i) {
            // lead is the kind of the card GetOrderCenter puts first, or null when the centre is
            // empty.
            AnimBase.TAcgKindCard lead = lead(this);
            // In Trex, a pass (-1) is legal when CheckTricksCenter(s, -1) allows it, and a card
            // must be s's own and pass CheckTricksCenter. In other contracts a card must be s's
            // own and follow lead, unless the trick is empty or s holds none of lead.
            boolean ok = StatePlay == AnimBase.TAcgStatePlay.spTrex
                    ? (i == -1 ? CheckTricksCenter(s, -1) : i >= 1 && i <= 52 && Cards[i].State == s && CheckTricksCenter(s, i))
                    : i >= 1 && i <= 52 && Cards[i].State == s && (lead == null || Cards[i].Kind == lead || GetCountMyKind(s, lead) == 0);
            // A breach is recorded with the card's kind, number and holder instead of being
            // thrown, so it fails on the test thread at play's next check. The sample keeps every
            // Trex card laid, and elsewhere only cards that do not follow lead.
            if (!ok) illegal.add(who + " " + s + " chose " + i + (i > 0 ? " " + Cards[i].Kind + " " + Cards[i].Number + " " + Cards[i].State : "") + " on " + lead);
            else if (i > 0 && sample.size() < 12 && (lead == null ? who.equals("Trex") : Cards[i].Kind != lead))
                sample.add(who + " " + s + (lead == null ? " lays " : " void in " + lead + " drops ") + Cards[i].Kind + " " + Cards[i].Number);
            return i;
        }
    }

    /** Opens the app, gives it its first frame (the host's part), shows the parts page and taps the tile. */
    private static Table open(int tile) {
        // messageError is cleared because checkRows expects it to be empty when the game ends.
        ArbGlobalGame.isStartDraw = true;
        ArbGlobalGame.isScroulLevel = false;
        ArbGlobal.messageError = "";
        Robolectric.buildActivity(MainApp.class).create();
        Table t = new Table();
        // The Table takes the place of the app's animation before the first frame, so every game
        // runs through the overrides above.
        ArbGlobalGame.animation = t;
        Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
        // The first frame is drawn onto a 1280x720 bitmap that nothing displays.
        ArbGlobalGame.mag.startMath(canvas);
        ArbGlobalGame.mag.startMathKey(canvas);
        // The page change happens off the test thread, so the test waits for the menu, then for
        // the app's threads to go quiet, before tapping.
        await(t, () -> ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Menu);
        settle(t);
        ArbGlobalGame.mag.clickMenuPlay();
        settle(t);
        // These settings are made between the menu tap and the parts tap, so the game starts with
        // animations and sound off and speed index 3.
        Setting.isAnimations = false;
        Setting.isPlaySound = false;
        Setting.indexSpeed = 3;
        ArbGlobalGame.mag.clickParts(tile);
        return t;
    }

    private static void pause() {
        // Runs whatever is queued on the main looper, then yields 1 ms so the game's own threads
        // can move on.
        shadowOf(Looper.getMainLooper()).idle();
        try { Thread.sleep(1); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    private static void await(Table t, BooleanSupplier done) {
        // Each wait gets 5 seconds. On timeout, state(t) writes the table and the app's thread
        // stacks into the failure message.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("no progress: " + state(t));
            pause();
        }
    }

    /** Waits until no thread of the app has worked for a few polls in a row. */
    private static void settle(Table t) {
        int[] idle = {0};
        // Any busy poll resets the count, so the wait ends after 5 quiet polls in a row. The
        // one-element array lets the lambda update the count.
        await(t, () -> (idle[0] = busy() ? 0 : idle[0] + 1) >= 5);
    }

    /** True while a thread of the app is working; one waiting in SelectIndexPlay for South's bid is not. */
    private static boolean busy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            boolean app = false;
            for (StackTraceElement f : e.getValue()) {
                // A stack that passes through SelectIndexPlay is waiting for South's bid, so the
                // flag is cleared and the rest of that stack is skipped.
                if (f.getMethodName().equals("SelectIndexPlay")) { app = false; break; }
                // A thread counts as the app's when any frame's class sits in either of the app's
                // packages.
                app |= f.getClassName().startsWith("com.obsalia") || f.getClassName().startsWith("arb.mhm");
            }
            // The test class itself is in com.obsalia, so the current thread would always look
            // busy; it is skipped.
            if (app && e.getKey() != Thread.currentThread()) return true;
        }
        return false;
    }

    private static String state(Table t) {
        // Builds the failure dump. It holds the draw level, play state, whose turn it is and the
        // pending selection, then every card's kind, number and holder, then the stack of each
        // thread running com.obsalia code.
        String s = t.GetTextLevelDraw(t.LevelDraw) + " " + t.StatePlay + " now " + t.PlayNow + " " + t.typeSelect + "\n";
        for (int i = 1; i <= 52; i++) s += t.Cards[i].Kind + " " + t.Cards[i].Number + " " + t.Cards[i].State + "; ";
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) // the app's threads
            if (java.util.Arrays.toString(e.getValue()).contains("com.obsalia")) s += "\n" + e.getKey().getName() + " " + java.util.Arrays.toString(e.getValue());
        return s + "\n" + t.TypePlay + " " + ArbGlobal.messageError;
    }

    private static AnimBase.TAcgKindCard lead(Table t) {
        int[] n = new int[1], c1 = new int[1], c2 = new int[1], c3 = new int[1], c4 = new int[1];
        // GetOrderCenter fills its outputs through one-element arrays, and a c1 of 0 means no card
        // is in the centre.
        t.GetOrderCenter(n, c1, c2, c3, c4);
        return c1[0] == 0 ? null : t.Cards[c1[0]].Kind;
    }

    /** Plays South until the game has ended. */
    private static Table play(int tile) {
        // The whole game gets 30 seconds. Every pass asserts that no computer card so far broke
        // the rule in check.
        Table t = open(tile);
        long end = System.currentTimeMillis() + 30000;
        int idle = 0;
        while (true) {
            if (System.currentTimeMillis() > end) fail("game stalled: " + state(t));
            assertEquals("illegal computer cards", "[]", t.illegal.toString());
            pause();
            if (t.typeSelect == AnimBase.TAcgTypeSelect.tsPlay) { // the bidding tiles
                // The bid goes into the field South's bid tiles fill. In Tarneeb 63, South bids 7
                // while the held maximum is below 7 and passes with -1 otherwise. In the other
                // games it bids its own estimate, at least 2, or 3 from 30 points, or 4 from 40,
                // capped at 13. With resultFinalHold 35 and an estimate of 2, that is max(3, 2) =
                // 3.
                t.selectIndexPlayHold = t.IsTarneeb63 ? (t.maxEnsureHold < 7 ? 7 : -1)
                        : Math.min(13, Math.max(t.resultFinalHold >= 40 ? 4 : t.resultFinalHold >= 30 ? 3 : 2, t.SurmiseResultTarnneb(scSouth)));
                t.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
                continue;
            }
            // Every other prompt is answered only after 5 quiet polls in a row, so no game thread
            // is mid-move.
            idle = busy() ? 0 : idle + 1;
            if (idle < 5) continue;
            idle = 0;
            // Once TypePlay is back at tpNone, the loop returns the finished table.
            if (t.TypePlay == AnimBase.TAcgTypePlay.tpNone) return t;
            if (t.typeSelect == AnimBase.TAcgTypeSelect.tsTarneeb) { // the trump tiles
                // Trump is South's longest suit. The comparison is strict, so a tie keeps the kind
                // found earlier, starting from kcClub.
                AnimBase.TAcgKindCard k = AnimBase.TAcgKindCard.kcClub;
                for (AnimBase.TAcgKindCard c : AnimBase.TAcgKindCard.values())
                    if (t.GetCountMyKind(scSouth, c) > t.GetCountMyKind(scSouth, k)) k = c;
                // typeSelect is cleared by hand so the next pass does not answer the same prompt
                // again. The wait then lasts until the game has taken the chosen trump.
                t.SelectKindKardThread(k);
                t.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
                AnimBase.TAcgKindCard trump = k;
                await(t, () -> t.MasterCard == trump);
            } else if (t.typeSelect == AnimBase.TAcgTypeSelect.tsTrex) { // the contract tiles
                // South picks the last contract, in enum order, that it has not yet held. If it
                // has held all of them, ttCollection stays.
                AnimBase.TAcgTypeTricks k = AnimBase.TAcgTypeTricks.ttCollection;
                for (AnimBase.TAcgTypeTricks c : AnimBase.TAcgTypeTricks.values())
                    if (c != AnimBase.TAcgTypeTricks.ttNone && !t.HoldTypeTricks[t.Ord(c)]) k = c;
                t.SelectKindPlayThread(k);
                t.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
                AnimBase.TAcgTypeTricks chosen = k;
                await(t, () -> t.HoldTypeTricks[t.Ord(chosen)]);
            } else if (t.LevelDraw == AnimBase.TAcgLevelDraw.ldCut && t.PlayNow == scWest) { // South cuts
                // The cut position is random, from 1 to 52, since nextInt(52) gives 0 to 51.
                t.AfterCutCardsThread(scWest, 3, 1 + t.random.nextInt(52));
                await(t, () -> t.LevelDraw != AnimBase.TAcgLevelDraw.ldCut);
            } else if (t.LevelDraw == AnimBase.TAcgLevelDraw.ldPlay && t.PlayNow == scSouth) {
                int card = southCard(t);
                // A chosen card is played, and the test waits until it leaves South's hand. With
                // no playable card, the pass is used only when South still holds cards and
                // CheckTricksCenter allows a pass.
                if (card != -1) {
                    t.PlaySouthThread(card, scSouth);
                    await(t, () -> t.Cards[card].State != scSouth);
                } else if (IntStream.rangeClosed(1, 52).anyMatch(i -> t.Cards[i].State == scSouth) && t.CheckTricksCenter(scSouth, -1)) {
                    t.PlaySouthThread(-1, scSouth); // the pass button
                    await(t, () -> t.PlayNow != scSouth);
                }
            }
        }
    }

    /** South's card: the first it may play, -1 when none. */
    private static int southCard(Table t) {
        // Mirrors check's rule for South, taking the first card in index order. In Trex that is a
        // Number 10, or a card one above or below a card of its suit already laid in scTricks.
        AnimBase.TAcgKindCard lead = lead(t);
        for (int i = 1; i <= 52; i++) {
            if (t.Cards[i].State != scSouth) continue;
            if (t.StatePlay != AnimBase.TAcgStatePlay.spTrex) {
                if (lead == null || t.Cards[i].Kind == lead || t.GetCountMyKind(scSouth, lead) == 0) return i;
            } else if (t.Cards[i].Number == 10) return i;
            else for (int j = 1; j <= 52; j++)
                if (t.Cards[j].State == scTricks && t.Cards[j].Kind == t.Cards[i].Kind && Math.abs(t.Cards[j].Number - t.Cards[i].Number) == 1) return i;
        }
        return -1;
    }

    /** One statistics row per deal, totals that are the rows' sums, the adapter showing both; returns East, South, West, North totals. */
    private static int[] checkRows(Table t, int deals) {
        // IndexStatistics is the number of rows filled, and there must be one per deal.
        assertEquals("statistics rows", deals, t.IndexStatistics);
        int[] sum = new int[4];
        for (int r = 1; r <= deals; r++) {
            AnimBase.TAcgStatistics s = t.Statistics[r];
            // Each used row must be enabled and give a non-zero score to at least one seat.
            assertTrue(s.Enable && (s.East != 0 || s.South != 0 || s.West != 0 || s.North != 0));
            sum[0] += s.East; sum[1] += s.South; sum[2] += s.West; sum[3] += s.North;
        }
        // The final totals must equal the column sums, in the order East, South, West, North.
        assertArrayEquals(sum, new int[] {t.ResultFinalEast, t.ResultFinalSouth, t.ResultFinalWest, t.ResultFinalNorth});
        StatisticsAdapter a = t.statistics;
        // Row 0 of the adapter shows the totals. The rows with a positive Number are the deals, so
        // their count must equal deals.
        assertEquals(sum[0] + " " + sum[1] + " " + sum[2] + " " + sum[3], a.row[0].east + " " + a.row[0].south + " " + a.row[0].west + " " + a.row[0].north);
        int numbered = 0;
        for (int k = 0; k < a.getCountRow(); k++) if (a.row[k] != null && a.row[k].Number > 0) numbered++;
        assertEquals(deals, numbered);
        assertEquals("", ArbGlobal.messageError);
        return sum;
    }

    private static void report(int tile, Table t) {
        System.out.println("tile " + tile + ": winner " + t.winner + ", " + t.IndexStatistics + " rows, totals " + t.ResultFinalEast + " "
                + t.ResultFinalSouth + " " + t.ResultFinalWest + " " + t.ResultFinalNorth + ", calls Trex/Queens/Complex "
                + t.trexCalls + "/" + t.queenCalls + "/" + t.complexCalls + "\n  " + t.sample);
    }

    @Test
    public void tarneebGamesReachTheirWinner() {
        for (int tile : new int[] {2, 3, 1}) { // Tarneeb 41, 41 partnership, 63
            Table t = play(tile);
            report(tile, t);
            // Each deal has 13 tricks, so the trick count must be a multiple of 13, and dividing
            // by 13 gives the deals; 52 tricks means 4 rows.
            assertEquals(0, t.tricks % 13);
            int[] total = checkRows(t, t.tricks / 13);
            assertNotNull(t.winner);
            // w indexes total in East, South, West, North order, and mate = (w + 2) % 4 is the
            // seat across the table. For South (1), that is North (3).
            int w = t.Ord(t.winner) - 1, mate = (w + 2) % 4;
            // In Tarneeb 63 the winner must be recorded as East or South (w < 2), one seat for
            // each side.
            assertTrue(wins(tile, total, w) && (tile != 1 || w < 2));
            for (int s = 0; s < 4; s++) // another seat past the goal has fewer points, unless it is the winner's partner
                if (s != w && (tile == 2 || s != mate) && (tile != 1 || s < 2) && wins(tile, total, s)) assertTrue(total[s] < total[w]);
        }
    }

    /** Past the goal: 61 for the side in Tarneeb 63, 41 in Tarneeb 41 (with a partner not below 0 in partnership). */
    private static boolean wins(int tile, int[] total, int s) {
        // Tarneeb 63 adds the seat's total to its partner's, so 35 and 28 make 63 and pass. In
        // Tarneeb 41, 45 with a partner at -3 passes on tile 2 but fails on tile 3, the
        // partnership game.
        int mate = total[(s + 2) % 4];
        return tile == 1 ? total[s] + mate >= 61 : total[s] >= 41 && (tile == 2 || mate >= 0);
    }

    @Test
    public void trexGamesReachTheirWinnerWithLegalComputerCards() {
        for (int tile : new int[] {6, 7, 4, 5}) { // Trex, Trex partnership, Trex Complex, Trex Complex partnership
            Table t = play(tile);
            report(tile, t);
            // The plain Trex tiles, 6 and 7, run 20 deals, and the Complex tiles 8.
            int deals = tile >= 6 ? 20 : 8;
            assertEquals(deals, t.deals);
            int[] total = checkRows(t, deals);
            // Odd tiles are partnership games, so East is added to West and South to North. Totals
            // 10, -5, 20, 3 give sides 30 and -2.
            int[] side = tile % 2 == 1 ? new int[] {total[0] + total[2], total[1] + total[3]} : total;
            AnimBase.TAcgStatePlayer best = scNormal;
            for (int s = 0; s < side.length; s++) {
                boolean top = true;
                // A side is top only when its score is strictly above every other. On a tie no
                // side is top, and best stays scNormal, the value EqualityEnd records.
                for (int o = 0; o < side.length; o++) top &= o == s || side[o] < side[s];
                if (top) best = t.TAcgStatePlayer(s + 1);
            }
            assertEquals(best, t.winner);
            // Trex must have been played at least once, along with Queens on the plain tiles or
            // the Complex player on the Complex ones.
            assertTrue(t.trexCalls > 0 && (tile >= 6 ? t.queenCalls : t.complexCalls) > 0);
        }
    }

    /** The deck in suit order (card(k, n) = (k - 1) * 13 + n), no card held; the card a computer seat chooses goes to chosen[0], not to the centre. */
    private static Table table(int[] chosen) {
        // The subclass records the chosen card and returns false without moving it, so the table
        // stays as it was set up.
        Table t = new Table() { @Override public boolean MoveCardToCenter(int c) { chosen[0] = c; return false; } };
        t.startManager();
        t.TypePlay = AnimBase.TAcgTypePlay.tpTarneeb;
        // Index i gets kind (i - 1) / 13 + 1 and Number (i - 1) % 13 + 1, so index 14 is Number 1
        // of the second kind.
        for (int i = 1; i <= 52; i++) {
            t.Cards[i].Kind = t.TAcgKindCard((i - 1) / 13 + 1);
            t.Cards[i].Number = (i - 1) % 13 + 1;
            t.Cards[i].State = scNormal;
            t.Cards[i].Visible = true;
        }
        return t;
    }

    /** Gives seat s the cards of suit k with these Numbers; a card given to a centre place is played next in the trick. */
    private static void give(Table t, AnimBase.TAcgStatePlayer s, AnimBase.TAcgKindCard k, int... numbers) {
        for (int n : numbers) {
            AnimBase.TAcgCard c = t.Cards[card(k, n)];
            // A card sent to a centre place gets the next Order after those already in the centre,
            // 1 for the first. Every other card gets 0.
            c.Order = t.CheckInCenter(s) ? (int) IntStream.rangeClosed(1, 52).filter(i -> t.CheckInCenter(t.Cards[i].State)).count() + 1 : 0;
            c.State = s;
        }
    }

    /**
     * Relies on ordinal() matching the number TAcgKindCard takes in table, with the first kind at
     * ordinal 1.
     */
    private static int card(AnimBase.TAcgKindCard k, int n) { return (k.ordinal() - 1) * 13 + n; }

    @Test
    public void tarneebComputerFollowsLowUnderAnOpponentsTrump() {
        int[] chosen = new int[1];
        Table t = table(chosen); // Tarneeb 41 alone, spades trump: East leads a club 5, South trumps with spade 6
        t.MasterCard = kcSpades;
        give(t, scCenterEast, kcClub, 5);
        give(t, scCenterSouth, kcSpades, 6);
        give(t, scWest, kcClub, 3, 13);
        t.PlayComputerTarneeb(scWest); // third seat: its club ace cannot win
        // West must give its lowest club and keep the 13.
        assertEquals(card(kcClub, 3), chosen[0]);
        // West's club 3 moves to its centre place so that North plays fourth.
        give(t, scCenterWest, kcClub, 3);
        give(t, scNorth, kcClub, 4, 13);
        t.PlayComputerTarneeb(scNorth); // last seat, the same
        assertEquals(card(kcClub, 4), chosen[0]);
    }

    @Test
    public void trickHistoryKeepsEachTrickApart() {
        Table t = table(new int[1]);
        give(t, scCenterEast, kcClub, 5); // a club trick that all follow
        give(t, scCenterSouth, kcClub, 6);
        give(t, scCenterWest, kcClub, 7);
        give(t, scCenterNorth, kcClub, 8);
        // MoveResult closes the trick, so the next four centre cards form a trick of their own.
        t.MoveResult();
        give(t, scCenterEast, kcDiamond, 5); // a diamond trick where South shows out
        give(t, scCenterSouth, kcSpades, 2);
        give(t, scCenterWest, kcDiamond, 6);
        give(t, scCenterNorth, kcDiamond, 7);
        t.MoveResult();
        AnimBase.TAcgResultCard[] r = new AnimBase.TAcgResultCard[5];
        // One result per kind index, 0 to 4, read back by Ord(kind).
        for (int i = 0; i < r.length; i++) r[i] = t.new TAcgResultCard();
        t.GetPlayCardInfo(r, scNorth);
        AnimBase.TAcgResultCard club = r[t.Ord(kcClub)], diamond = r[t.Ord(kcDiamond)];
        // Only South's showing out in diamonds is marked; following suit in clubs leaves every
        // club flag false.
        assertEquals("false false false false", club.HistoryEast + " " + club.HistorySouth + " " + club.HistoryWest + " " + club.HistoryNorth);
        assertEquals("false true false false", diamond.HistoryEast + " " + diamond.HistorySouth + " " + diamond.HistoryWest + " " + diamond.HistoryNorth);
    }

    @Test
    public void tarneebBidCountsTrumpAceKingQueenAsThree() {
        Table t = table(new int[1]);
        t.MasterCard = kcSpades; // Tarneeb 41 alone: three trumps, ace king queen, and small side cards
        give(t, scSouth, kcSpades, 13, 12, 11);
        give(t, scSouth, kcClub, 1, 2, 3, 4);
        give(t, scSouth, kcDiamond, 1, 2, 3);
        give(t, scSouth, kcHearts, 1, 2, 3);
        // Only the three top trumps count; the side cards, all Numbers 1 to 4, add nothing.
        assertEquals(3, t.SurmiseResultTarnneb(scSouth));
    }

    @Test
    public void solitaireNewGameDeals52Cards() throws Exception {
        // Tile 0 opens Solitaire. Its layout is read by reflection from the private card field of
        // AnimSolitaire.
        Table t = open(0);
        settle(t);
        Field field = AnimSolitaire.class.getDeclaredField("card");
        field.setAccessible(true);
        Object[][] card = (Object[][]) field.get(t);
        Set<Integer> dealt = new HashSet<>();
        int[] perRow = new int[card.length];
        for (int row = 0; row < card.length; row++)
            for (Object c : card[row]) {
                int num = (int) get(c, "num"), type = (int) get(c, "type");
                // A num of -1 marks an empty slot.
                if (num == -1) continue;
                assertTrue(num >= 1 && num <= 13 && type >= 0 && type <= 3);
                // type * 13 + num identifies a card, so add returning false means it was dealt
                // twice.
                assertTrue("dealt twice: " + type + " " + num, dealt.add(type * 13 + num));
                assertFalse((boolean) get(c, "isAnim"));
                perRow[row]++;
            }
        assertEquals(52, dealt.size());
        // The first seven rows hold 1 to 7 cards, 28 in all. The next four rows are empty, and the
        // last row holds the other 24.
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7, 0, 0, 0, 0, 24}, perRow);
    }

    private static Object get(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
