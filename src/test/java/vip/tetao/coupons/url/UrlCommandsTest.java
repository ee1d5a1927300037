/*
 * Tests the app's command links. Each test builds a JSON list of commands, Base64-encodes it into
 * a /url/cmd link with cmd, puts the link on a fresh view and clicks it with tap, so the link runs
 * through the same shared click listener that real views use. The effects are then read back from
 * Robolectric's records: the clipboard, the latest toast, shown dialogs, bound services and
 * started activities, which started() replays oldest first. The requests logged by AppHost.backend
 * are checked as well. The main screen and application come from FromMainScreen, and every test
 * works on them.
 */
package vip.tetao.coupons.url;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import smo.edian.libs.base.action.click.ActionHandler;
import smo.edian.libs.base.model.download.DownloadService;
import vip.tetao.coupons.AppHost;
import vip.tetao.coupons.R;
import vip.tetao.coupons.ui.dialog.ShareDialog;
import vip.tetao.coupons.ui.dialog.WeixinAddDialog;
import vip.tetao.coupons.ui.splash.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** UrlHandler's /url/cmd commands, tapped on the main screen through the app's shared click listener. */
@RunWith(RobolectricTestRunner.class)
public class UrlCommandsTest extends FromMainScreen {
    /** The /url/cmd link of a command list: Base64 of its JSON. */
    static String cmd(String json) {
        // NO_WRAP leaves out line breaks and the trailing newline, so the whole payload stays
        // inside one query value. Encoding as UTF-8 keeps Chinese toast and dialog texts intact
        // through the round trip.
        return "/url/cmd?e=" + Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** One of the stand-in's own web pages. */
    static String page(String title) {
        // The title goes in unescaped, so callers pass plain words. Different titles give URLs
        // that assertions can tell apart, for example page("outside") against page("share").
        return AppHost.backend.baseUrl() + "h5/page.html?title=" + title;
    }

    /** A view of the screen carrying the link in its url tag, tapped: the app's shared click listener runs it. */
    static void tap(Activity screen, String url) {
        // The view is never attached to a window. The click still works because the listener only
        // needs the link stored under R.id.url.
        View view = new View(screen);
        view.setTag(R.id.url, url);
        view.setOnClickListener(ActionHandler.getInstance().getClickListener());
        view.performClick();
        // Queued work, such as toasts, dialogs and activity starts, gets a chance to run before
        // the caller asserts on it.
        AppHost.idleFor(100);
    }

    /** The screens the app started since the last look, oldest first (Robolectric hands out the latest first). */
    private java.util.Iterator<Intent> started() {
        java.util.LinkedList<Intent> all = new java.util.LinkedList<>();
        // getNextStartedActivity removes and returns the newest entry, and returns null once the
        // record is empty. addFirst undoes that order: if A then B were started, B is popped first
        // and then A, which leaves [A, B]. The loop also empties the record, so the next call sees
        // only later starts.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) all.addFirst(i);
        return all.iterator();
    }

    private String clip() {
        ClipboardManager cm = app.getSystemService(ClipboardManager.class);
        // null means nothing was ever copied, which is not the same as an empty copy. The string
        // concatenation turns the CharSequence into a String for assertEquals.
        return cm.hasPrimaryClip() ? "" + cm.getPrimaryClip().getItemAt(0).getText() : null;
    }

    @Test
    public void copyToastClearCacheAndCheckUpdate() {
        // The commands in one list run in order: the copy happens first, and then the toast is
        // shown.
        tap(main, cmd("[{\"c\":\"copy\",\"d\":\"TB-i12-copy\"},{\"c\":\"toast\",\"d\":\"口令已复制\"}]"));
        assertEquals("TB-i12-copy", clip());
        assertEquals("口令已复制", ShadowToast.getTextOfLatestToast());

        tap(main, cmd("[{\"c\":\"clear_cache\"}]"));
        // Clearing the cache finishes later than the tap, so the test polls for up to 10 s for the
        // completion toast instead of checking once.
        assertTrue(AppHost.waitFor(() -> "缓存清理完毕".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // The request count taken here lets the subList at the end search only the requests made
        // by this update check.
        int asked = AppHost.backend.requests.size();
        tap(main, cmd("[{\"c\":\"check_update\"}]"));
        // the stand-in's version is the app's own: the checker reports it is up to date
        assertTrue(AppHost.waitFor(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Request log entries begin with the method and path, which is why a prefix match on "GET
        // core/update/check" is enough.
        assertTrue(AppHost.backend.requests.subList(asked, AppHost.backend.requests.size()).stream().anyMatch(r -> r.startsWith("GET core/update/check")));
    }

    @Test
    public void commandsThatOpenOtherApps() {
        // Five commands, whose intents are expected in list order. launcher with the app's own
        // package resolves to its launcher screen, SplashActivity. The intent command is followed
        // by market, joinqqgroup and web.
        tap(main, cmd("[{\"c\":\"launcher\",\"p\":\"vip.tetao.coupons\"}"
                + ",{\"c\":\"intent\",\"d\":\"intent://scan/#Intent;scheme=zxing;launchFlags=0x10000001;component=com.other/.Secret;end\"}"
                + ",{\"c\":\"market\"},{\"c\":\"joinqqgroup\",\"d\":\"QK42\"},{\"c\":\"web\",\"d\":\"" + page("outside") + "\"}]"));
        java.util.Iterator<Intent> started = started();
        assertEquals(SplashActivity.class.getName(), started.next().getComponent().getClassName());
        // the page's intent, with its target and URI grants taken out
        Intent intent = started.next();
        assertEquals("zxing://scan/", intent.getDataString());
        assertNull(intent.getComponent());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        // The URI asked for launchFlags 0x10000001, which is FLAG_ACTIVITY_NEW_TASK (0x10000000)
        // plus FLAG_GRANT_READ_URI_PERMISSION (0x1). Only NEW_TASK remains.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        // market with no package falls back to the app's own package id.
        assertEquals("market://details?id=vip.tetao.coupons", started.next().getDataString());
        // The group key ends the link URL-encoded: "%26k%3DQK42" is "&k=QK42".
        assertTrue(started.next().getDataString().endsWith("%26k%3DQK42"));
        Intent web = started.next();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(page("outside"), web.getDataString());
    }

    @Test
    public void addWeixinShowsTheDialogThatCopiesTheId() {
        // p carries the WeChat id that gets copied, and d carries the text shown in the dialog.
        tap(main, cmd("[{\"c\":\"add_wx\",\"p\":\"tetao_kefu\",\"d\":\"添加客服微信领取福利\"}]"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WeixinAddDialog);
        assertEquals("添加客服微信领取福利", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // One button press copies the id, starts WeChat's LauncherUI and dismisses the dialog.
        // Robolectric does not check activities by default, so the start is recorded even though
        // WeChat is not installed.
        dialog.findViewById(R.id.btn).performClick();
        assertEquals("tetao_kefu", clip());
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"), shadowOf(app).getNextStartedActivity().getComponent());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareToEachTargetToTheDialogAndTheDefaultInvite() throws Exception {
        // WeChat and QQ are installed on this device; Qzone is not
        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            // Each package gets an activity that takes ACTION_SEND of text/plain. The package
            // manager can then resolve share intents aimed at that package.
            ComponentName share = new ComponentName(pkg, pkg + ".ShareActivity");
            PackageInfo installed = new PackageInfo();
            installed.packageName = pkg;
            installed.applicationInfo = new ApplicationInfo();
            installed.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(installed);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);
        }
        // The share bean is escaped twice: once for Java, and once because it sits as a string
        // value inside the command JSON. As a result, \\\" in the source becomes \" in the command
        // and a plain quote after parsing.
        String bean = "{\\\"type\\\":\\\"web\\\",\\\"title\\\":\\\"好物分享\\\",\\\"description\\\":\\\"领券再省30元\\\",\\\"url\\\":\\\"" + page("share") + "\\\"}";
        String[] targets = {"weixin", "circle", "qq", "qzone"};
        StringBuilder list = new StringBuilder();
        // The first entry opens with "[" and each later one with ",". The closing "]" is added at
        // the call.
        for (String t : targets) list.append(list.length() == 0 ? "[" : ",").append("{\"c\":\"share\",\"p\":\"").append(t).append("\",\"d\":\"").append(bean).append("\"}");
        tap(main, cmd(list + "]"));
        java.util.Iterator<Intent> started = started();
        // These are the expected packages, one per target in order. weixin and circle both go to
        // WeChat, and qq goes to QQ. qzone is not installed, so it falls back to the system
        // chooser, whose wrapped intent names no package.
        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq", null}) {
            Intent sent = started.next();
            if (pkg == null) sent = sent.getParcelableExtra(Intent.EXTRA_INTENT); // no Qzone: the system chooser
            assertEquals(pkg, sent.getPackage());
            // The shared text is the bean's title, description and URL, each on its own line.
            assertEquals("好物分享\n领券再省30元\n" + page("share"), sent.getStringExtra(Intent.EXTRA_TEXT));
        }

        // any other target: the share sheet, its WeChat button shares; without a bean, the app's invite
        tap(main, cmd("[{\"c\":\"share\",\"p\":\"sheet\"}]"));
        // A target that is not one of the four shows the share sheet instead. The list carries no
        // d, so the WeChat button shares the app's invite text, which ends with the download URL.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog);
        sheet.findViewById(R.id.id_share_wx).performClick();
        Intent invite = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", invite.getPackage());
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).endsWith("专业小编每日推荐平价又时尚的宝贝，还有更多淘宝、天猫、拼多多隐藏优惠券哦\n"
                + vip.tetao.coupons.util.ServerUrls.DOWN_LOAD_URL));
    }

    @Test
    public void downloadFetchesTheFileThroughTheDownloadService() {
        // Android binds the app's DownloadService
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Robolectric performs no real binding. This call hands the service's binder to any
        // bindService for DownloadService's component, so the app works with a real
        // DownloadService instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        String file = AppHost.backend.baseUrl() + "img/i12_download.png";
        tap(main, cmd("[{\"c\":\"download\",\"p\":\"image\",\"d\":\"" + file + "\"}]"));
        // The download counts as done once the test backend has logged the GET for the file.
        assertTrue(AppHost.waitFor(() -> AppHost.backend.requests.contains("GET img/i12_download.png"), 10000));
    }

    @Test
    public void badPayloadsDoNothingHarmful() {
        // The reset makes shownToastCount at the end count only the toasts shown from here on.
        ShadowToast.reset();
        // "%" is not a Base64 character, so the payload cannot be decoded.
        tap(main, "/url/cmd?e=%%%not-base64");
        tap(main, cmd("not json"));
        // The list holds a non-object, an entry without c and an entry with an empty c. The final
        // checks require that none of them shows a toast, starts an activity or binds a service.
        tap(main, cmd("[1,{\"p\":\"no command\"},{\"c\":\"\"}]"));
        // an unknown command, an unusable download, a broken intent or a missing app stop the rest of the list
        for (String stop : new String[]{"{\"c\":\"self_destruct\"}", "{\"c\":\"download\",\"d\":\"file:///data/x.apk\"}",
                "{\"c\":\"intent\",\"d\":\"#Intent;action=broken\"}", "{\"c\":\"launcher\",\"p\":\"com.not.installed\"}",
                "{\"c\":\"tb\"}", "{\"c\":\"web\"}", "{\"c\":\"joinqqgroup\"}"}) {
            // Each failing command is followed by a toast. If the list went on after the failure,
            // that toast would be counted, and the count at the end must be zero.
            tap(main, cmd("[" + stop + ",{\"c\":\"toast\",\"d\":\"不该出现\"}]"));
        }
        // the same links handled outside the click listener (push messages, web pages), where Android refuses an intent no app takes
        shadowOf(app).checkActivities(true);
        try {
            // Here the handler is called directly, with no click listener involved and null as its
            // first argument.
            ActionHandler.getInstance().handle(null, main, "/url/cmd?e=%%%not-base64");
            ActionHandler.getInstance().handle(null, main, cmd("[{\"c\":\"intent\",\"d\":\"intent:#Intent;action=vip.tetao.NO_APP;end\"},{\"c\":\"toast\",\"d\":\"不该出现\"}]"));
        } finally {
            shadowOf(app).checkActivities(false);
        }
        // These assertions cover every tap and handle call above, not only the last one.
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertFalse(main.isFinishing());
    }
}
