/*
 * Main settings list: video autoplay mode, image cache size and clearing, update check, payee
 * account, push settings, about, disclaimer, QQ group and logout. When hosted by
 * CommonSettingActivity, each navigation item swaps its fragment in place. Otherwise it starts
 * that activity with the matching action string that initIntent understands. The fragment observes
 * UserManager from onCreate to onDestroy, and update() shows or hides logout based on the
 * ApiResult status. onDestroy also calls App.saveSystemConfig after the video mode may have
 * changed.
 */
package vip.tetao.coupons.ui.common.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.Observable;
import java.util.Observer;

import smo.edian.libs.base.fragment.BaseFragment;
import smo.edian.libs.base.log.task.ParamManager;
import smo.edian.libs.base.update.UpdateChecker;
import smo.edian.libs.base.update.model.UpdateVerBean;
import smo.edian.libs.base.update.ui.AppInstallChecker;
import smo.edian.libs.base.result.ApiResult;
import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.App;
import vip.tetao.coupons.R;
import vip.tetao.coupons.util.FormatUtils;
import vip.tetao.coupons.util.ServerUrls;
import vip.tetao.coupons.user.UserManager;
import vip.tetao.coupons.ui.common.CommonSettingActivity;
import vip.tetao.coupons.ui.user.bind.UserBindPhoneActivity;
import vip.tetao.coupons.ui.user.login.UserLoginActivity;

