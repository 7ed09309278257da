/*
 * Holds three developer flags in static fields and stores them in the shared preferences file
 * named by ArbGlobal.namePreferences. reloadDeveloperOption reads them back and
 * writeDeveloperOption saves them.
 */
package arb.mhm.arbstandard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Developer flags, kept on the device: isApp (developer tools), isDraw (drawing diagnostics),
 * isAds (test ad units).
 */
public class ArbDeveloper {
    public static boolean isApp = false;
    public static boolean isDraw = false;
    public static boolean isAds = false;

    public static void reloadDeveloperOption(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences(ArbGlobal.namePreferences, Context.MODE_PRIVATE);
            // The flag's current value is the default, so a key that was never written leaves the
            // flag as it is instead of setting it to false.
            isApp = pref.getBoolean("isApp", isApp);
            isDraw = pref.getBoolean("isDraw", isDraw);
            isAds = pref.getBoolean("isAds", isAds);
        } catch (Exception e) {
            ArbGlobal.addError("ArbStandard030", e);
        }
    }

    public static void writeDeveloperOption(Context context) {
        try {
            // apply saves in the background, so this returns before the write finishes; failures
            // are logged, not thrown.
            context.getSharedPreferences(ArbGlobal.namePreferences, Context.MODE_PRIVATE).edit()
                    .putBoolean("isApp", isApp)
                    .putBoolean("isDraw", isDraw)
                    .putBoolean("isAds", isAds)
                    .apply();
        } catch (Exception e) {
            ArbGlobal.addError("ArbStandard031", e);
        }
    }
}
