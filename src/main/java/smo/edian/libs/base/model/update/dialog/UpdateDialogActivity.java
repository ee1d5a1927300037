/*
 * show passes the update info as a serializable extra. onCreate reads it back and reuses
 * UpdateDialogFragment's binding on the content view, with finish as the close action. Outside
 * touches close the activity only for optional updates.
 */
package smo.edian.libs.base.model.update.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import smo.edian.libs.base.R;
import smo.edian.libs.base.update.model.UpdateInfo;

/**
 * 升级提示（对话框样式的 Activity），用于不是 FragmentActivity 的页面
 */
public class UpdateDialogActivity extends Activity {

    /**
     * Set in onCreate and read again in onBackPressed.
     */
    private UpdateInfo info;

    public static void show(Activity activity, UpdateInfo info) {
        Intent intent = new Intent(activity, UpdateDialogActivity.class);
        intent.putExtra("info", info);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_dialog_update);
        info = (UpdateInfo) getIntent().getSerializableExtra("info");
        // For a forced update, touching outside does not finish the activity.
        setFinishOnTouchOutside(!info.isForceUpdate());
        UpdateDialogFragment.bindView(findViewById(android.R.id.content), info, this::finish);
    }

    @Override
    public void onBackPressed() {
        // 强制更新不可关闭
        if (!info.isForceUpdate()) {
            super.onBackPressed();
        }
    }
}
