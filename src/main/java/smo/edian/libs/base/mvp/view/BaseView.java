/*
 * Callbacks a list screen implements for a load identified by path: an error with code and
 * message, an empty result, a description block, or a page of data with header items.
 */
package smo.edian.libs.base.mvp.view;

import java.util.List;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.bean.common.DescInfoBean;

/**
 * Class: 列表数据加载视图
 */

public interface BaseView extends LoadView {

    boolean loadDataError(String path, boolean initial, int code, String msg);

    boolean loadNotData(String path, boolean initial);

    boolean initViewDescInfo(String path, DescInfoBean descInfo);

    boolean loadDataCompleted(String path, boolean initial, boolean hasMore, List<BaseBean> data, List<BaseBean> header);
}
