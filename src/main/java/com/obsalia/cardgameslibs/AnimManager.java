/*
 * Runs the deal-and-play flow of a four-seat trick-taking card game (Trex and the Tarneeb
 * variants) over a 52-card table, and supplies the hand and history queries that playing logic
 * builds on. NewGame resets the table through StartSettingGame, then a background thread runs
 * NewPlay, which shuffles or rebuilds the deck from History, cuts it in CutCards and
 * AfterCutCards, and deals, sorts and starts play in DeliveryCards. Cards, History and HoldCard
 * are arrays of 53 slots used from index 1, created by startManager, which must run first; a
 * card's State names the hand, center slot or pile it lies in. MoveCardToCenter plays one card for
 * the seat in PlayNow and moves the turn on, and MoveResult closes a trick by appending the center
 * cards to History. The query methods read Cards, History and the per-suit TAcgResultCard
 * summaries that GetPlayCardInfo fills, and the hook methods at the end have empty bodies, so they
 * do nothing unless a subclass overrides them.
 */
package com.obsalia.cardgameslibs;

import static com.obsalia.cardgameslibs.AnimBase.TAcgKindCard.*;
import static com.obsalia.cardgameslibs.AnimBase.TAcgLevelDraw.*;
import static com.obsalia.cardgameslibs.AnimBase.TAcgStatePlay.*;
import static com.obsalia.cardgameslibs.AnimBase.TAcgStatePlayer.*;
import static com.obsalia.cardgameslibs.AnimBase.TAcgTypePlay.*;

import android.graphics.Bitmap;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.ArbGlobalGame;

/**
 * Suit loops here run i from 1 to 4 and turn i into a suit with TAcgKindCard(i); AResult arrays
 * are indexed the same way, so their slot 0 is not read by these loops.
 */
public class AnimManager extends AnimBase{
    /**
     * Size of Statistics; startManager fills every slot and StartSettingGame marks all of them
     * disabled.
     */
    public final int sCountStatistics = 1000;

    public TAcgTypePlay TypePlay;
    public boolean IsTarneeb63 = false;
    public TAcgLevelDraw LevelDraw;
    public TAcgStatePlay StatePlay;
    public TAcgStatistics[] Statistics;
    /**
     * Bounds for seat arithmetic: incStatePlayer wraps from sMaxPlay back to sMinPlay and DecState
     * the other way, so the four hand seats need consecutive ordinals from scEast to scNorth; the
     * center pair below bounds the same wrap for center states.
     */
    public final TAcgStatePlayer sMaxPlay = TAcgStatePlayer.scNorth;
    public final TAcgStatePlayer sMinPlay = TAcgStatePlayer.scEast;
    public final TAcgStatePlayer sMinCenterPlay = TAcgStatePlayer.scCenterEast;
    public final TAcgStatePlayer sMaxCenterPlay = TAcgStatePlayer.scCenterNorth;

    /**
     * Skill thresholds compared with Level in CheckLevel; with Level left at sLevel5, every check
     * against these values passes without the random fallback.
     */
    public final int sLevel1 = 1;
    public final int sLevel2 = 2;
    public final int sLevel3 = 3;
    public final int sLevel4 = 4;
    public final int sLevel5 = 5;

    /**
     * Per-seat counts of hand cards whose Number is 1, refreshed by SetCount2Play when the first
     * Trex History entry is recorded.
     */
    public int Count2East = 0;
    public int Count2West = 0;
    public int Count2North = 0;
    public int Count2South = 0;

    //Start Play
    public TAcgStatePlayer FStartDrawPlay;
    /**
     * Seat stored by SetStartPlayTricks on the first hand of a game, while every ResultFinal total
     * is still zero.
     */
    public TAcgStatePlayer StartPlayPart;
    /**
     * Seat that starts the current hand; NewPlay steps it forward once per Tarneeb hand, CutCards
     * treats the seat before it as the cutter, and SetStartPlayTricks may move it to the holder of
     * a given card in Trex.
     */
    public TAcgStatePlayer PlayPartNow = scNormal;
    /**
     * Seat whose turn it is; MoveCardToCenter only accepts a card from this seat and moves it on
     * one seat after each accepted play.
     */
    public TAcgStatePlayer PlayNow;
    /**
     * Trump suit; the suit-choosing queries leave it out of their candidates in Tarneeb.
     */
    public TAcgKindCard MasterCard = kcNone;
    /**
     * Skill level read by CheckLevel; it starts at the highest threshold.
     */
    public int Level = sLevel5;

    public String PathCard = "";
    /**
     * Counter that showInterstitialInGames compares with indexStatisticsHold so one value is
     * counted only once; StartSettingGame sets it back to 0.
     */
    public int IndexStatistics = 0;
    public int Tarneeb41Rules = 0;
    public boolean IsMulti = false;
    /**
     * Number of full South hands counted by showInterstitialInGames.
     */
    private int indexInterstitial = 0;
    /**
     * IndexStatistics value last counted by showInterstitialInGames; starting at -1 lets the first
     * check count, since IndexStatistics starts at 0.
     */
    private int indexStatisticsHold = -1;

    public AnimManager(){
    }

    /**
     * When entering ldApportions the cards are reloaded before LevelDraw changes;
     * DoAnimationsStart and DeliveryCards stop dealing as soon as LevelDraw is no longer
     * ldApportions.
     */
    public void setLevelDraw(TAcgLevelDraw ALevel) {
        if (ALevel==ldApportions) reloadCardsPlay();
        LevelDraw = ALevel;
    }

    /**
     * Must run before anything that touches Cards, History, HoldCard or Statistics, since the card
     * methods index them directly. The card arrays get 53 slots so indexes 1 to 52 map to cards
     * and slot 0 is a spare entry. HoldTypeTricks gets 6 slots to match the 0-to-5 reset in
     * StartSettingGame. An exception is logged as App103 and leaves the later arrays unset.
     */
    public void startManager() {
        try {
            TypePlay = Global.typePlay;
            IsTarneeb63 = Global.isTarneeb63;

            HoldTypeTricks = new boolean[6];

            Statistics = new TAcgStatistics[sCountStatistics];
            History = new TAcgCard[53];
            HoldCard = new TAcgCard[53];
            Cards = new TAcgCard[53];

            for (int i = 0; i < sCountStatistics; i++) {
                Statistics[i] = new TAcgStatistics();
            }

            for (int i = 0; i < Cards.length; i++){
                Cards[i] = new TAcgCard();
            }

            for (int i = 0; i < History.length ; i++) {
                History[i] = new TAcgCard();
            }

            for (int i = 0; i < HoldCard.length ; i++) {
                HoldCard[i] = new TAcgCard();
            }
        }catch (Exception e){
            addError("App103",e);
        }
    }

    /**
     * Maps a suit to the matching contract state; any other kind, kcNone included, maps to spNone.
     */
    public TAcgStatePlay ConvertKindToStatePlay(TAcgKindCard AKind) {
        if (AKind==kcClub) return spClub;
        if (AKind==kcDiamond) return spDiam;
        if (AKind==kcSpades) return spSpades;
        if (AKind==kcHearts) return spHearts;
        return spNone;
    }

    /**
     * Number of filled History entries, stored from index 1, so 0 means an empty History. Change
     * it through setIndexHistory so the Trex check there runs.
     */
    public int IndexHistory = 0;
    /**
     * Set by setIndexHistory on the first Trex History entry; NewPlay and StartSettingGame clear
     * it.
     */
    public boolean ShowCrad2 = true;

    /**
     * Stores the History count and, only when it becomes 1 in Trex, counts cards whose Number is
     * 1. In partnership play the East and West hands and their center slots are counted together;
     * otherwise the first seat in East, South, West, North order that holds any such card is
     * counted alone. A count of 0 or 4 sets ShowCrad2 false and 1 to 3 sets it true: East and West
     * holding three of the four gives true, one seat holding all four gives false. The Count2
     * fields are refreshed in the same pass.
     */
    public void setIndexHistory(int AIndex) {
        IndexHistory = AIndex;
        if ((IndexHistory == 1)&&(TypePlay == tpTrex)) {
            int vcount = 0;
            if (IsMulti) {
                for (int i = 1; i <= 52; i++) {
                    if (((Cards[i].State == scEast) || (Cards[i].State == scWest)
                            || (Cards[i].State == scCenterEast) || (Cards[i].State == scCenterWest))
                            && (Cards[i].Number == 1))
                        vcount++;
                }
            } else {
                for (int i = 1; i <= 52; i++) {
                    if ((Cards[i].State == scEast) && (Cards[i].Number == 1))
                        vcount++;
                }
                if (vcount == 0)
                    for (int i = 1; i <= 52; i++) {
                        if ((Cards[i].State == scSouth) && (Cards[i].Number == 1))
                            vcount++;
                    }
                if (vcount == 0)
                    for (int i = 1; i <= 52; i++) {
                        if ((Cards[i].State == scWest) && (Cards[i].Number == 1))
                            vcount++;
                    }
                if (vcount == 0)
                    for (int i = 1; i <= 52; i++) {
                        if ((Cards[i].State == scNorth) && (Cards[i].Number == 1))
                            vcount++;
                    }
            }

            SetCount2Play();

            if (vcount == 4) ShowCrad2 = false;
            else {
                if (vcount == 0) ShowCrad2 = false;
                else ShowCrad2 = true;
            }

        }
    }

    /**
     * Refreshes the four Count2 fields; only hand states are counted, so a card already in a
     * center slot or a pile is left out.
     */
    private void SetCount2Play() {
        Count2East = GetCard2(scEast);
        Count2West = GetCard2(scWest);
        Count2South = GetCard2(scSouth);
        Count2North = GetCard2(scNorth);
    }

    /**
     * Counts cards with Number 1 held in the given state; 0 when it holds none.
     */
    private int GetCard2(TAcgStatePlayer AState) {

            int result = 0;
            for (int i = 1; i <= 52; i++) {
                if ((Cards[i].State == AState) && (Cards[i].Number == 1))
                    result++;
            }
            return result;

    }

    /**
     * True only for the four center slots where the current trick's cards lie.
     */
    public boolean CheckInCenter(TAcgStatePlayer AState) {

        if (AState==scCenterEast) return true;
        if (AState==scCenterNorth) return true;
        if (AState==scCenterWest) return true;
        if (AState==scCenterSouth) return true;
        return false;
    }

    /**
     * Inverse of ConvertStateToCenter; a state that is not a center slot yields scNormal.
     */
    public TAcgStatePlayer ConvertCenterToState(TAcgStatePlayer ACenter) {
        if (ACenter==scCenterEast) return scEast;
        if (ACenter==scCenterNorth) return scNorth;
        if (ACenter==scCenterWest) return scWest;
        if (ACenter==scCenterSouth) return scSouth;
        return scNormal;
    }

    /**
     * True only for the four hand seats; scNormal, the center slots and piles such as scTricks,
     * scLast and scRecycle are not in play.
     */
    public boolean CheckInPlay(TAcgStatePlayer AState) {

        if (AState==scEast) return true;
        if (AState==scNorth) return true;
        if (AState==scWest) return true;
        if (AState==scSouth) return true;

        return false;

    }

    /**
     * Returns the seat's bid field; non-seat states give 0. Same values as GetEnsureState.
     */
    public int GetResultEnsure(TAcgStatePlayer AState) {
        int result;
        if (AState==scEast) {
            result = EnsureEast;
        } else result = 0;
        if (AState==scSouth) {
            result = EnsureSouth;
        }
        if (AState==scWest) {
            result = EnsureWest;
        }
        if (AState==scNorth) {
            result = EnsureNorth;
        }
        return result;
    }

    /**
     * Returns the seat's running game total; non-seat states give 0.
     */
    public int GetResultFinal(TAcgStatePlayer AState) {
        int result;
        if (AState==scEast) result = ResultFinalEast;
        else result = 0;
        if (AState==scSouth) result = ResultFinalSouth;
        if (AState==scWest) result = ResultFinalWest;
        if (AState==scNorth) result = ResultFinalNorth;
        return result;
    }

    /**
     * Highest bid of the four seats; it starts from East, so the result is never below EnsureEast.
     */
    public int GetMaxEnsure() {
        int result = EnsureEast;
        if (result < EnsureSouth) result = EnsureSouth;
        if (result < EnsureWest) result = EnsureWest;
        if (result < EnsureNorth) result = EnsureNorth;
        return result;
    }

    /**
     * Turns a seat's bid into points. In Tarneeb 63 the bid stays as is, except that 13 counts 26.
     * In Tarneeb 41 bids 5 to 8 are doubled and 9 to 13 tripled, while other bids stay; a seat
     * whose final total is already 30 or more gets its plain bid. Example: bid 7 with a total of
     * 12 gives 14, and with a total of 31 gives 7.
     */
    public int ConvertNumberTarneeb(TAcgStatePlayer AState) {
        int vEnsure = GetResultEnsure(AState);
        int vResultFinal = GetResultFinal(AState);
        if (IsTarneeb63) {
            if (vEnsure==13) return 26;
            return vEnsure;
        } else {
            int result = vEnsure;
            if (vEnsure==2) result = 2;
            if (vEnsure==3) result = 3;
            if (vEnsure==4) result = 4;
            if (vEnsure==5) result = 10;
            if (vEnsure==6) result = 12;
            if (vEnsure==7) result = 14;
            if (vEnsure==8) result = 16;
            if (vEnsure==9) result = 27;
            if (vEnsure==10) result = 30;
            if (vEnsure==11) result = 33;
            if (vEnsure==12) result = 36;
            if (vEnsure==13) result = 39;
            if (vResultFinal >= 30) return vEnsure;
            else return result;
        }
    }

