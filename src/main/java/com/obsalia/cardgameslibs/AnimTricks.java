package com.obsalia.cardgameslibs;

import static com.obsalia.cardgameslibs.AnimBase.TAcgKindCard.*;
import static com.obsalia.cardgameslibs.AnimBase.TAcgStatePlay.*;
import static com.obsalia.cardgameslibs.AnimBase.TAcgStatePlayer.*;
import static com.obsalia.cardgameslibs.AnimBase.TAcgTypeTricks.*;

import arb.mhm.arbgameengine.ArbAnimationGame;

/**
 * Single class that implements Tricks method.
 * 
 */
public class AnimTricks extends AnimIndexPlay {
	/**
	 * Process message key logged when a new tricks play starts.
	 */
	private String sMesTk0001 = "Tk0001";
	/**
	 * Order in which players ran out of cards in Trex, indexed from 1.
	 */
	private TAcgStatePlayer[] OrderTricks = new TAcgStatePlayer[5];

	/**
	 * Guess the play type chosen by a player other than South.
	 * @param State the state of player
	 * @return the chosen play type, ttNone here
	 */
	public TAcgTypeTricks SurmiseResultTricks(TAcgStatePlayer State) {
		return TAcgTypeTricks.ttNone;
	}

	/**
	 * Start a new play.
	 * @param isAuto true to select the play type given by uType directly
	 * @param uType card type to be played
	 * @param State the state of player
	 */
	public void DoNewPlayTricks(TAcgStatePlayer State, boolean isAuto,int uType){
		super.DoNewPlayTricks(State, isAuto,uType);
		
		addMesProcess(sMesTk0001);
		LevelDraw = TAcgLevelDraw.ldSelect;
		
		// scNormal marks a free place for AddOrderPlayerTricks, so the order must be reset before
		// each play.
		for (int i=1;i<=4;i++){
			OrderTricks[i] = scNormal;
		}
		
		if (!isAuto){
			if (GetSocketState(State))
				return;
			
			if (State == scSouth)
				FormKindPlayTricks();
			else{
				TAcgTypeTricks uDesicion = SurmiseResultTricks(State);
				SelectKindPlay(uDesicion);
			}
		}
		else {
			TAcgTypeTricks uRes;
			uRes = TAcgTypeTricks(uType);
			SelectKindPlay(uRes);
		}
    }
	
	/**
	 * Select the play type on a separate thread.
	 * @param uType card type to be selected 
	 */
	public void SelectKindPlayThread(final TAcgTypeTricks uType){
		super.SelectKindPlayThread(uType);
		// The choice is made before the thread starts, so the play it leads to sees no open choice.
		typeSelect = TAcgTypeSelect.tsNone;
		Thread Play = new Thread(){				  
		    public void run() { 
		    	startThread();
			try{
			SelectKindPlay(uType);
			} catch (Exception e) { ArbAnimationGame.addError("App226", e); }
		    	endThread();
		    };
		};
		Play.start();
		
    }
	
	/**
	 * Get the card type that is selected for play.
	 * Sets the matching play state; when a play type was chosen,
	 * marks it as held, refreshes the drawing and lets the
	 * current player start.
	 * @param uType card type to be selected to play
	 */
	public void SelectKindPlay(TAcgTypeTricks uType){
		super.SelectKindPlay(uType);
		
		if (uType == ttKing)
			StatePlay = spKing;
		else if (uType == ttQueen)
			StatePlay = spQueen;
		else if (uType == ttDiamonds)
			StatePlay = spDiamonds;
		else if (uType == ttCollection)
			StatePlay = spCollection;
		else if (uType == ttTricks)
			StatePlay = spTrex;
		
		Global.statePlayText = GetTextStatePlay(StatePlay);
		
		// ttNone or an unmapped type leaves the play unchosen: nothing is held and no one plays.
		if ((uType != ttNone) && (StatePlay!= spNone)){
			HoldTypeTricks[Ord(uType)] = true;
			LevelDraw = TAcgLevelDraw.ldPlay;
			RefreshDraw();
			NextPlayerTricks(PlayNow);
		}
	}

