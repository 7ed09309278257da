/*
 * Holds the shared base for the card-game screens: enums for draw stages, game types, sounds,
 * suits, seats and selection modes, and small inner records for cards, results and statistics.
 * Cards live in the Cards array and are rearranged in place by swapCard. The Ord methods and the
 * int-to-enum methods give each enum fixed numbers in declaration order; HoldTypeTricks is indexed
 * by Ord(TAcgTypeTricks). The selection and mode hooks change state and then call drawGame. The
 * sound and sleep helpers read Setting to decide whether to play a sound and how long to wait.
 */
package com.obsalia.cardgameslibs;

import android.graphics.Bitmap;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.ArbGlobalGame;

public class AnimBase extends ArbAnimationGame {
	
	/**
	 * Stages of a round; GetTextLevelDraw turns each into a fixed English label.
	 */
	public enum TAcgLevelDraw
	{
		ldNone,
		ldCut,
		ldApportions,
		ldSelect,
		ldPlay,
		ldFinal
	}

	public enum TAcgTypePlay
	{
		tpNone,
		tpTarneeb,
		tpTrex,
		tpSolitaire
	}
	
	/**
	 * Each constant maps to one raw sound resource in getManagerSoundEvent.
	 */
	public enum TAcgSound
	{
		soStart,
		soWinner,
		soFinish,
		soCardPlace,
		soCardDeal,
		soCardPickUp
	}
	
	/**
	 * Ord numbers these 0 to 9 in declaration order; spDiam and spDiamonds both show DiamondsText
	 * in GetTextStatePlay.
	 */
	public enum TAcgStatePlay
	{
		spNone,
		spClub,
		spDiam,
		spSpades,
		spHearts,
		spKing,
		spQueen,
		spDiamonds,
		spCollection,
		spTrex
	}
	
	public enum TAcgTypeCard
	{
		tcNone,
		tcTarneeb63,
		tcTarneeb41Single,
		tcTarneeb41Company,
		tcSolitaire,
		tcTrexSingle,
		tcTrexCompany
	}

	public enum TAcgTypeLanguage
	{
		tlAuto,
		tlEnglish,
		tlArabic,
		tlNone
	}

	/**
	 * Ord numbers these 0 to 4 and TAcgKindCard(int) maps back; kcNone is 0, which TAcgCard.check
	 * rejects.
	 */
	public enum TAcgKindCard
	{
		kcNone,
		kcClub,
		kcDiamond,
		kcSpades,
		kcHearts
	}
	
	/**
	 * Ord numbers these 0 to 5, and those numbers index HoldTypeTricks, so that array needs at
	 * least six entries.
	 */
	public enum TAcgTypeTricks
	{
		ttNone,
		ttQueen,
		ttDiamonds,
		ttKing,
		ttCollection,
		ttTricks
	}
	
	public enum TAcgTypeConnection
	{
		tcNone,
		tcMaster,
		tcClient
	}
	
	public enum TAcgStateConnection
	{
		scNetwork,
		scWeb	
	}
	
	/**
	 * Where a card or player is: Ord numbers these 0 to 11, and the four Center constants are the
	 * ones isCenter accepts.
	 */
	public enum TAcgStatePlayer
	{
		scNormal,
		scEast,
		scSouth,
		scWest,
		scNorth,
		scLast,
		scRecycle,
		scCenterEast,
		scCenterSouth,
		scCenterWest,
		scCenterNorth,
		scTricks
	}
	
	/**
	 * Current selection mode held in typeSelect; FormKindPlayTarneeb and FormKindPlayTricks set it
	 * before redrawing.
	 */
	public enum TAcgTypeSelect
	{
		tsNone,
		tsTarneeb,
		tsTrex,
		tsPlay
	}
	
	
	

	//---------------------------------------------------------------------
	public class TAcgResultCard
	{
		TAcgStatePlayer State = TAcgStatePlayer.scNormal;
		int				Count = 0;
		int				BigSum = 0;
		int				BigNum = 0;
		boolean			Card13 = false;
		boolean			Card12 = false;		
		boolean			Card11 = false;
		boolean			Card10 = false;
		boolean			Card9  = false;
		boolean			HistoryEast  = false;
		boolean			HistorySouth = false;
		boolean			HistoryWest  = false;
		boolean			HistoryNorth = false;		
		int				HistoryCardCount = 0;
		int 			HistoryPlayCount = 0;
	}
	 