    /**
     * Plays a card from its holder's hand; the seat argument only matters for the Trex pass, where
     * ACard is -1.
     */
    public boolean MoveCardToCenter(int ACard) {
        return MoveCardToCenter(ACard, scNormal);
    }

    /**
     * Trex legality check for APlayer. With ACard -1, a pass, the answer is true only if the hand
     * holds no card with Number 10 and no card one above or one below a same-suit card already in
     * scTricks. With a card, it is legal when its Number is 10, or when it is APlayer's and sits
     * one above or below a same-suit card in scTricks. Example: scTricks holds a spade 10 and the
     * hand a spade 9, so a pass is refused and the 9 is accepted. A refusal shows a message, a
     * separate one for a refused pass in spTrex.
     */
    public boolean CheckTricksCenter(TAcgStatePlayer APlayer, int ACard) {
        boolean result = false;

        if (ACard==-1) {
            result = true;

            for (int i = 1; i <= 52; i++) {
                if (Cards[i].State == scTricks) {
                    for (int j = 1; j <= 52; j++) {
                        if (j!=i) {
                            if (Cards[j].State == APlayer)
                            if (Cards[j].Kind == Cards[i].Kind)
                            if ((Cards[j].Number + 1) == Cards[i].Number)
                                result = false;
                        }
                    }

                }
            }

            for (int i = 1; i <= 52; i++) {
                if (Cards[i].State == scTricks) {
                    for (int j = 1; j <= 52; j++) {
                        if (Cards[j].State == APlayer)
                        if (Cards[j].Kind == Cards[i].Kind)
                        if ((Cards[j].Number - 1) == Cards[i].Number)
                            result = false;
                    }
                }
            }


            for (int i = 1; i <= 52; i++) {
                if (Cards[i].State == APlayer && Cards[i].Number == 10) result = false;
            }
        } else {
            if (Cards[ACard].Number == 10) result = true;

            for (int i = 1; i <= 52; i++) {
                if (Cards[i].State == scTricks && ACard!=i) {
                    if (Cards[ACard].State == APlayer)
                    if (Cards[ACard].Kind == Cards[i].Kind)
                    if ((Cards[ACard].Number + 1) == Cards[i].Number)
                        result = true;
                }
            }

            for (int i = 1; i <= 52; i++) {
                if (Cards[i].State == scTricks && ACard!=i) {
                    if (Cards[ACard].State == APlayer)
                    if (Cards[ACard].Kind == Cards[i].Kind)
                    if ((Cards[ACard].Number - 1) == Cards[i].Number)
                        result = true;
                }
            }

        }

        if (!result) {
            if ((StatePlay==spTrex)&&(ACard==-1))
                AcgShowMessage(TextPleaseMakeSureTheCard);
            else
                AcgShowMessage(TextPleaseSureCards);
        }
        return result;
    }

    /**
     * Plays one card for the seat in PlayNow and returns whether it was accepted; each accepted
     * play moves PlayNow one seat on. In spTrex the card goes straight to scTricks, and ACard -1
     * is a pass for AStatePlay that still hands the turn on when CheckTricksCenter allows it. In
     * other contracts the card index must lie in 1 to 52, the card must belong to PlayNow, and
     * that seat must have no card in its center slot yet. The one-element arrays are out
     * parameters for GetOrderCenter. Exceptions are logged and return false.
     */
    public boolean MoveCardToCenter(int ACard, TAcgStatePlayer AStatePlay) {
        boolean result = true;
        int[] vCenter = new int[1];
        int[] Card1 = new int[1];
        int[] Card2 = new int[1];
        int[] Card3 = new int[1];
        int[] Card4 = new int[1];
        try {
            if (StatePlay==spTrex) {
                TAcgStatePlayer vPlay;
                if (ACard==-1) {
                    vPlay = AStatePlay;
                } else {
                    vPlay = Cards[ACard].State;
                }

                // Only the seat whose turn it is may act; another seat gets false with nothing
                // changed.
                if (vPlay==PlayNow) {
                    if (CheckTricksCenter(vPlay, ACard)) {
                        // A pass moves no card, but the turn still moves on below.
                        if (ACard!=-1) {
                            TAcgStatePlayer vNowPlay = Cards[ACard].State;
                            Cards[ACard].State = scTricks;
                            Cards[ACard].Hide = false;
                            Cards[ACard].Visible = true;
                            // Other seats' cards are animated from their hand; South's card is
                            // drawn in place and followed by a pause.
                            if (vNowPlay!=scSouth) drawCardCeneterMove(ACard);
                            else {
                                Cards[ACard].isMove = false;
                                drawGame();
                                SleepPlay();
                            }
                            SoundCardPlace(0);
                            drawGame();
                        }
                        PlayNow = incStatePlayer(PlayNow);
                    } else {
                        addMesProcess("Not found card play");
                        result = false;
                    }
                } else result = false;
                return result;
            }
            addMesProcess(sMesMa0013);
            if ((ACard > 0) && (ACard <= 52)) {
                if ((Cards[ACard].State == PlayNow) && CheckStateCenter(Cards[ACard].State)) {
                    GetOrderCenter(vCenter, Card1, Card2, Card3, Card4);
                    // Follow suit: when a trick has been led and this card differs from the suit
                    // of the lead card, the one with Order 1, the play is refused if the same hand
                    // still holds the lead suit.
                    if (!(vCenter[0]==0)) {
                        if (Cards[Card1[0]].Kind != Cards[ACard].Kind) {
                            boolean vCheck = false;
                            for (int i = 1; i <= 52; i++) {
                                if (Cards[ACard].State == Cards[i].State)
                                if (Cards[Card1[0]].Kind == Cards[i].Kind)
                                    vCheck = true;
                            }
                            if (vCheck) {
                                ShowWarning(Cards[Card1[0]].Kind);
                                result = false;
                                return result;
                            }
                        }
                    }

                    TAcgStatePlayer vNowPlay = Cards[ACard].State;
                    // Order records the position in the trick: with two cards already in the
                    // center the new card gets 3, and the first card of a trick gets 1, which
                    // later marks the lead in History.
                    Cards[ACard].Order = vCenter[0] + 1;
                    // The card moves to its seat's own center slot, which CheckStateCenter then
                    // reports as taken until MoveResult moves the trick to scLast.
                    Cards[ACard].State = ConvertStateToCenter(Cards[ACard].State);
                    Cards[ACard].Hide = false;
                    if (vNowPlay!=scSouth) drawCardCeneterMove(ACard);
                    else {
                        Cards[ACard].isMove = false;
                        drawGame();
                        SleepPlay();
                    }
                    SoundCardPlace(1);
                    drawGame();
                    PlayNow = incStatePlayer(PlayNow);
                } else result = false;
            } else {
                addMesProcess("Mes010 - " + Integer.toString(ACard));
                result = false;
                return result;
            }
        } catch(Exception e) {
            addError("App146", e);
            result = false;
        }
        return result;

    }

    /**
     * Animates a card that has already moved to its new state, from its hand rect to the target:
     * the seat's center slot or, for scTricks, the first rect in its suit's row of rectTricks.
     * There is no scCenterSouth target because both calls from MoveCardToCenter draw South's cards
     * without animation. isMove is set around the animation, and isAnimationDraw is cleared in
     * finally even when drawing throws.
     */
    private void drawCardCeneterMove(int ACard){
        addMes("-------drawCardCeneterMove: "+Integer.toString(ACard));
        isAnimationDraw = true;
        try {
            Rect vRectEnd = new Rect();
            if (Cards[ACard].State == scCenterEast)
                vRectEnd = new Rect(rectPlayEast);
            else if (Cards[ACard].State == scCenterNorth)
                vRectEnd = new Rect(rectPlayNorth);
            else if (Cards[ACard].State == scCenterWest)
                vRectEnd = new Rect(rectPlayWest);
            else if (Cards[ACard].State == scTricks) {
                int vIndexT = Cards[ACard].kind();
                vRectEnd = new Rect(rectTricks[vIndexT][0]);
            }
            Cards[ACard].isMove = true;
            // Suit and Number are each shifted down by one to index bmpCard.
            moveAnimationCard2(Cards[ACard].rectPlay, vRectEnd, bmpCard[Cards[ACard].kind()-1][Cards[ACard].Number-1]);
            Cards[ACard].isMove = false;
        }catch(Exception e) {
            addError("App146", e);
        }finally{
            isAnimationDraw = false;
        }
    }

    public TAcgKindCard GetNotHaveCardCopartner(TAcgResultCard[] AResult, TAcgStatePlayer APlayer) {
        return GetNotHaveCardCopartner(AResult, APlayer, kcNone);
    }

    /**
     * Looks for a suit the partner of APlayer has shown out of: walking suits 1 to 4, it returns
     * the first suit other than AKindIn and the trump whose History flag for the partner's seat is
     * set. GetPlayCardInfo sets those flags when a seat put another suit on a trick led in that
     * suit. Only the check for the partner's own seat can match; kcNone means no such suit.
     */
    public TAcgKindCard GetNotHaveCardCopartner(TAcgResultCard[] AResult, TAcgStatePlayer APlayer, TAcgKindCard AKindIn) {
        TAcgKindCard result = kcNone;
        for (int i = 1; i <= 4; i++) {
            if (CopartnerState(APlayer)==scEast)
            if (Ord(AKindIn)!=i)
            if (TAcgKindCard(i)!=MasterCard)
            if (AResult[i].HistoryEast) {
                result = TAcgKindCard(i);
                return result;
            }
            if (CopartnerState(APlayer)==scSouth)
            if (Ord(AKindIn)!=i)
            if (TAcgKindCard(i)!=MasterCard)
            if (AResult[i].HistorySouth) {
                result = TAcgKindCard(i);
                return result;
            }
            if (CopartnerState(APlayer)==scWest)
            if (Ord(AKindIn)!=i)
            if (TAcgKindCard(i)!=MasterCard)
            if (AResult[i].HistoryWest) {
                result = TAcgKindCard(i);
                return result;
            }
            if (CopartnerState(APlayer)==scNorth)
            if (Ord(AKindIn)!=i)
            if (TAcgKindCard(i) != MasterCard)
            if (AResult[i].HistoryNorth) {
                result = TAcgKindCard(i);
                return result;
            }
        }
        return result;
    }

    /**
     * True when some trick recorded in History was led in AKind by the seat just before or just
     * after APlayer.
     */
    public boolean CheckStartKindEnemy(TAcgStatePlayer APlayer, TAcgKindCard AKind) {
        boolean result = false;
        for (int i = 1; i <= IndexHistory; i++) {
            if (History[i].Order==1)
            if ((incStatePlayer(History[i].State)==APlayer) || (DecState(History[i].State)==APlayer))
            if (History[i].Kind==AKind)
                result = true;
        }
        return result;
    }

    /**
     * Index of APlayer's card with this suit and Number, or 0; the scan keeps the last match.
     */
    public int GetIndexCard(TAcgStatePlayer APlayer, TAcgKindCard AKind, int ANumber) {
        int result = 0;
        for (int i = 1; i <= 52; i++)
            if (Cards[i].State == APlayer)
            if (Cards[i].Kind == AKind)
            if (Cards[i].Number == ANumber)
                result = i;
        return result;
    }

    /**
     * Returns APlayer's lowest card of the suit that is above ANumber, or 0 if none; vMin starts
     * at 14 so any card up to 13 qualifies. Example: holding 3, 7 and 11 with ANumber 5 gives the
     * index of the 7.
     */
    public int GetMaxOrderCard(TAcgStatePlayer APlayer, TAcgKindCard AKind, int ANumber) {
        int result = 0;
        int vMin = 14;
        for (int i = 1; i <= 52; i ++)
            if (Cards[i].State == APlayer)
            if (Cards[i].Kind==AKind)
            if (Cards[i].Number < vMin)
            if (Cards[i].Number > ANumber) {
                vMin = Cards[i].Number;
                result = i;
            }
        return result;
    }

    /**
     * Counts cards of the suit above ANumber in the other three hands; cards in center slots or
     * piles are ignored.
     */
    public int GetMaxCardCount(TAcgStatePlayer APlayer, TAcgKindCard AKind, int ANumber) {
        int result = 0;
        for (int i = 1; i <= 52; i++) {
            if (Cards[i].State != APlayer)
            if (CheckInPlay(Cards[i].State))
            if (Cards[i].Kind==AKind)
            if (Cards[i].Number > ANumber)
                result++;
        }
        return result;
    }

    /**
     * Index of the highest card of the suit among the current trick's center slots, or 0 if that
     * suit is not there; vMax starts at 0, so any card present beats it.
     */
    public int GetMaxCenter(TAcgKindCard AKind) {
        int result = 0;
        int vMax = 0;

        try {
            for (int i = 1; i <= 52; i++) {
                if (CheckInCenter(Cards[i].State))
                if (Cards[i].Kind==AKind)
                if (Cards[i].Number > vMax) {
                    result = i;
                    vMax = Cards[i].Number;
                }
            }
        }catch(Exception e){
            addError("App153",e);
        }
        return result;
    }

    public TAcgKindCard GetHaveKindEnemy(TAcgResultCard[] AResult, TAcgStatePlayer APlayer) {
        return GetHaveKindEnemy(AResult, APlayer, kcNone);
    }

