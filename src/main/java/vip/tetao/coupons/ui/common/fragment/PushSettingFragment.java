/*
 * Four push-notification switches backed by statusMap, which maps a key to "0" or "1". loadData
 * first restores the map cached under "push_status_" plus the user id in CacheDatabase and applies
 * it to the switches. It then requests the server's status, which is handled by
 * PushSettingObserver. Toggling a switch only changes the map, and onDestroy uploads the whole map
 * as JSON.
 */
package vip.tetao.coupons.ui.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import smo.edian.libs.base.fragment.BaseFragment;
import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.widget.view.SwitchButton;

import vip.tetao.coupons.R;
import vip.tetao.coupons.api.ApiService;
import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.user.UserManager;

/**
 * 设置页面
 */
public class PushSettingFragment extends BaseFragment implements SwitchButton.OnCheckedChangeListener {
    private SwitchButton jiangjiaSwitch;
    private SwitchButton quanSwitch;
    private SwitchButton tradeSwitch;
    private SwitchButton quanExpireSwitch;
    HashMap<String, String> statusMap;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_push_setting;
    }

    @Override
    protected void initViews(@android.support.annotation.NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        jiangjiaSwitch = mView.findViewById(R.id.switch_button_jiangjia);
        quanSwitch = mView.findViewById(R.id.switch_button_quan);
        quanExpireSwitch = mView.findViewById(R.id.switch_button_quan_expire);
        tradeSwitch = mView.findViewById(R.id.switch_button_dingdan);

        jiangjiaSwitch.setOnCheckedChangeListener(this);
        quanSwitch.setOnCheckedChangeListener(this);
        quanExpireSwitch.setOnCheckedChangeListener(this);
        tradeSwitch.setOnCheckedChangeListener(this);

    }

    @Override
    protected void loadData() {
        try {
            // Any error while reading the cache is swallowed and statusMap stays null. isSwitchOn
            // then creates an empty map, so every switch shows as on.
            statusMap = CacheDatabase.getInstance().getEntry("push_status_" + UserManager.getInstance().getUserId());
        } catch (Exception e){}
        applySwitchStates();
        ApiClient.createService(ApiService.class).getPushStatus()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PushSettingObserver(this));
    }

    @Override
    public void onDestroy() {
        // All switch changes are sent to the server in one upload when the fragment is destroyed,
        // serialized by Gson.
        ApiClient.createService(ApiService.class).uploadPushStatus(new Gson().toJson(statusMap))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PushStatusObserver(this));
        super.onDestroy();
    }

    /**
     * A missing key or any value other than "0" counts as on. Example: with {"trade":"0"}, only
     * the trade switch is off.
     */
    private boolean isSwitchOn(String key){
        if (statusMap == null){
            statusMap = new HashMap<>();
        }
        return !"0".equals(statusMap.get(key));
    }

    final void applySwitchStates(){
        jiangjiaSwitch.setChecked(isSwitchOn("jiangjia"));
        // quanSwitch maps to "quan_expire" and quanExpireSwitch to "quan_expire_ex".
        // onCheckedChanged uses the same pairing, so the two places must change together.
        quanSwitch.setChecked(isSwitchOn("quan_expire"));
        quanExpireSwitch.setChecked(isSwitchOn("quan_expire_ex"));
        tradeSwitch.setChecked(isSwitchOn("trade"));
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Creates the map if a switch changes before any state has been loaded, so the put below
        // always has a map to write to.
        if (statusMap == null)
            statusMap = new HashMap<>();
        switch (view.getId()) {
            case R.id.switch_button_jiangjia:
                statusMap.put("jiangjia", isChecked ? "1" : "0");
                break;
            case R.id.switch_button_quan:
                statusMap.put("quan_expire", isChecked ? "1" : "0");
                break;
            case R.id.switch_button_quan_expire:
                statusMap.put("quan_expire_ex", isChecked ? "1" : "0");
                break;
            case R.id.switch_button_dingdan:
                statusMap.put("trade", isChecked ? "1" : "0");
                break;
        }
    }
}
