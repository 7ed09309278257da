/*
 * Picks the Cards index that the player in uStateDiamond plays, and handles the diamond kind apart
 * from the other kinds. PlayDiamondComputer is the only public entry. It stores the player, reads
 * the center order into the one-element arrays, rebuilds the per-kind summary vKindAllCard and
 * records the first center card's kind in vKindPlay, then passes control by vOrder[0] to one of
 * four rule chains. Each chain tries its rules in a fixed order, logs a message code through
 * addMesProcess and returns the first nonzero index; -1 means no rule gave a card or an exception
 * was caught and logged. The private methods read fields set by that entry, so they depend on it
 * running first.
 */
package com.obsalia.cardgameslibs;

public class AnimPlayDiamondComputer extends AnimPlayQueenComputer {


    /**
     * Message codes passed to addMesProcess so the log shows which rule chose the card; some are
     * shared by several rules, and GetMathRandomCard appends a stage suffix to one of them.
     */
    private final String sMesDi0001 = "Di0001";
    private final String sMesDi0002 = "Di0002";
    private final String sMesDi0003 = "Di0003";
    private final String sMesDi0004 = "Di0004";
    private final String sMesDi0005 = "Di0005";
    private final String sMesDi0006 = "Di0006";
    private final String sMesDi0007 = "Di0007";
    private final String sMesDi0008 = "Di0008";
    private final String sMesDi0009 = "Di0009";
    private final String sMesDi0010 = "Di0010";
    private final String sMesDi0011 = "Di0011";
    private final String sMesDi0012 = "Di0012";
    private final String sMesDi0013 = "Di0013";
    private final String sMesDi0014 = "Di0014";
    private final String sMesDi0015 = "Di0015";
    private final String sMesDi0016 = "Di0016";
    private final String sMesDi0017 = "Di0017";
    private final String sMesDi0018 = "Di0018";
    private final String sMesDi0019 = "Di0019";
    private final String sMesDi0020 = "Di0020";
    private final String sMesDi0021 = "Di0021";
    private final String sMesDi0022 = "Di0022";
    private final String sMesDi0023 = "Di0023";
    private final String sMesDi0024 = "Di0024";
    private final String sMesDi0025 = "Di0025";
    private final String sMesDi0026 = "Di0026";
    private final String sMesDi0027 = "Di0027";
    private final String sMesDi0028 = "Di0028";
    private final String sMesDi0029 = "Di0029";
    private final String sMesDi0030 = "Di0030";
    private final String sMesDi0031 = "Di0031";
    private final String sMesDi0032 = "Di0032";
    private final String sMesDi0033 = "Di0033";
    private final String sMesDi0034 = "Di0034";
    private final String sMesDi0035 = "Di0035";
    private final String sMesDi0036 = "Di0036";
    private final String sMesDi0037 = "Di0037";
    private final String sMesDi0038 = "Di0038";
    private final String sMesDi0039 = "Di0039";

    /**
     * Scratch value shared by all rule methods: depending on the step it holds a Cards index, a
     * History index or a card count, and 0 is read as nothing found.
     */
    private int vIndex;
    /**
     * Cards index returned by GetMaxCenter for vKindPlay; PlayDiamond3 and PlayDiamond4 fetch it
     * again before later rules.
     */
    private int vHold;
    /**
     * Scratch kind overwritten by each selection step; kcNone means the selection found nothing.
     */
    private TAcgKindCard kind;
    private TAcgKindCard vHoldKind;
    /**
     * Player being advised, set first by PlayDiamondComputer and read by every other method here.
     */
    private TAcgStatePlayer uStateDiamond;
    /**
     * Kind of the first center card, or kcNone when vPlay1[0] is 0.
     */
    private TAcgKindCard vKindPlay;
    /**
     * Per-kind summary filled by GetPlayCardInfo, indexed with Ord of a kind, and replaced on
     * every PlayDiamondComputer call so no earlier counts remain.
     */
    private TAcgResultCard[] vKindAllCard;
    /**
     * One-element arrays serve as out-parameters for GetOrderCenter: vOrder[0] selects the rule
     * chain and vPlay1[0] is used as the Cards index of the first center card, with 0 meaning
     * there is none.
     */
    private int[] vOrder = new int[1];
    private int[] vPlay1 = new int[1];
    private int[] vPlay2 = new int[1];
    private int[] vPlay3 = new int[1];
    private int[] vPlay4 = new int[1];


