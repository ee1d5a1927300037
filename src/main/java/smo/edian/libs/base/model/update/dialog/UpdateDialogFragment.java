/*
 * show puts the update info in the arguments and makes the dialog non-cancelable for forced
 * updates; onCreateView inflates the layout and hands it to bindView with dismiss as the close
 * action. bindView is shared with UpdateDialogActivity, so both show the same title, description
 * and two buttons. Update starts a type-1 download of the info's URL; skip saves the version as
 * skipped and closes.
 */
package smo.edian.libs.base.model.update.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.R;
import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.base.model.download.task.DownloadRequest;
import smo.edian.libs.base.update.UpdateChecker;
import smo.edian.libs.base.update.model.UpdateInfo;

/**
 * 升级提示框：显示版本和更新说明，立即更新时下载安装包，非强制更新可跳过此版本
 */
public class UpdateDialogFragment extends DialogFragment {

    public static void show(FragmentActivity activity, UpdateInfo info) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("info", info);
        fragment.setArguments(args);
        fragment.setCancelable(!info.isForceUpdate());
        fragment.show(activity.getSupportFragmentManager(), "update_dialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_dialog_update, container, false);
        // Info is read from the arguments each time rather than kept in a field, so a recreated
        // fragment still shows its content.
        bindView(view, (UpdateInfo) getArguments().getSerializable("info"), this::dismiss);
        return view;
    }

    /**
     * 填充升级内容；close 在开始下载（非强制更新）或跳过后关闭提示
     */
    static void bindView(View view, UpdateInfo info, Runnable close) {
        ((TextView) view.findViewById(R.id.lib_update_title)).setText(view.getContext().getString(R.string.lib_update_dialog_title, info.getTitle()));
        ((TextView) view.findViewById(R.id.lib_update_description)).setText(info.getDescription());
        view.findViewById(R.id.lib_update_btn_update).setOnClickListener(v -> {
            // Type 1 is the apk kind listed in DownloadRequest; no directory and no callback are
            // passed.
            DownloadService.startDownload(v.getContext(), new DownloadRequest(1, info.getUrl(), info.getTitle(), null), null);
            // A forced update stays open after the download starts, so the user cannot get past
            // it.
            if (!info.isForceUpdate()) {
                close.run();
            }
        });
        View skip = view.findViewById(R.id.lib_update_btn_skip);
        if (info.isForceUpdate()) {
            // Forced updates hide skip entirely, so no listener is set on it.
            skip.setVisibility(View.GONE);
        } else {
            skip.setOnClickListener(v -> {
                UpdateChecker.saveSkipValue(info.getDataInfo().getVersion());
                close.run();
            });
        }
    }
}
