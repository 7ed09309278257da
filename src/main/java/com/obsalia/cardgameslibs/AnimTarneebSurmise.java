/*
 * Estimates how many tricks a seat can bid in Tarneeb from a per-suit summary of its hand.
 * SurmiseResultTarnneb fills vKindAllCard through GetPlayCardInfo and fixes the trump index tar.
 * It then scores the trump suit, adds the side suits via GetResultCard and rewards short side
 * suits, counting half points through AddHalf. The shared vHalf flag carries a pending half point
 * between these steps, so it is reset before the first AddHalf call. In Tarneeb 63 mode the raw
 * count becomes a bid of at least 7, weighed against GetMaxEnsure and the ensure of the seat two
 * places on; otherwise it is clamped by that ensure and by the player's running score.
 */
package com.obsalia.cardgameslibs;

public class AnimTarneebSurmise extends AnimTarneebComputer {
    /**
     * Keys handed to addMesProcess as each scoring branch of SurmiseResultTarnneb is taken.
     */
    private final String sMesPro001 = "Pro001";
    private final String sMesPro002 = "Pro002";
    private final String sMesPro003 = "Pro003";
    private final String sMesPro004 = "Pro004";
    private final String sMesPro005 = "Pro005";
    private final String sMesPro006 = "Pro006";
    private final String sMesPro007 = "Pro007";
    private final String sMesPro008 = "Pro008";
    private final String sMesPro009 = "Pro009";
    private final String sMesPro010 = "Pro010";
    private final String sMesPro011 = "Pro011";
    private final String sMesPro012 = "Pro012";
    private final String sMesPro021 = "Pro021";
    private final String sMesPro022 = "Pro022";
    private final String sMesPro023 = "Pro023";
    private final String sMesPro024 = "Pro024";
    private final String sMesPro025 = "Pro025";
    private final String sMesPro026 = "Pro026";
    private final String sMesPro027 = "Pro027";
    private final String sMesPro028 = "Pro028";
    private final String sMesPro029 = "Pro029";
    private final String sMesPro030 = "Pro030";
    private final String sMesPro031 = "Pro031";

    private final String sMesPro035 = "Pro035";
    private final String sMesPro036 = "Pro036";


    /**
     * Seat being evaluated; set at the start of SurmiseResultTarnneb and read by OrderPlay and
     * GetKindPlay.
     */
    private TAcgStatePlayer uStateTarneebSurmise;

    /**
     * Per-suit hand summary, rebuilt on each estimate with five entries; the loops here scan only
     * indexes 1 to 4.
     */
    private AnimBase.TAcgResultCard[] vKindAllCard;
    /**
     * Ordinal of the trump suit; every side-suit loop skips this index.
     */
    private int tar;
    /**
     * Pending half point toggled by AddHalf; true means an odd number of halves has been counted
     * and the last one is not yet in any total.
     */
    private boolean vHalf;

    /**
     * Ensure of the seat two places after the evaluated one, or 0 outside multi play.
     */
    private int vEnsureCopartner;


    /**
     * Steps two seats on from uState with incStatePlayer and returns that seat's ensure field.
     * When IsMulti is false, or the seat matches no case, it returns 0, which the Tarneeb 63 rules
     * treat as no ensure from that seat.
     */
    private int CopartnerEnsure(AnimBase.TAcgStatePlayer uState) {
        int t_result = 0;
        if (IsMulti) {
            TAcgStatePlayer uStateNext2 = incStatePlayer(uState);
            uStateNext2 = incStatePlayer(uStateNext2);

            switch (uStateNext2) {
                case scEast:
                    t_result = EnsureEast;
                    break;
                case scSouth:
                    t_result = EnsureSouth;
                    break;
                case scWest:
                    t_result = EnsureWest;
                    break;
                case scNorth:
                    t_result = EnsureNorth;
                    break;
                default:
                    break;
            }
        }
        return t_result;
    }

    /**
     * Counts seats from PlayPartNow to the evaluated seat: 1 when the evaluated seat comes
     * directly after PlayPartNow, 2 for the one after that, and so on. The loop stops after four
     * steps, so the result is at most 5. In Tarneeb 63 mode a value of 4 blocks a raise over the
     * seat two places on and caps an opening bid at 7.
     */
    private int OrderPlay() {
        TAcgStatePlayer uStateNext = incStatePlayer(PlayPartNow);
        int t_result = 1;
        int t_index = 1;
        while (t_index <= 4) {
            if (uStateNext != uStateTarneebSurmise) {
                t_result++;
            } else {
                break;
            }
            uStateNext = incStatePlayer(uStateNext);
            t_index++;
        }
        return t_result;
    }

