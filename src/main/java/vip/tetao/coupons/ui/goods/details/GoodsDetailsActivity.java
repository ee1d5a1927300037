/*
 * Shows one goods item passed in the intent extra "data" as a two-column grid list built on a
 * CellAdapter. initIntentData binds the passed bean to the header and content holders at once and
 * asks the presenter for fuller details. updateGoodsDetailsInfo and updateGoodsDetailsRecommend
 * then append rating, recommendation, seller and detail rows. Tabs in the MagicIndicator are
 * rebuilt from whichever adapter rows are valid BaseTabBean items, and tabPositions, headerOffset
 * and currentTab keep tab selection and scroll position in step both ways. onCreate must run
 * initViews before applyStatusBarPadding and initListeners, and initIntentData relies on the
 * holders that initViews creates.
 */
package vip.tetao.coupons.ui.goods.details;

import android.Manifest;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import smo.edian.libs.base.activity.BaseMVPActivity;
import smo.edian.libs.base.adapter.recycler.cell.NoDataItemCell;
import smo.edian.libs.base.stats.ActivityStack;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.util.SystemUtils;
import smo.edian.libs.base.util.ToastUtils;
import smo.edian.libs.widget.loading.LoadingLayout;

import vip.tetao.coupons.R;
import vip.tetao.coupons.util.AppUtils;
import vip.tetao.coupons.util.FormatUtils;
import vip.tetao.coupons.util.ImageUrls;
import vip.tetao.coupons.util.ServerUrls;
import vip.tetao.coupons.core.alibc.AlibcPageHelper;
import vip.tetao.coupons.api.ApiService;
import vip.tetao.coupons.api.LoginExpiredObserver;
import vip.tetao.coupons.common.indicator.adapter.SimpleNavigatorAdapter;
import vip.tetao.coupons.core.util.StatusBarUtil;
import vip.tetao.coupons.user.UserManager;
import vip.tetao.coupons.module.bean.common.CommonHeaderBean;
import vip.tetao.coupons.module.bean.common.FooterTipBean;
import vip.tetao.coupons.module.bean.common.GoodsDetailsMoreBean;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.module.bean.goods.GoodsDetailsBean;
import vip.tetao.coupons.module.bean.goods.GoodsRateBean;
import vip.tetao.coupons.module.bean.goods.GoodsRecommendBean;
import vip.tetao.coupons.module.bean.goods.GoodsSellerBean;
import vip.tetao.coupons.module.bean.share.ShareBean;
import vip.tetao.coupons.module.bean.tab.BaseTabBean;
import vip.tetao.coupons.module.bean.tab.CommonHeaderTabBean;
import vip.tetao.coupons.module.bean.tab.TextTabBean;
import vip.tetao.coupons.module.cell.common.CommonHeaderCell;
import vip.tetao.coupons.module.cell.common.FooterTipCell;
import vip.tetao.coupons.module.cell.common.GoodsDetailsMoreCell;
import vip.tetao.coupons.module.cell.common.GoodsRecommendItemCell;
import vip.tetao.coupons.module.cell.goods.DescImageCell;
import vip.tetao.coupons.module.cell.goods.GoodsDetailsRateCell;
import vip.tetao.coupons.module.cell.goods.GoodsDetailsSellerCell;
import vip.tetao.coupons.module.cell.goods.GoodsGridItemCell;
import vip.tetao.coupons.module.cell.tab.CommonHeaderTabCell;
import vip.tetao.coupons.module.cell.tab.ImageTabCell;
import vip.tetao.coupons.module.cell.tab.TextTabCell;
import vip.tetao.coupons.ui.dialog.GoodsHistoryDialogFragment;
import vip.tetao.coupons.ui.dialog.LoadingDialog;
import vip.tetao.coupons.ui.dialog.ShareDialog;
import vip.tetao.coupons.ui.goods.details.dialog.SellerServiceDialog;
import vip.tetao.coupons.ui.goods.details.fragment.WebFragment;
import vip.tetao.coupons.ui.goods.details.holders.GoodsDetailsContentHolder;
import vip.tetao.coupons.ui.goods.details.holders.GoodsHeaderHolder;
import vip.tetao.coupons.ui.main.MainViewActivity;
import vip.tetao.coupons.ui.web.SmoWebActivity;

/**
 * 商品详情页界面
 */
