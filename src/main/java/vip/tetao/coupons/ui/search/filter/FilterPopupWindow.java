/*
 * Shows a right-side, full-height filter panel where the user sets a price range and picks tags,
 * then reports the result through a FilterCallback. The show method builds rows into
 * contentLayout: an optional click-only row of current choices, single-choice category rows and
 * multi-choice property rows. Category rows are kept in cateTagLayouts and property rows in
 * pvTagLayouts. On confirm, those lists are read back into one category bean and a list of trimmed
 * property beans. Reset and a tap on a current-choice tag go straight to the callback, and every
 * dismissal hides the keyboard and clears the rows and the callback.
 */
package vip.tetao.coupons.ui.search.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.log.AppLog;
import vip.tetao.coupons.R;
import vip.tetao.coupons.input.DecimalInputFilter;
import vip.tetao.coupons.module.bean.search.SearchFilterBean;
import vip.tetao.coupons.module.bean.search.SearchNavigatorContentBean;
import vip.tetao.coupons.common.widget.tag.FlowTagLayout;
import vip.tetao.coupons.ui.search.tag.NavigatorSubTagAdapter;
import vip.tetao.coupons.ui.search.tag.TagListAdapter;
import vip.tetao.coupons.util.FormatUtils;

/**
 * Acts as its own button click listener and dismiss listener, so the three buttons and every way
 * of closing route back into this instance.
 */
