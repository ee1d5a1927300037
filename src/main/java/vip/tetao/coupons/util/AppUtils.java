/*
 * Static helpers shared across screens: keyboard show and hide, lenient number and JSON parsing,
 * share-text title extraction, cookie lookup and platform icons, plus two network flows. The
 * clipboard flow keeps the last handled clip in the static lastClipboardText, mirrored to
 * CacheDatabase, so checkClipboard sends each new plain-text clip to analyzeText once, and
 * TextAnalyticObserver reacts to the answer on the main thread. The link flow hands
 * fetchConvertUrl to ConvertUrlTask, which tries the cache before the server. requestConvertUrl
 * gives the bare server call with no caching.
 */
package vip.tetao.coupons.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.net.ApiClient;

import vip.tetao.coupons.R;
import vip.tetao.coupons.api.ApiService;
import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.goods.details.ConvertUrlListener;

/**
 * The type App util.
 */
public class AppUtils {

    /**
     * Show keyboard.
     *
     * @param activity the activity
     * @param input    the input
     */
    public static void showKeyboard(Activity activity, EditText input) {
        // The view is made focusable, including in touch mode, so it can take focus before the
        // keyboard is requested for it; the window mode keeps the keyboard up when the window
        // gains focus.
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        //调用系统输入法
        InputMethodManager manager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(input, 0);
    }

    /**
     * Hide keyboard.
     *
     * @param activity the activity
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so it works whichever view holds focus;
        // HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Parse int or zero int.
     *
     * @param value the value
     * @return the int
     */
    public static int parseIntOrZero(String value) {
        // Any parse failure, including null, blank or out-of-range text, leaves 0: "42" gives 42,
        // while "4.2" and "abc" give 0.
        int number = 0;
        try {
            number = Integer.parseInt(value);
        } catch (Exception e) {

        }
        return number;
    }

    /**
     * Extract bracket title string.
     *
     * @param title the title
     * @return the string
     */
    public static String extractBracketTitle(String title) {
        // Only text carrying one of these share-text markers is searched; any other title comes
        // back unchanged.
        if (title.contains("复制这条信息") || title.contains("手淘") || title.contains("http") || title.contains("点击链接") || title.contains("选择浏览器")) {
            List<String> patterns = new ArrayList<>();
            // Greedy up to the last 】 on the same line as the first 【: "x【A】y" gives "A", but
            // "【A】y【B】" gives "A】y【B".
            patterns.add("【([^\n]+)】");
            for (String pattern : patterns) {
                Pattern p = Pattern.compile(pattern);
                Matcher m = p.matcher(title);
                if (m.find() && m.groupCount() > 0) {
                    return m.group(1);
                }
            }
        }
        // Reached when no marker is present or no bracketed text matches.
        return title;
    }

    /**
     * Last clipboard text already handled; checkClipboard restores it from the cache when empty
     * and stores each new value, so a clip is not analysed again after a restart.
     */
    public static String lastClipboardText;

    /**
     * Fetch convert url.
     *
     * @param goodsId  the goods id
     * @param observer the observer
     */
    public static void fetchConvertUrl(int platform, long goodsId, ConvertUrlListener observer) {
        // The task answers on the main thread, from the cache when a converted link is stored,
        // otherwise from the server through ConvertUrlObserver.
        new ConvertUrlTask(platform, goodsId, observer).execute();
    }

