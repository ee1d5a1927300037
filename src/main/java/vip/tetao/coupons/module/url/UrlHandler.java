/*
 * Routes an action string, either a URL or a bare path, to a screen or to a list of commands.
 * handleExtra tries its checks in a fixed order, and the first match wins: data-view pages, the
 * bag page, the subject/theme/category/details path patterns, the encoded command list, the
 * whitelisted host pattern, then plain http(s) links. The data-view and goods branches look in
 * local config first, then in CacheDatabase under the full action string, then make an
 * asynchronous API call whose subscriber is given that action string. The command branch decodes a
 * Base64 JSON array and feeds each entry to handleCommand, stopping at the first one that returns
 * false.
 */
package vip.tetao.coupons.module.url;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

import com.google.gson.Gson;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smo.edian.libs.base.action.click.protocol.ActionProtocol;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.base.model.download.task.DownloadRequest;
import smo.edian.libs.base.stats.ActivityStack;
import smo.edian.libs.base.update.UpdateChecker;
import smo.edian.libs.base.update.ui.AppInstallChecker;
import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.util.FileUriUtils;
import smo.edian.libs.base.util.LauncherHelper;
import smo.edian.libs.base.util.SystemUtils;
import smo.edian.libs.base.util.ToastUtils;
import smo.edian.libs.widget.dataview.activity.DataViewActivity;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

import vip.tetao.coupons.App;
import vip.tetao.coupons.api.ApiService;
import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.core.alibc.AlibcPageHelper;
import vip.tetao.coupons.share.ShareHelper;
import vip.tetao.coupons.user.UserManager;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.module.bean.share.ShareBean;
import vip.tetao.coupons.module.bean.user.UserInfoBean;
import vip.tetao.coupons.ui.base.activity.DataMultipleActivity;
import vip.tetao.coupons.ui.base.activity.DataSingleActivity;
import vip.tetao.coupons.ui.common.CommonSettingActivity;
import vip.tetao.coupons.ui.dialog.ShareDialog;
import vip.tetao.coupons.ui.dialog.WeixinAddDialog;
import vip.tetao.coupons.ui.goods.category.CategoryGoodsActivity;
import vip.tetao.coupons.ui.goods.details.GoodsDetailsActivity;
import vip.tetao.coupons.ui.goods.subject.SubjectGoodsActivity;
import vip.tetao.coupons.ui.goods.theme.ThemeGoodsActivity;
import vip.tetao.coupons.ui.main.MainViewActivity;
import vip.tetao.coupons.ui.web.SmoWebActivity;
import vip.tetao.coupons.util.ServerUrls;

/**
 * 响应URL地址操作
 */
public class UrlHandler extends ActionProtocol {
    public static final String cmdPath = "/url/cmd";
    /**
     * Each pattern captures the trailing digits as group 1. Matching is case-insensitive and uses
     * find(), so a host prefix or query suffix is allowed; for example
     * "/goods/details/123?platform=1" yields "123".
     */
    public static final String detailsPattern = "/goods/details/(\\d+)";
    public static final String categoryPattern = "/goods/category/(\\d+)";
    public static final String themePattern = "/goods/theme/(\\d+)";
    public static final String subjectPattern = "/goods/subject/(\\d+)";

    private static Uri toUri(String url) {
        if (url == null) {
            return Uri.parse("http://www.homepage.example");
        }
        if (url.startsWith("/")) {
            return Uri.parse("edian://yulu" + url);
        }
        return Uri.parse(url);
    }

    @Override
    public boolean handle(Object obj, Context context, String action) {
        return super.handle(obj, context, action);
    }

