/*
 * Shows a dialog with no title that lists the four players' scores round by round. The constructor
 * builds and shows the dialog in one go. The header cells take their labels from the engine's
 * string resources and from the Animation's seat names, the list gets a StatisticsAdapter built
 * from the same Animation, and the close image dismisses the dialog. A failure while building or
 * closing is logged through Global.addError instead of being thrown to the caller.
 */
package com.obsalia.cardgameslibs;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class Statistics {

    private Dialog dialogStatistics;

    public Statistics(Animation animation)
    {
        if (dialogStatistics != null && dialogStatistics.isShowing())
            return;
        try
        {
            // Global.act is the activity the dialog attaches to, so it must be set before a
            // Statistics is created; if it is not, the exception is caught and logged.
            dialogStatistics = new Dialog(Global.act);
            dialogStatistics.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogStatistics.setTitle(arb.mhm.arbstandard.R.string.arb_statistics);
            dialogStatistics.setContentView(R.layout.statistics);
            ((TextView)dialogStatistics.findViewById(R.id.textPlayer)).setText(arb.mhm.arbstandard.R.string.arb_player);
            ((TextView)dialogStatistics.findViewById(R.id.textType)).setText(arb.mhm.arbstandard.R.string.arb_type);
            ((TextView)dialogStatistics.findViewById(R.id.textEast)).setText(animation.textEast);
            ((TextView)dialogStatistics.findViewById(R.id.textSouth)).setText(animation.textSouth);
            ((TextView)dialogStatistics.findViewById(R.id.textWest)).setText(animation.textWest);
            ((TextView)dialogStatistics.findViewById(R.id.textNorth)).setText(animation.textNorth);
            ListView ls = dialogStatistics.findViewById(R.id.listStatistics);
            ls.setAdapter(new StatisticsAdapter(animation));
            ImageView im = dialogStatistics.findViewById(R.id.imageClose);
            im.setOnClickListener(new close_click());
            dialogStatistics.show();
        }
        catch (Exception e)
        {
            Global.addError("EngineGame028", e);
        }
    }

    /**
     * This is an inner class so that it can reach the dialog field of the instance that created
     * it.
     */
    private class close_click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                dialogStatistics.dismiss();
            }
            catch (Exception e)
            {
                Global.addError("EngineGame028", e);
            }
        }
    }
}
