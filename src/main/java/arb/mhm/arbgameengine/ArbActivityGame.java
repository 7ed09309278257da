/*
 * Runs the game as an activity that also carries the inherited ad logic. onCreate publishes itself
 * as ArbGlobalGame.act, clears a 1000-entry heapedBitmap table, loads settings through
 * openConnection, installs ArbViewGame and starts a background thread. That thread waits for
 * isStartDraw to clear, plays the splash and the menu with input locked, then builds the banner on
 * the UI thread. Keys, back presses, pause and resume are forwarded to the shared mag, animation
 * and surface objects.
 */
package arb.mhm.arbgameengine;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;

import arb.mhm.arbadmob.ArbGamesAdmob;
import arb.mhm.arbads.ArbMoreOnline;
import arb.mhm.arbstandard.ArbDeveloper;
import arb.mhm.arbstandard.ArbGlobal;
import arb.mhm.arbstandard.ArbInternet;

public class ArbActivityGame extends ArbGamesAdmob implements MediaPlayer.OnCompletionListener {
    public boolean isDoubleClose = false;
    /**
     * Armed by a first back press and cleared 2000 ms later.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private Vibrator vibrator;

    public void startActivityGame() {
        setContentView(new ArbViewGame(this));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ArbGlobalGame.act = this;
            // Each of the 1000 slots is filled, so none is null.
            ArbGlobalGame.heapedBitmap = new String[1000];
            for (int i = 0; i < ArbGlobalGame.heapedBitmap.length; i++) {
                ArbGlobalGame.heapedBitmap[i] = "";
            }
            ArbGlobalGame.typePage = ArbGlobalGame.TypePage.None;
            ArbGlobalGame.addMes("onCreate");
            openConnection();
            reloadLanguage();
            startActivityGame();
            startSettingThread();
        } catch (Exception error) {
            ArbGlobalGame.addError("EngineGame331", error);
        }
        // The vibrator is looked up only when vibration is enabled. If the lookup throws, the
        // field stays null, and vibrate checks for that.
        try {
            if (ArbTypeGame.isEnableVibrator)
                vibrator = (Vibrator) ArbGlobalGame.act.getSystemService(VIBRATOR_SERVICE);
        } catch (Exception error) {
            vibrator = null;
        }
    }

    public void startSettingThread() {
        Thread thread = new Thread() {
            public void run() {
                try {
                    // Sleeps in 1 ms steps until ArbGlobalGame.isStartDraw turns false, so the
                    // splash starts only after that.
                    while (ArbGlobalGame.isStartDraw)
                        ArbGlobal.sleepThread(1L);
                    ArbGlobalGame.typePage = ArbGlobalGame.TypePage.Splash;
                    // Auto drawing, touch and key buttons stay off during the splash and the menu.
                    // The finally block restores them and enables the double-back exit even if a
                    // step throws.
                    ArbGlobalGame.isAutoDraw = false;
                    ArbGlobalGame.isStopTouch = true;
                    ArbGlobalGame.isKeyButton = false;
                    ArbGlobalGame.mag.drawSplash();
                    ArbGlobalGame.mag.hideSplash();
                    ArbGlobalGame.mag.showMenu(false);
                    startAds2();
                } catch (Exception error) {
                    ArbGlobalGame.addError("EngineGame021", error);
                } finally {
                    ArbGlobalGame.isAutoDraw = true;
                    ArbGlobalGame.isStopTouch = false;
                    ArbGlobalGame.isKeyButton = true;
                    isDoubleClose = true;
                }
            }
        };
        thread.start();
    }

    private void startAds2() {
        // createStartAds adds a window, so it is posted to the UI thread rather than run on this
        // worker thread.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    createStartAds();
                    ArbSettingGame.setIndexMoreGames();
                    if (ArbMoreOnline.isShowAds()) showStoreOnline();
                } catch (Exception error) {
                    ArbGlobalGame.addError("EngineGame079", error);
                }
            }
        });
    }

    public boolean openConnection() {
        try {
            ArbGlobalGame.addMes("openConnection");
            ArbGlobalGame.openConnection();
            startSettingGame();
        } catch (Exception error) {
            ArbGlobalGame.addError("EngineGame125", error);
        }
        // Always returns true, because failures are only logged.
        return true;
    }

    public void showMessageProcess() {
        new ArbProcessGame(ArbGlobalGame.act).execute(false, "");
    }

    public boolean doubleClose() {
        return ArbGlobalGame.mag.doubleClose();
    }

    public void onResume() {
        super.onResume();
        ArbGlobalGame.surface.Resume();
    }

    public void onPause() {
        super.onPause();
        ArbGlobalGame.mag.onPause();
        ArbGlobalGame.surface.Pause();
    }

    /**
     * animation.onBackPressed runs on every press. Before isDoubleClose is set, each press goes
     * straight to doubleClose. After that, the first press only arms the flag, and a second press
     * within 2000 ms asks mag.doubleClose whether the activity may go back.
     */
    public void onBackPressed() {
        ArbGlobalGame.animation.onBackPressed();
        if (isDoubleClose && !doubleBackToExitPressedOnce) {
            this.doubleBackToExitPressedOnce = true;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000L);
            return;
        }
        if (doubleClose()) super.onBackPressed();
    }

    public void closeAll() {
        try {
            // The surface is stopped before finish. With isCloseAppFinish set, System.exit(0) then
            // ends the whole process. Exceptions are swallowed.
            if (ArbGlobalGame.surface != null) ArbGlobalGame.surface.StopeAll();
            super.finish();
            if (ArbTypeGame.isCloseAppFinish) System.exit(0);
        } catch (Exception error) {
        }
    }

    public void showStore() {
        if (ArbDeveloper.isApp) {
            runOnUiThread(new Runnable() {
                public void run() {
                    showMessageProcess();
                }
            });
        }
    }

    public void shareApp() {
        runOnUiThread(new Runnable() {
            public void run() {
                // In developer app mode, sharing is replaced by a test interstitial.
                if (ArbDeveloper.isApp) showAdsInterstitial("Test");
                else ArbInternet.shareApp(ArbActivityGame.this);
            }
        });
    }

    public void showStoreOnline() {
        if (!ArbTypeGame.isMoreStore) return;
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        new ArbMoreOnline(ArbActivityGame.this, "new_games");
                    } catch (Exception error) {
                        ArbGlobalGame.addError("EngineGame128", error);
                    }
                }
            });
        } catch (Exception error) {
            ArbGlobalGame.addError("EngineGame128", error);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is left to the base class so that onBackPressed handles it. Directions are checked
        // Left, Right, Top, Bottom, so if two settings share a key code the first match wins.
        if (keyCode == KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        ArbGlobalGame.mag.isDrawKey = false;
        if (keyCode == ArbSettingGame.joystickLeft) {
            ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.Left);
            ArbGlobalGame.mag.eventKeyButton(ArbGlobalGame.StateKey.Left);
            return true;
        } else if (keyCode == ArbSettingGame.joystickRight) {
            ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.Right);
            ArbGlobalGame.mag.eventKeyButton(ArbGlobalGame.StateKey.Right);
            return true;
        } else if (keyCode == ArbSettingGame.joystickTop) {
            ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.Up);
            ArbGlobalGame.mag.eventKeyButton(ArbGlobalGame.StateKey.Up);
            return true;
        } else if (keyCode == ArbSettingGame.joystickBottom) {
            ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.Down);
            ArbGlobalGame.mag.eventKeyButton(ArbGlobalGame.StateKey.Down);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK) return super.onKeyUp(keyCode, event);
            else if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Option) {
                ArbGlobalGame.mag.changeKey(keyCode);
                return true;
            } else if (keyCode == ArbSettingGame.joystickA) {
                ArbGlobalGame.mag.eventKeyButton(ArbGlobalGame.StateKey.A);
                return true;
            } else if (keyCode == ArbSettingGame.joystickB) {
                ArbGlobalGame.mag.eventKeyButton(ArbGlobalGame.StateKey.B);
                return true;
            } else if (keyCode == ArbSettingGame.joystickBack) {
                ArbGlobalGame.mag.eventKeyButton(ArbGlobalGame.StateKey.Back);
                return true;
            } else if (keyCode == ArbSettingGame.joystickLeft || keyCode == ArbSettingGame.joystickRight
                    || keyCode == ArbSettingGame.joystickTop || keyCode == ArbSettingGame.joystickBottom) {
                ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.None);
                return true;
            }
        } catch (Exception error) {
            ArbGlobalGame.addError("EngineGame332", error);
        }
        return super.onKeyUp(keyCode, event);
    }

    public void startSettingGame() {
        ArbGlobalGame.addMes("startSettingGame");
        new ArbSettingGame().reloadSetting();
    }

    public void reloadLanguage() {
    }

    public void onCompletion(MediaPlayer player) {
        ArbGlobalGame.mag.completionMedia();
    }

    public boolean isPageGames() {
        // This makes setViewAds show the banner only while the game page is open.
        return ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Game;
    }

    public void clickGamePlay(boolean isGame) {
        ArbGlobalGame.mag.clickGamePlay(false);
    }

    public void setGiftRewarded2() {
        if (ArbGlobalGame.animation != null) ArbGlobalGame.animation.setGiftRewarded();
    }

    public void setHeightAds2(int heightAds) {
        // Receives the banner height accepted in settingHeightBanner.
        ArbSettingGame.setHeightAds(heightAds);
    }

    public void closeGames() {
        closeAll();
    }

    public void onDestroy() {
        try {
            // mag is destroyed before the base onDestroy removes the banner window, and a failure
            // here does not stop that removal.
            if (ArbGlobalGame.mag != null) ArbGlobalGame.mag.destroy();
        } catch (Exception error) {
        }
        super.onDestroy();
    }

    public void vibrate() {
        try {
            // Vibrates for 100 ms only when both the build flag and the user setting allow it.
            if (ArbTypeGame.isEnableVibrator && ArbSettingGame.isVibrator) {
                if (vibrator != null) vibrator.vibrate(100L);
            }
        } catch (Exception error) {
        }
    }
}
