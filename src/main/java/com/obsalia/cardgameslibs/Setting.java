/*
 * Holds the card-game settings as static fields: names for the four seats, an animation switch and
 * timings that depend on speed. reloadSetting fills defaults from string resources and then lays
 * stored values over them, and saveSetting writes the same five values back. The static helpers
 * turn the inherited indexSpeed into timing values.
 */
package com.obsalia.cardgameslibs;

import arb.mhm.arbgameengine.ArbSettingGame;

public class Setting extends ArbSettingGame {
    public static String textEast = "East";
    public static String textSouth = "South";
    public static String textWest = "West";
    public static String textNorth = "North";
    public static boolean isAnimations = true;
    public static boolean isContinueSavedGame = true;
    public static boolean isSaveGameOnExit = true;
    public static int animationsTime = 50;
    public static int animationsMoveTime = 3;

    @Override
    public void reloadSetting() {
        // Defaults come from resources first, so getStr below returns them only when nothing is
        // stored. player0 to player3 map to East, North, West and South in that order, which is
        // not the order the fields are declared in.
        textEast = Global.act.getString(R.string.player0);
        textNorth = Global.act.getString(R.string.player1);
        textWest = Global.act.getString(R.string.player2);
        textSouth = Global.act.getString(R.string.player3);

        startSetting1();
        super.reloadSetting();

        // This runs after super.reloadSetting, so a stored value takes the place of the resource
        // default.
        isAnimations = getBool("isAnimations", isAnimations);
        textEast = getStr("textEast", textEast);
        textSouth = getStr("textSouth", textSouth);
        textWest = getStr("textWest", textWest);
        textNorth = getStr("textNorth", textNorth);
    }

    @Override
    public void saveSetting() {
        super.saveSetting();

        setBool ("isAnimations", isAnimations);
        setStr ("textEast", textEast);
        setStr ("textSouth", textSouth);
        setStr ("textWest", textWest);
        setStr ("textNorth", textNorth);
    }

    /**
     * indexSpeed 0 is the slowest: 0 gives 75, 2 gives 25 and 3 gives 10. Index 1 or any other
     * value gives 50, which matches the field's default.
     */
    public static int animationsTime() {
        if (indexSpeed == 0)
            return 75;
        else if (indexSpeed == 2)
            return 25;
        else if (indexSpeed == 3)
            return 10;
        else
            return 50;
    }

    /**
     * Uses the same speed scale: 5, 3 (the default), 2 and 1 for indexes 0, 1, 2 and 3.
     */
    public static int animationsMoveTime() {
        if (indexSpeed == 0)
            return 5;
        else if (indexSpeed == 2)
            return 2;
        else if (indexSpeed == 3)
            return 1;
        else
            return 3;
    }

    /**
     * Unlike the two helpers above, this value grows with speed: 5 at index 0, 8 by default, 11 at
     * index 2 and 15 at index 3.
     */
    public static int animationsMoveCenter() {
        if (indexSpeed == 0)
            return 5;
        else if (indexSpeed == 2)
            return 11;
        else if (indexSpeed == 3)
            return 15;
        else
            return 8;
    }
}
