/*
 * Edits the payee account and name. loadData pre-fills both fields from ScoreManager's cached
 * details. onClick checks login, loaded details and field contents, then shows ScoreManager's
 * password dialog. It sends the password, hashed by Md5Util.md5Gbk, together with the account and
 * name through ApiService.setPayee, and BindAlipayObserver handles the reply. The fragment
 * observes ScoreManager from onCreateView to onDestroyView, so update() can re-enable the submit
 * button.
 */
package vip.tetao.coupons.ui.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Observable;
import java.util.Observer;

import smo.edian.libs.base.fragment.BaseFragment;
import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.util.Md5Util;
import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.R;
import vip.tetao.coupons.util.AppUtils;
import vip.tetao.coupons.api.ApiService;
import vip.tetao.coupons.user.ScoreManager;
import vip.tetao.coupons.user.UserManager;
import vip.tetao.coupons.module.bean.common.ScoreDetailsBean;
import vip.tetao.coupons.ui.user.login.UserLoginActivity;

public class BindAlipayFragment extends BaseFragment implements View.OnClickListener, Observer {
    EditText nameEdit;
    EditText alipayNoEdit;
    private TextView submitButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bind_alipay;
    }

    @Override
    protected void initViews(@android.support.annotation.NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        submitButton = mView.findViewById(R.id.btn);
        alipayNoEdit = mView.findViewById(R.id.alipay_no);
        nameEdit = mView.findViewById(R.id.name);
    }

    @Override
    protected void loadData() {
        submitButton.setOnClickListener(this);
        ScoreDetailsBean details = ScoreManager.getInstance().getDetails();
        // Without cached details the fields are left as the layout defines them.
        if (details != null) {
            //如果已保存，那么可以编辑
            nameEdit.setText(details.getName() != null ? details.getName() : "");
            alipayNoEdit.setText(details.getPayee_no() != null ? details.getPayee_no() : "");
        }
    }

    @Override
    public void onClick(View view) {
        if (!UserManager.getInstance().isLoggedIn()){
            ToastUtils.showToast("请登陆后操作!");
            UserLoginActivity.start(activity);
            return ;
        }
        // When details are not loaded yet, the button is disabled and loading starts. The callback
        // re-runs onClick with the same view, so every check repeats once the details arrive.
        // update() turns the button back on when ScoreManager notifies its observers.
        if (!ScoreManager.getInstance().hasDetails()) {
            submitButton.setEnabled(false);
            ScoreManager.getInstance().loadDetails(activity, scoreDetailsResult -> onClick(view));
            return;
        }

        ScoreDetailsBean details = ScoreManager.getInstance().getDetails();
        // If both fields equal the saved values, no request is sent: the success toast shows and
        // the screen goes back.
        if (nameEdit.getText().toString().equals(details.getName())
                && alipayNoEdit.getText().toString().equals(details.getPayee_no())) {
            ToastUtils.showToast("收款信息设置成功!");
            activity.onBackPressed();
            return;
        }

        if (TextUtils.isEmpty(alipayNoEdit.getText())) {
            ToastUtils.showToast("请输入支付宝账号!");
            AppUtils.showKeyboard(activity, alipayNoEdit);
            return;
        }

        if (TextUtils.isEmpty(nameEdit.getText())) {
            ToastUtils.showToast("请输入支付宝绑定姓名!");
            AppUtils.showKeyboard(activity, nameEdit);
            return;
        }

        // A value containing "*" gets the same prompt as an empty field, so only the account and
        // name as typed by the user are submitted.
        if (alipayNoEdit.getText().toString().contains("*")) {
            ToastUtils.showToast("请输入支付宝账号!");
            AppUtils.showKeyboard(activity, alipayNoEdit);
            return;
        }

        if (nameEdit.getText().toString().contains("*")) {
            ToastUtils.showToast("请输入支付宝绑定姓名!");
            AppUtils.showKeyboard(activity, nameEdit);
            return;
        }


        // The dialog is put into loading state before the request. The call runs on the io
        // scheduler and its result is delivered on the main thread. The fourth argument is always
        // an empty string.
        ScoreManager.getInstance().showPasswordDialog(activity, (dialog, pwd) -> {
            dialog.setLoading(true);
            ApiClient.createService(ApiService.class)
                    .setPayee(Md5Util.md5Gbk(pwd),
                            alipayNoEdit.getText().toString(),
                            nameEdit.getText().toString(),
                            "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BindAlipayObserver(this, dialog));
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and removed in onDestroyView, so ScoreManager holds this fragment only
        // while its view exists.
        ScoreManager.getInstance().addObserver(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        ScoreManager.getInstance().deleteObserver(this);
        super.onDestroyView();
    }


    @Override
    public void update(Observable observable, Object o) {
        // submitButton is assigned in initViews, so the check covers a notification that arrives
        // before the views are bound.
        if (submitButton != null)
            submitButton.setEnabled(true);
    }
}
