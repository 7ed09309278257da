/*
 * Picks the card for a computer player. PlayCollectionComputer records the player's state and
 * reads the center order into one-element arrays. It builds five per-kind summaries with
 * GetPlayCardInfo, then dispatches on vOrder[0] (0 to 3) to one of four strategy methods. Each
 * strategy tries its rules in a fixed order and returns the first nonzero card index, logging
 * which rule chose it. It returns -1 when no rule applies. The strategies read scratch fields set
 * by PlayCollectionComputer, so they are valid only inside that call.
 */
package com.obsalia.cardgameslibs;

public class AnimPlayCollectionComputer extends AnimPlayTricksComputer {

	
    //////////////////////////////////////////////////////////////////////
    //  PlayCollectionComputer
    //////////////////////////////////////////////////////////////////////
    private final String sMesCo0001 = "Co0001";
    /**
     * Message codes passed to addMesProcess to record which rule produced the chosen card.
     */
    private final String sMesCo0002 = "Co0002";
    private final String sMesCo0003 = "Co0003";
    private final String sMesCo0004 = "Co0004";
    private final String sMesCo0005 = "Co0005";
    private final String sMesCo0009 = "Co0009";
    private final String sMesCo0010 = "Co0010";
    private final String sMesCo0012 = "Co0012";
    private final String sMesCo0013 = "Co0013";
    private final String sMesCo0014 = "Co0014";
    private final String sMesCo0016 = "Co0016";
    private final String sMesCo0018 = "Co0018";
    private final String sMesCo0019 = "Co0019";
    private final String sMesCo0020 = "Co0020";
    private final String sMesCo0021 = "Co0021";
    private final String sMesCo0022 = "Co0022";
    private final String sMesCo0024 = "Co0024";
    private final String sMesCo0025 = "Co0025";
    private final String sMesCo0026 = "Co0026";
    private final String sMesCo0027 = "Co0027";
    private final String sMesCo0028 = "Co0028";
    private final String sMesCo0029 = "Co0029";
	private final String sMesCo0030 = "Co0030";
	private final String sMesCo0031 = "Co0031";
	private final String sMesCo0032 = "Co0032";
	private final String sMesCo0033 = "Co0033";	
	
    /**
     * Scratch fields shared by the strategy methods. Each call to PlayCollectionComputer
     * overwrites them.
     */
    private TAcgKindCard kindCard;
    private int vIndex, vHold;
    private TAcgKindCard vHoldKind;
    private TAcgKindCard vKindPlay;
    /**
     * Five per-kind summaries, indexed by Ord(kind), rebuilt fresh on every call.
     */
    private TAcgResultCard[] vKindAllCard;
    private TAcgStatePlayer uStateCollection;
    /**
     * One-element arrays serve as out parameters for GetOrderCenter. Card index 0 means no card.
     */
    private int[] vOrder = new int[1];
    private int[] vPlay1 = new int[1];
    private int[] vPlay2 = new int[1];
    private int[] vPlay3 = new int[1];
    private int[] vPlay4 = new int[1];
    
    ////////////////////////////////////////////////////////////////
    //  PlayCollectionComputer
    ////////////////////////////////////////////////////////////////
    private int GetMathRandomCard() {
        // Has no random step: it takes the kind from the two-argument GetCountSmartMin and returns
        // GetMaxCard for that kind, or 0 when that kind is kcNone.
        kindCard = GetCountSmartMin(vKindAllCard, false);
        if (kindCard != TAcgKindCard.kcNone) {
            return GetMaxCard(uStateCollection, kindCard);
        }
        return 0;
    }

    // True when the given state is the partner's, directly or through its center position
    private boolean IsCopartnerState(TAcgStatePlayer uState) {
        // Matches both the center position converted to a state and the raw state, so either form
        // of a partner's state counts.
        boolean result = CopartnerState(this.uStateCollection) == ConvertCenterToState(uState);
        if (!result) {
            result = CopartnerState(this.uStateCollection) == uState;
        }
        return result;
    }
    