	//----------------------------------------------------------------------
	public class TAcgCardResult
	{
		TAcgKindCard	Kind;
		int 			Number;
		TAcgStatePlayer	State;
	}
	
	//----------------------------------------------------------------------
	public class AnimaCard
	{
		/**
		 * x1 and y1 are the start point and x2 and y2 the limit that getX and getY clamp to.
		 */
		public int x1 = 0;
		public int x2 = 0;
		public int y1 = 0;
		public int y2 = 0;

		public int height = 0;
		public int width = 0;

		/**
		 * Distance moved per step on each axis; isAddRight and isAddBootom pick whether a step
		 * adds or subtracts it.
		 */
		public int addHeight = 0;
		public int addWidth = 0;

		public boolean isAddBootom = false;
		public boolean isAddRight = false;

		/**
		 * Step counters that add advances; getX and getY multiply the per-step distance by them.
		 */
		public int indexX = 0;
		public int indexY = 0;

		/**
		 * Counts reads that hit the limit; isEnd compares it against 2.
		 */
		public int end = 0;

		/**
		 * Both counters advance together, so one step moves the card on both axes.
		 */
		public void add()
		{
			indexX++;
			indexY++;
		}

		/**
		 * Moves right by adding and left by subtracting. Example: x1 100, addWidth 20, indexX 3,
		 * going right gives 160; with x2 150 it returns 150 and bumps end. Going left, 100 - 60 =
		 * 40 is below an x2 of 50, so 50 is returned.
		 */
		public int getX()
		{
			if (isAddRight)
			{
				int x = x1 + addWidth * indexX;
				if (x > x2)
				{
					end++;
					return x2;
				}
				return x;
			} else
			{
				int x = x1 - addWidth * indexX;
				if (x < x2)
				{
					end++;
					return x2;
				}
				return x;
			}
		}

		/**
		 * Same stepping and clamping as getX on the vertical axis, and a clamped read bumps the
		 * same end counter.
		 */
		public int getY()
		{
			if (isAddBootom)
			{
				int y = y1 + addHeight * indexY;
				if (y > y2)
				{
					end++;
					return y2;
				}
				return y;
			} else
			{
				int y = y1 - addHeight * indexY;
				if (y < y2)
				{
					end++;
					return y2;
				}
				return y;
			}
		}

		/**
		 * end is shared by getX and getY and grows on every clamped read. If both axes are clamped
		 * and each is read once per frame, end is 2 after one frame and 4 after the next, so this
		 * turns true on the second frame.
		 */
		public boolean isEnd()
		{
			return end > 2;
		}
	}

	//----------------------------------------------------------------------
	public class TAcgCard
	{
		/**
		 * State is where the card sits, Kind and Number identify it, and the public flags drive
		 * animation and selection.
		 */
		TAcgStatePlayer			State;
		TAcgKindCard			Kind;
		int						Number;
		public Rect				rectCut;
		public Rect				rectPlay;
		boolean					Hide;
		boolean					Visible;
		int						Order;
		Rect					Rect;
		TAcgStatePlayer			LastState;
		int						NumPlay;
		public boolean			isMove = false;
		public boolean 			isAnim = true;		
		public boolean			isSelect = false;

		/**
		 * The suit as 0 to 4 through Ord.
		 */
		public int kind()
		{
			return Ord(Kind);
		}

		/**
		 * Valid only when the suit is a real one (Ord above 0) and the number is positive.
		 */
		public boolean check()
		{
			return Ord(Kind) > 0 && Number > 0;
		}

		/**
		 * Resets the animation and selection flags and puts the card back at North and visible.
		 * Kind, Number, Hide, Order and the rects are kept.
		 */
		public void clear()
		{
			isMove = false;
			isAnim = true;
			State = TAcgStatePlayer.scNorth;
			Visible = true;
			isSelect = false;
		}
		
		/**
		 * True only for the four center positions. Every other state, including scTricks and
		 * scLast, gives false.
		 */
		public boolean isCenter()
		{
			if(State == TAcgStatePlayer.scCenterEast)
				return true;
			
			if(State == TAcgStatePlayer.scCenterNorth)
				return true;
			
			if(State == TAcgStatePlayer.scCenterWest)
				return true;
			
			if(State == TAcgStatePlayer.scCenterSouth)
				return true;

			return false;
		}		
	}