	/**
	 * Score the trick in the center and move play on.
	 */
	public void ResultPlayerTricks(){
		if (MathResult()){
			MoveResult();
			MovePostionMatrix(true);
			SleepAnimations();
			// The next player is called only if the round went on, because CheckResultEnd starts
			// the next play itself.
			if (!CheckResultEnd())
				NextPlayerTricks(PlayNow);
		}
		// This also runs when MathResult returns false, so the round still closes once no card is
		// in play.
		CheckResultEnd();
	}

	/**
	 * Let computer players play in turn until South or a player
	 * without a free center slot is reached.
	 * @param State the player State. 
	 * @return true if the player played a card
	 */
	public boolean NextPlayerTricks(TAcgStatePlayer State){
		addMesProcess("NextPlayerTricks: " + GetTextStateCard(State));
		
		CheckPlayerTricks();

		// Recursion stops at South or at a player without a free center place. In Trex, South
		// passes here when it holds no card.
		if (( State == scSouth ) || (!CheckStateCenter(State))){
			CheckAutoPlayerTricks(scSouth);
			ResultPlayerTricks();
			showInterstitialInGames(0);
			return false;
		}
		if (GetSocketState(State))
			return false;
		if (PlayComputerTricks(State)){
			// Each computer play recurses to the next player, and the trick is scored here when
			// that chain stops.
			if (!NextPlayerTricks(incStatePlayer(State))) {
				ResultPlayerTricks();
			}
			return true;
		}
		return false;
	}

	/**
	 * In Trex, record the players that have no cards left.
	 */
	private void CheckPlayerTricks(){
		TAcgStatePlayer I0;
		int I1;
		boolean Res;
		int I;
		
		if (StatePlay == spTrex){
			if ((IndexHistory == 0) && (PlayNow == incStatePlayer(PlayPartNow))){
				for(I=1;I<=52;I++)
					if (Cards[I].State == scTricks)
						setIndexHistory(1);
			}
				
			// All four players are checked starting from East, and anyone holding no card is
			// appended to the finish order.
			I0 = scEast;
			for(I1=1;I1<=4;I1++){
				Res = false;
				for(I=1;I<=52;I++)
					if (Cards[I].State == I0)	Res = true;
				if (Res == false)
					AddOrderPlayerTricks(I0);
				I0 = incStatePlayer(I0); 
			}
		}
	}
	
	/**
	 * Add the player to the first free place of the order,
	 * unless the player is already there.
	 * @param State the Player Status
	 */
	private void AddOrderPlayerTricks(TAcgStatePlayer State){
		int I1 = 1;
		boolean Res = false;
		for (int I=1;I<=4;I++)
			if (OrderTricks[I]==State)
				Res = true;
		if (Res == false){
			// Duplicates are rejected above and only four players are ever added, so a free
			// scNormal slot always lies within 1 to 4.
			while (OrderTricks[I1]!=scNormal)
				I1++;
			OrderTricks[I1] = State;
		}
	}

