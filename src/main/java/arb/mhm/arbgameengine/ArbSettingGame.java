/*
 * Keeps the engine settings and level progress as static fields backed by text rows of the options
 * table, reached through ArbGlobalGame.con. startSetting1 opens the connection. reloadSetting then
 * replaces each field with its stored value, using the field's current value as the default, and
 * saveSetting writes the fields back. Booleans are stored as "true" or "false" and ints as decimal
 * text; any other stored text reads as the default. reloadHold takes a snapshot of all rows, so
 * getBoolHold and getIntHold answer from memory without a query.
 */
package arb.mhm.arbgameengine;

import android.view.KeyEvent;

import arb.mhm.arbsqlserver.ArbDbCursor;

/**
 * Settings of the engine and of the level progress, kept as text rows in the local table
 * options(key, Name). A value missing from the table reads as the given default.
 */
public class ArbSettingGame {
    /**
     * These starting values are what the game uses until reloadSetting finds a stored row for the
     * key.
     */
    public static boolean isBackgroundMusic = true;
    public static boolean isPlaySound = true;
    public static boolean isVibrator = true;
    public static boolean isBigKey = false;
    public static boolean isMoveKey = false;
    public static boolean isKeyCircular = true;
    // Android key codes of the joystick bindings.
    public static int joystickLeft = KeyEvent.KEYCODE_DPAD_LEFT;
    public static int joystickRight = KeyEvent.KEYCODE_DPAD_RIGHT;
    public static int joystickTop = KeyEvent.KEYCODE_DPAD_UP;
    public static int joystickBottom = KeyEvent.KEYCODE_DPAD_DOWN;
    public static int joystickA = KeyEvent.KEYCODE_BUTTON_A;
    public static int joystickB = KeyEvent.KEYCODE_BUTTON_B;
    public static int joystickBack = KeyEvent.KEYCODE_BUTTON_SELECT;
    /**
     * indexSpeed and typeGames are read by reloadSetting but written only by their own setters,
     * not by saveSetting. indexMoreGames is read and written only by setIndexMoreGames.
     */
    public static int indexSpeed = 1;
    public static int typeGames = 0;
    public static int indexMoreGames = 0;

    // All rows of options as read by reloadHold, for getBoolHold and getIntHold.
    private static String[] holdKeys = null;
    /**
     * holdNames[i] is the value of holdKeys[i]. Both are replaced together under the class lock.
     */
    private static String[] holdNames = null;

    /**
     * Opens the database if it is not open yet.
     */
    public void startSetting1() {
        // The guard matters because openConnection runs the table script again on every call.
        if (ArbGlobalGame.con == null)
            ArbGlobalGame.openConnection();
    }

    /**
     * Reads the settings; the current values are the defaults of missing rows.
     */
    public void reloadSetting() {
        // Each getter runs its own query, and getStr catches its own failures and returns the
        // default, so a single bad row leaves only that field unchanged.
        try {
            isBackgroundMusic = getBool("isBackgroundMusic", isBackgroundMusic);
            isPlaySound = getBool("isPlaySound", isPlaySound);
            isVibrator = getBool("isVibrator", isVibrator);
            isBigKey = getBool("isBigKey", isBigKey);
            isMoveKey = getBool("isMoveKey", isMoveKey);
            isKeyCircular = getBool("isKeyCircular", isKeyCircular);
            joystickLeft = getInt("joystickLeft", joystickLeft);
            joystickRight = getInt("joystickRight", joystickRight);
            joystickTop = getInt("joystickTop", joystickTop);
            joystickBottom = getInt("joystickBottom", joystickBottom);
            joystickA = getInt("joystickA", joystickA);
            joystickB = getInt("joystickB", joystickB);
            joystickBack = getInt("joystickBack", joystickBack);
            indexSpeed = getInt("indexSpeed", indexSpeed);
            typeGames = getInt("typeGames", typeGames);
            // heightAds is loaded here but saved only through setHeightAds.
            ArbGlobalGame.heightAds = getInt("heightAds", ArbGlobalGame.heightAds);
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame351", e);
        }
    }

