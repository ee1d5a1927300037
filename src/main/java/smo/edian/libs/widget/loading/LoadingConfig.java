/*
 * Holds the texts, images, colors and layouts LoadingLayout uses when it builds its empty, error,
 * no-network and loading pages. Fields are package-private and read directly by LoadingLayout;
 * each setter returns this so calls can be chained. Each page is built once and then kept, so a
 * change made after a page has been built doesn't reach that page.
 */
package smo.edian.libs.widget.loading;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import java.io.Serializable;

import smo.edian.libs.widget.R;

/**
 * <p>
 * 具名配置，可以使用该类进行个性化配置。
 * </p>
 *
 */
public class LoadingConfig implements Serializable {


    /**
     * Has no setter, so only code in this package can change it.
     */
    String loadingText = "Loading...";
    String emptyText = "暂无数据";
    String errorText = "加载失败，请稍后重试···";
    String noNetworkText = "无网络连接，请检查网络···";
    /**
     * Label of the retry buttons on both the error and no-network pages.
     */
    String reloadText = "点击重试";

    @DrawableRes int emptyImage = R.mipmap.empty;
    @DrawableRes int errorImage = R.mipmap.error;
    @DrawableRes int noNetworkImage = R.mipmap.no_network;
    /**
     * Background of both retry buttons.
     */
    @DrawableRes int reloadBackground = R.drawable.selector_btn_back_gray;

    int textSize = 14;
    int btnTextSize = 14;
    /**
     * -1 means no color: LoadingLayout applies it only when it is greater than 0 and otherwise
     * keeps the layout's own text color.
     */
    @ColorRes int loadingTextColor = -1;
    /**
     * Tip text color shared by the empty, error and no-network pages.
     */
    @ColorRes int textColor = R.color.base_text_color_light;
    @ColorRes int reloadTextColor = R.color.base_text_color_light;
    /**
     * LoadingLayout looks up a view with id loading_text in this layout and sets its text, so a
     * replacement layout needs one.
     */
    @LayoutRes int loadingPageLayout = R.layout.widget_loading_page;
    @LayoutRes int emptyPageLayout = R.layout.widget_empty_page;
    @LayoutRes int errorPageLayout = R.layout.widget_error_page;
    @LayoutRes int noNetworkPageLayout = R.layout.widget_nonetwork_page;
    /**
     * Background of the empty, error and no-network pages; the loading page uses
     * loadingBackground.
     */
    @ColorRes int pageBackground = R.color.base_loading_background;
    @ColorRes int loadingBackground = R.color.base_loading_background;

    public LoadingConfig setEmptyText(@NonNull String emptyText) {
        this.emptyText = emptyText;
        return this;
    }

    public LoadingConfig setErrorText(@NonNull String errorText) {
        this.errorText = errorText;
        return this;
    }

    public LoadingConfig setNoNetworkText(@NonNull String noNetworkText) {
        this.noNetworkText = noNetworkText;
        return this;
    }

    public LoadingConfig setReloadText(@NonNull String reloadText) {
        this.reloadText = reloadText;
        return this;
    }

    /**
     * Sets the image of the error page.
     */
    public LoadingConfig setErrorImage(@DrawableRes int errorImage) {
        this.errorImage = errorImage;
        return this;
    }

    public LoadingConfig setLoadingPageLayout(@LayoutRes int loadingPageLayout) {
        this.loadingPageLayout = loadingPageLayout;
        return this;
    }

    public LoadingConfig setNoNetworkImage(@DrawableRes int noNetworkImage) {
        this.noNetworkImage = noNetworkImage;
        return this;
    }

    public LoadingConfig setReloadBackground(@DrawableRes int reloadBackground) {
        this.reloadBackground = reloadBackground;
        return this;
    }

    public LoadingConfig setReloadTextColor(@ColorRes int reloadTextColor) {
        this.reloadTextColor = reloadTextColor;
        return this;
    }

    public LoadingConfig setBtnTextSize(int btnTextSize) {
        this.btnTextSize = btnTextSize;
        return this;
    }

    public LoadingConfig setPageBackground(@ColorRes int pageBackground) {
        this.pageBackground = pageBackground;
        return this;
    }

    public LoadingConfig setTextColor(@ColorRes int textColor) {
        this.textColor = textColor;
        return this;
    }

    public LoadingConfig setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public LoadingConfig setEmptyImage(@DrawableRes int emptyImage) {
        this.emptyImage = emptyImage;
        return this;
    }
}