	/**
	 * Score the trick once four cards are in the center.
	 * @return true if the trick was taken and play goes on
	 */
	private boolean MathResult(){
		TAcgKindCard uN;
		int[] vPlay1 = new int[1];
		int[] vPlay2 = new int[1];
		int[] vPlay3 = new int[1];
		int[] vPlay4 = new int[1];
		int[] vOrder = new int[1];		
		int wy1=-1,wy2;
		TAcgCardResult[] Res = new TAcgCardResult[5];
		
		GetOrderCenter(vOrder,vPlay1,vPlay2,vPlay3,vPlay4);
		
		// A slot index of 0 means that center place is still empty, so nothing is scored until all
		// four cards are down.
		if ((vPlay1[0]==0)||(vPlay2[0]==0)||(vPlay3[0]==0)||(vPlay4[0]==0))
			return false;
		
		for(int I1=1;I1<5;I1++)
			Res[I1] = new TAcgCardResult();
		Res[1].Number = Cards[vPlay1[0]].Number;
		Res[1].State = Cards[vPlay1[0]].State;
		Res[1].Kind = Cards[vPlay1[0]].Kind;
		Res[2].Number = Cards[vPlay2[0]].Number;
		Res[2].State = Cards[vPlay2[0]].State;
		Res[2].Kind = Cards[vPlay2[0]].Kind;
		Res[3].Number = Cards[vPlay3[0]].Number;
		Res[3].State = Cards[vPlay3[0]].State;
		Res[3].Kind = Cards[vPlay3[0]].Kind;
		Res[4].Number = Cards[vPlay4[0]].Number;
		Res[4].State = Cards[vPlay4[0]].State;
		Res[4].Kind = Cards[vPlay4[0]].Kind;
		
		uN = Res[1].Kind;
		wy1 = -1;
		wy2 = -1;
		// The trick goes to the highest Number in the suit of the first center card, so off-suit
		// cards never win. wy1 is the 1-based slot of that card.
		for(int I1=1;I1<5;I1++)
			if ((Res[I1].Kind == uN) && (Res[I1].Number>wy2)){
				wy2=Res[I1].Number;
				wy1=I1;
			}
		
		if (wy1 != -1){
			// Each counted card adds one to the taker's All tally and to its type tally. In
			// Collection with Global.isComplex all three checks apply, so one trick can feed
			// several tallies.
			if ((StatePlay == spQueen)
				||((StatePlay == spCollection)&&(Global.isComplex)))
				for(int I1=1;I1<5;I1++){
					if (Res[I1].Number == 11){
						if (Res[wy1].State == scCenterEast){
							ResultEastAll++;
							ResultEastQueen++;
						}
						else if (Res[wy1].State == scCenterSouth){
							ResultSouthAll++;
							ResultSouthQueen++;
						}
						else if (Res[wy1].State == scCenterWest){
							ResultWestAll++;
							ResultWestQueen++;
						}
						else if (Res[wy1].State == scCenterNorth){
							ResultNorthAll++;
							ResultNorthQueen++;
						}
					}
				}
			
			if ((StatePlay == spDiamonds)
				||((StatePlay == spCollection)&&(Global.isComplex)))
				for(int I1=1;I1<5;I1++){
					if (Res[I1].Kind == kcDiamond){
						if (Res[wy1].State == scCenterEast){
							ResultEastAll++;
							ResultEastDiamonds++;
						}
						else if (Res[wy1].State == scCenterSouth){
							ResultSouthAll++;
							ResultSouthDiamonds++;
						}
						else if (Res[wy1].State == scCenterWest){
							ResultWestAll++;
							ResultWestDiamonds++;
						}
						else if (Res[wy1].State == scCenterNorth){
							ResultNorthAll++;
							ResultNorthDiamonds++;
						}
					}
				}
			
			if ((StatePlay == spKing)
				||((StatePlay == spCollection)&&(Global.isComplex)))
				for(int I1=1;I1<5;I1++){
					if ((Res[I1].Kind == kcHearts)&&
						(Res[I1].Number == 12)){
						if (Res[wy1].State == scCenterEast){
							ResultEastAll++;
							ResultEastKing++;
						}
						else if (Res[wy1].State == scCenterSouth){
							ResultSouthAll++;
							ResultSouthKing++;
						}
						else if (Res[wy1].State == scCenterWest){
							ResultWestAll++;
							ResultWestKing++;
						}
						else if (Res[wy1].State == scCenterNorth){
							ResultNorthAll++;
							ResultNorthKing++;
						}
					}
				}
			
			if (StatePlay == spCollection){
				if (Res[wy1].State == scCenterEast){
					ResultEastAll++;
					ResultEastCollection++;
				}
				else if (Res[wy1].State == scCenterSouth){
					ResultSouthAll++;
					ResultSouthCollection++;
				}
				else if (Res[wy1].State == scCenterWest){
					ResultWestAll++;
					ResultWestCollection++;
				}
				else if (Res[wy1].State == scCenterNorth){
					ResultNorthAll++;
					ResultNorthCollection++;
				}
			}
			
			int Cx = ResultEastAll + ResultSouthAll +
					ResultWestAll + ResultNorthAll;
			boolean Res2 = false;
			// The play ends early once the totals reach 4 in Queen, 1 in King or 13 in Diamonds.
			// Returning false keeps ResultPlayerTricks from moving the trick.
			if ((StatePlay == spQueen)&&(Cx==4))
				Res2 = true;
			else
				if ((StatePlay == spKing)&&(Cx==1))
					Res2 = true;
				else
					if ((StatePlay == spDiamonds)&&(Cx==13))
						Res2 = true;
					
			if (Res2){
				EndCardPlay();
				CheckResultEnd();
				return false;
			}
			
			PlayNow = ConvertCenterToState(Res[wy1].State);
			return true;
		}
		else
			addMesProcess("Mes002");
		
		return false;
	}
	
