/*
 * Builds the app's Play Store web link from its package name and shares text through the system
 * chooser. shareApp sends the app's label followed by that link.
 */
package arb.mhm.arbstandard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ArbInternet {

    /**
     * Package-private; ArbRating uses it as its web fallback.
     */
    static String getStoreUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static void shareApp(Activity activity) {
        try {
            String name = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
            shareText(activity, name, name + "\n" + getStoreUrl(activity));
        } catch (Exception e) {
            ArbGlobal.addError("ArbStandard060", e);
        }
    }

    public static void shareText(Context context, String subject, String text) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            Intent chooser = Intent.createChooser(intent, subject);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or Android throws. An Activity keeps the chooser in its own
            // task.
            if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (Exception e) {
            ArbGlobal.addError("ArbStandard061", e);
        }
    }
}
