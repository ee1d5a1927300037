/*
 * Robolectric tests that drive the app from its main screen into the settings, update, push
 * settings, payee and withdraw screens, clicking views as a user would. Each test then checks
 * texts, toasts, started intents and the requests the backend recorded. AppHost is set up once per
 * class. Each test starts the main screen and usually signs in with a login code through
 * UserJobsTest.logIn. Loads and network calls finish asynchronously, so the helpers poll with
 * timeouts (waitFor, nextStarted, idleFor). Tests seed the backend's state map ("update",
 * "download_gate") and read its request log or served(). reset() clears those keys and any login
 * so one test cannot leak into the next.
 */
package vip.tetao.coupons.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.base.util.ObjectCache;
import vip.tetao.coupons.App;
import vip.tetao.coupons.AppHost;
import vip.tetao.coupons.R;
import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.ui.common.CommonSettingActivity;
import vip.tetao.coupons.ui.common.fragment.AboutFragment;
import vip.tetao.coupons.ui.common.fragment.PushSettingFragment;
import vip.tetao.coupons.ui.main.MainViewActivity;
import vip.tetao.coupons.ui.user.bind.UserBindPhoneActivity;
import vip.tetao.coupons.ui.user.login.UserLoginActivity;
import vip.tetao.coupons.ui.user.wallet.UserWalletActivity;
import vip.tetao.coupons.user.UserJobsTest;
import vip.tetao.coupons.user.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vip.tetao.coupons.AppHost.backend;
import static vip.tetao.coupons.AppHost.waitFor;

