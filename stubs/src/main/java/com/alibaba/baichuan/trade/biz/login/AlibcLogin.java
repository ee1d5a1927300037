// Stands in for the Alibaba Baichuan login service (com.alibaba.baichuan.trade.biz.login), which the package registry does not serve.
package com.alibaba.baichuan.trade.biz.login;

/**
 * Taobao sign-in. The stand-in has no account service: it answers not signed in until its own
 * login call, which signs in at once and reports code 2.
 */
public class AlibcLogin {

    private static final AlibcLogin instance = new AlibcLogin();
    private boolean login;

    public static AlibcLogin getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return login;
    }

    public void showLogin(LoginCallback callback) {
        // Signs in and calls onSuccess before returning. The Baichuan SDK instead shows its Taobao
        // sign-in and reports the result later.
        login = true;
        if (callback != null) {
            callback.onSuccess(2);
        }
    }

    public interface LoginCallback {

        void onSuccess(int code);

        void onFailure(int code, String msg);
    }
}
