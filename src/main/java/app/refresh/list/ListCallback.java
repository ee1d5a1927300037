/*
 * Callbacks a list host can implement so the refresh helper lets it register adapter cells and
 * react to back-to-top clicks.
 */
package app.refresh.list;

import android.view.View;

import smo.edian.libs.base.recycler.CellAdapter;

public interface ListCallback {

    /**
     * 初始化适配器cell
     *
     * @param adapter 适配器
     */
    void onInitGodCell(CellAdapter adapter);

    /**
     * 滚动顶部按钮点击
     */
    void onBackTopClick(View backTop);

}
