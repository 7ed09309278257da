/*
 * Places a banner ad in its own overlay window above the activity and drives banner, interstitial
 * and rewarded ads for free builds. createStartAds adds the banner window hidden and starts ad
 * loading, setViewAds then shows or hides it on the UI thread, and settingHeightBanner reports the
 * measured banner height. Hooks such as isPageGames, setHeightAds2 and setGiftRewarded2 let a
 * subclass decide where banners appear and how it reacts to heights and rewards.
 */
package arb.mhm.arbadmob;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import arb.mhm.arbstandard.ArbGlobal;

public class ArbGamesAdmob extends ArbBaseAdmob {
    private BannerAds bannerBox;
    public boolean isViewInterstitial = false;

    /**
     * Holds the overlay window's root, linearLayout, whose height is measured, and the inner
     * container layoutADS, which receives the banner and whose visibility is toggled.
     */
    private class BannerAds {
        public LinearLayout linearLayout;
        public LinearLayout layoutADS;

        public void setView(boolean isView) {
            if (ArbGlobalGamesAdmob.isStartBannerAds) ArbGlobalGamesAdmob.addMes("isStartBannerAds: True");
            // Once isStartBannerAds is set, the banner stays invisible whatever isView says.
            // INVISIBLE, unlike GONE, keeps the view in layout, so the window keeps its measured
            // height.
            if (!isView || ArbGlobalGamesAdmob.isStartBannerAds) {
                ArbGlobalGamesAdmob.addMes("Ads: GONE");
                layoutADS.setVisibility(View.INVISIBLE);
            } else {
                ArbGlobalGamesAdmob.addMes("Ads: VISIBLE");
                layoutADS.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                layoutADS.setVisibility(View.VISIBLE);
            }
        }

        public int getHeight() {
            return linearLayout.getHeight();
        }
    }

    /**
     * Top and TopPlace both pin the window to the top, and any other wayAdmob keeps the default
     * gravity. Width fills the screen only for smart banners.
     */
    public WindowManager.LayoutParams getParamsAds() {
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        if (ArbTypeGameAdmob.wayAdmob == ArbTypeGameAdmob.WayAdmob.Top
                || ArbTypeGameAdmob.wayAdmob == ArbTypeGameAdmob.WayAdmob.TopPlace)
            param.gravity = Gravity.TOP;
        else if (ArbTypeGameAdmob.wayAdmob == ArbTypeGameAdmob.WayAdmob.Bottom)
            param.gravity = Gravity.BOTTOM;
        param.x = 0;
        param.y = 0;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (ArbTypeGameAdmob.isSmartAds) param.width = WindowManager.LayoutParams.MATCH_PARENT;
        else param.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window is not focusable, so key events keep reaching the activity. It is not touch
        // modal, so touches outside the banner pass to the windows behind it.
        param.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        param.format = PixelFormat.TRANSLUCENT;
        param.windowAnimations = 0;
        return param;
    }

    public void createStartAds() {
        try {
            ArbGlobalGamesAdmob.addMes("startAds");
            bannerBox = new BannerAds();
            View layout = getLayoutInflater().inflate(R.layout.arb_box_ads, null);
            bannerBox.linearLayout = layout.findViewById(R.id.linearLayout);
            bannerBox.layoutADS = layout.findViewById(R.id.layoutADS);
            // Adding a window must happen on the UI thread, which is why ArbActivityGame posts
            // this call through runOnUiThread; the window starts hidden.
            getWindowManager().addView(bannerBox.linearLayout, getParamsAds());
            setViewAds(false);
            isViewAdsStart = false;
        } catch (Exception error) {
            ArbGlobalGamesAdmob.addError("Admob200", error);
        }
        // Because this call sits outside the try, ad loading is still attempted if inflating or
        // adding the window fails.
        startAdsSetting2();
    }

    /**
     * The banner window is removed with the activity, so neither leaks.
     */
    protected void onDestroy() {
        try {
            // bannerBox is null when createStartAds never ran.
            if (bannerBox != null) getWindowManager().removeViewImmediate(bannerBox.linearLayout);
        } catch (Exception error) {
            ArbGlobalGamesAdmob.addError("Admob200", error);
        }
        super.onDestroy();
    }