    // Counts half points: every second call yields one whole point
    private int AddHalf() {
        // Because vHalf keeps its value between calls, the half counted here can complete one left
        // by an earlier rule; a half from the trump suit plus a half from a doubleton side suit
        // gives one point.
        int t_result;
        if (vHalf)
        {
            t_result = 1;
            vHalf = false;
        } else
        {
            t_result = 0;
            vHalf = true;
        }
        return t_result;
    }

    /**
     * Sums trick estimates for every suit except tar. A full BigSum counts the suit's length; a
     * full BigNum counts 5 when longer than 5 cards, else 3. With two BigNum cards: Card13 gives
     * 1, plus 1 more with Card12 or with Card11 in three or more cards; otherwise Card12 with
     * Card11 (or Card10 in four or more cards) gives 1, or Card11 in two or more gives a half.
     * Otherwise Card13 alone gives 1. Example: BigNum 2 holding Card13 and Card12 scores 2.
     */
    private int GetResultCard() {
        int t_result = 0;
        int t_index = 1;
        while (t_index<=4)
        {
            if (tar != t_index) {
                if (vKindAllCard[t_index].BigSum == sCountBigSum) {
                    t_result += vKindAllCard[t_index].Count;
                } else {
                    if (vKindAllCard[t_index].BigNum == sCountBigNum) {
                        if (vKindAllCard[t_index].Count > 5) {
                            t_result += 5;
                        } else
                        {
                            t_result += 3;
                        }
                    } else if ((vKindAllCard[t_index].BigNum == 2)) {
                        if (vKindAllCard[t_index].Card13) {
                            t_result += 1;
                            if ((vKindAllCard[t_index].Card12) || ((vKindAllCard[t_index].Card11) && (vKindAllCard[t_index].Count >= 3))) {
                                t_result += 1;
                            }
                        } else if (((vKindAllCard[t_index].Card12) && (vKindAllCard[t_index].Card11))
                                || ((vKindAllCard[t_index].Card12) && (vKindAllCard[t_index].Card10) && (vKindAllCard[t_index].Count >= 4))) {
                            t_result += 1;
                        } else if (((vKindAllCard[t_index].Card11) && (vKindAllCard[t_index].Count >= 2))) {
                            t_result += AddHalf();
                        }
                    } else if ((vKindAllCard[t_index].Card13)) {
                        t_result += 1;
                    }
                }
            }
            t_index++;
        }
        return t_result;
    }

    /**
     * Picks the suit with the most cards. On a tie it prefers the higher BigSum, and on an equal
     * BigSum it prefers the suit without Card13. Starting t_maxCount at -1 makes suit 1 the first
     * candidate even when it is empty. If an exception occurs, the suit chosen so far is returned.
     */
    private AnimBase.TAcgKindCard GetKindPlay() {
        AnimBase.TAcgKindCard t_result = AnimBase.TAcgKindCard.kcNone;
        int t_maxCount = -1;
        try {
            for (int t_index2 = 1; t_index2 <= 4; t_index2++) {
                // A strictly longer suit always replaces the current choice, whatever its honours.
                if (t_maxCount < vKindAllCard[t_index2].Count) {
                    t_result = TAcgKindCard(t_index2);
                    t_maxCount = vKindAllCard[t_index2].Count;
                } else if (t_maxCount == vKindAllCard[t_index2].Count) {
                    if (vKindAllCard[Ord(t_result)].BigSum < vKindAllCard[t_index2].BigSum) {
                        t_result = TAcgKindCard(t_index2);
                        t_maxCount = vKindAllCard[t_index2].Count;
                    } else if ((vKindAllCard[Ord(t_result)].BigSum == vKindAllCard[t_index2].BigSum) && (vKindAllCard[Ord(t_result)].Card13 && !vKindAllCard[t_index2].Card13)) {
                        t_result = TAcgKindCard(t_index2);
                        t_maxCount = vKindAllCard[t_index2].Count;
                    }
                }
            }
            // The chosen suit is recorded for the evaluated seat before it is returned.
            SetKindHoldPlay(uStateTarneebSurmise, t_result);
        } catch (Exception e) {
            addError("App128", e);
        }
        return t_result;
    }