public class FilterPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

    private EditText startPriceInput, endPriceInput;
    private LinearLayout contentLayout;

    /**
     * Package-private so TagItemClickListener can reach it; show sets it and onDismiss clears it.
     */
    FilterCallback callback;

    /**
     * Package-private so TagSelectListener can reset sibling rows; it holds one row per category
     * entry that has sub items, in the order passed to show.
     */
    List<FlowTagLayout> cateTagLayouts;
    /**
     * One multi-choice row per property entry that has sub items; confirm reads the checked
     * positions from these rows.
     */
    private List<FlowTagLayout> pvTagLayouts;

    public FilterPopupWindow(Activity context) {
        setupViews(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reset:
                reset();
                break;
            case R.id.btn_select:
                confirm();
                break;
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss() {
        // The price inputs may still hold focus with the keyboard open, so it is hidden against
        // the content view's window token.
        InputMethodManager imm = (InputMethodManager) getContentView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getContentView().getWindowToken(), 0);
        cateTagLayouts.clear();
        pvTagLayouts.clear();
        // Drops the rows built by show so this window no longer references their layouts and
        // adapters.
        contentLayout.removeAllViews();
        contentLayout = null;
        callback = null;
    }

    private void setupViews(Activity activity) {
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Wrap-content width with full height, together with Gravity.RIGHT in show, gives a side
        // panel.
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_search_navigaor, null);
        setContentView(rootView);
        // Focusable lets the price fields receive the keyboard, and the empty background drawable
        // lets outside touches and Back dismiss the window.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        this.cateTagLayouts = new ArrayList<>();
        this.pvTagLayouts = new ArrayList<>();

        startPriceInput = rootView.findViewById(R.id.start_price);
        endPriceInput = rootView.findViewById(R.id.end_price);
        contentLayout = rootView.findViewById(R.id.id_tag_containers);
        setAnimationStyle(R.style.right_to_left_popwin_anim_style);
        // both price fields share one filter instance
        DecimalInputFilter[] priceFilters = new DecimalInputFilter[]{new DecimalInputFilter()};
        startPriceInput.setFilters(priceFilters);
        startPriceInput.setInputType(InputType.TYPE_CLASS_PHONE);
        endPriceInput.setFilters(priceFilters);
        endPriceInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // Registering itself means onDismiss cleanup runs for the close button, confirm, reset and
        // outside touches alike.
        this.setOnDismissListener(this);
        int[] ids = new int[]{R.id.btn_reset, R.id.btn_select, R.id.btn_close};
        View btn = null;
        for (int id : ids) {
            // Any id the layout lacks is skipped rather than failing.
            if ((btn = rootView.findViewById(id)) != null) {
                btn.setOnClickListener(this);
            }
        }
    }

    private void confirm() {
        // With no callback there is nowhere to deliver the result, so nothing is read and the
        // window stays open.
        if (this.callback == null) {
            return;
        }
        // Empty or non-numeric text becomes 0, so "" gives 0f and "12.5" gives 12.5f, which
        // matches show blanking any value that is not above zero.
        float startPrice = parseFloatOr(startPriceInput.getText().toString(), 0f);
        float endPrice = parseFloatOr(endPriceInput.getText().toString(), 0f);

        SearchNavigatorContentBean cate = null;
        ArrayList<SearchNavigatorContentBean> pvs = new ArrayList<>();

        if (cateTagLayouts != null) {
            // Takes only the first checked tag of the first row that has one; TagSelectListener
            // resets the other rows, so normally only one row is checked.
            for (FlowTagLayout layout : cateTagLayouts) {

                List<Integer> selectedList = layout.getCheckTag();
                if (selectedList.size() > 0) {
                    cate = (SearchNavigatorContentBean) layout.getAdapter().getItem(selectedList.get(0));
                    break;
                }
            }
        }
        AppLog.logError(cate + "");

        if (pvTagLayouts != null) {
            for (FlowTagLayout layout : pvTagLayouts) {
                List<Integer> selectedList = layout.getCheckTag();
                if (selectedList.size() > 0) {
                    // createTagLayout always uses NavigatorSubTagAdapter, so every property row
                    // passes this check and exposes its whole entry through getContent.
                    if (layout.getAdapter() instanceof NavigatorSubTagAdapter) {
                        SearchNavigatorContentBean content = ((NavigatorSubTagAdapter) layout.getAdapter()).getContent();
                        // A new bean is built so the adapter's entry is left untouched, and its
                        // subIds hold only the checked children.
                        SearchNavigatorContentBean pv = new SearchNavigatorContentBean();
                        pv.setId(content.getId());
                        pv.setCount(content.getCount());
                        pv.setName(content.getName());
                        pv.setType(content.getType());
                        pv.setFlag(content.getFlag());
                        pv.setType(content.getType());
                        List<SearchNavigatorContentBean> children = content.getSubIds();
                        if (children != null && children.size() > 0) {
                            pv.setSubIds(new ArrayList<>());
                            // Checked positions index the entry's children; for example, children
                            // [A, B, C] with positions [0, 2] give subIds [A, C].
                            for (Integer index : selectedList) {
                                SearchNavigatorContentBean item = children.get(index);
                                if (item != null) {
                                    pv.getSubIds().add(item);
                                }
                            }
                        }
                        // Properties with no surviving child are left out, so pvs lists only
                        // properties with at least one chosen value.
                        if (pv.getSubIds() != null && pv.getSubIds().size() > 0) {
                            pvs.add(pv);
                        }
                    }
                }
            }
        }
        if (callback != null) {
            callback.onConfirm(startPrice, endPrice, cate, pvs);
        }
        // Dismissing after the callback triggers onDismiss, which then clears the rows and the
        // callback.
        dismiss();
    }

    /**
     * May be called while already showing, in which case the window is not shown again but the
     * callback, prices and rows are still updated. The bean carries the previous filter and
     * pre-fills the fields and checked tags. Rows are appended to contentLayout.
     */
    public void show(LayoutInflater inflater, View parent,
                     List<SearchNavigatorContentBean> cates,
                     List<SearchNavigatorContentBean> pvs, SearchFilterBean bean, FilterCallback callback) {
        if (!isShowing()) {
            super.showAtLocation(parent, Gravity.RIGHT, 0, 0);
        }
        this.callback = callback;
        if (bean != null) {
            // Prices above zero are formatted back into the fields; zero or negative values leave
            // the field blank.
            startPriceInput.setText(0 < bean.getSp() ? FormatUtils.formatDecimal(bean.getSp()) : "");
            endPriceInput.setText(0 < bean.getEp() ? FormatUtils.formatDecimal(bean.getEp()) : "");
        }

        // The current-choice row appears only when the previous filter has a category or
        // properties; it lists the category first, then each chosen property value.
        if (bean != null && (bean.getCate() != null || bean.getPvs().size() > 0)) {

            List<SearchNavigatorContentBean> cateNavigators = new ArrayList<>();

            if (bean.getCate() != null) {
                cateNavigators.add(bean.getCate());
            }
            for (SearchNavigatorContentBean pv : bean.getPvs()) {
                if (pv != null && pv.getSubIds() != null) {
                    for (SearchNavigatorContentBean child : pv.getSubIds()) {
                        if (child != null) {
                            cateNavigators.add(child);
                        }
                    }
                }
            }
            // Returns null when the list ends up empty, for example when the property entries
            // carry no values.
            FlowTagLayout cateLayout = createCateTagLayout(inflater, cateNavigators);
            if (cateLayout != null) {
                cateLayout.setOnTagClickListener(new TagItemClickListener(this));
            }
        }
        if (cates != null) {
            SearchNavigatorContentBean selectedCate = null;
            List<SearchNavigatorContentBean> selectedCateChildren = null;

            // Only a category with a positive id counts as pre-selected.
            if (bean != null && bean.getCate() != null && bean.getCate().getId() > 0) {
                selectedCate = bean.getCate();
            }

            if (selectedCate != null) {
                // The same one-item list is given to every category row, and each row's adapter
                // receives it as that row's pre-selected children.
                selectedCateChildren = new ArrayList<>();
                selectedCateChildren.add(selectedCate);
            }
            for (SearchNavigatorContentBean navigatorBean : cates) {
                // tag checked mode 1: single choice
                FlowTagLayout layout = createTagLayout(inflater, navigatorBean, selectedCateChildren, FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
                if (layout != null) {
                    // Selecting a tag here makes TagSelectListener clear the other category rows,
                    // which keeps the category choice single across rows.
                    layout.setOnTagSelectListener(new TagSelectListener(this));
                    cateTagLayouts.add(layout);
                }
            }

        }
        if (pvs != null) {

            boolean hasPvs = bean != null && bean.getPvs() != null && bean.getPvs().size() > 0;

            for (SearchNavigatorContentBean navigatorBean : pvs) {
                List<SearchNavigatorContentBean> navigatorBeanChildren = null;
                if (hasPvs) {
                    for (SearchNavigatorContentBean pv : bean.getPvs()) {
                        // Matches on id, and the first previous property with values wins; without
                        // a match the row starts with nothing checked.
                        if (navigatorBean.getId() == pv.getId() && pv.getSubIds() != null && pv.getSubIds().size() > 0) {
                            navigatorBeanChildren = pv.getSubIds();
                            break;
                        }
                    }
                } else {
                    navigatorBeanChildren = null;
                }

                // tag checked mode 2: multiple choice
                FlowTagLayout tagLayout = createTagLayout(inflater, navigatorBean, navigatorBeanChildren, FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
                if (tagLayout != null) {
                    // Property rows get no select listener, so choices in different rows stay
                    // independent.
                    pvTagLayouts.add(tagLayout);
                }
            }
        }
    }

    private FlowTagLayout createTagLayout(LayoutInflater inflater, SearchNavigatorContentBean navigatorBean,
                                          List<SearchNavigatorContentBean> selectedChildren, int tagLayoutMode) {
        // Entries without sub items produce no row and return null, which callers skip.
        if (navigatorBean == null || navigatorBean.getSubIds() == null || navigatorBean.getSubIds().size() < 1) {
            return null;
        }
        View view = inflater.inflate(R.layout.item_select_tag_layout, null);
        FlowTagLayout tagLayout = view.findViewById(R.id.tag_layout);
        tagLayout.setTagCheckedMode(tagLayoutMode);
        ((TextView) view.findViewById(R.id.tag_title)).setText(navigatorBean.getName() + "");


        // The adapter receives the whole entry plus the pre-selected children; confirm later reads
        // the entry back through getContent.
        NavigatorSubTagAdapter adapter = new NavigatorSubTagAdapter(view.getContext(), navigatorBean, selectedChildren);
        tagLayout.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Rows are appended in call order: the current-choice row first, then category rows, then
        // property rows.
        contentLayout.addView(view);
        return tagLayout;
    }

    private FlowTagLayout createCateTagLayout(LayoutInflater inflater, List<SearchNavigatorContentBean> navigatorBeans) {
        if (navigatorBeans == null || navigatorBeans.size() < 1) {
            return null;
        }
        View view = inflater.inflate(R.layout.item_select_tag_layout, null);
        FlowTagLayout tagLayout = view.findViewById(R.id.tag_layout);
        // tag checked mode 0: click only, no selection
        tagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        ((TextView) view.findViewById(R.id.tag_title)).setText("");


        // TagItemClickListener later reads the tapped bean from this adapter's getItem(position).
        TagListAdapter adapter = new TagListAdapter(view.getContext(), navigatorBeans);
        tagLayout.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        contentLayout.addView(view);
        return tagLayout;
    }

    private void reset() {
        // No field is cleared here; the callback decides what a reset means, then the window
        // closes.
        if (callback != null) {
            callback.onReset();
        }
        dismiss();
    }

    /**
     * Any parse exception falls back to the default; for example, "abc" or "" gives defaultValue,
     * while "1e3" parses as 1000.
     */
    private float parseFloatOr(String value, float defaultValue) {
        float result = defaultValue;
        try {
            result = Float.parseFloat(value);
        } catch (Exception ignore) {

        }
        return result;
    }

    /**
     * onConfirm is called from confirm, onReset from the reset button, and onItemSelected from a
     * tap on the current-choice row.
     */
    public interface FilterCallback {
        void onConfirm(float sp, float ep, SearchNavigatorContentBean cate, ArrayList<SearchNavigatorContentBean> pvs);

        void onReset();

        void onItemSelected(SearchNavigatorContentBean navigatorContentBean);
    }
}
