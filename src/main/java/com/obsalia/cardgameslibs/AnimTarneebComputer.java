/*
 * Chooses and plays the computer seat's card for the current trick of a four-seat card game that
 * has a MasterCard suit. PlayComputerTarneeb is the entry point. It records the seat and asks
 * GetOrderCenter for the centre cards and a position code. It then rebuilds the per-suit summary
 * vKindAllCard and hands off to Play1, Play2, Play3 or Play4 by that code. Each PlayN walks an
 * ordered list of rules, and the first rule whose helper gives a nonzero card index wins; it logs
 * a message code through addMesProcess so the chosen rule can be traced. The rule methods read
 * their inputs from instance fields that PlayComputerTarneeb sets, so they must only run after it
 * has set them.
 */
package com.obsalia.cardgameslibs;

public class AnimTarneebComputer extends AnimTarneeb
{
	
	/**
	 * Suit of the card in vPlay1[0], or kcNone when no card has been played to the centre yet.
	 */
	private AnimBase.TAcgKindCard vKindPlay;
	/**
	 * vIndex is the working index into Cards (1 to 52); helpers give 0 for no card, and -1 means
	 * no choice has been made yet. vHold is the index of the centre card a candidate is compared
	 * with. tar and vKindPlayIndex are the ordinals of MasterCard and of the led suit, used to
	 * index vKindAllCard.
	 */
	private int vIndex,vHold,tar,vKindPlayIndex;
	private TAcgKindCard selectedKind;
	/**
	 * The seat being played for, set at the start of PlayComputerTarneeb. Every helper call here
	 * passes it to select this seat's own cards, its partner and its neighbours.
	 */
	private TAcgStatePlayer uStateTarneebComputer;
	/**
	 * Scratch for GetMinCountEnemy: after a call it holds the Count of the suit returned, or 14
	 * when no suit qualified.
	 */
	private int vHoldCount;
	private TAcgKindCard vHoldKind;
	/**
	 * vKind02 holds GetCountSmartMin with its default argument and vKind01 holds it with false.
	 * Play1 compares them, using GetMaxCard when they differ and GetMediumCard when they agree.
	 */
	private TAcgKindCard vKind02,vKind01;
	/**
	 * One TAcgResultCard per suit ordinal, rebuilt on every PlayComputerTarneeb call; the loops in
	 * this class read slots 1 to 4.
	 */
	private TAcgResultCard[] vKindAllCard;
	
	/**
	 * Each rule in Play1 to Play4 logs one of these codes through addMesProcess just before
	 * returning its card, so the log shows which rule, or small group of rules sharing a code,
	 * made the choice.
	 */
	private final String sMesCr0001 = "Cr0001" ;
	private final String sMesCr0002 = "Cr0002" ;
	private final String sMesCr0003="Cr0003" ;
	private final String sMesCr0004= "Cr0004" ;
	private final String sMesCr0005= "Cr0005" ;
	private final String sMesCr0006= "Cr0006" ;
	private final String sMesCr0007= "Cr0007" ;
	private final String sMesCr0008= "Cr0008" ;
	private final String sMesCr0009 = "Cr0009" ;
	private final String sMesCr0010= "Cr0010" ;
	private final String sMesCr0011 = "Cr0011" ;
	private final String sMesCr0012 = "Cr0012" ;
	private final String sMesCr0013 = "Cr0013" ;
	private final String sMesCr0014 = "Cr0014" ;
	private final String sMesCr0015 = "Cr0015" ;
	private final String sMesCr0016= "Cr0016" ;
	private final String sMesCr0017 = "Cr0017" ;
	private final String sMesCr0018 = "Cr0018" ;
	private final String sMesCr0019 = "Cr0019" ;
	private final String sMesCr0020 = "Cr0020" ;
	private final String sMesCr0021 = "Cr0021" ;
	private final String sMesCr0022 = "Cr0022" ;
	private final String sMesCr0023 = "Cr0023" ;
	private final String sMesCr0024 = "Cr0024" ;
	private final String sMesCr0025 = "Cr0025" ;
	private final String sMesCr0026 = "Cr0026" ;
	private final String sMesCr0027 = "Cr0027" ;
	private final String sMesCr0028 = "Cr0028" ;
	private final String sMesCr0029 = "Cr0029" ;
	private final String sMesCr0030 = "Cr0030" ;
	private final String sMesCr0031= "Cr0031" ;
	private final String sMesCr0032= "Cr0032" ;
	private final String sMesCr0033 = "Cr0033" ;
	private final String sMesCr0034 = "Cr0034" ;
	private final String sMesCr0035 = "Cr0035" ;
	private final String sMesCr0036 = "Cr0036" ;
	

	private final String sMesCr0038 = "Cr0038" ;
	private final String sMesCr0039 = "Cr0039" ;
	private final String sMesCr0040 = "Cr0040" ;
	private final String sMesCr0041 = "Cr0041" ;
	private final String sMesCr0042 = "Cr0042" ;
	private final String sMesCr0043 = "Cr0043" ;
	private final String sMesCr0044 = "Cr0044" ;
	private final String sMesCr0045 = "Cr0045" ;
	private final String sMesCr0046= "Cr0046" ;
	private final String sMesCr0047= "Cr0047" ;
	private final String sMesCr0048 = "Cr0048" ;
	private final String sMesCr0049 = "Cr0049" ;
	private final String sMesCr0050= "Cr0050" ;
	private final String sMesCr0051 = "Cr0051" ;
	private final String sMesCr0052 = "Cr0052" ;
	private final String sMesCr0053= "Cr0053" ;
	private final String sMesCr0054 = "Cr0054" ;
	private final String sMesCr0055 = "Cr0055" ;
	private final String sMesCr0056 = "Cr0056" ;
	private final String sMesCr0057 = "Cr0057" ;
	private final String sMesCr0058 = "Cr0058" ;
	private final String sMesCr0059 = "Cr0059" ;
	private final String sMesCr0060 = "Cr0060" ;
	private final String sMesCr0061 = "Cr0061" ;
	private final String sMesCr0062 = "Cr0062" ;
	private final String sMesCr0063= "Cr0063" ;
	private final String sMesCr0064= "Cr0064" ;
	private final String sMesCr0065= "Cr0065" ;
	private final String sMesCr0066 = "Cr0066" ;
	private final String sMesCr0067 = "Cr0067" ;
	private final String sMesCr0068 = "Cr0068" ;
	

	private final String sMesCr0069= "Cr0069" ;
	private final String sMesCr0070= "Cr0070" ;
	private final String sMesCr0071 = "Cr0071" ;
	private final String sMesCr0072= "Cr0072" ;
	private final String sMesCr0073= "Cr0073" ;
	private final String sMesCr0074 = "Cr0074" ;
	private final String sMesCr0075 = "Cr0075" ;
	private final String sMesCr0076 = "Cr0076" ;
	private final String sMesCr0077= "Cr0077" ;
	private final String sMesCr0078= "Cr0078" ;
	private final String sMesCr0079= "Cr0079" ;
	private final String sMesCr0080= "Cr0080" ;
	private final String sMesCr0081 = "Cr0081" ;
	private final String sMesCr0082 = "Cr0082" ;
	private final String sMesCr0083 = "Cr0083" ;
	private final String sMesCr0084 = "Cr0084" ;
	private final String sMesCr0085 = "Cr0085" ;
	private final String sMesCr0086 = "Cr0086" ;
	private final String sMesCr0087= "Cr0087" ;
	private final String sMesCr0088= "Cr0088" ;
	private final String sMesCr0089= "Cr0089" ;
	private final String sMesCr0090 = "Cr0090" ;
	private final String sMesCr0091 = "Cr0091" ;
	private final String sMesCr0092 = "Cr0092" ;
	private final String sMesCr0093= "Cr0093" ;
	private final String sMesCr0094= "Cr0094" ;
	private final String sMesCr0095 = "Cr0095" ;
	private final String sMesCr0096 = "Cr0096" ;
	private final String sMesCr0097 = "Cr0097" ;
	private final String sMesCr0098= "Cr0098" ;
	private final String sMesCr0099= "Cr0099" ;
	private final String sMesCr0100 = "Cr0100" ;
	private final String sMesCr0101 = "Cr0101" ;
	private final String sMesCr0102= "Cr0102" ;
	private final String sMesCr0103 = "Cr0103" ;
	

	private final String sMesCr0104= "Cr0104" ;
	private final String sMesCr0105= "Cr0105" ;
	private final String sMesCr0106= "Cr0106" ;
	private final String sMesCr0107 = "Cr0107" ;
	private final String sMesCr0108 = "Cr0108" ;
	private final String sMesCr0109 = "Cr0109" ;
	private final String sMesCr0110= "Cr0110" ;
	private final String sMesCr0111 = "Cr0111" ;
	private final String sMesCr0112 = "Cr0112" ;
	private final String sMesCr0113= "Cr0113" ;
	private final String sMesCr0114= "Cr0114" ;
	private final String sMesCr0115= "Cr0115" ;
	private final String sMesCr0116 = "Cr0116" ;
	private final String sMesCr0117 = "Cr0117" ;
	private final String sMesCr0118 = "Cr0118" ;
	private final String sMesCr0120 = "Cr0120" ;
	private final String sMesCr0121 = "Cr0121" ;
	private final String sMesCr0122= "Cr0122" ;
	private final String sMesCr0123= "Cr0123" ;
	private final String sMesCr0124= "Cr0124" ;
	private final String sMesCr0125 = "Cr0125" ;
	private final String sMesCr0126 = "Cr0126" ;
	private final String sMesCr0127 = "Cr0127" ;
	private final String sMesCr0128= "Cr0128" ;
	private final String sMesCr0129= "Cr0129" ;
	private final String sMesCr0130 = "Cr0130" ;
	private final String sMesCr0131 = "Cr0131" ;
	private final String sMesCr0132= "Cr0132" ;
	private final String sMesCr0133= "Cr0133" ;
	private final String sMesCr0134 = "Cr0134" ;
	private final String sMesCr0135 = "Cr0135" ;
	private final String sMesCr0136 = "Cr0136" ;
	private final String sMesCr0137= "Cr0137" ;
	private final String sMesCr0138= "Cr0138" ;
	private final String sMesCr0139 = "Cr0139" ;
	private final String sMesCr0140 = "Cr0140" ;
	private final String sMesCr0141 = "Cr0141" ;
	private final String sMesCr0142= "Cr0142" ;

	
	
