package com.obsalia.cardgameslibs;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.ImageReader;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbstandard.ArbGlobal;

/**
 * Starts MainApp under Robolectric from a plain main() and plays the steps of -Dsteps, e.g.
 * "wait 3000; tap 640 400; drag 640 650 640 360; back; key 66".
 * A dialog the program opens is not on the game's surface: "dialog-text editPlayer0 Sam" types
 * into the latest dialog's view of that id, "dialog-tap buttonOK" clicks one, and its texts are printed.
 * After each step the screen goes to a numbered PNG under <build dir>/screens and the engine's new
 * log lines to stdout. Without steps it waits for the menu and writes that screen.
 */
public final class RunApp {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Request.method(Run.class, "run"));
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric only builds its Android sandbox around a JUnit runner, so main() hands it one. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w1280dp-h720dp-land-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() throws Exception {
            Session s = new Session();
            String steps = System.getProperty("steps", "").trim();
            if (steps.isEmpty()) s.step("menu"); else for (String step : steps.split(";")) s.step(step.trim());
            s.close();
        }
    }

    /** The host's part: a device screen for the game view, input, and the main looper. */
    public static class Session {
        public final Bitmap screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        public final ActivityController<MainApp> controller;
        public volatile int frames = 0;
        private int shot = 0, toasts = 0;
        private String[] logs = buffers();

        public final SurfaceHolder holder = new SurfaceHolder() {
            // In native graphics a Surface over a SurfaceTexture is not valid; an ImageReader's is.
            private final Surface surface = ImageReader.newInstance(1280, 720, PixelFormat.RGBA_8888, 2).getSurface();
            public Surface getSurface() { return surface; }
            public Canvas lockCanvas() { return new Canvas(screen); }
            public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
            public void unlockCanvasAndPost(Canvas canvas) { frames++; }
            public Rect getSurfaceFrame() { return new Rect(0, 0, screen.getWidth(), screen.getHeight()); }
            public boolean isCreating() { return false; }
            public void addCallback(Callback callback) { }
            public void removeCallback(Callback callback) { }
            public void setType(int type) { }
            public void setFixedSize(int width, int height) { }
            public void setSizeFromLayout() { }
            public void setFormat(int format) { }
            public void setKeepScreenOn(boolean screenOn) { }
        };

        public Session() {
            File[] old = screens().listFiles();
            if (old != null) for (File f : old) if (f.getName().endsWith(".png")) f.delete();
            // A fresh process starts with these; earlier sessions in this JVM changed them.
            ArbGlobalGame.isStartDraw = true;
            ArbGlobalGame.isAutoDraw = true;
            ArbGlobalGame.isStopTouch = false;
            ArbGlobalGame.typePage = ArbGlobalGame.TypePage.None;
            ArbGlobal.con = null;
            controller = Robolectric.buildActivity(MainApp.class).create();
            // The view's constructor published Robolectric's holder, which has no surface.
            ArbGlobalGame.holder = holder;
            controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        }

        public MainApp activity() { return controller.get(); }

        /** Pumps the main looper in small slices while the engine's threads work. */
        public void pump(long ms) {
            for (long t = 0; t < ms; t += 20) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                ArbGlobal.sleepThread(20);
            }
        }

        /** Waits until the menu page is up and drawn. */
        public void waitMenu() {
            long end = System.currentTimeMillis() + 60000;
            while (ArbGlobalGame.typePage != ArbGlobalGame.TypePage.Menu && System.currentTimeMillis() < end) pump(100);
            int f = frames;
            while (frames <= f + 1 && System.currentTimeMillis() < end) pump(100);
            pump(1500); // the menu's buttons come in one by one
        }

        public void touch(int action, float x, float y) {
            long now = SystemClock.uptimeMillis();
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            ArbGlobalGame.surface.dispatchTouchEvent(e);
            e.recycle();
        }

        public void step(String step) throws Exception {
            if (step.isEmpty()) return;
            String[] a = step.split("\\s+");
            System.out.println("== " + step);
            switch (a[0]) {
                case "wait": pump(Long.parseLong(a[1])); break;
                case "menu": waitMenu(); break;
                case "tap":
                    touch(MotionEvent.ACTION_DOWN, f(a[1]), f(a[2]));
                    pump(60);
                    touch(MotionEvent.ACTION_UP, f(a[1]), f(a[2]));
                    pump(1000);
                    break;
                case "drag":
                    touch(MotionEvent.ACTION_DOWN, f(a[1]), f(a[2]));
                    for (int i = 1; i <= 10; i++) {
                        pump(40);
                        touch(MotionEvent.ACTION_MOVE, f(a[1]) + (f(a[3]) - f(a[1])) * i / 10, f(a[2]) + (f(a[4]) - f(a[2])) * i / 10);
                    }
                    touch(MotionEvent.ACTION_UP, f(a[3]), f(a[4]));
                    pump(1000);
                    break;
                case "back": activity().onBackPressed(); pump(1000); break;
                case "key":
                    int code = Integer.parseInt(a[1]);
                    activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                    activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                    pump(1000);
                    break;
                case "dialog-tap": dialogView(a[1]).performClick(); pump(1000); break;
                case "dialog-text":
                    String[] t = step.split("\\s+", 3);
                    ((TextView) dialogView(a[1])).setText(t.length > 2 ? t[2] : "");
                    break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            save(a[0]);
        }

        public View dialogView(String idName) {
            int id = activity().getResources().getIdentifier(idName, "id", activity().getPackageName());
            return ShadowDialog.getLatestDialog().findViewById(id);
        }

        /** The texts of a view tree, one per line, as a person reads the dialog. */
        public static String texts(View v) {
            if (v.getVisibility() != View.VISIBLE) return "";
            if (v instanceof TextView) return ((TextView) v).getText() + "\n";
            String s = "";
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
            return s;
        }

        private static float f(String s) { return Float.parseFloat(s); }

        private static File screens() { return new File(System.getProperty("screens", "target/screens")); }

        /** The engine's log buffers (ArbProcessMes shows them), each trimmed to its newest part. */
        private static String[] buffers() {
            return new String[] {ArbGlobal.messageMain, ArbGlobal.messageError, ArbGlobal.messageProcess, ArbGlobal.messageDraw, ArbGlobal.messageSQL};
        }

        /** Writes the screen to the next numbered PNG and prints the engine's new log lines. */
        public File save(String name) throws Exception {
            File dir = screens();
            dir.mkdirs();
            File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
            Bitmap copy;
            synchronized (holder) { copy = screen.copy(Bitmap.Config.ARGB_8888, false); }
            try (FileOutputStream out = new FileOutputStream(file)) { copy.compress(Bitmap.CompressFormat.PNG, 100, out); }
            String[] cur = buffers();
            String[] tag = {"main", "error", "process", "draw", "sql"};
            for (int i = 0; i < cur.length; i++) {
                String tail = logs[i].substring(Math.max(0, logs[i].length() - 200));
                int at = cur[i].indexOf(tail);
                String news = at < 0 ? cur[i] : cur[i].substring(at + tail.length());
                for (String line : news.split("\n")) if (!line.isEmpty()) System.out.println("[" + tag[i] + "] " + line);
            }
            logs = cur;
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) System.out.println("dialog:\n" + texts(d.getWindow().getDecorView()));
            if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast()); // e.g. a move refused
            toasts = ShadowToast.shownToastCount();
            System.out.println("screen: " + file + "  page: " + ArbGlobalGame.typePage + "  frames: " + frames);
            return file;
        }

        public void close() {
            controller.pause().stop().destroy();
        }
    }
}
