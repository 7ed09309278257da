/*
 * Holds static one-line helpers that build a job content trigger or a delegate-last class loader,
 * set a window's display-cutout mode, and start a foreground service with a type. Nothing is
 * stored between calls.
 */
package arb.mhm.arbstandard;

import android.app.Notification;
import android.app.job.JobInfo;
import android.net.Uri;
import android.view.WindowManager;

import androidx.work.impl.foreground.SystemForegroundService;

import dalvik.system.DelegateLastClassLoader;

// Wrappers that keep calls to newer platform APIs out of their callers
public final class ArbApiModelHelper {
    /**
     * flags go to the platform unchanged; for example FLAG_NOTIFY_FOR_DESCENDANTS also fires the
     * trigger for changes under uri.
     */
    public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    /**
     * The returned loader searches its own dex path before asking parent, which reverses the usual
     * parent-first order.
     */
    public static DelegateLastClassLoader createDelegateLastClassLoader(String dexPathList, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPathList, parent);
    }

    public static void noOp() {
    }

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams attributes, int mode) {
        attributes.layoutInDisplayCutoutMode = mode;
    }

    /**
     * Forwards foregroundServiceType unchanged to the service's three-argument startForeground.
     */
    public static void startForeground(SystemForegroundService systemForegroundService,
            int notificationId, Notification notification,
            int foregroundServiceType) {
        systemForegroundService.startForeground(notificationId, notification,
                foregroundServiceType);
    }

    public static void noOpSecond() {
    }

    public static void noOpThird() {
    }
}
