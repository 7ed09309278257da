/*
 * Runs one Tarneeb hand on top of AnimTricksComputer. Seats pick numbers in SelectNumberPlayer.
 * The kind MasterCard comes from the cut card or, in 63 mode, from a seat's choice. MathResult
 * scores each full trick, and CheckResultEnd totals the hand and then calls WinnerEnd or starts a
 * new hand. Turns pass through NextPlayerTarneeb, which recurses seat by seat while computer seats
 * play, stops with false for a socket seat, and sends the South seat or a table that fails
 * CheckStateCenter to ResultPlayer. State shared with the base class (Cards, History, MasterCard,
 * PlayNow, the Ensure and Result counters) is changed by each of these steps, and a number round
 * paused for a socket seat resumes when DoNewPlayTarneeb is called again with ReStart set.
 */
package com.obsalia.cardgameslibs;

import arb.mhm.arbgameengine.ArbAnimationGame;

public class AnimTarneeb extends AnimTricksComputer
{

    /**
     * Written only through SetKindHoldPlay and read by SelectKindKard when that seat names the
     * kind; until it is set, the field holds the Java default null.
     */
    private AnimBase.TAcgKindCard HoldKindEast;    // النوع المعروض للعب في حال تيري اللاعب الشرقي
    private AnimBase.TAcgKindCard HoldKindNorth;    // النوع المعروض للعب في حال تيري اللاعب الشمالي
    private AnimBase.TAcgKindCard HoldKindWest;    // النوع المعروض للعب في حال تيري اللاعب الغربي
    /**
     * Position (1 to 4) in the number round where SelectNumberPlayer stopped for a socket seat.
     * DoNewPlayTarneeb sets it to 1 for a fresh round, and a resumed round uses ReNumber only when
     * its loop reaches this same position.
     */
    private int StartSelectNumber;    // رقم مرحلة تحديد الرقم (كي لا يتم إعادة اختيار الرقم)

    /**
     * Tags passed to addMesProcess to trace progress; each trailing comment names the step that
     * logs it. No constant exists for 0018 or 0034.
     */
    private final String sMesTa0001 = "Ta0001";    // Start SelectNumberPlayer
    private final String sMesTa0002 = "Ta0002";    //SelectNumber SoutPlayer
    private final String sMesTa0003 = "Ta0003";    //=SelectNumber PlayerCenter
    private final String sMesTa0004 = "Ta0004";    //StartSelectNumber = number; StartSelectNumber
    private final String sMesTa0005 = "Ta0005";    //StartSelectNumber = n NOT StartSelectNumber
    private final String sMesTa0006 = "Ta0006";    //SelectNumber PlayerComputer
    private final String sMesTa0007 = "Ta0007";    //SelectNumber RefreshDraw
    private final String sMesTa0008 = "Ta0008";    //PlayerParteen
    private final String sMesTa0009 = "Ta0009";    //ReDrawCards Select;
    private final String sMesTa0010 = "Ta0010";    //=NextPlayerTarneeb
    private final String sMesTa0011 = "Ta0011";    //SocketState
    private final String sMesTa0012 = "Ta0012";    //PlayComputerTarneeb
    private final String sMesTa0013 = "Ta0013";    //PlayerCard
    private final String sMesTa0014 = "Ta0014";    //MathResult;
    private final String sMesTa0015 = "Ta0015";    //if (GetOrderCenter(n1,n2,n3,s4) then
    private final String sMesTa0016 = "Ta0016";    //Card Four;
    private final String sMesTa0017 = "Ta0017";    //Make ResultCard
    private final String sMesTa0019 = "Ta0019";    //if (CheckResultEnd) then
    private final String sMesTa0020 = "Ta0020";    //=if All Enabled then
    private final String sMesTa0021 = "Ta0021";    //Statistics.Enable := true;
    private final String sMesTa0022 = "Ta0022";    //WinnerToEnd
    private final String sMesTa0023 = "Ta0023";    //Not End NewPlay
    private final String sMesTa0024 = "Ta0024";    //if (MathResult) then
    private final String sMesTa0025 = "Ta0025";    //NextPlayerTarneeb
    private final String sMesTa0026 = "Ta0026";    //CheckResultEnd;
    private final String sMesTa0027 = "Ta0027";    //= setLevelDraw(ldSelect);
    private final String sMesTa0028 = "Ta0028";    //= SocketState
    private final String sMesTa0029 = "Ta0029";    //= SelectNumber First
    private final String sMesTa0030 = "Ta0030";    //=DnNextPlayer
    private final String sMesTa0031 = "Ta0031";    //MasterCard := kcNone; DoSelect
    private final String sMesTa0032 = "Ta0032";    // == Section Determine Control
    private final String sMesTa0033 = "Ta0033";    // == statePlayText = GetTextStateCard
    private final String sMesTa0035 = "Ta0035";    //PlayComputerTarneeb
    private final String sMesTa0036 = "Ta0036";    //If CheckResultEnd





    //------------------- معلومات أوراق اللاعب لكل نوع ----------------------