    /**
     * Fallback chain of seven stages, each run only while the result is still 0. The first three
     * refuse the diamond kind, the next two accept it, and the last two take a card from the hand
     * directly. The suffix "_ 00" to "_ 06" on the log tag marks the stage. A 0 result is returned
     * unchanged, and callers treat it as no card.
     */
    private int GetMathRandomCard() {
        int result = 0;
        // Example: if this selection returns kcDiamond, stage 00 is skipped; if the next two
        // stages also fail, stage 03 repeats this selection without the diamond check and plays
        // the lowest diamond with tag "_ 03".
        kind = GetMinCountNotStartEnemy(vKindAllCard, uStateDiamond);
        if (kind != TAcgKindCard.kcNone) {
            if (kind != TAcgKindCard.kcDiamond) {
                if (CheckKindInPlayer(vKindAllCard, uStateDiamond, kind)) {
                    result = GetMinCard(uStateDiamond, kind);
                    addMesProcess(sMesDi0005+" _ 00",true);
                }
            }
        }
        if (result == 0) {
            kind = GetCountSmartMin(vKindAllCard, false);
            if (kind != TAcgKindCard.kcNone) {
                if (kind != TAcgKindCard.kcDiamond) {
                    if (CheckKindInPlayer(vKindAllCard, uStateDiamond, kind)) {
                        result = GetMinCard(uStateDiamond, kind);
                        addMesProcess(sMesDi0005+" _ 01",true);
                    }
                }
            }
        }
        if (result == 0) {
            kind = GetCountSmartMax(vKindAllCard, false);
            if (kind != TAcgKindCard.kcNone) {
                if (kind != TAcgKindCard.kcDiamond) {
                    if (CheckKindInPlayer(vKindAllCard, uStateDiamond, kind)) {
                        result = GetMinCard(uStateDiamond, kind);
                        addMesProcess(sMesDi0005+" _ 02",true);
                    }
                }
            }
        }
        // Stages 03 and 04 repeat the selections of stages 00 and 01 but no longer refuse
        // diamonds.
        if (result == 0) {
            kind = GetMinCountNotStartEnemy(vKindAllCard, uStateDiamond);
            if (kind != TAcgKindCard.kcNone) {
                if (result == 0) {
                    if (CheckKindInPlayer(vKindAllCard, uStateDiamond, kind)) {
                        result = GetMinCard(uStateDiamond, kind);
                        addMesProcess(sMesDi0005+" _ 03",true);
                    }
                }
            }
        }
        if (result == 0) {
            kind = GetCountSmartMin(vKindAllCard, false);
            if (kind != TAcgKindCard.kcNone) {
                if (CheckKindInPlayer(vKindAllCard, uStateDiamond, kind)) {
                    result = GetMinCard(uStateDiamond, kind);
                    addMesProcess(sMesDi0005+" _ 04",true);
                }
            }
        }
        // These two stages log their tag even when the result stays 0.
        if (result == 0) {
            result = GetMinAnyCard(uStateDiamond, TAcgKindCard.kcDiamond);
            addMesProcess(sMesDi0005+" _ 05",true);
        }
        if (result == 0) {
            result = GetMinCard(uStateDiamond, TAcgKindCard.kcDiamond);
            addMesProcess(sMesDi0005+" _ 06",true);
        }
        return result;
    }

    /**
     * True when uState equals CopartnerState of the advised player, compared both after
     * ConvertCenterToState and as given, so callers may pass either PlayPartNow or a card's State.
     */
    private boolean IsCopartnerState(TAcgStatePlayer uState) {
        boolean result = false;
        if (CopartnerState(uStateDiamond) == ConvertCenterToState(uState)) result = true;
        if (!result) {
            if (CopartnerState(uStateDiamond) == uState) result = true;
        }
        return result;
    }

