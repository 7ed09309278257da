/*
 * Reads the app's versionName from the package manager and gives "" when it is unset or the lookup
 * fails (logged as ArbStandard050).
 */
package arb.mhm.arbstandard;

import android.content.Context;

public class ArbSystem {

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            ArbGlobal.addError("ArbStandard050", e);
            return "";
        }
    }
}