	//----------------------------------------------------------------
	public class TAcgStatistics
	{
		/**
		 * Per-seat counts with the game state and the seat whose turn it is.
		 */
		TAcgStatePlay	StatePlay;
		TAcgStatePlayer PlayNow;	
		int East;		
		int South;
		int West;
		int North;		
		boolean			Enable;
	}
	
	//----------------------------------------------------------------
	
	public void swapCard(int from,int to)
	{
		// Exchanges the values of two slots, not the references, so each TAcgCard object keeps its
		// index. A temporary card holds the from values while they are overwritten. rectCut,
		// rectPlay and isSelect are not exchanged and stay with their slot. Rect is a reference,
		// so the two slots swap which Rect object they point to. When from equals to, the card
		// ends up unchanged.
		TAcgCard c = new TAcgCard();
		
		c.State = Cards[from].State;
		c.Kind = Cards[from].Kind;
		c.Number = Cards[from].Number;
		c.Hide = Cards[from].Hide;
		c.Visible = Cards[from].Visible;
		c.Order = Cards[from].Order;
		c.Rect = Cards[from].Rect;
		c.LastState = Cards[from].LastState;
		c.NumPlay = Cards[from].NumPlay;
		c.isMove = Cards[from].isMove;
		c.isAnim = Cards[from].isAnim;
		
		Cards[from].State = Cards[to].State;
		Cards[from].Kind = Cards[to].Kind;
		Cards[from].Number = Cards[to].Number;
		Cards[from].Hide = Cards[to].Hide;
		Cards[from].Visible = Cards[to].Visible;
		Cards[from].Order = Cards[to].Order;
		Cards[from].Rect = Cards[to].Rect;
		Cards[from].LastState = Cards[to].LastState;
		Cards[from].NumPlay = Cards[to].NumPlay;
		Cards[from].isMove = Cards[to].isMove;
		Cards[from].isAnim = Cards[to].isAnim;
		
		Cards[to].State = c.State;
		Cards[to].Kind = c.Kind;
		Cards[to].Number = c.Number;
		Cards[to].Hide = c.Hide;
		Cards[to].Visible = c.Visible;
		Cards[to].Order = c.Order;
		Cards[to].Rect = c.Rect;
		Cards[to].LastState = c.LastState;
		Cards[to].NumPlay = c.NumPlay;
		Cards[to].isMove = c.isMove;
		Cards[to].isAnim = c.isAnim;
	}
	
	/**
	 * Each constant has its own case; Java still needs the final return after the switch.
	 */
	public int Ord(TAcgKindCard value)
	{
		switch (value)
		{
		case kcNone:
			return 0;
		case kcClub:
			return 1;
		case kcDiamond:
			return 2;
		case kcSpades:
			return 3;
		case kcHearts:
			return 4;
		}
		return 0;
	}
	
	/**
	 * These numbers are the HoldTypeTricks indexes that FormKindPlayTricks reads.
	 */
	public int Ord(TAcgTypeTricks value)
	{
		switch (value)
		{
		case ttNone:
			return 0;
		case ttQueen:
			return 1;
		case ttDiamonds:
			return 2;
		case ttKing:
			return 3;
		case ttCollection:
			return 4;
		case ttTricks:
			return 5;
		default:
			break;
		}
		return 0;
	}	
	
	public int Ord(TAcgStatePlay value)
	{
		switch (value)
		{
		case spNone:
			return 0;
		case spClub:
			return 1;
		case spDiam:
			return 2;
		case spSpades:
			return 3;
		case spHearts:
			return 4;
		case spKing:
			return 5;
		case spQueen:
			return 6;
		case spDiamonds:
			return 7;
		case spCollection:
			return 8;
		case spTrex:
			return 9;
		}
		return 0;
	}
	
	/**
	 * Inverse of Ord for suits. Any index outside 0 to 4, such as 7 or -1, gives kcNone, so a
	 * round trip through Ord only holds for 0 to 4.
	 */
	public TAcgKindCard TAcgKindCard(int Index) 
	{
		switch (Index)
	        {
			case 0:
	            return TAcgKindCard.kcNone;
	        case 1:
	            return TAcgKindCard.kcClub;
	        case 2:
	            return TAcgKindCard.kcDiamond;
	        case 3:
	            return TAcgKindCard.kcSpades;
	        case 4:
	            return TAcgKindCard.kcHearts;
	        default:
	        	break;
	        }
			return TAcgKindCard.kcNone;
	}
	