    /**
     * Writes the settings and has the next frame lay the keys out again.
     */
    public void saveSetting() {
        // With con null, every setStr returns without writing, yet isReloadSetting is still set.
        try {
            setBool("isBackgroundMusic", isBackgroundMusic);
            setBool("isPlaySound", isPlaySound);
            setBool("isVibrator", isVibrator);
            setBool("isBigKey", isBigKey);
            setBool("isMoveKey", isMoveKey);
            setBool("isKeyCircular", isKeyCircular);
            setInt("joystickLeft", joystickLeft);
            setInt("joystickRight", joystickRight);
            setInt("joystickTop", joystickTop);
            setInt("joystickBottom", joystickBottom);
            setInt("joystickA", joystickA);
            setInt("joystickB", joystickB);
            setInt("joystickBack", joystickBack);
            // Set even when a write failed, since setStr logs its errors and does not rethrow.
            ArbGlobalGame.isReloadSetting = true;
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame352", e);
        }
    }

    /**
     * Reads every row of options into memory for getBoolHold and getIntHold.
     */
    public void reloadHold() {
        ArbDbCursor cur = null;
        try {
            cur = ArbGlobalGame.con.rawQuery("select key, Name from options");
            String[] keys = new String[cur.getCountRow()];
            String[] names = new String[keys.length];
            cur.moveToFirst();
            // The loop stops on the row count or the cursor's end, whichever comes first. Any
            // slots not reached stay null, and getStrHold skips those.
            for (int i = 0; i < keys.length && !cur.isAfterLast(); i++) {
                keys[i] = cur.getStr("key");
                names[i] = cur.getStr("Name");
                cur.moveToNext();
            }
            // The arrays are built in locals and then published together under the class lock, the
            // same lock the static synchronized getStrHold holds. A reader therefore never pairs
            // keys from one snapshot with names from another.
            synchronized (ArbSettingGame.class) {
                holdKeys = keys;
                holdNames = names;
            }
        } catch (Exception e) {
            // On failure the previous snapshot stays in place.
            ArbGlobalGame.addError("EngineGame353", e);
        } finally {
            if (cur != null)
                cur.close();
        }
    }

    /**
     * True when the stored settings can be read.
     */
    public static boolean checkLoad() {
        // Only checks that a connection exists, not that the options table can be queried.
        return ArbGlobalGame.con != null;
    }

    /**
     * A linear search where the first matching key with a non-null value wins. def is returned
     * when no snapshot has been taken or the key is absent.
     */
    private static synchronized String getStrHold(String key, String def) {
        if (holdKeys != null)
            for (int i = 0; i < holdKeys.length; i++)
                if (key.equals(holdKeys[i]) && holdNames[i] != null)
                    return holdNames[i];
        return def;
    }

    public static boolean getBoolHold(String key, boolean def) {
        // A missing key becomes null, which toBool turns into def.
        return toBool(getStrHold(key, null), def);
    }

    public static int getIntHold(String key, int def) {
        return toInt(getStrHold(key, null), def);
    }

    /**
     * The match is exact and case-sensitive, so "TRUE", "1" or null all give def.
     */
    private static boolean toBool(String value, boolean def) {
        if ("true".equals(value))
            return true;
        if ("false".equals(value))
            return false;
        return def;
    }

    /**
     * Surrounding spaces are trimmed, so " 42 " reads as 42. Text such as "4.5" or "9999999999"
     * throws NumberFormatException, which is logged as EngineGame354, and def is returned. null
     * returns def without a log entry.
     */
    private static int toInt(String value, int def) {
        try {
            if (value != null)
                return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            ArbGlobalGame.addError("EngineGame354", e);
        }
        return def;
    }