/**
 * 设置页面
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, Observer {
    private TextView logoutButton;
    private TextView videoModeView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserManager.getInstance().addObserver(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initViews(@android.support.annotation.NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        logoutButton = mView.findViewById(R.id.id_btn);
        cacheSizeView = mView.findViewById(R.id.id_clear_size);
        videoModeView = mView.findViewById(R.id.id_video_mode_text);
        // Every id here must exist in fragment_setting. Otherwise findViewById returns null and
        // setting the listener throws. id_btn is the logout button.
        int[] ids = {R.id.id_video_mode, R.id.id_clear_cache, R.id.id_check_uppdate, R.id.id_shoukuan, R.id.id_push,
                R.id.id_about, R.id.id_copy, R.id.id_qqqun, R.id.id_btn};
        for (int id : ids) {
            mView.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Stores the mode in the system config first, then sets the label. 1 is Wi-Fi only, 2 is
     * always, and any other value, 0 included, shows autoplay off. The dialog's items list the
     * same labels in index order 0, 1, 2.
     */
    final void applyVideoPlayMode(int mode){
        App.get().getSystemConfig().setVideoPlayMode(mode);
        switch (mode){
            case 1: videoModeView.setText("仅WIFI网络自动播放");break;
            case 2: videoModeView.setText("总是自动播放");break;
            default: videoModeView.setText("关闭自动播放");break;
        }
    }

    TextView cacheSizeView;

    /**
     * Reads Fresco's main disk cache size and picks a unit. Example: 512 bytes gives "512B". 1536
     * bytes gives fileKSize 1.5, so formatDecimal(1.5) plus "KB". 3145728 bytes gives fileMSize 3,
     * shown in MB. Zero or a negative size shows "0.00B".
     */
    final void updateCacheSize() {
        // Returns without change if the views have not been bound.
        if (cacheSizeView == null)
            return;
        cacheSizeView.setVisibility(View.VISIBLE);
        long fileSize = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
        String fileSizeString = "";
        if (fileSize <= 0) {
            fileSizeString = "0.00B";
        } else {
            float fileKSize = fileSize / 1024f;
            float fileMSize = fileSize / 1024f / 1024f;
            if (fileKSize < 1) {
                fileSizeString = fileSize + "B";
            } else if (fileKSize >= 1 && fileMSize < 1) {
                //K型
                fileSizeString = FormatUtils.formatDecimal(fileKSize) + "KB";
            } else if (fileMSize >= 1) {
                //M型
                fileSizeString = FormatUtils.formatDecimal(fileMSize) + "MB";
            }
        }
        cacheSizeView.setText(fileSizeString);

    }

    /**
     * A cached update result switches the label to the new-version text in the accent colour.
     * Without one, the current "V " version name is shown in translucent grey.
     */
    private void updateVersionInfo() {
        //未点击检查更新时默认显示的版本信息
        String versionName = "V " + AppInstallChecker.getVersionName(activity);
        //获取新版本信息
        UpdateVerBean info = UpdateChecker.getCachedUpdate();
        TextView versionView = mView.findViewById(R.id.id_clear_ver);
        if (info == null){
            versionView.setTextColor(Color.parseColor("#aa666666"));
        } else {
            //有新版本
            versionView.setTextColor(getResources().getColor(R.color.colorAccent));
        }
        versionView.setText(info == null ? versionName : "发现新版本");
    }


    @Override
    protected void loadData() {
        applyVideoPlayMode(App.get().getSystemConfig().getVideoPlayMode());
        updateCacheSize();
        updateVersionInfo();
        // Sets the initial state from the login flag; later changes arrive through update().
        logoutButton.setVisibility(UserManager.getInstance().isLoggedIn() ?
                View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn:
                UserManager.getInstance().logoutUser(false);
                break;
            case R.id.id_about:
                // Replacing in place with the forward animation pushes a record onto the
                // activity's stack, so Back returns to this list.
                if (getActivity() instanceof CommonSettingActivity) {
                    ((CommonSettingActivity) getActivity())
                            .replaceFragment(AboutFragment.class, new Bundle(), "关于我们", false, true);
                } else {
                    CommonSettingActivity.start((Activity) view.getContext(), "about");
                }
                break;
            case R.id.id_clear_cache:
                new ClearCacheTask(this).execute();
                break;
            case R.id.id_shoukuan:
                // Payee setup needs a logged-in user and a phone number of at least 1.
                // initIntent's bind_alipay branch checks only login, so the phone requirement is
                // enforced only here.
                if (!UserManager.getInstance().isLoggedIn()){
                    ToastUtils.showToast("请登陆后操作!");
                    UserLoginActivity.start(activity);
                    return;
                }

                if (UserManager.getInstance().getUserInfo().getPhone() < 1){
                    ToastUtils.showToast("请绑定手机号后操作!");
                    UserBindPhoneActivity.start(activity);
                    return;
                }

                if (getActivity() instanceof CommonSettingActivity) {
                    ((CommonSettingActivity) getActivity())
                            .replaceFragment(BindAlipayFragment.class, new Bundle(), "收款信息设置", false, true);
                } else {
                    CommonSettingActivity.start((Activity) view.getContext(), "bind_alipay");
                }
                break;
            case R.id.id_push:
                if (getActivity() instanceof CommonSettingActivity) {
                    ((CommonSettingActivity) getActivity())
                            .replaceFragment(PushSettingFragment.class, new Bundle(), "推送设置", false, true);
                } else {
                    CommonSettingActivity.start((Activity) view.getContext(), "push_setting");
                }
                break;
            case R.id.id_check_uppdate:
                // The result of the check is handled by UpdateCheckListener.
                UpdateChecker.requestUpdate(activity, true, 0, new UpdateCheckListener(this));
                break;
            case R.id.id_copy:
                if (getActivity() instanceof CommonSettingActivity) {
                    Bundle bundle = new Bundle();
                    // The disclaimer URL travels under "data", the key initIntent's web branch
                    // reads.
                    bundle.putString("data", ServerUrls.postUrl);
                    ((CommonSettingActivity) getActivity())
                            .replaceFragment(SingleWebFragment.class, bundle, "免责声明", false, true);
                } else {
                    CommonSettingActivity.start((Activity) view.getContext(), "web", ServerUrls.postUrl);
                }
                break;
            case R.id.id_qqqun: {
                String qun = ParamManager.getParam("qqun", "");
                // An empty "qqun" parameter means no group is offered, so only a toast is shown.
                if (TextUtils.isEmpty(qun)) {
                    ToastUtils.showToast("该QQ群暂时关闭，待恢复后再进行开放!");
                    return;
                }
                Intent intent = new Intent();
                // The group key from the parameter is appended as it is to the end of the launch
                // URI. If no installed app handles the scheme, startActivity throws, and the catch
                // shows a toast instead.
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qun));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // 未安装手Q或安装的版本不支持
                    Toast.makeText(activity, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.id_video_mode: {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                // A chosen item's index equals the mode value that applyVideoPlayMode understands.
                String[] modes = {"关闭自动播放", "仅WIFI网络自动播放", "总是自动播放"};
                builder.setItems(modes, new SettingDialogClickListener(this));
                builder.show();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        UserManager.getInstance().deleteObserver(this);
        // Saves the system config, which holds the video mode that applyVideoPlayMode may have
        // changed.
        App.get().saveSystemConfig();
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only ApiResult notifications are used. Status 1 or 3 shows logout, 2 or 4 hides it, and
        // any other status leaves it unchanged.
        if (o != null && o instanceof ApiResult) {
            ApiResult result;
            try {
               result = (ApiResult) o;
            } catch (Exception ex) {
                return;
            }

            switch (result.getStatus()) {
                case 1:
                case 3:
                    logoutButton.setVisibility(View.VISIBLE);
                    break;
                case 2:
                case 4:
                    logoutButton.setVisibility(View.GONE);
                    break;
            }

        }
    }

}
