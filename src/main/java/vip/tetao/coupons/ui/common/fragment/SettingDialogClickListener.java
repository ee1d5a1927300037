/*
 * Forwards the index of the item tapped in the settings dialog to the fragment's video play mode
 * setter.
 */
package vip.tetao.coupons.ui.common.fragment;

import android.content.DialogInterface;

class SettingDialogClickListener implements DialogInterface.OnClickListener {
    final SettingFragment settingFragment;

    SettingDialogClickListener(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settingFragment.applyVideoPlayMode(which);
    }
}