    /**
     * Returns the first suit from 1 to 4, other than AKindIn, that CheckHaveKindEnemy reports as
     * not yet shown out of by either opponent, or kcNone.
     */
    public TAcgKindCard GetHaveKindEnemy(TAcgResultCard[] AResult, TAcgStatePlayer APlayer, TAcgKindCard AKindIn)
    {
        TAcgKindCard result = kcNone;
        for (int i = 1; i <= 4; i++)
            if (TAcgKindCard(i)!=AKindIn)
            if (CheckHaveKindEnemy(AResult, APlayer, TAcgKindCard(i))) return TAcgKindCard(i);
        return result;
    }

    /**
     * Collects the suits led by the two opponents in recorded tricks: a lead counts when its seat
     * is neither APlayer nor APlayer's partner. It then returns a suit no opponent has led that is
     * not trump. The checks run clubs, diamonds, spades, hearts, and each match overwrites the
     * previous one, so the latest suit in that order wins. Example: opponents led clubs and hearts
     * with spades as trump, so diamonds is returned; kcNone when every suit is led or trump.
     */
    public TAcgKindCard GetNotStartKindEnemy(TAcgResultCard[] AResult, TAcgStatePlayer APlayer) {
        boolean vClub;
        boolean vDiam;
        boolean vSpades;
        boolean vHearts;
        TAcgKindCard result = kcNone;
        vClub = false;
        vDiam = false;
        vSpades = false;
        vHearts = false;

        for (int i = 1; i <= IndexHistory; i++) {
            if (History[i].Order==1)
            if (CopartnerState(History[i].State)!=APlayer) {
                if (History[i].State!=APlayer) {
                    if (History[i].Kind==kcClub) vClub = true;
                    if (History[i].Kind==kcDiamond) vDiam = true;
                    if (History[i].Kind==kcSpades) vSpades = true;
                    if (History[i].Kind==kcHearts) vHearts = true;
                }
            }
        }
        if (!vClub)
        if (MasterCard!=kcClub) result = kcClub;

        if (!vDiam)
        if (MasterCard!=kcDiamond) result = kcDiamond;

        if (!vSpades)
        if (MasterCard!=kcSpades) result = kcSpades;

        if (!vHearts)
        if (MasterCard!=kcHearts) result = kcHearts;
        return result;
    }

    /**
     * True when APlayer led a non-trump suit and a trump appears among the next three History
     * entries, provided IsCopartner(APlayer) is false; entries beyond IndexHistory are skipped,
     * and once true the scan sets nothing more.
     */
    public boolean CheckTarneebPlay(TAcgStatePlayer APlayer) {
        boolean result = false;
        for (int j = 1; j <= IndexHistory; j++) {
            if (!result)
            if (History[j].Order==1)
            if (History[j].State==APlayer)
            if (History[j].Kind != MasterCard)
                for (int k = (j + 1); k <= (j+3); k++) {
                    {
                        if (!result)
                        if (k<=IndexHistory)
                        if (History[k].Kind==MasterCard)
                        if (!IsCopartner(APlayer)) result = true;
                    }
                }
        }
        return result;
    }

    /**
     * Counts cards of the suit above ANumber in all four hands, the asking seat's own cards
     * included.
     */
    public int GetCountBigCard(TAcgKindCard AKind, int ANumber) {
        int result = 0;
        for (int i = 1; i <= 52; i++)
        if (CheckInPlay(Cards[i].State))
        if (Cards[i].Kind==AKind)
        if (Cards[i].Number > ANumber) result++;
        return result;
    }

    /**
     * Counts APlayer's cards of the suit that no card outside APlayer's hand beats; cards already
     * played count as outside too, since only the hand state is excluded. Example: holding the 13
     * and the 12 gives 2; holding only the 12 while the 13 lies in scRecycle gives 0.
     */
    public int GetMaxNumberCount(TAcgStatePlayer APlayer, TAcgKindCard AKind) {
        int result = 0;
        for (int i = 1; i <= 52; i++)

            if (Cards[i].State==APlayer)
            if (Cards[i].Kind==AKind) {
                boolean b = true;

                for (int j = 1; j <= 52; j++)
                if (Cards[j].State != APlayer)
                if (Cards[j].Kind==AKind)
                if (Cards[j].Number > Cards[i].Number) b = false;

                if (b) result++;
            }
        return result;
    }

    /**
     * Picks the non-trump suit where GetMaxNumberCount is largest; a tie keeps the earlier suit,
     * and kcNone comes back when every such count is 0.
     */
    public TAcgKindCard GetCountMaxKind(TAcgStatePlayer APlayer) {
        TAcgKindCard result = kcNone;
        int vMax = 0;
        int vNow;

        for (int i = 1; i <= 4; i++)
        if (Ord(MasterCard)!=i) {
            vNow = GetMaxNumberCount(APlayer, TAcgKindCard(i));
            if (vNow > vMax) {
                vMax = vNow;
                result = TAcgKindCard(i);
            }
        }
        return result;
    }

    /**
     * Partner seat: two steps forward in the four-seat cycle, so applying it twice gives the
     * original seat back.
     */
    public TAcgStatePlayer CopartnerState(TAcgStatePlayer ANow) {
        return incStatePlayer(incStatePlayer(ANow));
    }

    public TAcgStatePlayer incStatePlayer(TAcgStatePlayer ANow) {
        return incStatePlayer(ANow, false);
    }

    /**
     * Next seat by ordinal. Hand seats wrap from sMaxPlay to sMinPlay; with ACenter true, center
     * states wrap from sMaxCenterPlay to sMinCenterPlay instead. Every call in this class goes
     * through the one-argument form, so the center wrap is not used here.
     */
    public TAcgStatePlayer incStatePlayer(TAcgStatePlayer ANow, boolean ACenter) {

        TAcgStatePlayer result;
        result = TAcgStatePlayer(Ord(ANow) + 1);
        if ((!ACenter) && (Ord(result) > Ord(sMaxPlay)))
            result = sMinPlay;

            if ((ACenter) && (Ord(result) > Ord(sMaxCenterPlay)))
                result = sMinCenterPlay;

            return result;


    }

    public TAcgStatePlayer NextState(TAcgStatePlayer ANow) {
        return incStatePlayer(ANow);
    }

    /**
     * Previous seat by ordinal, wrapping from sMinPlay to sMaxPlay; it gives the cutter in
     * CutCards and the seat before a player in the history queries.
     */
    public TAcgStatePlayer DecState(TAcgStatePlayer ANow) {
        TAcgStatePlayer result;

        result = TAcgStatePlayer(Ord(ANow) - 1);
        if (Ord(result) < Ord(sMinPlay))
            result = sMaxPlay;

        return result;

    }

    /**
     * Checks the two opponents, the seats that are neither APlayer nor its partner, and counts
     * those without the shown-out flag for AKind. True only when both are unflagged, that is,
     * neither opponent has yet failed to follow AKind; one flagged opponent leaves the count at 1
     * and the answer false.
     */
    public boolean CheckHaveKindEnemy(TAcgResultCard[] AResult, TAcgStatePlayer APlayer, TAcgKindCard AKind) {
        boolean result = false;
        int i = 0;
        if (CopartnerState(APlayer)!=scEast)
        if (APlayer!=scEast)
        if (!AResult[Ord(AKind)].HistoryEast) i++;

        if (CopartnerState(APlayer)!=scSouth)
        if (APlayer!=scSouth)
        if (!AResult[Ord(AKind)].HistorySouth) i++;

        if (CopartnerState(APlayer)!=scWest)
        if (APlayer!=scWest)
        if (!AResult[Ord(AKind)].HistoryWest) i++;

        if (CopartnerState(APlayer)!=scNorth)
        if (APlayer!=scNorth)
        if (!AResult[Ord(AKind)].HistoryNorth) i++;

        if (i==2) result = true;
        return result;
    }

    /**
     * Counts the suit in the three other hands; APlayer's own cards and played cards are left out.
     */
    public int GetCountKind(TAcgStatePlayer APlayer, TAcgKindCard AKind) {
        int result = 0;
        for (int i = 1; i <= 52; i++)
        if (CheckInPlay(Cards[i].State))
        if (Cards[i].State != APlayer)
        if (Cards[i].Kind==AKind)
            result++;
        return result;
    }

    /**
     * Counts the suit in all four hands; GetCountMin compares this with a player's own count to
     * skip suits no other hand holds.
     */
    private int GetCountKind(TAcgKindCard AKind) {
        int result = 0;
        for (int i = 1; i <= 52; i++)
        if (CheckInPlay(Cards[i].State))
        if (Cards[i].Kind==AKind)
            result++;
        return result;
    }

    public TAcgKindCard GetCountMin(TAcgResultCard[] AResult) {
        return GetCountMin(AResult, kcNone);
    }

    public TAcgKindCard GetCountMin(TAcgResultCard[] AResult, TAcgKindCard AKindZero) {
        return GetCountMin(AResult, AKindZero, true);
    }

    /**
     * Returns the suit, other than AKindZero, where the AResult player holds fewest cards. A suit
     * is skipped when that player holds every card of it still in hands, and, when aAllZero is
     * false, when the player holds none. Since the test is <=, a tie moves to the later suit,
     * except in spCollection, where the later suit wins a tie only with a lower BigSum. Example:
     * counts 3, 1, 1, 4 with other hands holding each suit pick suit 3 outside spCollection.
     * kcNone when no suit qualifies.
     */
    public TAcgKindCard GetCountMin(TAcgResultCard[] AResult, TAcgKindCard AKindZero, boolean aAllZero)
    {
        TAcgKindCard result = kcNone;
        int vMin = 14;

        try {
            for (int i = 1; i <= 4; i++)
            if (Ord(AKindZero)!=i)
            if (AResult[i].Count <= vMin)
            if (AResult[i].Count!= GetCountKind(TAcgKindCard(i)))
            if (aAllZero || (AResult[i].Count != 0)) {
                if ((vMin == AResult[i].Count) && (StatePlay == spCollection) && (result != kcNone)) {
                    if (AResult[i].BigSum < AResult[Ord(result)].BigSum) {
                        vMin = AResult[i].Count;
                        result = TAcgKindCard(i);
                    }
                } else {
                    vMin = AResult[i].Count;
                    result = TAcgKindCard(i);
                }
            }
        }catch(Exception E){
            addError("App152",E);
        }
        return result;

    }

    /**
     * True in partnership play when the partner's converted bid plus final total reaches 41, or
     * when the partner bid at least 5 and its current count is below that bid while APlayer bid
     * less than 5. Example in Tarneeb 41: partner bid 6, converted to 12, with a total of 20 makes
     * 32; with a current count of 3 the answer is true unless APlayer bid 5 or more. The 41 case
     * returns before APlayer's own bid is checked. False outside partnership play or when the
     * first block throws.
     */
    public boolean IsCopartner(TAcgStatePlayer APlayer) {
        boolean result = false;
        int vNumber;

        try {

            if (!IsMulti) return false;

            vNumber = ConvertNumberTarneeb(CopartnerState(APlayer)) + GetResultFinal(CopartnerState(APlayer));
            result = true;

            if (vNumber >= 41) return true;

            int vResultEnsure = GetResultEnsure(CopartnerState(APlayer));
            int vResultNow = GetResultNow(CopartnerState(APlayer));
            addMesProcess("Copartner: " + Integer.toString(vResultEnsure),true);
            addMesProcess("Now: " + Integer.toString(vResultNow));
            if ((vResultEnsure < 5) || (vResultEnsure <= vResultNow))
                result = false;
        } catch (Exception E) {
            addError("App122",E);
            return false;
        }
        try {
            if (result) {
                if (GetResultEnsure(APlayer) >= 5)
                    result = false;
            }
        } catch (Exception E) {
            addError("App122",E);
        }
        return result;
    }

    public int GetMaxCard(TAcgStatePlayer APlayer, TAcgKindCard AKind) {
        return GetMaxCard(APlayer, AKind, false);
    }
    public int GetMaxCard(TAcgStatePlayer APlayer, TAcgKindCard AKind, Boolean ACheckLast) {
        return GetMaxCard(APlayer, AKind, ACheckLast, 13);
    }

    public int GetMaxCard(TAcgStatePlayer APlayer, TAcgKindCard AKind, int AMaxNumber) {
        return GetMaxCard(APlayer, AKind, false, AMaxNumber);
    }

    /**
     * Returns the index of APlayer's highest card of the suit not above AMaxNumber, or 0, keeping
     * a running maximum in vLast. With ACheckLast, a card exactly one above the running maximum
     * updates vLast but not result, so on a hand sorted ascending, as OrderCards leaves it, the
     * answer is the lowest card of the top run. Example: 4, 5, 8, 9 gives the 8, and 4, 5, 6 gives
     * the 4.
     */
    public int GetMaxCard(TAcgStatePlayer APlayer, TAcgKindCard AKind, Boolean ACheckLast, int AMaxNumber) {
        int result = 0;
        int vLast = -1;
        try {
            for (int i = 1; i <= 52; i++)
            if (Cards[i].State==APlayer)
            if (Cards[i].Kind==AKind)
            if (Cards[i].Number > vLast)
            if (Cards[i].Number <= AMaxNumber) {
                vLast++;
                if ((Cards[i].Number <= vLast) && ACheckLast) {
                } else result = i;
                vLast = Cards[i].Number;
            }
        }catch(Exception E){
            addError("App156",E);
        }
        return result;
    }