    public void setViewAds(final boolean isView) {
        // Showing is refused for paid builds and for the first two launches (indexRunApp of 2 or
        // less), while hiding always goes through. For example, isView true, isFree true and
        // indexRunApp 3 pass, and the banner then shows only if typeAdmob is not None and
        // isPageGames returns true.
        if ((isView && !ArbGlobalGamesAdmob.isFree) || (isView && ArbGlobalGamesAdmob.indexRunApp <= 2)) return;
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (ArbTypeGameAdmob.typeAdmob == ArbTypeGameAdmob.TypeAdmob.None) return;
                    if (!isView) bannerBox.setView(false);
                    else if (!isPageGames()) bannerBox.setView(false);
                    else bannerBox.setView(true);
                } catch (Exception error) {
                    ArbGlobalGamesAdmob.addError("Admob200", error);
                }
            }
        });
    }

    public boolean isPageGames() {
        return true;
    }

    public void clickGamePlay(boolean isGame) {
    }

    /**
     * A stored height of zero sets isStartBannerAds, which keeps setView on its hidden branch.
     * Only a measured height from 1 to 499 that differs from the stored one is used. With stored 0
     * and measured 150, the banner is hidden and setHeightAds2(150) is called; with stored 150 and
     * measured 150, nothing happens.
     */
    public void settingHeightBanner(boolean isFit) {
        super.settingHeightBanner(isFit);
        try {
            if (ArbGlobalGamesAdmob.heightAds == 0) ArbGlobalGamesAdmob.isStartBannerAds = true;
            if (isFit && ArbGlobalGamesAdmob.heightAds == 0) bannerBox.setView(true);
            final int height = bannerBox.getHeight();
            if (height > 0 && height < 500) {
                if (ArbGlobalGamesAdmob.heightAds != height) {
                    if (ArbGlobalGamesAdmob.heightAds == 0) {
                        ArbGlobalGamesAdmob.addMes("Ads202: GONE");
                        setViewAds(false);
                    }
                    ArbGlobalGamesAdmob.addMes("------heightAds: " + Integer.toString(ArbGlobalGamesAdmob.heightAds)
                            + "____" + Integer.toString(height));
                    setHeightAds2(height);
                }
            }
        } catch (Exception error) {
            ArbGlobal.addError("Admob220", error);
        }
    }

    //------------------------------------------------------------------------------------------------------------
    // Setting
    private void startAdsSetting2() {
        try {
            if (ArbGlobalGamesAdmob.isFree) {
                if (ArbTypeGameAdmob.typeAdmob != ArbTypeGameAdmob.TypeAdmob.None
                        && (!ArbTypeGameAdmob.adsBannerID.equals(""))) {
                    startAdmob(ArbTypeGameAdmob.adsBannerID, bannerBox.layoutADS, null, true);
                }
                startAdmobInterstitial(ArbTypeGameAdmob.adsInterstitialID, ArbTypeGameAdmob.isReloadInterstitial);
                startAdsOther();
                if (ArbTypeGameAdmob.isRewardedAds) {
                    startAdmobRewarded(ArbTypeGameAdmob.adsRewardedID);
                }
            }
        } catch (Exception error) {
            ArbGlobalGamesAdmob.addError("Admob350", error);
        }
    }

    public void setHeightAds2(int heightAds) {
    }

    public boolean startAdsOther() {
        return false;
    }
    //------------------------------------------------------------------------------------------------------------
    // Show Interstitial

    public boolean showAdsInterstitial(String typeGame) {
        if (!ArbGlobalGamesAdmob.isFree) return true;
        try {
            ArbGlobal.addMes("showAdsInterstitial:" + typeGame);
            if (showAdsInterstitialOther(typeGame)) return true;
            else {
                if (!isLoadInterstitial()) return false;
                isViewInterstitial = true;
                if (ArbTypeGameAdmob.isInterstitialThread) showAdmobInterstitialThread();
                else showAdmobInterstitial();
                return true;
            }
        } catch (Exception error) {
            ArbGlobal.addError("Admob210", error);
            return false;
        }
    }

    public boolean showAdsInterstitialOther(String typeGame) {
        return false;
    }
    //------------------------------------------------------------------------------------------------------------
    // Show Rewarded

    public boolean showAdsRewarded(int index) {
        if (!ArbGlobalGamesAdmob.isFree) return true;
        try {
            ArbGlobal.addMes("showAdsRewarded:" + Integer.toString(index));
            showAdmobRewarded();
            return true;
        } catch (Exception error) {
            ArbGlobal.addError("Admob210", error);
            return false;
        }
    }

    /**
     * The base handling runs first, and the hook runs only when rewarded ads are enabled.
     */
    public void setGiftRewarded() {
        super.setGiftRewarded();
        try {
            if (!ArbTypeGameAdmob.isRewardedAds) return;
            ArbGlobal.addMes("setGiftRewarded");
            setGiftRewarded2();
        } catch (Exception error) {
            ArbGlobal.addError("Admob204", error);
        }
    }

    public void setGiftRewarded2() {
    }

    public void closeAdsRewarded() {
        super.closeAdsRewarded();
        try {
            ArbGlobalGamesAdmob.addMes("closeAdsRewarded");
        } catch (Exception error) {
            ArbGlobal.addError("Admob204", error);
        }
    }
}