	/**
	 * Shorthand for pIgnorEnemy true, so a suit with Count 0 can still be returned.
	 */
	private TAcgKindCard GetMinCountEnemy()
	{
		return GetMinCountEnemy(true);
	}
	/**
	 * Considers every suit ordinal from 1 to 4 except tar. A suit qualifies only if some seat that
	 * is neither this one nor its partner has its History flag false for it. Among qualifying
	 * suits it returns the one with the smallest Count, and with pIgnorEnemy false any suit with
	 * Count 0 is skipped. Because the comparison is strict, ties keep the lowest ordinal. Example:
	 * qualifying Counts 3, 0 and 2 give the Count-0 suit by default and the Count-2 suit with
	 * false. kcNone is returned when nothing qualifies.
	 */
	private TAcgKindCard GetMinCountEnemy(boolean pIgnorEnemy)
	{
		TAcgKindCard vResult=TAcgKindCard.kcNone;
		// Starting at 14 lets the first qualifying suit with a Count below 14 be taken.
		vHoldCount=14;
		for(int i=1;i<=4;i++)
		{
			if(tar!=i)
			{				
				// Each of the four OR-ed terms tests one seat. A term is true only for a seat that
				// is neither this seat nor its partner and whose History flag for suit i is false.
				// The non-short-circuit & and | evaluate every term, which changes nothing but the
				// work done.
				if(((CopartnerState(uStateTarneebComputer) != TAcgStatePlayer.scEast) & (uStateTarneebComputer != TAcgStatePlayer.scEast) & (vKindAllCard[i].HistoryEast == false))
					|((CopartnerState(uStateTarneebComputer) != TAcgStatePlayer.scSouth) & (uStateTarneebComputer != TAcgStatePlayer.scSouth) & (vKindAllCard[i].HistorySouth == false))
					|((CopartnerState(uStateTarneebComputer) != TAcgStatePlayer.scWest) & (uStateTarneebComputer != TAcgStatePlayer.scWest) & (vKindAllCard[i].HistoryWest == false))
						|((CopartnerState(uStateTarneebComputer) != TAcgStatePlayer.scNorth) & (uStateTarneebComputer != TAcgStatePlayer.scNorth) & (vKindAllCard[i].HistoryNorth == false)))
				{
					if((vKindAllCard[i].Count < vHoldCount) & (pIgnorEnemy | (vKindAllCard[i].Count != 0)))
					{
						vHoldCount = vKindAllCard[i].Count;
						vResult = TAcgKindCard(i);
					}
				}
			}
		}
		return vResult;
	}
	/**
	 * Counts how many of the seats given by DecState and incStatePlayer have the History flag set
	 * for pKind. Only those two seats can match, so the result is at most 2. Play1 tests it
	 * against 0, above 0, and exactly 2.
	 */
	private int GetHaveNumber(TAcgKindCard pKind)
	{
		int vResult=0,vKind=Ord(pKind);
		if(vKindAllCard[vKind].HistoryEast & ((DecState(uStateTarneebComputer) == TAcgStatePlayer.scEast) | (incStatePlayer(uStateTarneebComputer) == TAcgStatePlayer.scEast)))
			vResult++;
		if(vKindAllCard[vKind].HistorySouth & ((DecState(uStateTarneebComputer) == TAcgStatePlayer.scSouth) | (incStatePlayer(uStateTarneebComputer) == TAcgStatePlayer.scSouth)))
			vResult++;
		if(vKindAllCard[vKind].HistoryWest & ((DecState(uStateTarneebComputer) == TAcgStatePlayer.scWest) | (incStatePlayer(uStateTarneebComputer) == TAcgStatePlayer.scWest)))
			vResult++;
		if(vKindAllCard[vKind].HistoryNorth & ((DecState(uStateTarneebComputer) == TAcgStatePlayer.scNorth) | (incStatePlayer(uStateTarneebComputer) == TAcgStatePlayer.scNorth)))
			vResult++;
		return vResult;
	}
	