    // صف نتائج الأوراق
    @Override
    public void GetPlayCardInfo(AnimBase.TAcgResultCard PlayCard[] , AnimBase.TAcgStatePlayer aStatePlay)
    {

        // مسح العدادات ...
        for (int NumCard=1; NumCard <= 4; NumCard++)
        {
            // Resets PlayCard before the scan below. Indices 1 to 4 are the kinds as
            // TAcgKindCard(NumCard) maps them and index 0 is never touched, so the caller's array
            // needs at least five entries.
            PlayCard[1].State = aStatePlay;
            PlayCard[NumCard].Count = 0;                    // عدد الأوراق المحددة للنوع
            PlayCard[NumCard].BigSum = 0;                   // مجموع الأوراق الكبيرة للنوع
            PlayCard[NumCard].BigNum = 0;                   // عدد الأوراق الكبيرة للنوع
            PlayCard[NumCard].Card13 = false;               // هل ملك
            PlayCard[NumCard].Card12 = false;               // هل بنت
            PlayCard[NumCard].Card11 = false;               // هل شايب
            PlayCard[NumCard].Card10 = false;               // هل العشرة
            PlayCard[NumCard].Card9 = false;                // هل التسعة
            PlayCard[NumCard].HistoryEast = false;             // هل الشرق لعب غير نوع الورقة
            PlayCard[NumCard].HistorySouth = false;            // هل الجنوب لعب غير نوع الورقة
            PlayCard[NumCard].HistoryWest = false;             // هل الغرب لعب غير نوع الورقة
            PlayCard[NumCard].HistoryNorth = false;            // هل الشمال لعب غير نوع الورقة
            PlayCard[NumCard].HistoryCardCount = 0;         // عدد مرات طلب النوع حتى الآن
            PlayCard[NumCard].HistoryPlayCount = 0;         // عدد مرات الرمي
        }

        // طلب النوع
        for (int NumCard=1; NumCard <= 4; NumCard++)
        {
            // Every one of the 52 cards is checked against this seat and this kind, and each match
            // counts in Count whatever its Number.
            AnimBase.TAcgKindCard KindCard = TAcgKindCard(NumCard);
            for ( int Card = 1; Card <= 52; Card++ ) // طلب الأوراق
                if ((aStatePlay == Cards[Card].State) && (KindCard == Cards[Card].Kind))
                {                                              // حاصل عليها اللاعب
                    // عدد الأوراق المحددة
                    PlayCard[NumCard].Count++;
                    // BigNum and the Card13 to Card9 flags sit inside this test, so a card below
                    // sBigCardSum sets none of them, and BigNum counts only cards that pass both
                    // thresholds. With sBigCardSum at 11, for example, a held 10 or 9 never sets
                    // Card10 or Card9.
                    if (Cards[Card].Number >= sBigCardSum) {                       // عدد الأوراق الكبيرة
                        PlayCard[NumCard].BigSum++;
                        if (Cards[Card].Number >= sBigCardNum) {               // عدد الأوراق الكبيرة
                            PlayCard[NumCard].BigNum++;
                        }
                        if (Cards[Card].Number == 13) {
                            PlayCard[NumCard].Card13 = true;
                        } else if (Cards[Card].Number == 12) {
                            PlayCard[NumCard].Card12 = true;
                        } else if (Cards[Card].Number == 11) {
                            PlayCard[NumCard].Card11 = true;
                        } else if (Cards[Card].Number == 10) {
                            PlayCard[NumCard].Card10 = true;
                        } else if (Cards[Card].Number == 9) {
                            PlayCard[NumCard].Card9 = true;
                        }
                    }
                }

            // Walks the play log History[1..IndexHistory]. Every entry of this kind counts in
            // HistoryCardCount whatever its Order, while only entries with Order 1 count as leads.
            for (int NumLogBook=1; NumLogBook <= IndexHistory; NumLogBook++) // تحليل السجل
            {
                // عدد مرات طلب النوع حتى الآن
                if (History[NumLogBook].Kind == KindCard)
                    PlayCard[NumCard].HistoryCardCount++;

                // عدد مرات الرمي وهل لعب غيره (رمي النوع : أول ورقة فقط)
                if (History[NumLogBook].Order == 1)
                {
                    if (History[NumLogBook].Kind == KindCard) // أول ورقة
                    {
                        // Order 1 is the first card of a trick, so HistoryPlayCount counts tricks
                        // opened with this kind; with two such leads in the log it ends at 2.
                        PlayCard[NumCard].HistoryPlayCount ++; // عدد مرات الرمي

                        // هل لعب غيره (رمي النوع)
                        for (int NumLogBookEx=1; NumLogBookEx <= IndexHistory; NumLogBookEx++)
                        {
                            // جمع الأوراق بنوع مختلف
                            if (History[NumLogBook].NumPlay == History[NumLogBookEx].NumPlay)
                                if (History[NumLogBookEx].Kind != KindCard)
                                {
                                    // For a trick opened with this kind, each log entry with the
                                    // same NumPlay but another kind marks its seat. The flags
                                    // therefore show which seats have answered this kind with a
                                    // different one, and the inner scan rereads the whole log for
                                    // every such lead.
                                    if ( History[NumLogBookEx].State == AnimBase.TAcgStatePlayer.scEast)   PlayCard[NumCard].HistoryEast = true; // هل الشرق لعب غير نوع الورقة
                                    else if ( History[NumLogBookEx].State == AnimBase.TAcgStatePlayer.scSouth)  PlayCard[NumCard].HistorySouth = true; // هل الجنوب لعب غير نوع الورقة
                                    else if ( History[NumLogBookEx].State == AnimBase.TAcgStatePlayer.scWest)   PlayCard[NumCard].HistoryWest = true;  // هل الغرب لعب غير نوع الورقة
                                    else if ( History[NumLogBookEx].State == AnimBase.TAcgStatePlayer.scNorth)  PlayCard[NumCard].HistoryNorth = true; // هل الشمال لعب غير نوع الورقة
                                }
                        }
                    }
                }
            }
        }
    }



    //----------------- تحديد نوع الحكم ( اختيار اللاعب ) -------------------------

    public void SetKindHoldPlay(AnimBase.TAcgStatePlayer StatePlay, AnimBase.TAcgKindCard Kind)
    {
        // Only East, West and North are stored. scSouth or any other state matches no case and
        // leaves all three fields as they were, because the South choice goes through
        // FormKindPlayTarneeb in SelectKindKard.
        switch ( StatePlay )
        {
            case scEast:   HoldKindEast = Kind; break;               // النوع المعروض للعب في حال تيري اللاعب الشرقي
            case scWest:   HoldKindWest = Kind; break;               // النوع المعروض للعب في حال تيري اللاعب الغربي
            case scNorth:  HoldKindNorth = Kind; break;              // النوع المعروض للعب في حال تيري اللاعب الشمالي
        }
    }



    //----------------- تحديد نوع الحكم ( اختيار اللاعب ) -------------------------

