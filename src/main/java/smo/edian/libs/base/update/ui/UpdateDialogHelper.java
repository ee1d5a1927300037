/*
 * Shows the update dialog for an UpdateInfo, using the fragment-based dialog when the activity is
 * a FragmentActivity and UpdateDialogActivity otherwise.
 */
package smo.edian.libs.base.update.ui;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import smo.edian.libs.base.model.update.dialog.UpdateDialogActivity;
import smo.edian.libs.base.model.update.dialog.UpdateDialogFragment;
import smo.edian.libs.base.update.model.UpdateInfo;

public class UpdateDialogHelper {
    public static void show(Activity activity, UpdateInfo updateInfo) {
        // Does nothing at all when the activity, the info or its version bean is null.
        if (activity != null && updateInfo != null && updateInfo.getDataInfo() != null) {
            if (activity instanceof FragmentActivity) {
                UpdateDialogFragment.show((FragmentActivity) activity, updateInfo);
            } else {
                UpdateDialogActivity.show(activity, updateInfo);
            }

        }
    }
}