/** Issue 11: settings, update, push settings, payee and withdraw, each reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * Robolectric's application; the helpers use it through shadowOf(app) to read and clear
     * started intents and to change the package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs once before any test of the class, so the backend and the app host exist before the
     * first AppHost.start.
     */
    @BeforeClass
    public static void host() {
        AppHost.setUp();
    }

    /**
     * Removing "update" keeps later main screens from being offered a release.
     * checkActivities(false) turns off the activity check that the settings test turns on. Logging
     * out makes every test start signed out.
     */
    @After
    public void reset() {
        backend.state.remove("update");
        backend.state.remove("download_gate");
        shadowOf(app).checkActivities(false);
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().logoutUser(false);
        }
    }

    // ---- the user's way through the app ----

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // activity has no such view.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only the latest toast counts and it must match exactly, so an earlier toast with the same
     * text does not satisfy a later check.
     */
    private static boolean toast(String text) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /**
     * T is inferred from the caller's assignment, so a different activity type fails with
     * ClassCastException there; a null intent after 10 s fails the assertion instead.
     */
    private static <T extends Activity> T next() {
        Intent intent = AppHost.nextStarted(10000);
        assertNotNull(intent);
        return AppHost.launch(intent);
    }

    /** The user tab of the main screen. */
    private static Fragment userTab(MainViewActivity main) {
        // The fragment is added asynchronously after the tab switch. The lookup is repeated after
        // waiting, and it still returns null if 5 s pass without it.
        main.mTabHost.setCurrentTabByTag("我的");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("我的") != null, 5000);
        return main.getSupportFragmentManager().findFragmentByTag("我的");
    }

    /** Settings, from the settings button of the user tab. */
    private static ActivityController<CommonSettingActivity> settings(MainViewActivity main) {
        // Clearing the queue first makes nextStarted return the settings intent and not one queued
        // earlier, such as a login screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        userTab(main).getView().findViewById(R.id.id_setting).performClick();
        Intent intent = AppHost.nextStarted(5000);
        assertEquals(CommonSettingActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible before the window
        // is made visible below.
        ActivityController<CommonSettingActivity> controller = Robolectric.buildActivity(CommonSettingActivity.class, intent).setup();
        // the window manager shows the window (Robolectric leaves app windows GONE, so images set later never load)
        ReflectionHelpers.callInstanceMethod(controller.get().getWindow().getDecorView().getParent(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // The caller gets the controller so it can later pause, stop and destroy the activity and
        // see what is saved on exit.
        return controller;
    }

    /** The wallet, from the wallet of the user tab's header. */
    private static UserWalletActivity wallet(MainViewActivity main) {
        // Cleared for the same reason as in settings(), so next() opens the wallet.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Fragment user = userTab(main);
        // The header's wallet view may appear only after the signed-in user's header has loaded,
        // hence the wait before clicking.
        assertTrue(waitFor(() -> user.getView().findViewById(R.id.wallet) != null, 10000));
        user.getView().findViewById(R.id.wallet).performClick();
        return next();
    }

    private static Fragment shown(CommonSettingActivity s) {
        // 500 ms of idling lets the pending fragment transaction commit, so the frame container
        // holds the new fragment.
        AppHost.idleFor(500);
        return s.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * Signs in with WeChat from the login screen (see {@link UserJobsTest#logIn}); the stand-in's
     * user of that code starts as its data file seeds it.
     */
    private void logIn(String code) {
        // Signing out first makes UserJobsTest.logIn start from the login screen.
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().logoutUser(false);
        }
        // The unchecked Map cast assumes the backend keeps its users keyed by login code; if there
        // is no "users" entry yet, nothing is removed.
        Object users = backend.state.get("users");
        if (users != null) {
            ((Map<?, ?>) users).remove(code);
        }
        // Cleared before and after, so the login flow's own started screens never reach a test's
        // nextStarted or next().
        shadowOf(app).clearNextStartedActivities();
        UserJobsTest.logIn(code, null);
        shadowOf(app).clearNextStartedActivities();
    }

    /** Taps the PIN on the password dialog's keypad. */
    private static void pin(String digits) {
        // For each digit it clicks the first keypad TextView whose trimmed text equals that digit.
        // A digit with no key is skipped silently. For "246810" that is six clicks in that order.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (char c : digits.toCharArray()) {
            for (TextView key : AppHost.find(dialog.findViewById(R.id.keyboard), TextView.class)) {
                if (key.getText().toString().trim().equals("" + c)) {
                    key.performClick();
                    break;
                }
            }
        }
    }

    private static long requests(String prefix) {
        // Counts the backend's logged requests that start with the prefix, for example "GET
        // user/login/logout". Tests take a count before an action and compare it after.
        return backend.requests.stream().filter(r -> r.startsWith(prefix)).count();
    }

    /** What the stand-in now serves the signed-in user at that path. */
    private static JsonObject served(String path) throws Exception {
        // Calls the backend directly, outside the app, sending the signed-in user's token as the
        // "sesid" header, and returns the response's "data" object. getInputStream throws for an
        // error status, so a failed call fails the test.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.baseUrl() + path).openConnection();
        c.setRequestProperty("sesid", UserManager.getInstance().getToken().getToken());
        try (java.io.InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().getAsJsonObject("data");
        }
    }

    // ---- job 1: settings ----

    @Test
    public void settingsScreen() throws Exception {
        // Signs in, caches images, then changes the video mode, clears the cache, visits the about
        // page, disclaimer and group link, and signs out and in again. It finally checks the
        // config saved when the screen is destroyed.
        MainViewActivity main = AppHost.start(false);
        logIn("wx_code_new_payee");
        // 1.5 MB of images cached by earlier use
        Fresco.getImagePipelineFactory().getMainFileCache().insert(new SimpleCacheKey("earlier"), out -> out.write(new byte[1536 * 1024]));
        ActivityController<CommonSettingActivity> controller = settings(main);
        CommonSettingActivity s = controller.get();
        assertEquals("系统设置", text(s, R.id.title));

        s.findViewById(R.id.id_video_mode).performClick();
        // Item index 2 is the third choice of the dialog; the same mode, 2, must be saved in the
        // config at the end.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        assertEquals("总是自动播放", text(s, R.id.id_video_mode_text));

        assertEquals("1.5MB", text(s, R.id.id_clear_size));
        s.findViewById(R.id.id_clear_cache).performClick();
        // Idling inside the predicate gives the cache-clearing work time to post its toast; after
        // it, the size label is reformatted as "0.00B".
        assertTrue(waitFor(() -> {
            AppHost.idleFor(200);
            return "缓存清理完毕".equals(ShadowToast.getTextOfLatestToast());
        }, 10000));
        assertEquals("0.00B", text(s, R.id.id_clear_size));

        s.findViewById(R.id.id_about).performClick();
        assertTrue(shown(s) instanceof AboutFragment);
        assertEquals("Version 1.0", text(s, R.id.ver));
        // The QR image is requested only because settings() made the window visible, so this
        // request count proves the image load started.
        assertTrue(waitFor(() -> requests("GET img/qr_code.png") > 0, 5000));
        // Back pops the about fragment; shown() idles so the settings list is in place before its
        // next button is clicked.
        s.onBackPressed();
        shown(s);
        s.findViewById(R.id.id_copy).performClick();
        Fragment web = shown(s);
        assertEquals("免责声明", text(s, R.id.title));
        // The disclaimer's web view must have loaded the backend's posts/2 page under the same
        // base URL.
        assertEquals(backend.baseUrl() + "app/posts/2",
                shadowOf(AppHost.find(web.getView(), android.webkit.WebView.class).get(0)).getLastLoadedUrl());
        s.onBackPressed();
        shown(s);
        // QQ missing: Android finds no app for the group link
        shadowOf(app).checkActivities(true);
        // With activity checking on and nothing able to handle the link, the click must end in
        // this toast and not a crash.
        s.findViewById(R.id.id_qqqun).performClick();
        assertTrue(toast("未安装手Q或安装的版本不支持"));
        // The activity and a VIEW/DEFAULT filter for the mqqopensdkapi scheme are registered so
        // that the second click's link resolves and is started.
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        IntentFilter link = new IntentFilter(Intent.ACTION_VIEW);
        link.addCategory(Intent.CATEGORY_DEFAULT);
        link.addDataScheme("mqqopensdkapi");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(qq, link);
        s.findViewById(R.id.id_qqqun).performClick();
        // %3D is an encoded '=', so the started link ends with k=123456789.
        assertTrue(AppHost.nextStarted(2000).getDataString().endsWith("k%3D123456789"));
        // Activity checking is turned off again so later starts in this test are not checked.
        shadowOf(app).checkActivities(false);

        // The sign-out button hides at once and sends the logout request. It shows again after a
        // new login while the screen stays open, so the screen follows login changes.
        assertEquals(View.VISIBLE, s.findViewById(R.id.id_btn).getVisibility());
        s.findViewById(R.id.id_btn).performClick();
        assertEquals(View.GONE, s.findViewById(R.id.id_btn).getVisibility());
        assertTrue(waitFor(() -> requests("GET user/login/logout") > 0, 5000));
        logIn("wx_code_new_payee");
        assertEquals(View.VISIBLE, s.findViewById(R.id.id_btn).getVisibility());

        // The config is read only after destroy, so the video mode must have been written on the
        // way out.
        controller.pause().stop().destroy();
        vip.tetao.coupons.module.bean.system.Config saved = ObjectCache.getInstance(app).getSerializable("config", "sys_config", null);
        assertEquals(2, saved.getVideoPlayMode());
    }

    // ---- job 2: update ----

    @Test
    public void updateOfferedSkippedDownloadedAndInstalled() throws Exception {
        // Seeds a release with version 2, name 1.1 and flag 1. The test skips it, sees a later
        // main screen stay quiet, downloads it from settings anyway, and finally checks the
        // "latest version" toast.
        backend.state.put("update", JsonParser.parseString(
                "{\"ver\": 2, \"verName\": \"1.1\", \"desc\": \"修复已知问题\", \"url\": \"/download/coupons-1.1.apk\", \"flag\": 1}"));
        MainViewActivity main = AppHost.start(false);
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("update_dialog") != null, 10000));
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update_dialog")).getView();
        assertTrue(((TextView) dialog.findViewById(R.id.lib_update_title)).getText().toString().contains("1.1"));
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.lib_update_description)).getText().toString());
        dialog.findViewById(R.id.lib_update_btn_skip).performClick();
        // Skipping stores the skipped version code, 2, under core/update_data_skip.
        assertTrue(waitFor(() -> ObjectCache.getInstance(app).getLong("core", "update_data_skip", 0) == 2, 5000));

        // the main screen's next check leaves the skipped version alone
        long asked = requests("GET core/update/check");
        // The check count is taken before launching a second main screen, so the wait below sees
        // that screen's own check.
        MainViewActivity again = AppHost.launch(new Intent(app, MainViewActivity.class));
        assertTrue(waitFor(() -> requests("GET core/update/check") > asked, 10000));
        // An extra second of idling gives a dialog time to appear if the skipped version were
        // still offered.
        AppHost.idleFor(1000);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("update_dialog"));

        // asked from settings, it is offered anyway; the download runs in the bound DownloadService
        CommonSettingActivity s = settings(again).get();
        // The settings row announces the new version even though it was skipped on the main
        // screen.
        assertEquals("发现新版本", text(s, R.id.id_clear_ver));
        s.findViewById(R.id.id_check_uppdate).performClick();
        assertTrue(waitFor(() -> s.getSupportFragmentManager().findFragmentByTag("update_dialog") != null, 10000));
        // The service is built and its binder registered for bindService, so the dialog's download
        // connects to this instance inside the test.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        // The latch is put into the backend's state before the update click; the test counts it
        // down only after checking the progress notification.
        CountDownLatch gate = new CountDownLatch(1);
        backend.state.put("download_gate", gate);
        ((DialogFragment) s.getSupportFragmentManager().findFragmentByTag("update_dialog")).getView()
                .findViewById(R.id.lib_update_btn_update).performClick();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Progress is recognised by notification text ending in '%'. The title must be the version
        // name, and the channel must exist in NotificationManager.
        assertTrue(waitFor(() -> shadowOf(nm).getAllNotifications().stream()
                .anyMatch(n -> ("" + n.extras.get(Notification.EXTRA_TEXT)).endsWith("%")), 10000));
        Notification progress = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("1.1", "" + progress.extras.get(Notification.EXTRA_TITLE));
        assertNotNull(nm.getNotificationChannel(progress.getChannelId()));
        gate.countDown();

        // After the download, an install intent must start with ACTION_VIEW, the APK MIME type and
        // a path ending in the file name, and the notification must be cleared.
        Intent install = AppHost.nextStarted(10000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("coupons-1.1.apk"));
        assertTrue(waitFor(() -> shadowOf(nm).getAllNotifications().isEmpty(), 5000));

        // no newer release: the manual check says so
        backend.state.remove("update");
        // "update" was removed just before, so the manual check finds nothing newer and must toast
        // that the current version is the latest.
        s.findViewById(R.id.id_check_uppdate).performClick();
        assertTrue(toast("当前为最新版本"));
    }

    /** A forced release (flag 3) has no skip, and its dialog cannot be dismissed. */
    @Test
    public void forcedUpdateCannotBeSkippedOrDismissed() {
        // Flag 3 with version 3; the skip button must be GONE, and after back and 500 ms of idling
        // the dialog must still be showing.
        backend.state.put("update", JsonParser.parseString(
                "{\"ver\": 3, \"verName\": \"2.0\", \"desc\": \"重要更新\", \"url\": \"/download/coupons-2.0.apk\", \"flag\": 3}"));
        MainViewActivity main = AppHost.start(false);
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("update_dialog") != null, 10000));
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update_dialog");
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.lib_update_btn_skip).getVisibility());
        dialog.getDialog().onBackPressed();
        AppHost.idleFor(500);
        assertTrue(dialog.getDialog().isShowing());
    }

    // ---- job 3: push settings ----

    @Test
    public void pushSwitchesLoadedAndSavedWhenLeaving() throws Exception {
        // Loads the served switches, flips two of them, leaves, then checks both the local cache
        // and what the backend now serves.
        MainViewActivity main = AppHost.start(false);
        logIn("wx_code_with_payee");
        // The wait below polls until the price switch turns off, since it reads as off only once
        // the served values have loaded.
        CommonSettingActivity s = settings(main).get();
        s.findViewById(R.id.id_push).performClick();
        PushSettingFragment push = (PushSettingFragment) shown(s);
        assertEquals("推送设置", text(s, R.id.title));
        View v = push.getView();
        // the served switches: price alerts off, the rest on
        assertTrue(waitFor(() -> !((android.widget.Checkable) v.findViewById(R.id.switch_button_jiangjia)).isChecked(), 10000));
        assertTrue(((android.widget.Checkable) v.findViewById(R.id.switch_button_dingdan)).isChecked());
        // Order alerts go from on to off and price alerts from off to on; the saved values are
        // then "0" for trade and "1" for jiangjia.
        v.findViewById(R.id.switch_button_dingdan).performClick();
        v.findViewById(R.id.switch_button_jiangjia).performClick();

        // Leaving the screen saves; the cache key is "push_status_" plus the user id, and the
        // order switch is stored under "trade".
        s.onBackPressed();
        String key = "push_status_" + UserManager.getInstance().getUserId();
        assertTrue(waitFor(() -> {
            Map<String, String> cached = CacheDatabase.getInstance().getEntry(key);
            return cached != null && "0".equals(cached.get("trade"));
        }, 10000));
        JsonObject saved = served("user/sync/push_status");
        assertEquals("0", saved.get("trade").getAsString());
        assertEquals("1", saved.get("jiangjia").getAsString());
    }

    // ---- job 4: payee ----

    @Test
    public void payeeBoundAfterSettingThePassword() throws Exception {
        // A user with no payee and no operation password opens withdraw from the wallet, is sent
        // to payee settings, passes its checks and sets the password before the payee is saved.
        MainViewActivity main = AppHost.start(false);
        logIn("wx_code_new_payee");
        UserWalletActivity wallet = wallet(main);
        // "365" is this user's balance; waiting for it makes sure the wallet has loaded before its
        // button is clicked.
        assertTrue(waitFor(() -> "365".equals(text(wallet, R.id.wallet_gold)), 10000));
        wallet.findViewById(R.id.btn).performClick();
        assertTrue(toast("请先设置收款信息!"));
        CommonSettingActivity s = next();
        shown(s);
        assertEquals("收款信息设置", text(s, R.id.title));
        EditText no = s.findViewById(R.id.alipay_no), name = s.findViewById(R.id.name);
        assertEquals("", no.getText().toString());

        // Checks run in order: the account number first, then the name, each with its own toast
        // and no dialog.
        s.findViewById(R.id.btn).performClick();
        assertTrue(toast("请输入支付宝账号!"));
        no.setText("13912345678");
        s.findViewById(R.id.btn).performClick();
        assertTrue(toast("请输入支付宝绑定姓名!"));
        name.setText("李四");
        s.findViewById(R.id.btn).performClick();

        // no operation password yet: it is set first (entered twice), then the payee is sent
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        // Without an operation password the PIN dialog first asks for a new one; the second entry
        // of the same six digits confirms it, and the payee is sent.
        assertEquals("请设置操作密码", title.getText().toString());
        pin("246810");
        assertEquals("请再次输入操作密码", title.getText().toString());
        pin("246810");
        assertTrue(toast("收款信息设置成功!"));
        assertTrue(s.isFinishing());
        JsonObject served = served("user/sync/wallet_info");
        // The served number keeps the first three and last four digits of 13912345678, and safety
        // is now true because a password exists.
        assertEquals("139****5678", served.get("payee_no").getAsString());
        assertTrue(served.get("safety").getAsBoolean());
    }

    /** The payee screen needs a login and a phone; a prefilled masked value must be retyped. */
    @Test
    public void payeeNeedsLoginPhoneAndRetypedValues() throws Exception {
        MainViewActivity main = AppHost.start(false);
        // Signed out, the payee row toasts and opens login. With no phone it opens phone binding.
        // With a payee it prefills masked values.
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().logoutUser(false);
        }
        CommonSettingActivity s = settings(main).get();
        s.findViewById(R.id.id_shoukuan).performClick();
        assertTrue(toast("请登陆后操作!"));
        assertEquals(UserLoginActivity.class.getName(), AppHost.nextStarted(2000).getComponent().getClassName());

        logIn("wx_code_no_phone");
        s.findViewById(R.id.id_shoukuan).performClick();
        assertTrue(toast("请绑定手机号后操作!"));
        assertEquals(UserBindPhoneActivity.class.getName(), AppHost.nextStarted(2000).getComponent().getClassName());

        logIn("wx_code_with_payee");
        // The wallet is opened and loaded first so the payee screen has the wallet data to
        // prefill.
        UserWalletActivity wallet = wallet(main);
        assertTrue(waitFor(() -> "60000".equals(text(wallet, R.id.wallet_gold)), 10000));
        s.findViewById(R.id.id_shoukuan).performClick();
        shown(s);
        EditText no = s.findViewById(R.id.alipay_no), name = s.findViewById(R.id.name);
        assertEquals("138****1234", no.getText().toString());
        assertEquals("*三", name.getText().toString());
        // The request count is taken before the click; only the number is retyped, so the masked
        // name "*三" is refused as blank and no POST is sent.
        long sent = requests("POST user/sync/payee");
        no.setText("13800009999");
        s.findViewById(R.id.btn).performClick();
        assertTrue(toast("请输入支付宝绑定姓名!"));
        assertEquals(sent, requests("POST user/sync/payee"));
    }

    // ---- job 5: withdraw ----

    @Test
    public void withdrawChecksAmountAndMovesTheBalance() throws Exception {
        // The payee user has 60000. Three amounts are refused with their toasts, then 100 is
        // withdrawn with the PIN and the balance drops to 59900.
        MainViewActivity main = AppHost.start(false);
        logIn("wx_code_with_payee");
        UserWalletActivity wallet = wallet(main);
        assertTrue(waitFor(() -> "60000".equals(text(wallet, R.id.wallet_gold)), 10000));
        wallet.findViewById(R.id.btn).performClick();
        CommonSettingActivity s = next();
        shown(s);
        assertEquals("余额提现", text(s, R.id.title));
        assertEquals("138****1234", text(s, R.id.alipay_no));
        assertEquals("可提现60000元", text(s, R.id.id_surplus_price));
        EditText amount = s.findViewById(R.id.id_surplus_price_edit);
        assertEquals("60000", amount.getText().toString());

        // Each amount fails one check: 70000 is over the 60000 balance, 9.99 is under the minimum,
        // and 50000 hits the daily limit. The amount is the assertion message, so a failure names
        // it.
        String[][] refused = {{"70000", "提现金额不能大于可提现金额"}, {"9.99", "提现金额必须大于10元"}, {"50000", "提现金额单日不能超过50000元"}};
        for (String[] r : refused) {
            amount.setText(r[0]);
            s.findViewById(R.id.btn).performClick();
            assertTrue(r[0], toast(r[1]));
        }
        // 100 passes the checks, so the click opens the PIN dialog asking for the existing
        // operation password.
        amount.setText("100");
        s.findViewById(R.id.btn).performClick();
        assertEquals("请输入操作密码", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        pin("123456");
        assertTrue(toast("提现成功!"));
        assertTrue(s.isFinishing());
        // 60000 − 100 = 59900 on the wallet screen, while the backend serves gold as 59900000,
        // 1000 times the yuan shown.
        assertTrue(waitFor(() -> "59900".equals(text(wallet, R.id.wallet_gold)), 10000));
        assertEquals(59900000, served("user/sync/wallet_info").get("gold").getAsLong());
    }

    /**
     * Withdraw needs a login, a phone, the wallet and a payee; the app_common command opens it
     * from a context that is no Activity (a push message), which needs a new task.
     */
    @Test
    public void withdrawOpensOnlyWithLoginPhoneWalletAndPayee() throws Exception {
        MainViewActivity main = AppHost.start(false);
        // The command JSON is Base64 encoded with NO_WRAP so the e parameter stays on one line.
        // The same command is sent three times with users of growing readiness.
        String command = "/url/cmd?e=" + Base64.encodeToString("[{\"c\":\"app_common\",\"p\":\"settle\"}]".getBytes(), Base64.NO_WRAP);
        logIn("wx_code_no_phone");
        // Called with null as its first argument and the application as context; the started
        // intent must carry FLAG_ACTIVITY_NEW_TASK, and for a user without a phone the screen
        // finishes at once.
        App.get().getActionProtocol().handle(null, app, command);
        Intent intent = AppHost.nextStarted(2000);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(AppHost.launch(intent).isFinishing());

        logIn("wx_code_new_payee");
        // The user has a phone and a loaded wallet but no payee, so the withdraw screen still
        // finishes on launch.
        UserWalletActivity wallet = wallet(main);
        assertTrue(waitFor(() -> "365".equals(text(wallet, R.id.wallet_gold)), 10000));
        App.get().getActionProtocol().handle(null, app, command);
        assertTrue(AppHost.launch(AppHost.nextStarted(2000)).isFinishing());

        logIn("wx_code_with_payee");
        // With a loaded wallet and a payee, the same command opens the withdraw screen itself.
        UserWalletActivity payee = wallet(main);
        assertTrue(waitFor(() -> "60000".equals(text(payee, R.id.wallet_gold)), 10000));
        App.get().getActionProtocol().handle(null, app, command);
        CommonSettingActivity s = AppHost.launch(AppHost.nextStarted(2000));
        assertEquals("余额提现", text(s, R.id.title));
    }
}

