/*
 * Static helpers for the SQL client: AES text encryption under a key fixed in the code, GUID
 * creation that avoids the two reserved GUIDs, current date-time strings, and format checks for
 * GUID and integer text.
 */
package arb.mhm.arbsqlserver;

import arb.mhm.arbstandard.ArbAES;
import arb.mhm.arbstandard.ArbConvert;
import arb.mhm.arbstandard.ArbGlobal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class ArbSQLGlobal extends ArbGlobal {

    /**
     * Any failure gives an empty string instead of an exception.
     */
    public static String decrypt(String text){
        try {
            ArbAES aes = new ArbAES();
            return aes.decrypt(text, "ENCRYPTION_KEY_PLACEHOLDER");
        }catch (Exception e){
            return "";
        }
    }

    public static String encrypt(String text){
        try {
            ArbAES aes = new ArbAES();
            return aes.encrypt(text, "ENCRYPTION_KEY_PLACEHOLDER");
        }catch (Exception e){
            return "";
        }
    }

    public static String currectString(String text){
        return ArbGlobal.currectString(text);
    }

    public static String restoreCurrect(String text){
        return ArbGlobal.restoreCurrect(text);
    }

    public static final String nullGUID = "00000000-0000-0000-0000-000000000000";
    public static final String oneGUID = "11111111-1111-1111-1111-111111111111";

    public static String newGuid(){
        String guid = UUID.randomUUID().toString();
        // Redraws until the GUID differs from both reserved values, then upper-cases it.
        while(guid.equals(nullGUID) || guid.equals(oneGUID)){
            guid = UUID.randomUUID().toString();
        }
        return guid.toUpperCase();
    }

    public static String getDateTimeNow(){
        try {
            Date currentTime = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            return dateFormat.format(currentTime);
        }catch (Exception e){
            return "";
        }
    }

    public static String getDateNow(){
        try {
            Date currentTime = new Date();
            // The digits and colons are literal pattern text, so the time part is always zeros.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.US);
            return dateFormat.format(currentTime);
        }catch (Exception e){
            return "";
        }
    }


    public static boolean isValueGUID(String value){
        // True only for 36 characters that split on "-" into five pieces; a null value throws
        // NullPointerException.
        if(value.length() != 36) return false;
        String []id = value.split("-");
        return (id.length -1) == 4;
    }

    public static boolean isValueInt(String value){
        // -1 is the fallback, so the text "-1" itself reports false.
        int id = ArbConvert.StrToInt(value, -1);
        return (id != -1);
    }

}