    /**
     * Returns APlayer's highest card of the suit below the card GetMaxCard picks with ACheckLast,
     * or 0. Example: holding 4, 5, 8, 9, GetMaxCard gives the 8 and this returns the 5.
     */
    public int GetMediumCard(TAcgStatePlayer APlayer, TAcgKindCard AKind) {
        int vMax = GetMaxCard(APlayer, AKind, true);
        int result = 0;
        if (vMax != 0) {
            int vMaxNumber = Cards[vMax].Number;
            int vLast = -1;
            for (int i = 1; i <= 52; i++)
            if (Cards[i].State==APlayer)
            if (Cards[i].Kind==AKind)
            if (Cards[i].Number > vLast)
            if (Cards[i].Number < vMaxNumber) {
                result = i;
                vLast = Cards[i].Number;
            }
        }
        return result;
    }

    /**
     * Current count per seat from the seat's All result field; non-seat states give 0.
     */
    public int GetResultNow(TAcgStatePlayer APlayer) {
        int result;
        switch (APlayer) {
            case scEast:
                result = ResultEastAll;
                break;
            case scSouth:
                result = ResultSouthAll;
                break;
            case scWest:
                result = ResultWestAll;
                break;
            case scNorth:
                result = ResultNorthAll;
                break;
            default:
                result = 0;
        }
        return result;
    }

    /**
     * Returns the suit where the AResult player holds most cards, skipping trump in Tarneeb; a tie
     * keeps the earlier suit. vMax starts at -1, so a suit with 0 cards can still be chosen, and
     * kcNone comes back when no suit was examined or on an exception.
     */
    public TAcgKindCard GetCountMax(TAcgResultCard[] AResult) {
        TAcgKindCard result = kcNone;
        int vMax = -1;
        int kindI = 0;

        try {

            if (TypePlay == tpTarneeb) {
                for (int i = 1; i <= 4; i++)
                if (Ord(MasterCard)!=i)
                if (AResult[i].Count > vMax) {
                    vMax = AResult[i].Count;
                    kindI = i;
                }
                if (kindI!=0)
                    return TAcgKindCard(kindI);
            } else {
                for (int i = 1; i <= 4; i++)
                if (AResult[i].Count > vMax) {
                    vMax = AResult[i].Count;
                    kindI = i;
                }
                if (kindI!=0)
                    return TAcgKindCard(kindI);
            }
            return kcNone;
        }catch(Exception E){
            addError("App161",E);
            return kcNone;
        }
    }

    public TAcgKindCard GetCountSmartMin(TAcgResultCard[] AResult) {
        return GetCountSmartMin(AResult, true);
    }
    /**
     * Chooses a suit for the AResult player. In Tarneeb, while other hands still hold trump, it
     * takes the shortest non-trump suit, and once no trump is left outside that hand, the longest
     * non-trump suit. In Trex spKing leaves out hearts, spDiamonds leaves out diamonds, and other
     * contracts leave out none. Other game types give kcNone. AResult[1].State must hold the
     * player, as GetPlayCardInfo sets it.
     */
    public TAcgKindCard GetCountSmartMin(TAcgResultCard[] AResult, boolean AAllZero) {
        TAcgKindCard result = kcNone;

        try {
            if (TypePlay==tpTarneeb) {
                if (GetCountKind(AResult[1].State, MasterCard) > 0) {
                    result = GetCountMin(AResult, MasterCard, AAllZero);
                } else {
                    result = GetCountMax(AResult);
                }
            } else if (TypePlay ==tpTrex) {
                if (StatePlay==spKing)
                    result = GetCountMin(AResult, kcHearts, AAllZero);
                else if (StatePlay==spDiamonds)
                    result = GetCountMin(AResult, kcDiamond, AAllZero);
                else result = GetCountMin(AResult, kcNone, AAllZero);
            }
        }catch(Exception E){
            addError("App157",E);
        }
        return result;
    }


    public int GetMinCard(TAcgStatePlayer APlayer, TAcgKindCard AKind) {
        return GetMinCard(APlayer, AKind, false);
    }

    /**
     * Returns the index of APlayer's lowest card of the suit, keeping a running minimum in vLast,
     * or 0 if none. With ACheckLast, a card one below the running minimum updates vLast but not
     * result; since vLast starts at 14, a 13 met first is also passed over. On a hand sorted
     * ascending the first card met is the lowest, so there the flag only matters when that card is
     * a 13.
     */
    public int GetMinCard(TAcgStatePlayer APlayer, TAcgKindCard AKind, boolean ACheckLast) {
        int result = 0;
        int vLast = 14;

        try {
            for (int i = 1; i <= 52; i++)
            if (Cards[i].State==APlayer)
            if (Cards[i].Kind==AKind)
            if (Cards[i].Number < vLast) {
                vLast--;
                if ((Cards[i].Number >= vLast) && ACheckLast) {
                } else result = i;
                vLast = Cards[i].Number;
            }
        } catch(Exception E){
            addError("App148",E);
        }
        return result;
    }

    public int GetMinCard(TAcgStatePlayer APlayer, TAcgKindCard AKind, int ANumber) {
        return GetMinCard(APlayer, AKind, false, ANumber);
    }

    /**
     * Same scan limited to cards above ANumber, so it returns APlayer's lowest card of the suit
     * above ANumber, or 0. Example: holding 3, 7, 11 with ANumber 5 gives the 7.
     */
    public int GetMinCard(TAcgStatePlayer APlayer, TAcgKindCard AKind, boolean ACheckAll, int ANumber) {
        int result = 0;
        int vLast = 14;

        try {
            for (int i = 1; i <= 52; i++)
                if ((Cards[i].State == APlayer) && (Cards[i].Kind == AKind))
                    if ((Cards[i].Number < vLast) && (Cards[i].Number > ANumber)) {
                        vLast--;
                        if ((Cards[i].Number >= vLast) && ACheckAll)
                        {
                        } else result = i;
                        vLast = Cards[i].Number;
                    }
        } catch(Exception E){
            addError("App148",E);
        }
        return result;
    }

    public int GetMinAnyCard(TAcgStatePlayer APlayer, TAcgKindCard AKind) {
        return GetMinAnyCard(APlayer, AKind, false);
    }

    /**
     * Lowest card APlayer holds outside the suit AKind, across the other three suits; a Number tie
     * keeps the lower index because the test is strict.
     */
    public int GetMinAnyCard(TAcgStatePlayer APlayer, TAcgKindCard AKind, boolean ACheckLast) {
        int result = 0;
        int vLast = 14;

        try {
            for (int i = 1; i <= 52; i++)
            if (Cards[i].State==APlayer)
            if (Cards[i].Kind != AKind)
            if (Cards[i].Number < vLast) {
                vLast--;
                if ((Cards[i].Number >= vLast) && ACheckLast) {
                } else result = i;
                vLast = Cards[i].Number;
            }
        } catch(Exception E){
            addError("App148",E);
        }
        return result;
    }

    /**
     * Stores the seat in FStartDrawPlay; StartSettingGame sets it to East.
     */
    public void StartDrawPlay(TAcgStatePlayer AStatePlay) {
        FStartDrawPlay = AStatePlay;
    }

    /**
     * Display name of a seat, taken from the text fields NewGame copies from Setting; other states
     * give an empty string.
     */
    public String GetTextPlayer(TAcgStatePlayer AState) {
        switch(AState) {
            case scEast:
                return textEast;
            case scSouth:
                return textSouth;
            case scWest:
                return textWest;
            case scNorth:
                return textNorth;
            default:
                return "";
        }
    }

    /**
     * True when some other hand still holds AKind and at least one of the two neighbouring seats
     * has not shown out of it. If both neighbours carry the shown-out flag, or no other hand has
     * the suit, the result is false.
     */
    public boolean CheckKindInPlayer(TAcgResultCard[] AResult, TAcgStatePlayer APlayer,	TAcgKindCard AKind) {
        boolean result = false;
        try {
            for (int i = 1; i <= 52; i++) {
                if (Cards[i].Kind == AKind)
                if (Cards[i].State != APlayer)
                if (CheckInPlay(Cards[i].State)) result = true;
            }

            if (result)
            if (!CheckCardKindPlay(AResult, DecState(APlayer), AKind))
            if (!CheckCardKindPlay(AResult, incStatePlayer(APlayer), AKind)) result = false;
        } catch(Exception E){
            addError("App151",E);
        }
        return result;
    }

    /**
     * True when the seat's shown-out flag for AKind is clear; false when it is set or the state is
     * not a seat.
     */
    public boolean CheckCardKindPlay(TAcgResultCard[] AResult, TAcgStatePlayer APlayer,	TAcgKindCard AKind) {
        boolean result = false;
        if (APlayer==scEast)
        if (!AResult[Ord(AKind)].HistoryEast) result = true;
        if (APlayer==scSouth)
        if (!AResult[Ord(AKind)].HistorySouth) result = true;
        if (APlayer==scWest)
        if (!AResult[Ord(AKind)].HistoryWest) result = true;
        if (APlayer==scNorth)
        if (!AResult[Ord(AKind)].HistoryNorth) result = true;

        return result;
    }

    /**
     * Ends the game once: the tpNone guard makes later calls return at once, and setting TypePlay
     * to tpNone at the end makes CheckCloseGameManager report the game closed. islevelWinner is
     * true for South, and in partnership play for North as well.
     */
    public void WinnerEnd(TAcgStatePlayer AState)  {
        if (TypePlay == tpNone) return;
        String vText = GetTextPlayer(AState);
        boolean islevelWinner;
        if (IsMulti)
            islevelWinner = ((AState == scSouth) || (AState == scNorth));
        else
            islevelWinner = (AState == scSouth);

        SoundWinner();

        showWinLevel(false,islevelWinner,"",vText);
        SleepPlay();
        TypePlay = tpNone;
    }

    /**
     * Draw ending with the same once-only guard and closing step as WinnerEnd, passing no level
     * win.
     */
    public void EqualityEnd(){
        if (TypePlay==tpNone) return;
        SoundWinner();
        showWinLevel(false,false,Global.act.getString(R.string.arb_equality),"");
        SleepPlay();
        TypePlay=tpNone;
    }

    public void NewPlay()  {
        NewPlay(false);
    }

    /**
     * Resets per-hand state: the History count to 0, which does not trigger the Trex check in
     * setIndexHistory, then all bids and per-contract scores. The ResultFinal totals carry across
     * hands; StartSettingGame clears those.
     */
    public void NewSettingPlay() {
        setIndexHistory(0);
        EnsureEast = 0;
        EnsureNorth = 0;
        EnsureSouth = 0;
        EnsureWest = 0;
        ResultEastAll = 0;
        ResultEastQueen = 0;
        ResultEastKing = 0;
        ResultEastDiamonds = 0;
        ResultEastCollection = 0;
        ResultSouthAll = 0;
        ResultSouthQueen = 0;
        ResultSouthKing = 0;
        ResultSouthDiamonds = 0;
        ResultSouthCollection = 0;
        ResultWestAll = 0;
        ResultWestQueen = 0;
        ResultWestKing = 0;
        ResultWestDiamonds = 0;		
        ResultWestCollection = 0;
        ResultNorthAll = 0;
        ResultNorthQueen = 0;
        ResultNorthKing = 0;
        ResultNorthDiamonds = 0;
        ResultNorthCollection = 0;
    }

    /**
     * Starts a hand. Global.typePlayText is chosen from the game type, partnership mode and
     * complex mode. With uRandom the deck is reshuffled; otherwise it is rebuilt from last hand's
     * History. The loop reshuffles until checkErrorCards finds no duplicate card, so a bad History
     * still leads to a full deck. CutCards then cuts with packets of three, which carries on into
     * the deal when the cutter is not South. Exceptions are logged as App223.
     */
    public void NewPlay(boolean uRandom) {
        try {
            if (Global.typePlay==TAcgTypePlay.tpTrex) {
                if (IsMulti) {
                    if(Global.isComplex)
                        Global.typePlayText = Global.act.getString(R.string.arb_trex_complex_partnership);
                    else
                        Global.typePlayText = Global.act.getString(arb.mhm.arbstandard.R.string.arb_trex_partnership);
                } else {
                    if(Global.isComplex)
                        Global.typePlayText = Global.act.getString(R.string.arb_trex_complex);
                    else
                        Global.typePlayText = Global.act.getString(arb.mhm.arbstandard.R.string.arb_trex);
                }
            } else if (Global.isTarneeb63) {
                Global.typePlayText = Global.act.getString(arb.mhm.arbstandard.R.string.arb_tarneeb_63);
            } else if (IsMulti) {
                Global.typePlayText = Global.act.getString(arb.mhm.arbstandard.R.string.arb_tarneeb_41_partnership);
            } else {
                Global.typePlayText = Global.act.getString(arb.mhm.arbstandard.R.string.arb_tarneeb_41);
            }
            StatePlay = spNone;
            ShowCrad2 = false;
            addMesProcess("NewPlay");
            addMesProcess(sMesMa0003);
            setLevelDraw(ldNone);
            // Tarneeb moves the starting seat on by one per hand, and PlayNow starts there; Trex
            // keeps it, and SetStartPlayTricks may reset it on the first hand.
            if (TypePlay == tpTarneeb) PlayPartNow = incStatePlayer(PlayPartNow);
            PlayNow = PlayPartNow;
            NewSettingPlay();
            if (uRandom) RandomCard();
            else MoveHistoryCard();
            while (!checkErrorCards()) {
                RandomCard();
            }
            CutCards(PlayPartNow, 3);

       }catch(Exception e){
            addError("App223",e);
        }

    }

