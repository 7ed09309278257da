package arb.mhm.arbgameengine;

/**
 * Fixed values of the engine.
 */
public class ArbConstGame {
    // Milliseconds between frames outside the game page.
    public static final int refreshRate = 30;
    // Frames of the wait icon (nextWait cycles 0 to 7).
    public static final int waitCount = 8;
    // Frames the info panel stays shown.
    public static final int countShowInfo = 100;
    // Frames between two onSecondsEvent calls.
    public static final int secondsCount = 1000 / refreshRate;
    // Level buttons on one page of the level screen.
    public static final int rowCountLevelHorizontal = 3;
    public static final int colCountLevelHorizontal = 7;
    public static final int rowCountLevelVertical = 3;
    public static final int colCountLevelVertical = 4;
}