    @Override
    public int SurmiseResultTarnneb(AnimBase.TAcgStatePlayer uState) {
        // The superclass runs first; the state stored next is what the helper methods read.
        super.SurmiseResultTarnneb(uState);
        uStateTarneebSurmise = uState;

        int t_result = -1;

        try
        {
            // Fallback for classic mode: if the adjusted estimate is 2 or less, the bid stays 2.
            int t_resultTemp = 2;

            addMesProcess("SurmiseResult");
            addMesProcess(GetTextPlayer(uStateTarneebSurmise) + "---------------------------------");
            vEnsureCopartner = CopartnerEnsure(uStateTarneebSurmise);
            // Five entries so that suits can be addressed by their ordinals 1 to 4.
            vKindAllCard = new AnimBase.TAcgResultCard[5];

            for (int t_index = 0; t_index < vKindAllCard.length; t_index++) {
                vKindAllCard[t_index] = new AnimBase.TAcgResultCard();
            }

            GetPlayCardInfo(vKindAllCard, uStateTarneebSurmise);
            // In Tarneeb 63 the longest suit from GetKindPlay becomes trump; otherwise the fixed
            // MasterCard suit is used.
            if (IsTarneeb63) {
                tar = Ord(GetKindPlay());
            } else {
                tar = Ord(MasterCard);
            }
            // Cleared before the first AddHalf so no half point carries over from an earlier
            // estimate.
            vHalf = false;
            // Fewer than five trumps skips the trump-led count; a result of 0 sends the hand to
            // the honour count further down.
            if (vKindAllCard[tar].Count < 5) {
                t_result = 0;
            } else {
                // Strong trumps: a full BigSum counts every trump; otherwise a full BigNum counts
                // all but one, else nothing, and a half is added; side suits come last. Example:
                // six trumps with a full BigNum but not a full BigSum give 5 plus a half.
                if ((vKindAllCard[tar].BigSum >= 4) || (vKindAllCard[tar].BigNum == sCountBigNum)) {
                    addMesProcess(sMesPro001);
                    if (vKindAllCard[tar].BigSum == sCountBigSum) {
                        t_result = vKindAllCard[tar].Count;
                    } else {
                        t_result = vKindAllCard[tar].BigNum == sCountBigNum ? vKindAllCard[tar].Count - 1 : 0;
                        t_result += AddHalf();
                    }
                    t_result = t_result + GetResultCard();
                } else if (vKindAllCard[tar].BigNum == 2) {
                    addMesProcess(sMesPro002);
                    t_result = vKindAllCard[tar].BigNum;
                    if (vKindAllCard[tar].Count - (vKindAllCard[tar].BigNum + 2) > 0) {
                        t_result += vKindAllCard[tar].Count - (vKindAllCard[tar].BigNum + 2);
                    }
                    t_result = t_result + GetResultCard();
                } else if ((vKindAllCard[tar].BigNum == 1) && (vKindAllCard[tar].Card13) && (vKindAllCard[tar].Card10)) {
                    addMesProcess(sMesPro003, true);
                    t_result = vKindAllCard[tar].BigNum + 1 + GetResultCard();
                    if (t_result == 4) {
                        t_result = 5;
                    }
                } else if ((vKindAllCard[tar].BigNum == 1) && (vKindAllCard[tar].Card13)) {
                    addMesProcess(sMesPro004);
                    t_result = vKindAllCard[tar].BigNum + GetResultCard();
                    if ((t_result == 3) || ((t_result == 2) && (vHalf))) {
                        t_result = 5;
                    } else {
                        t_result++;
                    }
                } else {
                    // Any other trump holding counts its BigSum plus side suits, and a pending
                    // half is completed.
                    addMesProcess(sMesPro005);
                    t_result = vKindAllCard[tar].BigSum + GetResultCard();
                    if (vHalf) {
                        t_result += AddHalf();
                    }
                }
            }
            // Totals from 1 to 3 receive a further half.
            if ((t_result != 0) && (t_result <= 3)) {
                addMesProcess(sMesPro006);
                t_result += AddHalf();
            }
            // Totals of 1 to 4 gain points for short side suits: a void adds 2, a singleton 1, a
            // doubleton a half. Once the running total has reached 5 with seven or fewer trumps, a
            // void adds only 1 and a singleton only a half. The sum is then capped at 5.
            if ((t_result != 0) && (t_result < 5)) {
                addMesProcess(sMesPro007);
                addMesProcess("Before: " + Integer.toString(t_result));
                int t_index = 1;
                while (t_index <= 4) {
                    if (tar != t_index) {
                        if (vKindAllCard[t_index].Count == 0) {
                            addMesProcess(sMesPro008);
                            if ((vKindAllCard[tar].Count <= 7) && (t_result >= 5)) {
                                t_result++;
                                addMesProcess(sMesPro022, true);
                            } else {
                                t_result += 2;
                                addMesProcess(sMesPro021, true);
                            }
                        } else if (vKindAllCard[t_index].Count == 1) {
                            addMesProcess(sMesPro009);
                            if ((vKindAllCard[tar].Count <= 7) && (t_result >= 5)) {
                                t_result += AddHalf();
                                addMesProcess(sMesPro024, true);
                            } else {
                                t_result++;
                                addMesProcess(sMesPro023, true);
                            }
                        } else if (vKindAllCard[t_index].Count == 2) {
                            addMesProcess(sMesPro010, true);
                            t_result += AddHalf();
                        }
                    }
                    t_index++;
                }
                if (t_result > 5) {
                    t_result = 5;
                }
                addMesProcess("After: " + Integer.toString(t_result));
            }
            // A zero result means no trump-led count was made or it produced nothing, so the hand
            // is rescored by honours: first the trump suit alone, since this loop acts only when
            // t_index equals tar, then the side suits.
            if (t_result == 0) {
                addMesProcess("Not Play card",true);
                addMesProcess(sMesPro031,true);
                addMesProcess("Before: " + Integer.toString(t_result),true);
                t_result = 0;
                int t_index = 1;
                while (t_index <= 4) {
                    if ((tar == t_index)) {
                        if (vKindAllCard[t_index].Card13 && vKindAllCard[t_index].Card12 && vKindAllCard[t_index].Card11 && vKindAllCard[t_index].Card10) {
                            t_result += 4;
                        } else if (vKindAllCard[t_index].Card13 && vKindAllCard[t_index].Card12 && vKindAllCard[t_index].Card11) {
                            t_result += 3;
                        } else if ((vKindAllCard[t_index].Card13 && vKindAllCard[t_index].Card12) || (vKindAllCard[t_index].Card13 && vKindAllCard[t_index].Card11) || ((vKindAllCard[t_index].Card12) && (vKindAllCard[t_index].Card10) && (vKindAllCard[t_index].Count >= 3))) {
                            t_result += 2;
                        } else if (vKindAllCard[t_index].Card13) {
                            t_result += 1;
                        } else if (vKindAllCard[t_index].Card12 && vKindAllCard[t_index].Card11 && vKindAllCard[t_index].Count >= 3) {
                            t_result += 2;
                        } else if ((vKindAllCard[t_index].Card12) || (vKindAllCard[t_index].Card11 && vKindAllCard[t_index].Count >= 3) || (vKindAllCard[t_index].BigSum >= 3) || (vKindAllCard[t_index].BigNum >= 2)) {
                            t_result += 1;
                        }
                    }
                    t_index++;
                }
                // Six or more trumps lift a trump honour score of exactly 2 to 3.
                if (vKindAllCard[tar].Count > 5) {
                    if (t_result == 2) {
                        t_result += 1;
                    }
                }

                addMesProcess("Center: " + Integer.toString(t_result),true);
                t_index = 1;
                // Side suits score 2 for a full BigNum in four or fewer cards, or for Card13 with
                // Card12 when tar holds four or more cards or the suit three or fewer; 1 for
                // Card13, or for Card12 in exactly three cards; a half for Card12 in exactly four
                // cards.
                while (t_index <= 4) {
                    if (tar != t_index) {
                        if (((vKindAllCard[t_index].BigNum == sCountBigNum) && (vKindAllCard[t_index].Count <= 4)) || (vKindAllCard[t_index].Card13 && vKindAllCard[t_index].Card12 && (vKindAllCard[tar].Count >= 4)) || (vKindAllCard[t_index].Card13 && vKindAllCard[t_index].Card12 && (vKindAllCard[t_index].Count <= 3))) {
                            t_result+=2;
                        } else if ((vKindAllCard[t_index].Card13) || ((vKindAllCard[t_index].Card12) && (vKindAllCard[t_index].Count == 3))) {
                            t_result++;
                        } else if ((vKindAllCard[t_index].Card12) && (vKindAllCard[t_index].Count == 4)) {
                            t_result +=AddHalf();
                        }
                    }
                    t_index++;
                }
                addMesProcess("After: " + Integer.toString(t_result),true);
            }

            if (IsTarneeb63) {
                // Tarneeb 63: the bid must reach 7 and beat the highest ensure so far, otherwise -1 (pass)
                int t_bid = t_result + 2;
                if ((t_bid < 7) && (vKindAllCard[tar].Count >= 6)) {
                    t_bid = 7;
                }
                // With the highest ensure at 7 or 8, the bid goes one higher when it equals that
                // ensure and the seat two places on does not hold it, or goes one over it when
                // that seat holds a different ensure of 7 or more. When that seat holds the
                // highest ensure of 7, the bid goes one higher only if OrderPlay is not 4. If that
                // seat bid 7 and the bid is at most 8, t_bidFinal stays 0 and ends as a pass.
                int t_maxEnsure = GetMaxEnsure();
                int t_bidFinal = 0;
                if ((t_maxEnsure >= 7) && (t_maxEnsure <= 8) && (vEnsureCopartner != t_maxEnsure) && (t_maxEnsure == t_bid)) {
                    t_bidFinal = t_bid + 1;
                } else if ((t_maxEnsure >= 7) && (t_maxEnsure <= 8) && (vEnsureCopartner >= 7) && (vEnsureCopartner != t_maxEnsure) && (t_bid >= 7)) {
                    t_bidFinal = t_maxEnsure + 1;
                } else if ((t_maxEnsure == 7) && (vEnsureCopartner == t_maxEnsure) && (t_bid >= 7)) {
                    if (OrderPlay() != 4) {
                        t_bidFinal = vEnsureCopartner + 1;
                    }
                } else if ((vEnsureCopartner == 7) && (t_bid <= 8)) {
                    addMesProcess(sMesPro035, true);
                } else {
                    if ((vEnsureCopartner == 7) && (t_bid > 8)) {
                        addMesProcess(sMesPro036, true);
                    }
                    t_bidFinal = t_bid;
                }
                // With no ensure yet and OrderPlay equal to 4, a bid above 7 is cut back to 7.
                if ((t_bidFinal > 7) && (t_maxEnsure == 0) && (OrderPlay() == 4)) {
                    t_bidFinal = 7;
                }
                // Only a bid of at least 7 that beats the highest ensure stands; anything else
                // returns -1.
                if ((t_bidFinal >= 7) && (t_bidFinal > t_maxEnsure)) {
                    t_result = t_bidFinal;
                } else {
                    t_result = -1;
                }
            } else {
                // Classic mode: a zero estimate is rebuilt from the side suits plus one per trump
                // beyond four, capped at 2 with no trumps and at 3 with three or fewer.
                if (t_result == 0) {
                    addMesProcess(sMesPro011, true);
                    addMesProcess("Before: " + Integer.toString(t_result), true);
                    t_result = GetResultCard();
                    if (vKindAllCard[tar].Count >= 4) {
                        t_result += vKindAllCard[tar].Count - 4;
                        addMesProcess(sMesPro025, true);
                    } else if ((vKindAllCard[tar].Count == 0) && (t_result > 2)) {
                        addMesProcess(sMesPro026, true);
                        t_result = 2;
                    } else if ((vKindAllCard[tar].Count <= 3) && (t_result > 3)) {
                        addMesProcess(sMesPro027, true);
                        t_result = 3;
                    }
                    addMesProcess("After: " + Integer.toString(t_result), true);
                }
                if (t_result != 0) {
                    // A pending half lifts a total of exactly 4 or 8 by one.
                    if ((t_result == 4) || (t_result == 8)) {
                        if (vHalf) {
                            addMesProcess(sMesPro012,true);
                            t_result += 1;
                        }
                    }
                }

                int t_result1= t_result;


                // In multi play the estimate is held back against the ensure two seats on: when
                // that ensure is above 5, an estimate of 5 or less drops to 3; when it is exactly
                // 5, an estimate above 5 becomes 5 and 4 or 5 becomes 3.
                if (IsMulti) {
                    if (vEnsureCopartner > 5) {
                        if (t_result1 <= 5) {
                            addMesProcess(sMesPro028,true);
                            t_result1 = 3;
                        }
                    } else if (vEnsureCopartner == 5) {
                        if (t_result1 > 5) {
                            addMesProcess(sMesPro029,true);
                            t_result1 = 5;
                        } else if (t_result1 > 3) {
                            addMesProcess(sMesPro030,true);
                            t_result1 = 3;
                        }
                    }
                }
                // Only estimates above 2 replace the fallback of 2.
                if (t_result1 > 2) {
                    t_resultTemp = t_result1;
                }
                // The player's running score overrides the estimate: 40 or more gives 4, 30 or
                // more gives 3.
                if (GetResultFinal(uStateTarneebSurmise) >= 40)
                {
                    t_result = 4;
                } else if (GetResultFinal(uStateTarneebSurmise) >= 30)
                {    t_result = 3;
                } else
                {
                    t_result = t_resultTemp;
                }
            }
        } catch (Exception e) {
            // Any exception yields -1, the same value Tarneeb 63 returns for a pass.
            t_result = -1;
            addError("App009", e);
        }

        addMesProcess("SurmiseResult: "+Integer.toString(t_result));

        return t_result;
    }


}
