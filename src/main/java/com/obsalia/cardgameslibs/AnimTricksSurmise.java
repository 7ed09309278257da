/*
 * Guesses which contract a computer player should declare by testing its own hand against rule
 * sets that get more lenient as the level rises. SurmiseResultTricks first fills a per-suit
 * summary for the player. It then walks levels 0 to 5 and, at each level, tries the tricks, king,
 * collection, diamonds and queen rules in that order, skipping any contract whose HoldTypeTricks
 * flag is set. A match at a lower level is returned before any higher level is tried. The rule
 * methods read the player state and suit summary kept in fields, so they only make sense inside
 * that call.
 */
package com.obsalia.cardgameslibs;

public class AnimTricksSurmise extends AnimTricks
{
	public AnimTricksSurmise()
{ }
/**--------------------------------------------------------------------------------------------*/
/****************************************** شروع بررسی ترکیبات *****************************************************/
/**--------------------------------------------------------------------------------------------*/
	private   AnimBase.TAcgStatePlayer uStateTricksSurmise; // حالت بازیکن حدس دهنده
	/**
	 * Per-suit summary for the guessing player, indexed by suit ordinal; the rules read only slots
	 * 1 to countType. It is reallocated and refilled at the start of each SurmiseResultTricks
	 * call, so the rule methods must not run before that call has filled it.
	 */
	private   AnimBase.TAcgResultCard[] vKindAllCard; // اطلاعات کارت های هر خال
	/**
	 * Message codes passed to addMesProcess to record which rule picked the contract; some rules
	 * share a code, such as Sur029 for the short-suit collection rules at levels 0, 1 and 2.
	 */
	private final String sMesSur001 = "Sur001", sMesSur002 = "Sur002", sMesSur003 = "Sur003", sMesSur004 = "Sur004",
					  sMesSur005 = "Sur005", sMesSur006 = "Sur006", sMesSur007 = "Sur007", sMesSur008 = "Sur008",
					  sMesSur009 = "Sur009", sMesSur010 = "Sur010", sMesSur011 = "Sur011", sMesSur012 = "Sur012",
					  sMesSur013 = "Sur013", sMesSur014 = "Sur014", sMesSur015 = "Sur015", sMesSur016 = "Sur016",
					  sMesSur017 = "Sur017", sMesSur018 = "Sur018", sMesSur019 = "Sur019", sMesSur020 = "Sur020",
					  sMesSur021 = "Sur021", sMesSur022 = "Sur022", sMesSur023 = "Sur023", sMesSur024 = "Sur024",
					  sMesSur025 = "Sur025", sMesSur026 = "Sur026", sMesSur027 = "Sur027", sMesSur028 = "Sur028",
					  sMesSur029 = "Sur029";
  /**
   * Counts the player's cards of Number 1, 2 and 3. Level 0 needs none of the three, level 1 none
   * of Number 1 or 2, level 2 no Number 1 and exactly one Number 2, and level 3 exactly one Number
   * 1 and no Number 2; levels 4 and 5 never accept. For example, a hand with one Number 2 and no
   * Number 1 fails levels 0 and 1 here and passes at level 2.
   */
  private boolean IsTricks(int level)
 {
  int countNumber1=0, countNumber2=0, countNumber3=0;
  for (int i=1; i<=52; i++)
	  if (Cards[i].State == uStateTricksSurmise)
	  { if (Cards[i].Number == 1) countNumber1++;
		if (Cards[i].Number == 2) countNumber2++;
		if (Cards[i].Number == 3) countNumber3++;
	  }
  if ((level == 0) && (countNumber1 == 0) && (countNumber2 == 0) && (countNumber3 == 0))
  { addMesProcess(sMesSur001, true); return true; }
  if ((level == 1) && (countNumber1 == 0) && (countNumber2 == 0))
  { addMesProcess(sMesSur002, true); return true; }
  if ((level == 2) && (countNumber1 == 0) && (countNumber2 == 1))
  { addMesProcess(sMesSur026, true); return true; }
  if ((level == 3) && (countNumber1 == 1) && (countNumber2 == 0))
  { addMesProcess(sMesSur003, true); return true; }
  return false;
 }
// ---------------------------------------------------------------------------------------
  private boolean IsKing(int level)
 {
  // AllH counts the player's hearts, and oneK becomes 1 when the heart of Number 12 is among them;
  // every rule below requires that card, and levels 3 to 5 have no rule.
  int oneK=0, AllH=0;
  // تعداد خال ها و شاه خال
  for (int i=1; i<=52; i++)
	  if (Cards[i].State == uStateTricksSurmise)
	  { if (Cards[i].Kind == AnimBase.TAcgKindCard.kcHearts) AllH++;
		if ((Cards[i].Kind == AnimBase.TAcgKindCard.kcHearts) && (Cards[i].Number == 12)) oneK = 1;
	  }
  // کمترین رنگ
  int mRang = 13;
  // mRang ends as the length of the shortest suit other than hearts; a void or singleton there
  // (mRang at most 1) lets each level accept with one heart fewer.
  for (int i=1; i<=Const.countType; i++)
   if ((TAcgKindCard(i) != AnimBase.TAcgKindCard.kcHearts) && (vKindAllCard[i].Count < mRang)) mRang = vKindAllCard[i].Count;

  if (level == 0)
  {
   // Example: the heart of Number 12 among five hearts, with a singleton in another suit, fails
   // this rule at level 0 but passes the next one, logging Sur005.
   if ((oneK != 0) && (AllH >= 6)) { addMesProcess(sMesSur004, true); return true; }
   if ((oneK != 0) && (AllH >= 5) && (mRang <= 1)) { addMesProcess(sMesSur005, true); return true; }
  }
  if (level == 1)
  {
   if ((oneK != 0) && (AllH >= 5)) { addMesProcess(sMesSur006, true); return true; }
   if ((oneK != 0) && (AllH >= 4) && (mRang <= 1)) { addMesProcess(sMesSur007, true); return true; }
  }
  if ((level == 2) && (oneK != 0) && (AllH >= 4)) { addMesProcess(sMesSur008, true); return true; }
  if ((level == 2) && (oneK != 0) && (AllH >= 3) && (mRang <= 1)) { addMesProcess(sMesSur009, true); return true; }
  return false;
 }
// ---------------------------------------------------------------------------------------
  private boolean IsCollection(int level)
 {
  // One pass over the suit summary: mClear counts empty suits, mOne and mTwo count suits of at
  // most one and two cards, mRang keeps the shortest length, aBig counts suits with positive
  // BigNum, and aBigZero counts suits with BigSum of at most 2.
  int mRang = 13, mClear = 0, mOne = 0, mTwo = 0, aBig = 0, aBigZero = 0;
  for (int i=1; i<=Const.countType; i++)
  {
   if (vKindAllCard[i].Count == 0) mClear++; // تعداد رنگ های صفر
   if (vKindAllCard[i].Count <= 1) mOne++; // تعداد رنگ های کمتر مساوی یک
   if (vKindAllCard[i].Count <= 2) mTwo++; // تعداد رنگ های کمتر مساوی دو
   if (vKindAllCard[i].Count < mRang) mRang = vKindAllCard[i].Count; // کمترین رنگ
   if (vKindAllCard[i].BigNum > 0) aBig++; // رنگ های با مقدار بزرگ
   if (vKindAllCard[i].BigSum <= 2) aBigZero++; // رنگ های با مقدار بزرگ کمترمساوی 2
  }
  // مجموع زیر 8
  int aAll = 0;
  for (int i=1; i<=52; i++)
	  if ((Cards[i].State == uStateTricksSurmise) && (Cards[i].Number < 8)) aAll++;

  if ((level == 0) && (mClear >= 1) && (mOne >= 2) && (aAll >= 6)) { addMesProcess(sMesSur029, true); return true; }
  // سطح 1
  if (level == 1) 
  { 
   if ((mOne >= 1) && (mTwo >= 2) && (aAll >= 6)) { addMesProcess(sMesSur029, true); return true; }
   if (aBig == 0) { addMesProcess(sMesSur010, true); return true; }
   if ((mRang == 0) && (aBig <= 1)) { addMesProcess(sMesSur011, true); return true; }
  }
  // سطح 2
  if (level == 2) 
  { 
   if ((mTwo >= 2) && (aAll >= 5)) { addMesProcess(sMesSur029, true); return true; }
   if (aBig == 0) { addMesProcess(sMesSur010, true); return true; }
   if ((mRang <= 1) && (aBig <= 1)) { addMesProcess(sMesSur011, true); return true; }
  }
  // سطح 3
  if (level == 3) 
  { 
   if (aBig == 1) { addMesProcess(sMesSur027, true); return true; }
   if ((mRang <= 1) && (aBig <= 2)) { addMesProcess(sMesSur028, true); return true; }
  }
  // سطح 4
  if (level == 4) 
  { 
   // aBigZero can be at most countType, which is 4, so this rule needs every suit to have a BigSum
   // of at most 2.
   if (aBigZero == 4) { addMesProcess(sMesSur012, true); return true; }
   if ((aBigZero == 3) && (aBig <= 1)) { addMesProcess(sMesSur013, true); return true; }
  }
  // سطح 5
  if ((level == 5) && (aBigZero == 3)) { addMesProcess(sMesSur014, true); return true; }
  return false;
 }
// ---------------------------------------------------------------------------------------
  private boolean IsDiamonds(int level)
 {
  // mRang covers all suits, diamonds included, so mRang >= 1 means the hand has no void; aAll
  // counts diamonds of Number 6 or less, and mVal counts all diamonds held.
  int mRang = 13;
  for (int i=1; i<=Const.countType; i++)
    if (vKindAllCard[i].Count < mRang) mRang = vKindAllCard[i].Count; // کمترین رنگ
  // مجموع خورده کارت ها خشت
  int aAll = 0;
  for (int i=1; i<=52; i++)
	  if ((Cards[i].State == uStateTricksSurmise) && (Cards[i].Kind == AnimBase.TAcgKindCard.kcDiamond) &&
		  (Cards[i].Number <= 6)) aAll++;
  // کارت های خشت
  int mVal = vKindAllCard[Ord(AnimBase.TAcgKindCard.kcDiamond)].Count;
  // The diamond count needed drops from 6 here to 5, 4 and then 3 at level 4; level 3 has no
  // branch. Example: five diamonds, no void, BigNum above 1 and one low diamond fails level 0 and
  // the first two level 1 rules, then passes the third and logs Sur020.
  if (level == 0) 
  {
   if ((mVal >= 6) && (vKindAllCard[Ord(AnimBase.TAcgKindCard.kcDiamond)].BigSum <= 1)) { addMesProcess(sMesSur015, true); return true; }
   if ((mVal >= 6) && (aAll >= 3)) { addMesProcess(sMesSur016, true); return true; }
   if ((mVal >= 6) && (mRang >= 1)) { addMesProcess(sMesSur017, true); return true; }
  }
  // سطح 1
  if (level == 1) 
  {
   if ((mVal >= 5) && (vKindAllCard[Ord(AnimBase.TAcgKindCard.kcDiamond)].BigNum <= 1)) { addMesProcess(sMesSur018, true); return true; }
   if ((mVal >= 5) && (aAll >= 2)) { addMesProcess(sMesSur019, true); return true; }
   if ((mVal >= 5) && (mRang >= 1)) { addMesProcess(sMesSur020, true); return true; }
  }
  // سطح 2
  if (level == 2) 
  {
   if ((mVal >= 4) && (vKindAllCard[Ord(AnimBase.TAcgKindCard.kcDiamond)].BigNum == 0)) { addMesProcess(sMesSur018, true); return true; }
   if ((mVal >= 4) && (aAll >= 2)) { addMesProcess(sMesSur019, true); return true; }
   if ((mVal >= 4) && (mRang >= 1)) { addMesProcess(sMesSur020, true); return true; }
  }
  // سطح 4
  if (level == 4) 
  {
   if ((mVal >= 3) && (vKindAllCard[Ord(AnimBase.TAcgKindCard.kcDiamond)].BigNum <= 1)) { addMesProcess(sMesSur021, true); return true; }
   if ((mVal >= 3) && (aAll >= 2)) { addMesProcess(sMesSur022, true); return true; }
   if ((mVal >= 3) && (mRang >= 1)) { addMesProcess(sMesSur023, true); return true; }
  }
  // سطح 5
  if ((level == 5) && (aAll >= 3)) { addMesProcess(sMesSur024, true); return true; }
  return false;
 }
// ---------------------------------------------------------------------------------------
  private boolean IsQueen(int level)
 {
  // Accepts unconditionally from level 3 on, so the fallback loop after the level loop is reached
  // only when the queen contract is already held.
  if (level >= 3) { addMesProcess(sMesSur025, true); return true; }
  return false;
 }
// ---------------------------------------------------------------------------------------
 @Override
 public AnimBase.TAcgTypeTricks SurmiseResultTricks(AnimBase.TAcgStatePlayer uState)
 {
  // The player state is stored before any rule runs, because every rule method selects cards by
  // comparing Cards[i].State with uStateTricksSurmise.
  super.SurmiseResultTricks(uState);
  uStateTricksSurmise = uState;
  AnimBase.TAcgTypeTricks tTricks = AnimBase.TAcgTypeTricks.ttNone;
  try
  {
   addMesProcess("SurmiseResult --- " + GetTextPlayer(uStateTricksSurmise), true);
   vKindAllCard = new AnimBase.TAcgResultCard[Const.countType + 1];
   for (int i=0; i<vKindAllCard.length; i++)  vKindAllCard[i] = new AnimBase.TAcgResultCard();
   GetPlayCardInfo(vKindAllCard, uStateTricksSurmise);
   // بررسی انواع بازی به ترتیب سطح
   for (int i=0; i<=Const.countType+1; i++)
   {
	// Within one level the order is fixed, so at level 3 a collection or tricks match is returned
	// before the queen rule, which always accepts at that level.
	if (!HoldTypeTricks[Ord(AnimBase.TAcgTypeTricks.ttTricks)] && IsTricks(i)) return AnimBase.TAcgTypeTricks.ttTricks;
	if (!HoldTypeTricks[Ord(AnimBase.TAcgTypeTricks.ttKing)] && IsKing(i)) return AnimBase.TAcgTypeTricks.ttKing;
	if (!HoldTypeTricks[Ord(AnimBase.TAcgTypeTricks.ttCollection)] && IsCollection(i))return AnimBase.TAcgTypeTricks.ttCollection;
	if (!HoldTypeTricks[Ord(AnimBase.TAcgTypeTricks.ttDiamonds)] && IsDiamonds(i)) return AnimBase.TAcgTypeTricks.ttDiamonds;
	if (!HoldTypeTricks[Ord(AnimBase.TAcgTypeTricks.ttQueen)] && IsQueen(i)) return AnimBase.TAcgTypeTricks.ttQueen;
   }
   // نتیجه بقیه
   for (int i=1; i<=Const.countType+1; i++)
	if (!HoldTypeTricks[i]) return TAcgTypeTricks(i);
  }
  catch (Exception e) { addError(Meg.Error130, e); }
  // Stays ttNone only when every contract from index 1 to countType+1 is held, or when a step
  // threw and the error was logged under Error130.
  return tTricks; // نتیجه نهایی
 }
// ---------------------------------------------------------------------------------------
	}
