// Stands in for the Alibaba account SDK (com.ali.auth.third), which the package registry does not serve.
package com.ali.auth.third.ui.context;

import android.app.Activity;
import android.content.Intent;

/**
 * Hands activity results to a pending login screen's callback. The stand-in login never opens a
 * screen, so no callback is ever pending and no result is taken.
 */
public class CallbackContext {

    public static Object loginCallback;

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return onActivityResult(requestCode, resultCode, data);
    }
}
