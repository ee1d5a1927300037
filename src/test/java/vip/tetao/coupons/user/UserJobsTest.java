/*
 * Drives the user tab and account flows through the app's real screens: the user centre list and
 * buttons, WeChat login kept across a process restart, phone binding with SMS codes, the wallet,
 * the unread-notice dot and syncing of Taobao orders. The test plays WeChat's part itself. It
 * reads the auth request the app starts and answers by starting WXEntryActivity with a built
 * response. SMS codes are read from the backend's shared state map. freshDevice runs before each
 * test and after the class: it signs Taobao out and drops the app's singletons and database
 * handle, so storage carries over and memory does not. restartProcess and startAgain repeat that
 * in the middle of a test.
 */
package vip.tetao.coupons.user;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.loader.RxDataLoader;
import smo.edian.libs.base.util.ObjectCache;
import vip.tetao.coupons.App;
import vip.tetao.coupons.AppHost;
import vip.tetao.coupons.R;
import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.module.bean.common.CommonToolBean;
import vip.tetao.coupons.module.bean.common.ScoreDescBean;
import vip.tetao.coupons.module.bean.user.UserInfoBean;
import vip.tetao.coupons.ui.base.activity.DataMultipleTabActivity;
import vip.tetao.coupons.ui.common.CommonSettingActivity;
import vip.tetao.coupons.ui.fragment.user.UserFragment;
import vip.tetao.coupons.ui.main.MainViewActivity;
import vip.tetao.coupons.ui.shop.ShopWebViewProxyActivity;
import vip.tetao.coupons.ui.splash.SplashActivity;
import vip.tetao.coupons.ui.user.bind.UserBindPhoneActivity;
import vip.tetao.coupons.ui.user.login.UserLoginActivity;
import vip.tetao.coupons.ui.user.wallet.UserWalletActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user tab and account (issue 10), from the app's start, WeChat's part done by the test. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    @BeforeClass
    public static void host() {
        // The app host is set up once for the whole class.
        AppHost.setUp();
    }

    @Before
    public void newDevice() throws Exception {
        // Each test starts with no user in memory and Taobao signed out.
        freshDevice();
    }

    @AfterClass
    public static void leaveNoUser() throws Exception {
        // Running it again after the last test keeps a logged-in user from reaching later test
        // classes.
        freshDevice();
    }

    /** A new device (Robolectric gives each test new storage): Taobao signed out, the app's process not yet started. */
    public static void freshDevice() throws Exception {
        // Sets the private login field of Baichuan's AlibcLogin singleton to false, so the trade
        // pages see Taobao as signed out.
        setStatic(AlibcLogin.class.getDeclaredField("login"), AlibcLogin.getInstance(), false);
        restartProcess();
    }

    // ---- the host's and WeChat's part, for this and other tests ----

    /**
     * Logs in through the app's login screen as the WeChat user of that code (new codes make new
     * users), the test doing WeChat's part. A new user is then led to the bind-phone screen: with a
     * phone given it binds it there as the user would (the code read from the stand-in's SMS),
     * otherwise that screen is dropped. Returns the logged-in user. Needs a device without a
     * logged-in user (see {@link #freshDevice()}).
     */
    public static UserInfoBean logIn(String wechatCode, String phone) {
        // The login screen is started from the application context and then taken from the
        // started-activity record to be launched.
        UserLoginActivity.start(RuntimeEnvironment.getApplication());
        UserLoginActivity login = AppHost.launch(AppHost.nextStarted(5000));
        // WeChat is installed before the click so that the login button finds it.
        installWeChat(true);
        login.findViewById(R.id.btn).performClick();
        weChatAnswers(0, wechatCode);
        assertTrue(AppHost.waitFor(() -> UserManager.getInstance().isLoggedIn(), 10000));
        // A phone value below 1 marks a user with no bound phone. For such a user the app starts
        // the bind screen, which is always taken off the record here, even when it is not used.
        if (UserManager.getInstance().getUserInfo().getPhone() < 1) {
            Intent bind = AppHost.nextStarted(5000);
            if (phone != null) {
                bindPhone(AppHost.launch(bind), phone, null);
            }
        }
        return UserManager.getInstance().getUserInfo();
    }

    /** WeChat installed (signed as the WeChat SDK expects) or removed. */
    static void installWeChat(boolean installed) {
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Removing the package first means installed=false leaves no WeChat, and installed=true
        // never adds a second copy.
        pm.removePackage("com.tencent.mm");
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.tencent.mm";
            try {
                // The signature is read from the SDK's WX_APP_SIGNATURE field by reflection rather
                // than written out here.
                Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
                sig.setAccessible(true);
                info.signatures = new Signature[]{new Signature((String) sig.get(null))};
            } catch (ReflectiveOperationException e) {
                // A renamed or missing SDK field fails the test right away.
                throw new RuntimeException(e);
            }
            pm.installPackage(info);
        }
    }

    /**
     * WeChat takes the app's auth request and answers it (errCode 0 = the user agreed, with that
     * code) by starting the app's WXEntryActivity with the intent WeChat sends.
     */
    static void weChatAnswers(int errCode, String code) {
        Intent request = AppHost.nextStarted(5000);
        // The app's request must be aimed at WeChat. Its extras are parsed back into a
        // SendAuth.Req so that its scope and ids can be checked.
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // state and transaction are copied from the request into the reply, as WeChat does.
        resp.state = req.state;
        resp.transaction = req.transaction;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The content names the app's WeChat app id. The same content, SDK version and package
        // also go into the CHECK_SUM extra.
        String content = "weixin://sendresp?appid=" + App.WX_APP_ID;
        // The answer is addressed to <package>.wxapi.WXEntryActivity, the entry class the WeChat
        // SDK delivers replies to. NEW_TASK is added because the answer is started from outside
        // any of the app's tasks.
        Intent answer = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity").putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppHost.launch(answer);
    }

    /** The user fills in the bind-phone screen: asks for a code, reads the SMS, submits (code null = the one received). */
    static void bindPhone(UserBindPhoneActivity bind, String phone, String code) {
        type(bind, R.id.edit_phone, phone);
        // Tapping gen_code makes the backend file a code under the phone number in its sms map,
        // which this helper waits for.
        bind.findViewById(R.id.gen_code).performClick();
        assertTrue(AppHost.waitFor(() -> sms().containsKey(phone), 10000));
        // Typing the received code gives a successful bind, while passing a code such as "000000"
        // tests a refusal.
        type(bind, R.id.edit_code, code != null ? code : sms().get(phone));
        bind.findViewById(R.id.btn).performClick();
        // No assertion is made here. The wait ends on success, when the screen finishes, or on
        // failure, when the button is enabled again, and callers check which one happened.
        AppHost.waitFor(() -> bind.isFinishing() || bind.findViewById(R.id.btn).isEnabled(), 10000);
    }

    /** The user taps into a field and types. */
    static void type(Activity activity, int field, String text) {
        EditText edit = activity.findViewById(field);
        // The edit needs both the view's own focus and the shadow's focus record, so the screen's
        // code finds it focused either way.
        edit.requestFocus();
        // Robolectric's activity shadow keeps its own record of the focused view
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText(text);
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> sms() {
        // computeIfAbsent creates the map on first use, so the test and the backend share one
        // instance. A concurrent map allows it to be read and written from different threads.
        return (Map<String, String>) AppHost.backend.state.computeIfAbsent("sms", k -> new java.util.concurrent.ConcurrentHashMap<String, String>());
    }

    /** The app's process ends and starts again: its memory goes, its storage stays. */
    static void restartProcess() throws Exception {
        // Each singleton's static instance is nulled, so the next getInstance builds a new one
        // from what was stored.
        for (Class<?> single : new Class<?>[]{UserManager.class, NoticeManager.class, ScoreManager.class, ObjectCache.class}) {
            setStatic(single, "instance", null);
        }
        // Closing the database handle makes the next use open it again, as a new process would.
        CacheDatabase.closeInstance();
    }

    /** The app started again from its launcher (its permissions already granted). */
    static MainViewActivity startAgain() {
        // setup runs the splash screen through its full lifecycle. The long idle lets its delayed
        // work start the main screen, which is then launched.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        AppHost.idleFor(6000);
        return AppHost.launch(AppHost.nextStarted(10000));
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        // For static fields the owner is null, while freshDevice passes an instance as the owner.
        setStatic(cls.getDeclaredField(name), null, value);
    }

    private static void setStatic(Field f, Object owner, Object value) throws Exception {
        f.setAccessible(true);
        f.set(owner, value);
    }

    // ---- steps of the user ----

    /** The user taps the "我的" tab. */
    static UserFragment userTab(MainViewActivity main) {
        // Tab index 4 is the fifth tab. The fragment appears later, so the test polls for a
        // UserFragment whose view has R.id.name. The one-element array carries the match out of
        // the lambda.
        main.mTabHost.getTabWidget().getChildTabViewAt(4).performClick();
        UserFragment[] found = new UserFragment[1];
        assertTrue(AppHost.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof UserFragment && f.getView() != null && f.getView().findViewById(R.id.name) != null) found[0] = (UserFragment) f;
            }
            return found[0] != null;
        }, 10000));
        return found[0];
    }

    /** Taps the view showing that text (or its clickable container). */
    static void tap(View root, String text) {
        for (TextView v : AppHost.find(root, TextView.class)) {
            // contentEquals compares characters only, so a styled CharSequence still matches the
            // plain string.
            if (text.contentEquals(v.getText())) {
                View target = v;
                while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
                target.performClick();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** The header row of the user centre. */
    static View header(UserFragment user) {
        // The name view's parent is the header row, which holds the settings, message and wallet
        // buttons.
        return (View) user.getView().findViewById(R.id.name).getParent();
    }

    /** Logs out on the settings screen, reached from the header's settings button. */
    static void logOut(UserFragment user) {
        header(user).findViewById(R.id.id_setting).performClick();
        // The settings screen is launched from the record, and its id_btn logs out.
        AppHost.launch(AppHost.nextStarted(3000)).findViewById(R.id.id_btn).performClick();
    }

    static String name(UserFragment user) {
        return ((TextView) user.getView().findViewById(R.id.name)).getText().toString();
    }

    static List<BaseBean> beans(UserFragment user) {
        return user.refreshHelper.getAdapter().getBeans();
    }

    static long count(String request) {
        // Prefix match on the log format, for example "GET user/sync/inform?{cmd=status}" or "POST
        // user/sync/trade".
        return AppHost.backend.requests.stream().filter(r -> r.startsWith(request)).count();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- 1. user centre ----

    @Test
    public void userCentreShowsHeaderServedOrCachedListAndItsButtons() throws Exception {
        MainViewActivity main = AppHost.start(false);
        UserFragment user = userTab(main);
        assertEquals("点击登录", name(user));
        // the served list: the order row and the tools row
        assertTrue(AppHost.waitFor(() -> beans(user).stream().anyMatch(b -> b instanceof CommonToolBean
                && "常用工具".equals(((CommonToolBean) b).getTitle().getTitle())), 10000));
        tap(user.getView(), "待付款");
        Intent orders = AppHost.nextStarted(3000);
        assertEquals(ShopWebViewProxyActivity.class.getName(), orders.getComponent().getClassName());
        // "待付款" opens the trade page on orders tab 1.
        assertEquals(1, orders.getIntExtra("orders", -1));
        header(user).findViewById(R.id.id_setting).performClick();
        Intent setting = AppHost.nextStarted(3000);
        assertEquals(CommonSettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals("setting", setting.getStringExtra("ac"));
        // the message button asks a logged-out user to log in
        header(user).findViewById(R.id.id_msg_view).performClick();
        assertEquals(UserLoginActivity.class.getName(), AppHost.nextStarted(3000).getComponent().getClassName());
        assertEquals("请登陆后查看!", toast());

        // offline, a new main screen shows the list kept from the last answer
        RxDataLoader<?> loader = new RxDataLoader<>(null);
        assertTrue(AppHost.waitFor(() -> loader.readCache(loader.buildCacheKey("user/center/view", 0, "", false, 0, "")) != null, 5000));
        String online = System.getProperty("tetao.baseUrl");
        // Nothing listens on port 1, so every request from the new main screen fails. The finally
        // block restores the real backend URL for later steps.
        System.setProperty("tetao.baseUrl", "http://127.0.0.1:1/");
        try {
            UserFragment offline = userTab(AppHost.launch(new Intent(main, MainViewActivity.class)));
            // The condition never holds, so this waits the full second for the failed load to fall
            // back to the cache.
            AppHost.waitFor(() -> false, 1000);
            assertTrue(beans(offline).stream().anyMatch(b -> b instanceof CommonToolBean
                    && "常用工具".equals(((CommonToolBean) b).getTitle().getTitle())));
        } finally {
            System.setProperty("tetao.baseUrl", online);
        }
    }

    // ---- 2. WeChat login ----

    @Test
    public void weChatLoginIsKeptAcrossRestartUntilLogout() throws Exception {
        installWeChat(true);
        MainViewActivity main = AppHost.start(false);
        UserFragment user = userTab(main);
        user.getView().findViewById(R.id.name).performClick();
        UserLoginActivity login = AppHost.launch(AppHost.nextStarted(3000));
        login.findViewById(R.id.btn).performClick();
        // nanoTime makes the code unique, so the server creates a new user with no phone.
        weChatAnswers(0, "login-" + System.nanoTime());
        // a new user has no phone: the bind screen follows, the login screen closes
        assertEquals(UserBindPhoneActivity.class.getName(), AppHost.nextStarted(10000).getComponent().getClassName());
        assertTrue(login.isFinishing());
        UserInfoBean me = UserManager.getInstance().getUserInfo();
        assertTrue(AppHost.waitFor(() -> me.getName().equals(name(user)), 3000));
        String token = UserManager.getInstance().getToken().getToken();
        // A fixed half-second pause comes before the restart.
        AppHost.waitFor(() -> false, 500);

        restartProcess();
        UserFragment again = userTab(startAgain());
        // After the restart, the name and token are read from storage, not memory.
        assertEquals(me.getName(), name(again));
        assertEquals(token, UserManager.getInstance().getToken().getToken());

        long logouts = count("GET user/login/logout");
        logOut(again);
        assertTrue(AppHost.waitFor(() -> "点击登录".equals(name(again)), 3000));
        // one logout call: its reply (-3000 once the token is gone) calls no other
        AppHost.waitFor(() -> false, 1000);
        // Compared with the count taken before the logout, exactly one more logout request was
        // made.
        assertEquals(logouts + 1, count("GET user/login/logout"));
        restartProcess();
        // After another restart, no saved login is left.
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void loginScreenReportsCancelMissingWeChatAndRefusal() {
        UserLoginActivity.start(RuntimeEnvironment.getApplication());
        UserLoginActivity login = AppHost.launch(AppHost.nextStarted(3000));
        View button = login.findViewById(R.id.btn);
        installWeChat(false);
        button.performClick();
        // The button is enabled again after each failure, so the user can retry.
        assertEquals("没有安装微信客户端，或当前版本不支持!", toast());
        assertTrue(button.isEnabled());
        installWeChat(true);
        button.performClick();
        // errCode -2 is WeChat's code for a cancelled request.
        weChatAnswers(-2, null);
        assertEquals("用户取消登陆", toast());
        assertTrue(button.isEnabled());
        // WeChat agreed but the server refuses the code
        button.performClick();
        // WeChat agrees here, but the backend refuses the empty code.
        weChatAnswers(0, "");
        assertTrue(AppHost.waitFor(() -> "微信授权失败".equals(toast()), 5000));
        assertTrue(button.isEnabled());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    // ---- 3. bind phone ----

    @Test
    public void bindPhoneWithSmsCodeAfterCountdown() {
        // The user is logged in without a phone, and the bind screen is then opened by hand.
        logIn("bind-" + System.nanoTime(), null);
        UserBindPhoneActivity bind = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), UserBindPhoneActivity.class));
        TextView gen = bind.findViewById(R.id.gen_code);
        // "139" plus the low 8 digits of nanoTime, zero-padded, gives 11 digits: a remainder of
        // 12345 becomes 13900012345.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        type(bind, R.id.edit_phone, phone);
        gen.performClick();
        // Right after the tap, the button is disabled and shows the first second of a 60-second
        // countdown.
        AppHost.idleFor(0);
        assertFalse(gen.isEnabled());
        assertEquals("60", gen.getText().toString());
        // After 61 s of idling the countdown has ended and the button is enabled again.
        AppHost.idleFor(61000);
        assertTrue(gen.isEnabled());
        // The toast here is shown in reply to that first code request.
        assertTrue(AppHost.waitFor(() -> toast() != null, 5000));
        bindPhone(bind, phone, null);
        assertTrue(bind.isFinishing());
        // Binding a phone turns the user's phone value from 0 to 1.
        assertEquals(1, UserManager.getInstance().getUserInfo().getPhone());
    }

    @Test
    public void bindPhoneCatchesEmptyFieldsAndShowsRefusedCode() {
        logIn("refuse-" + System.nanoTime(), null);
        UserBindPhoneActivity bind = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), UserBindPhoneActivity.class));
        long asked = count("POST user/info");
        bind.findViewById(R.id.gen_code).performClick();
        // An empty phone number is rejected before any request is sent.
        assertEquals("请输入正确的11位手机号码", toast());
        type(bind, R.id.edit_phone, "13800138000");
        bind.findViewById(R.id.btn).performClick();
        // Submitting with no code sends no POST user/info.
        assertEquals(asked, count("POST user/info"));
        bindPhone(bind, "13800138000", "000000");
        assertEquals("验证码错误", toast());
        assertFalse(bind.isFinishing());
        assertEquals(0, UserManager.getInstance().getUserInfo().getPhone());
    }

    // ---- 4. wallet ----

    @Test
    public void walletNeedsLoginThenShowsDetailsAndHistory() {
        UserFragment user = userTab(AppHost.start(false));
        // A logged-out user tapping the wallet is sent to login instead.
        header(user).findViewById(R.id.wallet).performClick();
        assertEquals(UserLoginActivity.class.getName(), AppHost.nextStarted(3000).getComponent().getClassName());
        // A phone is given so the bind is completed, which adds the phone bonus entry to the
        // history.
        logIn("wallet-" + System.nanoTime(), "137" + String.format("%08d", System.nanoTime() % 100000000L));
        header(user).findViewById(R.id.wallet).performClick();
        Intent open = AppHost.nextStarted(10000);
        assertEquals(UserWalletActivity.class.getName(), open.getComponent().getClassName());
        UserWalletActivity wallet = AppHost.launch(open);
        // The score loads in the background, so the test waits for "300". The gold value is
        // checked once the score has arrived.
        assertTrue(AppHost.waitFor(() -> "300".contentEquals(((TextView) wallet.findViewById(R.id.wallet_score)).getText()), 5000));
        assertEquals("1", ((TextView) wallet.findViewById(R.id.wallet_gold)).getText().toString());
        // the history, newest first: the phone bonus, then the two sign-up entries
        List<BaseBean> rows = wallet.refreshHelper.getAdapter().getBeans();
        // Three score entries are expected, and the phone bonus is the newest.
        assertTrue(AppHost.waitFor(() -> rows.stream().filter(b -> b instanceof ScoreDescBean).count() == 3, 5000));
        assertEquals("绑定手机奖励", ((ScoreDescBean) rows.get(0)).getDesc());
        // the server ends the session: the wallet's next load clears it and opens the login screen
        ((java.util.Map<?, ?>) AppHost.backend.state.get("tokens")).remove(UserManager.getInstance().getToken().getToken());
        header(user).findViewById(R.id.wallet).performClick();
        // The wallet screen is launched. Its load then fails with the dropped token, so the login
        // screen is started and the local login is cleared.
        AppHost.launch(AppHost.nextStarted(5000));
        assertEquals(UserLoginActivity.class.getName(), AppHost.nextStarted(10000).getComponent().getClassName());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    // ---- 5. notices ----

    @Test
    public void unreadDotOpensNoticeCentreWhichClearsIt() throws Exception {
        logIn("notice-" + System.nanoTime(), null);
        // The restart makes the next start load the notice status from the server.
        restartProcess();
        UserFragment user = userTab(AppHost.start(false));
        View dot = header(user).findViewById(R.id.id_msg_view_hot);
        // A new user has an unread welcome notice, so the dot appears.
        assertTrue(AppHost.waitFor(() -> dot.getVisibility() == View.VISIBLE, 5000));
        long clears = count("GET user/sync/inform?{cmd=clear_status}");
        header(user).findViewById(R.id.id_msg_view).performClick();
        Intent centre = AppHost.nextStarted(3000);
        assertEquals(DataMultipleTabActivity.class.getName(), centre.getComponent().getClassName());
        // The dot is hidden as soon as the button is tapped, before the centre loads.
        assertEquals(View.GONE, dot.getVisibility());
        DataMultipleTabActivity tabs = AppHost.launch(centre);
        assertTrue(AppHost.waitFor(() -> AppHost.find(tabs.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(t -> "欢迎使用特淘".contentEquals(t.getText())), 5000));
        // Opening the centre sends exactly one clear_status request.
        assertTrue(AppHost.waitFor(() -> count("GET user/sync/inform?{cmd=clear_status}") == clears + 1, 5000));
        restartProcess();
        UserFragment later = userTab(startAgain());
        long statuses = count("GET user/sync/inform?{cmd=status}");
        // The test waits for the status request that follows the restart, then gives its reply
        // time to apply.
        AppHost.waitFor(() -> count("GET user/sync/inform?{cmd=status}") > statuses, 3000);
        AppHost.waitFor(() -> false, 500);
        assertEquals(View.GONE, header(later).findViewById(R.id.id_msg_view_hot).getVisibility());
    }

    // ---- 6. trade sync ----

    @Test
    @SuppressWarnings("unchecked")
    public void boughtOrdersGoOnceWhenLoggedInToBoth() {
        String code = "trade-" + System.nanoTime();
        logIn(code, null);
        MainViewActivity main = AppHost.start(false);
        // Baselines for the trade sync posts and for Taobao order queries.
        long synced = count("POST user/sync/trade"), asked = count("POST h5/mtop.order.queryboughtlist");
        // the cart tab offers the Taobao login
        main.mTabHost.getTabWidget().getChildTabViewAt(3).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.find(main.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(t -> "立即登录".contentEquals(t.getText())), 5000));
        tap(main.getWindow().getDecorView(), "立即登录");
        // After the Taobao login, one order query is made and the orders are sent once.
        assertTrue(AppHost.waitFor(() -> count("POST user/sync/trade") == synced + 1, 10000));
        assertEquals(asked + 1, count("POST h5/mtop.order.queryboughtlist"));
        // the next login finds the same orders: nothing is sent
        UserFragment user = userTab(main);
        logOut(user);
        logIn(code, null);
        // The second login queries the orders again, but they match what was already sent, so the
        // sync count stays the same.
        assertTrue(AppHost.waitFor(() -> count("POST h5/mtop.order.queryboughtlist") == asked + 2, 10000));
        AppHost.waitFor(() -> false, 1000);
        assertEquals(synced + 1, count("POST user/sync/trade"));
        // a new order bought on Taobao goes with the next sync
        String order = "9" + System.nanoTime();
        ((List<String>) AppHost.backend.state.get("taobao_orders")).add(order);
        logOut(user);
        logIn(code, null);
        assertTrue(AppHost.waitFor(() -> count("POST user/sync/trade") == synced + 2, 10000));
        // The next sync post carries the new order id.
        assertTrue(AppHost.backend.requests.stream().anyMatch(r -> r.startsWith("POST user/sync/trade") && r.contains(order)));
    }
}
