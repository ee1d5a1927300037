/*
 * Tests that text on the clipboard is posted to goods/analytic when the main screen resumes, and
 * that the answer is acted on. Goods text gives a dialog opening goods details, and plain text
 * gives a search dialog. A link inside the text opens the web screen directly. The same clipboard
 * text seen again must not be posted twice. The app and main screen come from FromMainScreen's
 * per-test start.
 */
package vip.tetao.coupons.url;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vip.tetao.coupons.AppHost;
import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.ui.dialog.ResultDialog;
import vip.tetao.coupons.ui.goods.details.GoodsDetailsActivity;
import vip.tetao.coupons.ui.search.SearchActivity;
import vip.tetao.coupons.ui.web.SmoWebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vip.tetao.coupons.url.UrlCommandsTest.page;

/** Text the user copied elsewhere is sent to goods/analytic when the app comes back, and the answer acted on. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardAnalysisTest extends FromMainScreen {
    /** The user copies the text in another app, then comes back to the main screen. */
    private void copyAndReturn(String text) {
        // A pause and resume of the main screen is what triggers the clipboard check; null leaves
        // the clipboard as it is, so the same text is read again.
        if (text != null) app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("text", text));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
    }

    private Dialog resultDialog() {
        // Waits for a showing ResultDialog in particular, since some other dialog may be the
        // latest one.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResultDialog && ShadowDialog.getLatestDialog().isShowing(), 10000));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void copiedGoodsTextOffersTheGoods() {
        copyAndReturn("【淘宝】丝绒哑光口红不易掉色 复制这条信息€i12口令€打开手机淘宝");
        Dialog dialog = resultDialog();
        assertEquals("丝绒哑光口红不易掉色", text(dialog, R.id.title));
        assertEquals("查看详情", text(dialog, R.id.btn));
        dialog.findViewById(R.id.btn).performClick();
        Intent details = AppHost.nextStarted(5000);
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the GoodsBean from the analysis answer, and its gid
        // identifies the offered goods.
        assertEquals(5210000411L, ((GoodsBean) details.getSerializableExtra("data")).getGid());
    }

    @Test
    public void copiedKeywordOffersSearchLinkIsFollowedSameTextSentOnce() {
        copyAndReturn("i12 无线充电器");
        Dialog dialog = resultDialog();
        assertEquals("是否搜索以下内容?", text(dialog, R.id.title));
        assertEquals("i12 无线充电器", text(dialog, R.id.content));
        dialog.findViewById(R.id.btn).performClick();
        Intent search = AppHost.nextStarted(5000);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("i12 无线充电器", search.getStringExtra("keyword"));

        // A link inside the copied text skips the dialog and opens SmoWebActivity with that exact
        // URL.
        copyAndReturn("看看这个 " + page("i12clip") + " 很划算");
        Intent web = AppHost.nextStarted(10000);
        assertEquals(SmoWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page("i12clip"), web.getStringExtra("url"));

        // The count is taken before resuming with unchanged text; waitFor with a predicate that
        // never holds just idles for 1 s, and the count must not grow.
        long sent = AppHost.backend.requests.stream().filter(r -> r.startsWith("POST goods/analytic")).count();
        copyAndReturn(null);
        AppHost.waitFor(() -> false, 1000); // time for a request that must not come
        assertEquals(sent, AppHost.backend.requests.stream().filter(r -> r.startsWith("POST goods/analytic")).count());
    }
}
