package com.obsalia.cardgameslibs;

import static com.obsalia.cardgameslibs.AnimBase.TAcgKindCard.*;
import static com.obsalia.cardgameslibs.AnimBase.TAcgStatePlay.*;
import static com.obsalia.cardgameslibs.AnimBase.TAcgStatePlayer.*;

/**
 * Computer player for the Trex layout (spTrex), and the checks the Trex players below it share.
 */
public class AnimPlayTricksComputer extends AnimTricksSurmise {

	/**
	 * True when State holds Cards[I] and may play it now: in Trex by the layout rule of
	 * CheckTricksCenter (a Jack, or one above or below a laid card of its kind), otherwise by the
	 * rule of MoveCardToCenter (follow Lead while holding it). Shows nothing.
	 */
	protected boolean IsPlayableCard(TAcgStatePlayer State, TAcgKindCard Lead, int I) {
		if ((I < 1) || (I > 52) || (Cards[I].State != State))
			return false;
		if (StatePlay == spTrex) {
			if (Cards[I].Number == 10)
				return true;
			for (int A=1;A<=52;A++)
				if ((Cards[A].State == scTricks) && (Cards[A].Kind == Cards[I].Kind)
						&& (Math.abs(Cards[A].Number - Cards[I].Number) == 1))
					return true;
			return false;
		}
		return (Lead == kcNone) || (Cards[I].Kind == Lead) || (GetCountMyKind(State, Lead) == 0);
	}

	/**
	 * The lowest card State holds of Lead, or of any suit when it holds none (or leads); 0 if none.
	 */
	protected int GetMinPlayableCard(TAcgStatePlayer State, TAcgKindCard Lead) {
		int I = GetMinCard(State, Lead);
		return (I != 0) ? I : GetMinAnyCard(State, kcNone);
	}

	/**
	 * True when the center card AHold (a GetMaxCenter index) is State's own or, in partnership,
	 * its partner's.
	 */
	protected boolean IsOwnSide(TAcgStatePlayer State, int AHold) {
		if (AHold == 0)
			return false;
		TAcgStatePlayer S = CheckInCenter(Cards[AHold].State) ? ConvertCenterToState(Cards[AHold].State) : Cards[AHold].State;
		return (S == State) || (IsMulti && (S == CopartnerState(State)));
	}

	/**
	 * Trex: of the cards the layout allows, the one whose row, once it is laid, frees most of this
	 * side's cards and fewest of the others' (a Jack frees its whole suit, any other card the
	 * cards beyond it). Returns -1 when no card may be laid (a pass).
	 */
	public int PlayTricksComputer(TAcgStatePlayer State) {
		int I = -1, vBest = Integer.MIN_VALUE;
		try {
			for (int A=1;A<=52;A++)
				if (IsPlayableCard(State, kcNone, A)) {
					int vScore = 0, vDist = Math.abs(Cards[A].Number - 10);
					for (int B=1;B<=52;B++)
						if ((B != A) && (Cards[B].Kind == Cards[A].Kind) && CheckInPlay(Cards[B].State)
								&& ((Cards[A].Number == 10)
									|| (((Cards[B].Number - 10) * (Cards[A].Number - 10) > 0)
										&& (Math.abs(Cards[B].Number - 10) > vDist))))
							vScore += ((Cards[B].State == State)
									|| (IsMulti && (Cards[B].State == CopartnerState(State)))) ? 2 : -1;
					if (vScore > vBest) {
						vBest = vScore;
						I = A;
					}
				}
			addMesProcess("PlayTricksComputer: " + Integer.toString(I));
		} catch (Exception e) { addError(Meg.Error131, e); I = -1; }
		return I;
	}
}
