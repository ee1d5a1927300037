/*
 * Shows the logged-in user's wallet: a score-history list loaded by the DataViewActivity base,
 * with level name, gold and score above it taken from ScoreManager's shared details. The activity
 * observes ScoreManager from onCreate until onDestroy, so every details object the manager
 * publishes through update redraws the header. loadData first shows any cached details and then
 * asks for fresh ones. A user who is not logged in is sent to the login screen and this screen
 * closes. The withdraw button opens either the settle screen or the payee setup, depending on the
 * details.
 */
package vip.tetao.coupons.ui.user.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import smo.edian.libs.base.util.ToastUtils;
import smo.edian.libs.widget.dataview.activity.DataViewActivity;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

import vip.tetao.coupons.R;
import vip.tetao.coupons.core.util.StatusBarUtil;
import vip.tetao.coupons.module.bean.common.ScoreDetailsBean;
import vip.tetao.coupons.ui.common.CommonSettingActivity;
import vip.tetao.coupons.ui.user.login.UserLoginActivity;
import vip.tetao.coupons.user.ScoreManager;
import vip.tetao.coupons.user.UserManager;
import vip.tetao.coupons.util.FormatUtils;

/**
 * Wallet: balance and score from ScoreManager's wallet details over the score history list.
 */
public class UserWalletActivity extends DataViewActivity implements View.OnClickListener, Observer {

    private TextView nameView;
    private TextView goldView;
    private TextView scoreView;

    @Override
    protected DataViewBean parseBean(Intent intent) {
        // The intent is ignored; the list always uses the same score-list path and empty/end
        // texts.
        return new DataViewBean("", "我的钱包", "user/sync/score_list", new int[]{131}, true, true,
                "暂无收支明细", "没有更多记录了", true, 1, 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_wallet;
    }

    @Override
    protected boolean initStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkMode(this, true);
        nameView = findViewById(R.id.name);
        goldView = findViewById(R.id.wallet_gold);
        scoreView = findViewById(R.id.wallet_score);
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.btn).setOnClickListener(this);
        // The manager is a singleton, so this registration must be removed in onDestroy or the
        // finished activity stays referenced.
        ScoreManager.getInstance().addObserver(this);
    }

    @Override
    protected void loadData() {
        // The base load runs first; only after it does the login check send a logged-out user to
        // the login screen and finish this one.
        super.loadData();
        if (!UserManager.getInstance().isLoggedIn()) {
            UserLoginActivity.start(activity);
            finish();
            return;
        }
        // Cached details are drawn at once (or skipped when null); loadDetails then refreshes
        // them, and any published update arrives through update().
        showDetails(ScoreManager.getInstance().getDetails());
        ScoreManager.getInstance().loadDetails(activity, null);
    }

    private void showDetails(ScoreDetailsBean details) {
        // Null details leave the three fields unchanged.
        if (details == null) return;
        // Joining with "" turns a null level name into the text "null" rather than throwing.
        nameView.setText("" + details.getLevel_name());
        // Gold is divided by 1000 before formatting: for example, a stored 12345 is shown as
        // formatDecimal(12.345f).
        goldView.setText(FormatUtils.formatDecimal(details.getGold() / 1000f));
        scoreView.setText("" + details.getScore());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                onBackPressed();
                break;
            case R.id.btn:
                // Before details have loaded, the withdraw button does nothing.
                ScoreDetailsBean details = ScoreManager.getInstance().getDetails();
                if (details == null) return;
                // Withdrawal needs a payee; without one the payee screen opens first.
                if (details.isAli()) {
                    CommonSettingActivity.start(activity, "settle");
                } else {
                    ToastUtils.showToast("请先设置收款信息!");
                    CommonSettingActivity.start(activity, "bind_alipay");
                }
                break;
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only a ScoreDetailsBean redraws the header; any other notification is ignored.
        if (o instanceof ScoreDetailsBean) {
            showDetails((ScoreDetailsBean) o);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown, so the manager stops calling into this screen.
        ScoreManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