public class GoodsDetailsActivity extends BaseMVPActivity<GoodsDetailsPresenter> implements View.OnClickListener, GoodsDetailsView, FooterTipCell.ReloadListener {
    /**
     * Transition name that startWithSharedElement puts on the shared view before it starts the
     * scene transition.
     */
    public static final String SHARED_ELEMENT_NAME_SEARCH_ICON = "SEARCH_ICON";
    /**
     * Current item. When details arrive it is replaced by details.init(goods), which may make it a
     * GoodsDetailsBean; the favourite and history sync calls check for that type to send cid and
     * scid.
     */
    GoodsBean goods;
    private LoadingDialog progressDialog;
    private RecyclerView recyclerView;
    private LoadingLayout loadingLayout;
    LinearLayoutManager layoutManager;
    CellAdapter adapter;
    private MagicIndicator magicIndicator;
    private View toolbarBg;
    private boolean isStatusDark;
    private ImageView scrollTopArrow;
    private ImageView backButton;
    private ImageView settingButton;
    ImageView favorIcon;
    private TextView priceText;
    private TextView buyButtonText;
    private Animation favorAnimation;
    private GoodsHeaderHolder headerHolder;
    private GoodsDetailsContentHolder contentHolder;
    /**
     * Pixel height of the toolbar including any status bar padding, set by applyStatusBarPadding;
     * scrollToTab uses it as the offset so a tab's row stops just below the toolbar.
     */
    private int headerOffset = 0;
    /**
     * The single footer row. Its loading, error and end states are changed in place, and the
     * adapter's last item is then refreshed to show them.
     */
    private FooterTipBean footerTip = new FooterTipBean(2, "详情加载中...");
    /**
     * Starts at -1, outside the 0..1 range, so the first updateStatusBar call always applies its
     * value.
     */
    private float statusAlpha = -1;
    /**
     * Time the user was sent to an external page by openByType; zero means the user has not left.
     * onResume compares it against a 30 second limit.
     */
    private long lastLeaveTime = 0;
    /**
     * Maps a tab name to its adapter position. Insertion order matters, because the tab click
     * handler and updateTabPosition both treat the iteration order as the tab index.
     */
    private Map<String, Integer> tabPositions = new LinkedHashMap<>();
    /**
     * Comment page fragment. It is created lazily by onShowGoodsComment and set back to null when
     * initIntentData removes every fragment.
     */
    private WebFragment webFragment = null;
    //当前选中的Tab位置
    private int currentTab = 0;

    /**
     * The share link carries gid, platform, coupon id and coupon amount as query parameters, and
     * the user's invite code only when someone is logged in. The title falls back to the item
     * title when the subtitle is empty.
     */
    private void shareGoods() {
        ShareBean shareBean = new ShareBean("web");
        String url = ServerUrls.shareUrl + "?gid=" + goods.getGid() + "&platform=" + goods.getPlatform();
        url += "&coupon_id=" + goods.getCoupon_id() + "&coupon=" + goods.getCoupon();
        if (UserManager.getInstance().isLoggedIn()) {
            url += "&code=" + UserManager.getInstance().getUserInfo().getIcode();
        }
        shareBean.setUrl(url);
        shareBean.setTitle(!TextUtils.isEmpty(goods.getSubtitle()) ? goods.getSubtitle() : goods.getTitle());
        shareBean.setIcon(goods.getThumb());
        shareBean.setDescription("我在" + getResources().getString(R.string.app_name) + "上发现了一个不错的宝贝，快来看看～");
        new ShareDialog(activity).showShare(shareBean);
    }

