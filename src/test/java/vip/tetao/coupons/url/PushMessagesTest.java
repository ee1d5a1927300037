/*
 * Tests that broadcasts with a MiPushMessage, sent only to the app's package, reach its
 * PushMessageReceiver and are acted on. An arrived message starts nothing, and a received one
 * dispatches its "action" extra; without one it is dropped. A pass-through notice for the
 * signed-in user only refreshes the notice status. A notice for another user opens the notice
 * centre. end() signs out after each test so logins do not carry over.
 */
package vip.tetao.coupons.url;

import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import smo.edian.libs.widget.dataview.bean.DataViewBean;
import vip.tetao.coupons.AppHost;
import vip.tetao.coupons.user.UserJobsTest;
import vip.tetao.coupons.ui.base.activity.DataMultipleTabActivity;
import vip.tetao.coupons.ui.goods.theme.ThemeGoodsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Xiaomi push messages reach the app's PushMessageReceiver, which acts on them. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest extends FromMainScreen {
    /**
     * Signing out after each test keeps one test's login from changing how notices for a uid are
     * handled in the next.
     */
    @After
    public void end() {
        UrlLinksTest.signOut();
    }

    /** The push service's part: it broadcasts a message with these extras to the app. */
    private void push(String intentAction, boolean passThrough, String... extras) {
        MiPushMessage message = new MiPushMessage();
        message.setPassThrough(passThrough);
        // Extras are given as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < extras.length; i += 2) message.getExtra().put(extras[i], extras[i + 1]);
        // setPackage limits the broadcast to the app's own receivers, and the message travels
        // under the receiver's EXTRA_MESSAGE key.
        app.sendBroadcast(new Intent(intentAction).setPackage(app.getPackageName()).putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        // Idling lets the receiver run before the test checks what was started.
        AppHost.idleFor(100);
    }

    @Test
    public void clickedNotificationDispatchesItsAction() {
        // arriving only shows the notification; the app does nothing yet
        push(PushMessageReceiver.ACTION_MESSAGE_ARRIVED, false, "action", "url", "url", "/goods/theme/3?title=推送特卖");
        assertNull(shadowOf(app).getNextStartedActivity());

        push(PushMessageReceiver.ACTION_RECEIVE_MESSAGE, false, "action", "url", "url", "/goods/theme/3?title=推送特卖");
        Intent theme = AppHost.nextStarted(5000);
        assertEquals(ThemeGoodsActivity.class.getName(), theme.getComponent().getClassName());
        // "/goods/theme/3?title=推送特卖" becomes a bean whose name is the title and whose path is
        // goods/recommend/theme?tid=3.
        DataViewBean bean = (DataViewBean) theme.getSerializableExtra("data");
        assertEquals("推送特卖", bean.getName());
        assertEquals("goods/recommend/theme?tid=3", bean.getPath());

        // without an action the message is dropped
        push(PushMessageReceiver.ACTION_RECEIVE_MESSAGE, false, "url", "/goods/theme/3");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noticeForTheCurrentUserRefreshesTheNoticeStatus() throws Exception {
        // A code made unique with System.nanoTime gives a fresh user each run; the loop drains the
        // screens the login itself started.
        String uid = String.valueOf(UserJobsTest.logIn("push-" + System.nanoTime(), null).getId());
        while (shadowOf(app).getNextStartedActivity() != null) ; // the login's own screens
        // Counted before the push, so the wait below proves the notice caused a new status
        // request.
        long asked = statusRequests();
        push(PushMessageReceiver.ACTION_RECEIVE_MESSAGE, true, "action", "notice", "uid", uid, "notice", "您的订单已到账");
        assertTrue(AppHost.waitFor(() -> statusRequests() > asked, 10000));
        assertNull(shadowOf(app).getNextStartedActivity());

        // a notice for another user goes the way of a clicked one: the notice centre
        push(PushMessageReceiver.ACTION_RECEIVE_MESSAGE, true, "action", "notice", "uid", "999", "notice", "别人的消息");
        // A uid other than the signed-in one opens the notice centre, a DataMultipleTabActivity
        // with view "user_inform".
        Intent centre = AppHost.nextStarted(5000);
        assertEquals(DataMultipleTabActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals("user_inform", centre.getStringExtra("view"));
    }

    private static long statusRequests() {
        // Only GET user/sync/inform requests whose text contains cmd=status count as status
        // refreshes.
        return AppHost.backend.requests.stream().filter(r -> r.startsWith("GET user/sync/inform") && r.contains("cmd=status")).count();
    }
}