	/**
	 * Scans the whole deck for MasterCard cards that CheckInCenter accepts and returns the index
	 * of the one with the highest Number, or 0 when there is none. The strict comparison keeps the
	 * lower index on ties. Example: centre MasterCard cards with Number 4 at index 10 and Number 9
	 * at index 20 give 20.
	 */
	private int GetMaxCenterTarneeb()
	{
		int vResult=0,vMax=0;
		for(int i=1;i<=52;i++)
		{
			if((CheckInCenter(Cards[i].State)) & (Cards[i].Kind==MasterCard))
			{
				if(Cards[i].Number > vMax)
				{
					vResult=i;
					vMax=Cards[i].Number;
				}
			}
		}
		return vResult;
	}
	/**
	 * Last-resort picker used by most rules; nothing in it is random. When the seat's MasterCard
	 * Count is above 0 the suit comes from GetCountSmartMin with false, otherwise from
	 * GetCountMax, and GetMinCard picks within that suit. If that gives 0, the lowest-indexed card
	 * in this seat's hand whose Kind is not MasterCard is returned. If the hand holds only
	 * MasterCard cards the result is 0, and callers move on to their next rule.
	 */
	private int GetMathRandomCard()
	{
		TAcgKindCard vKind;
		int vResult=0;
		
		int vCount = vKindAllCard[Ord(MasterCard)].Count;
		if(vCount > 0)
		vKind = GetCountSmartMin(vKindAllCard, false);
		else
		vKind = GetCountMax(vKindAllCard);
		if (vKind != TAcgKindCard.kcNone)
		vResult = GetMinCard(uStateTarneebComputer, vKind);
		if (vResult == 0)
		{
			for(int j=1;j<=52;j++)
			{
				if(Cards[j].State==uStateTarneebComputer)
				{
					if(Cards[j].Kind!=MasterCard)
					{
						addMesProcess(sMesCr0140 , true);
						return j;
					}
				}
			}
		}
		return vResult;
	}
	/**
	 * True when CheckCardKindPlay reports MasterCard for the partner seat in vKindAllCard. Play1's
	 * second group of rules runs only when this holds together with IsCopartner.
	 */
	private boolean CheckTarneebInCopartner()
	{
		return CheckCardKindPlay(vKindAllCard, CopartnerState(uStateTarneebComputer), MasterCard);
	}
	/**
	 * Accepts either kind of state: a centre state, which is mapped through ConvertCenterToState,
	 * or a plain seat state. It is true when either form equals this seat's partner. Callers pass
	 * the State of centre cards.
	 */
	private boolean IsCopartnerState(TAcgStatePlayer uStatePlay)
	{
		boolean vResult=(CopartnerState(uStateTarneebComputer) == ConvertCenterToState(uStatePlay));
		if(vResult == false)
			vResult = (CopartnerState(uStateTarneebComputer) == uStatePlay);
		return vResult;
	}
	/**
	 * True when GetResultEnsure for this seat is at least 5 and above GetResultNow. Any exception
	 * is logged as App123 and gives false. Example: ensure 7 and now 3 give true; ensure 7 and now
	 * 7 give false.
	 */
	private boolean IsPlayMe()
	{
		boolean vResult=false;
		try {
		int vEsure,vResultNunber;
        vEsure = GetResultEnsure(uStateTarneebComputer);
        vResultNunber = GetResultNow(uStateTarneebComputer);
        vResult = (vEsure >= 5 & vEsure > vResultNunber);
		}catch(Exception err){addError("App123",err);}
        return vResult;
	}
	/**
	 * Applies the test to NextState with the comparison reversed: ensure must be at least 5 and
	 * below the current result. Example: ensure 6 and now 8 give true. IsPlayPrior applies the
	 * same test to DecState.
	 */
	private boolean IsPlayNext()
	{
		int vEsure,vResult;
        vEsure = GetResultEnsure(NextState(uStateTarneebComputer));
        vResult = GetResultNow(NextState(uStateTarneebComputer));
        return (vEsure >= 5 & vEsure < vResult);
	}
	private boolean IsPlayPrior()
	{
		int vEsure,vResult;
        vEsure = GetResultEnsure(DecState(uStateTarneebComputer));
        vResult = GetResultNow(DecState(uStateTarneebComputer));
        return (vEsure >= 5 & vEsure < vResult);
	}
	/**
	 * One-element arrays so that GetOrderCenter can write its results back into them. vOrder[0]
	 * from 0 to 3 selects Play1 to Play4. vPlay1[0] is the centre card that fixes vKindPlay, with
	 * 0 for none, and Play3 also reads vPlay2[0].
	 */
	private int[] vPlay1=new int[1], vPlay2=new int[1],  vPlay3=new int[1], vPlay4=new int[1],vOrder=new int[1];
	/**
	 * Chooses a card when vOrder[0] is 0, so vKindPlay is not compared anywhere in this method.
	 * The rules fall into four groups: IndexHistory 0; IsCopartner with CheckTarneebInCopartner;
	 * IsMulti with IsPlayMe; and IsMulti alone. When a group returns nothing, control drops into
	 * the next one. If none returns, -1 goes back and PlayComputerTarneeb uses its fallbacks;
	 * exceptions are logged as App118 and also give -1.
	 */
	private int Play1()
	{
		int iResult=-1;
		// Passed as the third GetMaxCard argument only in some rules; the two-argument calls use
		// the other overload.
		Boolean vBig = true;
		
		addMesProcess("Play1---------------------------",true);
		try{
			if (IndexHistory == 0)
			{
				addMesProcess("Play 1",true);
				
				// With both IsPlayMe and IsCopartner true, the first rule leads GetMaxCard of
				// MasterCard with vBig. If that gives 0, the plain IsPlayMe test below runs the
				// same call again under stricter holding conditions.
				if ((IsPlayMe() && IsCopartner(uStateTarneebComputer)))
				{
					addMesProcess("Big 5 > ",true);
					
					vIndex = GetMaxCard(uStateTarneebComputer, MasterCard,vBig);
					if (vIndex != 0)
					{
						addMesProcess(sMesCr0001,true);
						return vIndex;
					}
				}
				if (IsPlayMe())
				{
					addMesProcess("ضمان اكثر من خمسة",true);
					
					// Trump leads are tried in order by holding. First comes Count at least 5 with
					// Card13 and Card12 via the vBig call. The Count above 5 rules only matter
					// when an earlier GetMaxCard gave 0, or when Card11 stands in for Card12.
					// Last, with Count above 5 but not both Card13 and Card12, GetMediumCard is
					// led. Example: Count 6 with Card13 and Card11 but no Card12 fails the first
					// two tests and leads through the Card11 one.
					if(vKindAllCard[tar].Count >= 5 && vKindAllCard[tar].Card13 && vKindAllCard[tar].Card12)
					{
						vIndex = GetMaxCard(uStateTarneebComputer, MasterCard,vBig);
						if (vIndex != 0)
						{
							addMesProcess(sMesCr0001,true);
							
							return vIndex;
						}
					} 
					if((vKindAllCard[tar].Count > 5) && vKindAllCard[tar].Card13 && vKindAllCard[tar].Card12)
					{
						vIndex = GetMaxCard(uStateTarneebComputer, MasterCard);
						if (vIndex != 0)
						{
							addMesProcess(sMesCr0002,true);
							
							return vIndex;
						}
					}
					if((vKindAllCard[tar].Count > 5) && vKindAllCard[tar].Card13 && ((vKindAllCard[tar].Card12 || vKindAllCard[tar].Card11)))
					{
						vIndex = GetMaxCard(uStateTarneebComputer, MasterCard);
						if (vIndex != 0)
						{
							addMesProcess(sMesCr0003,true);
							
							return vIndex;
						}
					}
					if((vKindAllCard[tar].Count > 5) && ((vKindAllCard[tar].Card13 && vKindAllCard[tar].Card12) == false))
					{
						vIndex = GetMediumCard(uStateTarneebComputer, MasterCard);
						if (vIndex != 0)
						{
							addMesProcess(sMesCr0004,true);
							return vIndex;
						}
					} 
					
					addMesProcess("?? ???? ??? ?????",true);
					
					// If no trump rule fires, the suit is vKind01. When the seat holds Card13 in
					// it, that suit's GetMaxCard is led. Otherwise GetMaxCard is used if vKind01
					// and vKind02 differ, and GetMediumCard if they agree.
					vKind02 = GetCountSmartMin(vKindAllCard);
					vKind01 = GetCountSmartMin(vKindAllCard, false);
					if(vKind01 != TAcgKindCard.kcNone)
					{
						selectedKind= vKind01;
						if(vKindAllCard[Ord(selectedKind)].Card13 == true)
						{
							vIndex = GetMaxCard(uStateTarneebComputer, selectedKind);
							if (vIndex != 0)
							{
								addMesProcess(sMesCr0005,true);
								
								return vIndex;
							}
						}
						else
						{
							if(vKind01 != vKind02)
								vIndex = GetMaxCard(uStateTarneebComputer, selectedKind);
							else
								vIndex = GetMediumCard(uStateTarneebComputer, selectedKind);
							if (vIndex != 0)
							{
								addMesProcess(sMesCr0006,true);
								
								return vIndex;
							}
						}
					}
				}
				// With a partner and IsPlayNext, the trump from GetMinCard with flag true is led.
				// If its Number is 13 the rule is skipped and later rules run.
				if(IsCopartner(uStateTarneebComputer) && IsPlayNext())
				{
					vIndex = GetMinCard(uStateTarneebComputer, MasterCard, true);
					if (vIndex != 0)
					{
						if (Cards[vIndex].Number != 13)
						{
							addMesProcess(sMesCr0007,true);
							
							
							return vIndex;
						}
					}
				}
				addMesProcess("Play1: 03");
				
				// In an IsMulti game with a partner, the suit from GetCountMax is led with
				// GetMaxCard and vBig.
				if (IsMulti && IsCopartner(uStateTarneebComputer))
				{
					selectedKind = GetCountMax(vKindAllCard);
					if (selectedKind != TAcgKindCard.kcNone)
					{
						vIndex = GetMaxCard(uStateTarneebComputer, selectedKind, vBig);
						if (vIndex != 0)
						{
							addMesProcess(sMesCr0008,true);
							
							return vIndex;
						}
					}
				}
				// Same vKind01/vKind02 choice as above, except that any card with Number 13 is
				// rejected. The Card13 path tries GetMediumCard first and then still falls through
				// to the max-or-medium pick.
				if (IsMulti && IsPlayNext())
				{
					vKind02 = GetCountSmartMin(vKindAllCard);
					vKind01 = GetCountSmartMin(vKindAllCard, false);
					if(vKind01 != TAcgKindCard.kcNone)
					{
						selectedKind = vKind01;
						if(vKindAllCard[Ord(selectedKind)].Card13 == true)
						{
							vIndex = GetMediumCard(uStateTarneebComputer, selectedKind);
							if (vIndex != 0)
							{
								if (Cards[vIndex].Number != 13)
								{
									addMesProcess(sMesCr0009,true);
									
									return vIndex;
								}
							}
						}
						if(vKind01 != vKind02)
							vIndex = GetMaxCard(uStateTarneebComputer, selectedKind);
						else
							vIndex = GetMediumCard(uStateTarneebComputer, selectedKind);
						if (vIndex != 0)
						{
							if (Cards[vIndex].Number != 13)
							{
								addMesProcess(sMesCr0010,true);
								
								return vIndex;
							}
						}
					}
				}
				
				addMesProcess("??? ??? ???" , true);
				
				// Last rules of the IndexHistory 0 group: the same vKind01/vKind02 pick without
				// the Number 13 guard, then GetMathRandomCard. Only if every one gives 0 does
				// control fall into the groups below.
				vKind02 = GetCountSmartMin(vKindAllCard);
				vKind01 = GetCountSmartMin(vKindAllCard, false);
				if(vKind01 != TAcgKindCard.kcNone)
				{
					selectedKind = vKind01;
					if(vKindAllCard[Ord(selectedKind)].Card13 == true)
					{
						vIndex = GetMediumCard(uStateTarneebComputer, selectedKind);
						if (vIndex != 0)
						{
							addMesProcess(sMesCr0010,true);
							
							return vIndex;
						}
					}
					if(vKind01 != vKind02)
						vIndex = GetMaxCard(uStateTarneebComputer, selectedKind);
					else
						vIndex = GetMediumCard(uStateTarneebComputer, selectedKind);
					if (vIndex != 0)
					{
						addMesProcess(sMesCr0011,true);
						
						return vIndex;
					}
				}
				vIndex = GetMathRandomCard();
				if (vIndex != 0)
				{
					addMesProcess(sMesCr0012,true);
					
					return vIndex;
				}
			}
			
			// Partner-holds-trump group. It first leads the lowest card of the suit
			// GetNotHaveCardCopartner reports, but only when CheckCardKindPlay also reports that
			// suit for the DecState seat. If that lowest card is 0, a second such suit other than
			// the first is tried without the DecState check.
			if((IsCopartner(uStateTarneebComputer) && CheckTarneebInCopartner()))
			{
				
				selectedKind = GetNotHaveCardCopartner(vKindAllCard, uStateTarneebComputer);
				addMesProcess("k0: " + Integer.toString(Ord(selectedKind)),true);
				
				if (selectedKind != TAcgKindCard.kcNone && CheckCardKindPlay(vKindAllCard, DecState(uStateTarneebComputer), selectedKind))
				{   
					addMesProcess("k1: " + Integer.toString(Ord(selectedKind)),true);
					
					vIndex = GetMinCard(uStateTarneebComputer, selectedKind);
					if (vIndex != 0)
					{
						addMesProcess(sMesCr0077,true);
						return vIndex;
					} 
					else
					{
						
						selectedKind = GetNotHaveCardCopartner(vKindAllCard, uStateTarneebComputer,selectedKind);
						if (selectedKind != TAcgKindCard.kcNone)
						{ 
							addMesProcess("k2: " + Integer.toString(Ord(selectedKind)),true);
							
							vIndex = GetMinCard(uStateTarneebComputer, selectedKind);
							if (vIndex != 0)
							{
								addMesProcess(sMesCr0078,true); 
								return vIndex;
							}
						}
					}
				}
				// Next comes the partner's GetStartCardKind suit, provided it is not MasterCard.
				// nextInt(2) returning 1 picks GetMaxCard and any other value picks GetMediumCard,
				// with GetMinCard in the same suit as fallback.
				vHoldKind = GetStartCardKind(CopartnerState(uStateTarneebComputer), MasterCard);
				if (vHoldKind != TAcgKindCard.kcNone && vHoldKind!= MasterCard)
				{
					selectedKind =vHoldKind;
					addMesProcess("k3: " + Integer.toString(Ord(selectedKind)),true);
					
					if (selectedKind != TAcgKindCard.kcNone)
					{
						int vRandom = random.nextInt(2);
						if (vRandom == 1)
							vIndex = GetMaxCard(uStateTarneebComputer, selectedKind);
						else
							vIndex = GetMediumCard(uStateTarneebComputer, selectedKind);
						if (vIndex != 0)
						{
							addMesProcess(sMesCr0079,true) ;
							
							return vIndex;
						}
						else
						{
							vIndex = GetMinCard(uStateTarneebComputer, selectedKind);
							if (vIndex != 0)
							{
								addMesProcess(sMesCr0080,true);
								
								return vIndex;
							}
						}
					}
				}
				// Then a medium or lowest card of the GetCountSmartMin suit taken with false.
				// After that comes MasterCard itself: max, then medium, each skipped when its
				// Number is 13, then the lowest with no such guard.
				selectedKind = GetCountSmartMin(vKindAllCard, false);
				if (selectedKind != TAcgKindCard.kcNone)
				{
					vIndex = GetMediumCard(uStateTarneebComputer, selectedKind);
					if (vIndex != 0)
					{
						addMesProcess(sMesCr0122,true);
						
						return vIndex;
					}
					else
					{
						vIndex = GetMinCard(uStateTarneebComputer, selectedKind);
						if (vIndex != 0)
						{
							addMesProcess(sMesCr0130,true);
							
							return vIndex;
						}
					}
				}
				vIndex = GetMaxCard(uStateTarneebComputer, MasterCard);
				if (vIndex != 0)
				{
					if (Cards[vIndex].Number != 13)
					{
						addMesProcess(sMesCr0088,true);
						
						return vIndex;
					}
				}
				vIndex = GetMediumCard(uStateTarneebComputer, MasterCard);
				if (vIndex != 0)
				{
					if (Cards[vIndex].Number != 13)
					{
						addMesProcess(sMesCr0089,true);
						
						return vIndex;
					}
				}
				vIndex = GetMinCard(uStateTarneebComputer, MasterCard);
				if (vIndex != 0)
				{
					addMesProcess(sMesCr0090,true);
					
					return vIndex;
				}
			}
			// With IsMulti and IsPlayMe, and when MasterCard has HistoryPlayCount 0 and
			// CheckTarneebPlay holds: the max trump is led if GetCountBigCard gives 0 for its
			// Number, otherwise the medium trump.
			if (IsMulti && IsPlayMe()) 
			{
				addMesProcess("????? ??? ??? ????",true);
				
				if((vKindAllCard[tar].HistoryPlayCount == 0) && CheckTarneebPlay(uStateTarneebComputer))
				{
					vIndex = GetMaxCard(uStateTarneebComputer, MasterCard);
					if (vIndex != 0)
					{
						if (GetCountBigCard(MasterCard, Cards[vIndex].Number) == 0)
						{
							addMesProcess(sMesCr0137 ,  true);
							
							return vIndex;
						}
					}
					vIndex = GetMediumCard(uStateTarneebComputer, MasterCard);
					if (vIndex != 0)
					{
						addMesProcess(sMesCr0138,true);
						
						return vIndex;
					}
				}
				// vMaxCount, from GetMaxNumberCount for MasterCard, gates two more max-trump
				// leads. The first needs above 2 with at least one neighbour flagged by
				// GetHaveNumber; the second needs above 1 with both neighbours flagged. Example:
				// vMaxCount 2 with GetHaveNumber 2 fails the first test and passes the second.
				int vMaxCount = GetMaxNumberCount(uStateTarneebComputer, MasterCard);
				if (vMaxCount > 2 && GetHaveNumber(MasterCard) > 0)
				{
					vIndex = GetMaxCard(uStateTarneebComputer, MasterCard);
					if (vIndex != 0)
					{
						addMesProcess(sMesCr0081,true);
						
						return vIndex;
					}
				}
				if (vMaxCount > 1 && GetHaveNumber(MasterCard) == 2)
				{
					vIndex = GetMaxCard(uStateTarneebComputer, MasterCard);
					if (vIndex != 0)
					{
						
						addMesProcess(sMesCr0082,true);
						
						return vIndex;
					}
				}
				// Next, the GetCountMaxKind suit's max is led when GetMaxNumberCount for it
				// exceeds 2 and no neighbour is flagged for MasterCard. After that come the max of
				// GetMinCountEnemy's suit and the max of the GetCountSmartMin suit taken with
				// false.
				selectedKind = GetCountMaxKind(uStateTarneebComputer);
				if (selectedKind != TAcgKindCard.kcNone)
				{
					if (GetMaxNumberCount(uStateTarneebComputer, selectedKind) > 2 && GetHaveNumber(MasterCard) == 0)
					{
						vIndex = GetMaxCard(uStateTarneebComputer, selectedKind);
						if (vIndex != 0)
						{
							addMesProcess(sMesCr0083,true);
							
							return vIndex;
						}
					}
				}
				selectedKind = GetMinCountEnemy();
				if (selectedKind != TAcgKindCard.kcNone)
				{
					vIndex = GetMaxCard(uStateTarneebComputer, selectedKind);
					if (vIndex != 0)
					{
						addMesProcess(sMesCr0118,true);
						
						return vIndex;
					}
				}
				selectedKind = GetCountSmartMin(vKindAllCard, false);
				if (selectedKind != TAcgKindCard.kcNone)
				{
					vIndex = GetMaxCard(uStateTarneebComputer, selectedKind);
					if (vIndex != 0)
					{
						addMesProcess(sMesCr0084,true);
						
						return vIndex;
					}
				}	
			}
			
			
			// General IsMulti group. The GetNotHaveCardCopartner suit is led low, with a second
			// such suit as fallback, without the DecState condition that the partner group uses.
			if (IsMulti)
			{ 
				selectedKind = GetNotHaveCardCopartner(vKindAllCard ,uStateTarneebComputer );
				addMesProcess("k0: " + Integer.toString(Ord(selectedKind)),true);
				
				if (selectedKind != TAcgKindCard.kcNone) 
				{
					vIndex = GetMinCard(uStateTarneebComputer, selectedKind);
					if (vIndex != 0)
					{
						addMesProcess(sMesCr0093,true);
						
						
						return vIndex;
					}
					else
					{
						selectedKind = GetNotHaveCardCopartner(vKindAllCard, uStateTarneebComputer,selectedKind);
						if (selectedKind != TAcgKindCard.kcNone)
						{
							addMesProcess("k2: " + Integer.toString(Ord(selectedKind)), true);
							
							vIndex = GetMinCard(uStateTarneebComputer, selectedKind);
							if (vIndex != 0)
							{	
								addMesProcess(sMesCr0094,true);
								
								
								return vIndex;
							}
						}
					}
				}
				// The partner's GetStartCardKind suit is used only when CheckHaveKindEnemy also
				// reports it; the inner if is the entire body of the outer one, so a kcNone suit
				// runs nothing. It uses the same nextInt(2) max-or-medium choice, with a
				// lowest-card fallback.
				vHoldKind = GetStartCardKind(CopartnerState(uStateTarneebComputer));
				if (vHoldKind!= TAcgKindCard.kcNone)
				if(CheckHaveKindEnemy(vKindAllCard, uStateTarneebComputer,vHoldKind))
				{ 
					addMesProcess("??? ???? ????? ??????",true);
					
					
					selectedKind = vHoldKind;
					addMesProcess("k3: " + Integer.toString(Ord(selectedKind)), true);
					
					if (selectedKind != TAcgKindCard.kcNone)
					{
						
						int vRandom = random.nextInt(2);
						if (vRandom == 1)
							vIndex = GetMaxCard(uStateTarneebComputer, selectedKind);
						else
							vIndex = GetMediumCard(uStateTarneebComputer, selectedKind);
						if (vIndex != 0)
						{
							addMesProcess(sMesCr0095,true);
							
							
							return vIndex;
						}
						else
						{
							vIndex = GetMinCard(uStateTarneebComputer, selectedKind);
							if (vIndex != 0)
							{
								addMesProcess(sMesCr0096,true);
								
								
								return vIndex;
							}
						}
					}
				}
				
				
				
				// Leads the max of the GetCountMaxKind suit when GetMaxNumberCount for it exceeds
				// 2 and GetHaveNumber for that same suit is 2.
				selectedKind = GetCountMaxKind(uStateTarneebComputer);
				if (selectedKind != TAcgKindCard.kcNone)
				{
					if (GetMaxNumberCount(uStateTarneebComputer, selectedKind) > 2 && GetHaveNumber(selectedKind) == 2)
					{
						vIndex = GetMaxCard(uStateTarneebComputer, selectedKind);
						if (vIndex != 0)
						{
							addMesProcess(sMesCr0085,true);
							
							
							return vIndex;
						}
					}
				}
				// Works on the GetCountSmartMin suit taken with false, and only while
				// CheckStartKindEnemy is false for it. A medium non-MasterCard card is led when
				// CheckHaveKindEnemy holds. The same tests then run on the suit GetCountMin
				// returns, and after that a medium card of the GetNotStartKindEnemy suit is tried.
				selectedKind = GetCountSmartMin(vKindAllCard, false);
				if (selectedKind != TAcgKindCard.kcNone)
				{ 
					if(!CheckStartKindEnemy(uStateTarneebComputer, selectedKind))
					{
						if(CheckHaveKindEnemy(vKindAllCard, uStateTarneebComputer,selectedKind))
						{
							if (selectedKind != MasterCard)
							{
								vIndex = GetMediumCard(uStateTarneebComputer, selectedKind);
								if (vIndex != 0)
								{
									addMesProcess(sMesCr0086,true);
									
									
									return vIndex;
								}
							}
						}
						selectedKind =GetCountMin(vKindAllCard, selectedKind, false);
						if(CheckHaveKindEnemy(vKindAllCard, uStateTarneebComputer,selectedKind))
						{
							if(!CheckStartKindEnemy(uStateTarneebComputer, selectedKind))
							{
								if (selectedKind != MasterCard)
								{
									vIndex = GetMediumCard(uStateTarneebComputer, selectedKind);
									if (vIndex != 0)
									{
										addMesProcess(sMesCr0133,true);
										
										
										return vIndex;
									}
								}
							}
						}
						selectedKind = GetNotStartKindEnemy(vKindAllCard, uStateTarneebComputer);
						if (selectedKind != TAcgKindCard.kcNone)
						{
							vIndex = GetMediumCard(uStateTarneebComputer, selectedKind);
							if (vIndex != 0)
							{
								addMesProcess(sMesCr0139,true);
								
								
								return vIndex;
							}
						}
					}
				}
				// Last rules: the max of the suit GetHaveKindEnemy returns for MasterCard, then
				// GetMathRandomCard. When IsMulti is false this group is skipped, and Play1 can
				// end with -1.
				selectedKind = GetHaveKindEnemy(vKindAllCard,
						uStateTarneebComputer, MasterCard);
				if (selectedKind != TAcgKindCard.kcNone)
				{
					vIndex = GetMaxCard(uStateTarneebComputer, selectedKind);
					if (vIndex != 0)
					{
						addMesProcess(sMesCr0136,true);
						
						
						return vIndex;
					}
				}
				
				vIndex = GetMathRandomCard();
				if (vIndex != 0)
				{
					addMesProcess(sMesCr0087,true);
					
					
					return vIndex;
				}
			}
			return iResult;
			
		}catch(Exception err){addError("App118",err);}
		return -1;
	}
	/**
	 * Chooses a card when vOrder[0] is 1; vPlay1[0] is the led card and vKindPlay its suit. The
	 * first block runs only while the led suit's HistoryCardCount is 0. After it, rules compare
	 * against the highest MasterCard in the centre, then against GetMaxCenter for the led suit.
	 * The method returns -1 when nothing fits, and exceptions are logged as App119.
	 */
	private int Play2()
	{
		
		try{
		addMesProcess("Play2---------------------------",true);
		
		if(vKindAllCard[vKindPlayIndex].HistoryCardCount==0)
		{
			addMesProcess("Not Play Card Never",true);
			
			// With IsPlayMe, GetMaxCard with flag true is tried. If that card beats the led card
			// and has Number 13, the seat plays its Card11 instead when the led Number is below 11
			// and the suit Count is exactly 2; otherwise it plays the 13. Example: a led 9 against
			// a hand of 13 and 11 only plays the 11 through GetIndexCard. A max that does not
			// qualify gives way to the lowest card of the suit.
			if(IsPlayMe())
			{
				addMesProcess("Bif > 5",true);
				
				vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay,true);
				if(vIndex != 0)
				{
					addMesProcess("S : " + Integer.toString(Cards[vIndex].Number),true);
					
					if(Cards[vPlay1[0]].Number < Cards[vIndex].Number && Cards[vIndex].Number == 13)
					{
						if((Cards[vPlay1[0]].Number < 11) && (vKindAllCard[vKindPlayIndex].Card11 == true) && (vKindAllCard[vKindPlayIndex].Count== 2))
						{
							vIndex = GetIndexCard(uStateTarneebComputer, vKindPlay,11);
							if(vIndex != 0)
							{
								addMesProcess(sMesCr0126,true);
								
								return vIndex; }
						}
						addMesProcess(sMesCr0014,true);
						
						
						return vIndex;
					} else
					{
						vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
						if(vIndex != 0)
						{
							addMesProcess(sMesCr0015,true);
							
							return vIndex; }
					}
				}
				// Runs only when the call above gave 0 or its GetMinCard fallback gave 0. It plays
				// the max if it beats the led card, otherwise the lowest card.
				vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay,true);
				if(vIndex != 0)
				{
					if(Cards[vPlay1[0]].Number < Cards[vIndex].Number)
					{
						addMesProcess(sMesCr0013,true);
						
						
						return vIndex; }
					else
					{
						vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
						if(vIndex != 0)
						{
							addMesProcess(sMesCr0114, true);
							
							return vIndex;
						}
						
					}
				}
				
				
			} 
			
			
			// Applies to a partner when IsPlayMe is false but IsPlayPrior holds. A led card of
			// Number 11 or more is beaten through GetMaxOrderCard; otherwise the lowest led-suit
			// card follows. Lacking that card, a led 11 or above draws the lowest trump or
			// GetMathRandomCard, and the remaining calls then run in order.
			if((IsCopartner(uStateTarneebComputer)) && (!IsPlayMe() && IsPlayPrior()))
			{
				addMesProcess("??? ??? ?? 5 ??? ?? ?????? ??????? 5" , true);
				
				vIndex = GetMaxOrderCard(uStateTarneebComputer, vKindPlay, Cards[vPlay1[0]].Number);
				if(vIndex != 0)
				{
					if(Cards[vPlay1[0]].Number >= 11)
					{
						addMesProcess(sMesCr0016,true);
						
						return vIndex;
					}
				}
				vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
				if(vIndex != 0)
				{
					addMesProcess(sMesCr0017,true);
					
					return vIndex;
				}
				if(Cards[vPlay1[0]].Number >= 11)
				{
					vIndex = GetMinCard(uStateTarneebComputer, MasterCard);
					if(vIndex != 0)
					{
						addMesProcess(sMesCr0018,true);
						
						return vIndex;
					}
					vIndex = GetMathRandomCard();
					if(vIndex != 0)
					{
						addMesProcess(sMesCr0019,true);
						
						return vIndex;
					}
				}
				vIndex = GetMaxOrderCard(uStateTarneebComputer, vKindPlay, Cards[vPlay1[0]].Number);
				if(vIndex != 0)
				{
					addMesProcess(sMesCr0020,true);
					
					return vIndex;
				}
				vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
				if(vIndex != 0)
				{
					addMesProcess(sMesCr0020,true);
					
					return vIndex;
				}
				vIndex = GetMinCard(uStateTarneebComputer, MasterCard);
				if(vIndex != 0)
				{
					addMesProcess(sMesCr0020,true);
					
					return vIndex;
				}
				vIndex = GetMathRandomCard();
				if(vIndex != 0)
				{
					addMesProcess(sMesCr0021,true);
					
					return vIndex;
				}
				
			}
			
			// A partner seat that reaches here follows with its lowest led-suit card. The
			// assignment inside the condition puts the index in vIndex before it is returned.
			if((IsCopartner(uStateTarneebComputer)) && (vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0)
			{
				addMesProcess(sMesCr0022,true);
				
				return vIndex;
			}
			
			// Other seats try to beat the led card with GetMaxCard, then follow low. Without the
			// led suit, the lowest trump is played only when GetMaxCardCount gives a positive
			// count over the led Number; && short-circuits, so GetMinCard is not called otherwise.
			addMesProcess("Big Card",true);
			
			vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay);
			if(vIndex != 0)
			{
				if(Cards[vIndex].Number > Cards[vPlay1[0]].Number)
				{
					addMesProcess(sMesCr0023,true);
					
					return vIndex;
				}
			}
			vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
			if(vIndex != 0)
			{
				addMesProcess(sMesCr0098,true);
				
				return vIndex;
			}
			
			
			if((GetMaxCardCount(uStateTarneebComputer, vKindPlay, Cards[vPlay1[0]].Number) > 0)
					&& ((vIndex = GetMinCard(uStateTarneebComputer, MasterCard)) != 0))
			{
				addMesProcess(sMesCr0099,true);
				
				return vIndex;
			}
		}					
		addMesProcess("Play 2",true);
		
		
		
