package com.obsalia.cardgameslibs;

import static com.obsalia.cardgameslibs.AnimBase.TAcgKindCard.*;

/**
 * Computer player for Queens (spQueen): each Queen (Number 11) costs its taker.
 */
public class AnimPlayQueenComputer extends AnimPlayCollectionComputer {

	/**
	 * True while the Queen of AKind is still in a hand or in the center.
	 */
	protected boolean IsQueenOut(TAcgKindCard AKind) {
		for (int A=1;A<=52;A++)
			if ((Cards[A].Kind == AKind) && (Cards[A].Number == 11)
					&& (CheckInPlay(Cards[A].State) || CheckInCenter(Cards[A].State)))
				return true;
		return false;
	}

	/**
	 * Lead: the lowest card of the shortest suit, or else the lowest card that cannot take a live
	 * Queen. Follow: drop our Queen under a higher card the other side holds, else the highest
	 * card under the trick's winner, else (last) our highest card but the Queen or (not last) our
	 * lowest. Void: a Queen unless our side takes the trick, else a King or Ace of a suit whose
	 * Queen is out. force, as the siblings' last argument, makes it answer with some allowed card
	 * when no rule does; without it the result is -1 then, and also once no Queen is out.
	 */
	public int PlayQueenComputer(TAcgStatePlayer State, boolean force) {
		int I = 0;
		TAcgKindCard vKindPlay = kcNone;
		try {
			int[] vOrder = new int[1], vPlay1 = new int[1], vPlay2 = new int[1], vPlay3 = new int[1], vPlay4 = new int[1];
			GetOrderCenter(vOrder, vPlay1, vPlay2, vPlay3, vPlay4);
			TAcgResultCard[] vKindAllCard = new TAcgResultCard[5];
			for (int i=0;i<vKindAllCard.length;i++)
				vKindAllCard[i] = new TAcgResultCard();
			GetPlayCardInfo(vKindAllCard, State);
			if (vPlay1[0] != 0)
				vKindPlay = Cards[vPlay1[0]].Kind;
			boolean vLive = false;
			for (int k=1;k<=4;k++)
				vLive |= IsQueenOut(TAcgKindCard(k));
			if (!vLive && !force)
				return -1;

			if (vKindPlay == kcNone) {
				TAcgKindCard K = GetCountSmartMin(vKindAllCard, false);
				if (K != kcNone)
					I = GetMinCard(State, K);
				if ((I != 0) && (Cards[I].Number >= 11) && IsQueenOut(K))
					I = 0;
				if (I == 0)
					for (int k=1;k<=4;k++) {
						int A = GetMinCard(State, TAcgKindCard(k));
						if ((A != 0) && ((Cards[A].Number < 11) || !IsQueenOut(TAcgKindCard(k)))
								&& ((I == 0) || (Cards[A].Number < Cards[I].Number)))
							I = A;
					}
			}
			else if (GetMinCard(State, vKindPlay) != 0) {
				int vHold = GetMaxCenter(vKindPlay);
				int vQueen = GetIndexCard(State, vKindPlay, 11);
				boolean vSide = IsOwnSide(State, vHold);
				if ((vQueen != 0) && (Cards[vHold].Number > 11) && !vSide)
					I = vQueen;
				if (I == 0)
					I = GetMinOrderCard(State, vKindPlay, Cards[vHold].Number);
				if ((I != 0) && (I == vQueen) && vSide && (GetMinOrderCard(State, vKindPlay, 11) != 0))
					I = GetMinOrderCard(State, vKindPlay, 11);
				if ((I == 0) && (vOrder[0] == 3)) {
					// Last and above the winner: the trick is ours whatever we play.
					I = GetMaxCard(State, vKindPlay);
					if ((I == vQueen) && (GetMinOrderCard(State, vKindPlay, 11) != 0))
						I = GetMinOrderCard(State, vKindPlay, 11);
				}
				if (I == 0)
					I = GetMinCard(State, vKindPlay);
			}
			else {
				if (!IsOwnSide(State, GetMaxCenter(vKindPlay)))
					for (int k=1;(I == 0)&&(k<=4);k++)
						I = GetIndexCard(State, TAcgKindCard(k), 11);
				for (int k=1;(I == 0)&&(k<=4);k++)
					if (IsQueenOut(TAcgKindCard(k)) && (GetMaxCard(State, TAcgKindCard(k)) != 0)
							&& (Cards[GetMaxCard(State, TAcgKindCard(k))].Number > 11))
						I = GetMaxCard(State, TAcgKindCard(k));
				if ((I == 0) && force) {
					TAcgKindCard K = GetCountSmartMin(vKindAllCard, false);
					if (K != kcNone)
						I = GetMaxCard(State, K);
				}
			}
			if ((I == 0) && force)
				I = GetMinPlayableCard(State, vKindPlay);
			addMesProcess("PlayQueenComputer: " + Integer.toString(I));
		} catch (Exception e) { addError(Meg.Error137, e); return -1; }
		return IsPlayableCard(State, vKindPlay, I) ? I : -1;
	}
}
