// Stand-in for a mobile ad network's interstitial and rewarded ads: a full-screen dialog with the
// word "Ad" that closes on a tap (or Back), no network. A rewarded ad rewards on the tap, not on Back.
package adnetwork;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class FullScreenAd {
    private final String unitId;
    private final boolean isRewarded;
    private AdListener listener;
    private boolean isLoaded = false;
    private boolean isWatched = false;

    public FullScreenAd(String unitId, boolean isRewarded) {
        this.unitId = unitId;
        this.isRewarded = isRewarded;
    }

    public void load(AdListener adListener) {
        listener = adListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (unitId == null || unitId.equals("")) {
                    listener.onFailed("empty ad unit id");
                } else {
                    isLoaded = true;
                    listener.onLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Main thread only. A shown ad is used up: load again for the next one.
     */
    public void show(Activity activity) {
        if (!isLoaded) return;
        isLoaded = false;
        isWatched = false;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setText("Ad");
        view.setTextSize(48);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF6A1B9A);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isWatched = true;
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                if (isRewarded && isWatched) listener.onReward();
                listener.onClosed();
            }
        });
        dialog.show();
    }
}