	/**
	 * Inverse of Ord for trick types. Indexes outside 0 to 5 give ttNone.
	 */
	public TAcgTypeTricks TAcgTypeTricks(int Index) 
	{
		switch (Index)
	        {
			case 0:
	            return TAcgTypeTricks.ttNone;
	        case 1:
	            return TAcgTypeTricks.ttQueen;
	        case 2:
	            return TAcgTypeTricks.ttDiamonds;
	        case 3:
	            return TAcgTypeTricks.ttKing;
	        case 4:
	            return TAcgTypeTricks.ttCollection;
	        case 5:
	            return TAcgTypeTricks.ttTricks;
	        default:
	            break;
	        }
			return TAcgTypeTricks.ttNone;
	}	
		
	/**
	 * Numbers positions 0 to 11 in declaration order, matching TAcgStatePlayer(int).
	 */
	public int Ord(TAcgStatePlayer value)
	{
		switch (value)
		{
		case scNormal:
			return 0;
		case scEast:
			return 1;
		case scSouth:
			return 2;
		case scWest:
			return 3;
		case scNorth:
			return 4;
		case scLast:
			return 5;
		case scRecycle:
			return 6;
		case scCenterEast:
			return 7;
		case scCenterSouth:
			return 8;
		case scCenterWest:
			return 9;
		case scCenterNorth:
			return 10;
		case scTricks:
			return 11;
		}
		return 0;
	}

	/**
	 * Inverse of Ord for positions. Unknown indexes fall back to scNormal, the same as index 0.
	 */
	public TAcgStatePlayer TAcgStatePlayer(int Index)
	{
		switch (Index)
		{
		case 0:
			return TAcgStatePlayer.scNormal;
		case 1:
			return TAcgStatePlayer.scEast;
		case 2:
			return TAcgStatePlayer.scSouth;
		case 3:
			return TAcgStatePlayer.scWest;
		case 4:
			return TAcgStatePlayer.scNorth;
		case 5:
			return TAcgStatePlayer.scLast;
		case 6:
			return TAcgStatePlayer.scRecycle;
		case 7:
			return TAcgStatePlayer.scCenterEast;
		case 8:
			return TAcgStatePlayer.scCenterSouth;
		case 9:
			return TAcgStatePlayer.scCenterWest;
		case 10:
			return TAcgStatePlayer.scCenterNorth;
		case 11:
			return TAcgStatePlayer.scTricks;
		}
		return TAcgStatePlayer.scNormal;
	}
	
	
	//----------------------------------------------------------------
	 
	public Bitmap[][]				bmpCard;
	public Bitmap[]					bmpSpeed;	
	public Bitmap[]					bmpNum00;
	public Bitmap[]					bmpNum41;
	public Bitmap[]					bmpNum63;
	public Bitmap[]					bmpStatePlay_00;
	public Bitmap[]					bmpStatePlay_01;
		
	public Bitmap bmpPass;
	public Bitmap bmpBackGray;
	public Bitmap bmpLight;
	public Bitmap bmpNull;
	public Bitmap bmpAutoComplete;
	public Bitmap bmpBackHold;
	public Bitmap bmpAnimation;
	public Bitmap bmpAds;
	
	/**
	 * The deck that swapCard rearranges in place; sCountCard gives its size as 52.
	 */
	public TAcgCard[]					Cards;
	public TAcgCard[]					History;
	public TAcgCard[]					HoldCard;			
	public Rect[]					rectAbiderText;
	public Rect[]					rectAbiderCard;	
	public Rect						rectPlayNorth;
	public Rect						rectPlayEast;
	public Rect						rectPlaySouth;
	public Rect						rectPlayWest;	
	public Rect[][]						rectTricks;
	public final int			sCountCard = 52;
	/**
	 * Indexed by Ord(TAcgTypeTricks). FormKindPlayTricks reads indexes 1 to 5, so slot 0 for
	 * ttNone is never counted there.
	 */
	public boolean[]							HoldTypeTricks;
	
	public boolean								isAnimationDraw = false;
	
    public int 	widthCard = 0;
    public int 	heightCard = 0;
    public int 	spaceDown = 25;
    public int 	spaceRandom = 15;
	
	public TAcgTypeSelect			typeSelect = TAcgTypeSelect.tsNone;
	
	//----Result-----------------------------------
	public int		ResultEastAll = 0;
	public int		ResultEastQueen = 0;
	public int		ResultEastKing = 0;
	public int		ResultEastDiamonds = 0;
	public int		ResultEastCollection = 0;
	
