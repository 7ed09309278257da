/*
 * Asks the user to rate the app in an AlertDialog and opens the store page when they agree.
 */
package arb.mhm.arbstandard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Shows the rate-this-app dialog when constructed; must run on the UI thread. "Rate" opens the
 * app's store page, "Later" only closes.
 */
public class ArbRating {

    public ArbRating(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.arb_rate_title)
                .setMessage(R.string.arb_rate_message)
                .setPositiveButton(R.string.arb_rate_now, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openStore(activity);
                    }
                })
                .setNegativeButton(R.string.arb_rate_later, null)
                .show();
    }

    /**
     * Tries the market: scheme first, which a store app handles. If nothing handles it,
     * ActivityNotFoundException switches to the https store link, which a browser can open.
     */
    private static void openStore(Activity activity) {
        try {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ArbInternet.getStoreUrl(activity))));
            }
        } catch (Exception e) {
            // Catches any other failure, including the fallback finding no handler, and logs it,
            // so the button click never crashes.
            ArbGlobal.addError("ArbStandard070", e);
        }
    }
}