	/**
	 * Close the round once no card is left in play: record its scores,
	 * then start the next round or end the game.
	 * @return true if the round ended
	 */
	private boolean CheckResultEnd(){
		int[] Res = new int[5];
		TAcgStatistics Res2 = new TAcgStatistics();
		boolean Cx= true;
		// A deck shuffled and waiting for its cut holds no visible card, yet no round has ended.
		if (CheckCloseGameManager() || (LevelDraw != TAcgLevelDraw.ldPlay))
			return true;
		
		int uFinal = 0;
		for (int I1=1;(Cx)&&(I1<=52);I1++)
			if ((Cards[I1].Visible)&&(CheckInPlay(Cards[I1].State)))
				Cx = false;
		
		if (Cx){
			Res2.Enable = true;
			Res2.StatePlay = StatePlay;
			Res2.PlayNow = PlayPartNow;
			
			// Penalty per counted item: 25 in Queen, 75 in King, 10 in Diamonds and 15 per trick
			// in Collection. Two queens taken give -50.
			if (StatePlay == spQueen){
				Res2.East = ResultEastAll*-25;
				Res2.South = ResultSouthAll*-25;
				Res2.West = ResultWestAll*-25;
				Res2.North = ResultNorthAll*-25;
			}
			else if (StatePlay == spKing){
				Res2.East = ResultEastAll*-75;
				Res2.South = ResultSouthAll*-75;
				Res2.West = ResultWestAll*-75;
				Res2.North = ResultNorthAll*-75;
			}
			else if (StatePlay == spDiamonds){
				Res2.East = ResultEastAll*-10;
				Res2.South = ResultSouthAll*-10;
				Res2.West = ResultWestAll*-10;
				Res2.North = ResultNorthAll*-10;
			}
			else if (StatePlay == spCollection){
				// Here each tally is priced on its own, since the All tally mixes kinds. One king
				// and three tricks give -75 + -45 = -120.
				if (Global.isComplex){
					Res2.East = ResultEastQueen*-25;
					Res2.South = ResultSouthQueen*-25;
					Res2.West = ResultWestQueen*-25;
					Res2.North = ResultNorthQueen*-25;
					Res2.East += ResultEastKing*-75;
					Res2.South += ResultSouthKing*-75;
					Res2.West += ResultWestKing*-75;
					Res2.North += ResultNorthKing*-75;
					Res2.East += ResultEastDiamonds*-10;
					Res2.South += ResultSouthDiamonds*-10;
					Res2.West += ResultWestDiamonds*-10;
					Res2.North += ResultNorthDiamonds*-10;
					Res2.East += ResultEastCollection*-15;
					Res2.South += ResultSouthCollection*-15;
					Res2.West += ResultWestCollection*-15;
					Res2.North += ResultNorthCollection*-15;
				}
				else{
					Res2.East = ResultEastAll*-15;
					Res2.South = ResultSouthAll*-15;
					Res2.West = ResultWestAll*-15;
					Res2.North = ResultNorthAll*-15;
				}
			}
			else if (StatePlay == spTrex){
				// Trex payout: the last slot earns 50 and each earlier slot 50 more, so the first
				// player out gets 200, then 150, 100 and 50. A slot still at scNormal earns
				// nothing but still raises the step.
				for(int I=4;I>=1;I--){
					uFinal +=50;
					if (OrderTricks[I] == scEast)
						Res2.East = uFinal;
					if (OrderTricks[I] == scSouth)
						Res2.South = uFinal;
					if (OrderTricks[I] == scWest)
						Res2.West = uFinal;
					if (OrderTricks[I] == scNorth)
						Res2.North = uFinal;
				}
			}
			
			IndexStatistics++;
			Statistics[IndexStatistics] = Res2;
			ResultFinalEast += Res2.East;
			ResultFinalSouth += Res2.South;
			ResultFinalWest += Res2.West;
			ResultFinalNorth += Res2.North;
			
			Cx = false;
			// The cycle is complete only when all five play types are held.
			for (int Index=1;Index<=5;Index++){
				if (!HoldTypeTricks[Index])
					Cx = true;
			}

			if (!Cx){
				for (int Index=1;Index<=5;Index++)
					HoldTypeTricks[Index] = false;
				// In complex mode King, Diamonds and Queen start the next cycle already held.
				if (Global.isComplex){
					HoldTypeTricks[Ord(ttKing)] = true;
					HoldTypeTricks[Ord(ttDiamonds)] = true;
					HoldTypeTricks[Ord(ttQueen)] = true;
				}
				PlayPartNow = incStatePlayer(PlayPartNow);
				// The game ends only when PlayPartNow comes back round to StartPlayPart.
				if  (PlayPartNow != StartPlayPart){					
					if (StatePlay == spTrex)
						NewPlay(true);
					else
						NewPlay();
					NextPlayerTricks(PlayNow);
					return true;
				}
				// Unfilled slots keep -1000000 so they can never win. With IsMulti the East and
				// South slots hold the two team totals.
				for(int I1=1;I1<=4;I1++)
					Res[I1] = -1000000;
				if (IsMulti){
					Res[Ord(scEast)] = ResultFinalEast + ResultFinalWest;
					Res[Ord(scSouth)] = ResultFinalSouth + ResultFinalNorth;
				}
				else{
					Res[Ord(scEast)] = ResultFinalEast;
					Res[Ord(scSouth)] = ResultFinalSouth;
					Res[Ord(scWest)] = ResultFinalWest;
					Res[Ord(scNorth)] = ResultFinalNorth;
				}
				uFinal = -1;
				// A winner needs a total strictly above every other slot. Any tie for the top,
				// e.g. East and South both at -100, leads to EqualityEnd.
				for(int I1=1;(uFinal==-1)&&(I1<=4);I1++){
					uFinal = I1;
					for(int I=1;I<=4;I++)
						if ((I1 != I)&&
								(Res[I] >= Res[I1]))
							uFinal = -1;
				}
				
				if (uFinal != -1){
					RefreshDraw();
					WinnerEnd(TAcgStatePlayer(uFinal));
				}
				else{
					RefreshDraw();
					EqualityEnd();
				}
				return true;
			}
			else{
				if (StatePlay == spTrex)
					NewPlay(true);
				else
					NewPlay();
				NextPlayerTricks(PlayNow);
			}
		}
		return Cx;
	}

	/**
	 * In Trex, pass for the player when cards are still in play
	 * but the player holds none.
	 * @param State the player state 
	 * @return true if the player holds no card (always true outside Trex)
	 */
	private boolean CheckAutoPlayerTricks(TAcgStatePlayer State){
		boolean Cx = true;
		boolean Res = false;
		
		// Outside Trex nothing is checked, so this returns true and never passes.
		if (StatePlay == spTrex)
			for (int I=1;I<=52;I++){
				if (CheckInPlay(Cards[I].State))
					Res = true;
				if (Cards[I].State == State)
					Cx = false;
			}
		if ((Res) && (Cx))
			TricksSelectPassEvent(-1,State);
		return Cx;
	}

	/**
	 * Pass the turn of the given player to the PlaySouthThread method.
	 * @param Index the given index
	 * @param State current Player State
	 */
	private void TricksSelectPassEvent(int Index, TAcgStatePlayer State){
		PlaySouthThread(-1,State);
	}

	/**
	 * Let the computer play a card for the given player.
	 * @param State the player on tricks state 
	 * @return always true here; overridden by the computer player
	 */
	public boolean PlayComputerTricks(TAcgStatePlayer State){
		return true;
	}
}