	public int		ResultSouthAll = 0;
	public int		ResultSouthQueen = 0;
	public int		ResultSouthKing = 0;
	public int		ResultSouthDiamonds = 0;
	public int		ResultSouthCollection = 0;
	
	public int		ResultWestAll = 0;
	public int		ResultWestQueen = 0;
	public int		ResultWestKing = 0;
	public int		ResultWestDiamonds = 0;
	public int		ResultWestCollection = 0;
	
	public int		ResultNorthAll = 0;
	public int		ResultNorthQueen = 0;
	public int		ResultNorthKing = 0;
	public int		ResultNorthDiamonds = 0;
	public int		ResultNorthCollection = 0;
	
	public int		EnsureEast = 0;
	public int		EnsureSouth = 0;
	public int		EnsureWest = 0;
	public int		EnsureNorth = 0;
	
	public int		ResultFinalEast = 0;
	public int		ResultFinalSouth = 0;
	public int		ResultFinalWest = 0;
	public int		ResultFinalNorth = 0;
	
	/**
	 * Seat names that GetTextStateCard returns for the four seats. They stay empty until something
	 * assigns them.
	 */
	public String	textEast = "";
	public String	textNorth = "";
	public String	textWest = "";
	public String	textSouth = "";
	
	/**
	 * These lookups run once as field initializers while the object is built, so the stored text
	 * does not change afterwards.
	 */
	public String	ClubText = Global.getString(arb.mhm.arbstandard.R.string.arb_club);
	public String	DiamondsText = Global.getString(arb.mhm.arbstandard.R.string.arb_diamonds);
	public String	SpadesText = Global.getString(arb.mhm.arbstandard.R.string.arb_spades);
	public String	HeartsText = Global.getString(arb.mhm.arbstandard.R.string.arb_hearts);
	public String	HeartKingText = Global.getString(arb.mhm.arbstandard.R.string.arb_heart_king);
	public String	QueenText = Global.getString(arb.mhm.arbstandard.R.string.arb_queen);
	public String	CollectionText = Global.getString(arb.mhm.arbstandard.R.string.arb_collection);
	/**
	 * Taken from this package's resources, while the other labels come from the arbstandard
	 * resources.
	 */
	public String	ComplexText = Global.getString(R.string.arb_complex);	
	public String	TrexText = Global.getString(arb.mhm.arbstandard.R.string.arb_trex);
	
	/**
	 * Index of the selected card: SelectCard stores it and DoTypeDraw resets it to 0.
	 */
	public int FSelectCard = 0;
	
	public String		TextPleaseMakeSureTheCard = Global.getString(arb.mhm.arbstandard.R.string.arb_please_make_sure_card);
	public String		TextPleaseSureCards = Global.getString(arb.mhm.arbstandard.R.string.arb_please_sure_playing_cards);	
	public String		textChooseEnsure = Global.getString(arb.mhm.arbstandard.R.string.arb_choose_game_ensure);
	
	public final int		sMaxCard = 13;
	
	public final String		sMes001 = "Mes001";
	public final String		sMes002 = "Mes002";
	public final String		sMes003 = "Mes003";
	public final String		sMes004 = "Mes004";
	public final String		sMes005 = "Mes005";	
	public final String		sMes007 = "Mes007";
	public final String		sMes008 = "Mes008";
	public final String		sMes009 = "Mes009";	
	public final String		sMes010 = "Mes010";
	public final String		sMes011 = "Mes011";
	public final String		sMes012 = "Mes012";	
	