    /**
     * Runs NewPlay on a new thread between startThread and endThread; endThread also runs after a
     * logged exception.
     */
    public void NewPlayThread(final boolean uRandom){
        new Thread() {
            public void run() {
                startThread();
                try {
                    NewPlay(uRandom);
                }catch(Exception e){
                    ArbAnimationGame.addError("App224",e);
                }
                endThread();
            }
        }.start();
    }

    /**
     * Fills one-element arrays as out parameters: ACount gets the number of center cards and each
     * ACardN the index of the center card with Order N, or 0 when no card has that Order.
     */
    public void GetOrderCenter(int[] ACount, int[] ACard1, int[] ACard2, int[] ACard3, int[] ACard4) {
        ACount[0] = 0;
        ACard1[0] = 0;
        ACard2[0] = 0;
        ACard3[0] = 0;
        ACard4[0] = 0;
        for (int i = 1; i <= 52; i++) {
            if (CheckInCenter(Cards[i].State)) {
                ACount[0]++;
                if (Cards[i].Order==1) ACard1[0] = i;
                if (Cards[i].Order==2) ACard2[0] = i;
                if (Cards[i].Order==3) ACard3[0] = i;
                if (Cards[i].Order==4) ACard4[0] = i;
            }
        }
    }

    public void MoveHistoryCard() {
        MoveHistoryCard(3);
    }

    /**
     * Rebuilds Cards from History by copying its slots in the blocks 11 to 20, 41 to 52, 31 to 40,
     * 1 to 10 and 21 to 30, which is 10 + 12 + 10 + 10 + 10 = 52 cards. Each card comes back with
     * Hide false, visible and Order 0. It relies on all 52 History slots holding last hand's
     * cards; NewPlay follows it with checkErrorCards and reshuffles on any duplicate.
     */
    public void MoveHistoryCard(int ACountMove){
        try {
            int vCount = 0;
            addMesProcess(sMesMa0005);

            for (int i = 11; i <= 20; i++) {
                vCount++;
                Cards[vCount].State = History[i].State;
                Cards[vCount].Kind = History[i].Kind;
                Cards[vCount].Number = History[i].Number;
                Cards[vCount].Hide = false;
                Cards[vCount].Visible = true;
                Cards[vCount].Order = 0;
            }

            for (int i = 41; i <= 52; i++) {
                vCount++;
                Cards[vCount].State = History[i].State;
                Cards[vCount].Kind = History[i].Kind;
                Cards[vCount].Number = History[i].Number;
                Cards[vCount].Hide = false;
                Cards[vCount].Visible = true;
                Cards[vCount].Order = 0;
            }

            for (int i = 31; i <= 40; i++) {
                vCount++;
                Cards[vCount].State = History[i].State;
                Cards[vCount].Kind = History[i].Kind;
                Cards[vCount].Number = History[i].Number;
                Cards[vCount].Hide = false;
                Cards[vCount].Visible = true;
                Cards[vCount].Order = 0;
            }

            for (int i = 1; i <= 10; i++) {
                vCount++;
                Cards[vCount].State = History[i].State;
                Cards[vCount].Kind = History[i].Kind;
                Cards[vCount].Number = History[i].Number;
                Cards[vCount].Hide = false;
                Cards[vCount].Visible = true;
                Cards[vCount].Order = 0;
            }

            for (int i = 21; i <= 30; i++) {
                vCount++;
                Cards[vCount].State = History[i].State;
                Cards[vCount].Kind = History[i].Kind;
                Cards[vCount].Number = History[i].Number;
                Cards[vCount].Hide = false;
                Cards[vCount].Visible = true;
                Cards[vCount].Order = 0;
            }
        } catch(Exception E){
            addError("App105",E);
        }
    }

    /**
     * Compares every pair of cards and returns false on the first two with the same suit and
     * Number, after logging the Number. An exception returns true, which ends NewPlay's reshuffle
     * loop.
     */
    public boolean checkErrorCards() {
        try {
            for (int i = 1; i <= 52; i++)
                for (int j = 1; j <= 52; j++)
                    if (Cards[i].Kind == Cards[j].Kind)
                        if (Cards[i].Number == Cards[j].Number)
                            if (i!= j) {
                                addMesProcess("Mes007 : " + Integer.toString(Cards[i].Number));
                                addMesProcess(sMesMa0002);
                                return false;
                            }
            return true;
        }catch(Exception E){
            addError("App106",E);
            return true;
        }
    }

    /**
     * True once WinnerEnd or EqualityEnd has set TypePlay to tpNone.
     */
    public boolean CheckCloseGameManager() {
        addMes("CheckCloseGameManager: "+GetTextTypePlay(TypePlay));
        return TypePlay == tpNone;
    }

    /**
     * Bid per seat, 0 for other states; same values as GetResultEnsure.
     */
    public int GetEnsureState(TAcgStatePlayer AState) {
        int result = 0;
        if (AState==scEast) result = EnsureEast;
        if (AState==scSouth) result = EnsureSouth;
        if (AState==scWest) result = EnsureWest;
        if (AState==scNorth) result = EnsureNorth;
        return result;
    }

    /**
     * Writes a seat's bid; other states are ignored.
     */
    public void SetEnsureState(TAcgStatePlayer AState, int AValue) {
        if (AState==scEast) EnsureEast = AValue;
        if (AState==scSouth) EnsureSouth = AValue;
        if (AState==scWest) EnsureWest = AValue;
        if (AState==scNorth) EnsureNorth = AValue;
    }

    /**
     * Hand seat to its center slot; any other state gives scNormal.
     */
    public TAcgStatePlayer ConvertStateToCenter(TAcgStatePlayer AState) {
        TAcgStatePlayer result = scNormal;
        if (AState==scEast) result = scCenterEast;
        if (AState==scNorth) result = scCenterNorth;
        if (AState==scWest) result = scCenterWest;
        if (AState==scSouth) result = scCenterSouth;
        return result;
    }

    /**
     * True when the seat has no card in its center slot, so each seat plays at most one card per
     * trick. For a non-seat state the slot is scNormal, so the answer is false while any card lies
     * in scNormal.
     */
    public boolean CheckStateCenter(TAcgStatePlayer AState) {
        TAcgStatePlayer vCenter = ConvertStateToCenter(AState);
        boolean result = true;
        for (int i = 1; i <= 52; i++) {
            if (Cards[i].State==vCenter) result = false;
        }

        return result;
    }

    /**
     * Closes a trick. Cards left from the previous trick (scLast) go to scRecycle. The four center
     * cards are appended to History with their seat and play Order, then become scLast. vNum, the
     * trick's number (History holds four entries per closed trick), is taken once before the loop,
     * so all entries of this trick share one NumPlay and no other trick has it. Entries are
     * appended in card index order; only Order keeps the play order.
     */
    public void MoveResult() {
        for (int i = 1; i <= 52; i++)
        if (Cards[i].State==scLast)
            Cards[i].State = scRecycle;

        // Example: after two closed tricks IndexHistory is 8, so vNum is 2 and this trick's
        // entries land in slots 9 to 12.
        int vNum = IndexHistory / 4;

        for (int i = 1; i <= 52; i++) {
            if ((Cards[i].State == scCenterEast) ||
                    (Cards[i].State == scCenterSouth) ||
                    (Cards[i].State == scCenterWest) ||
                    (Cards[i].State == scCenterNorth)
            ) {
                // setIndexHistory is used instead of a plain increment so the first Trex entry
                // runs its count of Number 1 cards.
                setIndexHistory(IndexHistory + 1);
                History[IndexHistory].State = ConvertCenterToState(Cards[i].State);
                History[IndexHistory].Kind = Cards[i].Kind;
                History[IndexHistory].Number = Cards[i].Number;
                History[IndexHistory].Hide = Cards[i].Hide;
                History[IndexHistory].Visible = Cards[i].Visible;
                History[IndexHistory].Order = Cards[i].Order;
                History[IndexHistory].NumPlay = vNum;
                Cards[i].LastState = ConvertCenterToState(Cards[i].State);
                Cards[i].State = scLast;
            }
        }

    }

    public void MovePostionMatrix() {
        MovePostionMatrix(false);
    }

    /**
     * Shuffles by drawing random values 1 to 52 and keeping only unseen ones, so Cards ends up in
     * draw order. A value v gives suit Ord(kcClub) plus (v-1)/13 and Number (v-1)%13+1; v = 27
     * gives two suits after clubs with Number 1. Each card starts in scNormal, not visible, with
     * Hide false and Order 0. The 52-slot scan after each draw ends the loop once all values are
     * taken.
     */
    public void RandomCard() {
        int vFount;
        int vCountCard;
        int vKindN;
        int vIndex = 0;
        boolean vStart = true;
        try {
            boolean[] vCard = new boolean[53];
            for (int i = 1; i <= 52; i++) vCard[i] = false;

            while (vStart) {
                vFount = random.nextInt(52) + 1;
                if (!vCard[vFount]) {
                    vCard[vFount] = true;
                    vCountCard = vFount;
                    vKindN = Ord(kcClub);
                    while (vCountCard > 13) {
                        vCountCard -= 13;
                        vKindN++;
                    }
                    vIndex++;
                    Cards[vIndex].State = scNormal;
                    Cards[vIndex].Kind = TAcgKindCard(vKindN);
                    Cards[vIndex].Number = vCountCard;
                    Cards[vIndex].Hide = false;
                    Cards[vIndex].Visible = false;
                    Cards[vIndex].Order = 0;
                }
                vStart = false;
                for (int i = 1; i <= 52; i++) {
                    if (!vCard[i]) vStart = true;
                }
            }
        } catch (Exception e) {
            addError("App107",e);
        }
    }

    /**
     * Advances the random generator a varying number of times; the bound random.nextInt(1000) is
     * drawn again on every pass, so the loop length is itself random, and nextInt(i) always gets
     * an i of at least 1.
     */
    public void RandomStart() {
        try {
            for (int i = 1; i < random.nextInt(1000); i++) {
                random.nextInt(i);
            }
        } catch(Exception E){
            addError("App104",E);
        }

    }

    /**
     * Sorts Cards in three bubble passes: by Number, then by suit, then moving scRecycle cards to
     * the end. Each pass swaps only strictly out-of-order neighbours, so it keeps the previous
     * pass's order among equals; the result runs suit by suit, each suit ascending, with recycled
     * cards last. Every card not in South's hand is marked Hide first, and reloadCardsPlay runs at
     * the end.
     */
    public void OrderCards() {
        addMesProcess(sMesMa0010);

        try {
            boolean vStart = true;

            for (int i = 1; i <= 52; i++)
                if (Cards[i].State != scSouth) {
                    Cards[i].Hide = true;
                }



            while (vStart) {
                vStart = false;
                for (int i = 1; i <= 51; i++)
                    if (Cards[i].Number > Cards[i + 1].Number) {
                        swapCard(i, i + 1);
                        vStart = true;
                    }
            }

            vStart = true;
            while (vStart) {
                vStart = false;

                for (int i = 1; i <= 51; i++) {
                        if (Ord(Cards[i].Kind) > Ord(Cards[i + 1].Kind)) {
                            swapCard(i, i + 1);
                            vStart = true;
                        }
                }
            }

            vStart = true;
            while (vStart) {
                vStart = false;
                for (int i = 1; i <= 51; i++) {

                    // A recycled card ahead of a non-recycled one swaps forward until all recycled
                    // cards sit at the end.
                    if (Cards[i].State == scRecycle)
                    if (Cards[i + 1].State != scRecycle) {
                        swapCard(i, i + 1);
                        vStart = true;
                    }
                }
            }
            reloadCardsPlay();
        } catch(Exception E){
            addError("App109",E);
        }
    }

    /**
     * Only on the first hand of a game, when all four ResultFinal totals are 0: in Trex the seat
     * holding the heart with Number 6 starts both the hand and the turn, and for any type the
     * starting seat is stored in StartPlayPart. Later hands leave both untouched.
     */
    public void SetStartPlayTricks() {
        int vN;
        if ((ResultFinalEast == 0)&&(ResultFinalSouth == 0)&&
                (ResultFinalWest == 0)&&(ResultFinalNorth == 0)&&
                (TypePlay == tpTrex)) {
            vN = -1;
            for (int i = 1; i <= 52; i++)
            if (Cards[i].Kind==kcHearts)
            if (Cards[i].Number==6)
                vN = i;
            if (vN != -1) {
                PlayPartNow = Cards[vN].State;
                PlayNow = PlayPartNow;
                addMesProcess(sMesMa0023);
            }
        }
        if ((ResultFinalEast == 0)&&(ResultFinalSouth == 0)&&
                (ResultFinalWest == 0)&&(ResultFinalNorth == 0)) {
            StartPlayPart = PlayPartNow;
        }
    }

    public void MovePostionMatrix(boolean AOrder) {
        DoPostionMatrix(AOrder);
    }

    /**
     * Deals the cut deck: enters ldApportions, resets per-hand state, lays out positions and
     * animates the deal in packets of 3, or 13 in Tarneeb 63. If LevelDraw changed during the
     * animation the method stops there. Otherwise it moves to ldSelect, sorts the cards, lays them
     * out again in order, sets the first-hand starter and hands control to DoNewPlayManager with
     * socket -1.
     */
    public void DeliveryCards() {
        int vCount;
        try {
            setLevelDraw(ldApportions);
            addMesProcess(sMesMa0004);
            NewSettingPlay();
            MovePostionMatrix();
            vCount = 3;

            if (TypePlay==tpTarneeb) {
                if (IsTarneeb63) {
                    vCount = 13;
                }
            }

            AnimationsStart(PlayPartNow,vCount);

            if (LevelDraw!=ldApportions) return;

            setLevelDraw(ldSelect);

            OrderCards();
            MovePostionMatrix(true);
            SetStartPlayTricks();
            DoNewPlayManager(PlayNow, false, -1);

        }catch(Exception e){
            addError("App110",e);
        }
    }

