package com.obsalia.cardgameslibs;

import static com.obsalia.cardgameslibs.AnimBase.TAcgKindCard.*;

/**
 * Computer player for Trex Complex (spCollection with Global.isComplex): the King of hearts,
 * the Queens, the diamonds and the tricks all count against the taker.
 */
public class AnimPlayComplexComputer extends AnimPlayKingComputer {

	/**
	 * The costliest card at stake decides: the King logic while the King of hearts is in this
	 * trick (hearts led, the King in the center, or ours to drop when void), then the Queen logic
	 * while a Queen is out, then our highest diamond when void and the trick is not our side's,
	 * then the tricks (Collection) logic. The lead never gives up hearts while we hold their King.
	 * Each answer is checked with IsPlayableCard; -1 only when no card is held.
	 */
	public int ComplexComputer(TAcgStatePlayer State) {
		int I = -1;
		TAcgKindCard vKindPlay = kcNone;
		try {
			int[] vOrder = new int[1], vPlay1 = new int[1], vPlay2 = new int[1], vPlay3 = new int[1], vPlay4 = new int[1];
			GetOrderCenter(vOrder, vPlay1, vPlay2, vPlay3, vPlay4);
			if (vPlay1[0] != 0)
				vKindPlay = Cards[vPlay1[0]].Kind;
			boolean vVoid = (vKindPlay != kcNone) && (GetCountMyKind(State, vKindPlay) == 0);
			int vKing = 0;
			for (int A=1;A<=52;A++)
				if ((Cards[A].Kind == kcHearts) && (Cards[A].Number == 12)
						&& (CheckInPlay(Cards[A].State) || CheckInCenter(Cards[A].State)))
					vKing = A;

			if ((vKing != 0) && ((vKindPlay == kcHearts) || CheckInCenter(Cards[vKing].State)
					|| (vVoid && (Cards[vKing].State == State))))
				I = PlayKingComputer(State, false);
			if (!IsPlayableCard(State, vKindPlay, I))
				I = PlayQueenComputer(State, false);
			if (!IsPlayableCard(State, vKindPlay, I) && vVoid && !IsOwnSide(State, GetMaxCenter(vKindPlay)))
				I = GetMaxCard(State, kcDiamond);
			if (!IsPlayableCard(State, vKindPlay, I))
				I = PlayCollectionComputer(State, true);
			if (!IsPlayableCard(State, vKindPlay, I))
				I = GetMinPlayableCard(State, vKindPlay);
			if ((vKindPlay == kcNone) && (vKing != 0) && (Cards[vKing].State == State)
					&& IsPlayableCard(State, vKindPlay, I) && (Cards[I].Kind == kcHearts)
					&& (GetMinAnyCard(State, kcHearts) != 0))
				I = GetMinAnyCard(State, kcHearts);
			addMesProcess("ComplexComputer: " + Integer.toString(I));
		} catch (Exception e) { addError(Meg.Error144, e); return -1; }
		return IsPlayableCard(State, vKindPlay, I) ? I : -1;
	}
}
