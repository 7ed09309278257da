/*
 * A full-screen SurfaceView that runs a game loop on its own thread and turns touches into calls
 * on a shared manager. Construction creates a new manager and animation object and publishes the
 * view and its holder, all through static fields of ArbGlobalGame. The render thread and the UI
 * thread both read and write that static state. Resume starts a thread running runThread, which
 * paces frames by refreshRate, advances the animation counters, fires a periodic seconds event and
 * asks the manager to draw. onTouchEvent sends each gesture to onTouchDown, onTouchMove or
 * onTouchUp, which handle pointer ids 0 and 1 separately and branch on the current page type.
 */
package arb.mhm.arbgameengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import arb.mhm.arbstandard.ArbDeveloper;
import arb.mhm.arbstandard.ArbGlobal;

/**
 * Implements Runnable so the view itself is the render thread's body. The SurfaceHolder callback
 * methods have empty bodies, so the loop checks surface validity itself on every pass.
 */
public class ArbViewGame extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Nothing in this class assigns it. runThread fires the seconds event only while it is
     * non-null.
     */
    public Bitmap bmpDraw;
    private Thread thread = null;

    /**
     * Written on the UI thread by Play, Resume, Pause and StopeAll and read by the render loop on
     * every pass. Being volatile lets the loop see a cleared flag and exit.
     */
    public volatile boolean running = false;
    /**
     * Anchor point of pointer 0. It is set on touch down and re-set each time a Game-page swipe
     * step is recognized, and the move thresholds are measured from it.
     */
    public float holdX0 = 0, holdY0 = 0;
    /**
     * True once pointer 0 has dragged far enough to count as a swipe or step. onTouchUp reads it
     * to tell a drag from a tap.
     */
    private boolean isMove0 = false;

    /**
     * Anchor point for pointer 1, used only for Level-page swipes and their release.
     */
    public float holdX1 = 0, holdY1 = 0;
    private boolean isMove1 = false;

    /**
     * The manager and animation objects are created before the view and holder are published. Each
     * step logs its own errors, so a failure in one still lets the other run.
     */
    public ArbViewGame(Context context) {
        super(context);
        try {
            this.startViewGame(context);
            this.startViewGame();
        } catch (Exception ex) {
            addError("EngineGame028", ex);
        }
    }

    /**
     * Layout-inflation constructor. It runs the same two setup steps as the code-only constructor.
     */
    public ArbViewGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            this.startViewGame(context);
            this.startViewGame();
        } catch (Exception ex) {
            addError("EngineGame029", ex);
        }
    }

    /**
     * Replaces the global manager and animation on every construction, so the most recently built
     * view's instances are the ones the loop and the touch handlers use.
     */
    public void startViewGame(Context context) {
        try {
            ArbGlobalGame.mag = new ArbManagerGame(context);
            ArbGlobalGame.animation = new ArbAnimationGame();
            this.hideNavigation();
        } catch (Exception ex) {
            addError("EngineGame025", ex);
        }
    }

    /**
     * The system can drop the immersive flags while the window is out of focus, for example behind
     * a dialog. Reapplying them on regaining focus restores full screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            try {
                this.hideNavigation();
            } catch (Exception ex) {
                addError("EngineGame067", ex);
            }
        }
    }

    public void hideNavigation() {
        try {
            // Lays content out behind the system bars and hides both the navigation and status
            // bars. IMMERSIVE_STICKY makes an edge swipe show the bars only briefly instead of
            // clearing the flags.
            setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_FULLSCREEN
                    | SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        } catch (Exception ex) {
            addError("EngineGame026", ex);
        }
    }

    private void startViewGame() {
        try {
            // Publishes this view and its holder globally, so runThread and other engine code can
            // find the surface to draw on.
            ArbGlobalGame.surface = ArbViewGame.this;
            ArbGlobalGame.holder = ArbViewGame.this.getHolder();
        } catch (Exception ex) {
            addError("EngineGame066", ex);
        }
    }

    /**
     * Toggle. The running check keeps Resume from being called while a loop is already active.
     */
    public void Play() {
        if (running)
            Pause();
        else
            Resume();

    }

    public void Resume() {
        try {
            running = true;
            // Each call builds a new thread, which is why Play only reaches here when running is
            // false.
            thread = new Thread(this);
            thread.start();
        } catch (Exception er) {
            addError("EngineGame041", er);
        }

    }

    public void Pause() {
        // The flag is cleared before the join so the loop exits at its next check. Otherwise join
        // would wait forever.
        running = false;
        boolean retry = true;
        // An interrupt is logged and the join retried, so Pause returns only after the render
        // thread has finished. The UI thread blocks for up to one frame's pacing plus draw.
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
                addError("EngineGame046", e);
            }
        }

    }

    /**
     * Only clears the flag and does not wait, so the current pass, including any draw, may still
     * be running when this returns.
     */
    public void StopeAll() {
        try {
            running = false;
        } catch (Exception e) {
        }
    }

    @Override
    public void run() {
        runThread();
    }

    public void runThread() {
        try {
            // Time of the last paced frame. It changes only when refreshRate is non-zero.
            long lastSleepCall = System.currentTimeMillis();
            while (running) {
                // While the surface is invalid the pass does nothing and the loop checks again at
                // once, without waiting.
                if (ArbGlobalGame.holder.getSurface().isValid()) {
                    long beginTime = System.currentTimeMillis();
                    long sleep = beginTime - lastSleepCall;
                    // Spins until more than refreshRate ms have passed since the last frame. With
                    // refreshRate 16 and lastSleepCall 1000, the spin ends at 1017, which becomes
                    // the new lastSleepCall, so frames are at least refreshRate+1 ms apart. A
                    // refreshRate of 0 skips pacing.
                    if (ArbGlobalGame.refreshRate != 0) {
                        // busy-wait until the refresh interval has passed
                        while (sleep <= ArbGlobalGame.refreshRate) {
                            beginTime = System.currentTimeMillis();
                            sleep = beginTime - lastSleepCall;
                        }
                        lastSleepCall = beginTime;
                    }
                    // timeLevel grows every frame without limit. indexAnimation cycles 0 to 3 and
                    // indexAnimMove cycles 0 to 6, for example 6 becomes 7 and is reset to 0.
                    ArbGlobalGame.timeLevel++;
                    ArbGlobalGame.indexAnimation++;
                    if (ArbGlobalGame.indexAnimation >= 4)
                        ArbGlobalGame.indexAnimation = 0;
                    ArbGlobalGame.indexAnimMove++;
                    if (ArbGlobalGame.indexAnimMove >= 7)
                        ArbGlobalGame.indexAnimMove = 0;
                    // The counter keeps growing on other pages or while bmpDraw is null and is
                    // reset only when the event fires. After a long wait, the first eligible Game
                    // frame fires at once.
                    ArbGlobalGame.indexSeconds++;
                    if (ArbGlobalGame.indexSeconds >= ArbConstGame.secondsCount && ArbGlobalGame.isAutoDraw) {
                        if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Game) {
                            if (bmpDraw != null) {
                                ArbGlobalGame.indexSeconds = 0;
                                ArbGlobalGame.mag.onSecondsEvent();
                            }
                        }
                    }
                    // Level-page touch down clears isAutoDraw, so frame drawing stops while that
                    // finger is held and drawLevel from onTouchMove draws instead.
                    if (ArbGlobalGame.isAutoDraw)
                        ArbGlobalGame.mag.draw();

                    // An extra sleep after drawing, on top of the pacing spin above.
                    if (ArbTypeGame.isThreadSleep)
                        ArbGlobal.sleepThread(ArbGlobalGame.refreshRate);
                }
            }
        } catch (Exception ex) {
            // Any exception ends the loop for good but leaves running true. Play would then call
            // Pause, whose join returns at once.
            addError("EngineGame058", ex);
        }
    }

    public void addError(String code, Exception ex) {
        ArbGlobalGame.addError(code, ex);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Strict comparisons mean edge points are outside. With left 10 and right 20, x = 10 gives
     * false and x = 15 gives true.
     */
    public boolean CheckRect(Rect rec, float x, float y) {
        if (rec.left < x && rec.right > x && rec.top < y && rec.bottom > y) {
            return true;
        }
        return false;
    }

    private int getPointerIndex(MotionEvent motionEvent) {
        // For ACTION_MOVE Android reports action index 0, so move handling always reads the
        // pointer at index 0, whose id is 1 if only the second finger remains.
        return motionEvent.getActionIndex();
    }

    public void onTouchDown(MotionEvent motionEvent) {
        try {
            int pointerIndex = getPointerIndex(motionEvent);
            // Only ids 0 and 1 are handled. Any further finger is ignored here and in the up and
            // move handlers.
            int pointerId = motionEvent.getPointerId(pointerIndex);

            if (pointerId == 0) {
                // Stops auto drawing while a finger is down on the Level page. A tap release in
                // onTouchUp turns it back on.
                if(ArbGlobalGame.typePage==ArbGlobalGame.TypePage.Level) {
                    ArbGlobalGame.isAutoDraw = false;
                }
                if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Game){
                    // The manager receives the press before the anchor below is reset.
                    ArbGlobalGame.mag.onDownEvent(motionEvent.getX(pointerIndex), motionEvent.getY(pointerIndex));
                }
                isMove0 = false;
                holdX0 = motionEvent.getX(pointerIndex);
                holdY0 = motionEvent.getY(pointerIndex);
            }
            if (pointerId == 1) {
               if(ArbGlobalGame.typePage==ArbGlobalGame.TypePage.Level) {
                   ArbGlobalGame.isAutoDraw = false;
               }
                isMove1 = false;
                holdX1 = motionEvent.getX(pointerIndex);
                holdY1 = motionEvent.getY(pointerIndex);
            }
        } catch (Exception ex) {
            addError("EngineGame056", ex);
        }
    }

    public void onTouchUp(MotionEvent motionEvent) {
        try {
            // Set on every release, including ACTION_CANCEL, which onTouchEvent routes here as
            // well.
            ArbGlobalGame.isAnimation = true;
            int pointerIndex = getPointerIndex(motionEvent);
            int pointerId = motionEvent.getPointerId(pointerIndex);
            if (ArbDeveloper.isApp) {
                ArbGlobalGame.addMes("onTouchUp_PointerId: " + pointerId);
            }
            if (pointerId == 0) {
                ArbGlobalGame.animation.showMessagePro((int)motionEvent.getX(pointerIndex), (int)motionEvent.getY(pointerIndex));
                // In TouchRepeat mode the last step direction persists after release. Every other
                // mode clears the key state.
                if (ArbTypeGame.typeKeyboard != ArbClassGame.TypeKeyboard.TouchRepeat)
                    ArbGlobalGame.stateKey = ArbGlobalGame.StateKey.None;
                // Menu, Option and Part pages treat any release as a click at the release point.
                if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Menu ||
                        ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Option ||
                        ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Part) {
                    ArbGlobalGame.mag.upClick((int) motionEvent.getX(pointerIndex), (int) motionEvent.getY(pointerIndex));
                } else if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Level) {
                    // A drag passes the total horizontal distance since the press, because Level
                    // moves never update holdX0. Pressing at 300 and releasing at 180 gives 120,
                    // positive for a leftward drag.
                    if (isMove0)
                        ArbGlobalGame.mag.upLevel(holdX0 - motionEvent.getX(pointerIndex));
                    else {
                        ArbGlobalGame.isAutoDraw = true;
                        ArbGlobalGame.mag.upClick((int) motionEvent.getX(pointerIndex), (int) motionEvent.getY(pointerIndex));
                    }
                } else if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Game) {
                    ArbGlobalGame.mag.onUpEvent(motionEvent.getX(pointerIndex), motionEvent.getY(pointerIndex));
                    if (!ArbGlobalGame.isPause && !ArbGlobalGame.isScroulLevel) {
                        // In TouchMove mode a release with no step taken counts as a tap. The
                        // loops match when both axes differ by less than 10 px: a press at
                        // (100,200) released at (105,195) matches at i1=5 and i2=5 and sets key A.
                        // The coordinates come from pointer index 0.
                        if(ArbTypeGame.typeKeyboard==ArbClassGame.TypeKeyboard.TouchMove && !isMove0) {
                            // a release close to the press point counts as a tap on key A
                            int y = (int) motionEvent.getY();
                            int x = (int) motionEvent.getX();
                            int pY = (int) holdY0;
                            int pX = (int) holdX0;
                            boolean isFind=false;
                            for (int i1 = 0; i1 < 10; i1++) {
                                if(pY == (y - i1)||pY==(y + i1)){
                                    for (int i2 = 0; i2 < 10; i2++) {
                                        if(pX == (x - i2)||pX==(x + i2)){
                                            isFind=true;
                                            ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.A);
                                            isMove0=false;
                                            break;
                                        }
                                    }
                                }
                                if(isFind)break;
                            }
                            // A tap returns early, skipping upTouchKey and clickKey. isMove0 is
                            // already false.
                            if(isFind)return;
                        }
                        ArbGlobalGame.mag.upTouchKey((int) motionEvent.getX(pointerIndex), (int) motionEvent.getY(pointerIndex));
                    }
                    // Runs even while paused, unlike upTouchKey.
                    ArbGlobalGame.mag.clickKey((int) motionEvent.getX(pointerIndex), (int) motionEvent.getY(pointerIndex));
                }
                isMove0 = false;
            }
            if (pointerId == 1) {
                // The second finger always clears the key state, whatever the keyboard type, and
                // it has no tap-to-A check.
                ArbGlobalGame.stateKey = ArbGlobalGame.StateKey.None;
                if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Menu ||
                        ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Option ||
                        ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Part) {
                    ArbGlobalGame.mag.upClick((int) motionEvent.getX(pointerIndex), (int) motionEvent.getY(pointerIndex));
                } else if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Level) {
                    if (isMove1)
                        ArbGlobalGame.mag.upLevel(holdX1 - motionEvent.getX(pointerIndex));
                    else {
                        ArbGlobalGame.isAutoDraw = true;
                        ArbGlobalGame.mag.upClick((int) motionEvent.getX(pointerIndex), (int) motionEvent.getY(pointerIndex));
                    }
                } else if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Game) {
                    if (!ArbGlobalGame.isPause)
                        ArbGlobalGame.mag.upTouchKey((int) motionEvent.getX(pointerIndex), (int) motionEvent.getY(pointerIndex));
                    ArbGlobalGame.mag.clickKey((int) motionEvent.getX(pointerIndex), (int) motionEvent.getY(pointerIndex));
                }
                isMove1 = false;
            }
        } catch (Exception ex) {
            addError("EngineGame070", ex);
        }
    }

    public void onTouchMove(MotionEvent motionEvent) {
        try {
            int pointerIndex = getPointerIndex(motionEvent);
            int pointerId = motionEvent.getPointerId(pointerIndex);

            if (pointerId == 0) {
                // Any move of either tracked finger asks the manager to draw keys.
                ArbGlobalGame.mag.isDrawKey = true;
                if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Level) {

                    // A 25 px dead zone on each side of the press point must be passed before a
                    // Level drag starts. While drawLevel runs, isStopTouch makes onTouchEvent drop
                    // incoming events. Only holdY0 is updated, so the offset stays relative to the
                    // press.
                    if ((holdX0 + 25) < motionEvent.getX(pointerIndex)) {
                        ArbGlobalGame.isStopTouch = true;
                        ArbGlobalGame.mag.drawLevel(holdX0 - motionEvent.getX(pointerIndex));
                        ArbGlobalGame.isStopTouch = false;
                        holdY0 = motionEvent.getY(pointerIndex);
                        isMove0 = true;
                    } else if ((holdX0 - 25) > motionEvent.getX(pointerIndex)) {
                        ArbGlobalGame.isStopTouch = true;
                        ArbGlobalGame.mag.drawLevel(holdX0 - motionEvent.getX(pointerIndex));
                        ArbGlobalGame.isStopTouch = false;
                        holdY0 = motionEvent.getY(pointerIndex);
                        isMove0 = true;
                    }
                }
                if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Game) {
                    ArbGlobalGame.mag.onMoveEvent(motionEvent.getX(pointerIndex), motionEvent.getY(pointerIndex));
                }
                if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Game && !ArbGlobalGame.isPause && !ArbGlobalGame.isScroulLevel) {
                    // TouchRepeat tests vertical first. Each recognized step re-anchors at the
                    // current point, so one long swipe fires a step per range crossed. With
                    // rangeMoveVertical 50 and an anchor at y 100, y 151 gives Down and a new
                    // anchor at 151, then y 202 gives Down again.
                    if (ArbTypeGame.typeKeyboard == ArbClassGame.TypeKeyboard.TouchRepeat && pointerId == 0) {
                        if (holdY0 < motionEvent.getY(pointerIndex) - ArbGlobalGame.rangeMoveVertical) {
                            holdX0 = motionEvent.getX();
                            holdY0 = motionEvent.getY();
                            isMove0 = false;
                            ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.Down);
                        } else if (holdY0 > motionEvent.getY(pointerIndex) + ArbGlobalGame.rangeMoveVertical) {
                            holdX0 = motionEvent.getX();
                            holdY0 = motionEvent.getY();
                            isMove0 = false;
                            ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.Up);
                        } else if (holdX0 + ArbGlobalGame.rangeMoveHorizontal < motionEvent.getX(pointerIndex)) {
                            holdX0 = motionEvent.getX();
                            holdY0 = motionEvent.getY();
                            isMove0 = false;
                            ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.Right);
                        } else if (holdX0 - ArbGlobalGame.rangeMoveHorizontal > motionEvent.getX(pointerIndex)) {
                            holdX0 = motionEvent.getX();
                            holdY0 = motionEvent.getY();
                            isMove0 = false;
                            ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.Left);
                        }
                    } else if (ArbTypeGame.typeKeyboard == ArbClassGame.TypeKeyboard.TouchMove && pointerId == 0) {
                        if (holdX0 + ArbGlobalGame.rangeMoveHorizontal < motionEvent.getX(pointerIndex)) {
                            holdX0 = motionEvent.getX();
                            holdY0 = motionEvent.getY();
                            isMove0 = true;
                            ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.Right);
                        } else if (holdX0 - ArbGlobalGame.rangeMoveHorizontal > motionEvent.getX(pointerIndex)) {
                            holdX0 = motionEvent.getX();
                            holdY0 = motionEvent.getY();
                            isMove0 = true;
                            ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.Left);
                        } else if (holdY0 < motionEvent.getY(pointerIndex) - ArbGlobalGame.rangeMoveVertical) {
                            holdX0 = motionEvent.getX();
                            holdY0 = motionEvent.getY();
                            isMove0 = true;
                            ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.Down);
                        } else if (holdY0 > motionEvent.getY(pointerIndex) + ArbGlobalGame.rangeMoveVertical) {
                            holdX0 = motionEvent.getX();
                            holdY0 = motionEvent.getY();
                            isMove0 = true;
                            ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.Up);
                        }
                    } else {
                        // Other keyboard types follow the finger position with moveKey.
                        ArbGlobalGame.mag.moveKey((int) motionEvent.getX(pointerIndex), (int) motionEvent.getY(pointerIndex));
                    }
                }
            }

            if (pointerId == 1) {
                ArbGlobalGame.mag.isDrawKey = true;
                if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Level) {
                    if ((holdX1 + 25) < motionEvent.getX(pointerIndex)) {
                        ArbGlobalGame.isStopTouch = true;
                        ArbGlobalGame.mag.drawLevel(holdX1 - motionEvent.getX(pointerIndex));
                        ArbGlobalGame.isStopTouch = false;
                        holdY1 = motionEvent.getY(pointerIndex);
                        isMove1 = true;
                    } else if ((holdX1 - 25) > motionEvent.getX(pointerIndex)) {
                        ArbGlobalGame.isStopTouch = true;
                        ArbGlobalGame.mag.drawLevel(holdX1 - motionEvent.getX(pointerIndex));
                        ArbGlobalGame.isStopTouch = false;
                        holdY1 = motionEvent.getY(pointerIndex);
                        isMove1 = true;
                    }
                }
                // On the Game page the second finger always uses moveKey, regardless of keyboard
                // type.
                if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Game) {
                    ArbGlobalGame.mag.moveKey((int) motionEvent.getX(pointerIndex), (int) motionEvent.getY(pointerIndex));
                }
            }
        } catch (Exception ex) {
            addError("EngineGame057", ex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            if (ArbDeveloper.isApp) {
                ArbGlobalGame.addMes("onTouchEvent: isStopTouch" + ArbGlobalGame.isStopTouch);
            }
            // Returning false declines the event. If that happens on ACTION_DOWN, Android sends no
            // more events of that gesture to this view.
            if (ArbGlobalGame.isStopTouch) return false;
            // Masking removes the pointer-index bits, so POINTER_DOWN and POINTER_UP match their
            // case labels.
            int actionCode = motionEvent.getAction() & MotionEvent.ACTION_MASK;
            if (ArbDeveloper.isApp) {
                ArbGlobalGame.addMes("onTouchEvent: action" + actionCode);
            }
            switch (actionCode) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // While the level menu scrolls, presses and moves are ignored and any release
                    // or cancel goes to clickMenuLevel at the first pointer's position.
                    if (!ArbGlobalGame.isScroulLevel)
                        onTouchDown(motionEvent);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (ArbGlobalGame.isScroulLevel)
                        ArbGlobalGame.mag.clickMenuLevel((int) motionEvent.getX(), (int) motionEvent.getY());
                    else
                        onTouchUp(motionEvent);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!ArbGlobalGame.isScroulLevel)
                        onTouchMove(motionEvent);
                    break;
            }
        } catch (Exception ex) {
            addError("EngineGame069", ex);
        }
        // Claims every event not dropped above, even when a handler threw, so the rest of the
        // gesture keeps arriving here.
        return true;
    }

}
