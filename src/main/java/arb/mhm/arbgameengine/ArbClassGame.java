package arb.mhm.arbgameengine;

/**
 * Shared enums and small value classes of the engine.
 */
public class ArbClassGame {
    public enum ScreenType {None, Horizontal, Vertical}

    public enum TypeKeyboard {None, MouseAB, TouchMove, TouchRepeat}

    public enum ExitGame {None, TopLeft, TopRight, BottomLeft, BottomRight}

    public enum TTextAlign {Left, Right}

    /**
     * Title and second line of a tile on the parts page.
     */
    public static class TTextParts {
        public String Title = "";
        public String Text = "";
    }

    /**
     * Star bounds of one level: a score above score3 or a time below time3 gives three stars,
     * otherwise a score above score2 or a time below time2 gives two.
     */
    public static class TScoreLevel {
        public int time2 = 0;
        public int time3 = 0;
        public int score2 = 0;
        public int score3 = 0;
    }
}