    // اختيار النوع ...
    public void SelectKindKard(AnimBase.TAcgStatePlayer StatePlay)
    {
        // The StatePlay parameter shadows the inherited field of the same name throughout this
        // method.
        addMesProcess( "SelectKindKard: " + GetTextStateCard(StatePlay) );
        addMesProcess( "MasterCard00: " + GetTextKindCard(MasterCard) );

        // South hands the choice to FormKindPlayTarneeb, and this method then returns without
        // calling SelectKindKardAfter; the other seats apply their held kind at once.
        if (StatePlay == AnimBase.TAcgStatePlayer.scSouth)   // تحكم اللاعب الجنوبي
        {
            FormKindPlayTarneeb();
        }
        else  // باقي اللاعبين: النوع المحجوز مسبقا
        {
            switch ( StatePlay )
            {
                case scEast: MasterCard = HoldKindEast; break;           // النوع المعروض للعب في حال تيري اللاعب الشرقي
                case scWest: MasterCard = HoldKindWest; break;           // النوع المعروض للعب في حال تيري اللاعب الغربي
                case scNorth: MasterCard = HoldKindNorth; break;         // النوع المعروض للعب في حال تيري اللاعب الشمالي
                // A state that is not a seat falls back to the East choice. A seat whose kind was
                // never set through SetKindHoldPlay passes its null field on to MasterCard.
                default:  MasterCard = HoldKindEast; break;
            }

            SelectKindKardAfter();
        }
    }


    // اختيار النوع (تيري) في خيط منفصل ثم SelectKindKardAfter
    public void SelectKindKardThread(final AnimBase.TAcgKindCard aMasterCard)
    {
        // The work runs on a new thread. Any Exception is logged under "App225" instead of ending
        // the thread, and endThread still runs after it. The choice is made before the thread
        // starts, so the play it leads to sees no open choice.
        typeSelect = AnimBase.TAcgTypeSelect.tsNone;
        new Thread()
        {
            @Override
            public void run()
            {
                startThread();

                try
                {
                    // MasterCard is written on the new thread, so SelectKindKardAfter and the
                    // redraw it triggers run off the calling thread.
                    MasterCard = aMasterCard;
                    SelectKindKardAfter();

                }
                catch (Exception e)
                {
                    // Exceptions are logged and not rethrown, so the caller of
                    // SelectKindKardThread never sees them.
                    ArbAnimationGame.addError("App225", e);
                }

                endThread();
            }
        }.start();

    }


    // اختيار النوع تيري ... بعد
    public void SelectKindKardAfter()
    {
        addMesProcess( "MasterCard00: " + GetTextKindCard(MasterCard) );

            // With no parameter here, StatePlay is the inherited field, so this rewrites the
            // shared play state from the chosen kind.
            StatePlay = ConvertKindToStatePlay( MasterCard ); // حالة اللعب حسب نوع الحكم
            Global.statePlayText = GetTextStatePlay(StatePlay);  // مكان رسم رقم اللعب المطلوب

            // Redraws only after both StatePlay and statePlayText are updated, so the screen shows
            // the new kind.
            RefreshDraw();

    }


    //------------------- الحسابات (صف) ( ) ---------------------------------------------

    // الحسابات
    private boolean MathResult()
    {
	boolean MathResult = false;

        // One-element arrays act as out parameters. GetOrderCenter fills Card1 to Card4 with
        // indices into Cards, and Order is not read afterwards.
        int Card1[] = new int[1], Card2[] = new int[1];
        int Card3[] = new int[1], Card4[] = new int[1];

        AnimBase.TAcgCardResult[] ResultCard = new AnimBase.TAcgCardResult[5];

        AnimBase.TAcgKindCard LeadKind;

        addMesProcess( sMesTa0015 );

        int Order[] = new int[1];
        GetOrderCenter(Order, Card1, Card2, Card3, Card4);
        // A zero index means a table slot is still empty. The trick is then incomplete, and the
        // method returns false with no counter or PlayNow changed.
        if (Card1[0] != 0 && Card2[0] != 0 && Card3[0] != 0 && Card4[0] != 0)
        {
            addMesProcess( sMesTa0016 );

            // الأوراق الأربعة في الوسط
            for (int NumCard=1; NumCard <= 4; NumCard++)
                ResultCard[NumCard] = new AnimBase.TAcgCardResult();
            try
            {
                ResultCard[1].Number = Cards[Card1[0]].Number;
                ResultCard[1].State = Cards[Card1[0]].State;
                ResultCard[1].Kind = Cards[Card1[0]].Kind;

                ResultCard[2].Number = Cards[Card2[0]].Number;
                ResultCard[2].State = Cards[Card2[0]].State;
                ResultCard[2].Kind = Cards[Card2[0]].Kind;

                ResultCard[3].Number = Cards[Card3[0]].Number;
                ResultCard[3].State = Cards[Card3[0]].State;
                ResultCard[3].Kind = Cards[Card3[0]].Kind;

                ResultCard[4].Number = Cards[Card4[0]].Number;
                ResultCard[4].State = Cards[Card4[0]].State;
                ResultCard[4].Kind = Cards[Card4[0]].Kind;

                // The first card from GetOrderCenter fixes the kind that the others are measured
                // against when no MasterCard card is down.
                LeadKind = ResultCard[1].Kind;  // نوع الرمي المطلوب

                // تحديد أعلى النتائج ...
                int N = -1;
                int N1 = -1;
                // The highest MasterCard card wins. N1 starts at -1 so any Number qualifies, and
                // the strict > keeps the earlier slot on equal Numbers. Example with MasterCard
                // hearts and cards spades 10, spades 13, hearts 2, diamonds 12: only slot 3 is
                // hearts, so N is 3 and the hearts 2 takes the trick.
                for (int NumCard=1; NumCard <= 4; NumCard++) // طلب الأوراق التحكم
                    if (ResultCard[NumCard].Kind == MasterCard)  // قطع
                        if (ResultCard[NumCard].Number > N1)
                        {
                            N1 = ResultCard[NumCard].Number;
                            N = NumCard;
                        }

                // Reached only when no card is of MasterCard, so N1 is still -1 here. With a
                // diamonds 2 in place of the hearts 2 above, N becomes 2 (spades 13), and the
                // diamonds 12 is ignored because it is off the lead kind.
                if (N == -1)   // عدم وجود أوراق قطع
                {
                    for (int NumCard=1; NumCard <= 4; NumCard++) // طلب الأوراق التحكم
                        if (ResultCard[NumCard].Kind == LeadKind) // بنفس نوع الرمي
                            if (ResultCard[NumCard].Number > N1)
                            {
                                N1 = ResultCard[NumCard].Number;
                                N = NumCard;
                            }
                }

                if (N != -1)
                {
                    addMesProcess( sMesTa0017 );

                    // Tricks are counted per seat; CheckResultEnd pairs East with West and South
                    // with North when IsTarneeb63 is set.
                    if (ResultCard[N].State == AnimBase.TAcgStatePlayer.scCenterEast) ResultEastAll ++; // الجمع النهائي
                    else if (ResultCard[N].State == AnimBase.TAcgStatePlayer.scCenterSouth)  ResultSouthAll ++; // الجمع النهائي
                    else if (ResultCard[N].State == AnimBase.TAcgStatePlayer.scCenterWest)   ResultWestAll ++;   // الجمع النهائي
                    else if (ResultCard[N].State == AnimBase.TAcgStatePlayer.scCenterNorth)  ResultNorthAll ++; // الجمع النهائي

                    // The winner's center state turns back into a seat in PlayNow, which
                    // ResultPlayer passes to NextPlayerTarneeb so that the winner leads next.
                    PlayNow = ConvertCenterToState( ResultCard[N].State );
                    MathResult = true;
                }
                else
                {
                    MathResult = false;
                    Global.addMes(sMes002);
                }
            }
            finally
            {
                for (int NumCard=1; NumCard <= 4; NumCard++)
                    ResultCard[NumCard] = null;
            }
	}

        return ( MathResult );
    }




