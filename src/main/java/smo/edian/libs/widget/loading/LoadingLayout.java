/*
 * Wraps one content child and can cover it with a status page for loading, empty data, errors or
 * no network. setStatus swaps the page shown over the content, and the content status removes it;
 * each page is inflated from the LoadingConfig on first use and then kept. The error and
 * no-network retry buttons both report to the OnReloadListener, and the loading page consumes
 * touches so the content underneath can't be used while it shows.
 */
package smo.edian.libs.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import smo.edian.libs.widget.R;

/**
 * <p>
 * 自定义UI在有网络和无网络情况下的反馈信息
 * </p>
 * <p>
 * 使用方法：直接在XML文件中对应的Activity/Fragment的布局中，用该layout外层包裹，自定义显示的内容<br/>
 */
public class LoadingLayout extends FrameLayout implements View.OnClickListener {

    /**
     * An empty annotation: it marks status parameters but doesn't restrict their values.
     */
    public @interface LoadingStatus {
    }

    public static final int STATUS_CONTENT = 0;    // 正常内容。
    public static final int STATUS_EMPTY = 1;    // 数据为空显示的界面。
    public static final int STATUS_ERROR = 2;    // 加载异常时显示的界面。
    public static final int STATUS_NO_NETWORK = 3;    // 没有网络时显示的界面。
    public static final int STATUS_LOADING = 4;    // loading框显示的界面。
    /**
     * Initial value, so the first setStatus call with any other status always takes effect.
     */
    public static final int STATUS_UNSET = -99;    // LoadingLayout刚初始化，尚未设置其它状态。

    private LoadingConfig loadingConfig;
    private OnReloadListener reloadListener;

    /**
     * The page added over the content, or null while content shows; setStatus removes it before
     * adding another, so only one page is attached at a time.
     */
    private View currentPage;    // 当前正在显示的page。
    private int status = STATUS_UNSET;
    private LayoutInflater layoutInflater;

    private View loadingPage;
    private View errorPage;
    private View emptyPage;
    private View networkPage;

    public LoadingLayout(Context context) {
        super(context);
        status = STATUS_UNSET;
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        status = STATUS_UNSET;
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        status = STATUS_UNSET;
    }

    //-----------------------------------------------------------
    //
    //        public methods
    //
    //-----------------------------------------------------------

    public LoadingLayout setOnReloadListener(OnReloadListener l) {
        reloadListener = l;
        return this;
    }

    /**
     * 空数据 页面
     */
    public View getEmptyPage() {
        if (emptyPage == null) {
            LoadingConfig config = getLoadingConfig();
            // Inflated without a parent, so addView later gives it FrameLayout's default
            // match-parent size.
            emptyPage = getLayoutInflater().inflate(config.emptyPageLayout, null);
            emptyPage.setBackgroundResource(config.pageBackground);
            ImageView icon = (ImageView) ViewHelper.findView(emptyPage, R.id.empty_img);
            icon.setImageResource(config.emptyImage);
            TextView tip = (TextView) ViewHelper.findView(emptyPage, R.id.empty_text);
            tip.setText(config.emptyText);
            tip.setTextColor(ViewHelper.getColor(getContext(), config.textColor));

        }
        return emptyPage;
    }

    /**
     * 加载失败 页面
     */
    public View getErrorPage() {
        if (errorPage == null) {

            LoadingConfig config = getLoadingConfig();
            errorPage = getLayoutInflater().inflate(config.errorPageLayout, null);
            errorPage.setBackgroundResource(config.pageBackground);
            ImageView icon = (ImageView) ViewHelper.findView(errorPage, R.id.error_img);
            icon.setImageResource(config.errorImage);
            TextView tip = (TextView) ViewHelper.findView(errorPage, R.id.error_text);
            tip.setText(config.errorText);
            tip.setTextColor(ViewHelper.getColor(getContext(), config.textColor));
            TextView reload = (TextView) ViewHelper.findView(errorPage, R.id.error_reload_btn);
            reload.setText(config.reloadText);
            reload.setTextColor(ViewHelper.getColor(getContext(), config.reloadTextColor));
            reload.setBackgroundResource(config.reloadBackground);
            // Clicks reach onClick, which forwards them to the reload listener.
            reload.setOnClickListener(this);

        }
        return errorPage;
    }

