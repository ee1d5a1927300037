/*
 * A full-width drop-down popup that shows a list of strings as tappable rounded tags inside a flow
 * layout. showAt opens it below an anchor view, fills the tags and keeps the selection callback.
 * Tapping a tag reports its index and text, then dismisses. Dismissing clears both the tags and
 * the callback, so each showAt call must pass its listener again.
 */
package vip.tetao.coupons.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import smo.edian.libs.base.util.SystemUtils;

import vip.tetao.coupons.R;
import vip.tetao.coupons.common.widget.FlowLayout;
import vip.tetao.coupons.common.widget.TagTextView;

public class TagPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    public interface TagSelectListener {
        void onItemSelected(int position, String value);
    }

    private FlowLayout tagLayout;
    private TagSelectListener listener;

    public TagPopupWindow(Activity context) {
        setupWindow(context);
    }

    private void setupWindow(Activity context) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        tagLayout = new FlowLayout(context);
        int padding = SystemUtils.dpToPx(context, 12f);
        tagLayout.setPadding(padding, padding, padding, padding);
        tagLayout.setBackgroundColor(context.getResources().getColor(R.color.windowBackground));
        tagLayout.setLineSpacing(SystemUtils.dpToPx(context, 10f));
        tagLayout.setItemSpacing(SystemUtils.dpToPx(context, 7.5f));

        setContentView(tagLayout);

        setFocusable(true);
        setOutsideTouchable(true);

        // Focusable, outside-touchable and given a non-null background, so a tap outside or the
        // back key closes the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.up_to_bottom_popwin_anim_style);
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && v instanceof TextView) {
            // The tag is the Integer index set in createTag, unboxed here.
            int position = (int) v.getTag();
            listener.onItemSelected(position, ((TextView)v).getText().toString());
        }
        dismiss();
    }

    @Override
    public void onDismiss() {
        tagLayout.removeAllViews();
        listener = null;
    }

    public void showAt(View parent, List<String> tagList, TagSelectListener listener) {
        this.listener = listener;
        // Calling showAt while the popup is already open leaves it in place and only swaps the
        // tags and the listener.
        if (!isShowing()) {
            super.showAsDropDown(parent);
        }
        setTags(tagList);
    }

    public void setTags(List<String> tagList) {
        if (tagLayout == null) return;
        tagLayout.removeAllViews();
        if (tagList == null || tagList.size() < 1) {
            return;
        }

        int radius = SystemUtils.dpToPx(tagLayout.getContext(), 5f);
        // The index is counted only over the tags actually added, so empty strings are skipped
        // without using up a number: for ["a", "", "b"], "a" gets 0 and "b" gets 1, not 2.
        int position = -1;
        for (String s : tagList) {
            if (TextUtils.isEmpty(s)) continue;
            tagLayout.addView(createTag(++position, s, Color.WHITE, Color.DKGRAY, radius, false));
        }
    }

    private View createTag(int position, String txt, int bgColor, int color, int radius, boolean stroke) {
        TagTextView tv = new TagTextView(tagLayout.getContext());
        tv.setTag(position);
        tv.setTagStyle(bgColor, color, radius, stroke);
        // The padding comes from the corner radius: at 5dp that is 10dp left and right and 5dp top
        // and bottom. Text wider than 10 ems is cut off with an ellipsis at the end.
        tv.setPadding(radius * 2, radius, radius * 2, radius);
        tv.setText(txt);
        tv.setTextSize(12f);
        tv.setMaxEms(10);
        tv.setOnClickListener(this);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }
}
