/*
 * Handles each permission result that RxPermissions.requestEach emits for a pending image save,
 * and holds the arguments needed to resume that save. A grant goes back through
 * ImageSaver.saveImageChecked. A denial that still allows a rationale shows a retry dialog. A
 * denial without a rationale sends the user to app settings.
 */
package smo.edian.libs.widget.photos.storage;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import smo.edian.libs.base.model.download.listener.DownloadCallback;
import smo.edian.libs.base.util.PermissionUtils;
import smo.edian.libs.base.util.ToastUtils;

final class StoragePermissionConsumer implements Consumer<Permission> {
    final Activity activity;
    final String url;
    final boolean deleteOnExit;
    final DownloadCallback callback;
    /**
     * The retry dialog reuses this instance, so a new request goes through the same RxPermissions.
     */
    final RxPermissions permissions;

    StoragePermissionConsumer(Activity activity, String url, boolean deleteOnExit, DownloadCallback callback, RxPermissions permissions) {
        this.activity = activity;
        this.url = url;
        this.deleteOnExit = deleteOnExit;
        this.callback = callback;
        this.permissions = permissions;
    }

    @Override
    public void accept(Permission permission) {
        if (permission.granted) {
            // saveImageChecked checks the permission again, which now passes, and starts the
            // download with the stored deleteOnExit flag.
            ImageSaver.saveImageChecked(activity, url, deleteOnExit, callback);
        } else if (permission.shouldShowRequestPermissionRationale) {
            new AlertDialog.Builder(activity)
                    .setMessage("你拒绝了软件的存储权限,将无法存储图片，是否重新获取权限保存图片?")
                    .setCancelable(false)
                    .setPositiveButton("获取权限", (dialog, which) -> {
                        //点击获取权限，再来一次
                        ImageSaver.requestAndSaveImage(permissions, activity, url, deleteOnExit, callback);
                    })
                    .setNegativeButton("取消", (dialog, which) -> {

                    })
                    .show();

        } else {
            // Reached when the permission is denied and no rationale should be shown, which on
            // Android usually means the user chose not to be asked again. A new request would then
            // be refused without a dialog, so only the settings screen is offered.
            new AlertDialog.Builder(activity)
                    .setMessage("由于你关闭了软件的存储权限，将无法保存图片，是否前往软件的权限设置，打开存储权限来保存图片呢？")
                    .setCancelable(false)
                    .setPositiveButton("前往设置", (dialog, which) -> {
                        //点击进入应用设置
                        PermissionUtils.openAppSettings(activity);
                        ToastUtils.showToast("开启存储权限后，点击按钮即可保存图片!");
                    })
                    .setNegativeButton("取消", (dialog, which) -> {

                    })
                    .show();
        }
    }
}