    //------------------- إعادة اختيار الرقم ...(تيري) ----------------------------

    private int getMaxEnsureOrZero()
    {
        // Starts at 0, so the result is the largest of the four values but never below 0. For
        // example, East 0, North 8, South 7, West 9 gives 9, and four values at 0 or below give 0.
        int Ensure = 0;

        if (EnsureEast > 0) Ensure = EnsureEast;
        if (Ensure < EnsureNorth) Ensure = EnsureNorth;
        if (Ensure < EnsureSouth) Ensure = EnsureSouth;
        if (Ensure < EnsureWest) Ensure = EnsureWest;

        return Ensure;
    }

    // إعادة اختيار الرقم ... لعدم الجمع في حال ظهور أكثر من لاعب بنفس الرقم
    private int ReSelectNumberPlayer(AnimBase.TAcgStatePlayer aStatePlay)
    {
        // A socket seat keeps -1 because no remote answer is awaited here; SelectNumberPlayer
        // stores whatever is returned through SetEnsureState.
        int Result = -1;

        if (aStatePlay == AnimBase.TAcgStatePlayer.scSouth)   // تحكم اللاعب الجنوبي
        {
            Result = SelectIndexPlay (IsTarneeb63, GetMaxEnsure(), textChooseEnsure, getMaxEnsureOrZero() );
        }
        else if ( GetSocketState(aStatePlay) )    // لاعب سوكت
        {
            // no (Result = -1)...إعادة اختيار الرقم لاعب سوكت
        }
        else    // لاعب آلي
        {
            // SurmiseResultTarnneb returns 0 for every seat, so a computer seat asked to pick
            // again drops to 0.
            Result = SurmiseResultTarnneb(aStatePlay);
        }

        return (Result);
    }



    //-------------------- إنهاء الدور (صف) ( ) -------------------------------------------------