		// For a partner this block only logs, and control goes on to the same rules as for any
		// other seat.
		if(IsCopartner(uStateTarneebComputer)){
			addMesProcess("Play to play 2" , true);
			
			
		}
		
		addMesProcess("Play Now",true);
		
		
		// When any MasterCard is in the centre, vHold keeps the index of the highest one. With
		// IsPlayMe and MasterCard led, the seat overtakes with its max only if GetCountBigCard
		// gives 0 for vHold's Number and the max is higher. Otherwise it follows low, or, without
		// the led suit, plays GetMaxOrderCard in MasterCard over vHold, then GetMathRandomCard.
		vIndex = GetMaxCenterTarneeb();
		if(vIndex!=0)
		{
			vHold = vIndex;
			if(IsPlayMe())
			{
				if((vKindPlay == MasterCard)) 
					if(GetCountBigCard(vKindPlay, Cards[vHold].Number)==0)
						if(((vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) && Cards[vIndex].Number > Cards[vHold].Number)
						{
							addMesProcess(sMesCr0132,true);
							
							return vIndex;
						}
				
				vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
				if(vIndex != 0)
				{
					addMesProcess(sMesCr0063,true);
					
					return vIndex; }
				else
				{
					vIndex = GetMaxOrderCard(uStateTarneebComputer, MasterCard, Cards[vHold].Number);
					if(vIndex != 0)
					{
						addMesProcess(sMesCr0131,true);
						
						return vIndex;
					}
					vIndex = GetMathRandomCard();
					if(vIndex != 0)
					{
						addMesProcess(sMesCr0064,true);
						
						return vIndex;
					}
				}
			}
			// Without IsPlayMe, or when those helpers gave 0, the lowest led-suit card or
			// GetMathRandomCard is played.
			vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
			if(vIndex != 0)
			{
				addMesProcess(sMesCr0065,true);
				
				return vIndex;
			} else
			{
				vIndex = GetMathRandomCard();
				if(vIndex != 0)
				{
					addMesProcess(sMesCr0066,true);
					
					return vIndex;
				}
			}
		}
		
		// vHold becomes the GetMaxCenter card of the led suit. With IsPlayMe the seat plays its
		// max if it beats vHold; otherwise it follows low, then plays the lowest trump, then
		// GetMathRandomCard.
		vIndex = GetMaxCenter(vKindPlay);
		if(vIndex!=0)
		{
			
			vHold = vIndex;
			if(IsPlayMe())
			{
				vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay);
				if((vIndex != 0) &&  Cards[vIndex].Number > Cards[vHold].Number)
				{
					addMesProcess(sMesCr0067,true);
					
					return vIndex;
				}
				vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
				if(vIndex != 0)
				{
					addMesProcess(sMesCr0068,true);
					
					return vIndex;
				}
				vIndex = GetMinCard(uStateTarneebComputer, MasterCard);
				if(vIndex != 0)
				{
					addMesProcess(sMesCr0069,true);
					
					return vIndex;
				}
				vIndex = GetMathRandomCard();
				if(vIndex != 0)
				{
					addMesProcess(sMesCr0070,true);
					
					return vIndex;
				}
			}
			
			// Applies when GetMaxCardCount over the led Number is at most 1. The max is played if
			// it beats the led card; otherwise the seat follows low, or plays its lowest trump
			// only when GetCountBigCard for that trump is above 0.
			if(GetMaxCardCount(uStateTarneebComputer, vKindPlay, Cards[vPlay1[0]].Number) <= 1)
			{
				vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay);
				if((vIndex != 0) && (Cards[vPlay1[0]].Number < Cards[vIndex].Number))
				{
					addMesProcess(sMesCr0102,true);
					
					return vIndex;
				}
				
				vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
				if(vIndex != 0)
				{
					addMesProcess(sMesCr0103,true);
					
					return vIndex;
				}
				
				if(((vIndex = GetMinCard(uStateTarneebComputer, MasterCard)) != 0) && GetCountBigCard(MasterCard, Cards[vIndex].Number) > 0)
				{
					addMesProcess(sMesCr0104,true);
					
					return vIndex;
				}
				
			}
			// Next come the lowest led-suit card, then the lowest trump for a seat that is not a
			// partner, then GetMathRandomCard. The calls after these repeat earlier ones and run
			// only if all of them gave 0.
			vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
			if(vIndex != 0)
			{
				addMesProcess(sMesCr0071,true);
				
				return vIndex;
			}
			if((!IsCopartner(uStateTarneebComputer)) && ((vIndex = GetMinCard(uStateTarneebComputer, MasterCard)) != 0))
			{
				addMesProcess(sMesCr0117,true);
				
				return vIndex;
			}
			vIndex = GetMathRandomCard();
			if(vIndex != 0)
			{
				addMesProcess(sMesCr0072,true);
				
				return vIndex;
			}
			vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay);
			if(vIndex != 0)
			{
				if(Cards[vIndex].Number > Cards[vHold].Number)
				{
					
					addMesProcess(sMesCr0073,true);
					
					
					return vIndex;
				}
			}
			vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
			if(vIndex != 0)
			{
				addMesProcess(sMesCr0074,true);
				
				return vIndex;
			}
			vIndex = GetMinCard(uStateTarneebComputer, MasterCard);
			if(vIndex != 0)
			{
				addMesProcess(sMesCr0075,true);
				
				return vIndex;
			}
			vIndex = GetMathRandomCard();
			if(vIndex != 0)
			{
				addMesProcess(sMesCr0076,true);
				
				return vIndex;
			}
		}
		return -1;
		
	}catch(Exception err){addError("App119",err);}
	return -1;
	
	}
	/**
	 * Chooses a card when vOrder[0] is 2, with vPlay1[0] and vPlay2[0] as the two earlier centre
	 * cards. A partner facing a MasterCard lead gets two overtaking rules first. After that, as in
	 * Play2, the highest centre MasterCard is handled before the highest centre card of the led
	 * suit. The method returns -1 when nothing fits, and exceptions are logged as App120.
	 */
	private int Play3()
	{
		
		try{
		addMesProcess("Play3---------------------------",true);
		
		if(IsCopartner(uStateTarneebComputer))
		{
			addMesProcess("Play to Play",true);
			
			if(vKindPlay == MasterCard)
			{
				// The max trump is played when the led Number is above it. Otherwise it is played
				// only if its Number is 11 or more, it exceeds the led Number by at least 2, and
				// it beats the second card. Example: led 8, second 9 and max 11 play the 11; led
				// 10 with max 11 does not.
				vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay);
				if((vIndex != 0) && Cards[vPlay1[0]].Number > Cards[vIndex].Number)
				{
					addMesProcess(sMesCr0100,true);
					
					return vIndex;
				}
				
				if(vIndex !=0)
				{
					
					if(Cards[vIndex].Number >= 11)
					{
						if((Cards[vPlay1[0]].Number + 1 < Cards[vIndex].Number) && (Cards[vPlay2[0]].Number < Cards[vIndex].Number))
						{
							addMesProcess(sMesCr0101,true);
							
							
							return vIndex;
						}
					}
				}
			}
		}
		
		
		addMesProcess("Play Now",true);
		
		
		// Applies when the highest centre MasterCard belongs to the partner in an IsMulti game and
		// IsPlayMe holds. The max is played if CheckCardKindPlay shows neither the led suit nor
		// MasterCard for the incStatePlayer seat and the max beats vHold. Otherwise the max is
		// played only if it beats vHold by more than 1; for example, vHold 10 needs 12 or above.
		// The fallbacks are low, then GetMaxOrderCard in MasterCard over vHold, then
		// GetMathRandomCard.
		vIndex = GetMaxCenterTarneeb();
		if(vIndex != 0)
		{
			vHold = vIndex;
			if(IsMulti )
			{
				if(IsCopartnerState(Cards[vIndex].State) )
				{
					if(IsPlayMe())
					{
						
						if((CheckCardKindPlay(vKindAllCard, incStatePlayer(uStateTarneebComputer), vKindPlay) == false) &&
								(CheckCardKindPlay(vKindAllCard, incStatePlayer(uStateTarneebComputer), MasterCard) == false) && (((vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) &&  Cards[vHold].Number < Cards[vIndex].Number))
						{
							addMesProcess(sMesCr0092,true);
							
							return vIndex;
						}
						
						if(((vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) && Cards[vIndex].Number > Cards[vHold].Number+ 1)
						{
							addMesProcess(sMesCr0097,true);
							
							return vIndex;
						}
						vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
						if(vIndex != 0)
						{
							addMesProcess(sMesCr0024,true);
							
							return vIndex; }
						else
						{
							vIndex = GetMaxOrderCard(uStateTarneebComputer, MasterCard, Cards[vHold].Number);
							if(vIndex != 0)
							{
								addMesProcess(sMesCr0025,true);
								
								return vIndex;
							}
							else
							{
								vIndex = GetMathRandomCard();
								if(vIndex != 0)
								{
									addMesProcess(sMesCr0026,true);
									
									return vIndex;
								}
							}
						}
					}
					// When the partner holds the trick without IsPlayMe, or nothing above matched,
					// the seat follows low or uses GetMathRandomCard.
					vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
					if(vIndex != 0)
					{
						addMesProcess(sMesCr0027,true);
						
						return vIndex;
					} else
					{
						vIndex = GetMathRandomCard();
						if(vIndex != 0)
						{
							addMesProcess(sMesCr0028,true);
							
							return vIndex;
						}
					}
				}
			}
			
			// With IsPlayMe and MasterCard led, the seat overtakes vHold with its max when it is
			// higher, otherwise it follows low.
			if(IsPlayMe())
			{
				if(vKindPlay == MasterCard)
				{
					vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay);
					if((vIndex != 0) &&  (Cards[vHold].Number < Cards[vIndex].Number))
					{
						addMesProcess(sMesCr0105,true);
						
						return vIndex;
					}
					vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
					if(vIndex != 0)
					{
						addMesProcess(sMesCr0106,true);
						
						return vIndex;
					}
				}
			}
			
			// Only contests when the current MasterCard winner is not the partner's and MasterCard
			// was led: a card of another led suit cannot beat it.
			if((IsCopartnerState(Cards[vHold].State) == false) && (vKindPlay == MasterCard))
			{
				vIndex = GetMaxOrderCard(uStateTarneebComputer, vKindPlay, Cards[vHold].Number);
				if((vIndex != 0) && (Cards[vIndex].Number > Cards[vHold].Number) && (GetCountBigCard(vKindPlay, Cards[vIndex].Number) == 0))
				{
					addMesProcess(sMesCr0134,true);
					
					return vIndex;
				}
				vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay);
				if((vIndex != 0) && Cards[vIndex].Number > Cards[vHold].Number)
				{
					addMesProcess(sMesCr0135,true);
					
					return vIndex;
				}
			}
			
			// Otherwise it follows low. Without the led suit it tries GetMaxOrderCard in
			// MasterCard over vHold, then GetMathRandomCard.
			vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
			if(vIndex != 0)
			{
				addMesProcess(sMesCr0029,true);
				
				return vIndex;
			} else
			{
				vIndex = GetMaxOrderCard(uStateTarneebComputer, MasterCard, Cards[vHold].Number);
				if(vIndex != 0)
				{
					addMesProcess(sMesCr0030,true);
					
					return vIndex;
				}
				vIndex = GetMathRandomCard();
				if(vIndex != 0)
				{
					addMesProcess(sMesCr0031,true);
					
					return vIndex;
				}
			}
			
		}
		
		
		// Same pattern when the highest centre card is of the led suit. For a partner-held trick
		// with IsPlayMe, the seat overtakes with its max if higher, otherwise plays low, then the
		// lowest trump, then GetMathRandomCard.
		vIndex = GetMaxCenter(vKindPlay);
		if(vIndex != 0)
		{
			
			vHold = vIndex;
			
			if(IsMulti)
			{
				if(IsCopartnerState(Cards[vIndex].State))
				{
					if(IsPlayMe())
					{
						if(((vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) && Cards[vIndex].Number > Cards[vHold].Number)
						{
							addMesProcess(sMesCr0032,true);
							
							return vIndex;
						}
						vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
						if(vIndex != 0)
						{
							addMesProcess(sMesCr0033,true);
							
							return vIndex; }
						else
						{
							vIndex = GetMinCard(uStateTarneebComputer, MasterCard);
							if(vIndex != 0)
							{
								addMesProcess(sMesCr0034,true);
								
								return vIndex; }
							else
							{
								vIndex = GetMathRandomCard();
								if(vIndex != 0)
								{
									addMesProcess(sMesCr0035,true);
									
									return vIndex;
								}
							}
						}
					}
					
					// vIndex first holds a count and then a card index. GetMaxCardCount over
					// vHold's Number must be at least 2, and the max must exceed vHold by more
					// than 2. Example: vHold 9 needs 12 or higher.
					if(((vIndex = GetMaxCardCount(uStateTarneebComputer, vKindPlay, Cards[vHold].Number)) >= 2)
							&& ((vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) && Cards[vIndex].Number > Cards[vHold].Number+2)
					{
						addMesProcess(sMesCr0091,true);
						
						return vIndex;
					}
					
					
					vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
					if(vIndex != 0)
					{
						addMesProcess(sMesCr0036,true);
						
						return vIndex; } 
					else
					{
						// Applies without the led suit under a partner-held trick. When
						// GetCountBigCard for vHold's suit and Number is at most 1, that count is
						// logged and GetMathRandomCard is played. Next a partner tries its max
						// trump, then any seat tries its lowest trump, then GetMathRandomCard.
						if (GetCountBigCard(Cards[vHold].Kind , Cards[vHold].Number) <= 1) {
							addMesProcess(Integer.toString(GetCountBigCard(Cards[vHold].Kind , Cards[vHold].Number)));
							vIndex = GetMathRandomCard();
							if (vIndex != 0) {
								addMesProcess(sMesCr0123, true);
								return vIndex;
							}
						}
						
						if(IsCopartner(uStateTarneebComputer))
							if((vIndex = GetMaxCard(uStateTarneebComputer, MasterCard)) != 0)
							{
								addMesProcess(sMesCr0124,true);
								
								return vIndex; }
						vIndex = GetMinCard(uStateTarneebComputer, MasterCard);
						if(vIndex != 0)
						{
							addMesProcess(sMesCr0125,true);
							
							return vIndex; }
						else
						{
							vIndex = GetMathRandomCard();
							if(vIndex != 0)
							{
								addMesProcess(sMesCr0038,true);
								
								return vIndex;
							}
						}
					}
				}
			}
			
			// For seats that are not partners, or when nothing matched, the seat plays its max if
			// it beats vHold. Otherwise it plays low, then the lowest trump, then
			// GetMathRandomCard.
			vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay);
			if(vIndex != 0)
			{
				if(Cards[vIndex].Number > Cards[vHold].Number)
				{
					addMesProcess(sMesCr0061,true);
					
					return vIndex;
				}
			}
			vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
			if(vIndex != 0)
			{
				addMesProcess(sMesCr0039,true);
				
				return vIndex;
			}
			vIndex = GetMinCard(uStateTarneebComputer, MasterCard);
			if(vIndex != 0)
			{
				addMesProcess(sMesCr0040,true);
				
				return vIndex;
			}
			vIndex = GetMathRandomCard();
			if(vIndex != 0)
			{
				addMesProcess(sMesCr0041,true);
				
				return vIndex;
			}
		}
		return -1;
		
	}catch(Exception err){addError("App120",err);}
	return -1;
	
	}
	/**
	 * Chooses a card when vOrder[0] is 3. A partner seat first gets rules of its own that read
	 * GetMaxCenterTarneeb and GetMaxCenter into vHold. Every seat then reaches the general rules
	 * that follow the "Play Only" log. Exceptions are logged as App121.
	 */
	private int Play4()
	{
		
		try{
		addMesProcess("Play4---------------------------",true);
		
		if(IsCopartner(uStateTarneebComputer))
		{
			addMesProcess("Play to Paly",true);
			
			if(vKindPlay == MasterCard)
			{
				
				// For a partner with MasterCard led: if the partner holds the highest centre
				// trump, the seat follows low. If vPlay1 is MasterCard, it overtakes with its max
				// when that beats vHold, otherwise plays low. Low is tried once more as a last
				// resort.
				vHold = GetMaxCenterTarneeb();
				if(vHold != 0)
				{
					if(IsCopartnerState(Cards[vHold].State))
					{
						addMesProcess("Min",true);
						
						vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
						if(vIndex != 0)
						{
							addMesProcess(sMesCr0107,true);
							
							return vIndex;
						}
					}
					if(Cards[vPlay1[0]].Kind == MasterCard)
					{
						vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay);
						if((vIndex != 0) && (Cards[vHold].Number < Cards[vIndex].Number))
						{
							addMesProcess(sMesCr0108,true);
							
							return vIndex;
						}
						vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
						if(vIndex != 0)
						{
							addMesProcess(sMesCr0109,true);
							
							return vIndex;
						}
					}
					vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
					if(vIndex != 0)
					{
						addMesProcess(sMesCr0110,true);
						
						return vIndex;
					}
				}
			}
			// When any MasterCard is in the centre and it is the partner's, the seat follows low
			// or plays GetMathRandomCard. Otherwise it follows low, or without the led suit plays
			// GetMaxOrderCard in MasterCard over vHold, then GetMathRandomCard.
			vHold = GetMaxCenterTarneeb();
			if(vHold != 0)
			{
				if(IsCopartner(uStateTarneebComputer))
				{
					if(IsCopartnerState(Cards[vHold].State))
					{
						vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
						if(vIndex != 0)
						{
							addMesProcess(sMesCr0115,true);
							
							return vIndex;
						}
						
						vIndex = GetMathRandomCard();
						if(vIndex != 0)
						{
							addMesProcess(sMesCr0116,true);
							
							return vIndex;
						}
					}
				}
				
				vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
				if(vIndex != 0)
				{
					addMesProcess(sMesCr0127,true);
					
					return vIndex; }
				else
				{
					vIndex = GetMaxOrderCard(uStateTarneebComputer, MasterCard, Cards[vHold].Number);
					if(vIndex != 0)
					{
						addMesProcess(sMesCr0128,true);
						
						return vIndex; }
					else
					{
						vIndex = GetMathRandomCard();
						if(vIndex != 0)
						{
							addMesProcess(sMesCr0129,true);
							
							return vIndex;
						}
					}
				}
			}
			// When the highest led-suit card belongs to the partner, the seat plays low or
			// GetMathRandomCard. Otherwise, GetMinCard given vHold's Number is played if it
			// exceeds vHold. After that come the max if it beats vHold, then low, then the lowest
			// trump.
			vHold = GetMaxCenter(vKindPlay);
			if(vHold != 0)
			{
				if( IsCopartnerState(Cards[vHold].State))
				{
					vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
					if(vIndex != 0)
					{
						addMesProcess(sMesCr0120,true);
						
						return vIndex;
					}
					
					vIndex = GetMathRandomCard();
					if(vIndex != 0)
					{
						addMesProcess(sMesCr0121,true);
						
						return vIndex;
					}
				}
				
				if(((vIndex = GetMinCard(uStateTarneebComputer, vKindPlay, Cards[vHold].Number)) != 0) && (Cards[vHold].Number < Cards[vIndex].Number))
				{
					addMesProcess(sMesCr0141,true);
					
					
					return vIndex;
				}
				
				if((vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0 && (Cards[vHold].Number < Cards[vIndex].Number))
				{
					addMesProcess(sMesCr0111,true);
					
					return vIndex;
				}
				vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
				if(vIndex != 0)
				{
					addMesProcess(sMesCr0112,true);
					
					return vIndex;
				}
				
				vIndex = GetMinCard(uStateTarneebComputer, MasterCard);
				if(vIndex != 0)
				{
					addMesProcess(sMesCr0113,true);
					
					return vIndex;
				}
			}
			
		}
		
		
		// The rules below run for seats that are not partners and for partner seats whose own
		// rules all gave 0.
		addMesProcess("Play Only",true);
		
		
		// This case applies when a MasterCard in the centre is held by the partner in an IsMulti
		// game. With IsPlayMe the seat plays low, or without the led suit GetMaxOrderCard in
		// MasterCard over vHold, then GetMathRandomCard. Otherwise it plays low, then
		// GetMathRandomCard.
		vIndex = GetMaxCenterTarneeb();
		if(vIndex != 0)
		{
			vHold = vIndex;
			if(IsMulti)
			{
				if( IsCopartnerState(Cards[vIndex].State) )
				{
					if(IsPlayMe())
					{
						vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
						
						if(vIndex != 0)
						{
							addMesProcess(sMesCr0042,true);
							
							return vIndex; }
						else
						{
							vIndex = GetMaxOrderCard(uStateTarneebComputer, MasterCard, Cards[vHold].Number);
							
							if(vIndex != 0)
							{
								addMesProcess(sMesCr0043,true);
								
								return vIndex;
							}
							vIndex = GetMathRandomCard();
							
							if(vIndex != 0)
							{
								addMesProcess(sMesCr0044,true);
								
								return vIndex; }
						}
					}
					vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
					
					if(vIndex != 0)
					{
						addMesProcess(sMesCr0045,true);
						
						return vIndex;
					} else
					{
						vIndex = GetMathRandomCard();
						
						if(vIndex != 0)
						{
							addMesProcess(sMesCr0046,true);
							
							return vIndex;
						}
					}
				}
			}
			
			// Tries to beat vHold with GetMaxOrderCard before giving up the lowest card of the led
			// suit; only a led MasterCard can beat it.
			vIndex = GetMaxOrderCard(uStateTarneebComputer, vKindPlay, Cards[vHold].Number);
			
			if((vIndex != 0) && (vKindPlay == MasterCard))
			{
				addMesProcess(sMesCr0060,true);
				
				return vIndex;
			}
			
			vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
			if(vIndex != 0)
			{
				addMesProcess(sMesCr0047,true);
				
				return vIndex;
			} else
			{
				vIndex = GetMaxOrderCard(uStateTarneebComputer, MasterCard, Cards[vHold].Number);
				if(vIndex != 0)
				{
					addMesProcess(sMesCr0048,true);
					
					return vIndex;
				}
				
				vIndex = GetMathRandomCard();
				if(vIndex != 0)
				{
					addMesProcess(sMesCr0049,true);
					
					return vIndex;
				}
			}
		}
		// This case applies when the partner holds the highest led-suit card in an IsMulti game.
		// With IsPlayMe the seat plays GetMinCard over vHold's Number if that beats vHold, then
		// the max if higher, then low, then GetMaxOrderCard in MasterCard, then GetMathRandomCard.
		// Without IsPlayMe it plays low, then the lowest trump, then GetMathRandomCard.
		vIndex = GetMaxCenter(vKindPlay);
		if(vIndex != 0)
		{
			addMesProcess("Play for 2",true);
			
			vHold = vIndex;
			if(IsMulti)
			{
				if( IsCopartnerState(Cards[vHold].State))
				{
					addMesProcess("play 2 > 5",true);
					
					if(IsPlayMe())
					{
						if(((vIndex = GetMinCard(uStateTarneebComputer, vKindPlay, Cards[vHold].Number)) != 0) && (Cards[vIndex].Number > Cards[vHold].Number))
						{
							addMesProcess(sMesCr0142,true);
							
							return vIndex;
						}
						
						if(((vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) && (Cards[vIndex].Number > Cards[vHold].Number))
						{
							addMesProcess(sMesCr0050,true);
							
							return vIndex;
						}
						
						vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
						if(vIndex != 0)
						{
							addMesProcess(sMesCr0051,true);
							
							return vIndex; }
						else
						{
							vIndex = GetMaxOrderCard(uStateTarneebComputer, MasterCard, Cards[vHold].Number);
							if(vIndex != 0)
							{
								addMesProcess(sMesCr0052,true);
								
								return vIndex; }
							else
							{
								vIndex = GetMathRandomCard();
								if(vIndex != 0)
								{
									addMesProcess(sMesCr0053,true);
									
									return vIndex;
								}
							}
						}
					}
					vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
					if(vIndex != 0)
					{
						addMesProcess(sMesCr0054,true);
						
						return vIndex; } else
					{
						vIndex = GetMinCard(uStateTarneebComputer, MasterCard);
						if(vIndex != 0)
						{
							addMesProcess(sMesCr0055,true);
							
							return vIndex; } else
						{
							vIndex = GetMathRandomCard();
							if(vIndex != 0)
							{
								addMesProcess(sMesCr0056,true);
								
								return vIndex;
							}
						}
					}
					
				}
			}
			// Otherwise the seat plays GetMaxOrderCard in the led suit over vHold with no further
			// comparison, then low, then the lowest trump, then GetMathRandomCard.
			vIndex = GetMaxOrderCard(uStateTarneebComputer, vKindPlay, Cards[vHold].Number);
			if(vIndex != 0)
			{
				addMesProcess(sMesCr0057,true);
				
				return vIndex;
			}
			vIndex = GetMinCard(uStateTarneebComputer, vKindPlay);
			if(vIndex != 0)
			{
				addMesProcess(sMesCr0062,true);
				
				return vIndex;
			}
			vIndex = GetMinCard(uStateTarneebComputer, MasterCard);
			if(vIndex != 0)
			{
				addMesProcess(sMesCr0058,true);
				
				return vIndex;
			}
			vIndex = GetMathRandomCard();
			if(vIndex != 0)
			{
				addMesProcess(sMesCr0059,true);
				
				return vIndex; }
		}
		return -1;
		
	}catch(Exception err){addError("App121",err);}
	return -1;
	}
	
	/**
	 * Returns true only after MoveCardToCenter accepts the chosen card; every other path,
	 * including exceptions logged as App117, returns false.
	 */
	@Override
	public boolean PlayComputerTarneeb(TAcgStatePlayer uStateTarneeb)
	{
		
		
		super.PlayComputerTarneeb(uStateTarneeb);
		this.uStateTarneebComputer=uStateTarneeb;
		try
		{
			// Starts at -1 so the fallbacks below can tell no choice from a choice. None of Play1
			// to Play4 returns 0, and a vOrder[0] outside 0 to 3 leaves it at -1.
			vIndex = -1;
			GetOrderCenter(vOrder,vPlay1,vPlay2,vPlay3,vPlay4);
			// A fresh array is built on each call and filled by GetPlayCardInfo, so no suit
			// summary carries over between turns.
			vKindAllCard = new TAcgResultCard[5];
			for(int i=0;i<vKindAllCard.length;i++)
			{
				vKindAllCard[i]=new TAcgResultCard();
				
			}
			
		    GetPlayCardInfo(vKindAllCard, uStateTarneebComputer);
		    
		    // vPlay1[0] equal to 0 means no card is in the centre yet, so vKindPlay becomes
		    // kcNone.
		    if(vPlay1[0] != 0)
		    	vKindPlay = Cards[vPlay1[0]].Kind;
		    else
		    	vKindPlay = TAcgKindCard.kcNone;
		    
		    vKindPlayIndex = Ord(vKindPlay);
			tar = Ord(MasterCard);
			
			
			if(vOrder[0] == 0)
				vIndex = Play1();
			else if(vOrder[0] == 1)
				vIndex = Play2();
			else if(vOrder[0] == 2)
				vIndex = Play3();
			else if(vOrder[0] == 3)
				vIndex = Play4();
			// The fallbacks take first any card of vKindPlay held by this seat, then any card it
			// holds. Each loop keeps its last match, so the highest index wins.
			if(vIndex == -1)
        	{
				for(int i=1;i<=52;i++)
				{
					if((Cards[i].Kind == vKindPlay) & (Cards[i].State==uStateTarneebComputer))
						vIndex = i;
				}
        	}
			if(vIndex == -1)
			{
				addMesProcess("Not Found: PlayComputerTarneeb", true);
				
				for(int i=1;i<=52;i++)
				{
					if(Cards[i].State==uStateTarneebComputer)
						vIndex = i;
				}
			}
			// Only a card that MoveCardToCenter accepts is followed by MovePostionMatrix(true),
			// SleepPlay and a true result.
			if(vIndex != -1) 
			{
				if(MoveCardToCenter(vIndex))
				{
					MovePostionMatrix(true);
					SleepPlay();
					return true;
				}
			} 
			else
			{
				addMesProcess(Integer.toString(vIndex),true);
				
			}
			
		}catch(Exception err){addError("App117",err);}
		return false;
	}
	
	

}
