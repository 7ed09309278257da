/*
 * Base for list adapters, with a helper that sets an activity's window back to immersive full
 * screen.
 */
package arb.mhm.arbstandard;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

public abstract class ArbBaseAdapter extends BaseAdapter {

    /**
     * Hides the system bars again (immersive), which a list in a dialog can bring back.
     */
    public void refreshSystem(Activity activity) {
        try {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            // A failure is logged under ArbStandard080 and the method returns normally, so callers
            // need no try block.
            ArbGlobal.addError("ArbStandard080", e);
        }
    }
}
