/*
 * Shared numeric constants: countType is 4, the number of suits the contract rules loop over.
 */
package com.obsalia.cardgameslibs;

import arb.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame
{
 // constants عددی
 public final static int countCard = 13, countType = 4;
 // ثابت های مقدار
 public static final int sound0 = 0, sound1 = 1, sound2 = 2, sound3 = 3;
}