    /**
     * Used when vOrder[0] is 0. No lead card is consulted, only kinds chosen from the player's and
     * partner's hands and history.
     */
    private int PlayCollection1(boolean bStartLastCard) {
        int result1 = 0;

        addMesProcess("PlayCollection1---------------------------", true);

		// The advice card is taken only once IndexHistory reaches 7, and only if
		// CheckHaveKindEnemy reports an enemy still holding that card's kind.
		if (IndexHistory >= 7) {
			vIndex = GetAdvicePlay(vKindAllCard, this.uStateCollection);
			if ((vIndex != 0) && 
 					CheckHaveKindEnemy(vKindAllCard, this.uStateCollection, Cards[vIndex].Kind)) {
				result1 = vIndex;
				addMesProcess(sMesCo0030, true);
				return result1;
			}
		}	

        // A kind the partner lacks is played low, and only if this player holds that kind.
        kindCard = GetNotHaveCardCopartner(vKindAllCard, this.uStateCollection);

        if ((kindCard != TAcgKindCard.kcNone)
                && CheckKindInPlayer(vKindAllCard, this.uStateCollection, kindCard)) {
            vIndex = GetMinCard(this.uStateCollection, kindCard);
            if (vIndex != 0) {
                result1 = vIndex;
                addMesProcess(sMesCo0001, true);
                return result1;
            }
        }	

		// 2. 파트너의 c 카드에 덧붙여 가면서 c 에 비스 까지 시작 카드를 까라고 요구한다.
        vHoldKind = GetStartCardKind(CopartnerState(this.uStateCollection));
        if (vHoldKind != TAcgKindCard.kcNone) {
            kindCard = vHoldKind;
            if (CheckKindInPlayer(vKindAllCard, this.uStateCollection, kindCard)) {
                vIndex = GetMinCard(this.uStateCollection, kindCard);
                if (vIndex != 0) {
                    result1 = vIndex;
                    addMesProcess(sMesCo0002, true);
                    return result1;
                }
            }
        }	

        // The one-argument GetCountSmartMin is tried first, playing high and then low. Only if
        // both give 0 does it fall back to the two-argument form, playing low.
        kindCard = GetCountSmartMin(vKindAllCard);
        if (kindCard != TAcgKindCard.kcNone) {
            if (CheckKindInPlayer(vKindAllCard, this.uStateCollection, kindCard)) {
                vIndex = GetMaxCard(this.uStateCollection, kindCard);
                if (vIndex != 0) {
                    result1 = vIndex;
                    addMesProcess(sMesCo0026, true);
                    return result1;
                }

                vIndex = GetMinCard(this.uStateCollection, kindCard);
                if (vIndex != 0) {
                    result1 = vIndex;
                    addMesProcess(sMesCo0027, true);
                    return result1;
                }
            }

            kindCard = GetCountSmartMin(vKindAllCard, false);

            if (kindCard != TAcgKindCard.kcNone) {
                vIndex = GetMinCard(this.uStateCollection, kindCard);
                if (vIndex != 0) {
                    result1 = vIndex;
                    addMesProcess(sMesCo0028, true);
                    return result1;
                }
            }
        }

        // The last-resort rules run only when bStartLastCard is set. Without it the method can
        // return -1, which means no card was chosen.
        if (bStartLastCard) {
            kindCard = GetCountSmartMin(vKindAllCard, false);

            if (kindCard != TAcgKindCard.kcNone) {
                vIndex = GetMaxCard(this.uStateCollection, kindCard);
                if (vIndex != 0) {
                    result1 = vIndex;
                    addMesProcess(sMesCo0003, true);
                    return result1;
                }
                vIndex = GetMinCard(this.uStateCollection, kindCard);
                if (vIndex != 0) {
                    result1 = vIndex;
                    addMesProcess(sMesCo0004, true);
                    return result1;
                }
            }
            // 마지막에는 랜덤 으로 낸다.
            vIndex = GetMathRandomCard();
            if (vIndex != 0) {
                result1 = vIndex;
                addMesProcess(sMesCo0005, true);
                return result1;
            }
        }
        return -1;
    }

