package com.obsalia.cardgameslibs;

import arb.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame
{
/*********************************** متغییرها *******************************************/
 public static boolean  isCardGames = false;
 public static AnimBase.TAcgTypePlay  typePlay = AnimBase.TAcgTypePlay.tpNone; // نوع بازی
 /**
  * Flags describing the current game, held statically for all classes.
  */
 public static boolean  isComplex = false, // آیا بازی مورد نظر پیچیده است
						isTarneeb63 = false; // آیا بازی ترنيب 63 است
 public static int      speedCount = 50, // سرعت پردازش
						timePlay = 0; // مدت زمان بازی
 public static String   typePlayText = "", statePlayText = ""; // متن نوع و وضعیت بازی
  public static void showMes(int mesID) {
			// The text is resolved through act, so act must be set before any call.
			showMes(act, act.getString(mesID));
		}
}