    /**
     * Rule chain for vOrder[0] equal to 0, where vKindPlay is taken as kcNone because no first
     * card is recorded. Each block below returns at its first hit, so the order of the blocks sets
     * their priority.
     */
    private int PlayDiamond1(boolean bSimpleAdvice) {
        try {
            // When the advised player is PlayPartNow, vIndex first holds a History index for the
            // copartner; a non-diamond entry there leads our lowest card of that kind, but only if
            // GetCountSmallCard reports at most one diamond below its Number.
            if (uStateDiamond == PlayPartNow) {
                vIndex = GetStartNotCardIndex(CopartnerState(uStateDiamond));
                if (vIndex != 0) {
                    if (History[vIndex].Kind != TAcgKindCard.kcDiamond) {
                        vIndex = GetMinCard(uStateDiamond, History[vIndex].Kind);
                        if (vIndex != 0) {
                            if (GetCountSmallCard(TAcgKindCard.kcDiamond, Cards[vIndex].Number) <= 1) {
                                addMesProcess(sMesDi0036, true);
                                return vIndex;
                            }
                        }
                    }
                }
            }
            CheckLevel(2);

            // At level 2 from six history entries, take the non-diamond advice if its kind passes
            // CheckKindInPlayer; otherwise ask GetCountMin for another kind relative to it and
            // play that kind's lowest card, still refusing diamonds.
            if (CheckLevel(2) && (IndexHistory >= 6)) {
                vIndex = GetAdvicePlay(vKindAllCard, uStateDiamond);
                if (vIndex != 0) {
                    if (Cards[vIndex].Kind != TAcgKindCard.kcDiamond) {
                        if (CheckKindInPlayer(vKindAllCard, uStateDiamond, Cards[vIndex].Kind)) {
                            addMesProcess(sMesDi0037, true);
                            return vIndex;
                        } else {
                            kind = GetCountMin(vKindAllCard, Cards[vIndex].Kind, false);
                            if (kind != TAcgKindCard.kcNone) {
                                vIndex = GetMinCard(uStateDiamond, kind);
                                if (vIndex != 0) {
                                    if (Cards[vIndex].Kind != TAcgKindCard.kcDiamond) {
                                        addMesProcess(sMesDi0038, true);
                                        return vIndex;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // From eight history entries any non-diamond advice is played without the level check.
            if (IndexHistory >= 8) {
                vIndex = GetAdvicePlay(vKindAllCard, uStateDiamond);
                if (vIndex != 0) {
                    if (Cards[vIndex].Kind != TAcgKindCard.kcDiamond) {
                        addMesProcess(sMesDi0032, true);
                        return vIndex;
                    }
                }
            }
            // When the copartner is PlayPartNow and an enemy still holds diamonds, lead the lowest
            // diamond if its Number is at most 5, or otherwise if at most one smaller diamond is
            // counted; for example Number 7 with one smaller gives Di0034.
            if (IsCopartnerState(PlayPartNow)) {
                if (CheckHaveKindEnemy(vKindAllCard, uStateDiamond, TAcgKindCard.kcDiamond)) {
                    vIndex = GetMinCard(uStateDiamond, TAcgKindCard.kcDiamond);
                    if (vIndex != 0) {
                        if (Cards[vIndex].Number <= 5) {
                            addMesProcess(sMesDi0033, true);
                            return vIndex;
                        } else if (GetCountSmallCard(TAcgKindCard.kcDiamond, Cards[vIndex].Number) <= 1) {
                            addMesProcess(sMesDi0034, true);
                            return vIndex;
                        }
                    }
                }
            }
            // A kind from GetNotHaveCardCopartner leads our highest card of that kind.
            kind = GetNotHaveCardCopartner(vKindAllCard, uStateDiamond);
            if (kind != TAcgKindCard.kcNone) {
                if (CheckKindInPlayer(vKindAllCard, uStateDiamond, kind)) {
                    vIndex = GetMaxCard(uStateDiamond, kind);
                    if (vIndex != 0) {
                        addMesProcess(sMesDi0001, true);
                        return vIndex;
                    }
                }
            }
            kind = GetMinCountNotStartEnemy(vKindAllCard, uStateDiamond);
            kind = TAcgKindCard.kcNone;
            // Uses the kind the copartner started with. If an enemy holds it, a diamond leads our
            // lowest diamond only when we are PlayPartNow, and any other kind leads our highest
            // card of it. If no enemy holds it, any advised card is played, diamonds included.
            vHoldKind = GetStartCardKind(CopartnerState(uStateDiamond));
            if (vHoldKind != TAcgKindCard.kcNone) {
                kind = vHoldKind;
                if (CheckHaveKindEnemy(vKindAllCard, uStateDiamond, kind)) {
                    if (kind == TAcgKindCard.kcDiamond) {
                        if (uStateDiamond == PlayPartNow) {
                            vIndex = GetMinCard(uStateDiamond, kind);
                            if (vIndex != 0) {
                                addMesProcess(sMesDi0027, true);
                                return vIndex;
                            }
                        }
                    } else {
                        vIndex = GetMaxCard(uStateDiamond, kind);
                        if (vIndex != 0) {
                            if (CheckKindInPlayer(vKindAllCard, uStateDiamond, kind)) {
                                addMesProcess(sMesDi0002, true);
                                return vIndex;
                            }
                        }
                    }
                } else {
                    vIndex = GetAdvicePlay(vKindAllCard, uStateDiamond);
                    if (vIndex != 0) {
                        addMesProcess(sMesDi0031, true);
                        return vIndex;
                    }
                }
            }
            // A non-diamond kind not started by an enemy leads our highest card of it, falling
            // back to the lowest when GetMaxCard gives 0.
            kind = GetMinCountNotStartEnemy(vKindAllCard, uStateDiamond);
            if (kind != TAcgKindCard.kcNone) {
                if (kind != TAcgKindCard.kcDiamond) {
                    if (CheckKindInPlayer(vKindAllCard, uStateDiamond, kind)) {
                        vIndex = GetMaxCard(uStateDiamond, kind);
                        if (vIndex != 0) {
                            addMesProcess(sMesDi0025, true);
                            return vIndex;
                        } else {
                            vIndex = GetMinCard(uStateDiamond, kind);
                            if (vIndex != 0) {
                                addMesProcess(sMesDi0026, true);
                                return vIndex;
                            }
                        }
                    }
                }
            }
            // The SmartMin kind may be a diamond here; it is used only if no enemy started it and
            // an enemy still holds it. The untagged log line is written before the holding check.
            kind = GetCountSmartMin(vKindAllCard, false);
            if (kind != TAcgKindCard.kcNone) {
                if (!CheckStartKindEnemy(uStateDiamond, kind)) {
                    addMesProcess("SmartMin");
                    if (CheckHaveKindEnemy(vKindAllCard, uStateDiamond, kind)) {
                        vIndex = GetMaxCard(uStateDiamond, kind);
                        if (vIndex != 0) {
                            addMesProcess(sMesDi0003, true);
                            return vIndex;
                        } else {
                            vIndex = GetMinCard(uStateDiamond, kind);
                            if (vIndex != 0) {
                                addMesProcess(sMesDi0004,true);
                                return vIndex;
                            }
                        }
                    }
                }
            }
            // At level 2, a single diamond in hand is led when GetCountBigCard still counts a
            // higher diamond.
            if (CheckLevel(2)) {
                if (GetCountMyKind(uStateDiamond, TAcgKindCard.kcDiamond) == 1) {
                    vIndex = GetMinCard(uStateDiamond, TAcgKindCard.kcDiamond);
                    if (vIndex != 0) {
                        if (GetCountBigCard(TAcgKindCard.kcDiamond, Cards[vIndex].Number) > 0) {
                            addMesProcess(sMesDi0039, true);
                            return vIndex;
                        }
                    }
                }
            }
            // Last resort; the -1 tells the caller no card was chosen.
            vIndex = GetMathRandomCard();
            if (vIndex != 0) {
                addMesProcess(sMesDi0005,true);
                return vIndex;
            } else {
                return -1;
            }
        } catch (Exception E) {
            addError("App139",E);
            return -1;
        }
    }

    /**
     * Rule chain for vOrder[0] equal to 1, answering the card at vPlay1[0]. Following the led kind
     * comes first; diamonds are used only when the led kind cannot be followed. With bSimpleAdvice
     * false, the chain gives up with -1 once the follow and last-card rules fail.
     */
    private int PlayDiamond2(boolean bSimpleAdvice) {
        try {
            if (Cards[vPlay1[0]].Kind == TAcgKindCard.kcDiamond) {//если первая карта Diamond
                // vKindPlay is the diamond kind here, since it was taken from this same card.
                vIndex = GetMinOrderCard(uStateDiamond, vKindPlay, Cards[vPlay1[0]].Number);
                if (vIndex != 0) { //если есть с номером меньшим
                    addMesProcess(sMesDi0006,true);
                    return vIndex;
                } else {
                    vIndex = GetMaxOrderCard(uStateDiamond, vKindPlay, Cards[vPlay1[0]].Number);
                    if (vIndex != 0) {//если есть с номер большим
                        addMesProcess(sMesDi0008,true);
                        return vIndex;
                    } else {
                        vIndex = GetMinCard(uStateDiamond, vKindPlay);
                        if (vIndex != 0) {//любую другую
                            addMesProcess(sMesDi0007,true);
                            return vIndex;
                        }
                    }
                }
            }
            // Advice for the led kind is tried before the plain highest-or-lowest choice.
            vIndex = GetAdvicePlayKind(uStateDiamond, vKindPlay, Cards[vPlay1[0]].Number);
            if (vIndex != 0) { //разрешаем корректировку
                addMesProcess(sMesDi0035,true);
                return vIndex;
            }
            vIndex = GetMaxCard(uStateDiamond, vKindPlay);
            if (vIndex != 0) { //любую себе
                addMesProcess(sMesDi0009,true);
                return vIndex;
            } else {
                vIndex = GetMinCard(uStateDiamond, vKindPlay);
                if (vIndex != 0) {//  а если нельзя, то (любую себе)
                    addMesProcess(sMesDi0010,true);
                    return vIndex;
                }
            }
            // When the summary counts exactly one card of the led kind, our highest diamond is
            // played.
            if (vKindAllCard[Ord(vKindPlay)].Count == 1) {//если последняя карта страшного цвета
                vIndex = GetMaxCard(uStateDiamond, TAcgKindCard.kcDiamond);
                if (vIndex != 0) { //любую себе
                    addMesProcess(sMesDi0011,true);
                    return vIndex;
                }
            }
            if (bSimpleAdvice) {
                // vIndex now holds a count of smaller cards of the led kind, not a card index.
                vIndex = GetCountSmallCard(vKindPlay, Cards[vPlay1[0]].Number);
                // Count % 2 is 0 or 1. For example, a count of 3 gives 1, so two smaller cards (1
                // < 2) play the highest diamond; a count of 4 gives 0, so any smaller card
                // triggers it.
                if (vKindAllCard[Ord(vKindPlay)].Count % 2 < vIndex) { //количество карт у партнера страшное
                    vIndex = GetMaxCard(uStateDiamond, TAcgKindCard.kcDiamond);
                    if (vIndex != 0) {
                        addMesProcess(sMesDi0011,true);
                        return vIndex;
                    }
                }
                vIndex = GetMathRandomCard();
                if (vIndex != 0) {
                    addMesProcess(sMesDi0012,true);
                    return vIndex;
                }
            }
            return -1;
        } catch (Exception E) {
            addError("App141",E);
            return -1;
        }
    }

    /**
     * Rule chain for vOrder[0] equal to 2, measured against the top center card from GetMaxCenter.
     * Diamond responses to a diamond top card come first, then following the led kind, then
     * playing a diamond, and finally the random fallback when bSimpleAdvice is set.
     */
    private int PlayDiamond3(boolean bSimpleAdvice) {
        try {
            vHold = GetMaxCenter(vKindPlay);
            // A diamond top card not held by the copartner is answered with GetMinOrderCard
            // against its Number; a diamond top card from anyone is then tried with
            // GetMaxOrderCard.
            if (!IsCopartnerState(Cards[vHold].State)) {
                if (Cards[vHold].Kind == TAcgKindCard.kcDiamond) {
                    vIndex = GetMinOrderCard(uStateDiamond, TAcgKindCard.kcDiamond, Cards[vHold].Number);
                    if (vIndex != 0) {
                        addMesProcess(sMesDi0013,true);
                        return vIndex;
                    }
                }
            }
            if (Cards[vHold].Kind == TAcgKindCard.kcDiamond) {
                vIndex = GetMaxOrderCard(uStateDiamond, TAcgKindCard.kcDiamond, Cards[vHold].Number);
                if (vIndex != 0) {
                    addMesProcess(sMesDi0014,true);
                    return vIndex;
                }
            }
            // Following the led kind: highest card first, then lowest.
            vIndex = GetMaxCard(uStateDiamond, vKindPlay);
            if (vIndex != 0) {
                addMesProcess(sMesDi0015,true);
                return vIndex;
            }
            vIndex = GetMinCard(uStateDiamond, vKindPlay);
            if (vIndex != 0) {
                addMesProcess(sMesDi0016,true);
                return vIndex;
            }
            vHold = GetMaxCenter(vKindPlay);
            // In multi mode the highest diamond is held back while the copartner holds the top
            // card; otherwise it is played at once.
            if (IsMulti) {
                if (IsCopartnerState(Cards[vHold].State)) {
                    vIndex = 0;
                } else {
                    vIndex = GetMaxCard(uStateDiamond, TAcgKindCard.kcDiamond);
                    if (vIndex != 0) {
                        addMesProcess(sMesDi0017,true);
                        return vIndex;
                    }
                }
            } else {
                vIndex = GetMaxCard(uStateDiamond, TAcgKindCard.kcDiamond);
                if (vIndex != 0) {
                    addMesProcess(sMesDi0017,true);
                    return vIndex;
                }
            }
            vHold = GetMaxCenter(vKindPlay);
            // When the copartner holds the top card, a count of 0 smaller cards plays the highest
            // diamond; otherwise the highest diamond is played only when more than three diamonds
            // are counted below it, for example four gives Di0029.
            if (IsCopartnerState(Cards[vHold].State)) {
                vIndex = GetCountSmallCard(Cards[vHold].Kind, Cards[vHold].Number);
                if (vIndex == 0) {
                    vIndex = GetMaxCard(uStateDiamond, TAcgKindCard.kcDiamond);
                    if (vIndex != 0) {
                        addMesProcess(sMesDi0028,true);
                        return vIndex;
                    }
                }
                vIndex = GetMaxCard(uStateDiamond, TAcgKindCard.kcDiamond);
                if (vIndex != 0) {
                    int vCountSmall = GetCountSmallCard(TAcgKindCard.kcDiamond, Cards[vIndex].Number);
                    if (vCountSmall > 3) {
                        addMesProcess(sMesDi0029,true);
                        return vIndex;
                    }
                }
            }
            // The random fallback is only allowed in simple-advice mode; otherwise -1 is returned.
            if (bSimpleAdvice) {
                vIndex = GetMathRandomCard();
                if (vIndex != 0) {
                    addMesProcess(sMesDi0018,true);
                    return vIndex;
                }
            }
            return -1;
        } catch (Exception E) {
            // Failures are logged with their own code and returned as -1.
            addError("App140",E);
            return -1;
        }
    }

    /**
     * Rule chain for vOrder[0] equal to 3. It differs from the vOrder[0] 2 chain in answering any
     * diamond top card with our highest diamond, not an order-bound one. In simple-advice mode it
     * plays a diamond only when the copartner does not hold the top card.
     */
    private int PlayDiamond4(boolean bSimpleAdvice) {
        try {
            vHold = GetMaxCenter(vKindPlay);
            if (!IsCopartnerState(Cards[vHold].State)) {
                if (Cards[vHold].Kind == TAcgKindCard.kcDiamond) {
                    vIndex = GetMinOrderCard(uStateDiamond, TAcgKindCard.kcDiamond, Cards[vHold].Number);
                    if (vIndex != 0) {
                        addMesProcess(sMesDi0019,true);
                        return vIndex;
                    }
                }
            }
            // Reached also when the copartner holds a diamond top card, or when no fitting card
            // was found.
            if (Cards[vHold].Kind == TAcgKindCard.kcDiamond) {
                vIndex = GetMaxCard(uStateDiamond, TAcgKindCard.kcDiamond);
                if (vIndex != 0) {
                    addMesProcess(sMesDi0020,true);
                    return vIndex;
                }
            }
            // Following the led kind: highest card first, then lowest.
            vIndex = GetMaxCard(uStateDiamond, vKindPlay);
            if (vIndex != 0) {
                addMesProcess(sMesDi0021,true);
                return vIndex;
            }
            vIndex = GetMinCard(uStateDiamond, vKindPlay);
            if (vIndex != 0) {
                addMesProcess(sMesDi0022,true);
                return vIndex;
            }
            if (bSimpleAdvice) {
                // The top card is fetched again before checking who holds it.
                vHold = GetMaxCenter(vKindPlay);
                if (!IsCopartnerState(Cards[vHold].State)) {
                    vIndex = GetMaxCard(uStateDiamond, TAcgKindCard.kcDiamond);
                    if (vIndex != 0) {
                        addMesProcess(sMesDi0023,true);
                        return vIndex;
                    }
                }
                vIndex = GetMathRandomCard();
                if (vIndex != 0) {
                    addMesProcess(sMesDi0024,true);
                    return vIndex;
                }
            }
            return -1;
        } catch (Exception E) {
            // Failures are logged with their own code and returned as -1.
            addError("App142",E);
            return -1;
        }
    }

    /**
     * Entry point: returns a Cards index for uState to play, or -1. It must prepare all shared
     * fields before dispatching, because every rule method reads them.
     */
    public int PlayDiamondComputer(final TAcgStatePlayer uState, final boolean bSimpleAdvice) {
        uStateDiamond = uState;
        addMesProcess("PlayDiamondComputer: " + GetTextStateCard(uStateDiamond));
        // Records how far preparation got, so the catch block can log the last stage reached along
        // with the error.
        String step ="";
        try {
            step = "0:";
            GetOrderCenter(vOrder, vPlay1, vPlay2, vPlay3, vPlay4);
            step = "0:1:";
            // Five summary slots, indexed with Ord of a kind, are created fresh so GetPlayCardInfo
            // fills empty entries.
            vKindAllCard = new TAcgResultCard[5];
            for (int i = 0; i < vKindAllCard.length; i++) {
                vKindAllCard[i] = new TAcgResultCard();
            }
            step = "0:1:2:";
            GetPlayCardInfo(vKindAllCard, uStateDiamond);
            if (vPlay1[0] != 0) {
                vKindPlay = Cards[vPlay1[0]].Kind;
            } else {
                vKindPlay = TAcgKindCard.kcNone;
            }
            step = "0:1:2:3:";
            // vOrder[0] selects the chain: 0 through 3 map to PlayDiamond1 through PlayDiamond4,
            // and any other value gives -1 without logging.
            switch (vOrder[0]) {
                case 0: {
                    return PlayDiamond1(bSimpleAdvice);
                }
                case 1: {
                    return PlayDiamond2(bSimpleAdvice);
                }
                case 2: {
                    return PlayDiamond3(bSimpleAdvice);
                }
                case 3: {
                    return PlayDiamond4(bSimpleAdvice);
                }
                default:
                    return -1;
            }
        } catch (Exception E) {
            // Only failures outside the rule methods reach here, since each of them catches its
            // own exceptions.
            addMesProcess(step);
            addError("App138",E);
            return -1;
        }
    }
}