    /**
     * Used when vOrder[0] is 1. Every rule here follows the kind and number of the card at vPlay1.
     */
    private int PlayCollection2(boolean bStartLastCard) {
        int result2 = 0;

        addMesProcess("PlayCollection2---------------------------", true);

        
		// When CheckKindSmall holds for the lead number, GetMinOrderCard is tried before any
		// advice.
		if (CheckKindSmall(vKindAllCard, this.uStateCollection, vKindPlay, Cards[vPlay1[0]].Number)) {
			vIndex = GetMinOrderCard(this.uStateCollection, vKindPlay, Cards[vPlay1[0]].Number);
			if (vIndex != 0) {
				result2 = vIndex;
				addMesProcess(sMesCo0025, true);
				return result2;
			}
		}	

		
		vIndex = GetAdvicePlayKind(this.uStateCollection, vKindPlay, Cards[vPlay1[0]].Number);
		if (vIndex != 0) {
			result2 = vIndex;
			addMesProcess(sMesCo0032, true);
			return result2;
		}

		// of 카드를 2 개 이상 (이전 것 포함) 깠다면 안전하게 낸다.
		if (vKindAllCard[Ord(vKindPlay)].HistoryPlayCount > 1) {
			// Reached when that kind's history play count is at least 2, as the comment above
			// says, for example 2 earlier plays.
			vIndex = GetMinOrderCard(this.uStateCollection, vKindPlay, Cards[vPlay1[0]].Number);
			if (vIndex != 0) {
				addMesProcess(sMesCo0031, true);
				return vIndex;
			}
		}
		
        // Otherwise the highest card of the lead kind is played, and the lowest only in
        // last-resort mode.
        vIndex = GetMaxCard(this.uStateCollection, vKindPlay);
        if (vIndex != 0) {
            result2 = vIndex;
            addMesProcess(sMesCo0009, true);
            return result2;
        }

        if (bStartLastCard) {
            vIndex = GetMinCard(this.uStateCollection, vKindPlay);
            if (vIndex != 0) {
                result2 = vIndex;
                addMesProcess(sMesCo0010, true);
                return result2;
            }
            vIndex = GetMathRandomCard();
            if (vIndex != 0) {
                result2 = vIndex;
                addMesProcess(sMesCo0012, true);
                return result2;
            }
        }
        return -1;
    }

    /**
     * Used when vOrder[0] is 2. vHold is the center card chosen by GetMaxCenter for the lead kind.
     * The first two rules apply only when that card is not the partner's.
     */
    private int PlayCollection3(boolean bStartLastCard) {
        int result3 = 0;

        addMesProcess("PlayCollection3---------------------------", true);

        vHold = GetMaxCenter(vKindPlay);

        if (!IsCopartnerState(Cards[vHold].State))
        {
            vIndex = GetMinOrderCard(this.uStateCollection, vKindPlay, Cards[vHold].Number);
            if (vIndex != 0) {
                result3 = vIndex;
                addMesProcess(sMesCo0013, true);
                return result3;
            }
        }

		if (!IsCopartnerState(Cards[vHold].State))
		{
			// The advice uses the held card's own kind, which may differ from vKindPlay.
			vIndex = GetAdvicePlayKind(this.uStateCollection, Cards[vHold].Kind, Cards[vHold].Number);
			if (vIndex != 0) {
				result3 = vIndex;
				addMesProcess(sMesCo0033, true);
				return result3;
			}
		}	
		
		
        // Whoever holds the center, the lead kind's max card and then its min card are tried
        // before the last-resort rules.
        vIndex = GetMaxCard(this.uStateCollection, vKindPlay);
        if (vIndex != 0) {
            result3 = vIndex;
            addMesProcess(sMesCo0014, true);
            return result3;
        }

        vIndex = GetMinCard(this.uStateCollection, vKindPlay);
        if (vIndex != 0) {
            result3 = vIndex;
            addMesProcess(sMesCo0016, true);
            return result3;
        }

        if (bStartLastCard) {
            kindCard = GetCountSmartMin(vKindAllCard);
            if (kindCard != TAcgKindCard.kcNone) {
                vIndex = GetMaxCard(this.uStateCollection, kindCard);
                if (vIndex != 0) {
                    result3 = vIndex;
                    addMesProcess(sMesCo0029, true);
                    return result3;
                }
            }
            vIndex = GetMathRandomCard();
            if (vIndex != 0) {
                result3 = vIndex;
                addMesProcess(sMesCo0018, true);
                return result3;
            }
        }
        return -1;
    }