    public LayoutInflater getLayoutInflater() {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }
        return layoutInflater;
    }

    public LoadingConfig getLoadingConfig() {
        if (loadingConfig == null) {
            // Falls back to defaults when no config was set before the first page is built.
            loadingConfig = new LoadingConfig();
        }
        return loadingConfig;
    }

    /**
     * 显示加载框
     */
    public View getLoadingPage() {
        if (loadingPage == null) {
            LoadingConfig config = getLoadingConfig();
            loadingPage = getLayoutInflater().inflate(config.loadingPageLayout, null);
            loadingPage.setBackgroundResource(config.loadingBackground);
            // Consumes every touch on the loading page so taps don't reach the content underneath.
            loadingPage.setOnTouchListener(new TouchBlocker(this));
            TextView textView = (TextView) ViewHelper.findView(loadingPage, R.id.loading_text);
            textView.setText(config.loadingText);
            // Color resource ids are positive, so the default -1 skips this and keeps the layout's
            // own color.
            if (config.loadingTextColor > 0) {
                textView.setTextColor(ViewHelper.getColor(getContext(), config.loadingTextColor));
            }
        }
        return loadingPage;
    }

    /**
     * 没有网络 页面
     */
    public View getNetworkPage() {
        if (networkPage == null) {
            LoadingConfig config = getLoadingConfig();
            networkPage = getLayoutInflater().inflate(config.noNetworkPageLayout, null);
            networkPage.setBackgroundResource(config.pageBackground);
            ImageView iconImg = (ImageView) ViewHelper.findView(networkPage, R.id.no_network_img);
            iconImg.setImageResource(config.noNetworkImage);
            TextView tip = (TextView) ViewHelper.findView(networkPage, R.id.no_network_text);
            tip.setText(config.noNetworkText);
            tip.setTextColor(ViewHelper.getColor(getContext(), config.textColor));
            TextView reload = (TextView) ViewHelper.findView(networkPage, R.id.no_network_reload_btn);
            reload.setText(config.reloadText);
            reload.setTextColor(ViewHelper.getColor(getContext(), config.reloadTextColor));
            reload.setBackgroundResource(config.reloadBackground);
            // Shares onClick with the error page's button.
            reload.setOnClickListener(this);

        }
        return networkPage;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void onClick(View v) {
        if (reloadListener != null) {
            // The clicked retry button is passed on, so the listener can tell the error page from
            // the no-network page by the button's id.
            reloadListener.onReload(v);
        }
    }

    //-----------------------------------------------------------
    //
    //        protected methods
    //
    //-----------------------------------------------------------
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present after inflation are counted; status pages are added later in code
        // and aren't subject to this check.
        if (getChildCount() > 1) {
            throw new IllegalStateException("LoadingLayout can host only one direct child");
        }
    }

    //-----------------------------------------------------------
    //
    //        public getter and setter
    //
    //-----------------------------------------------------------
    public void setLoadingConfig(LoadingConfig loadingConfig) {
        // Only pages not yet built pick up the new config.
        this.loadingConfig = loadingConfig;
    }


    public void setStatus(@LoadingStatus int status) {
        // Repeating the current status does nothing, so a page already shown isn't removed and
        // added again.
        if (this.status == status) {
            return;
        }
        // The status is stored before the switch, so an unknown value, STATUS_UNSET included,
        // changes getStatus but leaves the shown page as it is.
        this.status = status;
        switch (status) {
            case STATUS_CONTENT:
                // Content shows by removing the covering page; the content child itself is never
                // touched.
                if (currentPage != null) {
                    removeView(currentPage);
                    currentPage = null;
                }
                break;
            case STATUS_LOADING:
                if (currentPage != null) {
                    removeView(currentPage);
                }
                currentPage = getLoadingPage();
                // Added after the content child, so the page draws on top of it.
                addView(currentPage);
                break;
            case STATUS_EMPTY:
                if (currentPage != null) {
                    removeView(currentPage);
                }
                currentPage = getEmptyPage();
                addView(currentPage);
                break;
            case STATUS_ERROR:
                if (currentPage != null) {
                    removeView(currentPage);
                }
                currentPage = getErrorPage();
                addView(currentPage);
                break;
            case STATUS_NO_NETWORK:
                if (currentPage != null) {
                    removeView(currentPage);
                }
                currentPage = getNetworkPage();
                addView(currentPage);
                break;
            default:
                break;
        }
    }

    //-----------------------------------------------------------
    //
    //        interface
    //
    //-----------------------------------------------------------
    public interface OnReloadListener {
        void onReload(View reloadView);
    }
}
