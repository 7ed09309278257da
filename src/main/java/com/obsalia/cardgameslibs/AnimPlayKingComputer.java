/*
 * Picks the card a computer player lays in a hearts-based trick game and returns that card's index
 * into Cards, or -1 when no rule fits. PlayKingComputer is the only public entry. It records the
 * deciding player and reads the center cards and their order. It builds a per-kind summary and
 * counts this player's hearts, noting whether it holds the hearts numbered 12 and 13. It then
 * hands off to one of PlayKing1 to PlayKing4 by vOrder[0]. Each of these tries a fixed chain of
 * helper picks, returns the first nonzero index and logs a message code. They all read the fields
 * set in PlayKingComputer, so they are only valid after it has filled them for the current call.
 */
package com.obsalia.cardgameslibs;

/**
 * The card helpers called here, such as GetMaxCard, GetMinCard and GetStartCardKind, are inherited
 * through AnimPlayDiamondComputer. They return 0 when they find no card, which is why every step
 * tests vIndex against 0.
 */
public class AnimPlayKingComputer extends AnimPlayDiamondComputer {

    /**
     * Scratch kind shared by every method. GetNotHaveCardEnemy and GetMathRandomCard overwrite it,
     * so after one of them runs, K no longer holds what the caller set.
     */
    private AnimBase.TAcgKindCard K;
  /**
   * The player whose card is being chosen. PlayKingComputer sets it at the start of every call.
   */
  private AnimBase.TAcgStatePlayer uStateKing;
  /**
   * vHold is the index returned by GetMaxCenter, and vIndex is the candidate card of the current
   * step. vMin and vCount feed the hearts decision in PlayKing2, and vOrdHeart is the hearts
   * ordinal cached per call.
   */
  private	int vHold,vIndex,vMin,vCount,vOrdHeart;

  /**
   * Number of hearts this player holds, counted afresh in PlayKingComputer.
   */
  private	int vCountHeart;
  /**
   * vEnableKing is set when this player holds the heart numbered 12, and vEnable13 when it holds
   * the heart numbered 13.
   */
  private	boolean vEnableKing, vEnable13;
  /**
   * vKindPlay is the kind of the first center card, or kcNone when vPlay1[0] is 0. vHoldKind holds
   * the kind another player started, in the multi-player branch of PlayKing1.
   */
  private	AnimBase.TAcgKindCard vKindPlay,vHoldKind;
  /**
   * Per-kind summary filled by GetPlayCardInfo. Entries are reached through Ord of a kind, and the
   * code reads their Count and HistoryPlayCount.
   */
  private	AnimBase.TAcgResultCard[] vKindAllCard;
  /**
   * Codes passed to addMesProcess to record which step chose the card. A few are shared by two
   * steps (Ki0015, Ki0034, Ki0052, Ki0101), so those alone do not pin down the branch.
   */
  private  final String sMesKi0001="Ki0001",sMesKi0002="Ki0002",sMesKi0003="Ki0003",
      sMesKi0004="Ki0004",sMesKi0006="Ki0006",sMesKi0007="Ki0007",sMesKi0008="Ki0008",sMesKi0009="Ki0009",
      sMesKi0010="Ki0010",sMesKi0011="Ki0011",sMesKi0012="Ki0012",sMesKi0013="Ki0013",sMesKi0014="Ki0014",
      sMesKi0015="Ki0015",sMesKi0016="Ki0016",sMesKi0017="Ki0017",sMesKi0018="Ki0018",sMesKi0019="Ki0019",
      sMesKi0020="Ki0020",sMesKi0021="Ki0021",sMesKi0023="Ki0023",sMesKi0024="Ki0024",sMesKi0025="Ki0025",
      sMesKi0026="Ki0026",sMesKi0027="Ki0027",sMesKi0028="Ki0028",sMesKi0029="Ki0029",sMesKi0030="Ki0030",
      sMesKi0031="Ki0031",sMesKi0033="Ki0033",sMesKi0034="Ki0034",sMesKi0035="Ki0035",sMesKi0036="Ki0036",
      sMesKi0037="Ki0037",sMesKi0038="Ki0038",sMesKi0039="Ki0039",sMesKi0040="Ki0040",sMesKi0041="Ki0041",
      sMesKi0043="Ki0043",sMesKi0044="Ki0044",sMesKi0047="Ki0047",sMesKi0048="Ki0048",sMesKi0049="Ki0049",
      sMesKi0050="Ki0050",sMesKi0051="Ki0051",sMesKi0052="Ki0052",sMesKi0053="Ki0053",sMesKi0054="Ki0054",
      sMesKi0055="Ki0055",sMesKi0056="Ki0056",sMesKi0057="Ki0057",sMesKi0058="Ki0058",sMesKi0059="Ki0059",
      sMesKi0060="Ki0060",sMesKi0061="Ki0061",sMesKi0062="Ki0062",sMesKi0063="Ki0063",sMesKi0064="Ki0064",
      sMesKi0065="Ki0065",sMesKi0066="Ki0066",sMesKi0067="Ki0067",sMesKi0072="Ki0072",sMesKi0073="Ki0073",
      sMesKi0074="Ki0074",sMesKi0075="Ki0075",sMesKi0076="Ki0076",sMesKi0077="Ki0077",sMesKi0078="Ki0078",
      sMesKi0079="Ki0079",sMesKi0080="Ki0080",sMesKi0081="Ki0081",sMesKi0082="Ki0082",sMesKi0083="Ki0083",
      sMesKi0084="Ki0084",sMesKi0085="Ki0085",sMesKi0086="Ki0086",sMesKi0087="Ki0087",sMesKi0088="Ki0088",
      sMesKi0089="Ki0089",sMesKi0090="Ki0090",sMesKi0092="Ki0092",sMesKi0093="Ki0093",sMesKi0094="Ki0094",
      sMesKi0095="Ki0095",sMesKi0096="Ki0096",sMesKi0097="Ki0097",sMesKi0098="Ki0098",sMesKi0099="Ki0099",
      sMesKi0100="Ki0100",sMesKi0101="Ki0101",sMesKi0102="Ki0102",sMesKi0104="Ki0104",sMesKi0105="Ki0105",
      sMesKi0106="Ki0106",sMesKi0107="Ki0107",sMesKi0108="Ki0108",sMesKi0109="Ki0109";
	  
