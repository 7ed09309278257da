package arb.mhm.arbstandard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import arb.mhm.arbsqlserver.ArbDbSQL;

/**
 * Shared statics of the libraries: the message buffers shown by ArbProcessMes, the local
 * database connection and small helpers. ArbBaseActivity.onCreate calls startApp first.
 */
public class ArbGlobal {

    // Each buffer starts with the placeholder word that ArbProcessMes treats as empty.
    public static String messageMain = "Hi";
    public static String messageProcess = "Process";
    public static String messageDraw = "Draw";
    public static String messageError = "";
    public static String messageSQL = "SQL";

    public static ArbDbSQL con = null;
    // Cursors opened minus cursors closed.
    public static int indexOpenCloseCursor = 0;
    // App starts counted on this device, this one included.
    public static int indexRunApp = 0;

    static final String namePreferences = "arb_standard";
    // Only the newest characters of a buffer are kept.
    private static final int maxMessage = 20000;
    private static Context appContext = null;
    private static boolean isStartApp = false;

    /**
     * Keeps the application context for getString, and counts the app start once per process.
     */
    public static void startApp(Context context) {
        try {
            appContext = context.getApplicationContext();
            if (isStartApp) return;
            isStartApp = true;
            SharedPreferences pref = appContext.getSharedPreferences(namePreferences, Context.MODE_PRIVATE);
            indexRunApp = pref.getInt("indexRunApp", 0) + 1;
            pref.edit().putInt("indexRunApp", indexRunApp).apply();
        } catch (Exception e) {
            addError("ArbStandard020", e);
        }
    }

    public static String addLine(String buffer, String mes) {
        String text = buffer + "\n" + mes;
        if (text.length() > maxMessage) text = text.substring(text.length() - maxMessage);
        return text;
    }

    public static synchronized void addMes(String mes) {
        messageMain = addLine(messageMain, mes);
    }

    public static synchronized void addMesSQL(String sql) {
        messageSQL = addLine(messageSQL, sql);
    }

    public static void addError(String code, Exception e) {
        addError(code, e, true);
    }

    /**
     * isShow: in developer mode the error is also shown as a toast.
     */
    public static void addError(String code, Exception e, boolean isShow) {
        String mes = code + ": " + (e == null ? "" : e.toString());
        Log.e("ArbGlobal", mes, e);
        synchronized (ArbGlobal.class) {
            messageError = addLine(messageError, mes);
        }
        if (isShow && ArbDeveloper.isApp && appContext != null) showMes(appContext, mes);
    }

    public static void sleepThread(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static boolean isTab(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static void setFitsSystemWindows(View view) {
        view.setFitsSystemWindows(true);
    }

    public static String getString(int id) {
        try {
            return appContext.getString(id);
        } catch (Exception e) {
            addError("ArbStandard021", e);
            return "";
        }
    }

    /**
     * Toasts must be made on the main thread, and callers are often worker threads.
     */
    public static void showMes(final Context context, final String mes) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    Toast.makeText(context, mes, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("ArbGlobal", "showMes", e);
                }
            }
        });
    }

    public static void showMesC(Context context, int id) {
        showMes(context, context.getString(id));
    }
}
