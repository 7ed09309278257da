/*
 * Checks how the device identifier is built. A usable build serial makes getIMEI return that
 * serial with "_NotFound" appended. Each serial the code refuses makes getDiviceSerial return the
 * Android ID behind "Not" when its flag is true, and an empty string when it is false.
 */
package arb.mhm.arbstandard;

import static org.junit.Assert.*;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ArbSecurityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deviceIdIsTheSerial() {
        ShadowBuild.setSerial("R58M12ABCDE");
        assertEquals("R58M12ABCDE_NotFound", ArbSecurity.getIMEI(context));
    }

    @Test
    public void unusableSerialFallsBackToAndroidId() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5");
        // All three serials are refused, so each one must give the same two results.
        for (String serial : new String[]{"1234 5678 9", "AB12CD", "unknownXYZ123"}) {
            ShadowBuild.setSerial(serial);
            assertEquals(serial, "Nota1b2c3d4e5", ArbSecurity.getDiviceSerial(context, true));
            assertEquals("", ArbSecurity.getDiviceSerial(context, false));
        }
    }
}