	   /**
	    * One-element arrays act as out parameters for GetOrderCenter, which writes the indices of
	    * the center cards into them. A 0 in vPlay1[0] means there is no first card.
	    */
	   private int[] vPlay1=new int[1],vPlay2=new int[1],vPlay3=new int[1],vPlay4=new int[1]; 
	   /**
	    * vOrder[0] selects the strategy: values 0 to 3 map to PlayKing1 to PlayKing4. Any other
	    * value leaves the result at -1.
	    */
	   private int[] vOrder=new int[1];

	/**
	 * Tries up to three kinds from the GetNotHaveCardEnemy overloads and returns the highest card
	 * of the first one that yields a card. Each retry passes in the kind just tried, so the lookup
	 * can move to another kind. It returns 0 when all three fail or a lookup gives kcNone, and it
	 * leaves K set to the last kind looked up.
	 */
	private int GetNotHaveCardEnemy(){
		int result=0; 
		K=GetNotHaveCardEnemy(vKindAllCard,uStateKing);
		if(K!= AnimBase.TAcgKindCard.kcNone){
			result=GetMaxCard(uStateKing,K);
			if(result==0){
				K=GetNotHaveCardEnemy(vKindAllCard,uStateKing,K);
				if(K!= AnimBase.TAcgKindCard.kcNone){
					result=GetMaxCard(uStateKing,K);
					if(result==0){
						K=GetNotHaveCardEnemy(vKindAllCard,uStateKing,K);
						if(K!= AnimBase.TAcgKindCard.kcNone){
							result=GetMaxCard(uStateKing,K);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Fallback used at the end of most chains, tried in this order: the lowest card of the kind
	 * from GetMinCountNotStartEnemy, then GetNotHaveCardEnemy, then the lowest card of the
	 * smart-min kind, then the lowest card of a held non-heart kind, and finally the lowest heart.
	 * It returns 0 only when every step finds nothing.
	 */
	private int GetMathRandomCard(){
		int result=0; 
		K=GetMinCountNotStartEnemy(vKindAllCard,uStateKing);
		if(K!= AnimBase.TAcgKindCard.kcNone){
			result=GetMinCard(uStateKing,K);
		}
		if(result==0)
			result=GetNotHaveCardEnemy();
		if(result==0 ){
			K=GetCountSmartMin(vKindAllCard,false);
			if(K!= AnimBase.TAcgKindCard.kcNone){
				result=GetMinCard(uStateKing,K);
			}
		}
		if(result==0){
			AnimBase.TAcgKindCard kind = AnimBase.TAcgKindCard.kcNone;
			// The scan keeps overwriting kind, so the kind of the matching non-heart card with the
			// highest index wins. For example, with clubs at index 5 and spades at index 40,
			// spades is chosen.
			for(int i=1;i<=52;i++)
			  if(Cards[i].State==uStateKing)
				  if(Cards[i].Kind!= AnimBase.TAcgKindCard.kcHearts)
					  kind=Cards[i].Kind;
		  if(kind!= AnimBase.TAcgKindCard.kcNone)
			  result=GetMinCard(uStateKing,kind);
		}
		// Hearts come last, so a non-heart card is always preferred when one is held.
		if(result==0)
			result=GetMinCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
		return result;
	}

	/**
	 * Callers pass either a player state or a card's State taken from the center. Comparing both
	 * the raw value and its ConvertCenterToState form lets either one match the partner of
	 * uStateKing.
	 */
	private boolean IsCopartnerState(AnimBase.TAcgStatePlayer State){
		boolean result; 
		result= (CopartnerState(uStateKing) ==ConvertCenterToState(State));
		if(!result)
			result= (CopartnerState(uStateKing) ==State);
		return result;
	}

	/**
	 * Scans all 52 cards without stopping early and reports whether the heart numbered 12 is among
	 * the cards CheckInCenter accepts.
	 */
	private boolean CheckKingCenter(){
		boolean result; 
		int i; 
		result=false;
		for(i=1;i<=52;i++)
			if(CheckInCenter(Cards[i].State))
				if(Cards[i].Kind== AnimBase.TAcgKindCard.kcHearts)
					if(Cards[i].Number==12){
						result=true;
					}
		return result;
	}

	/**
	 * Strategy for vOrder[0] equal to 0, which reads no center card. It works through blocks in
	 * order: opening picks when IndexHistory is 0, reactions to the kind PlayPartNow started,
	 * advice at level 1, and hearts picks against other starters. Then come multi-player partner
	 * logic, single-player hearts and, only when endPlay is true, a last resort. Without endPlay
	 * it can return -1.
	 */
	private int PlayKing1(boolean endPlay){
		int result=(-1); 
		addMesProcess("PlayKing1---------------------------",true);
		// Opening move. When holding the heart numbered 12, lead high in the smart-min kind.
		// Without it, holding 13 allows a low heart only with at least three hearts, and holding
		// neither leads the lowest heart outright.
		if(IndexHistory==0){
			if(vEnableKing){
				K=GetCountSmartMin(vKindAllCard,false);
				if(K!= AnimBase.TAcgKindCard.kcNone){
					vIndex=GetMaxCard(uStateKing,K,true);
					if(vIndex!=0){
						result=vIndex; 
						addMesProcess(sMesKi0001,true);
						return result;
					}
				}
			}
			if(!vEnableKing){
				if(vEnable13){
					if(vCountHeart>=3){
						vIndex=GetMinCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
						if(vIndex!=0){
							result=vIndex; 
							addMesProcess(sMesKi0002,true);
							return result;
						}
					}
				}else{
					vIndex=GetMinCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
					if(vIndex!=0){
						result=vIndex; 
						addMesProcess(sMesKi0003,true);
						return result;
					}
				}
			}
			// Reached when the hearts opening above found no card, so the smart-min kind is tried
			// as well.
			if(!vEnableKing){
				K=GetCountSmartMin(vKindAllCard,false);
				if(K!= AnimBase.TAcgKindCard.kcNone){
					vIndex=GetMaxCard(uStateKing,K,true);
					if(vIndex!=0){
						result=vIndex; 
						addMesProcess(sMesKi0004,true);
						return result;
					}
				}
			}
		}
		// In a multi-player game where the partner side (PlayPartNow) started hearts, lead low in
		// another kind if holding 13, or otherwise the highest heart. After that, try the kind
		// from GetMinCountNotStartEnemy.
		if((!(vEnableKing))){
			K=GetStartCardKind(PlayPartNow);
			if(K!= AnimBase.TAcgKindCard.kcNone){
				if(K== AnimBase.TAcgKindCard.kcHearts){
					if(IsMulti){
						if(IsCopartnerState(PlayPartNow)){
							if(vEnable13){
								K=GetCountSmartMin(vKindAllCard,false);
								if(K!= AnimBase.TAcgKindCard.kcNone){
									vIndex=GetMinCard(uStateKing,K,true);
									if(vIndex!=0){
										result=vIndex; 
										addMesProcess(sMesKi0086,true);
										return result;
									}
								}
							}else{
								vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
								if(vIndex!=0){
									result=vIndex; 
									addMesProcess(sMesKi0087,true);
									return result;
								}
							}
							K=GetMinCountNotStartEnemy(vKindAllCard,uStateKing);
							if(K!= AnimBase.TAcgKindCard.kcNone){
								vIndex=GetMinCard(uStateKing,K);
								if(vIndex!=0){
									result=vIndex; 
									addMesProcess(sMesKi0088,true);
									return result;
								}
							}
						}
					}
				}
			}
		}
		// After eight history entries, level 1 takes the GetAdvicePlay card, but only when it is
		// not a heart.
		if(Level==1){
			if(IndexHistory>=8){
				vIndex=GetAdvicePlay(vKindAllCard,uStateKing);
				if(vIndex!=0){
					if(Cards[vIndex].Kind!= AnimBase.TAcgKindCard.kcHearts){
						result=vIndex; 
						addMesProcess(sMesKi0096,true);
						return result;
					}
				}
			}
		}
		// Another, non-partner player started a non-heart kind. The last condition groups as (no
		// 13 and no 12) or at least three hearts in the hearts summary, because && binds tighter
		// than ||.
		K=GetStartCardKind(PlayPartNow);
		if(K!= AnimBase.TAcgKindCard.kcNone)
			if(K!= AnimBase.TAcgKindCard.kcHearts)
				if(!IsCopartnerState(PlayPartNow))
					if(PlayPartNow!=uStateKing)
						if((!(vEnable13))&&(!(vEnableKing))||(vKindAllCard[Ord(AnimBase.TAcgKindCard.kcHearts)].Count>=3)){
							vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
							// A high heart is only accepted below 12. When the highest is 12 or
							// above, the code tries the GetMinCard form with true, under the same
							// limit.
							if(vIndex!=0)
								if(Cards[vIndex].Number<12){
									result=vIndex; 
									addMesProcess(sMesKi0089,true);
									return result;
								}
							vIndex=GetMinCard(uStateKing, AnimBase.TAcgKindCard.kcHearts,true);
							if(vIndex!=0)
								if(Cards[vIndex].Number<12){
									result=vIndex; 
									addMesProcess(sMesKi0090,true);
									return result;
								}
						}
		// Holding 12 outside the opening: shed the highest card of the smart-min kind.
		if(vEnableKing){
			K=GetCountSmartMin(vKindAllCard,false);
			if(K!= AnimBase.TAcgKindCard.kcNone){
				vIndex=GetMaxCard(uStateKing,K,true);
				if(vIndex!=0){
					result=vIndex; 
					addMesProcess(sMesKi0006,true);
					return result;
				}
			}
		}
		// Multi-player without the 12. When both neighbours, from DecState and incStatePlayer,
		// started non-heart kinds, the highest heart is played if it is below 12. It is also
		// played at 12 or above when the player holds 13 and more than two hearts.
		if(IsMulti){
			if(!(vEnableKing)){
				K=GetStartCardKind(DecState(uStateKing));
				if(K!= AnimBase.TAcgKindCard.kcNone)
					if(K!= AnimBase.TAcgKindCard.kcHearts){
						K=GetStartCardKind(incStatePlayer(uStateKing));
						if(K!= AnimBase.TAcgKindCard.kcNone)
							if(K!= AnimBase.TAcgKindCard.kcHearts){
								vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
								if(vIndex!=0){
									if(Cards[vIndex].Number<12){
										result=vIndex; 
										addMesProcess(sMesKi0098,true);
										return result;
									}
									if(vEnable13){
										if(vCountHeart>2){
											result=vIndex; 
											addMesProcess(sMesKi0099,true);
											return result;
										}
									}
								}
							}
					}
				// Reacts to the kind the partner started. The two addMesProcess calls only trace
				// that kind.
				vHoldKind=GetStartCardKind(CopartnerState(uStateKing));
				if(vHoldKind!= AnimBase.TAcgKindCard.kcNone){
					addMesProcess("-----"+Integer.toString(Ord(vHoldKind)),true);
					// Partner started hearts.
					if(vHoldKind== AnimBase.TAcgKindCard.kcHearts){
						addMesProcess("-----"+" TAcgKindCard.kcHearts",true);
						if(vEnable13){
							// The remainder from % 2 is 0 or 1, and the check does not pass with
							// three hearts or more alone. For example, with an even GetCountKind,
							// 0 < vCountHeart holds whenever a heart is held. With an odd count
							// and vCountHeart of 1, 1 < 1 fails, so the check passes only if
							// vCountHeart is 3 or more.
							if((vCountHeart>=3)||(GetCountKind(uStateKing, AnimBase.TAcgKindCard.kcHearts)%2<vCountHeart)){
								vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts, false,11);
								if(vIndex!=0){
									result=vIndex; 
									addMesProcess(sMesKi0008,true);
									return result;
								}
							}
						}else{
							vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
							if(vIndex!=0){
								result=vIndex; 
								addMesProcess(sMesKi0007,true);
								return result;
							}
						}
						// Next it tries the highest card of the smart-min kind, if some opponent
						// holds that kind and no opponent started it.
						K=GetCountSmartMin(vKindAllCard,false);
						if(K!= AnimBase.TAcgKindCard.kcNone)
							if(CheckHaveKindEnemy(vKindAllCard,uStateKing,K))
								if(!(CheckStartKindEnemy(uStateKing,K))){
									vIndex=GetMaxCard(uStateKing,K);
									if(vIndex!=0){
										result=vIndex; 
										addMesProcess(sMesKi0009,true);
										return result;
									}
								}
						// A kind no opponent started. Its highest card is taken unless that card
						// is a heart numbered 12 or more.
						K=GetNotStartKindEnemy(vKindAllCard,uStateKing);
						if(K!= AnimBase.TAcgKindCard.kcNone)
							{
								vIndex=GetMaxCard(uStateKing,K);
								if(vIndex!=0)
									if((Cards[vIndex].Kind!= AnimBase.TAcgKindCard.kcHearts)||(Cards[vIndex].Number<12)){
										result=vIndex; 
										addMesProcess(sMesKi0107,true);
										return result;
									}
							}
						K=GetHaveKindEnemy(vKindAllCard,uStateKing, AnimBase.TAcgKindCard.kcHearts);
						if(K!= AnimBase.TAcgKindCard.kcNone){
							vIndex=GetMaxCard(uStateKing,K);
							if(vIndex!=0){
								result=vIndex; 
								addMesProcess(sMesKi0010,true);
								return result;
							}
						}
						vIndex=GetMathRandomCard();
						if(vIndex!=0){
							result=vIndex; 
							addMesProcess(sMesKi0011,true);
							return result;
						}
					}
					// Partner started a non-heart kind.
					if(vHoldKind!= AnimBase.TAcgKindCard.kcHearts){
						if(CheckHaveKindCopartner(vKindAllCard,uStateKing,K)){
							vIndex=GetMaxCard(uStateKing,K);
							if(vIndex!=0)
								if(Cards[vIndex].Kind!= AnimBase.TAcgKindCard.kcHearts){
									result=vIndex; 
									addMesProcess(sMesKi0012,true);
									return result;
								}
						}
						// The partner lacks the kind it started. With HistoryPlayCount of 2 or
						// more the lowest card of that kind is given, otherwise the highest. If
						// neither exists, the highest card of the GetCountMax kind is tried.
						if(!(CheckHaveKindCopartner(vKindAllCard,uStateKing,vHoldKind))){
							if(vKindAllCard[Ord(vHoldKind)].HistoryPlayCount>=2){
								vIndex=GetMinCard(uStateKing,vHoldKind);
								if(vIndex!=0){
									result=vIndex; 
									addMesProcess(sMesKi0013,true);
									return result;
								}
							}else{
								vIndex=GetMaxCard(uStateKing,vHoldKind);
								if(vIndex!=0){
									result=vIndex; 
									addMesProcess(sMesKi0104,true);
									return result;
								}
							}
							
							
							K=GetCountMax(vKindAllCard);
							if(K!= AnimBase.TAcgKindCard.kcNone){
								vIndex=GetMaxCard(uStateKing,K);
								if(vIndex!=0){
									result=vIndex; 
									addMesProcess(sMesKi0085,true);
									return result;
								}
							}
						}
						// A kind the partner lacks, other than the started one, is led low.
						K=GetNotHaveCardCopartner(vKindAllCard,uStateKing,vHoldKind);
						if(K!= AnimBase.TAcgKindCard.kcNone){
							vIndex=GetMinCard(uStateKing,K);
							if(vIndex!=0){
								result=vIndex; 
								addMesProcess(sMesKi0015,true);
								return result;
							}
						}
						// Same history rule as above, applied again to the partner's started kind.
						K=GetStartCardKind(CopartnerState(uStateKing));
						if(K!= AnimBase.TAcgKindCard.kcNone){
							
							if(vKindAllCard[Ord(K)].HistoryPlayCount>=2){
								vIndex=GetMinCard(uStateKing,K);
								if(vIndex!=0){
									result=vIndex; 
									addMesProcess(sMesKi0015,true);
									return result;
								}
							}else{
								vIndex=GetMaxCard(uStateKing,K);
								if(vIndex!=0){
									result=vIndex; 
									addMesProcess(sMesKi0100,true);
									return result;
								}
							}

							
						}
						vIndex=GetMathRandomCard();
						if(vIndex!=0){
							result=vIndex; 
							addMesProcess(sMesKi0014,true);
							return result;
						}
					}
				}
				// vHoldKind is read again because the partner branch above may have ended without
				// a card. The next blocks split on whether PlayPartNow is this player.
				vHoldKind=GetStartCardKind(CopartnerState(uStateKing));
				if(vHoldKind!= AnimBase.TAcgKindCard.kcNone){
					if(PlayPartNow==uStateKing){
						if(vEnableKing){
							vIndex=GetNotHaveCardEnemy();
							if(vIndex!=0){
								result=vIndex; 
								addMesProcess(sMesKi0076,true);
								return result;
							}
						}
						K=GetNotHaveCardCopartner(vKindAllCard,uStateKing);
						if(K!= AnimBase.TAcgKindCard.kcNone)
							if(CheckHaveKindEnemy(vKindAllCard,uStateKing,K)){
								vIndex=GetMinCard(uStateKing,K);
								if(vIndex!=0){
									result=vIndex; 
									addMesProcess(sMesKi0077,true);
									return result;
								}
							}
						vIndex=GetNotHaveCardEnemy();
						if(vIndex!=0){
							result=vIndex; 
							addMesProcess(sMesKi0078,true);
							return result;
						}
					}
					// Another player started hearts and that player's partner also started hearts.
					if(PlayPartNow!=uStateKing){
						vHoldKind=GetStartCardKind(PlayPartNow);
						if(vHoldKind!= AnimBase.TAcgKindCard.kcNone)
							if(vHoldKind== AnimBase.TAcgKindCard.kcHearts)
								{
									vHoldKind=GetStartCardKind(CopartnerState(PlayPartNow));
									if(vHoldKind!= AnimBase.TAcgKindCard.kcNone)
										if(vHoldKind== AnimBase.TAcgKindCard.kcHearts){
											if(vEnableKing){
												K=GetCountSmartMin(vKindAllCard,false);
												if(K!= AnimBase.TAcgKindCard.kcNone){
													vIndex=GetMaxCard(uStateKing,K);
													if(vIndex!=0){
														result=vIndex; 
														addMesProcess(sMesKi0079,true);
														return result;
													}
												}
											}
											if(vEnable13){
												// The same parity test as above, but on the hearts
												// entry of vKindAllCard reached through vOrdHeart.
												if((vCountHeart>=3)||(vKindAllCard[vOrdHeart].Count%2<vCountHeart)){
													vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts, false,11);
													if(vIndex!=0){
														result=vIndex; 
														addMesProcess(sMesKi0080,true);
														return result;
													}
												}
											}
											// Lowest card of a kind the partner lacks, then the
											// highest card of the GetCountMax kind.
											K=GetNotHaveCardCopartner(vKindAllCard,uStateKing);
											if(K!= AnimBase.TAcgKindCard.kcNone){
												vIndex=GetMinCard(uStateKing,K);
												if(vIndex!=0){
													result=vIndex; 
													addMesProcess(sMesKi0081,true);
													return result;
												}
											}
											K=GetCountMax(vKindAllCard);
											if(K!= AnimBase.TAcgKindCard.kcNone){
												vIndex=GetMaxCard(uStateKing,K);
												if(vIndex!=0){
													result=vIndex; 
													addMesProcess(sMesKi0082,true);
													return result;
												}
											}
										}
								}
					}
				}
				//---------------RANDOM PLAY-------------------------------
				if(CheckLevel(2)){
					// Level 2 and up: the same advice rule as level 1, reached only in this
					// multi-player branch.
					if(IndexHistory>=8){
						vIndex=GetAdvicePlay(vKindAllCard,uStateKing);
						if(vIndex!=0){
							if(Cards[vIndex].Kind!= AnimBase.TAcgKindCard.kcHearts){
								result=vIndex; 
								addMesProcess(sMesKi0109,true);
								return result;
							}
						}
					}
				}
				// Last pick of the multi-player branch without the 12. It runs whenever no earlier
				// step returned.
				vIndex=GetMathRandomCard();
				if(vIndex!=0){
					result=vIndex; 
					addMesProcess(sMesKi0083,true);
					return result;
				}
			}
		}
		
		// Single-player game without the 12: the highest heart when 13 is not held, otherwise the
		// hearts pick after the parity test.
		if((!IsMulti)&&(!(vEnableKing))){
			if(!(vEnable13)){
				vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
				if(vIndex!=0){
					result=vIndex; 
					addMesProcess(sMesKi0016,true);
					return result;
				}
			}
			if(vEnable13){
				if((vCountHeart>=3)||(vKindAllCard[vOrdHeart].Count%2<vCountHeart)){
					vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts, false,11);
					if(vIndex!=0){
						result=vIndex; 
						addMesProcess(sMesKi0017,true);
						return result;
					}
				}
			}
		}
		// Forced choice. The single-argument GetCountSmartMin is used here, and any kind except
		// hearts, kcNone included, gets its highest and then its lowest card.
		if(endPlay){
			K=GetCountSmartMin(vKindAllCard);
			if(K!= AnimBase.TAcgKindCard.kcHearts){
				vIndex=GetMaxCard(uStateKing,K);
				if(vIndex!=0){
					result=vIndex; 
					addMesProcess(sMesKi0092,true);
					return result;
				}
				vIndex=GetMinCard(uStateKing,K);
				if(vIndex!=0){
					result=vIndex; 
					addMesProcess(sMesKi0093,true);
					return result;
				}
			}
			vIndex=GetMathRandomCard();
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0094,true);
				return result;
			}
		}
		return result;
	}

	/**
	 * Strategy for vOrder[0] equal to 1. Only the first center card vPlay1 is read, and its kind
	 * vKindPlay must follow. Without endPlay it can return -1.
	 */
	private int PlayKing2(boolean endPlay){
		int result=(-1); 
		addMesProcess("PlayKing2---------------------------",true);
		// Hearts led. When this player holds 12 and the led heart is 13, the 12 goes on it.
		// Otherwise the order is the (false, 11) hearts pick, then the lowest heart unless it is
		// 12, then the highest heart, then another kind.
		if(vKindPlay== AnimBase.TAcgKindCard.kcHearts){
			if(vEnableKing){
				if(Cards[vPlay1[0]].Number==13){
					vIndex=GetIndexCard(uStateKing, AnimBase.TAcgKindCard.kcHearts,12);
					if(vIndex!=0){
						result=vIndex; 
						addMesProcess(sMesKi0020,true);
						return result;
					}
				}
			}
			vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts, false,11);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0018,true);
				return result;
			}
			vIndex=GetMinCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
			if(vIndex!=0)
				if(Cards[vIndex].Number!=12){
					result=vIndex; 
					addMesProcess(sMesKi0021,true);
					return result;
				}
			vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0019,true);
				return result;
			}
			vIndex=GetNotHaveCardEnemy();
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0023,true);
				return result;
			}
		}
		// An opponent still holds the led kind. If the next player started that kind, play the
		// GetMinOrderCard pick against the first card's number, otherwise the highest of the kind.
		if(CheckHaveKindEnemy(vKindAllCard,uStateKing,vKindPlay)){
			if(CheckStartKindPlay(incStatePlayer(uStateKing),vKindPlay)){
				vIndex=GetMinOrderCard(uStateKing,vKindPlay,Cards[vPlay1[0]].Number);
				if(vIndex!=0){
					result=vIndex; 
					addMesProcess(sMesKi0105,true);
					return result;
				}
			}else{
				vIndex=GetMaxCard(uStateKing,vKindPlay);
				if(vIndex!=0){
					result=vIndex; 
					addMesProcess(sMesKi0024,true);
					return result;
				}
			}
		}
		vIndex=GetAdvicePlayKind(uStateKing,vKindPlay,Cards[vPlay1[0]].Number);
		if(vIndex!=0){
			result=vIndex; 
			addMesProcess(sMesKi0097,true);
			return result;
		}
		// Following-suit fallbacks. The hearts steps below run only when all three of these return
		// 0.
		vIndex=GetMinOrderCard(uStateKing,vKindPlay,Cards[vPlay1[0]].Number);
		if(vIndex!=0){
			result=vIndex; 
			addMesProcess(sMesKi0029,true);
			return result;
		}
		vIndex=GetMaxCard(uStateKing,vKindPlay);
		if(vIndex!=0){
			result=vIndex; 
			addMesProcess(sMesKi0030,true);
			return result;
		}
		vIndex=GetMinCard(uStateKing,vKindPlay);
		if(vIndex!=0){
			result=vIndex; 
			addMesProcess(sMesKi0031,true);
			return result;
		}
		// vMin counts the cards of the led kind smaller than the first card's number, and vCount
		// is that kind's Count in the summary. The (false, 12) hearts pick is made in a
		// single-player game, or when vCount is 1, or when vMin equals vCount - 1. For example,
		// with vCount 4 and vMin 3 the second test passes.
		if(vEnableKing||vEnable13){
			vMin=GetCountSmallCard(vKindPlay,Cards[vPlay1[0]].Number);
			vCount=vKindAllCard[Ord(vKindPlay)].Count;
			if((!(IsMulti))||(vCount==1)){
				vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts, false,12);
				if(vIndex!=0){
					result=vIndex; 
					addMesProcess(sMesKi0025,true);
					return result;
				}
			}
			if((!(IsMulti))||(vMin==(vCount-1))){
				vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts, false,12);
				if(vIndex!=0){
					result=vIndex; 
					addMesProcess(sMesKi0026,true);
					return result;
				}
			}
			vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts, false,13);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0027,true);
				return result;
			}
			// Holding 12 with no hearts pick made: shed the highest card of the smart-min kind.
			if(vEnableKing){
				K=GetCountSmartMin(vKindAllCard,false);
				if(K!= AnimBase.TAcgKindCard.kcNone){
					vIndex=GetMaxCard(uStateKing,K);
					if(vIndex!=0){
						result=vIndex; 
						addMesProcess(sMesKi0028,true);
						return result;
					}
				}
			}
		}
		if(endPlay){
			vIndex=GetMathRandomCard();
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0033,true);
				return result;
			}
		}
		return result;
	}

	/**
	 * Strategy for vOrder[0] equal to 2. It reads the highest center card of the led kind through
	 * GetMaxCenter and checks whether the partner owns it. Without endPlay it can return -1.
	 */
	private int PlayKing3(boolean endPlay){
		int result=(-1);
		addMesProcess("PlayKing3---------------------------",true);
		// Hearts led while holding both 12 and 13: the 13 is played first.
		if(vKindPlay== AnimBase.TAcgKindCard.kcHearts)
			if(vEnableKing)
				if(vEnable13){
					vIndex=GetIndexCard(uStateKing, AnimBase.TAcgKindCard.kcHearts,13);
					if(vIndex!=0){
						result=vIndex; 
						addMesProcess(sMesKi0041,true);
						return result;
					}
				}
		if(vKindPlay== AnimBase.TAcgKindCard.kcHearts){
			// vHold is the highest center heart. Holding 12 when that card is 13 and does not
			// belong to the partner (or in a single-player game), play the 12, else the lowest
			// heart, else GetMathRandomCard.
			vHold=GetMaxCenter(vKindPlay);
			if(vEnableKing)
				if(Cards[vHold].Number==13)
					if((!(IsMulti))||(!(IsCopartnerState(Cards[vHold].State)))){
						vIndex=GetIndexCard(uStateKing, AnimBase.TAcgKindCard.kcHearts,12);
					if(vIndex!=0){
							result=vIndex; 
							addMesProcess(sMesKi0034,true);
							return result;
						}
					vIndex=GetMinCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
					if(vIndex!=0){
							result=vIndex; 
							addMesProcess(sMesKi0034,true);
							return result;
						}
					vIndex=GetMathRandomCard();
					if(vIndex!=0){
							result=vIndex; 
							addMesProcess(sMesKi0043,true);
							return result;
						}
					}
			// The highest center heart is 12. If the partner owns it in a multi-player game, play
			// the highest heart, otherwise the lowest.
			if(Cards[vHold].Number==12){
				if(IsMulti)
					if(IsCopartnerState(Cards[vHold].State)){
						vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
						if(vIndex!=0){
							result=vIndex; 
							addMesProcess(sMesKi0044,true);
							return result;
						}
					}
				vIndex=GetMinCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
				if(vIndex!=0){
					result=vIndex; 
					addMesProcess(sMesKi0035,true);
					return result;
				}
			}
			// When CheckCardKindPlay finds no heart for the next player, the (false, 13) hearts
			// pick is tried before the general hearts order.
			if(!(CheckCardKindPlay(vKindAllCard,incStatePlayer(uStateKing), AnimBase.TAcgKindCard.kcHearts))){
				vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts, false,13);
				if(vIndex!=0){
					result=vIndex; 
					addMesProcess(sMesKi0040,true);
					return result;
				}
			}
			vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts, false,11);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0036,true);
				return result;
			}
			vIndex=GetMinCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0037,true);
				return result;
			}
			vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0038,true);
				return result;
			}
			vIndex=GetNotHaveCardEnemy();
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0039,true);
				return result;
			}
		}
		// When CheckHaveKindPlay is false for the next player and hearts, follow the led kind
		// high, then low. Failing that, decide whether to play the 12.
		if(!(CheckHaveKindPlay(vKindAllCard,incStatePlayer(uStateKing), AnimBase.TAcgKindCard.kcHearts))){
			vIndex=GetMaxCard(uStateKing,vKindPlay);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0047,true);
				return result;
			}
			vIndex=GetMinCard(uStateKing,vKindPlay);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0048,true);
				return result;
			}
			// Holding 12 when the highest center card is the partner's. At level 2 and up the 12
			// goes only when nothing of the led kind is smaller than that card, this player holds
			// the kind, and either the second center card is another kind or the next player has
			// the kind after six history entries.
			if(vEnableKing){
				vHold=GetMaxCenter(vKindPlay);
				if(IsCopartnerState(Cards[vHold].State)){
					if(CheckLevel(2)) {
						if (GetCountSmallCard(vKindPlay, Cards[vHold].Number) == 0)
							if (GetCountKind(uStateKing, vKindPlay) > 0)
								if ((Cards[vPlay2[0]].Kind != vKindPlay) ||
										(CheckHaveKindPlay(vKindAllCard, incStatePlayer(uStateKing), vKindPlay)&&(IndexHistory>=6))) {
									vIndex = GetIndexCard(uStateKing, AnimBase.TAcgKindCard.kcHearts, 12);
									if (vIndex != 0) {
										result=vIndex;
										addMesProcess(sMesKi0108,true);
										return result;
									}
								}
					}
					// Level 1 uses only the condition that nothing of the led kind is smaller.
					if(Level==1)
					if(GetCountSmallCard(vKindPlay,Cards[vHold].Number)==0){
						vIndex=GetIndexCard(uStateKing, AnimBase.TAcgKindCard.kcHearts,12);
						if(vIndex!=0){
							result=vIndex; 
							addMesProcess(sMesKi0084,true);
							return result;
						}
					}
				}else{
					// The highest center card is not the partner's, so the 12 is played.
					vIndex=GetIndexCard(uStateKing, AnimBase.TAcgKindCard.kcHearts,12);
					if(vIndex!=0){
						result=vIndex; 
						addMesProcess(sMesKi0095,true);
						return result;
					}
				}
			}
			
			vIndex=GetMinCard(uStateKing,K);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0101,true);
				return result;
			}
			vIndex=GetMaxCard(uStateKing,K);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0101,true);
				return result;
			}
			// Holding 13 with nothing else chosen: play it.
			if(vEnable13){
				vIndex=GetIndexCard(uStateKing, AnimBase.TAcgKindCard.kcHearts,13);
				if(vIndex!=0){
					result=vIndex; 
					addMesProcess(sMesKi0102,true);
					return result;
				}
			}
			vIndex=GetMathRandomCard();
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0049,true);
				return result;
			}
		}
		// Forced choice: follow the led kind against the first card, or highest, or lowest. If the
		// highest center card is not the partner's, play the (false, 12) and then the (false, 13)
		// hearts picks, and last GetMathRandomCard.
		if(endPlay){
			vIndex=GetMinOrderCard(uStateKing,vKindPlay,Cards[vPlay1[0]].Number);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0053,true);
				return result;
			}
			vIndex=GetMaxCard(uStateKing,vKindPlay);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0054,true);
				return result;
			}
			vIndex=GetMinCard(uStateKing,vKindPlay);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0055,true);
				return result;
			}
			vHold=GetMaxCenter(vKindPlay);
			if(!(IsCopartnerState(Cards[vHold].State))){
				vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts, false,12);
				if(vIndex!=0){
					result=vIndex; 
					addMesProcess(sMesKi0050,true);
					return result;
				}
				vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts, false,13);
				if(vIndex!=0){
					result=vIndex; 
					addMesProcess(sMesKi0051,true);
					return result;
				}
			}
			vIndex=GetMathRandomCard();
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0052,true);
				return result;
			}
		}
		return result;
	}

	/**
	 * Strategy for vOrder[0] equal to 3. Hearts picks depend on whether the heart numbered 12 is
	 * already in the center. Without endPlay it can return -1.
	 */
	private int PlayKing4(boolean endPlay){
		int result=(-1); 
		addMesProcess("PlayKing4---------------------------",true);
		// Hearts led: play the 13 when holding both 12 and 13, or when CheckKingCenter finds no 12
		// in the center.
		if(vKindPlay== AnimBase.TAcgKindCard.kcHearts){
			if(vEnableKing)
				if(vEnable13){
					vIndex=GetIndexCard(uStateKing, AnimBase.TAcgKindCard.kcHearts,13);
					if(vIndex!=0){
						result=vIndex; 
						addMesProcess(sMesKi0056,true);
						return result;
					}
				}

			if(!(CheckKingCenter()))
				{
					vIndex=GetIndexCard(uStateKing, AnimBase.TAcgKindCard.kcHearts,13);
					if(vIndex!=0){
						result=vIndex; 
						addMesProcess(sMesKi0056,true);
						return result;
					}
				}
		}

		// Same rules on the highest center heart as in PlayKing3, followed by the hearts order
		// (false, 11), lowest, then highest, and finally another kind.
		if(vKindPlay== AnimBase.TAcgKindCard.kcHearts){
			vHold=GetMaxCenter(vKindPlay);
			if(vEnableKing)
				if(Cards[vHold].Number==13)
					if((!(IsMulti))||(!(IsCopartnerState(Cards[vHold].State)))){
						vIndex=GetIndexCard(uStateKing, AnimBase.TAcgKindCard.kcHearts,12);
					if(vIndex!=0){
							result=vIndex; 
							addMesProcess(sMesKi0057,true);
							return result;
						}
					vIndex=GetMinCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
					if(vIndex!=0){
							result=vIndex; 
							addMesProcess(sMesKi0058,true);
							return result;
					}
					vIndex=GetMathRandomCard();
					if(vIndex!=0){
							result=vIndex; 
							addMesProcess(sMesKi0059,true);
							return result;
					}
					}
			if(Cards[vHold].Number==12){
				if(IsMulti)
					if(IsCopartnerState(Cards[vHold].State)){
						vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
						if(vIndex!=0){
							result=vIndex; 
							addMesProcess(sMesKi0060,true);
							return result;
						}
					}
				vIndex=GetMinCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
				if(vIndex!=0){
					result=vIndex; 
					addMesProcess(sMesKi0061,true);
					return result;
				}
			}
			vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts, false,11);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0062,true);
				return result;
			}
			vIndex=GetMinCard(uStateKing, vKindPlay);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0106,true);
				return result;
			}

			vIndex=GetMinCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0063,true);
				return result;
			}
			
			vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0064,true);
				return result;
			}
			vIndex=GetNotHaveCardEnemy();
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0065,true);
				return result;
			}
		}
		// When the 12 is in the center, play the lowest of the led kind, else GetMathRandomCard.
		if(CheckKingCenter()){
			vIndex=GetMinCard(uStateKing,vKindPlay);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0066,true);
				return result;
			}
			vIndex=GetMathRandomCard();
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0067,true);
				return result;
			}
		}
		// Forced choice: highest, then lowest of the led kind, then hearts when the highest center
		// card is not the partner's, and finally GetMathRandomCard.
		if(endPlay){
			vIndex=GetMaxCard(uStateKing,vKindPlay);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0072,true);
				return result;
			}
			vIndex=GetMinCard(uStateKing,vKindPlay);
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0073,true);
				return result;
			}
			vHold=GetMaxCenter(vKindPlay);
			// The same partner check as in PlayKing3.
			if(!(IsCopartnerState(Cards[vHold].State))){
				vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts, false,12);
				if(vIndex!=0){
					result=vIndex; 
					addMesProcess(sMesKi0074,true);
					return result;
				}
				vIndex=GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts, false,13);
				if(vIndex!=0){
					result=vIndex; 
					addMesProcess(sMesKi0075,true);
					return result;
				}
			}
			vIndex=GetMathRandomCard();
			if(vIndex!=0){
				result=vIndex; 
				addMesProcess(sMesKi0052,true);
				return result;
			}
		}
		return result;
	}

	/**
	 * Entry point. The result is -1 when vOrder[0] is outside 0 to 3, when the chosen strategy
	 * finds nothing, or when an exception is caught.
	 */
	public int PlayKingComputer(AnimBase.TAcgStatePlayer uState, boolean endPlay){
		int result=(-1); 
	  uStateKing=uState;
	  // uStateKing is assigned first because the trace and every later step read it.
	  addMesProcess("PlayKingComputer: "+GetTextStateCard(uStateKing));
	  try{
		// Must run before anything reads vPlay1 or vOrder, since they only receive this round's
		// values here.
		GetOrderCenter(vOrder,vPlay1,vPlay2,vPlay3,vPlay4);
		// Fresh per call so nothing carries over from the previous decision. It has five slots,
		// and kinds are indexed through Ord, as vOrdHeart shows.
		vKindAllCard=new AnimBase.TAcgResultCard[5];
		for(int i=0;i<vKindAllCard.length;i++)
			vKindAllCard[i]=new AnimBase.TAcgResultCard();
		// Fills the summary that the strategy methods read.
		GetPlayCardInfo(vKindAllCard,uStateKing);
		if(vPlay1[0]!=0)
			vKindPlay=Cards[vPlay1[0]].Kind;
		    else
			vKindPlay= AnimBase.TAcgKindCard.kcNone;
		  // Cached ordinal of hearts, used in PlayKing1 to reach the hearts entry of
		  // vKindAllCard.
		  vOrdHeart=Ord(AnimBase.TAcgKindCard.kcHearts);
		// Reset on every call so flags from a previous hand cannot leak in.
		vCountHeart=0;
		vEnableKing=false;
		vEnable13=false;
		// One pass over the 52 cards counts this player's hearts and sets the flags for the hearts
		// numbered 12 and 13.
		for(int i=1;i<=52;i++)
		if((Cards[i].State==uStateKing)&&(Cards[i].Kind== AnimBase.TAcgKindCard.kcHearts))
		  {
			  vCountHeart++;
			  if(Cards[i].Number==13)vEnable13=true;
			  if(Cards[i].Number==12)vEnableKing=true;
		  }
		// Exactly one strategy runs. Any other vOrder[0] leaves result at -1.
		switch(vOrder[0]){
			case 0:
				result=PlayKing1(endPlay);
				break;
			case 1:
				result=PlayKing2(endPlay);
				break;
			case 2:
				result=PlayKing3(endPlay);
				break;
			case 3:
				result=PlayKing4(endPlay);
				break;
		}
	  }catch (Exception e){addError("App132",e);}
	  return result;
 }

}
