package smo.edian.libs.base.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import smo.edian.libs.base.stats.AppContext;

/**
 * Class: 全局提示，复用同一个 Toast
 */

public class ToastUtils {

    private static Toast toast;
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(final String msg) {
        // Toasts must be shown on the main thread; calls from other threads are posted there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> showToast(msg));
            return;
        }
        // Only the main thread reaches here, so the shared field needs no locking; one Toast is
        // created and later calls only change its text.
        if (toast == null) {
            toast = Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