    /**
     * Dispatches to the game-specific starter; both targets are empty in this class, and tpNone
     * starts nothing.
     */
    public  void DoNewPlayManager(TAcgStatePlayer AFirstPlay, boolean ARandom, int ASocket) {

        addMesProcess(sMesMa0024);
        if (TypePlay==tpTarneeb) {
            DoNewPlayTarneeb(AFirstPlay, ARandom, ASocket);
        } else if (TypePlay==tpTrex) {
            DoNewPlayTricks(AFirstPlay, ARandom, ASocket);
        }
    }


    public void AnimationsStart(TAcgStatePlayer APlayer, int ACount) {
        DoAnimationsStart(APlayer,ACount);
    }

    /**
     * In Tarneeb 41 each seat first gets one single-card animation, starting at APlayer and going
     * backwards; it uses that seat's highest-indexed card not yet visible. After that, rounds
     * start at the seat after APlayer and move up to ACount hidden cards per seat. vBigDown forces
     * another round while any seat still had cards left over. Every step rechecks LevelDraw so a
     * level change stops the deal at once; isAnimationDraw is cleared in finally, so it drops then
     * too, and when the deal throws.
     */
    @Override
    public void DoAnimationsStart(TAcgStatePlayer APlayer, int ACount) {
        super.DoAnimationsStart(APlayer,ACount);
        try {

            // A level change before the deal starts skips it entirely, including the final
            // SleepAnimations.
            if (LevelDraw!=ldApportions) return;
            if (Setting.isAnimations) {

                isAnimationDraw = true;

                // Each card starts not visible and is made visible just after its packet is
                // animated.
                for (int i = 1; i <= 52; i++) {
                    Cards[i].Visible = false;
                }

                TAcgStatePlayer vCardState = APlayer;
                int vBigDown;
                int vCount;
                // Tarneeb 41 only: one card per seat, gathered for all four seats and animated
                // together in one call.
                if ((TypePlay==tpTarneeb)&&(!IsTarneeb63)) {
                    int[] vAnimateIndex = new int[4];
                    Rect[] vAnimate = new Rect[4];
                    for (int v = 0; v != 4; v++) {
                        vBigDown = 1;
                        vCount = 52;
                        while (vCount >= 1) {
                            // The scan carries on down to 1 after the find, but with vBigDown at 0
                            // no later card is taken.
                            if (vBigDown == 1) {
                                if ((Cards[vCount].State == vCardState) && (!Cards[vCount].Visible)) {
                                    vBigDown = 0;
                                    Cards[vCount].Hide = false;
                                    vAnimate[v] = Cards[vCount].rectPlay;
                                    vAnimateIndex[v] = vCount;
                                    if (LevelDraw != ldApportions) return;
                                }
                            }
                            vCount--;
                        }
                        vCardState = DecState(vCardState);
                    }
                    moveAnimationCard(vAnimate,bmpBackHold);
                    for (int v = 0; v < 4; v++)
                        Cards[vAnimateIndex[v]].Visible = true;
                }

                if (LevelDraw!=ldApportions) return;

                TAcgStatePlayer vPlayer = incStatePlayer(APlayer);
                Rect[] vAnimate = new Rect[13];
                int[] vAnimateIndex = new int[13];
                vBigDown = 1;
                // Rounds repeat while the previous round left cards over. Example: with ACount 3
                // and 13 cards per seat, Trex takes 3, 3, 3, 3 and then 1 per seat; Tarneeb 41,
                // after its first card, takes four rounds of 3; Tarneeb 63 with 13 takes one
                // round.
                while (vBigDown!=0) {
                    vBigDown = 0;
                    for (int v = 0; v != 4; v++) {

                        // vAnimate entries past this seat's packet are reset to null each time.
                        for (int i = 0; i<13; i++) vAnimate[i] = null;

                        vCount = 0;
                        int vNow = 0;
                        for (int i = 1; i <= 52; i++) {
                            if ((Cards[i].State == vPlayer) && (!Cards[i].Visible)) {
                                if (vNow < ACount) {
                                    vAnimateIndex[vCount] = i;
                                    vAnimate[vCount] = Cards[i].rectPlay;
                                    vCount++;
                                    vNow++;
                                    if (LevelDraw != ldApportions) return;
                                } else vBigDown = 1;
                            }
                        }
                        moveAnimationCard(vAnimate, bmpBackHold);
                        for (int c = 0; c < vCount; c++)
                            Cards[ vAnimateIndex[c]].Visible = true;

                        vPlayer = incStatePlayer(vPlayer);
                    }

                }

                // All cards end visible, whether or not every packet was shown.
                for (int i = 1; i <= 52; i++) {
                    Cards[i].Visible = true;
                }

                RefreshDraw();
                isAnimationDraw = false;
            } else {
                // Without animations the cards are shown at once.
                for (int i = 1; i <= 52; i++) Cards[i].Visible = true;
                RefreshDraw();
            }

            SleepAnimations();
        }catch(Exception e){
            addError("App111",e);
        }finally{
            isAnimationDraw = false;
        }
    }

    /**
     * Passes the cut index to the game-specific handler; both handlers are empty in this class.
     */
    public void DoSelectCutCardManager(int AIndex) {
        addMesProcess(sMesMa0007);
        if (TypePlay==tpTarneeb) {
            DoSelectCutCardTarneeb(AIndex);
        } else if  (TypePlay == tpTrex) {
            DoSelectCutCardTrex(AIndex);
        }
    }

    /**
     * Completes a cut at card index AIndex and returns at once when the game is closed. The deck
     * is rotated so that cards AIndex to 52 come first and 1 to AIndex-1 follow; AIndex 20 gives
     * 20 to 52 then 1 to 19. Seats are then assigned from the seat after AStart in packets of
     * ACount. Finally the draw level is set to ldPlay and the deal continues in DeliveryCards.
     */
    public void AfterCutCards(TAcgStatePlayer AStart, int ACount, int AIndex) {
        int vCutCount;
        int vRowCount;
        int pRowCount;

        addMesProcess(sMesMa0037);
        if (CheckCloseGameManager())
        {
            addMesProcess(sMesMa0038);
            return;
        }

        addMesProcess(sMesMa0009);
        setLevelDraw(ldNone);
        int vCount = 0;
        vCutCount = AIndex;
        vCutCount--;
        // The handler gets AIndex-1, or 52 when AIndex is 1 so the index wraps.
        DoSelectCutCardManager(vCutCount < 1 ? 52 : vCutCount);
        for (int i = 1; i <= 52; i++) {
            HoldCard[i].State = Cards[i].State;
            HoldCard[i].Kind = Cards[i].Kind;
            HoldCard[i].Number = Cards[i].Number;
            HoldCard[i].Hide = Cards[i].Hide;
            HoldCard[i].Visible = Cards[i].Visible;
            HoldCard[i].Order = Cards[i].Order;
        }

        // HoldCard is a full copy taken first, because the rotation overwrites Cards slots it
        // still needs to read.
        while (AIndex <= 52) {
            vCount++;
            Cards[vCount].State = HoldCard[AIndex].State;
            Cards[vCount].Kind = HoldCard[AIndex].Kind;
            Cards[vCount].Number = HoldCard[AIndex].Number;
            Cards[vCount].Hide = HoldCard[AIndex].Hide;
            Cards[vCount].Visible = HoldCard[AIndex].Visible;
            Cards[vCount].Order = HoldCard[AIndex].Order;
            AIndex++;
        }
        for (int i = 1; i <= vCutCount; i++) {
            vCount++;
            Cards[vCount].State = HoldCard[i].State;
            Cards[vCount].Kind = HoldCard[i].Kind;
            Cards[vCount].Number = HoldCard[i].Number;
            Cards[vCount].Hide = HoldCard[i].Hide;
            Cards[vCount].Visible = HoldCard[i].Visible;
            Cards[vCount].Order = HoldCard[i].Order;
        }
        vRowCount = ACount;
        pRowCount = 0;
        vCount = 0;
        TAcgStatePlayer vPlayState = incStatePlayer(AStart);
        for (int i = 1; i <= 52; i++) {
            Cards[i].State = vPlayState;
            vCount++;
            // pRowCount adds up full packets across seats, not per seat; once another full packet
            // would pass 13 the packet shrinks. With ACount 3 the first four packets hold 3 cards,
            // giving pRowCount 12, after which packets hold 1 card round the table, so every seat
            // ends with 3 + 10 = 13 cards.
            if (vCount == vRowCount) {
                if (vRowCount == ACount) pRowCount += vRowCount;
                vPlayState = incStatePlayer(vPlayState);
                if ((pRowCount + vRowCount) > 13)
                    vRowCount = 13 - pRowCount;
                vCount = 0;
            }
        }


        // Only South's cards keep Hide false after the deal; the other three hands are hidden.
        for (int i = 1; i <= 52; i++) {
            if ((Cards[i].State == scEast)||(Cards[i].State == scWest)||(Cards[i].State == scNorth))
                Cards[i].Hide = true;
            else Cards[i].Hide = false;
        }

        DoTypeDraw(ldPlay);

        DeliveryCards();
    }

    /**
     * Starts a cut: all cards go hidden to the seat before AStart, which acts as cutter, and the
     * draw level becomes ldCut. If that seat is not South and GetSocketState reports no socket for
     * it, a random cut is made here, with five random highlights first when animations are on, the
     * last one being the cut. The cut then runs through DoSelectCard and AfterCutCards, which
     * continue into the deal. For South no cut is made here. DoSavePlay runs in both cases.
     */
    public void CutCards(TAcgStatePlayer AStart, int ACount)
    {
        try {

            addMesProcess(sMesMa0006);
            for (int i = 1; i <= 52; i++) {
                Cards[i].State = DecState(AStart);
                Cards[i].Hide = true;
                Cards[i].isSelect = false;
            }

            SoundCardDeal();


            setLevelDraw(ldCut);
            DoTypeDraw(ldCut);
            addMesProcess("PlayPartNow: " + GetTextStateCard(AStart));
            if ((DecState(AStart)!= scSouth)&&
                    (!GetSocketState(DecState(AStart)))) {
                int vRandom = random.nextInt(52) + 1;
                if(Setting.isAnimations) {
                    int vPrevRandom = -1;
                    for (int i = 1; i <= 5; i++) {
                        vRandom = random.nextInt(52) + 1;
                        Cards[vRandom].isSelect = true;
                        if (vPrevRandom != -1)
                            Cards[vPrevRandom].isSelect = false;
                        drawGame();
                        if(Setting.isAnimations)
                        SleepCut();
                        vPrevRandom = vRandom;
                    }
                }
                addMesProcess("vRandom: " + Integer.toString(vRandom));
                DoSelectCard(vRandom);
                SleepPlay();
                AfterCutCards(AStart, ACount, vRandom);
            }

            DoSavePlay();

        }catch(Exception e){
            addError("App100",e);
        }
    }