    // التحقق من نهاية اللعب
    private boolean CheckResultEnd()
    {
	// Returns true when the hand is over, or at once when the game manager is closing or LevelDraw
	// is not ldPlay. Returns false while any visible card is still in a play state. Only the
	// hand-over case scores, stores a TAcgStatistics entry and then calls WinnerEnd or starts a
	// new hand.
	boolean NoCardInPlay;
        boolean[] EnabledPlayer = new boolean[5];
        AnimBase.TAcgStatistics aStatistics = new AnimBase.TAcgStatistics();
        int[] NumberPoint = new int[5];
        int i = -1;
        // A deck shuffled and waiting for its cut holds no visible card, yet no hand has ended.
        if (CheckCloseGameManager() || LevelDraw != AnimBase.TAcgLevelDraw.ldPlay) return true;

        addMesProcess( sMesTa0019 );

        NoCardInPlay = true;
        // The scan stops at the first visible card whose state CheckInPlay accepts.
        for (int NumCard=1; NoCardInPlay && NumCard <= 52; NumCard++) // الأوراق الظاهرة و تظهر في طاولة اللعب
            if (Cards[NumCard].Visible)
                if (CheckInPlay(Cards[NumCard].State)) NoCardInPlay = false;

        if (NoCardInPlay)
        {
            // الجمع الكلي
            aStatistics.Enable = true;
            aStatistics.StatePlay = StatePlay;
            aStatistics.PlayNow = PlayPartNow;
            addMesProcess( sMesTa0020 );

            aStatistics.East = 0;
            aStatistics.South = 0;
            aStatistics.West = 0;
            aStatistics.North = 0;

            // إنهاء اللعب
            if (IsTarneeb63)
            {
                // In 63 mode only the first seat with an Ensure above 0, in the order East, South,
                // West, North, is scored, and partners' tricks add up. With EnsureEast 9 and East
                // 5 plus West 3 tricks, 8 < 9 gives East -9, while South and North are credited
                // their own trick counts.
                if (EnsureEast > 0) {
                    if ((ResultEastAll + ResultWestAll) >= EnsureEast)
                        aStatistics.East = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scEast);
                    else
                    {
                        aStatistics.East = EnsureEast * -1;
                        aStatistics.South = ResultSouthAll;
                        aStatistics.North = ResultNorthAll;
                    }
                } else if (EnsureSouth > 0) {
                    if ((ResultSouthAll + ResultNorthAll) >= EnsureSouth)
                        aStatistics.South = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scSouth);
                    else
                    {
                        aStatistics.South = EnsureSouth * -1;
                        aStatistics.East = ResultEastAll;
                        aStatistics.West = ResultWestAll;
                    }
                } else if (EnsureWest > 0) {
                    if ((ResultWestAll + ResultEastAll) >= EnsureWest)
                        aStatistics.West = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scWest);
                    else
                    {
                        aStatistics.West = EnsureWest * -1;
                        aStatistics.South = ResultSouthAll;
                        aStatistics.North = ResultNorthAll;
                    }
                } else if (EnsureNorth > 0) {
                    if ((ResultNorthAll + ResultSouthAll) >= EnsureNorth)
                        aStatistics.North = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scNorth);
                    else
                    {
                        aStatistics.North = EnsureNorth * -1;
                        aStatistics.East = ResultEastAll;
                        aStatistics.West = ResultWestAll;
                    }
                }
            }
            else
            {
                // Outside 63 mode each seat is scored alone. Reaching its own Ensure gives the
                // positive ConvertNumberTarneeb value, and falling short gives the same value
                // negated. An Ensure of 0 is met by any trick count of 0 or more.
                if (ResultEastAll >= EnsureEast)
                    aStatistics.East = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scEast);
                else
                    aStatistics.East = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scEast) * -1;
                if (ResultSouthAll >= EnsureSouth)
                    aStatistics.South = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scSouth);
                else
                    aStatistics.South = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scSouth) * -1;
                if (ResultWestAll >= EnsureWest)
                    aStatistics.West = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scWest);
                else
                    aStatistics.West = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scWest) * -1;
                if (ResultNorthAll >= EnsureNorth)
                    aStatistics.North = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scNorth);
                else
                    aStatistics.North = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scNorth) * -1;
            }

            // IndexStatistics is advanced before the store, so the first entry lands at index 1.
            // The hand's values then add into the running ResultFinal totals.
            IndexStatistics++;
            Statistics[IndexStatistics] = aStatistics;
            ResultFinalEast = ResultFinalEast + aStatistics.East; // الجمع الكلي
            ResultFinalSouth = ResultFinalSouth + aStatistics.South; // الجمع الكلي
            ResultFinalWest = ResultFinalWest + aStatistics.West; // الجمع الكلي
            ResultFinalNorth = ResultFinalNorth + aStatistics.North; // الجمع الكلي

            addMesProcess( sMesTa0021 );

            // Slot 0 of EnabledPlayer and NumberPoint is never used; seats map through Ord to 1 to
            // 4.
            for (int NumPlay=1; NumPlay <= 4; NumPlay++) EnabledPlayer[NumPlay] = false;

            if (IsTarneeb63)
            {
                // In 63 mode a team ends the game at 61 or more combined. Only the East and South
                // slots stand for the two teams, and each carries its own seat's total as the
                // figure compared below.
                if ((ResultFinalEast + ResultFinalWest) >= 61)
                {
                    NumberPoint[Ord(AnimBase.TAcgStatePlayer.scEast)] = ResultFinalEast;
                    EnabledPlayer[Ord(AnimBase.TAcgStatePlayer.scEast)] = true;
                }
                if ((ResultFinalSouth + ResultFinalNorth) >= 61)
                {
                    NumberPoint[Ord(AnimBase.TAcgStatePlayer.scSouth)] = ResultFinalSouth;
                    EnabledPlayer[Ord(AnimBase.TAcgStatePlayer.scSouth)] = true;
                }
            }
            else
                if (IsMulti)
                {
                    // In multi play a seat needs 41 or more while its partner's total is not
                    // negative. East at 45 with West at -3 is therefore not yet enabled.
                    if (ResultFinalEast >= 41 && ResultFinalWest >= 0)
                    {
                        NumberPoint[Ord(AnimBase.TAcgStatePlayer.scEast)] = ResultFinalEast;
                        EnabledPlayer[Ord(AnimBase.TAcgStatePlayer.scEast)] = true;
                    }
                    if (ResultFinalSouth >= 41 && ResultFinalNorth >= 0)
                    {
                        NumberPoint[Ord(AnimBase.TAcgStatePlayer.scSouth)] = ResultFinalSouth;
                        EnabledPlayer[Ord(AnimBase.TAcgStatePlayer.scSouth)] = true;
                    }
                    if (ResultFinalWest >= 41   && ResultFinalEast >= 0)
                    {
                        NumberPoint[Ord(AnimBase.TAcgStatePlayer.scWest)] = ResultFinalWest;
                        EnabledPlayer[Ord(AnimBase.TAcgStatePlayer.scWest)] = true;
                    }
                    if (ResultFinalNorth >= 41  && ResultFinalSouth >= 0)
                    {
                        NumberPoint[Ord(AnimBase.TAcgStatePlayer.scNorth)] = ResultFinalNorth;
                        EnabledPlayer[Ord(AnimBase.TAcgStatePlayer.scNorth)] = true;
                    }
                }
                else
                {
                    // In single play each seat needs only 41 or more on its own total.
                    if (ResultFinalEast >= 41)
                    {
                        NumberPoint[Ord(AnimBase.TAcgStatePlayer.scEast)] = ResultFinalEast;
                        EnabledPlayer[Ord(AnimBase.TAcgStatePlayer.scEast)] = true;
                    }
                    if (ResultFinalSouth >= 41)
                    {
                        NumberPoint[Ord(AnimBase.TAcgStatePlayer.scSouth)] = ResultFinalSouth;
                        EnabledPlayer[Ord(AnimBase.TAcgStatePlayer.scSouth)] = true;
                    }
                    if (ResultFinalWest >= 41)
                    {
                        NumberPoint[Ord(AnimBase.TAcgStatePlayer.scWest)] = ResultFinalWest;
                        EnabledPlayer[Ord(AnimBase.TAcgStatePlayer.scWest)] = true;
                    }
                    if (ResultFinalNorth >= 41)
                    {
                        NumberPoint[Ord(AnimBase.TAcgStatePlayer.scNorth)] = ResultFinalNorth;
                        EnabledPlayer[Ord(AnimBase.TAcgStatePlayer.scNorth)] = true;
                    }
                }

            // Takes the first enabled seat and cancels it if another enabled seat has equal or
            // more points, unless IsMulti is set and the two are partners; the loop then moves on.
            // Example without IsMulti: seat A at 43 and seat B at 45, both enabled. A is cancelled
            // because 45 >= 43, then B stands because 43 < 45, so B wins. At 44 and 44 both are
            // cancelled and no one wins.
            for (int NumPlay=1; i == -1 && NumPlay <= 4; NumPlay++) // التحقق من نهاية اللعب
                if (EnabledPlayer[NumPlay])  // وصل إلى حد الفوز
                {
                    i = NumPlay;
                    for (int NumPlayEx=1; NumPlayEx <= 4; NumPlayEx++) // لاعب آخر بنقاط مساوية أو أعلى
                        if (NumPlay != NumPlayEx)
                            if (EnabledPlayer[NumPlayEx])
                                if (NumberPoint[NumPlayEx] >= NumberPoint[NumPlay]) {
                                    // ما لم يكن شريكه في اللعب الجماعي
                                    if ((IsMulti) == false || (TAcgStatePlayer(NumPlay) == (CopartnerState( TAcgStatePlayer(NumPlayEx))) == false))
                                        i = -1;
                                }
                }


            if (i != -1)   // يوجد فائز
            {
                addMesProcess( sMesTa0022 );
                RefreshDraw();
                // The board is redrawn with the final totals before WinnerEnd receives the seat
                // found above.
                WinnerEnd(TAcgStatePlayer(i));
            }
            else
            {
                addMesProcess( sMesTa0023 );
                addMesProcess( "CheckResultEnd" );

                // With no winner, a new hand starts and play resumes from the seat held in
                // PlayNow.
                NewPlay();   // لم ينته اللعب

                NextPlayerTarneeb(PlayNow);
            }
        }
        addMesProcess( sMesTa0036 );

        // ResultPlayer goes on with trick play only when this returns false.
        return(NoCardInPlay);
    }



    //---------------------- (لعب جديد ، استئناف تحديد الأرقام من حيث توقف ، الرقم المحدد ) -------------------------------

    // طلب اختيار رقم من جميع مشتركين اللعب
    private boolean SelectNumberPlayer(AnimBase.TAcgStatePlayer aStatePlay, boolean ReStart, int ReNumber)
    {
	// Takes one number per seat for positions 1 to 4 (or from StartSelectNumber on a resume), then
	// either starts play or deals again. A socket seat pauses the round by saving its position and
	// returning. All is false on every path, including the early returns.
	boolean All = false;
        int number, i;
        AnimBase.TAcgStatePlayer StatePlayNow;

        addMesProcess( sMesTa0001 ); // Start

        StatePlayNow = aStatePlay;
        i = 1;
        addMesProcess( "StartSelectNumber: " + Integer.toString(StartSelectNumber) );

        if (ReStart)
        {
            // Stepping back one seat makes the first incStatePlayer below land on aStatePlay
            // itself, whereas a fresh round begins with the seat after aStatePlay.
            StatePlayNow = DecState(aStatePlay);
            i = StartSelectNumber;
        }
        addMesProcess( "Start: " + Integer.toString(i) );

        // NumBid counts bidding positions 1..4. The seat advances once per position starting
        // after aStatePlay.
        for (int NumBid=i; NumBid <= 4; NumBid++) // 1 لاعب .. 4)
        {
            // Stops the round as soon as the game manager is closing, leaving any later seats
            // unasked.
            if (CheckCloseGameManager()) return (All);
            StatePlayNow = incStatePlayer(StatePlayNow);
            addMesProcess( "State: " + GetTextPlayer(StatePlayNow) );

            // The number entered for the South seat comes from SelectIndexPlay, and
            // getMaxEnsureOrZero() is passed as its last argument in both modes.
            if (StatePlayNow == AnimBase.TAcgStatePlayer.scSouth)  // تحكم اللاعب الجنوبي
            {
                // تحديد رقم الرمي المطلوب
                addMesProcess( sMesTa0002 ); //SelectNumber SoutPlayer

                // In 63 mode the picker receives GetMaxEnsure(); otherwise South's running total
                // ResultFinalSouth is passed in that place.
                if (IsTarneeb63)
                    number = SelectIndexPlay (IsTarneeb63, GetMaxEnsure(), textChooseEnsure, getMaxEnsureOrZero() );
                else
                    number = SelectIndexPlay (IsTarneeb63, ResultFinalSouth, textChooseEnsure, getMaxEnsureOrZero() );
            }
            else if (GetSocketState(StatePlayNow))    // لاعب سوكت
            {
                addMesProcess( sMesTa0003 );
                // On a fresh round, or on a resume at a different position, the socket seat's
                // position is saved and the round stops to await its number. Only a resume at
                // exactly the saved position takes ReNumber. For example, saved at 3, a resume
                // starts with NumBid 3, so ReNumber is used.
                if (StartSelectNumber != NumBid || (ReStart == false)) {
                    addMesProcess( sMesTa0005 );
                    StartSelectNumber = NumBid;
                    return (All);
                }
                else
                {
                    addMesProcess( sMesTa0004 );
                    number = ReNumber;
                }
            }
            else    // لاعب آلي
            {
                addMesProcess( sMesTa0006 );  //  SelectNumber PlayerComputer
                number = SurmiseResultTarnneb(StatePlayNow);
            }

            // A state that is not a seat writes into EnsureEast.
            switch ( StatePlayNow )
            {
                case scEast:   EnsureEast = number; break;               // رقم تيري اللاعب الشرقي
                case scSouth:  EnsureSouth = number; break;              // رقم تيري اللاعب الجنوبي
                case scWest:   EnsureWest = number; break;               // رقم تيري اللاعب الغربي
                case scNorth:  EnsureNorth = number; break;              // رقم تيري اللاعب الشمالي
                default:  EnsureEast = number; break;
            }

            // Each stored number is drawn and followed by the SleepSurmise pause before the next
            // seat is asked.
            addMesProcess( sMesTa0007 ); // SelectNumber RefreshDraw
            RefreshDraw();

            SleepSurmise();
        }


        int N = -1;
        if ( IsTarneeb63 )
        {
            // In 63 mode play needs at least one seat at 7 or more. If all four are below 7, N
            // stays -1 and the cards are dealt again.
            if (EnsureEast < 7 && EnsureSouth < 7 && EnsureWest < 7 && EnsureNorth < 7) {
            } else N = 1;


            if ( N != -1 ) {
                AnimBase.TAcgStatePlayer lStatePlay;
                int lEnsure;

                // Each seat with a number above 0 but below GetMaxEnsure() is asked again.
                // GetMaxEnsure() is called afresh on every pass, and seats at 0 or below are
                // skipped.
                for (int NumPlay=1; NumPlay <= 4; NumPlay++) // إعادة اختيار الرقم للاعبين الأقل من أعلى رقم
                {
                    lStatePlay = TAcgStatePlayer(NumPlay);

                    lEnsure = GetEnsureState(lStatePlay);

                    if (lEnsure > 0 && lEnsure < (GetMaxEnsure()) )
                    {
                        SetEnsureState(lStatePlay, ReSelectNumberPlayer(lStatePlay) );
                        addMesProcess( sMesTa0007 ); // SelectNumber RefreshDraw
                        RefreshDraw();
                        SleepSurmise();
                    }
                }
            }
        }
        else
        {
            // Outside 63 mode play starts when the four numbers sum to 11 or more and, under
            // Tarneeb41Rules 1, at least one of them is 5 or more. For example, 3+3+3+2 = 11
            // starts under other rule values but deals again under rule 1, while 5+2+2+2 starts
            // under both.
            if (EnsureEast + EnsureSouth + EnsureWest + EnsureNorth >= 11
                    && (Tarneeb41Rules != 1 || EnsureEast >= 5 || EnsureSouth >= 5 || EnsureWest >= 5 || EnsureNorth >= 5)) N = 1;
        }


        if (N != -1)
        {
            if ( IsTarneeb63 )
            {
                StatePlayNow = AnimBase.TAcgStatePlayer.scNormal;
                i = 0;

                // Picks the highest number, and the strict > keeps the earlier seat in the order
                // East, South, West, North on a tie (East 8 and West 8 gives East). The other
                // three numbers are then zeroed, which leaves CheckResultEnd a single seat to
                // score in 63 mode.
                if (EnsureEast > 0)
                {
                    i = EnsureEast;
                    StatePlayNow = AnimBase.TAcgStatePlayer.scEast;
                }

                if (EnsureSouth > i)
                {
                    i = EnsureSouth;
                    StatePlayNow = AnimBase.TAcgStatePlayer.scSouth;
                }

                if (EnsureWest > i)
                {
                    i = EnsureWest;
                    StatePlayNow = AnimBase.TAcgStatePlayer.scWest;
                }

                if (EnsureNorth > i) {
                    StatePlayNow = AnimBase.TAcgStatePlayer.scNorth;
                }

                if(StatePlayNow != AnimBase.TAcgStatePlayer.scNorth)   EnsureNorth = 0;
                if(StatePlayNow != AnimBase.TAcgStatePlayer.scEast)    EnsureEast = 0;
                if(StatePlayNow != AnimBase.TAcgStatePlayer.scSouth)   EnsureSouth = 0;
                if(StatePlayNow != AnimBase.TAcgStatePlayer.scWest)    EnsureWest = 0;

                // صاحب أعلى رقم يبدأ اللعب
                PlayNow = StatePlayNow;
                PlayPartNow = StatePlayNow;
            }

            addMesProcess( sMesTa0008 );    //  PlayerParteen

            // Outside 63 mode StatePlayNow is still the seat that picked last in the loop above,
            // and play starts there.
            setLevelDraw(AnimBase.TAcgLevelDraw.ldPlay);

            NextPlayerTarneeb (StatePlayNow);
            All = false;
        }
        else
        {
            addMesProcess( sMesTa0009 );    //  ReDrawCards Select;

            setLevelDraw(AnimBase.TAcgLevelDraw.ldNone);

            SleepSurmise();

            // Deals again after the pause, and the next number round starts through that new deal.
            NewPlay(true);
            All = false;
        }

        return (All);
    }




    //------------------- لاعب تالي (صف) ( ) -------------------------------

    public boolean NextPlayerTarneeb (AnimBase.TAcgStatePlayer StatePlay)
    {
        boolean Next;

        addMesProcess( "NextPlayerTarneeb: " + GetTextStateCard(StatePlay) );

        // The two ifs nest without braces, so a kind is asked for only in 63 mode and only while
        // MasterCard is still kcNone, on the turn of whichever seat is passed in.
        if (IsTarneeb63 )
        if (MasterCard == AnimBase.TAcgKindCard.kcNone) // لم يحدد نوع الحكم بعد
        {
            SelectKindKard(StatePlay);
        }


        addMesProcess( "Ta0010      - " + GetTextPlayer(StatePlay) );
        // A true return means a computer seat played and the chain went on. A false return means
        // the flow stopped for a socket seat, for a computer seat that did not play, or in the
        // ResultPlayer branch below.
        if (StatePlay != AnimBase.TAcgStatePlayer.scSouth && CheckStateCenter(StatePlay))
        {
            if (GetSocketState(StatePlay)) // لاعب سوكت
            {
                // = انتظار..
                addMesProcess( sMesTa0011 ); // SocketState

                return (false);
            }
            else    // لاعب كمبيوتر
            {
                addMesProcess( sMesTa0012 ); // PlayComputerTarneeb

                addMesProcess( "State: " + GetTextPlayer(StatePlay) );

                // PlayComputerTarneeb returns false, so this branch ends at the false return
                // below. On true, the next seat is tried by recursion, and if that chain stops,
                // ResultPlayer scores the table.
                if (PlayComputerTarneeb(StatePlay))
                {
                    // أكمل اللعب
                    addMesProcess( sMesTa0013 ); // PlayerCard

                    Next = NextPlayerTarneeb(incStatePlayer(StatePlay));
                    if (!Next) ResultPlayer();

                    return (true);
                }
                else
                {
                    addMesProcess( sMesTa0035 ); // PlayComputerTarneeb

                    return (false);
                }
            }
        }
        else
        {
            addMesProcess( sMesTa0014 ); // MathResult;

            // Also runs on South's turn. If not all four cards are down, MathResult returns false
            // and nothing is scored.
            ResultPlayer();


            showInterstitialInGames(1);

            return (false);
        }
    }



    private void ResultPlayer()
    {
        addMesProcess( sMesTa0024 );  // MathResult

        // When the trick scores, the cards are moved off and, after the animations, either the
        // hand ends or the trick winner in PlayNow leads again through NextPlayerTarneeb.
        if (MathResult())
        {
            addMesProcess( sMesTa0025 ); // NextPlayerTarneeb;


            MoveResult();
            MovePostionMatrix(true);

            SleepAnimations();

            if ((CheckResultEnd()) == false)
            {
                NextPlayerTarneeb(PlayNow);
            }
        }
        addMesProcess( sMesTa0026 );    //  CheckResultEnd;
        CheckResultEnd();
    }

    //==============( جديد )==============
    @Override
    public void DoNewPlayTarneeb(AnimBase.TAcgStatePlayer aStatePlay, boolean ReStart, int ReNumber)
    {
        // The base class prepares the hand first; the level then goes to ldSelect for the number
        // round.
        super.DoNewPlayTarneeb (aStatePlay, ReStart, ReNumber);

        addMesProcess( sMesTa0027 ); // = setLevelDraw(ldSelect);

        setLevelDraw(AnimBase.TAcgLevelDraw.ldSelect);

        // ReStart resumes a round paused for a socket seat, with ReNumber as that seat's answer. A
        // fresh round resets the position to 1 and starts with the seat after PlayNow.
        if (ReStart) {
            addMesProcess( sMesTa0028 ); // = SocketState

            SelectNumberPlayer(aStatePlay, ReStart, ReNumber);
        }
        else
        {
           addMesProcess( sMesTa0029 ); // = SelectNumber First
           StartSelectNumber = 1;
           SelectNumberPlayer(PlayNow, false, 0);
        }
    }



    //========( التحكم )========================================

    public boolean DnNextPlayer(AnimBase.TAcgStatePlayer StatePlay, boolean none)
    {
        boolean Next;

        addMesProcess( sMesTa0030 );

        // A false result here also leads to ResultPlayer, and the same value is returned to the
        // caller.
        Next = NextPlayerTarneeb(StatePlay);

        if (!Next) ResultPlayer();		// Next or Result

        return(Next);
    }


    // الحسابات
    public void ResultPlayerTarneeb()
    {
        addMesProcess( sMesTa0024 );  // MathResult

        // Runs the same steps as ResultPlayer but can be called from outside the class.
        if (MathResult())
        {
            addMesProcess( sMesTa0025 ); // NextPlayerTarneeb;

            MoveResult();
            MovePostionMatrix(true);

            SleepAnimations();

            if ((CheckResultEnd()) == false)
            {
                NextPlayerTarneeb(PlayNow);
            }
        }
        addMesProcess( sMesTa0026 );    //  CheckResultEnd;
        CheckResultEnd();
    }


    // تحديد نوع الحكم من الورقة المقطوعة
    @Override
    public void DoSelectCutCardTarneeb(int aSelCut)
    {
        // Base-class handling runs first, then the overload below, given scNormal, sets MasterCard
        // from the cut card.
        super.DoSelectCutCardTarneeb(aSelCut);
        DoSelectCutCardTarneeb(aSelCut, AnimBase.TAcgStatePlayer.scNormal);
    }


    public void DoSelectCutCardTarneeb(int aSelCut, AnimBase.TAcgStatePlayer aStatePlay)
    {
        addMesProcess( sMesTa0031 ); // MasterCard := kcNone; DoSelect

        // MasterCard is cleared on every call. In 63 mode, or with aSelCut at 0 or below, it stays
        // kcNone, and NextPlayerTarneeb later asks a seat through SelectKindKard.
        MasterCard = AnimBase.TAcgKindCard.kcNone;

        if (aSelCut > 0 && !IsTarneeb63)
            {
            addMesProcess( sMesTa0032 ); // == Section Determine Control

            // The cut card's kind maps to the other kind of the same colour: clubs and spades
            // swap, and diamonds and hearts swap. A cut diamond, for example, makes hearts
            // MasterCard.
            if (Cards[aSelCut].Kind == AnimBase.TAcgKindCard.kcClub)    MasterCard = AnimBase.TAcgKindCard.kcSpades;
            else if (Cards[aSelCut].Kind == AnimBase.TAcgKindCard.kcDiamond) MasterCard = AnimBase.TAcgKindCard.kcHearts;
            else if (Cards[aSelCut].Kind == AnimBase.TAcgKindCard.kcSpades) MasterCard = AnimBase.TAcgKindCard.kcClub;
            else if (Cards[aSelCut].Kind == AnimBase.TAcgKindCard.kcHearts)  MasterCard = AnimBase.TAcgKindCard.kcDiamond;
            }

            // These steps run whatever the branch above did, so statePlayText is refreshed even
            // when MasterCard stays kcNone.
            addMesProcess( sMesTa0033 ); // == statePlayText = GetTextStateCard

            StatePlay = ConvertKindToStatePlay( MasterCard ); // حالة اللعب حسب نوع الحكم
            Global.statePlayText = GetTextStatePlay(StatePlay);  // مكان رسم رقم اللعب المطلوب
    }






    // الكمبيوتر - لعب بطاقة
    public boolean PlayComputerTarneeb(AnimBase.TAcgStatePlayer StatePlay)
    {
        // Returns false, so NextPlayerTarneeb stops at any computer seat instead of recursing.
        boolean All=false;

        return (All);
    }



    // الكمبيوتر -- اللاعب الآلي
    public int SurmiseResultTarnneb(AnimBase.TAcgStatePlayer StatePlay)
    {
        // Returns 0 for every seat. In 63 mode that is below 7 and is skipped by the re-pick loop;
        // outside 63 mode it adds nothing toward the sum of 11.
        return (0);
    }

}