	public final String		sMes0001 = "CheckResultEnd";
	public final String		sMesMa0001 = "Ma0001";
	public final String		sMesMa0002 = "Ma0002";
	public final String		sMesMa0003 = "Ma0003";	
	public final String		sMesMa0004 = "Ma0004";
	public final String		sMesMa0005 = "Ma0005";
	public final String		sMesMa0006 = "Ma0006";	
	public final String		sMesMa0007 = "Ma0007";
	public final String		sMesMa0008 = "Ma0008";
	public final String		sMesMa0009 = "Ma0009";		
	public final String		sMesMa0010 = "Ma0010";
	public final String		sMesMa0011 = "Ma0011";
	public final String		sMesMa0012 = "Ma0012";	
	public final String		sMesMa0013 = "Ma0013";	
	public final String		sMesMa0014 = "Ma0014";
	public final String		sMesMa0015 = "Ma0015";	
	public final String		sMesMa0016 = "Ma0016";
	public final String		sMesMa0017 = "Ma0017";
	public final String		sMesMa0018 = "Ma0018";	
	public final String		sMesMa0019 = "Ma0019";
	public final String		sMesMa0020 = "Ma0020";
	public final String		sMesMa0021 = "Ma0021";	
	public final String		sMesMa0022 = "Ma0022";
	public final String		sMesMa0023 = "Ma0023";
	public final String		sMesMa0024 = "Ma0024";
	public final String		sMesMa0025 = "Ma0025";	
	public final String		sMesMa0026 = "Ma0026";
	public final String		sMesMa0027 = "Ma0027";
	public final String		sMesMa0028 = "Ma0028";	
	public final String		sMesMa0029 = "Ma0029";
	public final String		sMesMa0030 = "Ma0030";
	public final String		sMesMa0031 = "Ma0031";	
	public final String		sMesMa0032 = "Ma0032";
	public final String		sMesMa0033 = "Ma0033";
	public final String		sMesMa0034 = "Ma0034";	
	public final String		sMesMa0035 = "Ma0035";
	public final String		sMesMa0036 = "Ma0036";	
	public final String		sMesMa0037 = "Ma0037";
	public final String		sMesMa0038 = "Ma0038";
	
	public final int		sBigCardNum = 11;
	public final int		sBigCardSum = 9;
	public final int		sCountBigNum = 3;
	public final int		sCountBigSum = 5;

	/**
	 * The flag is not read here; the method just redraws. DoTypeDraw and DoPostionMatrix both go
	 * through it, so an override changes both.
	 */
	public void SetPostionManagerMatrix(boolean isSelectCard)
	{
		drawGame();
	}
	
	/**
	 * The four seats return the configurable seat texts, and every other position returns a fixed
	 * English name.
	 */
	public String GetTextStateCard(TAcgStatePlayer StateCard)
	{
		String result = "";
		switch (StateCard)
		{
		case scNormal:
			result = "Normal";
			break;
		case scEast:
			result = textEast;
			break;
		case scSouth:
			result = textSouth;
			break;
		case scWest:
			result = textWest;
			break;
		case scNorth:
			result = textNorth;
			break;
		case scLast:
			result = "Last";
			break;
		case scRecycle:
			result = "Recycle";
			break;
		case scCenterEast:
			result = "CenterEast";
			break;
		case scCenterSouth:
			result = "CenterSouth";
			break;
		case scCenterWest:
			result = "CenterWest";
			break;
		case scCenterNorth:
			result = "CenterNorth";
			break;
		case scTricks:
			result = "Tricks";
			break;
		}
		return result;
	}
	
	/**
	 * A null game type returns the text "null". The other GetText methods switch on the argument
	 * directly, so a null there throws NullPointerException.
	 */
	public String GetTextTypePlay(TAcgTypePlay GameType)
	{
		String result = "";
		
		if (GameType == null)
			return "null";

		switch (GameType)
		{
		case tpNone:
			result = "None";
			break;
		case tpTarneeb:
			result = "Tarneeb";
			break;
		case tpTrex:
			result = "Trex";
			break;
		case tpSolitaire:
			result = "Solitaire";
			break; 
		}

		return result;
	}
	
	public String GetTextLevelDraw(TAcgLevelDraw LevelDraw)
	{
		String result = "";
		switch (LevelDraw)
		{
		case ldNone:
			result = "None";
			break;
		case ldCut:
			result = "Cut";
			break;
		case ldApportions:
			result = "Apportions";
			break;
		case ldSelect:
			result = "Select";
			break;
		case ldPlay:
			result = "Play";
			break;
		case ldFinal:
			result = "Final";
			break;
		}

		return result;
	}
	
	public void showStatistics1(boolean isClear)
	{

	}

	public void AcgShowMessage(String Text)
	{
		ShowMessageThreed(Text);
	}
	
	/**
	 * The redraw runs before the selection is reset to 0, so that frame still uses the old
	 * FSelectCard.
	 */
	public void DoTypeDraw(TAcgLevelDraw Leveldraw)
	{

		SetPostionManagerMatrix(true);

		FSelectCard = 0;
	}

	public void DoPostionMatrix(boolean isAnimation)
	{
		SetPostionManagerMatrix(isAnimation);
	}

