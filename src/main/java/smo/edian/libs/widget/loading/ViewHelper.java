/*
 * Thin static wrappers. findView calls findViewById on the given parent. getColor resolves a color
 * resource to an ARGB int through ContextCompat, which works across API levels.
 */
package smo.edian.libs.widget.loading;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * 视图查找及颜色读取
 */
class ViewHelper {

    static View findView(View parent, int id) {
        return parent.findViewById(id);
    }

    static int getColor(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