    /**
     * Compares against the current visibility first, so repeated calls with the same value change
     * nothing.
     */
    final void setScrollTopVisible(boolean visible) {
        if (visible && scrollTopArrow.getVisibility() != View.VISIBLE) {
            scrollTopArrow.setVisibility(View.VISIBLE);
        } else if (!visible && View.GONE != scrollTopArrow.getVisibility()) {
            scrollTopArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Styles the status bar itself through StatusBarUtil and answers false to the base class.
     */
    @Override
    protected boolean useTranslucentStatusBar() {
        StatusBarUtil.applyStatusBar(this);
        return false;
    }

    /**
     * The screen closes at once when the intent holds no usable goods bean.
     */
    @Override
    protected void loadData() {
        super.loadData();
        if (!initIntentData(getIntent())) {
            finish();
        }
    }

    @Override
    protected GoodsDetailsPresenter createPresenter() {
        return new GoodsDetailsPresenter(this);
    }

    /**
     * The animation is loaded on first use and reused after that. The icon state and
     * GoodsFavoriteThread run for every user; the server sync runs only when logged in, sending
     * cid and scid as 0 unless the goods is already a GoodsDetailsBean. Both subscribe and observe
     * are on the io scheduler, so LoginExpiredObserver runs off the main thread.
     */
    private void toggleFavor(boolean isFavor) {
        if (favorAnimation == null) {
            favorAnimation = AnimationUtils.loadAnimation(activity, R.anim.app_favor);
        }
        favorIcon.startAnimation(favorAnimation);
        favorIcon.setSelected(isFavor);
        new GoodsFavoriteThread(this, isFavor).start();
        if (UserManager.getInstance().isLoggedIn()) {
            long cid = 0;
            long scid = 0;
            if (goods instanceof GoodsDetailsBean) {
                cid = ((GoodsDetailsBean) goods).getCid();
                scid = ((GoodsDetailsBean) goods).getScid();
            }
            ApiClient.createService(ApiService.class)
                    .syncFavor(goods.getPlatform(), goods.getGid(), isFavor, cid, scid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new LoginExpiredObserver());
        }
    }

    /**
     * Stores the index in currentTab, then reports a page selection plus a scroll with zero offset
     * so the indicator settles exactly on that tab. It does nothing before the indicator exists.
     */
    private void selectTab(int position, boolean smoothScroll) {
        if (magicIndicator == null) {
            return;
        }
        currentTab = position;
        magicIndicator.onPageSelected(position);
        magicIndicator.onPageScrolled(position, 0, 0);
    }

    /**
     * Needs a valid goods bean. The loading dialog is told the platform before either path runs.
     * When the goods already has a URL it is opened directly; otherwise a converted URL is fetched
     * and handed to GoodsConvertUrlCallback.
     */
    private void openBuy() {
        if (goods == null || !goods.isValid()) {
            ToastUtils.showToast("无效的商品信息,请重试!");
            return;
        }
        getProgressDialog().setPlatform(goods.getPlatform());
        if (!TextUtils.isEmpty(goods.getUrl())) {
            openByType(goods.getPlatform(), goods.getUrl());
        } else {
            AppUtils.fetchConvertUrl(goods.getPlatform(), goods.getGid(), new GoodsConvertUrlCallback(this));
        }
    }

    /**
     * Platform 3 opens inside the app's own web screen. Platforms 2 and 1 open an outside page and
     * stamp lastLeaveTime so onResume can sync trades later. Any other platform value does
     * nothing.
     */
    private void openByType(int platform, String url) {
        if (platform == 3) {
            SmoWebActivity.start(this, url);
        } else if (platform == 2) {
            lastLeaveTime = System.currentTimeMillis();
            AlibcPageHelper.openByTaobao(activity, url);
        } else if (platform == 1) {
            lastLeaveTime = System.currentTimeMillis();
            AlibcPageHelper.openByAlibc(activity, url);
        }
    }

    /**
     * The local record uses the goods parameter, while the server sync reads the goods field;
     * every caller in this class passes the field. cid and scid stay 0 unless the field is a
     * GoodsDetailsBean.
     */
    private void recordBrowse(GoodsBean goods) {
        new GoodsBrowseTask(this, goods).execute();
        if (UserManager.getInstance().isLoggedIn()) {
            long cid = 0;
            long scid = 0;
            if (this.goods instanceof GoodsDetailsBean) {
                cid = ((GoodsDetailsBean) this.goods).getCid();
                scid = ((GoodsDetailsBean) this.goods).getScid();
            }
            ApiClient.createService(ApiService.class).syncHistory(this.goods.getPlatform(), this.goods.getGid(), cid, scid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new LoginExpiredObserver());
        }
    }

    /**
     * isStatusDark starts true to match the white back and share icons used while the toolbar is
     * transparent.
     */
    private void initListeners() {
        isStatusDark = true;
        recyclerView.addOnScrollListener(new GoodsDetailsScrollListener(this));
        scrollTopArrow.setOnClickListener(this);
        LayoutTransition transition = new LayoutTransition();
        ((ViewGroup) scrollTopArrow.getParent()).setLayoutTransition(transition);
        // Animating translationY from 0 to 0 makes the arrow appear in place, without sliding, for
        // the default appearing duration.
        ObjectAnimator appearing = ObjectAnimator.ofFloat(null, "translationY", 0, 0);
        appearing.setDuration(transition.getDuration(LayoutTransition.APPEARING));
        transition.setAnimator(LayoutTransition.APPEARING, appearing);
        // The arrow fades out over half of the appearing duration when it is removed.
        ObjectAnimator disappearing = ObjectAnimator.ofFloat(null, "alpha", 1, 0);
        disappearing.setDuration(transition.getDuration(LayoutTransition.APPEARING) / 2);
        transition.setAnimator(LayoutTransition.DISAPPEARING, disappearing);
        scrollTopArrow.setVisibility(View.GONE);
        setScrollTopVisible(false);
        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        // Each of these ids must exist in the content view, because findViewById is dereferenced
        // without a null check.
        int[] ids = {R.id.id_bottom_favor_btn, R.id.id_bottom_share_btn, R.id.id_bottom_buys_btn, R.id.id_footprint};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Worked example: a 48 px toolbar with a 24 px status bar becomes 72 px tall with 24 px top
     * padding, and headerOffset becomes 72. With no status bar height, the layout height is used
     * as it stands. Math.max clamps negative layout constants such as WRAP_CONTENT (-2) to 0.
     */
    private void applyStatusBarPadding() {
        if (toolbarBg != null) {
            int padding = SystemUtils.getStatusBarHeight(this);
            ViewGroup.LayoutParams params = toolbarBg.getLayoutParams();
            if (padding > 0) {
                headerOffset = params.height + padding;
                params.height = headerOffset;
                toolbarBg.setLayoutParams(params);
                toolbarBg.setPadding(0, padding, 0, 0);
            } else {
                headerOffset = params.height;
            }
            headerOffset = Math.max(0, headerOffset);
        }
    }

    /**
     * Builds the list, registers every cell type, and creates both holders once so that later
     * binding calls can reach them directly.
     */
    private void initViews() {
        toolbarBg = findViewById(R.id.toolbar_bg);
        backButton = findViewById(R.id.uc_back);
        settingButton = findViewById(R.id.uc_setting_iv);
        recyclerView = findViewById(R.id.recyclerview);
        loadingLayout = findViewById(R.id.loading_layout);
        scrollTopArrow = findViewById(R.id.id_list_scroll_top_arraw);
        magicIndicator = findViewById(R.id.magic_indicator);
        favorIcon = findViewById(R.id.id_bottom_favor_icon);
        priceText = findViewById(R.id.id_bottom_buys);
        buyButtonText = findViewById(R.id.id_bottom_buys_text);

        // The field is typed LinearLayoutManager so that scrollToPositionWithOffset can be called;
        // the cast below reaches GridLayoutManager's setSpanSizeLookup, and GoodsSpanSizeLookup
        // decides which rows take both of the 2 spans.
        layoutManager = new SafeGridLayoutManager(this, recyclerView.getContext(), 2);
        ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GoodsSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CellAdapter(activity);
        adapter.addCell(new DescImageCell());
        adapter.addCell(new GoodsGridItemCell());
        adapter.addCell(new ImageTabCell());
        adapter.addCell(new GoodsDetailsRateCell());
        adapter.addCell(new GoodsDetailsSellerCell());
        adapter.addCell(new GoodsRecommendItemCell());
        adapter.addCell(new TextTabCell());
        adapter.addCell(new GoodsDetailsMoreCell());
        // Inflated with no parent so the header view exists before any row is bound; the same view
        // is shared by headerHolder and the header cell's holder.
        View headerView = getLayoutInflater().inflate(R.layout.item_goods_details_images_cell, null, false);
        headerHolder = new GoodsHeaderHolder(headerView);
        adapter.addCell(new CommonHeaderTabCell(new GoodsDetailsHeaderHolder(this, headerView)));
        // The coupon button and the tag area in this content view send their clicks to onClick,
        // just like the bottom bar.
        View contentView = getLayoutInflater().inflate(R.layout.item_goods_details_content_cell, null, false);
        View view = contentView.findViewById(R.id.buy_coupon);
        view.setOnClickListener(this);
        view = contentView.findViewById(R.id.goods_tags);
        view.setOnClickListener(this);
        contentHolder = new GoodsDetailsContentHolder(contentView);
        adapter.addCell(new CommonHeaderCell(new GoodsDetailsContentCellHolder(this, contentView)));
        adapter.addCell(new NoDataItemCell());
        adapter.addCell(new FooterTipCell());
        recyclerView.setAdapter(adapter);
        // Zero durations, together with change animations switched off, stop rows from flashing
        // when whole-list notifications arrive.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        CommonNavigator navigator = new CommonNavigator(this);
        // Starts with no tabs; initTabs installs the real adapter once tab rows exist.
        navigator.setAdapter(null);
        magicIndicator.setNavigator(navigator);
    }

    /**
     * Creates one LoadingDialog on first use and reuses it for the rest of the activity's life.
     */
    private LoadingDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
        }
        return progressDialog;
    }

    /**
     * Safe to call on every resume: it only acts when the dialog exists and is showing.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Copies the converted link or password for the user and shows the dialog saying so; a link
     * is opened on its platform at once. The dialog closes when the user comes back.
     */
    final void copyPasswordWithDialog(int platform, String password) {
        // Remembered as seen, so the clipboard check on return does not analyse it again.
        AppUtils.lastClipboardText = password;
        SystemUtils.copyToClipboard(activity, password);
        getProgressDialog().show();
        // An empty password is still copied and the dialog is still shown, but nothing is opened.
        if (!TextUtils.isEmpty(password) && password.startsWith("http")) {
            openByType(platform, password);
        }
    }

    /**
     * Walks every adapter row, headers and footer included, so the stored positions are adapter
     * positions. Example: a valid header tab named 商品 at row 0 and a text tab named 详情 at row 6
     * give {商品=0, 详情=6}; tapping tab 1 then scrolls to row 6.
     */
    private void initTabs() {
        tabPositions.clear();
        List<String> tabName = new ArrayList<>();
        int position = 0;
        int size = adapter.getItemCount();
        for (int index = 0; index < size; index++) {
            Serializable bean = adapter.getItem(index);
            if (bean != null && bean instanceof BaseTabBean) {
                BaseTabBean tabBean = (BaseTabBean) bean;
                if (tabBean.isValid()) {
                    tabPositions.put(tabBean.getName(), position);
                    tabName.add(tabBean.getName());
                }
            }
            position++;
        }

        CommonNavigator navigator = (CommonNavigator) this.magicIndicator.getNavigator();
        // From here on, inside this method, adapter refers to the navigator adapter rather than
        // the list's CellAdapter field. The click handler walks tabPositions to the entry at the
        // tapped index.
        SimpleNavigatorAdapter adapter = new SimpleNavigatorAdapter(tabName, index -> {
            int tabIndex = 0;
            for (Map.Entry<String, Integer> entry : tabPositions.entrySet()) {
                if (tabIndex == index) {
                    scrollToTab(entry.getValue());
                    break;
                }
                tabIndex++;
            }
            selectTab(index, false);
        });
        navigator.setAdapter(adapter);
        // -1 matches no tab, so the next updateTabPosition call always selects one.
        currentTab = -1;
    }

    /**
     * A null context is ignored. A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to
     * start the screen; from an activity, a fade replaces the default transition. The goods
     * travels as the Serializable extra "data" that initIntentData reads.
     */
    public static void start(Context context, View anchor, GoodsBean goods) {
        if (context == null) {
            return;
        }
        boolean isActivity = context instanceof Activity;
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("data", goods);
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (isActivity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Does nothing without a shared view. Otherwise it tags the view with
     * SHARED_ELEMENT_NAME_SEARCH_ICON and starts the intent with a scene transition on that single
     * pair.
     */
    private static void startWithSharedElement(Activity activity, View shareView, Intent intent) {
        if (shareView == null) {
            return;
        }
        ArrayList<android.support.v4.util.Pair<View, String>> pairList = new ArrayList<>();
        if (shareView != null) {
            ViewCompat.setTransitionName(shareView, SHARED_ELEMENT_NAME_SEARCH_ICON);
            pairList.add(new android.support.v4.util.Pair(shareView, SHARED_ELEMENT_NAME_SEARCH_ICON));
        }
        ContextCompat.startActivity(activity, intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairList.toArray(new android.support.v4.util.Pair[pairList.size()]))
                        .toBundle());
    }

    /**
     * Removes every attached fragment first, so a reused instance does not keep the previous
     * item's comment page, and clears lastLeaveTime. It returns false when the extra is missing or
     * when anything in the try block throws, and the callers then finish the activity.
     */
    public boolean initIntentData(Intent intent) {
        lastLeaveTime = 0;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
            transaction.commit();
            webFragment = null;
        }
        try {
            goods = (GoodsBean) intent.getSerializableExtra("data");
            AppLog.logError(this, goods + "");
            if (goods != null) {
                headerHolder.setMedia(null, new String[]{goods.getThumb()});
                contentHolder.bindGoods(goods);
                // Rows are rebuilt as header tab bean at position 0, header bean at 1, then the
                // body rows, then footerTip last; the error and reload paths rely on the footer
                // being the final item.
                adapter.clearBeans();
                adapter.getHeaderBeans().add(new CommonHeaderTabBean("商品"));
                adapter.getHeaderBeans().add(new CommonHeaderBean());
                adapter.getFooterBeans().add(footerTip);
                adapter.notifyDataSetChanged();
                buyButtonText.setText(goods.getCoupon() > 0 ? "领券购买" : "前往购买");
                // Shown price is price minus coupon, floored at 0: a price of 29.9 with a 10
                // coupon shows 19.9, and a coupon above the price shows 0.
                priceText.setText("¥ " + FormatUtils.formatDecimal(Math.max(0, (goods.getPrice())
                                - (goods.getCoupon() > 0 ? goods.getCoupon() : 0)))
                );
                presenter.loadFromCache(goods.getGid(), goods.getPlatform(), goods.getTitle());
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * RecyclerView must not be notified while it computes layout, so while it is busy or scrolling
     * this method reposts itself every 500 ms until the list is idle.
     */
    public void notifyDataSetChanged() {
        if (recyclerView != null && adapter != null) {
            if (!recyclerView.isComputingLayout() && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.postDelayed(() -> notifyDataSetChanged(), 500);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.logError(this, "requestCode:" + requestCode + "     resultCode:" + resultCode + "    data:" + data);
        // Passes results on to the Ali auth CallbackContext so login flows started from this
        // screen receive them.
        CallbackContext.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * While the comment fragment is visible, back hides it with a slide, restores the opaque
     * toolbar and the indicator, and resumes the header video. Otherwise, when no MainViewActivity
     * is in the stack, the main screen is started first so that leaving does not exit the app.
     */
    @Override
    public void onBackPressed() {
        if (webFragment != null && webFragment.isVisible()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.app_slide_in_right, R.anim.app_slide_out_right);
            transaction.hide(webFragment);
            transaction.commit();
            getSupportFragmentManager().popBackStack();
            updateStatusBar(1.0f);
            magicIndicator.setVisibility(View.VISIBLE);
            if (headerHolder != null) {
                headerHolder.resumeVideo();
            }
        } else if (!ActivityStack.getInstance().hasActivity(MainViewActivity.class)) {
            MainViewActivity.start(activity, "");
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Bottom and content buy buttons share openBuy, and the share and top-right buttons share
     * shareGoods. The favourite button flips the icon's selected state, which is the only
     * favourite state this screen holds.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_bottom_buys_btn:
            case R.id.buy_coupon:
                openBuy();
                break;
            case R.id.goods_tags:
                if (goods != null && goods instanceof GoodsDetailsBean) {
                    SellerServiceDialog.open(this, ((GoodsDetailsBean) goods).getTags());
                }
                break;
            case R.id.id_bottom_favor_btn:
                toggleFavor(!favorIcon.isSelected());
                break;
            case R.id.id_bottom_share_btn:
            case R.id.uc_setting_iv:
                shareGoods();
                break;
            case R.id.id_footprint:
                GoodsHistoryDialogFragment.show(getSupportFragmentManager());
                break;
            case R.id.id_list_scroll_top_arraw://滚动到列表顶部
                // Both calls are made so that row 0 ends up exactly at the top with zero offset,
                // not merely somewhere in view.
                recyclerView.scrollToPosition(0);
                layoutManager.scrollToPositionWithOffset(0, 0);
                setScrollTopVisible(false);
                break;
            case R.id.uc_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initViews, and initViews must run before the padding
        // and listener setup that use its fields.
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_goods_details);
        initViews();
        applyStatusBarPadding();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        webFragment = null;
        // Releases the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onLoadGoodsDetailsError(String message) {
        // The footer becomes an error row with a retry action, and only that last row is
        // refreshed.
        ToastUtils.showToast("" + message);
        footerTip.setError("数据加载发生错误!", "重试");
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
    }

    /**
     * A reused instance is rebound to the new item; an unusable intent closes it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!initIntentData(intent)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (headerHolder != null) {
            headerHolder.pauseVideo();
        }
    }

    /**
     * A null view means a call from code, which skips resetting the footer to loading. The same
     * gid, platform and title are requested again.
     */
    @Override
    public void onReload(View view) {
        if (view != null) {
            footerTip.setLoading("详情加载中...");
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
        if (presenter != null && goods != null) {
            presenter.loadFromCache(goods.getGid(), goods.getPlatform(), goods.getTitle());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the loading dialog that openBuy or copyPasswordWithDialog left open before the
        // user went away.
        dismissProgressDialog();
        if (headerHolder != null) {
            headerHolder.resumeVideo();
        }
        AppUtils.checkClipboard(this);
        // Example: leaving at time t and returning at t+31 s syncs trades, while returning at t+20
        // s does not. lastLeaveTime is not cleared here, so each later resume past 30 s also syncs
        // until initIntentData resets it to 0.
        if (lastLeaveTime > 0
                && System.currentTimeMillis() - lastLeaveTime > 30 * 1000) {
            AppLog.logError(this, "检测用户订单!");
            //检测订单
            UserManager.getInstance().syncTrades();
        }
    }

    /**
     * Platforms below 3 and platform 3 each get a comment page URL whose host can be overridden by
     * a system property; other platforms only show a toast. The fragment is created once and
     * reused with the new URL in R.id.frame. The toolbar is forced opaque, the indicator is hidden
     * and the video is paused; onBackPressed undoes these steps.
     */
    @Override
    public void onShowGoodsComment() {
        String url = null;
        if (goods.getPlatform() < 3) {//评论页面
            url = System.getProperty("tetao.h5Host", "https://h5.m.taobao.com") + "/app/rate/www/rate-list/index.html?auctionNumId=" + goods.getGid();
        } else if (goods.getPlatform() == 3) {
            url = System.getProperty("tetao.pddHost", "https://mobile.yangkeduo.com") + "/goods_comments.html?goods_id=" + goods.getGid();
        } else {
            ToastUtils.showToast("暂无更多评论信息!");
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (webFragment == null) {//create
            webFragment = new WebFragment();
            transaction.add(R.id.frame, webFragment, "web");
        }
        webFragment.setUrl(url);
        transaction.setCustomAnimations(R.anim.app_slide_in_right, R.anim.app_slide_out_right);
        transaction.show(webFragment);
        transaction.commit();
        updateStatusBar(1.f);
        magicIndicator.setVisibility(View.GONE);
        if (headerHolder != null) {
            headerHolder.pauseVideo();
        }
    }

    /**
     * Platforms below 3 open the full description page outside the app, platform 3 goes through
     * the buy flow, and other platforms only show a toast.
     */
    public void onShowGoodsDetailsMore() {
        if (goods.getPlatform() < 3) {//打开淘宝详情
            AlibcPageHelper.openByTaobao(activity, System.getProperty("tetao.h5Host", "https://h5.m.taobao.com") + "/app/detail/fulldesc.html#!id=" + goods.getGid());
        } else if (goods.getPlatform() == 3) {//打开拼多多
            openBuy();
        } else {
            ToastUtils.showToast("暂不支持，请升级最新版本！");
        }
    }

    @Override
    public void onShowGoodsSeller(int platform) {
    }

    /**
     * With no details, the current goods is wrapped in a new GoodsDetailsBean; otherwise the
     * details are merged in and goods is replaced. Rows are appended as rating, recommendation
     * section, seller, then either a 详情 tab followed by the recommendations or a single
     * placeholder row that leads to the details page.
     */
    @Override
    public void updateGoodsDetailsInfo(GoodsDetailsBean details, GoodsSellerBean seller, GoodsRateBean rate, List recommends) {
        if (details == null) {
            details = new GoodsDetailsBean(goods);
        } else {
            goods = details.init(goods);
        }
        //更新评论
        adapter.getBeans().add(rate);
        //添加更多
        GoodsRecommendBean bean = new GoodsRecommendBean();
        bean.setIndicator(true);
        // A positive scid on a platform below 3 asks for 12 similar items by scid; every other
        // case asks for 12 items from theme 3 with a more link.
        if (details.getScid() > 0 && details.getPlatform() < 3) {//相似推荐
            bean.setTitle("相似推荐");
            bean.setMore("");
            bean.setPath("goods/recommend/taobao_goods_scid?size=12&scid=" + details.getScid() + "&gid=" + details.getGid());
        } else {
            bean.setTitle("热门商品");
            bean.setMore("/goods/theme/3?title=热门商品");
            bean.setPath("goods/recommend/theme?size=12&tid=3&gid=" + details.getGid());
        }
        AppLog.logError(this, "" + bean.getPath());
        adapter.getBeans().add(bean);
        adapter.getBeans().add(seller);
        if (recommends != null && recommends.size() > 0) {
            adapter.getBeans().add(new TextTabBean("详情", "商品详情", "#ffffff", "#222222", 0));
            adapter.getBeans().addAll(recommends);
        } else {
            adapter.getBeans().add(new GoodsDetailsMoreBean("商品详情点击查看"));
        }
        notifyDataSetChanged();

        contentHolder.bindDetails(details);
        headerHolder.setMedia(ImageUrls.toVideoUrl(details.getVideo()), details.getImages());
        // Tabs are rebuilt only after the rows are added, because the 详情 tab exists only as a row.
        initTabs();
        recordBrowse(goods);
    }

    /**
     * insertPosition is the footer's current position. Example: 2 header rows and 5 body rows put
     * the footer at 7; 12 recommendations are inserted at rows 7 to 18, and the footer moves to
     * row 19.
     */
    @Override
    public void updateGoodsDetailsRecommend(GoodsDetailsBean details, List recommends) {
        footerTip.setInfo("~~~ 已经到底啦 ~~~");
        int insertPosition = adapter.getBeans().size() + adapter.getHeaderBeans().size();
        adapter.notifyItemChanged(insertPosition);
        // When details come with the recommendations, goods is merged and rebound as in
        // updateGoodsDetailsInfo, and the browse is recorded again.
        if (details != null) {
            goods = details.init(goods);
            contentHolder.bindDetails(details);
            headerHolder.setMedia(ImageUrls.toVideoUrl(details.getVideo()), details.getImages());
            recordBrowse(goods);
        }
        if (recommends != null && recommends.size() > 0) {
            adapter.getBeans().addAll(recommends);
            adapter.notifyItemRangeInserted(insertPosition, recommends.size());
        }
        initTabs();
    }

    /**
     * Repeated calls with the same alpha return early. At 0 the toolbar is transparent, with white
     * icons and light status bar content. At 1 and above it is opaque, with black icons and dark
     * status bar content; when dark mode cannot be set, a translucent black status bar colour is
     * used instead.
     */
    public void updateStatusBar(float alpha) {
        if (alpha != statusAlpha) {
            statusAlpha = alpha;
            //返回按钮会黑色,标题栏也会慢慢的隐藏
            toolbarBg.setAlpha(alpha);
            magicIndicator.setAlpha(alpha);
            if (alpha <= 0) { //黑色状态栏,白色按钮
                isStatusDark = true;
                //导航图标
                backButton.setImageResource(R.drawable.ic_left_back_while);
                settingButton.setImageResource(R.drawable.ic_right_back_while);
                //状态栏
                StatusBarUtil.setStatusBarDarkMode(this, false);
                backButton.setAlpha(1.0f);
                settingButton.setAlpha(1.0f);
            } else if (alpha >= 1) {//白色状态栏,黑色文字
                isStatusDark = false;
                //导航图标
                backButton.setImageResource(R.drawable.ic_left_back_black);
                settingButton.setImageResource(R.drawable.ic_right_back_black);
                //状态栏
                if (!StatusBarUtil.setStatusBarDarkMode(this, true)) {
                    StatusBarUtil.setStatusBarColor(this, 0x55000000);
                }
                backButton.setAlpha(1.0f);
                settingButton.setAlpha(1.0f);
            } else {
                // Worked numbers: alpha 0.2 gives offset 0.3, so white icons at alpha 0.6. Alpha 0.5
                // gives offset 0, so the icons are invisible and no swap happens. Alpha 0.8 gives
                // offset -0.3, so black icons at alpha 0.6. isStatusDark makes sure each swap of the
                // icon image happens only once.
                float offset = 0.5f - alpha;
                if (offset < 0 && isStatusDark) {
                    isStatusDark = false;
                    //导航图标
                    backButton.setImageResource(R.drawable.ic_left_back_black);
                    settingButton.setImageResource(R.drawable.ic_right_back_black);
                } else if (offset > 0 && !isStatusDark) {
                    isStatusDark = true;
                    //导航图标
                    backButton.setImageResource(R.drawable.ic_left_back_while);
                    settingButton.setImageResource(R.drawable.ic_right_back_while);
                }
                backButton.setAlpha(Math.abs(offset) * 2);
                settingButton.setAlpha(Math.abs(offset) * 2);
            }
        }
    }

    /**
     * Counts entries whose position minus one is at or before pos, so each tab activates one row
     * early. With {商品=0, 详情=6}, pos 4 gives index 0 and pos 5 gives index 1. A negative index is
     * selected as tab 0.
     */
    public void updateTabPosition(int pos) {
        int index = -1;
        for (Map.Entry<String, Integer> entry : tabPositions.entrySet()) {
            if (pos >= (entry.getValue() - 1)) {
                index++;
            } else {
                break;
            }
        }
        if (currentTab != index) {
            selectTab(Math.max(index, 0), true);
        }
    }

    /**
     * Row 0 is scrolled flush to the top and the toolbar returns to its transparent state with the
     * scroll arrow hidden. Any other row is offset by headerOffset so it sits below the now opaque
     * toolbar.
     */
    private void scrollToTab(int pos) {
        int headerOffset = 0;
        if (pos != 0) {
            headerOffset = this.headerOffset;
        }
        recyclerView.scrollToPosition(pos);
        layoutManager.scrollToPositionWithOffset(pos, headerOffset);
        if (pos == 0) {//详情回滚到第一条，恢复黑色顶部
            updateStatusBar(0f);
            setScrollTopVisible(false);
        } else {
            updateStatusBar(1);
        }
    }

    @Override
    protected String[] getRequiredPermissions() {
        return new String[]{Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};
    }
}
