/*
 * Handles responses from the WeChat SDK. A login authorization response goes to the static
 * callback, which the caller must set before starting login. The activity then finishes, which
 * clears the callback. Other response types go to the parent class.
 */
package vip.tetao.coupons.wxapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import smo.edian.libs.base.log.AppLog;

/**
 * 本类主要用来给微信调用的,注意:如果过混淆,需要单独配置
 */
public class WXEntryActivity extends WXCallbackActivity {

    //此参数是便于从登录微信页面返回到掉用微信登陆的Activity
    public static LoginCallback mWXLoginCallback;

    /**
     * Clearing the static callback means each login must set it again, and the caller's reference
     * is dropped.
     */
    @Override
    public void finish() {
        mWXLoginCallback = null;
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResp(BaseResp resp) {
        AppLog.logError(this, "" + resp.getType());
        // 类型 1 为登录授权的结果
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (mWXLoginCallback != null && resp != null) {
                // The cast holds because the type check above matched the auth command.
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                int retCode = resp.errCode;

                if (retCode == BaseResp.ErrCode.ERR_OK) {
                    //登录成功
                    mWXLoginCallback.onSuccess(authResp.code);
                } else if (retCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    // 用户取消
                    mWXLoginCallback.onError("用户取消登陆");
                } else if (retCode == BaseResp.ErrCode.ERR_BAN) {
                    // 签名错误
                    mWXLoginCallback.onError("签名错误，请联系我们");
                } else {
                    // For example, code -1 with errStr "x" gives "weixin auth error (-1):x".
                    String errLog = TextUtils.concat("weixin auth error (", String.valueOf(retCode), "):", resp.errStr).toString();
                    mWXLoginCallback.onError(errLog);
                }
            }
            // Finishes even when no callback is set.
            finish();
        } else {
            // Non-auth responses use the parent's handling.
            super.onResp(resp);
        }
    }

    public interface LoginCallback {

        //登陆成功后的回调函数
        public void onSuccess(String code);

        //登陆失败后的回调事件
        public void onError(String msg);
    }

}
