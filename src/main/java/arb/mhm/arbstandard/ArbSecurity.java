/*
 * Builds device identification strings from the hardware serial, the telephony device ID, the
 * secure ANDROID_ID and a fingerprint of Build fields. getDiviceSerial tries the platform serial
 * API first. If that fails, getDiviceSerial2 walks a fixed list of system properties and
 * Build.SERIAL and accepts the first value that isSerialNull does not reject. getIMEI and
 * getInfoID join these pieces with underscores and use fixed markers when a piece is missing.
 * Failures are logged to ArbGlobal and become empty strings instead of exceptions.
 */
package arb.mhm.arbstandard;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class ArbSecurity
{
    /**
     * Returns the secure ANDROID_ID, or empty when the lookup throws.
     */
    private static String getDiviceID(Context context)
    {
        try
        {
            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        catch (Exception ex)
        {
            ArbGlobal.addMes("ArbStandard015");
        }
        return "";
    }

    /**
     * Treats a serial as missing when it is null, empty, eight characters or fewer, contains
     * unknown or serial in any case, or holds only digits and spaces. For example, 123456789 is
     * rejected, while A1B2C3D4E5 is accepted at its first letter.
     */
    private static boolean isSerialNull(String _serial)
    {
        if (_serial == null)
            return true;
        try
        {
            if (_serial.isEmpty())
                return true;
            if (_serial.length() <= 8)
                return true;
            if (_serial.toLowerCase().contains("unknown"))
                return true;
            if (_serial.toLowerCase().contains("serial"))
                return true;

            for (int x = 0; x < _serial.length(); x++)
            {
                String getChar = _serial.substring(x, x + 1);
                if (!(getChar.equals("0") || getChar.equals("1") || getChar.equals("2") || getChar.equals("3") ||
                        getChar.equals("4") || getChar.equals("5") || getChar.equals("6") || getChar.equals("7") ||
                        getChar.equals("8") || getChar.equals("9") ||
                        getChar.equals(" ")))
                {
                    return false;
                }
            }
            return true;
        }
        catch (Exception ex)
        {
            ArbGlobal.addMes("ArbStandard015");
        }
        return true;
    }

    public static String getDiviceSerial(Context context, boolean isID)
    {
        try
        {
            String diviceSerialNew = null;
            boolean isNullNew = true;
            try
            {
                // Build.getSerial is called only above API 25; on older systems the method goes
                // straight to the property chain.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
                {
                    diviceSerialNew = Build.getSerial();
                    isNullNew = isSerialNull(diviceSerialNew);
                }
            }
            catch (SecurityException ex)
            {
                // no permission to read the serial: fall back to the other sources
            }
            // A rejected or unavailable serial falls through to getDiviceSerial2 with the same
            // isID choice.
            if (isNullNew)
                return getDiviceSerial2(context, isID);
            else
                return diviceSerialNew;
        }
        catch(Exception ex)
        {
            ArbGlobal.addMes("ArbStandard015");
        }
        return "";
    }

    /**
     * Candidates are tried in the order ril.serialnumber, ro.serialno, gsm.sn1, sys.serialnumber,
     * then Build.SERIAL. Each step runs only if every earlier one was rejected, and a step's own
     * failure is logged without stopping the chain.
     */
    private static String getDiviceSerial2(Context context, boolean isID)
    {
        String diviceSerial = "";
        boolean isNull = true;

        try
        {
            // SystemProperties is reached through reflection; get(key, def) returns def, here
            // empty, when the key is unset.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            diviceSerial = (String) (get.invoke(c, "ril.serialnumber", ""));
            diviceSerial = diviceSerial.trim();
            isNull = isSerialNull(diviceSerial);
        }
        catch (Exception ex)
        {
            ArbGlobal.addMes("ArbStandard015");
        }

        try
        {
            if (isNull)
            {
                try
                {
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethod("get", String.class, String.class);
                    diviceSerial = (String) (get.invoke(c, "ro.serialno", ""));
                    diviceSerial = diviceSerial.trim();
                    isNull = isSerialNull(diviceSerial);
                }
                catch (Exception ex)
                {
                    ArbGlobal.addMes("ArbStandard015");
                }

            }

            if (isNull)
            {
                try
                {
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethod("get", String.class, String.class);
                    diviceSerial = (String) (get.invoke(c, "gsm.sn1", ""));
                    diviceSerial = diviceSerial.trim();
                    isNull = isSerialNull(diviceSerial);
                }
                catch (Exception ex)
                {
                    ArbGlobal.addMes("ArbStandard015");
                }
            }

            if (isNull)
            {
                try
                {
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethod("get", String.class, String.class);
                    diviceSerial = (String) (get.invoke(c, "sys.serialnumber", ""));
                    diviceSerial = diviceSerial.trim();
                    isNull = isSerialNull(diviceSerial);
                }
                catch (Exception ex)
                {
                    ArbGlobal.addMes("ArbStandard015");
                }
            }

            if (isNull)
            {
                try
                {
                    diviceSerial = Build.SERIAL;
                    diviceSerial = diviceSerial.trim();
                    isNull = isSerialNull(diviceSerial);
                }
                catch (Exception ex)
                {
                    ArbGlobal.addMes("ArbStandard015");
                }
            }

            // When no candidate passes, isID gives Not followed by the ANDROID_ID (just Not if
            // that lookup failed); otherwise the result is empty. A rejected candidate is never
            // returned.
            if (isNull && isID)
                diviceSerial = "Not" + getDiviceID(context);
            else if (isNull)
                diviceSerial = "";
            return diviceSerial;
        }
        catch (Exception ex)
        {
            ArbGlobal.addMes("ArbStandard015");
        }
        return "";
    }

    /**
     * Returns Info#brand#model# followed by eight digits, each the length of one Build field mod
     * 10. The fields are board, CPU ABI, device, manufacturer, product, tags, type and user, in
     * that order; a 13-character board gives 3.
     */
    public static String getDiviceInfo()
    {
        try
        {
            return "Info#" + Build.BRAND + "#" + Build.MODEL +
                    "#" + Build.BOARD.length() % 10 +
                    Build.CPU_ABI.length() % 10 +
                    Build.DEVICE.length() % 10 +
                    Build.MANUFACTURER.length() % 10 +
                    Build.PRODUCT.length() % 10 +
                    Build.TAGS.length() % 10 +
                    Build.TYPE.length() % 10 +
                    Build.USER.length() % 10;
        }
        catch (Exception ex)
        {
            ArbGlobal.addMes("ArbStandard015");
        }
        return "";
    }

    /**
     * Produces serial_deviceId, serial_NotFound or NotFound_deviceId. When both pieces are
     * missing, it returns NotAll_ followed by the serial lookup with the ANDROID_ID fallback and
     * then the Build fingerprint.
     */
    public static String getIMEI(Context context)
    {
        try
        {
            String idMEI = "";
            try
            {
                // Any failure here, including a refused permission, leaves the device ID empty.
                // The ID also goes through the same isSerialNull test as the serial.
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm.getDeviceId() != null)
                    idMEI = tm.getDeviceId().trim();
                if (isSerialNull(idMEI))
                    idMEI = "";
            }
            catch (Exception ex)
            {
                idMEI = "";
            }
            String serial = getDiviceSerial(context, false);
            if (!serial.equals("") && !idMEI.equals(""))
                return serial + "_" + idMEI;
            if (!serial.equals("") && idMEI.equals(""))
                return serial + "_" + "NotFound";
            if (serial.equals("") && !idMEI.equals(""))
                return "NotFound" + "_" + idMEI;
            // Reached only when both pieces are empty, so this second lookup allows the
            // Not-prefixed ANDROID_ID.
            serial = getDiviceSerial(context, true);
            if (idMEI.equals(""))
                return "NotAll" + "_" + serial + "_" + getDiviceInfo();
            else
                return "NotAll" + "_" + serial + "_" + idMEI;
        }
        catch (Exception ex)
        {
            ArbGlobal.addError("ArbStandard015", ex);
        }
        return "";
    }

    /**
     * Skips Build.getSerial and uses only the property chain with the ANDROID_ID fallback, then
     * appends an underscore and the Build fingerprint.
     */
    public static String getInfoID(Context context)
    {
        try
        {
            return getDiviceSerial2(context, true) + "_" + getDiviceInfo();
        }
        catch(Exception ex)
        {
            ArbGlobal.addError("ArbStandard015", ex);
        }
        return "";
    }
}