	/**
	 * Uses scNormal as the default position.
	 */
	public void DoSelectCard(int Index)
	{
		DoSelectCard(Index, TAcgStatePlayer.scNormal);
	}

	/**
	 * Only the index reaches SelectCard; the position argument is not used here.
	 */
	public void DoSelectCard(int Index, TAcgStatePlayer statePlayer)
	{
		SelectCard(Index);
	}


	/**
	 * Redraws only when Index differs from the stored value, and stores 1 for any index of 0 or
	 * less. With FSelectCard at 1, Index 0 still redraws but stores 1 again, and Index -3 redraws
	 * on every call because -3 never equals the stored 1.
	 */
	public void SelectCard(int Index)
	{
		if (FSelectCard != Index)
		{
			FSelectCard = Index;

			if (Index <= 0)
				FSelectCard = 1;

			
			drawGame();
		}
	}
	
	/**
	 * Gives the raw resource id for a sound. The result stays 0 only if no case matches, and
	 * ManagerSoundEvent treats 0 as no sound.
	 */
	public int getManagerSoundEvent(TAcgSound ASound)
	{
		int result = 0;
		switch (ASound)
		{
		case soStart:
			result = R.raw.start;
			break;
		case soWinner:
			result = R.raw.winner; 
			break;
		case soFinish:
			result = R.raw.finish;
			break;
		case soCardPlace:
			result = R.raw.card_place;
			break;
		case soCardDeal:
			result = R.raw.card_deal;
			break;
		case soCardPickUp:
			result = R.raw.card_pick_up;
			break;
		}
		return result;
	}
	
	/**
	 * The sound setting is checked first, so the lookup and playback are skipped entirely when
	 * sound is off.
	 */
	public void ManagerSoundEvent(TAcgSound ASound)
	{
	if(Setting.isPlaySound)
		{

			int SoundID = getManagerSoundEvent(ASound);
			if (0 != SoundID)
				Global.mag.playSound(SoundID);
		}
	}
	
	public void SoundCardDeal()
	{
		ManagerSoundEvent(TAcgSound.soCardDeal);
	}
	
	public void SoundWinner()
	{
		ManagerSoundEvent(TAcgSound.soWinner);
	}
	
	/**
	 * Logs the index before playing the place sound.
	 */
	public void SoundCardPlace(int Index)
	{
		addMes("SoundCardPlace: " + Index);
		ManagerSoundEvent(TAcgSound.soCardPlace);
	}


	public void SelectKindPlayThread(final TAcgTypeTricks Value)
	{

	}

	/**
	 * Empty in this class, so the direct selection in FormKindPlayTricks has no effect unless a
	 * subclass overrides it.
	 */
	public void SelectKindPlay(TAcgTypeTricks Value)
	{

	}

	/**
	 * kcNone gives an empty string, so callers such as ShowWarning get a blank suit word.
	 */
	public String GetTextKindCard(TAcgKindCard KindCard)
	{
		String result = "";
		switch (KindCard)
		{
		case kcNone:
			break;
		case kcClub:
			result = ClubText;
			break;
		case kcDiamond:
			result = DiamondsText;
			break;
		case kcSpades:
			result = SpadesText;
			break;
		case kcHearts:
			result = HeartsText;
			break;
		}
		return result;
	}
	
	/**
	 * spCollection shows ComplexText instead of CollectionText while Global.isComplex is set.
	 */
	public String GetTextStatePlay(TAcgStatePlay value)
	{

		String result = "";
		switch (value)
		{
		case spNone:
			break;
		case spClub:
			result = ClubText;
			break;
		case spDiam:
			result = DiamondsText;
			break;
		case spSpades:
			result = SpadesText;
			break;
		case spHearts:
			result = HeartsText;
			break;
		case spKing:
			result = HeartKingText;
			break;
		case spQueen:
			result = QueenText;
			break;
		case spDiamonds:
			result = DiamondsText;
			break;
		case spCollection:
			result = CollectionText;
			if (Global.isComplex)
				result = ComplexText;
			break;
		case spTrex:
			result = TrexText;
			break;
		}
		return result;
	}
	
	/**
	 * Any exception from showing the message is caught and dropped, so callers carry on and
	 * nothing is logged.
	 */
	public void ShowMessageThreed(String value)
	{
		try
		{
			Global.showMes(Global.act, value);
			
		} catch (Exception E)
		{
		}
	}
		
	/**
	 * Forwards to the static ArbGlobalGame.addProcess.
	 */
	public void addMesProcess(String Value)
	{
		ArbGlobalGame.addProcess(Value);
	}
	
