/*
 * Base activity that adds each instance to the shared ActivityStack in onCreate and removes it in
 * onDestroy, applies a translucent status bar, and reports every pause and resume to StatService.
 * On the first onResume only, it calls loadData and then runs the runtime permission flow. That
 * flow requests the required and optional permissions together, either directly or behind a tip
 * dialog. onRequestPermissionsResult then either signals readiness or shows dialogs whose buttons
 * retry the request without the tip or finish the activity. The permissionsHandled flag makes
 * onPermissionsReady run at most once per request round.
 */
package smo.edian.libs.base.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.R;
import smo.edian.libs.base.stats.ActivityStack;
import smo.edian.libs.base.util.PermissionUtils;
import smo.edian.libs.base.model.permissions.PermissionsTipDialogFragment;

/**
 * Activity 基类
 */

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * TAG
     */
    protected String TAG;

    /**
     * 当前的 Activity
     */
    public Activity activity = null;

    /**
     * 首次 onResume
     */
    private boolean firstResume = true;
    /**
     * Cleared at the start of each requestPermissionsIfNeeded call and set by
     * notifyPermissionsReady, so a retry can signal readiness again but one round cannot signal it
     * twice.
     */
    private boolean permissionsHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_TRANSLUCENT_STATUS exists from KitKat (API 19), so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(useTranslucentStatusBar());
        }

        // Reset so that a newly created instance runs loadData and the permission flow on its
        // first onResume.
        firstResume = true;
        activity = this;
        TAG = getClass().getSimpleName();

        // onDestroy passes this same field to removeActivity before nulling it, so the removal has
        // to stay ahead of the assignment to null there.
        ActivityStack.getInstance().addActivity(activity);

    }

    @Override
    protected void onDestroy() {

        ActivityStack.getInstance().removeActivity(activity);

        super.onDestroy();
        activity = null;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with StatService.onResume in onResume, so each visible period is reported from
        // start to end.
        StatService.onPause(this);
    }

    /**
     * 请求运行时权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes only go to super; this class handles just its own code.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            final String[] requiredPermissions = getRequiredPermissions();
            // If a subclass returns null here, nothing further happens and onPermissionsReady is
            // not called on this path.
            if (requiredPermissions == null) {
                return;
            }
            // When the required permissions are granted, readiness fires; otherwise the user picks
            // between another request and finishing the activity.
            if (PermissionUtils.arePermissionsGranted(permissions, grantResults, requiredPermissions)) {
                notifyPermissionsReady();
            } else {
                // A permanently denied permission can no longer be prompted for, so this branch
                // sends the user to the app settings screen.
                boolean hasPermanentlyDenied = PermissionUtils.isPermanentlyDenied(activity, permissions, grantResults, requiredPermissions);
                if (hasPermanentlyDenied) {
                    // 引导用户到设置中手动打开权限
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.dialog_some_permissions_denied_message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.dialog_some_permissions_denied_btn_ok, (dialog, which) -> {
                                // The follow-up dialog is shown before the settings screen opens,
                                // so it is waiting when the user comes back; OK re-requests
                                // without the tip, and cancel finishes.
                                new AlertDialog.Builder(activity)
                                        .setMessage(R.string.dialog_some_check_permissions_denied_message)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.dialog_some_check_permissions_denied_btn_ok, (dialog1, which1) -> retryPermissionRequest())
                                        .setNegativeButton(R.string.dialog_some_check_permissions_denied_btn_cancel, (dialog1, which1) -> finish())
                                        .show();
                                PermissionUtils.openAppSettings(BaseActivity.this);
                            })
                            .setNegativeButton(R.string.dialog_some_permissions_denied_btn_cancel, (dialog, which) -> finish())
                            .show();
                } else {
                    // Denied, but the system can still ask again, so OK re-requests directly.
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.dialog_permissions_denied_message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.dialog_permissions_denied_btn_ok, (dialog, which) -> retryPermissionRequest())
                            .setNegativeButton(R.string.dialog_permissions_denied_btn_cancel, (dialog, which) -> finish())
                            .show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as returning from another screen or from the settings screen,
        // neither reload data nor request permissions again.
        if (firstResume) {
            firstResume = false;
            // 加载数据
            loadData();

            // 请求权限
            requestPermissionsIfNeeded(true);
        }

        StatService.onResume(this);
    }

    /**
     * 请求运行时权限
     *
     * @param showNotice 是否先显示权限说明提示
     */
    private void requestPermissionsIfNeeded(boolean showNotice) {
        // Reset so that this round, including a retry, can call onPermissionsReady once.
        permissionsHandled = false;
        final String[] requiredPermissions = getRequiredPermissions();
        // Below Android M (API 23) permissions are granted at install time, and with no required
        // list there is nothing to check, so both cases count as ready at once; optional
        // permissions on their own are never requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || requiredPermissions == null || requiredPermissions.length < 1) {
            notifyPermissionsReady();
            return;
        }

        // 是否有权限
        if (!PermissionUtils.hasPermissions(activity, requiredPermissions)) {
            final List<String> permissions = new ArrayList<>();
            // 必须权限
            if (requiredPermissions != null) {
                for (int i = 0; i < requiredPermissions.length; i++) {
                    // Null or empty names are skipped, so only real permission names reach the
                    // request array.
                    if (!TextUtils.isEmpty(requiredPermissions[i]))
                        permissions.add(requiredPermissions[i]);
                }
            }
            // 可选权限
            final String[] optionalPermissions = getOptionalPermissions();
            if (optionalPermissions != null) {
                for (int i = 0; i < optionalPermissions.length; i++) {
                    if (!TextUtils.isEmpty(optionalPermissions[i]))
                        permissions.add(optionalPermissions[i]);
                }
            }

            //请求权限
            if (permissions.size() > 0) {
                if (showNotice) {
                    // With showNotice, the system prompt starts only when the tip's view callback
                    // runs; the first-resume call passes true and retries pass false.
                    PermissionsTipDialogFragment.showTip(this, view -> ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), PERMISSION_REQUEST_CODE), R.drawable.top_5, "应用需要获取（存储）和（设备信息）权限，已保证图片相关功能的使用以及您的账号安全");
                } else {
                    ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), PERMISSION_REQUEST_CODE);
                }
            }
        } else {
            notifyPermissionsReady();
        }
    }

    /**
     * 设置沉浸状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit is set or cleared, leaving the other window flags as
        // they are; the change takes effect through setAttributes below.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 在 onResume 首次回调的 {@link #loadData()} 方法中，获取所需数据
     */
    protected abstract void loadData();

    /**
     * 所需的权限数组，为空则不进行权限判断和申请
     *
     * @return 所需的权限数组
     */
    protected String[] getRequiredPermissions() {
        // The default null skips all checks, so onPermissionsReady fires on the first resume.
        return null;
    }

    /**
     * 可选的权限数组，与所需权限一起申请
     *
     * @return 可选权限数组
     */
    protected String[] getOptionalPermissions() {
        // Optional permissions are added to the request only when the required ones are missing.
        return null;
    }



    /**
     * 是否使用沉浸状态栏
     */
    protected boolean useTranslucentStatusBar() {
        // Read once in onCreate; subclasses return false to keep an opaque status bar.
        return true;
    }

    /**
     * 权限就绪检查完毕的回调
     */
    protected void onPermissionsReady() {

    }

    /**
     * 重新请求权限
     */
    private void retryPermissionRequest() {
        // 重试
        requestPermissionsIfNeeded(false);
    }

    /**
     * 完成
     */
    @Override
    public void finish() {

        super.finish();
    }

    /**
     * Matched in onRequestPermissionsResult to pick out this class's own requests.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;

    /**
     * 通知权限就绪
     */
    private void notifyPermissionsReady() {
        // The guard drops repeat calls until requestPermissionsIfNeeded clears the flag.
        if (!permissionsHandled) {
            permissionsHandled = true;
            onPermissionsReady();
        }
    }
}
