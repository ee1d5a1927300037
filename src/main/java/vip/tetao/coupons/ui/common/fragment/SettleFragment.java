/*
 * Withdrawal screen: it shows the payee account and balance from the shared score details, lets
 * the user type an amount and submits it after a password dialog. Balances are integers in
 * thousandths of the displayed unit, so the screen divides by 1000 to display and multiplies by
 * 1000 to send. loadData relies on the views found in initViews, and the reply is handled by a
 * withdraw observer that closes the dialog.
 */
package vip.tetao.coupons.ui.common.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.log.task.ParamManager;
import smo.edian.libs.base.fragment.BaseFragment;
import smo.edian.libs.base.util.Md5Util;
import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.R;
import vip.tetao.coupons.util.FormatUtils;
import vip.tetao.coupons.api.ApiService;
import vip.tetao.coupons.user.ScoreManager;
import vip.tetao.coupons.module.bean.common.ScoreDetailsBean;

/**
 * 提现到支付宝
 */
public class SettleFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    /**
     * Amount input, prefilled with the whole balance.
     */
    private EditText         amountEdit;
    private TextView         noteView, surplusPriceView;
    /**
     * Clears the amount and is visible only while the field has text.
     */
    private View             clearView;
    private TextView         alipayNoView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_settle;
    }

    @Override
    protected void initViews(ViewGroup container, Bundle savedInstanceState) {
        clearView = mView.findViewById(R.id.clear);
        amountEdit = mView.findViewById(R.id.id_surplus_price_edit);
        noteView = mView.findViewById(R.id.note);
        surplusPriceView = mView.findViewById(R.id.id_surplus_price);
        alipayNoView = mView.findViewById(R.id.alipay_no);
    }

    @Override
    protected void loadData() {
        mView.findViewById(R.id.btn).setOnClickListener(this);
        clearView.setOnClickListener(this);
        amountEdit.addTextChangedListener(this);
        setClearVisible(false);

        ScoreDetailsBean scoreDetailsBean = ScoreManager.getInstance().getDetails();
        // Without cached details nothing can be shown, so the screen closes.
        if(scoreDetailsBean == null) {
            ToastUtils.showToast("页面失效，请重新打开此页面!");
            activity.onBackPressed();
        } else {
            alipayNoView.setText(scoreDetailsBean.getPayee_no() + "");
            surplusPriceView.setText("可提现" + FormatUtils.formatDecimal(scoreDetailsBean.getGold() / 1000f) + "元");
            // Prefilling with the balance means a plain tap on the button asks for everything,
            // e.g. gold 25500 becomes 25.5 before formatting.
            amountEdit.setText(FormatUtils.formatDecimal(scoreDetailsBean.getGold() / 1000f));

            // The built-in rules text is passed as the default for the withdraw_note parameter.
            noteView.setText(ParamManager.getParam("withdraw_note", "1. 提现金额必须大于10元\n" +
                    "2. 金额小于50元，需要扣除1%手续费\n" +
                    "3. 金额大于50元免受手续费\n" +
                    "4. 用户每日提现额度50000，若超过额度，请第二天提取"));
        }
    }

    public void setClearVisible(boolean isVisible) {
        clearView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called on every edit, including setText, so the clear button tracks whether any text
        // remains.
        setClearVisible(amountEdit.getText().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // Details are checked again because the tap may come long after loadData, and the
                // balance check below needs them.
                if(!ScoreManager.getInstance().hasDetails()) {
                    ToastUtils.showToast("页面失效，请重新打开此页面!");
                    activity.onBackPressed();
                    return;
                }
                if(TextUtils.isEmpty(amountEdit.getText())) {
                    ToastUtils.showToast("请输入要提现的金额!");
                    return;
                }

                long amount = 0;
                try {
                    // Converts to thousandths and truncates, e.g. 12.5 becomes 12500 and 12.3456
                    // becomes 12345. Unparsable text leaves 0, which fails the minimum check.
                    amount = (long) (Double.parseDouble(amountEdit.getText().toString()) * 1000);
                } catch(Exception e) {}

                if(amount > ScoreManager.getInstance().getDetails().getGold()) {
                    ToastUtils.showToast("提现金额不能大于可提现金额");
                    return;
                }

                // 10000 thousandths is 10 units, and an amount equal to it passes.
                if(amount < 10000) {
                    ToastUtils.showToast("提现金额必须大于10元");
                    return;
                }

                // The highest amount accepted is 49999000, that is 49999 units.
                if(amount > 49999000) {
                    ToastUtils.showToast("提现金额单日不能超过50000元");
                    return;
                }

                long finalAmount = amount;
                ScoreManager.getInstance().showPasswordDialog(activity, (dialog, pass) -> {
                    dialog.setLoading(true);
                    // Only the MD5 hash of the entered password is sent. The call runs on an IO
                    // thread and delivers its reply on the main thread.
                    String password = Md5Util.md5Gbk(pass);
                    ApiClient.createService(ApiService.class).settle(password, finalAmount)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new WithdrawObserver(this, dialog));
                });
                break;
            case R.id.clear:
                amountEdit.setText("");
                setClearVisible(false);
                break;
        }
    }
}