	/**
	 * Behaves like the one-argument form; setWaitRun is not read.
	 */
	public void addMesProcess(String Value,boolean setWaitRun)
	{
		ArbGlobalGame.addProcess(Value);
	}
	
	/**
	 * Builds two lines: the play-a text followed by the suit, then the must-play-led text followed
	 * by the suit.
	 */
	public void ShowWarning(TAcgKindCard kind)
	{
		String kindtext = GetTextKindCard(kind);

		String text = Global.act.getString(arb.mhm.arbstandard.R.string.arb_play_a);
		text += " " + kindtext + "\n";
		text += Global.act.getString(arb.mhm.arbstandard.R.string.arb_you_must_play_led);
		text += " " + kindtext;

		ShowMessageThreed(text);

		ShowMessageThreed(text);
	}	
	
	public void DoAnimationsStart(TAcgStatePlayer acgStatePlayer, int n)	{	}	
	
	public void DoSavePlay()
	{

	}

	/**
	 * The mode is set before drawGame so that the redraw shows the Tarneeb selection.
	 */
	public void FormKindPlayTarneeb()
	{
		typeSelect = TAcgTypeSelect.tsTarneeb;
		
		drawGame();
	}
	
	/**
	 * Only slots 1 to 5 are counted. Example: King, Queen, Diamonds and Collection held and Tricks
	 * not held gives 4, so only SelectKindPlay(ttTricks) runs and the method returns without
	 * changing typeSelect or redrawing. Any other count, including all five, switches to tsTrex
	 * and redraws.
	 */
	public void FormKindPlayTricks()
	{
		// when four of the five kinds are already held, the remaining one is selected directly
		int count = 0;
		if(HoldTypeTricks[Ord(TAcgTypeTricks.ttKing)])
			count++;
		if(HoldTypeTricks[Ord(TAcgTypeTricks.ttQueen)])
			count++;
		if(HoldTypeTricks[Ord(TAcgTypeTricks.ttDiamonds)])
			count++;
		if(HoldTypeTricks[Ord(TAcgTypeTricks.ttCollection)])
			count++;
		if(HoldTypeTricks[Ord(TAcgTypeTricks.ttTricks)])
			count++;
		
		if(count == 4)
		{
			if (!HoldTypeTricks[Ord(TAcgTypeTricks.ttKing)])
				SelectKindPlay(TAcgTypeTricks.ttKing);
			if (!HoldTypeTricks[Ord(TAcgTypeTricks.ttQueen)])
				SelectKindPlay(TAcgTypeTricks.ttQueen);			
			if (!HoldTypeTricks[Ord(TAcgTypeTricks.ttDiamonds)])
				SelectKindPlay(TAcgTypeTricks.ttDiamonds);
			if (!HoldTypeTricks[Ord(TAcgTypeTricks.ttCollection)])
				SelectKindPlay(TAcgTypeTricks.ttCollection);
			if (!HoldTypeTricks[Ord(TAcgTypeTricks.ttTricks)])
				SelectKindPlay(TAcgTypeTricks.ttTricks);
			
			return;
		}
		
		typeSelect = TAcgTypeSelect.tsTrex;
		
		drawGame();
	}
	
	
	/**
	 * Waits one animationsTime. A failure while sleeping is logged under App124 and the method
	 * returns normally.
	 */
	public void SleepCut()
	{
		try
		{
			Global.sleepThread(Setting.animationsTime());
		} catch (Exception E)
		{
			addError("App124",E);
		}
		
	}
	
	/**
	 * Waits ten times animationsTime; if that returns 30, the wait is 300.
	 */
	public void SleepPlay()
	{
		try
		{
			Global.sleepThread(Setting.animationsTime()*10);
		} catch (Exception E)
		{
			addError("App124",E);
		}
		
	}	

	/**
	 * Waits five times animationsTime and logs failures under the same App124 code.
	 */
	public void SleepSurmise()
	{
		try
		{
			Global.sleepThread(Setting.animationsTime()*5);
		} catch (Exception E)
		{
			addError("App124",E);
		}
	}
	
	/**
	 * Same wait length as SleepCut, but failures are logged under App125.
	 */
	public void SleepAnimations()
	{
		try
		{
			Global.sleepThread(Setting.animationsTime());
		} catch (Exception E)
		{
			addError("App125",E);
		}
	}
	
	
}