    /**
     * 处理URL
     */
    @Override
    protected boolean handleExtra(final Object obj, final Context context, String action) {

        // Logs every incoming action, together with its object, at error level.
        AppLog.logError(this, "响应Action:" + action + "   obj:" + obj);
        // Multi-view page. A missing key shows a failure toast but still returns true, so none of
        // the later branches run.
        if (action.contains("/page/views.html")) {
            Uri uri = toUri(action);
            final String key = FileUriUtils.getQueryParam(uri, "key", "");
            final String title = FileUriUtils.getQueryParam(uri, "title", "");

            if (TextUtils.isEmpty(key)) {
                ToastUtils.showToast("数据获取失败!");
                return true;
            }
            //直接从本地读取
            ArrayList<DataViewBean> list = App.get().getConfigManager().getDataViews(key);
            if (list != null && list.size() > 0)
                DataMultipleActivity.start(context, list, 0, key, title);
            else {
                try {
                    // If a different type is cached under this action, the cast throws; the empty
                    // catch swallows it and control falls through to the network request.
                    ArrayList<DataViewBean> beans = (ArrayList<DataViewBean>) CacheDatabase.getInstance().getEntry(action);

                    if (beans != null && beans.size() > 0) {
                        DataMultipleActivity.start(context, beans, 0, key, title);
                        return true;
                    }
                } catch (Exception e) {
                }
                // Runs on the IO scheduler and delivers on the main thread to
                // MultipleDataSubscriber, which receives the key, the title and the raw action.
                ApiClient.createService(ApiService.class).getDataViews(key)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new MultipleDataSubscriber(this, context, key, title, action));

            }
            // Returns true as soon as the request is subscribed, before any response arrives.
            return true;
        }
        if (action.contains("/page/view.html")) {
            Uri uri = toUri(action);
            final String key = FileUriUtils.getQueryParam(uri, "key", "");
            final String title = FileUriUtils.getQueryParam(uri, "title", "");
            if (TextUtils.isEmpty(key)) {
                ToastUtils.showToast("数据获取失败!");
                return true;
            }
            //直接从本地读取
            DataViewBean bean = App.get().getConfigManager().getDataView(key);
            // Unlike the list branch, which only checks for a non-empty list, a single view must
            // also pass isValid() at both the config step and the cache step.
            if (bean != null && bean.isValid())
                DataViewActivity.start(context, DataSingleActivity.class, bean);
            else {
                try {
                    DataViewBean viewBean = (DataViewBean) CacheDatabase.getInstance().getEntry(action);
                    if (viewBean != null && viewBean.isValid()) {
                        DataViewActivity.start(context, DataSingleActivity.class, viewBean);
                        return true;
                    }
                } catch (Exception e) {
                }
                ApiClient.createService(ApiService.class).getDataView(key)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new SingleDataSubscriber(this, context, action));
            }
            return true;
        }

        // Calls openBag on the context if it is a MainViewActivity, otherwise on obj; if neither
        // is one, nothing happens. This branch returns false even when the bag was opened.
        if (action.contains("/page/bag.html")) {
            Uri uri = toUri(action);
            final String key = FileUriUtils.getQueryParam(uri, "key", "");
            if (context instanceof MainViewActivity) {
                ((MainViewActivity) context).openBag(key);
            } else if (obj instanceof MainViewActivity) {
                ((MainViewActivity) obj).openBag(key);
            }
            return false;
        }

        // The path patterns are tested in the order subject, theme, category, details, cmd.
        // Because find() is used, an action that matches several of them takes the first.
        if (matchesPattern(subjectPattern, action)) {
            String sid = matchGroup(action, subjectPattern, null);
            if (TextUtils.isEmpty(sid)) {
                return true;
            }
            // The subject list loads from "goods/subject/<id>", and its title comes from the
            // "title" query parameter with an empty default.
            DataViewBean bean = new DataViewBean(
                    "subject"
                    , FileUriUtils.getQueryParam(toUri(action), "title", "")
                    , "goods/subject/" + sid
                    , new int[]{10}, false, false
                    , "聚折君迷路了额!"
                    , "", true, 2, 1);
            // Cache mode 900 is set only on the subject bean; the theme bean keeps its default.
            bean.setCacheMode(900);
            DataViewActivity.start(context, SubjectGoodsActivity.class, bean);
            return true;
        } else if (matchesPattern(themePattern, action)) {
            String sid = matchGroup(action, themePattern, null);
            if (TextUtils.isEmpty(sid)) {
                return true;
            }
            // The theme list passes the id as the "tid" query parameter, and its title falls back
            // to "主题商品". Its sixth argument is true where the subject bean's is false.
            DataViewBean bean = new DataViewBean(
                    "theme"
                    , FileUriUtils.getQueryParam(toUri(action), "title", "主题商品")
                    , "goods/recommend/theme?tid=" + sid
                    , new int[]{10}, false, true
                    , "聚折君迷路了额!"
                    , "", true, 2, 1);
            DataViewActivity.start(context, ThemeGoodsActivity.class, bean);
            return true;
            //分类
        } else if (matchesPattern(categoryPattern, action)) {
            String pageId = matchGroup(action, categoryPattern, null);
            if (TextUtils.isEmpty(pageId)) {
                return true;
            }
            // A parse failure, such as digits beyond long range, is logged and swallowed; the
            // branch still returns true.
            try {
                AppLog.logError(this, "runUserAction:" + pageId);
                CategoryGoodsActivity.start(context, Long.parseLong(pageId));
            } catch (Exception e) {
                AppLog.logError(this, "runUserAction:" + e.getLocalizedMessage());
            }
            return true;
        } else if (matchesPattern(detailsPattern, action)) {
            Uri uri = toUri(action);
            // The "gid" query parameter wins. The path id is used only when gid is absent or not
            // positive and the id has fewer than 19 characters, which keeps it within long range.
            // For example "/goods/details/42?platform=1" gives gid 42.
            long gid = FileUriUtils.getQueryLong(uri, "gid", 0);
            String id = matchGroup(action, detailsPattern, "");
            if (gid <= 0 && id.length() < 19)
                gid = Long.parseLong(id);
            int platform = (int) FileUriUtils.getQueryLong(uri, "platform", 0);
            // Both values must be positive. "/goods/details/42" with no platform parameter shows
            // the failure toast.
            if (gid <= 0 || platform <= 0) {
                ToastUtils.showToast("商品获取失败!");
            } else {
                try {
                    // Goods already cached under this action open straight away; otherwise the
                    // info is fetched by gid and platform.
                    GoodsBean goods = (GoodsBean) CacheDatabase.getInstance().getEntry(action);
                    if (goods != null && goods.isValid()) {
                        GoodsDetailsActivity.start(context, null, goods);
                        return true;
                    }
                } catch (Exception e) {
                }
                ApiClient.createService(ApiService.class).getGoodsInfo(gid, platform)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new GoodsSubscriber(this, context, action));
            }
            return true;
            //命令
        } else if (matchesPattern(cmdPath, action)) {
            Uri uri = toUri(action);
            // The "e" parameter holds Base64 text. Spaces become "+" again because query decoding
            // can turn '+' into a space.
            String cmdBs64Arrays = FileUriUtils.getQueryParam(uri, "e", "");
            cmdBs64Arrays = cmdBs64Arrays.trim().replace(" ", "+");
            try {
                // The payload is a JSON array of objects: "c" is the command, "p" the parameter
                // and "d" the data, and missing p or d become "". Entries that are not objects, or
                // have no "c", are skipped. Bad Base64 throws IllegalArgumentException and bad
                // JSON throws JSONException; both are printed, and the branch returns true.
                JSONArray array = new JSONArray(new String(Base64.decode(cmdBs64Arrays, Base64.DEFAULT)));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject command = array.optJSONObject(i);
                    if (command != null) {
                        if (!command.has("c")) {
                            continue;
                        }
                        String cmd = command.optString("c", "");
                        String param = command.optString("p", "");
                        String data = command.optString("d", "");
                        // The first command that returns false ends the loop. With
                        // [{"c":"x"},{"c":"copy","d":"a"}] the unknown "x" returns false, so the
                        // copy never runs.
                        if (!handleCommand(obj, context, cmd, param, data)) {
                            return true;
                        }
                    }
                }
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            return true;
            //淘宝白名单链接
        } else if (isWhitelistedUrl(action)) {
            String url = action;
            if (UserManager.getInstance().isLoggedIn())
                url = UserManager.getInstance().appendRelationId(action);
            //是否网页打开
            if (url.contains("web=true") || url.contains("web=1"))
                AlibcPageHelper.openWebPage(context, url);
            else
                AlibcPageHelper.openPage(context, url);
            return true;
        } else {
            //其它链接
            if (obj == null || !(obj instanceof SmoWebActivity)) {
                if (action.startsWith("http:") || action.startsWith("https:")) {
                    if (action.contains("web_link=1")) {
                        return AppInstallChecker.openWebLink(context, action);
                    }
                    SmoWebActivity.start(context, action);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs one command, chosen by its lowercased name. It returns false for an empty or unknown
     * name and when some argument checks fail, and true otherwise; the command loop in handleExtra
     * uses that to stop early.
     */
    public static boolean handleCommand(final Object obj, final Context context, String cmd, String param, String data) {
        if (TextUtils.isEmpty(cmd)) {
            return false;
        }
        // Names are case-insensitive, so "COPY" behaves like "copy".
        cmd = cmd.toLowerCase();

        if ("copy".equals(cmd)) {
            //复制内容到剪贴板
            SystemUtils.copyToClipboard(context, data == null ? "" : data);
        } else if ("launcher".equals(cmd)) {
            return LauncherHelper.launch(context, param, data);
        } else if ("app_common".equals(cmd)) {
            //打开通用设置界面
            CommonSettingActivity.start(context, param, data);
        } else if ("trade_tb".equals(cmd)) {
            //打开商品详情
            Activity activity = null;
            // The activity is taken from obj if it is an Activity, else from the context if that
            // is one, else from the top of ActivityStack; the result may still be null.
            if (obj != null && obj instanceof Activity)
                activity = (Activity) obj;
            else if (context instanceof Activity)
                activity = (Activity) context;
            else
                activity = ActivityStack.getInstance().getTopActivity();
            // itemId stays 0 when param is not an integer.
            int itemId = 0;
            try {
                itemId = Integer.parseInt(param);
            } catch (Exception e) {
            }
            AlibcPageHelper.openItem(activity == null ? context : activity, itemId);
        } else if ("check_update".equals(cmd)) {
            Activity activity = null;
            if (obj != null && obj instanceof Activity)
                activity = (Activity) obj;
            else if (context instanceof Activity)
                activity = (Activity) context;
            else
                activity = ActivityStack.getInstance().getTopActivity();
            // With no activity found, update checking is skipped but true is still returned.
            if (activity == null)
                return true;
            UpdateChecker.requestUpdate(activity, true, 0, new UpdateCheckListener());
            //清理缓存
        } else if ("clear_cache".equals(cmd)) {
            // Cache clearing runs as an asynchronous task, and the command returns true at once.
            new CacheClearTask().execute();
        } else if ("add_wx".equals(cmd)) {
            new WeixinAddDialog(context).showDialog(param, data);
        } else if ("share".equals(cmd)) {
            Activity activity = null;
            if (obj != null && obj instanceof Activity)
                activity = (Activity) obj;
            else if (context instanceof Activity)
                activity = (Activity) context;
            else
                activity = ActivityStack.getInstance().getTopActivity();
            ShareBean bean = null;
            try {
                // The data is read as ShareBean JSON. A parse exception or a null result, which
                // Gson gives for empty input, leads to the default web share, whose title includes
                // the user's name when one is known.
                bean = new Gson().fromJson(data, ShareBean.class);
            } catch (Exception e) {
            }

            if (bean == null) {
                bean = new ShareBean();
                UserInfoBean user = UserManager.getInstance().getUserInfo();
                bean.setType("web");
                bean.setTitle((user == null || TextUtils.isEmpty(user.getName())) ? "推荐一个好应用哦～" : "我是" + user.getName() + "，教你一个网购省钱的方法");
                bean.setDescription("专业小编每日推荐平价又时尚的宝贝，还有更多淘宝、天猫、拼多多隐藏优惠券哦");
                bean.setUrl(ServerUrls.DOWN_LOAD_URL);
            }
            // The param picks a fixed share target. Only "qq" also requires a non-null activity,
            // and any unrecognised value opens the share dialog on the context.
            if ("qq".equals(param) && activity != null) {
                ShareHelper.share(activity, SHARE_MEDIA.QQ, bean);
            } else if ("qzone".equals(param)) {
                ShareHelper.share(activity, SHARE_MEDIA.QZONE, bean);

            } else if ("weixin".equals(param)) {

                ShareHelper.share(activity, SHARE_MEDIA.WEIXIN, bean);
            } else if ("circle".equals(param)) {

                ShareHelper.share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, bean);
            } else {
                new ShareDialog(context).showShare(bean);
            }
        } else if ("intent".equals(cmd)) {
            try {
                // The data is parsed as an intent URI. The BROWSABLE category is then added, the
                // explicit component and selector are cleared, and the four URI-grant flags are
                // removed, so the launch resolves implicitly and carries no URI permissions. A
                // parse error or no matching activity returns false.
                Intent intent = Intent.parseUri(data, 0);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                context.startActivity(intent);
            } catch (URISyntaxException | ActivityNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else if ("download".equals(cmd)) {
            // Data must start with "http". The type code is 1 for "apk", 2 for "image" and 3 for
            // anything else, and the target is the standard Downloads directory name.
            if (data == null || !data.startsWith("http"))
                return false;
            DownloadService.startDownload(context,
                    new DownloadRequest("apk".equals(param) ? 1 : "image".equals(param) ? 2 : 3
                            , data, "", Environment.DIRECTORY_DOWNLOADS), null);

        } else if ("toast".equals(cmd)) {
            // Only a null data is rejected; an empty string still shows an empty toast.
            if (data == null)
                return false;
            ToastUtils.showToast(data);
        } else if ("tb".equals(cmd)) {
            if (TextUtils.isEmpty(data)) {
                return false;
            }
            AlibcPageHelper.openPage(context, data);
        } else if ("web".equals(cmd)) {
            if (TextUtils.isEmpty(data)) {
                return false;
            }
            return AppInstallChecker.openWebLink(context, data);
        } else if ("market".equals(cmd)) {
            // Data shorter than 2 characters falls back to this app's own package name. If no
            // store app can open the market Uri, the exception is caught and a toast is shown.
            String pkg = (data == null || data.length() < 2) ? context.getApplicationContext().getPackageName() : data;
            try {
                Uri uri = Uri.parse("market://details?id=" + pkg);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "未发现应用市场！", Toast.LENGTH_SHORT).show();
            }
        } else if ("joinqqgroup".equals(cmd)) {
            // The data is appended raw to the end of a fixed, already percent-encoded query
            // string, and a failed launch only shows a toast.
            if (TextUtils.isEmpty(data)) {
                return false;
            }
            Intent intent = new Intent();
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + data));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
            }

        } else {
            return false;
        }
        // Every handled command that did not return earlier reports success.
        return true;
    }

    /**
     * Matches the whole URL: http or https, a host ending in one of the listed domains with any
     * number of subdomain labels before it, then an optional tail that starts with '?', '#' or
     * '/'. A null or empty URL returns false.
     */
    public static boolean isWhitelistedUrl(String url) {
        String whitelist = "^(?:https?):\\/\\/(([^/\\?#]+\\.)*((taobao|tmall|juhuasuan|xiami|amap|taobaocdn|etao|alibaba|aliyun|alimama|weibo|tanx|laiwang|alicdn|mmstat|yunos|alibaba-inc|alitrip|aliloan|kanbox|wirlesshare|dingtalk|alimei|cnzz|kuaidadi|autonavi|m\\.yintai|polyinno|spdyidea|h5util|h5tool|5945i|miaostreet|1688|cainiao|taohua|m\\.dfkhgj|m\\.edcdfg|liangxinyao|taopiaopiao)\\.com|(tb|tbcdn|weibo|mashort|mybank|ba\\.ugame\\.uc|game\\.uc)\\.cn|(fastidea|juzone)\\.(me|cc)|lwurl\\.to|(taobao|cnzz)\\.net|tdd\\.la|yao\\.95095\\.com|(tmall)\\.hk|ahd\\.so|atb\\.so|mshare\\.cc|juhs\\.me|xianyu\\.mobi)([\\?|#|/].*)?)$";
        if (!TextUtils.isEmpty(url) && url.matches(whitelist)) {
            return true;
        }
        return false;
    }

    /**
     * Returns group 1 of the first case-insensitive match, or the fallback when either argument is
     * null or nothing matches. The groupCount check guards patterns without a group, such as
     * cmdPath.
     */
    private static String matchGroup(String input, String pattern, String ret) {
        if (input == null || pattern == null) return ret;
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(input);
        return m.find() && m.groupCount() > 0 ? m.group(1) : ret;
    }

    /**
     * A null subject returns false; otherwise find() accepts a match anywhere, with no anchoring.
     */
    private static boolean matchesPattern(String pattern, String subject) {
        if (subject == null) {
            return false;
        }
        return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(subject).find();
    }

}