    public static String getStr(String key, String def) {
        if (ArbGlobalGame.con == null)
            return def;
        ArbDbCursor cur = null;
        try {
            // The key is passed as a bound argument, not pasted into the SQL. Only the first row
            // is read.
            cur = ArbGlobalGame.con.rawQuery("select Name from options where key = ?", new String[]{key});
            if (cur.getCountRow() > 0) {
                cur.moveToFirst();
                String value = cur.getStr("Name");
                // A row whose Name is null reads as missing, so def is returned.
                if (value != null)
                    return value;
            }
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame355", e);
        } finally {
            if (cur != null)
                cur.close();
        }
        return def;
    }

    public static boolean getBool(String key, boolean def) {
        return toBool(getStr(key, null), def);
    }

    public static int getInt(String key, int def) {
        return toInt(getStr(key, null), def);
    }

    public static void setStr(String key, String value) {
        if (ArbGlobalGame.con == null)
            return;
        try {
            // SQLite's insert or replace overwrites a row that conflicts on a unique key and
            // otherwise adds one.
            ArbGlobalGame.con.execSQL("insert or replace into options (key, Name) values (?, ?)",
                    new Object[]{key, value});
        } catch (Exception e) {
            ArbGlobalGame.addError("EngineGame356", e);
        }
    }

    public static void setBool(String key, boolean value) {
        setStr(key, Boolean.toString(value));
    }

    public static void setInt(String key, int value) {
        setStr(key, Integer.toString(value));
    }

    /**
     * keys and names hold the rows already read (null when none): a row whose value is unchanged
     * is not written again, a changed one is updated in the arrays too.
     */
    public static void setStr(String[] keys, String[] names, String key, String value) {
        // Example: with keys {"a"} and names {"1"}, setStr(keys, names, "a", "1") returns without
        // writing. Passing "2" sets names[0] to "2" and writes the row. A key not found in the
        // arrays is written and the arrays are left alone.
        if (keys != null && names != null)
            for (int i = 0; i < keys.length && i < names.length; i++)
                if (key.equals(keys[i])) {
                    if (value.equals(names[i]))
                        return;
                    names[i] = value;
                    break;
                }
        setStr(key, value);
    }

    public static void setBool(String[] keys, String[] names, String key, boolean value) {
        setStr(keys, names, key, Boolean.toString(value));
    }

    public static void setInt(String[] keys, String[] names, String key, int value) {
        setStr(keys, names, key, Integer.toString(value));
    }

    public static int getRating() {
        return getInt("rating", 0);
    }

    public static void setRating(int value) {
        setInt("rating", value);
    }

    public static int getScoreBest() {
        return getInt("scoreBest", 0);
    }

    /**
     * Stores the running score when it beats the best one.
     */
    public static void setScoreBest() {
        // Compares with the stored best, not with the scoreBest field. With con null the stored
        // best reads as 0, so any positive score updates the field while nothing is written.
        if (ArbGlobalGame.scoreValue > getScoreBest()) {
            ArbGlobalGame.scoreBest = ArbGlobalGame.scoreValue;
            setInt("scoreBest", ArbGlobalGame.scoreValue);
        }
    }

    public static void setHeightAds(int height) {
        // The field changes before the write, so the in-memory height holds even when the store
        // fails or con is null.
        ArbGlobalGame.heightAds = height;
        setInt("heightAds", height);
    }

    public static void setIndexSpeed(int value) {
        indexSpeed = value;
        setInt("indexSpeed", value);
    }

    /**
     * Counts the starts that reached the menu.
     */
    public static void setIndexMoreGames() {
        // Read, add one, write. With con null the read gives 0, so each call sets indexMoreGames
        // to 1 and nothing is stored.
        indexMoreGames = getInt("indexMoreGames", 0) + 1;
        setInt("indexMoreGames", indexMoreGames);
    }

    public static void setTypeGames(int value) {
        // The field is set before the write, so the in-memory value holds even when nothing is
        // stored.
        typeGames = value;
        setInt("typeGames", value);
    }
}
