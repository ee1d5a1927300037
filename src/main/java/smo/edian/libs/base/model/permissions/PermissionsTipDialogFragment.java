/*
 * showTip stores the image and message in the fragment arguments, keeps the confirm listener in a
 * plain field, makes the dialog non-cancelable and shows it under a fixed tag. Arguments survive
 * recreation but the listener field does not, which is why onCreate dismisses such an instance.
 * onCreateView fills the layout from the arguments and wires the confirm button to dismiss first
 * and then call the listener.
 */
package smo.edian.libs.base.model.permissions;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import smo.edian.libs.base.R;

/**
 * 权限说明提示框：显示图片和说明，点击确定后回调（一般为发起权限申请）
 */
public class PermissionsTipDialogFragment extends DialogFragment {

    private View.OnClickListener onOk;

    public static void showTip(FragmentActivity activity, View.OnClickListener onOk, @DrawableRes int drawableRes, String message) {
        PermissionsTipDialogFragment fragment = new PermissionsTipDialogFragment();
        Bundle args = new Bundle();
        args.putInt("drawable", drawableRes);
        args.putString("message", message);
        fragment.setArguments(args);
        // Held only in memory, so it is lost when the fragment is recreated.
        fragment.onOk = onOk;
        // Back press and outside touches cannot close it; only the confirm button does.
        fragment.setCancelable(false);
        fragment.show(activity.getSupportFragmentManager(), "permissions_tip");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建后回调已丢失，由重建的 Activity 重新弹出提示
        if (onOk == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_dialog_permissions_tip, container, false);
        ((ImageView) view.findViewById(R.id.lib_permissions_tip_icon)).setImageResource(getArguments().getInt("drawable"));
        ((TextView) view.findViewById(R.id.lib_permissions_tip_message)).setText(getArguments().getString("message"));
        view.findViewById(R.id.lib_permissions_tip_ok).setOnClickListener(v -> {
            // The tip is dismissed before the listener runs, so it is already gone when the
            // listener's work starts.
            dismiss();
            onOk.onClick(v);
        });
        return view;
    }
}
