/*
 * Shows tabbed goods lists for one category whose id arrives in the "cid" extra. The category
 * config comes from the object cache, or, when that is missing or empty, from ConfigManager
 * through CategoryConfigCallback, which calls back into buildCategoryViews. That method finds the
 * category's parent id and title, makes a tab for each sibling that has a url, and passes the tabs
 * and the selected index to loadTabs. Each failure shows a toast and finishes the activity.
 */
package vip.tetao.coupons.ui.goods.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.util.ObjectCache;
import smo.edian.libs.base.util.ToastUtils;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

import vip.tetao.coupons.App;
import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.category.CategoryGridBean;
import vip.tetao.coupons.module.bean.category.CategoryTitleBean;
import vip.tetao.coupons.module.bean.config.ConfigModel;
import vip.tetao.coupons.ui.base.activity.DataMultipleActivity;

public class CategoryGoodsActivity extends DataMultipleActivity {

    @Override
    public void initData(Intent intent) {

        // The default is -1, so a missing extra and any id below 1 both end the activity.
        long mainCategoryId = intent.getLongExtra("cid", -1);
        if (mainCategoryId < 1) {
            onError("分类ID获取失败!");
            return;
        }
        loadCategories(mainCategoryId);
    }


    /**
     * Package-private so CategoryConfigCallback can use it.
     */
    final void onError(String err) {
        ToastUtils.showToast(err);
        finish();
    }


    private void loadCategories(long categoryId) {
        ObjectCache cache = ObjectCache.getInstance(activity.getApplicationContext());
        ConfigModel model = cache.getSerializable("config", "category", null);
        // The config is cast to ArrayList and treated as usable only when non-empty. Otherwise a
        // load starts with the cached version, or 0 without a cache.
        if(model == null || model.getConfig() == null || ((ArrayList) model.getConfig()).size() <= 0) {
            App.get().getConfigManager().loadCategory(model != null ? model.getVer() : 0 , new CategoryConfigCallback(this, model, categoryId));
        } else {
            // A usable cached list builds the tabs at once with no request.
            buildCategoryViews((List) model.getConfig(), categoryId);
        }
    }

    void buildCategoryViews(List<BaseBean> beans, long categoryId) {
        long pid = 0;
        String title = "";
        // In the first pass, title holds the name of the latest CategoryTitleBean seen before the
        // match.
        for (BaseBean bean : beans) {
            //保存分类名称
            if(bean != null && bean instanceof CategoryTitleBean) {
                title = ((CategoryTitleBean) bean).getName();
                continue;
            }
            if(bean == null) {
                continue;
            }
            //获取分类标签id
            if(bean.getId() == categoryId && bean instanceof CategoryGridBean) {
                // The title is applied only when a non-empty name was seen and the inherited
                // titleBar exists.
                if(!TextUtils.isEmpty(title) && titleBar != null) {
                    titleBar.setTitle(title);
                }
                pid = ((CategoryGridBean) bean).getPid();
                break;
            }
        }

        //构造相同pid的分类标签
        int index = 0;
        int selectedIndex = 0;
        List<DataViewBean> list = new ArrayList<>();
        // The second pass takes, in list order, every CategoryGridBean sharing the found pid.
        for (BaseBean bean : beans) {
            if (bean == null) {
                continue;
            }
            if (bean instanceof CategoryGridBean && ((CategoryGridBean) bean).getPid() == pid) {
                CategoryGridBean gridBean = (CategoryGridBean) bean;
                // Beans without a url are skipped before index is counted, so selectedIndex
                // matches the tab list. Siblings A (no url), B and C (requested) give tabs B and C
                // with index 1.
                if(TextUtils.isEmpty(gridBean.getUrl())) {
                    continue;
                }
                DataViewBean dataView = new DataViewBean(gridBean.getTitle(), gridBean.getUrl(), new int[] {10}, false, true, "该分类暂无商品信息", "别拉了，我是有底线的");
                dataView.setSpan(2);
                list.add(dataView);
                if (gridBean.getId() == categoryId) {
                    // If the requested bean had no url, no tab matches and the first tab stays
                    // selected.
                    selectedIndex = index;
                }
                index ++;
            }
        }
        // No usable sibling means no tabs, so the activity closes.
        if (list.size() < 1) {
            onError("分类信息获取失败!");
            return;
        }
        AppLog.logError(this, "views:" + list);
        loadTabs(list, selectedIndex);
    }


    /**
     * Puts the id under "cid", which initData reads. A context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity, and only an Activity can set the fade
     * transition.
     */
    public static void start(Context context, long categoryId) {
        Intent intent = new Intent(context, CategoryGoodsActivity.class);
        intent.putExtra("cid", categoryId);
        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (isActivity) {
            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
