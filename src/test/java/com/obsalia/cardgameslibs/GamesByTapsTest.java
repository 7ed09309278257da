package com.obsalia.cardgameslibs;

import static com.obsalia.cardgameslibs.AnimBase.TAcgStatePlayer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import arb.mhm.arbgameengine.ArbGlobalGame;

/**
 * The games from the parts page through RunApp's session, South playing by taps and drags. The
 * game's own Random is seeded before the tile is tapped, so each deal is a known one. Places read
 * off the 1280x720 screens: a card is dragged from its strip of South's fan to the table's centre
 * 551,360; Tarneeb 41 bid tiles 2-4 at y 263 (x 455, 551, 648); Tarneeb 63 bid tiles 7-9 at y 263,
 * 10-13 at y 360 (x 406, 503, 600, 697), pass 551,457; trump tiles clubs 339,287, diamonds 765,287,
 * hearts 339,434, spades 765,434; Trex contracts king 338,286, queens 765,286, Trex 551,359,
 * collection 338,433, diamonds 765,433; the Trex pass 552,523; Solitaire's AUTO 640,654.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = InGameTest.ShortPause.class, instrumentedPackages = "arb.mhm.arbstandard")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesByTapsTest {
    private static final int[][] BID63 = {{455, 263}, {551, 263}, {648, 263}, {406, 360}, {503, 360}, {600, 360}, {697, 360}};
    private RunApp.Session s;
    private Animation a;

    @After
    public void close() {
        if (s != null) s.close();
        Setting.indexSpeed = 1;
    }

    private void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("waited for " + what);
            s.pump(20);
        }
    }

    /** Menu, Play, then the tile at x,y of the parts page with the game's Random seeded. */
    private void start(int x, int y, long seed) throws Exception {
        Global.typePlay = AnimBase.TAcgTypePlay.tpNone; // as in a fresh process
        ArbGlobalGame.isScroulLevel = false;
        Setting.isAnimations = true;
        s = new RunApp.Session();
        s.waitMenu();
        Rect play = ArbGlobalGame.mag.rectPlayMenu;
        s.step("tap " + play.centerX() + " " + play.centerY());
        waitFor("the parts", () -> ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Part && !ArbGlobalGame.isStopTouch);
        a = (Animation) ArbGlobalGame.animation;
        a.random = new Random(seed);
        Setting.indexSpeed = 3; // the speed button's fastest
        s.step("tap " + x + " " + y);
    }

    private static String text(int id) { return ArbGlobalGame.act.getString(id); }

    private boolean touchable() { return !ArbGlobalGame.isStopTouch; }

    private boolean southToPlay() {
        return touchable() && a.LevelDraw == AnimBase.TAcgLevelDraw.ldPlay && a.PlayNow == scSouth && a.typeSelect == AnimBase.TAcgTypeSelect.tsNone
                && !(Boolean) get(a, "isStopUpEvent"); // a drag is played on its release
    }

    private int held() {
        int n = 0;
        for (int i = 1; i <= 52; i++) if (a.Cards[i].State == scSouth) n++;
        return n;
    }

    /** Cuts the deck: the cut is taken on the release, which the engine drops for a second after a tile. */
    private void tapFan() throws Exception {
        waitFor("the fan", () -> touchable() && !(Boolean) get(a, "isStopUpEvent"));
        Rect r = a.Cards[26].rectCut;
        s.step("tap " + r.centerX() + " " + (r.top + 5));
    }

    /** Drags South's card from its strip of the fan to the centre. */
    private void drag(int card) throws Exception {
        Rect r = a.Cards[card].rectPlay;
        s.step("drag " + (r.left + 6) + " " + r.centerY() + " 551 360");
    }

    /** South's cards: {one of the led suit (any when none was led), one of another suit, the lead}; -1 when none. */
    private int[] choice() {
        int[] n = new int[1], lead = new int[1], c2 = new int[1], c3 = new int[1], c4 = new int[1];
        a.GetOrderCenter(n, lead, c2, c3, c4);
        int follow = -1, other = -1;
        for (int i = 1; i <= 52; i++) if (a.Cards[i].State == scSouth) {
            if (lead[0] == 0 || a.Cards[i].Kind == a.Cards[lead[0]].Kind) follow = i; else other = i;
        }
        return new int[] {follow, other, lead[0]};
    }

    /** Drags the card a player may play, and waits until it is on the table. */
    private void playCard() throws Exception {
        int[] c = choice();
        int card = c[0] != -1 ? c[0] : c[1], hands = a.IndexStatistics;
        drag(card);
        waitFor("the card in the centre", () -> a.Cards[card].State != scSouth || a.IndexStatistics > hands);
    }

    /** South cuts, wins the bid by a tile, names hearts by its tile and plays the hand by drags. */
    @Test
    public void tarneeb63HandCutBidTrumpByTilesCardsByDragWrongSuitRefused() throws Exception {
        start(488, 200, 1);
        waitFor("South's cut", () -> touchable() && a.LevelDraw == AnimBase.TAcgLevelDraw.ldCut);
        assertEquals(scWest, a.PlayPartNow); // the seat before it cuts: "Cut the deck: South"
        tapFan();
        waitFor("South's bid", () -> touchable() && a.typeSelect == AnimBase.TAcgTypeSelect.tsPlay);
        int bid = Math.max(7, a.maxEnsureHold + 1);
        s.step("tap " + BID63[bid - 7][0] + " " + BID63[bid - 7][1]);
        waitFor("South's trump", () -> touchable() && a.typeSelect == AnimBase.TAcgTypeSelect.tsTarneeb);
        assertEquals(bid, a.EnsureSouth);
        s.step("tap 339 434");
        waitFor("the trump", () -> a.MasterCard != AnimBase.TAcgKindCard.kcNone);
        assertEquals(AnimBase.TAcgKindCard.kcHearts, a.MasterCard);
        boolean refused = false;
        int plays = 0;
        while (a.IndexStatistics == 0) {
            waitFor("South's turn", () -> southToPlay() || a.IndexStatistics > 0);
            if (a.IndexStatistics > 0) break;
            int[] c = choice();
            if (!refused && c[0] != -1 && c[1] != -1 && c[2] != 0) {
                ShadowToast.reset();
                drag(c[1]);
                assertEquals(scSouth, a.Cards[c[1]].State);
                assertEquals(scSouth, a.PlayNow);
                String kind = a.GetTextKindCard(a.Cards[c[2]].Kind);
                assertEquals(text(arb.mhm.arbstandard.R.string.arb_play_a) + " " + kind + "\n"
                        + text(arb.mhm.arbstandard.R.string.arb_you_must_play_led) + " " + kind, ShadowToast.getTextOfLatestToast());
                refused = true;
                waitFor("South's turn again", this::southToPlay);
            }
            playCard();
            plays++;
        }
        assertTrue(refused);
        assertEquals(13, plays); // then the hand is scored
        assertEquals(AnimBase.TAcgStatePlay.spHearts, a.Statistics[1].StatePlay);
        assertNotEquals(0, a.Statistics[1].South);
        assertEquals(a.Statistics[1].South, a.ResultFinalSouth);
    }

    /**
     * A first hand by bid tile and drags; in the second the bids fall short of 11, and the redeal
     * waits for South's cut with no hand scored for it.
     */
    @Test
    public void tarneeb41SouthCutsTheRedealAfterALowBid() throws Exception {
        start(792, 200, 17947);
        while (a.IndexStatistics == 0) {
            waitFor("South", () -> a.IndexStatistics > 0 || touchable() && a.typeSelect == AnimBase.TAcgTypeSelect.tsPlay || southToPlay());
            if (a.typeSelect == AnimBase.TAcgTypeSelect.tsPlay) s.step("tap 455 263"); // bid 2
            else if (a.IndexStatistics == 0) playCard();
        }
        waitFor("South's bid", () -> touchable() && a.typeSelect == AnimBase.TAcgTypeSelect.tsPlay);
        assertEquals(scSouth, a.PlayPartNow); // East cut this deal: the redeal is South's to cut
        s.step("tap 455 263");
        waitFor("the redeal", () -> a.LevelDraw == AnimBase.TAcgLevelDraw.ldCut || a.IndexStatistics > 1
                || touchable() && a.typeSelect == AnimBase.TAcgTypeSelect.tsPlay);
        s.pump(1000);
        assertEquals(AnimBase.TAcgLevelDraw.ldCut, a.LevelDraw); // still South's cut
        assertEquals(scWest, a.PlayNow);
        assertEquals(1, a.IndexStatistics);
        tapFan();
        waitFor("the new bidding", () -> touchable() && a.typeSelect == AnimBase.TAcgTypeSelect.tsPlay);
        assertEquals(1, a.IndexStatistics);
        assertEquals(13, held());
        assertNotEquals(AnimBase.TAcgKindCard.kcNone, a.MasterCard); // the trump the cut card gives
    }

    /** South's kingdom: the Trex contract by tile, a pass, a refused pass, a card by drag. */
    @Test
    public void trexContractByTilePassAndCardByDrag() throws Exception {
        start(792, 520, 1);
        waitFor("South's contract", () -> touchable() && a.typeSelect == AnimBase.TAcgTypeSelect.tsTrex);
        s.step("tap 551 359");
        assertEquals(AnimBase.TAcgStatePlay.spTrex, a.StatePlay);
        int passes = 0;
        for (int turn = 0; turn < 13; turn++) {
            waitFor("South's turn", this::southToPlay);
            int card = -1;
            for (int i = 1; i <= 52; i++) if (a.Cards[i].State == scSouth && fits(i)) card = i;
            ShadowToast.reset();
            s.step("tap 552 523");
            if (card == -1) { // taken: no message
                assertEquals(null, ShadowToast.getTextOfLatestToast());
                passes++;
                continue;
            }
            assertEquals(scSouth, a.PlayNow);
            assertEquals(text(arb.mhm.arbstandard.R.string.arb_please_make_sure_card), ShadowToast.getTextOfLatestToast());
            int played = card;
            drag(played);
            waitFor("the card on the layout", () -> a.Cards[played].State == scTricks);
            assertTrue(passes > 0);
            return;
        }
        throw new AssertionError("South never held a card to play");
    }

    /** A jack, or the next card up or down in its suit from one on the layout. */
    private boolean fits(int c) {
        if (a.Cards[c].Number == 10) return true;
        for (int i = 1; i <= 52; i++)
            if (a.Cards[i].State == scTricks && a.Cards[i].Kind == a.Cards[c].Kind && Math.abs(a.Cards[i].Number - a.Cards[c].Number) == 1) return true;
        return false;
    }

    /** A field the game keeps to itself (Solitaire's layout, the touch flags). */
    private static Object get(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (ReflectiveOperationException e) { }
        throw new AssertionError(name);
    }

    private Object[][] table() { return (Object[][]) get(a, "card"); }

    private int num(int t, int i) { return (Integer) get(table()[t][i], "num"); }

    private int type(int t, int i) { return (Integer) get(table()[t][i], "type"); }

    private boolean up(int t, int i) { return (Boolean) get(table()[t][i], "isView"); }

    private Rect rect(int t, int i) { return (Rect) get(table()[t][i], "rect"); }

    private int top(int t) {
        int k = -1;
        for (int i = 0; i < 24; i++) if (num(t, i) != -1) k = i;
        return k;
    }

    private final int[] from = new int[2]; // the row and slot nextDrag drags from

    /**
     * The first drag a player would make: a card to its foundation (rows 7-10), else a face-up
     * card from the stock row (11) or the face-up run over a hidden card onto a pile (0-6) one
     * higher in the other colour (a king onto an empty pile). Null when there is none.
     */
    private String nextDrag() {
        for (int pass = 0; pass < 2; pass++)
            for (int t = 0; t < 12; t++) {
                if (t >= 7 && t <= 10) continue;
                for (int i = 0; i < 24; i++) {
                    if (num(t, i) == -1 || !up(t, i)) continue;
                    int n = num(t, i), k = type(t, i);
                    String drag = "drag " + rect(t, i).centerX() + " " + (rect(t, i).top + 6) + " ";
                    from[0] = t;
                    from[1] = i;
                    if (pass == 0 && (t == 11 || top(t) == i))
                        for (int f = 7; f <= 10; f++) {
                            int ft = top(f);
                            if (ft == -1 ? n == 1 : type(f, ft) == k && num(f, ft) == n - 1)
                                return drag + rect(f, 0).centerX() + " " + rect(f, 0).centerY();
                        }
                    if (pass == 1 && (t == 11 || (i > 0 && !up(t, i - 1))))
                        for (int p = 0; p <= 6; p++) {
                            int pt = top(p);
                            if (p != t && (pt == -1 ? n == 13 && rect(p, 0) != null : num(p, pt) == n + 1 && type(p, pt) % 2 != k % 2))
                                return drag + rect(p, Math.max(pt, 0)).centerX() + " " + (rect(p, Math.max(pt, 0)).bottom - 10);
                        }
                }
            }
        return null;
    }

    /** The real deal of seed 3, won by drags and the stock, then AUTO; no layout is arranged. */
    @Test
    public void solitaireByDragsToAutoCompleteAndTheWin() throws Exception {
        start(184, 200, 3);
        waitFor("the deal", () -> touchable() && !(Boolean) get(table()[0][0], "isAnim")); // the last card flown in
        Rect stock = (Rect) get(a, "rectAbiderS");
        int idle = 0;
        while (!(Boolean) get(a, "isAutoComplete")) {
            waitFor("the layout redrawn", () -> !(Boolean) get(a, "isReloadRect")); // the cards' places of this frame
            String drag = nextDrag();
            if (drag == null) {
                assertTrue("stuck", ++idle < 12);
                s.step("tap " + stock.centerX() + " " + stock.centerY()); // the next cards of the stock
                continue;
            }
            idle = 0;
            int t = from[0], i = from[1], n = num(t, i), k = type(t, i);
            s.step(drag);
            assertTrue(drag, num(t, i) != n || type(t, i) != k); // the card left its place
            for (int j = 0; j < top(11); j++) assertNotEquals("a hole in the stock row", -1, num(11, j));
        }
        s.step("tap 640 654");
        waitFor("the win", () -> ArbGlobalGame.isScroulLevel);
        for (int f = 7; f <= 10; f++) assertEquals(12, top(f));
    }

    /** South's kingdom: a press that jitters a pixel lifts no card; a card let go over the hand is not played by a later tap on the table. */
    @Test
    public void trexJitterLiftsNoCardAndADragBackLeavesNoneToPlay() throws Exception {
        start(792, 520, 1);
        waitFor("South's contract", () -> touchable() && a.typeSelect == AnimBase.TAcgTypeSelect.tsTrex);
        s.step("tap 551 359");
        waitFor("South's turn", this::southToPlay);
        int c = 1;
        while (a.Cards[c].State != scSouth) c++;
        int x = a.Cards[c].rectPlay.left + 6, y = a.Cards[c].rectPlay.centerY();
        s.touch(MotionEvent.ACTION_DOWN, x, y);
        s.touch(MotionEvent.ACTION_MOVE, x + 1, y - 1);
        assertFalse(a.Cards[c].isMove);
        s.touch(MotionEvent.ACTION_UP, x + 1, y - 1);
        s.step("drag " + x + " " + y + " " + x + " " + (y - 60)); // let go over the hand, not the table
        ShadowToast.reset();
        s.step("tap 551 360");
        assertEquals(scSouth, a.Cards[c].State);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** Each slot of the layout as num/type and + when face up. */
    private String board() {
        String b = "";
        for (int t = 0; t < 12; t++) for (int i = 0; i < 24; i++) b += num(t, i) + "/" + type(t, i) + (up(t, i) ? "+ " : " ");
        return b;
    }

    private void dealt() {
        waitFor("the deal", () -> touchable() && !(Boolean) get(table()[0][0], "isAnim")); // the last card flown in
        waitFor("the layout redrawn", () -> !(Boolean) get(a, "isReloadRect"));
    }

    /** A press that jitters a pixel is a tap; a drag let go over its own card leaves no drag behind for the next tap. */
    @Test
    public void solitaireJitterIsATapAndADragBackLeavesTheNextTapItsOwn() throws Exception {
        start(184, 200, 3);
        dealt();
        Rect two = rect(3, top(3)); // a two, that nothing takes yet
        int x = two.centerX(), y = two.top + 6, ace = 0;
        s.touch(MotionEvent.ACTION_DOWN, x, y);
        s.touch(MotionEvent.ACTION_MOVE, x + 1, y - 1);
        assertEquals(-1, get(a, "moveType"));
        s.touch(MotionEvent.ACTION_UP, x + 1, y - 1);
        s.pump(1000);
        s.step("drag " + x + " " + y + " " + x + " " + (y + 40));
        assertEquals(2, num(3, top(3)));
        while (num(11, ace) != 1) ace++;
        s.step("tap " + rect(11, ace).centerX() + " " + (rect(11, ace).top + 10)); // the stock row's ace
        assertEquals(1, num(7, 0));
    }

    /** A card dropped on the uncovered strip of a card that has another on it stays where it was. */
    @Test
    public void solitaireDropOntoACoveredCardIsRefused() throws Exception {
        start(184, 200, 3);
        dealt();
        String drop;
        for (int n = 0; (drop = ontoCovered()) == null; n++) {
            assertTrue(n < 20);
            s.step(nextDrag());
            waitFor("the layout redrawn", () -> !(Boolean) get(a, "isReloadRect"));
        }
        String before = board();
        ShadowToast.reset();
        s.step(drop);
        assertEquals(before, board());
        assertEquals(null, ShadowToast.getTextOfLatestToast()); // no layout restored
    }

    /** A face-up card of the stock row or a pile's top onto a covered face-up card one higher in the other colour; null when there is none. */
    private String ontoCovered() {
        for (int p = 0; p <= 6; p++) for (int i = 0; i < top(p); i++) if (up(p, i))
            for (int t = 0; t < 12; t++) for (int j = 0; j <= top(t); j++)
                if (t != p && (t == 11 ? up(t, j) : t <= 6 && j == top(t)) && num(t, j) == num(p, i) - 1 && type(t, j) % 2 != type(p, i) % 2)
                    return "drag " + rect(t, j).centerX() + " " + (rect(t, j).top + 6) + " " + rect(p, i).centerX() + " " + (rect(p, i).top + 10);
        return null;
    }

    /** A release that leaves 51 cards restores the layout its press saved. */
    @Test
    public void solitaireLostCardRestoredFromThePress() throws Exception {
        start(184, 200, 3);
        dealt();
        String before = board();
        Rect two = rect(3, top(3));
        s.touch(MotionEvent.ACTION_DOWN, two.centerX(), two.top + 6);
        Field num = table()[1][0].getClass().getDeclaredField("num");
        num.setAccessible(true);
        num.set(table()[1][0], -1); // a card lost by a move
        s.touch(MotionEvent.ACTION_UP, two.centerX(), two.top + 6);
        s.pump(1000);
        assertEquals(before, board());
        assertEquals("Load.......", ShadowToast.getTextOfLatestToast());
    }

    /** A run of seven on the last pile's six hidden cards reaches slot 13: dragged onto a queen, all seven go. */
    @Test
    public void solitaireRunPastSlot12MovesWhole() throws Exception {
        start(184, 200, 3);
        dealt();
        Field num = table()[0][0].getClass().getDeclaredField("num"), type = table()[0][0].getClass().getDeclaredField("type"),
                view = table()[0][0].getClass().getDeclaredField("isView");
        for (Field f : new Field[] {num, type, view}) f.setAccessible(true);
        int[] order = {20, 17, 18, 19, 21, 22, 23}; // the stock row's hidden jack 11/2 first
        for (int i = 0; i < 7; i++) { // the stock row's last seven onto pile 6, slots 7 to 13
            Object to = table()[6][7 + i], from = table()[11][order[i]];
            num.set(to, num(11, order[i]));
            type.set(to, type(11, order[i]));
            view.set(to, true);
            num.set(from, -1);
            type.set(from, -1);
        }
        Field reload = AnimSolitaire.class.getDeclaredField("isReloadRect");
        reload.setAccessible(true);
        reload.set(a, true);
        waitFor("the layout redrawn", () -> !(Boolean) get(a, "isReloadRect"));
        assertEquals(11, num(6, 7));
        assertEquals(12, num(2, 2)); // the queen 12/3: one higher, in the other colour
        s.step("drag " + rect(6, 7).centerX() + " " + (rect(6, 7).top + 6) + " " + rect(2, 2).centerX() + " " + (rect(2, 2).bottom - 10));
        assertEquals(6, top(6));
        assertEquals(9, top(2));
    }
}
