// Stand-in for a mobile ad network's banner: a coloured bar with the word "Ad", no network.
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BannerAd {
    private final Context context;
    private final String unitId;

    public BannerAd(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    /**
     * Adds the banner to the layout and reports it loaded; an empty unit id fails.
     */
    public void load(LinearLayout layout, final AdListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (unitId == null || unitId.equals("")) {
            main.post(new Runnable() {
                public void run() {
                    listener.onFailed("empty ad unit id");
                }
            });
            return;
        }
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF1565C0);
        view.setGravity(Gravity.CENTER);
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        main.post(new Runnable() {
            public void run() {
                listener.onLoaded();
            }
        });
    }
}
