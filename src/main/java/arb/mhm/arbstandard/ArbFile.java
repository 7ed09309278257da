/*
 * Looks up raw resource ids by name at run time; getIdentifier gives 0 for an unknown name, and an
 * error also gives 0.
 */
package arb.mhm.arbstandard;

import android.content.Context;

public class ArbFile {

    /**
     * Id of res/raw/<name>, or 0 when there is none.
     */
    public static int getRawID(Context context, String name) {
        try {
            return context.getResources().getIdentifier(name, "raw", context.getPackageName());
        } catch (Exception e) {
            ArbGlobal.addError("ArbStandard040", e);
            return 0;
        }
    }
}
