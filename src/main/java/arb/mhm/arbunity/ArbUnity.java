/*
 * Loads and shows a Unity Ads interstitial for one activity. executeInterstitial stores the game
 * ID, the placement ID and the reload choice, then initializes the SDK. ArbDeveloper.isAds is
 * passed as the SDK's test-mode argument. The initialization callback starts a load, and the load
 * callback sets isUnityAdsLoadedComplete. Every show path checks that flag before calling
 * UnityAds.show on the UI thread. showUnityInterstitialThread first shows a full-screen countdown
 * dialog and then shows the ad. When a shown ad completes and reloading was requested, the next
 * load starts by itself.
 */
package arb.mhm.arbunity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;

import arb.mhm.arbactivity.ArbCompatActivity;
import arb.mhm.arbstandard.ArbDeveloper;
import arb.mhm.arbstandard.ArbGlobal;
import arb.mhm.arbstandard.R;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class ArbUnity {

    public ArbCompatActivity act;

    public String unityAdsID = "";
    /**
     * Set by executeInterstitial and read when a shown ad completes, to decide whether to load a
     * new ad.
     */
    private boolean isReloadInterstitial = false;
    private boolean isErrorInterstitial = false;
    private String placementAdsId = "";

    /**
     * Set true only by the load callback and cleared at the start of every load and when a shown
     * ad completes. Every show path checks it first, so nothing is shown until a load has
     * reported success.
     */
    private boolean isUnityAdsLoadedComplete = false;

    public ArbUnity(ArbCompatActivity act) {
        this.act = act;
    }

    /**
     * Entry point. It stores the settings before loading because the asynchronous callbacks read
     * them from these fields later. Exceptions are logged, not thrown.
     */
    public void executeInterstitial(String unityAdsID, String placementAdsId, boolean isReloadInterstitial) {
        try {
            this.unityAdsID = unityAdsID;
            this.isReloadInterstitial = isReloadInterstitial;
            this.placementAdsId = placementAdsId;
            loadUnityInterstitial();
        } catch (Exception e) {
            ArbGlobal.addError("ArbUnity", e);
        }
    }

    private void loadUnityInterstitial() {
        // An empty game ID skips initialization entirely, so no load ever starts and
        // isLoadInterstitial stays false.
        if (unityAdsID.equals("")) {
            isErrorInterstitial = true;
        } else {
            try {
                ArbGlobal.addMes("loadUnityInterstitial: " + unityAdsID);
                startInterstitial();
            } catch (Exception e) {
                ArbGlobal.addError("ArbUnity", e);
            }
        }
    }

    /**
     * A failed load only logs. The flag stays false, so show calls do nothing until a later load
     * succeeds, and nothing here retries.
     */
    private final IUnityAdsLoadListener unityAdsLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            ArbGlobal.addMes("LoadUnity: onUnityAdsAdLoaded: " + placementId);
            isUnityAdsLoadedComplete = true;
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
            ArbGlobal.addMes("LoadUnity: onUnityAdsFailedToLoad: " + placementId);
            ArbGlobal.addMes(unityAdsLoadError.name());
            ArbGlobal.addMes(message);
        }
    };

    /**
     * Loading waits for this callback. If initialization fails, nothing is loaded and no ad can be
     * shown.
     */
    private final IUnityAdsInitializationListener unityAdsListener = new IUnityAdsInitializationListener() {
        @Override
        public void onInitializationComplete() {
            ArbGlobal.addMes("onInitializationComplete");
            loadInterstitial();
        }

        @Override
        public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String message) {
            ArbGlobal.addMes("onInitializationFailed: " + message);
        }
    };

    private void startInterstitial() {
        try {
            // Initialization is asynchronous. This call returns at once, and the outcome arrives
            // through unityAdsListener.
            UnityAds.initialize(act, unityAdsID, ArbDeveloper.isAds, unityAdsListener);
            ArbGlobal.addMes("Start Unity: initialize");
        } catch (Exception e) {
            ArbGlobal.addError("ArbUnity", e);
        }
    }

    private void loadInterstitial() {
        try {
            // The flag is cleared before the request so that a flag left by an earlier ad cannot
            // make a show call think this new ad is ready.
            isUnityAdsLoadedComplete = false;
            UnityAds.load(placementAdsId, unityAdsLoadListener);
            ArbGlobal.addMes("*****Load Unity: initialize");
        } catch (Exception e) {
            ArbGlobal.addError("ArbUnity", e);
        }
    }

    /**
     * A show failure, start or click only logs. Only completion changes state.
     */
    private final IUnityAdsShowListener unityAdsShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
            ArbGlobal.addMes("onUnityAdsShowFailure: " + placementId);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            ArbGlobal.addMes("onUnityAdsShowStart: " + placementId);
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            ArbGlobal.addMes("onUnityAdsShowClick: " + placementId);
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            ArbGlobal.addMes("onUnityAdsShowComplete: " + placementId);
            // The shown ad is used up. A new ad is loaded after a show only when reloading was
            // requested.
            isUnityAdsLoadedComplete = false;
            if (isReloadInterstitial) {
                loadInterstitial();
            }
        }
    };

    private void showUnityInterstitialIn() {
        // The SDK show call is posted to the UI thread. This method does not check the loaded
        // flag, so callers must check it first.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArbGlobal.addMes("showUnity Interstitial!");
                    UnityAds.show(act, placementAdsId, unityAdsShowListener);
                } catch (Exception e) {
                    ArbGlobal.addError("ArbUnity", e);
                }
            }
        });
    }

    public boolean isLoadInterstitial() {
        try {
            // Plain read of the flag. The catch only returns false.
            return isUnityAdsLoadedComplete;
        } catch (Exception e) {
            ArbGlobal.addError("ArbUnity", e);
            return false;
        }
    }

    public void showUnityInterstitial() {
        try {
            // Does nothing when no ad has finished loading.
            if (isLoadInterstitial()) {
                showUnityInterstitialIn();
            }
        } catch (Exception e) {
            ArbGlobal.addError("ArbUnity", e);
        }
    }

    /**
     * Returns true when an ad is ready and the countdown has been started or posted, and false
     * otherwise so the caller can carry on without an ad. isBigTime picks the countdown speed.
     */
    public boolean showUnityInterstitialThread(boolean isBigTime) {
        if (isLoadInterstitial()) {
            // The Dialog must be built on the main thread, so a call from any other thread is
            // posted there with runOnUiThread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showUnityInterstitialThreadIn(isBigTime);
                        } catch (Exception es) {
                            ArbGlobal.addError("ArbUnity", es);
                        }
                    }
                });
            } else {
                showUnityInterstitialThreadIn(isBigTime);
            }
            return true;
        } else {
            return false;
        }
    }

    private void showUnityInterstitialThreadIn(boolean isBigTime) {
        try {
            // Full-screen dialog that cannot be dismissed by touch or by back. Only the countdown
            // thread closes it.
            final Dialog dialog = new Dialog(act, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.arb_ads_dialog_v2);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(R.color.arb_ads_background_transparent)));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            final ImageView imageNumber = dialog.findViewById(R.id.imageNumber);

            // Shown before the countdown thread starts, so the first image change always targets a
            // visible dialog.
            dialog.show();

            // Countdown images, then the interstitial is shown
            new Thread() {
                public void run() {
                    try {
                        // Each of the six steps waits this long. With isBigTime that is 6 × 500 =
                        // 3000 ms before the ad, otherwise 6 × 200 = 1200 ms.
                        int interval = 500;
                        if (!isBigTime) interval = 200;
                        // indexImage runs 0..5, so step runs 1..6. Steps 1 to 4 show the digits
                        // 4 down to 1, and steps 5 and 6 both show 0.
                        for (int indexImage = 0; indexImage <= 5; indexImage++) {
                            // Sleeps on this background thread. The image change is posted to the
                            // UI thread because views may only be changed there.
                            sleep(interval);
                            // A final copy of the loop index is needed because the Runnable cannot
                            // capture the changing loop variable.
                            final int step = indexImage + 1;
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (step == 1) {
                                            imageNumber.setImageResource(R.drawable.arb_num_4);
                                        } else if (step == 2) {
                                            imageNumber.setImageResource(R.drawable.arb_num_3);
                                        } else if (step == 3) {
                                            imageNumber.setImageResource(R.drawable.arb_num_2);
                                        } else if (step == 4) {
                                            imageNumber.setImageResource(R.drawable.arb_num_1);
                                        } else {
                                            imageNumber.setImageResource(R.drawable.arb_num_0);
                                        }
                                    } catch (Exception e) {
                                        ArbGlobal.addError("ArbUnity", e);
                                    }
                                }
                            });
                        }
                        // Runs after the last step. Dismissing and showing are in separate try
                        // blocks, so a failed dismiss still lets the ad be shown.
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    ArbGlobal.addError("ArbUnity", e);
                                }
                                try {
                                    // Re-checks the loaded flag, so if the ad was used up during
                                    // the countdown nothing is shown.
                                    showUnityInterstitial();
                                } catch (Exception e) {
                                    ArbGlobal.addError("ArbUnity", e);
                                }
                            }
                        });
                    } catch (Exception e) {
                        ArbGlobal.addError("ArbUnity", e);
                    }
                }
            }.start();

        } catch (
                Exception e) {
            ArbGlobal.addError("ArbUnity", e);
        }
    }

    public void destroy() {
    }

}
