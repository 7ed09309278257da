/*
 * Fetches, on a new background thread, the apps of a category for this package from
 * MoreGamesServer and records in a static flag whether any came back. Only when the list has
 * entries does it post a dialog to the UI thread that lists their names. A tap opens a market
 * details link for the chosen entry's package. Each stage catches its own exceptions and logs them
 * under a separate ArbAds code instead of throwing.
 */
package arb.mhm.arbads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import arb.mhm.arbstandard.ArbGlobal;
import moregames.MoreGamesServer;

/**
 * "More games": asks the more-games server (stubs/moregames) for the apps of a category
 * ("new_games", "new_soft") and, when there are some, lists them; a tap opens the app's store page.
 */
public class ArbMoreOnline {
    /**
     * Static, so every instance shares it and the last fetch to finish decides its value.
     */
    private static boolean isShowAds = false;

    public ArbMoreOnline(final Activity activity, final String category) {
        // The server call runs off the UI thread, so the constructor returns at once.
        new Thread() {
            public void run() {
                try {
                    final List<MoreGamesServer.Entry> list = MoreGamesServer.fetch(activity.getPackageName(), category);
                    ArbGlobal.addMes("MoreOnline " + category + ": " + list.size());
                    // Set before the empty check, so an empty list clears a true left by an
                    // earlier fetch.
                    isShowAds = !list.isEmpty();
                    if (list.isEmpty()) return;
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            showList(activity, list);
                        }
                    });
                } catch (Exception e) {
                    ArbGlobal.addError("ArbAds001", e);
                }
            }
        }.start();
    }

    /**
     * Runs on the UI thread; names keeps the list order, so the tapped index which maps straight
     * back to list.get(which).
     */
    private static void showList(final Activity activity, final List<MoreGamesServer.Entry> list) {
        try {
            String[] names = new String[list.size()];
            for (int i = 0; i < names.length; i++) names[i] = list.get(i).name;
            new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // With no app able to open a market link, startActivity throws
                        // ActivityNotFoundException, which is caught and logged as ArbAds002.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + list.get(which).packageName)));
                    } catch (Exception e) {
                        ArbGlobal.addError("ArbAds002", e);
                    }
                }
            }).show();
        } catch (Exception e) {
            ArbGlobal.addError("ArbAds003", e);
        }
    }

    /**
     * True when the last list fetched held apps to offer.
     */
    public static boolean isShowAds() {
        return isShowAds;
    }
}