    /**
     * Fills AResult slots 1 to 4, one per suit, for APlayer and stores APlayer in
     * AResult[1].State. From the hand it counts cards, cards at or above sBigCardSum and, of
     * those, at or above sBigCardNum, flagging Numbers 9 to 13 only among those big cards. From
     * History it counts cards played in the suit and tricks led in it; for each such lead, every
     * seat that put another suit into the same trick, matched by NumPlay, gets its shown-out flag
     * for the suit. AResult needs at least five non-null entries.
     */
    public void GetPlayCardInfo(TAcgResultCard[] AResult, TAcgStatePlayer APlayer) {
        try {
            for (int j = 1; j <= 4; j++) {
                AResult[1].State = APlayer;
                AResult[j].Count = 0;
                AResult[j].BigSum = 0;
                AResult[j].BigNum = 0;
                AResult[j].Card13 = false;
                AResult[j].Card12 = false;
                AResult[j].Card11 = false;
                AResult[j].Card10 = false;
                AResult[j].Card9 = false;
                AResult[j].HistoryEast = false;
                AResult[j].HistorySouth = false;
                AResult[j].HistoryWest = false;
                AResult[j].HistoryNorth = false;
                AResult[j].HistoryCardCount = 0;
                AResult[j].HistoryPlayCount = 0;
            }

            for (int j = 1; j <= 4; j++) {
                TAcgKindCard K = TAcgKindCard(j);
                for (int i = 1; i <= 52; i++) {
                    if ((APlayer == Cards[i].State) && (K == Cards[i].Kind)) {
                        AResult[j].Count++;
                        if (Cards[i].Number >= sBigCardSum) {
                            AResult[j].BigSum++;
                            if (Cards[i].Number >= sBigCardNum) AResult[j].BigNum++;
                            if (Cards[i].Number == 13) AResult[j].Card13 = true;
                            else if (Cards[i].Number == 12) AResult[j].Card12 = true;
                            else if (Cards[i].Number == 11) AResult[j].Card11 = true;
                            else if (Cards[i].Number == 10) AResult[j].Card10 = true;
                            else if (Cards[i].Number == 9) AResult[j].Card9 = true;
                        }
                    }
                }
                for (int i = 1; i <= IndexHistory; i++) {
                    if (History[i].Kind == K) {
                        AResult[j].HistoryCardCount++;
                    }
                    if (History[i].Order == 1) {
                        if (History[i].Kind == K) {
                            AResult[j].HistoryPlayCount++;
                            for (int k = 1; k <= IndexHistory; k++) {
                                if (History[i].NumPlay == History[k].NumPlay) {
                                    if (History[k].Kind != K) {
                                        if (History[k].State == scEast) {
                                            AResult[j].HistoryEast = true;
                                        } else if (History[k].State == scSouth) {
                                            AResult[j].HistorySouth = true;
                                        } else if (History[k].State == scWest) {
                                            AResult[j].HistoryWest = true;
                                        } else if (History[k].State == scNorth) {
                                            AResult[j].HistoryNorth = true;
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        } catch(Exception E){
            addError("App160",E);
        }
    }

    /**
     * Appends the first card found in APlayer's hand to History and sends it to scRecycle; an
     * empty hand changes nothing.
     */
    private void SetCardPlay(TAcgStatePlayer APlayer) {
        boolean b = true;
        for (int j = 1; j <= 52; j++) {
            if (Cards[j].State == APlayer) {
                if (b) {
                    setIndexHistory(IndexHistory+1);
                    History[IndexHistory].State = ConvertCenterToState(Cards[j].State);
                    History[IndexHistory].Kind = Cards[j].Kind;
                    History[IndexHistory].Number = Cards[j].Number;
                    History[IndexHistory].Hide = Cards[j].Hide;
                    History[IndexHistory].Visible = Cards[j].Visible;
                    History[IndexHistory].Order = Cards[j].Order;
                    Cards[j].State = scRecycle;
                    b = false;
                }
            }
        }
    }

    /**
     * Closes the trick in the center, then drains the hands one card per seat per round; 13 rounds
     * are enough for full hands of 13, so History also receives the unplayed cards that
     * MoveHistoryCard reads at the next hand.
     */
    public void EndCardPlay() {
        MoveResult();

        for (int i = 1; i <= 13; i++ ) {
            SetCardPlay(scEast);
            SetCardPlay(scSouth);
            SetCardPlay(scWest);
            SetCardPlay(scNorth);
        }
    }

    public TAcgKindCard GetNotHaveCardEnemy(TAcgResultCard[] AResult, TAcgStatePlayer APlayer) {
        return GetNotHaveCardEnemy(AResult, APlayer, kcNone);
    }

    /**
     * Like GetNotHaveCardCopartner but over the two opponents: returns the first suit, other than
     * AKindIn and the special suit, that an opponent has shown out of. The special suit is trump
     * in Tarneeb, hearts under spKing in Trex, and none otherwise. Within each suit East is
     * checked first, then South, West and North; kcNone when nothing matches.
     */
    public TAcgKindCard GetNotHaveCardEnemy(TAcgResultCard[] AResult, TAcgStatePlayer APlayer, TAcgKindCard AKindIn) {
        TAcgKindCard result = kcNone;
        TAcgKindCard vSpecialKind = kcNone;

        if (TypePlay==tpTarneeb) {
            vSpecialKind = MasterCard;
        } else if (TypePlay==tpTrex) {
            if (StatePlay==spKing) vSpecialKind = kcHearts;
            else vSpecialKind = kcNone;
        }

        for (int i = 1; i <= 4; i++) {
            if (CopartnerState(APlayer)!=scEast)
            if (APlayer!=scEast)
            if (Ord(AKindIn)!=i)
            if (TAcgKindCard(i)!=vSpecialKind)
            if (AResult[i].HistoryEast) {
                result = TAcgKindCard(i);
                return result;
            }
            if (CopartnerState(APlayer)!=scSouth)
            if (APlayer!=scSouth)
            if (Ord(AKindIn)!=i)
            if (TAcgKindCard(i)!=vSpecialKind)
            if (AResult[i].HistorySouth) {
                result = TAcgKindCard(i);
                return result;
            }
            if (CopartnerState(APlayer)!=scWest)
            if (APlayer!=scWest)
            if (Ord(AKindIn)!=i)
            if (TAcgKindCard(i)!=vSpecialKind)
            if (AResult[i].HistoryWest) {
                result = TAcgKindCard(i);
                return result;
            }
            if (CopartnerState(APlayer)!=scNorth)
            if (APlayer!=scNorth)
            if (Ord(AKindIn)!=i)
            if (TAcgKindCard(i)!=vSpecialKind)
            if (AResult[i].HistoryNorth) {
                result = TAcgKindCard(i);
                return result;
            }
        }
        return result;
    }

    public TAcgKindCard GetStartCardKind(TAcgStatePlayer APlayer) {
        return GetStartCardKind(APlayer, kcNone);
    }

    /**
     * Suit of APlayer's earliest recorded lead that is not AKindNot, or kcNone.
     */
    public TAcgKindCard GetStartCardKind(TAcgStatePlayer APlayer, TAcgKindCard AKindNot)
    {
        TAcgKindCard result = kcNone;
        for (int i = 1; i <= IndexHistory; i++) {
            if (History[i].Order==1)
            if (History[i].State == APlayer)
            if (History[i].Kind != AKindNot) {
                result = History[i].Kind;
                return result;
            }
        }
        return result;
    }

    /**
     * Writes the first lead suit of the seat before APlayer and of the seat after it, the second
     * excluding the first; an out slot is written only when a suit is found.
     */
    private void GetStartGroupEnemy(TAcgResultCard[] AResult, TAcgStatePlayer APlayer, TAcgKindCard[] ACardStart1, TAcgKindCard[] ACardStart2)
    {
        TAcgKindCard vKind = GetStartCardKind(DecState(APlayer));
        if (vKind != kcNone)
            ACardStart1[0] = vKind;
        vKind = GetStartCardKind(incStatePlayer(APlayer), ACardStart1[0]);
        if (vKind != kcNone)
            ACardStart2[0] = vKind;
    }

    /**
     * Returns the first suit in clubs, diamonds, spades, hearts order that neither neighbouring
     * seat chose as its first lead and that is not the special suit, which is trump in Tarneeb and
     * hearts under spKing in Trex. kcNone when every suit is excluded.
     */
    public TAcgKindCard GetMinCountNotStartEnemy(TAcgResultCard[] AResult, TAcgStatePlayer APlayer) {
        TAcgKindCard[] vCardStart1 = new TAcgKindCard[1];
        TAcgKindCard[] vCardStart2 = new TAcgKindCard[1];
        TAcgKindCard vSpecialKind = kcNone;
        TAcgKindCard result = kcNone;
        if (TypePlay==tpTarneeb) {
            vSpecialKind = MasterCard;
        } else if (TypePlay==tpTrex) {
            if (StatePlay==spKing) vSpecialKind = kcHearts;
            else vSpecialKind = kcNone;
        }

        GetStartGroupEnemy(AResult, APlayer, vCardStart1, vCardStart2);

        result = kcNone;
        if ((kcNone!=vCardStart1[0]) || (kcNone!=vCardStart2[0])) {
            if (kcClub==vCardStart1[0]) {
            } else
                if (kcClub==vCardStart2[0]) {
                } else
                    if (kcClub==vSpecialKind) {
                    } else {
                        result = kcClub;
                        return result;
                    }

            if (kcDiamond==vCardStart1[0]) {
            } else
                if (kcDiamond==vCardStart2[0]) {
                } else
                    if (kcDiamond==vSpecialKind) {
                    } else {
                        result = kcDiamond;
                        return result;
                    }

            if (kcSpades==vCardStart1[0]) {
            } else
                if (kcSpades==vCardStart2[0]) {
                } else
                    if (kcSpades==vSpecialKind) {
                    } else {
                        result = kcSpades;
                        return result;
                    }

            if (kcHearts==vCardStart1[0]) {
            } else
                if (kcHearts==vCardStart2[0]) {
                } else
                    if (kcHearts==vSpecialKind) {
                    } else result = kcHearts;

        }

        return result;
    }

    /**
     * Counts the suit below ANumber in all four hands; GetAdvicePlay uses it to see whether any
     * hand holds a card under the player's lowest.
     */
    public int GetCountSmallCard(TAcgKindCard AKind, int ANumber) {
        int result = 0;

        try {
            for (int i = 1; i <= 52; i++)
            if (CheckInPlay(Cards[i].State))
            if (Cards[i].Kind==AKind)
            if (Cards[i].Number < ANumber)
                result++;

        }catch(Exception E){
            addError("App149",E);
        }
        return result;
    }

    /**
     * True when AResult marks APlayer as shown out of any of the four suits; false for non-seat
     * states.
     */
    public boolean CheckHaveKindPlay(TAcgResultCard[] AResult, TAcgStatePlayer APlayer, TAcgKindCard AKind) {
        for (int i = 1; i <= 4; i++) {
            if (APlayer==scEast)
            if (AResult[i].HistoryEast) return true;
            if (APlayer==scSouth)
            if (AResult[i].HistorySouth) return true;
            if (APlayer==scWest)
            if (AResult[i].HistoryWest) return true;
            if (APlayer==scNorth)
            if (AResult[i].HistoryNorth) return true;
        }
        return false;
    }

    /**
     * Counts APlayer and its partner among seats without the shown-out flag for AKind; true only
     * when both are unflagged. GetAdvicePlay prefers candidates where this is false.
     */
    public boolean CheckHaveKindCopartner(TAcgResultCard[] AResult, TAcgStatePlayer APlayer, TAcgKindCard AKind) {
        boolean result = false;

        int i = 0;
        if ((CopartnerState(APlayer)==scEast) || (APlayer==scEast)) {
            if (!AResult[Ord(AKind)].HistoryEast) i++;
        }

        if ((CopartnerState(APlayer)==scSouth) || (APlayer==scSouth)) {
            if (!AResult[Ord(AKind)].HistorySouth) i++;
        }

        if ((CopartnerState(APlayer)==scWest) || (APlayer==scWest)) {

            if (!AResult[Ord(AKind)].HistoryWest) i++;
        }

        if ((CopartnerState(APlayer)==scNorth) || (APlayer==scNorth)) {
            if (!AResult[Ord(AKind)].HistoryNorth) i++;
        }

        if (i==2) result = true;
        return result;
    }

    /**
     * At or above ALevel it always passes; below it, it passes when nextInt(5) gives 2, a
     * one-in-five chance.
     */
    public boolean CheckLevel(int ALevel) {
        boolean result = Level >= ALevel;
        if (!result) {
            return random.nextInt(5) == 2;
        } else
            return true;
    }

    /**
     * True when History records APlayer leading a trick in AKind.
     */
    public boolean CheckStartKindPlay(TAcgStatePlayer APlayer, TAcgKindCard AKind) {
        for (int i = 1; i <= IndexHistory; i++) {
            if (History[i].Order==1)
            if (History[i].State == APlayer)
            if (History[i].Kind == AKind) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks Numbers downward from ANumber-1 and returns APlayer's first card found, which is its
     * highest card of the suit below ANumber, or 0. Example: holding 2, 6, 9 with ANumber 8 gives
     * the 6; ANumber 1 or less finds nothing.
     */
    public int GetMinOrderCard(TAcgStatePlayer APlayer, TAcgKindCard AKind, int ANumber) {
        int result = 0;
        try {

            for (int j = ANumber - 1; j > 0; j--) {
                for (int i = 1; i <= 52; i++) {
                    if (Cards[i].State == APlayer)
                    if (Cards[i].Kind == AKind)
                    if (Cards[i].Number == j)
                        return i;
                }
            }
        }catch(Exception E){
            addError("App154",E);
        }
        return result;
    }

    /**
     * Takes the count of the suit still in hands modulo 4 as vMax and walks the suit from the
     * lowest Number up, counting cards while fewer than vMax+1 have been seen; returns how many of
     * those lowest cards are APlayer's. Example: 10 cards left gives vMax 2, so the 3 lowest are
     * examined.
     */
    private int GetCountSmallMyKindCard(TAcgStatePlayer APlayer, TAcgKindCard AKind) {
        int result = 0;
        int vP = 0;
        int vE = 0;

        int vCountKind = 0;
        for (int i = 1; i <= 52; i++)
        if (CheckInPlay(Cards[i].State))
        if (Cards[i].Kind == AKind)
            vCountKind++;

        int vMax = vCountKind % 4;

        for (int i = 1; i <= 13; i++)
            for (int j = 1; j <= 52; j++)
            if (CheckInPlay(Cards[j].State))
            if (Cards[j].Kind==AKind)
            if (Cards[j].Number==i)
            if ((vP + vE) <= vMax) {
                if (Cards[j].State==APlayer)
                    vP++;
                else vE++;
            }

        result = vP;
        return result;
    }

    /**
     * Same walk with vCountKind as the limit, which every card of the suit stays within, so it
     * returns how many cards of the suit the other three hands hold.
     */
    private int GetCountSmallNotKindCard(TAcgStatePlayer APlayer, TAcgKindCard AKind) {
        int result = 0;
        int vP = 0;
        int vE = 0;

        int vCountKind = 0;
        for (int i = 1; i <= 52; i++)
        if (CheckInPlay(Cards[i].State))
        if (Cards[i].Kind==AKind)
            vCountKind++;


        for (int i = 1; i <= 13; i++)
            for (int j = 1; j <= 52; j++)
            if (CheckInPlay(Cards[j].State))
            if (Cards[j].Kind==AKind)
            if (Cards[j].Number==i)
            if ((vP + vE) <= vCountKind) {
                if (Cards[j].State==APlayer)
                    vP++;
                else vE++;
            }

        result = vE;
        return result;
    }

    /**
     * Advises a card of AKind against ANumber. When APlayer's share of the suit's lowest cards,
     * from GetCountSmallMyKindCard, beats the other hands' total, it gives its highest card below
     * ANumber. On equality it does so only if it holds more cards below ANumber than the other
     * hands, and otherwise returns 0. When fewer, it gives its highest card of the suit. Example:
     * 10 left, APlayer owning two of the three lowest and others holding 4, so 2 < 4 gives the
     * highest card.
     */
    public int GetAdvicePlayKind(TAcgStatePlayer APlayer, TAcgKindCard AKind, int ANumber) {
        int result = 0;
        int vPlayerLow = 0;
        int vEnemyLow = 0;
        try {

            for (int i = 1; i <= 52; i++)
                if (CheckInPlay(Cards[i].State))
                    if (Cards[i].Kind == AKind)
                        if (Cards[i].Number < ANumber) {
                            if (Cards[i].State==APlayer)
                                vPlayerLow++;
                            else vEnemyLow++;
                        }

            int vPlayerSmall = GetCountSmallMyKindCard(APlayer, AKind);
            int vEnemySmall = GetCountSmallNotKindCard(APlayer, AKind);

            if (vPlayerSmall > vEnemySmall) {
                addMesProcess(sMesMa0031);
                result = GetMinOrderCard(APlayer, AKind, ANumber);
            } else if (vPlayerSmall==vEnemySmall) {
                if (vPlayerLow > vEnemyLow) {
                    addMesProcess(sMesMa0032);
                    result = GetMinOrderCard(APlayer, AKind, ANumber);
                }
            } else if (vPlayerSmall < vEnemySmall) {
                addMesProcess(sMesMa0033);
                result = GetMaxCard(APlayer, AKind);
            }
        }catch(Exception E){
            addError("App155",E);
        }

        return result;
    }

    /**
     * For each suit, looks at the five lowest cards still in hands. If the player holds most of
     * them and other hands still hold any of the suit, the player's lowest card becomes a
     * candidate. With a lead of two or more and over four in other hands, the lowest card above it
     * is added too, so vCandidate holds at most 8 entries. vCalcOk counts suits where another hand
     * has a card below the player's lowest. That count decides the pick: 0 picks among candidates,
     * 1 leads the top card of that suit, 2 a middle card of the second such suit, and 3 or more
     * returns 0.
     */
    public int GetAdvicePlay(TAcgResultCard[] AResult, TAcgStatePlayer APlayer) {

        int result = 0;

        try {

            TAcgKindCard[] vCalcKind;
            int[] vCandidate;
            vCalcKind = new TAcgKindCard[5];
            vCandidate = new int[14];
            int vCount = 0;
            for (int i = 1; i <= 4; i++) {

                int vP = 0;
                int vE = 0;
                int vEE = 0;

                // Walks the suit from the lowest Number up: the first five cards still in hands
                // split into vP for APlayer and vE for the others, and later cards in other hands
                // add to vEE.
                for (int j = 1; j <= 13; j++)
                    for (int k = 1; k <= 52; k++)
                    if (CheckInPlay(Cards[k].State))
                    if (Cards[k].Kind==TAcgKindCard(i))
                    if (Cards[k].Number==j)
                    if ((vP + vE) <= 4) {
                        if (Cards[k].State==APlayer)
                            vP++;
                        else vE++;
                    } else
                        if (Cards[k].State!=APlayer)
                            vEE++;

                if (vP > vE) {

                    int vToal = vEE + vE;

                    if (vToal > 0) {
                        vCount++;
                        vCandidate[vCount] = GetMinCard(APlayer, TAcgKindCard(i));

                        // GetMaxOrderCard yields the lowest card above the one just added, so the
                        // second candidate is the next card up in that suit.
                        if ((vP - 1) > vE)
                            if (vToal > 4) {
                                vCount++;
                                // vCandidate[vCount-1] is the lowest card just added above.
                                vCandidate[vCount] = GetMaxOrderCard(APlayer, TAcgKindCard(i), Cards[vCandidate[vCount - 1]].Number);
                            }
                    }
                }
            }

            int vCalcOk = 0;

            // vCalcKind keeps, in suit order, the suits where some hand holds a card below
            // APlayer's lowest; its 5 slots fit at most four entries from index 1.
            for (int i = 1; i <= 4; i++) {
                int vLowCard = GetMinCard(APlayer, TAcgKindCard(i));
                if (vLowCard!=0)
                if (GetCountSmallCard(TAcgKindCard(i), Cards[vLowCard].Number) > 0) {
                    vCalcOk++;
                    vCalcKind[vCalcOk] = TAcgKindCard(i);
                }
            }

            if ((vCalcOk==0) && (vCount > 0)) {
                //Start play not all
                result = 0;
                // First choice is a candidate whose suit APlayer or its partner has shown out of;
                // then one in the partner's first lead suit; otherwise the first candidate.
                for (int i = 1; i <= vCount; i++)
                if (!CheckHaveKindCopartner(AResult, APlayer, Cards[vCandidate[i]].Kind)) {
                    addMesProcess(sMesMa0025);
                    return vCandidate[i];
                }

                for (int i = 1; i <= vCount; i++) {
                    TAcgKindCard tk = GetStartCardKind(CopartnerState(APlayer));
                    if ((tk != kcNone)&&(tk == Cards[vCandidate[i]].Kind)) {
                        addMesProcess(sMesMa0026);
                        return vCandidate[i];
                    }
                }
                if (1<=vCount) {
                    addMesProcess(sMesMa0026);
                    return vCandidate[1];
                }
            }

            if ((vCalcOk==1) && (vCount > 0)) {
                //Start play one
                addMesProcess(sMesMa0027);
                return GetMaxCard(APlayer, vCalcKind[1]);
            }

            if ((vCalcOk==2) && (vCount > 0)) {
                //Start play all
                addMesProcess(sMesMa0028);
                return GetMediumCard(APlayer, vCalcKind[2]);
            }

            return 0;
        }catch(Exception E){
            addError("App150",E);
        }
        return result;
    }

    public TAcgKindCard GetCountSmartMax(TAcgResultCard[] AResult) {
        return GetCountSmartMax(AResult, true);
    }

    public TAcgKindCard GetCountSmartMax(TAcgResultCard[] AResult, boolean AAllZero) {
        return GetCountMax(AResult);
    }

    /**
     * History index of the first time APlayer played another suit on a trick led by another seat,
     * looking at the four entries after each lead entry; 0 if none.
     */
    public int GetStartNotCardIndex(TAcgStatePlayer APlayer) {
        try {
            for (int i = 1; i <= IndexHistory; i++)
            if (History[i].Order==1)
            if (History[i].State != APlayer)
                for (int j = i + 1; j <= i + 4; j++)
                if (j <= IndexHistory)
                if (History[j].State == APlayer)
                if (History[i].Kind != History[j].Kind)
                    return j;
        }catch(Exception E){
            addError("App147",E);
        }
        return 0;
    }

    /**
     * Counts APlayer's own cards of the suit.
     */
    public int GetCountMyKind(TAcgStatePlayer APlayer, TAcgKindCard AKind) {
        int result = 0;
        for (int i = 1; i <= 52; i++)
        if (Cards[i].State == APlayer)
        if (Cards[i].Kind == AKind)
            result++;
        return result;
    }

    /**
     * True when at least two of AResult's Count in the suit are not above ANumber+2, after taking
     * away APlayer's cards above that line. Example: holding 3, 6, 7, 9 with ANumber 5, only the 9
     * is above 7, so 4 - 1 = 3 and the answer is true. The sum mixes AResult's Count with
     * APlayer's hand, so both must describe the same seat.
     */
    public boolean CheckKindSmall(TAcgResultCard[] AResult, TAcgStatePlayer APlayer, TAcgKindCard AKind, int ANumber) {
        int vCount = 0;
        for (int i = 1; i <= 52; i++)
        if (Cards[i].State == APlayer)
        if (Cards[i].Kind == AKind)
        if (Cards[i].Number > 2 + ANumber)
            vCount++;
        return (AResult[Ord(AKind)].Count - vCount) >= 2;
    }

    /**
     * Resets the table for a new game and needs startManager first. Partnership play is on for
     * level 1 and for Tarneeb 63 in any case. Cards are cleared, statistics disabled, totals
     * zeroed, and a random seat is chosen and then stepped back one, so the Tarneeb step in
     * NewPlay brings the first hand back to that random seat. In complex Trex the King, Diamonds
     * and Queen contracts are marked in HoldTypeTricks.
     */
    public void StartSettingGame() {
        try {
            IsMulti = ArbGlobalGame.levelID == 1;
            if (Global.isTarneeb63) IsMulti = true;
            TypePlay = Global.typePlay;
            IsTarneeb63 = Global.isTarneeb63;
            setLevelDraw(ldNone);
            IndexStatistics = 0;
            for (int i = 1; i <= 52; i++) {
                Cards[i].clear();
            }
            for (int i = 0; i < sCountStatistics; i++) {
                Statistics[i].Enable = false;
            }
            ShowCrad2 = false;
            StartDrawPlay(scEast);
            addMesProcess(sMesMa0001);
            PlayNow = scNormal;
            ResultFinalEast = 0;
            ResultFinalSouth = 0;
            ResultFinalWest = 0;
            ResultFinalNorth = 0;
            int vRandom = random.nextInt(4);
            if (vRandom == 0) PlayPartNow = scEast;
            else if (vRandom == 1) PlayPartNow = scSouth;
            else if (vRandom == 2) PlayPartNow = scWest;
            else PlayPartNow = scNorth;
            PlayPartNow = DecState(PlayPartNow);
            if (TypePlay == tpTrex) {
                for (int i = 0; i <= 5; i++) HoldTypeTricks[i] = false;
                if (Global.isComplex) {
                    HoldTypeTricks[Ord(TAcgTypeTricks.ttKing)] = true;
                    HoldTypeTricks[Ord(TAcgTypeTricks.ttDiamonds)] = true;
                    HoldTypeTricks[Ord(TAcgTypeTricks.ttQueen)] = true;
                }
            }
        }catch(Exception e){
            addError("App101",e);
        }
    }

    public void RefreshDraw() {
        drawGame();
    }

    /**
     * Starts a game: settings are reset on the calling thread before NewPlay with a fresh shuffle
     * starts on a background thread, so StartSettingGame has finished before the deal begins.
     */
    public void NewGame() {
        typeSelect = TAcgTypeSelect.tsNone;
        Global.messageProcess = "";
        addMesProcess("*****************NewGame*****************");
        StartSettingGame();
        NewPlayThread(true);
        setViewAdmob(true);
        textEast = Setting.textEast;
        textNorth = Setting.textNorth;
        textWest = Setting.textWest;
        textSouth = Setting.textSouth;
    }

    /**
     * Counts a full South hand once per IndexStatistics value, only when no selection is open and
     * South is to play holding all 13 cards. The count and its modulo check run on the calling
     * thread, while the ad itself is posted to the UI thread, where a failure is logged as App135.
     */
    public void showInterstitialInGames(int AIndex) {
        if ((indexStatisticsHold != IndexStatistics) && (typeSelect == TAcgTypeSelect.tsNone)
                && (PlayNow == scSouth)) {
            int vCount = 0;
            for (int i = 1; i <= 52; i++)
                if (Cards[i].State == scSouth) vCount++;
            if (vCount == 13) {
                indexStatisticsHold = IndexStatistics;
                indexInterstitial++;
                Global.addMes("indexInterstitial: " + Integer.toString(indexInterstitial));
                // interstitial ad on every fourth full hand
                if (indexInterstitial % 4 == 0) {
                    Global.act.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                Global.act.showAdsInterstitial("InGames");
                            }catch(Exception e){
                                ArbAnimationGame.addError("App135",e);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Game-specific hooks with empty bodies; DoNewPlayManager and DoSelectCutCardManager reach
     * them, so nothing happens here unless a subclass overrides them.
     */
    public void DoNewPlayTarneeb(TAcgStatePlayer AFirstPlay, boolean ARandom, int ASocket) {
    }

    public void DoNewPlayTricks(TAcgStatePlayer AFirstPlay, boolean ARandom, int ASocket) {
    }

    public void DoSelectCutCardTarneeb(int AIndex) {
    }

    public void DoSelectCutCardTrex(int AIndex) {
    }

    /**
     * Returning false makes CutCards cut automatically for every seat other than South.
     */
    public boolean GetSocketState(TAcgStatePlayer APlayer) {
        return false;
    }

    public void PlaySouthThread(int ACard, TAcgStatePlayer APlayer) {
    }

    /**
     * Animation hooks with empty bodies; drawCardCeneterMove and DoAnimationsStart call them, so
     * in this class the moves finish without drawing anything.
     */
    public void moveAnimationCard(Rect ARectStart, Rect ARectEnd, Bitmap ABitmap) {
    }

    public void moveAnimationCard(Rect ARectStart, Rect[] ARectEnd, Bitmap ABitmap) {
    }

    public void moveAnimationCard(Rect[] ARectEnd, Bitmap ABitmap) {
    }

    public void moveAnimationCard2(Rect ARectStart, Rect ARectEnd, Bitmap ABitmap) {
    }

    /**
     * Empty here; setLevelDraw and OrderCards call it.
     */
    public void reloadCardsPlay() {
    }

} // end of class
