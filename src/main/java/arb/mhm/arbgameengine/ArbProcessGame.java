package arb.mhm.arbgameengine;

import arb.mhm.arbstandard.ArbProcessMes;

/**
 * The developer console of a game: ArbProcessMes with the game's state added to the messages.
 */
public class ArbProcessGame extends ArbProcessMes {

    public ArbProcessGame(ArbActivityGame activity) {
        super(activity);
    }

    /**
     * Logs mes, when not empty, as an error (isError) or a message, then opens the console.
     */
    public void execute(boolean isError, String mes) {
        if (!mes.equals("")) {
            if (isError)
                ArbGlobalGame.addError("EngineGame370", null, mes);
            else
                ArbGlobalGame.addMes(mes);
        }
        execute();
    }

    @Override
    public void addMes() {
        ArbGlobalGame.addMes("typePage: " + ArbGlobalGame.typePage);
        ArbGlobalGame.addMes("levelID: " + ArbGlobalGame.levelID + "  levelIndex: " + ArbGlobalGame.levelIndex);
        ArbGlobalGame.addMes("scoreValue: " + ArbGlobalGame.scoreValue + "  scoreBest: " + ArbGlobalGame.scoreBest);
        ArbGlobalGame.addMes("refreshRate: " + ArbGlobalGame.refreshRate);
        StringBuilder heaped = new StringBuilder("Bitmaps:");
        if (ArbGlobalGame.heapedBitmap != null)
            for (String name : ArbGlobalGame.heapedBitmap)
                if (!name.equals(""))
                    heaped.append(' ').append(name);
        ArbGlobalGame.addMes(heaped.toString());
    }
}
