package com.obsalia.cardgameslibs;

import static com.obsalia.cardgameslibs.AnimBase.TAcgStatePlay.*;
import static com.obsalia.cardgameslibs.AnimBase.TAcgStatePlayer.*;

/**
 * Computer player for the tricks game.
 * 
 */
public class AnimTricksComputer extends AnimPlayComplexComputer {
	/**
	 * Index of the first card in the center.
	 */
	private int[] vPlay1 = new int[1];
	/**
	 * Index of the second card in the center.
	 */
	private int[] vPlay2 = new int[1];
	/**
	 * Index of the third card in the center.
	 */
	private int[] vPlay3 = new int[1];
	/**
	 * Index of the fourth card in the center.
	 */
	private int[] vPlay4 = new int[1];
	/**
	 * Center order filled by GetOrderCenter.
	 */
	private int[] vOrder = new int[1];
	
	
	/**
	 * Process message key.
	 */
	private final String sMesPc0001 = "Pc0001";
	
	/**
	 * Pick and play a card for a computer player in the current
	 * play type, falling back to another card of the player
	 * when no card was chosen.
	 * 
	 * @param State the State of the Computer
	 * @return true if a card was moved to the center
	 */
	public boolean PlayComputerTricks(TAcgStatePlayer State) {
		TAcgKindCard vKindPlay;
		int I = -1;
		
		try{
			GetOrderCenter(vOrder,vPlay1,vPlay2,vPlay3,vPlay4);
			vKindPlay = TAcgKindCard.kcNone;
			// vKindPlay is the suit of the first center card, or kcNone when the center is empty.
			if (vPlay1[0] != 0) 
					vKindPlay = Cards[vPlay1[0]].Kind;
			
			if ((StatePlay == spCollection)
					&&(Global.isComplex))
				I = ComplexComputer(State);
			else
				if (StatePlay == spKing)
					I = PlayKingComputer(State,true);
				else
					if (StatePlay == spDiamonds)
						I = PlayDiamondComputer(State,true);
					else
						if (StatePlay == spQueen)
							I = PlayQueenComputer(State,true);
						else
							if (StatePlay == spCollection)
								I = PlayCollectionComputer(State,true);
							else
								if (StatePlay == spTrex)
									I = PlayTricksComputer(State);
			
			if (I == -1){
				if (StatePlay == spTrex){
					addMesProcess(sMesPc0001, true);
					// Trex fallback: first a card one below a same-suit card in state scTricks,
					// then one above, then any card with Number 10.
					for (int A=1;A<=52;A++)
						if (Cards[A].State == scTricks){
							for (int B=1;B<=52;B++)
								if ((I == -1)&&(A != B)
										&&(Cards[B].State == State)
										&&(Cards[B].Kind == Cards[A].Kind)
										&&(Cards[B].Number+1 == Cards[A].Number))
									I = B;										
						}

					for (int A=1;A<=52;A++)
						if (Cards[A].State == scTricks){
							for (int B=1;B<=52;B++)
								if ((I == -1)&&(A != B)
										&&(Cards[B].State == State)
										&&(Cards[B].Kind == Cards[A].Kind)
										&&(Cards[B].Number-1 == Cards[A].Number))
									I = B;										
						}
					
					for (int A=1;A<=52;A++)
						if ((I == -1)
							&&(Cards[A].State == State)
							&&(Cards[A].Number == 10))
							I = A;								
				}
				else{
					// Otherwise the led suit is followed. The loop keeps the last match, so the
					// highest card index is taken.
					if (I == -1)
						for (int A=1;A<=52;A++)
							if ((Cards[A].Kind ==  vKindPlay)
									&&(Cards[A].State == State))
								I = A;
					
					if (I == -1){
						addMesProcess("Not Found: PlayComputerTricks", true);
						// With no card of that suit, any card the player holds is taken.
						for (int A=1;A<=52;A++)
							if (Cards[A].State == State)
								I = A;
						addMesProcess("I: " + Integer.toString(I));
						addMesProcess("StateCard: " + GetTextStateCard(State));
					}
				}
			}
			
			if (StatePlay == spTrex){
				MoveCardToCenter(I,State);
				MovePostionMatrix(true);
				SleepPlay();
				return true;
			}
			
			if (I != -1){
				if (MoveCardToCenter(I)){
					MovePostionMatrix(true);
					SleepPlay();
					return true;
				}
			}
			else
				addMesProcess(Integer.toString(I),true);
			
		}catch (Exception e) { Global.addError("App133", e); }
		return false;
	}
}
