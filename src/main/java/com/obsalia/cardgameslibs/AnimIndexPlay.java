/*
 * Enters play-selection mode, redraws the game and blocks the calling thread. It polls until
 * typeSelect leaves tsPlay, allowing touch only while it waits, then returns selectIndexPlayHold.
 */
package com.obsalia.cardgameslibs;

public class AnimIndexPlay extends AnimManager {
    
    public int selectIndexPlayHold = 0;
    public int maxEnsureHold = 0;
    public int resultFinalHold = 0;
    
    public int SelectIndexPlay(boolean bPlay, int resultFinal, String StringTable, int maxEnsure) {
        try {
            maxEnsureHold = maxEnsure;
            resultFinalHold = resultFinal;

            // Preset to 2. This value is returned unless other code changes the field while the
            // loop is waiting.
            selectIndexPlayHold = 2;
            
            typeSelect = TAcgTypeSelect.tsPlay;
            drawGame();
            Global.isStopTouch = false;
            // Busy-waits through Global.sleepThread. Some other thread must change typeSelect, or
            // this call never returns.
            while (typeSelect == TAcgTypeSelect.tsPlay) {
                Global.sleepThread(1);
            }
            Global.isStopTouch = true;
        } catch (Exception e) {
            addError("App127", e);
        }
        return selectIndexPlayHold;
    }
    
    
}