    /**
     * Request convert url.
     *
     * @param goodsId  the goods id
     * @return the observable
     */
    public static Observable<ResultModel<String>> requestConvertUrl(int platform, long goodsId) {
        // Unlike fetchConvertUrl this neither reads nor stores the cache; the call runs on the io
        // scheduler and delivers on the main thread.
        return ApiClient.createService(ApiService.class)
                .convertGoods(platform, goodsId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Get platform icon resource.
     *
     * @param platform the platform
     * @return the image span
     */
    public static ImageSpan platformIcon(Context context, int platform, boolean mini) {
        // 0 marks no match, so a platform outside 1 to 4 returns null and callers must check for
        // it; mini only chooses the smaller icon set.
        int icon = 0;
        // 1:淘宝 2:天猫 3:拼多多 4:京东
        if (mini) {
            switch (platform) {
                case 1:
                    icon = R.mipmap.ic_platform_tb_min;
                    break;
                case 2:
                    icon = R.mipmap.ic_platform_tm_min;
                    break;
                case 3:
                    icon = R.mipmap.ic_platform_pdd_min;
                    break;
                case 4:
                    icon = R.mipmap.ic_platform_jd_min;
                    break;
                default:
                    break;
            }
        } else {
            switch (platform) {
                case 1:
                    icon = R.mipmap.ic_platform_tb;
                    break;
                case 2:
                    icon = R.mipmap.ic_platform_tm;
                    break;
                case 3:
                    icon = R.mipmap.ic_platform_pdd;
                    break;
                case 4:
                    icon = R.mipmap.ic_platform_jd;
                    break;
                default:
                    break;
            }
        }
        if (icon > 0) {
            return new ImageSpan(context, icon, ImageSpan.ALIGN_BASELINE);
        }
        return null;
    }

    public static void checkClipboard(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only a plain-text primary clip is considered; anything else returns before the clip is
        // read.
        if (!clipboard.hasPrimaryClip() || !clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            return;
        }
        // Gets the clipboard as text.
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null) {
            // The static field is empty after a restart, so the last handled clip is restored from
            // the cache; read errors are ignored.
            if (TextUtils.isEmpty(lastClipboardText)) {
                try {
                    lastClipboardText = (String) CacheDatabase.getInstance().getEntry("checkClipboardContent");
                } catch (Exception e) {
                }
            }
            if (TextUtils.isEmpty(lastClipboardText)) {
                // A non-empty placeholder stops the cache from being read on every later call when
                // nothing is stored.
                lastClipboardText = "check";
            }
            // Only the first item of the clip is looked at.
            ClipData.Item item = clip.getItemAt(0);
            // Gets the clipboard as a character sequence.
            if (item != null
                    && !TextUtils.isEmpty(item.getText())
                    && item.getText() instanceof String
                    && !TextUtils.isEmpty(item.getText().toString().trim())
                    && !item.getText().equals(lastClipboardText)
                    ) {
                // The field is updated before the request and then persisted, so a later check,
                // even after a restart, skips this clip whatever the server answers.
                lastClipboardText = item.getText().toString();
                analyzeText(activity, lastClipboardText);
                CacheDatabase.getInstance().putEntryAsync("checkClipboardContent", lastClipboardText, 0L);
            }
        }
    }

    public static void analyzeText(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The server classifies the text; TextAnalyticObserver gets the answer on the main thread
        // and may open a dialog or act on a link with the given context.
        ApiClient.createService(ApiService.class).analyzeText(text)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TextAnalyticObserver(context));
    }

    public static JSONObject parseJson(String json) {
        try {
            // Malformed JSON prints the stack trace and returns null, so callers must check for
            // null.
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get cookie value string.
     *
     * @param name    the cookie name
     * @param cookies the cookies
     * @return the string
     */
    public static String getCookieValue(String name, String cookies) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cookies)) {
            // The name must follow the start of the string or whitespace, matched
            // case-insensitively, and the value runs to the next semicolon: in "a=1; token= xy
            // ;b=2", "token" gives "xy" but "b" gives null, as it follows ';' directly.
            Pattern p = Pattern.compile("(?:^|\\s)" + name + "=([^;]*)", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(cookies);
            if (m.find() && m.groupCount() > 0) {
                // group(groupCount()) is group 1, the value, returned with surrounding spaces
                // trimmed.
                String val = m.group(m.groupCount());
                return val != null ? val.trim() : null;
            }
        }
        return null;
    }
}
