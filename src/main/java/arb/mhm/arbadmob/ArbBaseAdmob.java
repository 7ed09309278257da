package arb.mhm.arbadmob;

import android.view.View;
import android.widget.LinearLayout;

import adnetwork.AdListener;
import adnetwork.BannerAd;
import adnetwork.FullScreenAd;
import arb.mhm.arbactivity.ArbBaseActivity;
import arb.mhm.arbstandard.ArbGlobal;

/**
 * Loads and shows the banner, the interstitial and the rewarded ad through the ad network
 * (stubs/adnetwork), and passes its events to the hooks: settingHeightBanner when the banner is
 * loaded or laid out, closeAdsInterstitialLevel, setGiftRewarded and closeAdsRewarded.
 */
public class ArbBaseAdmob extends ArbBaseActivity {
    // True once a banner has loaded.
    public boolean isViewAdsStart = false;
    private FullScreenAd interstitial = null;
    private FullScreenAd rewarded = null;
    private boolean isReloadInterstitial = false;

    /**
     * viewLoading, if not null, is hidden once the banner has loaded. isFit is handed to
     * settingHeightBanner.
     */
    public void startAdmob(String adsID, final LinearLayout layoutAds, final View viewLoading, final boolean isFit) {
        try {
            ArbGlobal.addMes("startAdmob: " + adsID);
            new BannerAd(this, adsID).load(layoutAds, new AdListener() {
                public void onLoaded() {
                    try {
                        ArbGlobal.addMes("Admob: banner loaded");
                        isViewAdsStart = true;
                        if (viewLoading != null) viewLoading.setVisibility(View.GONE);
                        settingHeightBanner(isFit);
                        // The height is known only once the banner is laid out.
                        layoutAds.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                                settingHeightBanner(isFit);
                            }
                        });
                    } catch (Exception e) {
                        addError("Admob100", e);
                    }
                }

                public void onFailed(String error) {
                    ArbGlobal.addMes("Admob: banner failed: " + error);
                }
            });
        } catch (Exception e) {
            addError("Admob101", e);
        }
    }

    public void startAdmobInterstitial(String adsID, boolean isReload) {
        try {
            ArbGlobal.addMes("startAdmobInterstitial: " + adsID);
            isReloadInterstitial = isReload;
            interstitial = new FullScreenAd(adsID, false);
            interstitial.load(interstitialListener);
        } catch (Exception e) {
            addError("Admob110", e);
        }
    }

    private final AdListener interstitialListener = new AdListener() {
        public void onLoaded() {
            ArbGlobal.addMes("Admob: interstitial loaded");
        }

        public void onFailed(String error) {
            ArbGlobal.addMes("Admob: interstitial failed: " + error);
        }

        public void onClosed() {
            ArbGlobal.addMes("Admob: interstitial closed");
            closeAdsInterstitialLevel();
            if (isReloadInterstitial) interstitial.load(this);
        }
    };

    public boolean isLoadInterstitial() {
        return interstitial != null && interstitial.isLoaded();
    }

    /**
     * UI thread only.
     */
    public void showAdmobInterstitial() {
        try {
            if (isLoadInterstitial()) interstitial.show(this);
        } catch (Exception e) {
            addError("Admob111", e);
        }
    }

    /**
     * From any thread: the ad is shown through the UI thread.
     */
    public void showAdmobInterstitialThread() {
        runOnUiThread(new Runnable() {
            public void run() {
                showAdmobInterstitial();
            }
        });
    }

    public void startAdmobRewarded(String adsID) {
        try {
            ArbGlobal.addMes("startAdmobRewarded: " + adsID);
            rewarded = new FullScreenAd(adsID, true);
            rewarded.load(rewardedListener);
        } catch (Exception e) {
            addError("Admob120", e);
        }
    }

    private final AdListener rewardedListener = new AdListener() {
        public void onFailed(String error) {
            ArbGlobal.addMes("Admob: rewarded failed: " + error);
        }

        public void onReward() {
            setGiftRewarded();
        }

        // A rewarded ad shows once: the next one is loaded.
        public void onClosed() {
            closeAdsRewarded();
            rewarded.load(this);
        }
    };

    public void showAdmobRewarded() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (rewarded != null && rewarded.isLoaded()) rewarded.show(ArbBaseAdmob.this);
                } catch (Exception e) {
                    addError("Admob121", e);
                }
            }
        });
    }
}
