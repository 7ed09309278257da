package com.obsalia.cardgameslibs;

import static com.obsalia.cardgameslibs.AnimBase.TAcgStatePlayer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
 * Whole games through the parts page: the computer plays East, West and North, the test plays
 * South through the calls its touch handlers make.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CardGamesTest.ShortPause.class, instrumentedPackages = "arb.mhm.arbstandard")
public class CardGamesTest {

    /** The game's pauses are for the player's eyes: at most 1 ms here, the logic is unchanged. */
    @Implements(ArbGlobal.class)
    public static class ShortPause {
        @Implementation
        protected static void sleepThread(long time) {
            try { Thread.sleep(Math.min(time, 1)); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    /** The table as the parts page sets it up, noting the winner and checking each card the new computer players choose. */
    static class Table extends Animation {
        volatile AnimBase.TAcgStatePlayer winner;
        int tricks, deals, trexCalls, queenCalls, complexCalls;
        final List<String> illegal = new ArrayList<>(), sample = new ArrayList<>();

        @Override public void WinnerEnd(AnimBase.TAcgStatePlayer s) { if (TypePlay != AnimBase.TAcgTypePlay.tpNone) winner = s; super.WinnerEnd(s); }
        @Override public void EqualityEnd() { if (TypePlay != AnimBase.TAcgTypePlay.tpNone) winner = scNormal; super.EqualityEnd(); }
        @Override public void MoveResult() { tricks++; super.MoveResult(); }
        @Override public void SelectKindPlay(AnimBase.TAcgTypeTricks t) { if (t != AnimBase.TAcgTypeTricks.ttNone) deals++; super.SelectKindPlay(t); }

        @Override public int PlayTricksComputer(AnimBase.TAcgStatePlayer s) { trexCalls++; return check("Trex", s, super.PlayTricksComputer(s)); }
        @Override public int PlayQueenComputer(AnimBase.TAcgStatePlayer s, boolean force) {
            int i = super.PlayQueenComputer(s, force);
            if (!force && i == -1) return i;
            queenCalls++;
            return check("Queens", s, i);
        }
        @Override public int ComplexComputer(AnimBase.TAcgStatePlayer s) { complexCalls++; return check("Complex", s, super.ComplexComputer(s)); }

        /** The rule a human move meets: the Trex layout by CheckTricksCenter, the others follow the led suit. */
        int check(String who, AnimBase.TAcgStatePlayer s, int i) {
            int[] n = new int[1], c1 = new int[1], c2 = new int[1], c3 = new int[1], c4 = new int[1];
            GetOrderCenter(n, c1, c2, c3, c4);
            AnimBase.TAcgKindCard lead = c1[0] == 0 ? null : Cards[c1[0]].Kind;
            boolean ok;
            if (StatePlay == AnimBase.TAcgStatePlay.spTrex)
                ok = i == -1 ? CheckTricksCenter(s, -1) : i >= 1 && i <= 52 && Cards[i].State == s && CheckTricksCenter(s, i);
            else
                ok = i >= 1 && i <= 52 && Cards[i].State == s
                        && (lead == null || Cards[i].Kind == lead || GetCountMyKind(s, lead) == 0);
            if (!ok) { String d = ""; for (int j = 1; j <= 52; j++) if (i > 0 && Cards[j].Kind == Cards[i].Kind) d += " " + Cards[j].Number + ":" + Cards[j].State;
                illegal.add(who + " " + s + " " + i + " lead " + lead + " " + Thread.currentThread().getName() + " PlayNow " + PlayNow + d + " " + (i > 0 ? Cards[i].Kind + "" : "")); }
            else if (i > 0 && sample.size() < 400)
                sample.add(who + " " + s + (lead == null ? " leads " : " on " + lead + " plays ") + Cards[i].Kind + " " + Cards[i].Number);
            return i;
        }
    }

    private Table table;

    /** Opens the app, gives it its first frame and picks the tile as the parts page does. */
    private Table open(int tile) {
        ArbGlobalGame.isStartDraw = true;
        ArbGlobalGame.isScroulLevel = false;
        ArbGlobal.messageError = "";
        MainApp app = Robolectric.buildActivity(MainApp.class).create().get();
        table = new Table();
        ArbGlobalGame.animation = table;
        Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
        ArbGlobalGame.mag.startMath(canvas);
        ArbGlobalGame.mag.startMathKey(canvas);
        long end = System.currentTimeMillis() + 10000;
        while (!app.isDoubleClose && System.currentTimeMillis() < end) pause();
        Setting.isAnimations = false;
        Setting.isPlaySound = false;
        Setting.indexSpeed = 3;
        ArbGlobalGame.mag.clickParts(tile);
        return table;
    }

    private static void pause() {
        shadowOf(Looper.getMainLooper()).idle();
        try { Thread.sleep(1); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    /** True while a thread of the game is working (one waiting in SelectIndexPlay for South's bid is not). */
    private static boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread()) continue;
            boolean game = false;
            for (StackTraceElement f : e.getValue()) {
                if (f.getMethodName().equals("SelectIndexPlay")) { game = false; break; }
                if (f.getClassName().startsWith("com.obsalia.cardgameslibs") || f.getClassName().startsWith("arb.mhm.arbgameengine.ArbAnimationGame"))
                    game = true;
            }
            if (game) return true;
        }
        return false;
    }

    /** Plays South until the game has ended, each move once the game's threads are done and waiting for its effect. */
    private void playSouth(Table t, long seconds) {
        long end = System.currentTimeMillis() + seconds * 1000;
        int idle = 0;
        while (true) {
            assertTrue("game stalled: " + t.GetTextLevelDraw(t.LevelDraw) + " " + t.PlayNow + " " + t.typeSelect + "\n" + ArbGlobal.messageError,
                    System.currentTimeMillis() < end);
            pause();
            if (t.typeSelect == AnimBase.TAcgTypeSelect.tsPlay) { bid(t); continue; }
            idle = busy() ? 0 : idle + 1;
            if (idle < 3) continue;
            if (t.TypePlay == AnimBase.TAcgTypePlay.tpNone) return;
            if (t.typeSelect == AnimBase.TAcgTypeSelect.tsTarneeb) {
                AnimBase.TAcgKindCard k = t.GetCountMaxKind(scSouth) == AnimBase.TAcgKindCard.kcNone ? AnimBase.TAcgKindCard.kcSpades : t.GetCountMaxKind(scSouth);
                t.SelectKindKardThread(k);
                t.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
                while (t.MasterCard != k) pause();
            } else if (t.typeSelect == AnimBase.TAcgTypeSelect.tsTrex) {
                AnimBase.TAcgTypeTricks[] tiles = Global.isComplex
                        ? new AnimBase.TAcgTypeTricks[] {AnimBase.TAcgTypeTricks.ttTricks, AnimBase.TAcgTypeTricks.ttCollection}
                        : new AnimBase.TAcgTypeTricks[] {AnimBase.TAcgTypeTricks.ttKing, AnimBase.TAcgTypeTricks.ttQueen,
                            AnimBase.TAcgTypeTricks.ttTricks, AnimBase.TAcgTypeTricks.ttCollection, AnimBase.TAcgTypeTricks.ttDiamonds};
                for (AnimBase.TAcgTypeTricks k : tiles)
                    if (!t.HoldTypeTricks[t.Ord(k)]) {
                        t.SelectKindPlayThread(k);
                        t.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
                        while (!t.HoldTypeTricks[t.Ord(k)]) pause();
                        break;
                    }
            } else if (t.LevelDraw == AnimBase.TAcgLevelDraw.ldCut && t.PlayNow == scWest) {
                t.AfterCutCardsThread(scWest, 3, 1 + t.random.nextInt(52));
                while (t.LevelDraw == AnimBase.TAcgLevelDraw.ldCut) pause();
            } else if (t.LevelDraw == AnimBase.TAcgLevelDraw.ldPlay && t.PlayNow == scSouth) {
                int card = southCard(t);
                if (card != -1) {
                    t.PlaySouthThread(card, scSouth);
                    while (t.Cards[card].State == scSouth) pause();
                } else if (IntStream.rangeClosed(1, 52).anyMatch(i -> t.Cards[i].State == scSouth) && t.CheckTricksCenter(scSouth, -1)) {
                    t.PlaySouthThread(-1, scSouth);
                    while (t.PlayNow == scSouth) pause();
                }
            }
            idle = 0;
        }
    }

    /** South's bid, a tile the bidding page offers: Tarneeb 41 its own estimate, Tarneeb 63 seven while no one has bid seven. */
    private static void bid(Table t) {
        if (t.IsTarneeb63) t.selectIndexPlayHold = t.maxEnsureHold < 7 ? 7 : -1;
        else t.selectIndexPlayHold = Math.min(13, Math.max(t.resultFinalHold >= 40 ? 4 : t.resultFinalHold >= 30 ? 3 : 2, t.SurmiseResultTarnneb(scSouth)));
        t.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
    }

    /** South's card: the first it may play, -1 when none (a pass in Trex). */
    private static int southCard(Table t) {
        int[] n = new int[1], c1 = new int[1], c2 = new int[1], c3 = new int[1], c4 = new int[1];
        t.GetOrderCenter(n, c1, c2, c3, c4);
        for (int i = 1; i <= 52; i++) {
            if (t.Cards[i].State != scSouth) continue;
            if (t.StatePlay == AnimBase.TAcgStatePlay.spTrex) {
                if (t.Cards[i].Number == 10) return i;
                for (int j = 1; j <= 52; j++)
                    if (t.Cards[j].State == scTricks && t.Cards[j].Kind == t.Cards[i].Kind && Math.abs(t.Cards[j].Number - t.Cards[i].Number) == 1) return i;
            } else if (c1[0] == 0 || t.Cards[i].Kind == t.Cards[c1[0]].Kind || t.GetCountMyKind(scSouth, t.Cards[c1[0]].Kind) == 0) return i;
        }
        return -1;
    }

    @Test
    public void trexGames() {
        for (int tile : new int[] {6, 7, 4, 5, 2, 3, 1}) {
            long t0 = System.currentTimeMillis();
            Table t = open(tile);
            playSouth(t, 60);
            System.out.println("tile " + tile + " winner " + t.winner + " rows " + t.IndexStatistics + " deals " + t.deals + " tricks " + t.tricks
                    + " ms " + (System.currentTimeMillis() - t0) + " calls " + t.trexCalls + "/" + t.queenCalls + "/" + t.complexCalls
                    + " totals " + t.ResultFinalEast + " " + t.ResultFinalSouth + " " + t.ResultFinalWest + " " + t.ResultFinalNorth);
            System.out.println("illegal " + t.illegal);
            for (int r = 1; r <= t.IndexStatistics; r++) System.out.println(r + " " + t.Statistics[r].StatePlay + " " + t.Statistics[r].PlayNow + " " + t.Statistics[r].East + " " + t.Statistics[r].South + " " + t.Statistics[r].West + " " + t.Statistics[r].North);
            System.out.println("errors " + ArbGlobal.messageError);
        }
    }
}
