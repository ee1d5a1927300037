/*
 * Saves an image URL into the app's image download directory once write-external-storage
 * permission is available. Every entry point leads to saveImageChecked, which starts the download
 * right away when the permission is held. Without it, a FragmentActivity goes through
 * requestAndSaveImage, and its StoragePermissionConsumer calls saveImageChecked again after a
 * grant. A plain Activity gets a dialog that points to app settings, and any other context gets
 * only a toast.
 */
package smo.edian.libs.widget.photos.storage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.tbruyelle.rxpermissions2.RxPermissions;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.base.model.download.task.DownloadRequest;
import smo.edian.libs.base.model.download.listener.DownloadCallback;
import smo.edian.libs.base.util.PermissionUtils;
import smo.edian.libs.base.util.ToastUtils;

/**
 * app图片保存帮助类
 */

public class ImageSaver {

    public static void saveImageFromFragment(Fragment fragment, String url, DownloadCallback callback) {
        //使用Fragment请求权限
        RxPermissions rxPermissions = new RxPermissions(fragment);
        requestAndSaveImage(rxPermissions, fragment.getActivity(), url, false, callback);
    }

    public static void saveImageFromActivity(FragmentActivity activity, String url, DownloadCallback callback) {
        //使用FragmentActivity请求权限
        RxPermissions rxPermissions = new RxPermissions(activity);
        requestAndSaveImage(rxPermissions, activity, url, false, callback);
    }

    /**
     * Each result from the request goes to StoragePermissionConsumer, which is given this same
     * RxPermissions so its retry dialog can ask again. The two wrappers above always pass
     * deleteOnExit as false.
     */
    public static void requestAndSaveImage(RxPermissions rxPermissions, Activity activity, String url, boolean deleteOnExit, DownloadCallback callback) {
        rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new StoragePermissionConsumer(activity, url, deleteOnExit, callback, rxPermissions));
    }

    public static void saveImage(Context context, String url, DownloadCallback callback) {
        saveImageChecked(context, url, false, callback);
    }

    public static void saveImageChecked(Context context, String url, boolean deleteOnExit, DownloadCallback callback) {
        // When the permission is held, the download starts at once. deleteOnExit picks request
        // type 4 instead of 2, the second string argument is empty, and the callback is handed on
        // to DownloadService.
        if (PermissionUtils.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //保存图片
            DownloadService.startDownload(context,
                    new DownloadRequest(deleteOnExit ? 4 : 2, url, "", BaseApp.getApp().getImageDownloadDir())
                    , callback);
        } else {
            // A FragmentActivity can host the runtime request, so it gets the full request flow,
            // which saves with the same flag once the permission is granted.
            if (context instanceof FragmentActivity) {
                requestAndSaveImage(new RxPermissions((FragmentActivity) context), (Activity) context, url, deleteOnExit, callback);
            } else if (context instanceof Activity) {
                // No runtime request is made without a FragmentActivity. The dialog only opens app
                // settings and does not retry the save, so the toast asks the user to tap the
                // button again after turning the permission on.
                new AlertDialog.Builder(context)
                        .setMessage("由于你关闭了软件的存储权限，将无法保存图片，是否前往软件的权限设置，打开存储权限来保存图片呢？")
                        .setCancelable(false)
                        .setPositiveButton("前往设置", (dialog, which) -> {
                            //点击进入应用设置
                            PermissionUtils.openAppSettings((Activity) context);
                            ToastUtils.showToast("开启存储权限后，点击按钮即可保存图片!");
                        })
                        .setNegativeButton("取消", (dialog, which) -> {

                        })
                        .show();
            } else {
                // Other contexts, such as an application context, get no dialog, so nothing is
                // saved and only this toast is shown.
                ToastUtils.showToast("无存储权限，请前往软件权限设置页面，开启存储权限！");
            }
        }
    }

}