    /**
     * Used when vOrder[0] is 3. It follows the same shape as PlayCollection3, but the first rule
     * also requires IsMulti and there is no advice step.
     */
    private int PlayCollection4(boolean bStartLastCard) {
        int result4 = 0;

        addMesProcess("PlayCollection4---------------------------", true);

        vHold = GetMaxCenter(vKindPlay);

        if ((IsMulti)
                && (!IsCopartnerState(Cards[vHold].State)))
        {
            vIndex = GetMinOrderCard(this.uStateCollection, vKindPlay, Cards[vHold].Number);
            if (vIndex != 0) {
                result4 = vIndex;
                addMesProcess(sMesCo0019, true);
                return result4;
            }
        }

        vIndex = GetMaxCard(this.uStateCollection, vKindPlay);
        if (vIndex != 0) {
            result4 = vIndex;
            addMesProcess(sMesCo0021, true);
            return result4;
        }

        vIndex = GetMinCard(this.uStateCollection, vKindPlay);
        if (vIndex != 0) {
            result4 = vIndex;
            addMesProcess(sMesCo0022, true);
            return result4;
        }

        if (bStartLastCard) {
            // The last-resort step tries the highest kcDiamond card before GetMathRandomCard.
            vIndex = GetMaxCard(this.uStateCollection, TAcgKindCard.kcDiamond);
            if (vIndex != 0) {
                result4 = vIndex;
                addMesProcess(sMesCo0020, true);
                return result4;
            }

            vIndex = GetMathRandomCard();
            if (vIndex != 0) {
                result4 = vIndex;
                addMesProcess(sMesCo0024, true);
                return result4;
            }
        }
        return -1;
    }

    public int PlayCollectionComputer(TAcgStatePlayer uStateCollection2, boolean bStartLastCard) {
        // Must be set before the strategies run, because every rule and IsCopartnerState read this
        // field.
        this.uStateCollection = uStateCollection2;
        addMesProcess("PlayCollectionComputer: " + this.GetTextStateCard(this.uStateCollection));
        int result = -1;
        try {
            GetOrderCenter(vOrder, vPlay1, vPlay2, vPlay3, vPlay4);

            vKindAllCard = new TAcgResultCard[5];

            for (int i = 0; i < vKindAllCard.length; i++) {
                vKindAllCard[i] = new TAcgResultCard();
            }
            GetPlayCardInfo(vKindAllCard, this.uStateCollection);

            // With no card at vPlay1 (index 0), vKindPlay becomes kcNone.
            if (vPlay1[0] != 0) {
                vKindPlay = Cards[vPlay1[0]].Kind;
            } else {
                vKindPlay = TAcgKindCard.kcNone;
            }

            // A vOrder[0] outside 0 to 3 matches no case, so result stays -1.
            switch (vOrder[0]) {
                case 0:
                    result = PlayCollection1(bStartLastCard);
                    break;
                case 1:
                    result = PlayCollection2(bStartLastCard);
                    break;
                case 2:
                    result = PlayCollection3(bStartLastCard);
                    break;
                case 3:
                    result = PlayCollection4(bStartLastCard);
                    break;
            }

            addMesProcess("PlayCollectionComputer: " + Integer.toString(result));

        } catch (Exception e) {
            // An exception is logged, and whatever result was reached is returned, which is -1 if
            // it came before any strategy returned.
            addError("App136", e);
        }
        return result;
    }
}
