/*
 * Runs each page request as an AsyncTask: fetchPage hands the request values to a FetchTask, which
 * calls fetchInBackground off the main thread and then handleResult on the main thread.
 */
package smo.edian.libs.base.loader;

import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.mvp.view.BaseView;

/**
 * 数据类型必须是：ResultItemsModel
 */
public abstract class AsyncDataLoader<T extends BaseView> extends BaseDataLoader<T> {

    public AsyncDataLoader(T view) {
        super(view);
    }

    @Override
    protected void fetchPage(boolean initial, String path, int page, String baseUrl, boolean refresh, int order, String params) {
        new FetchTask(this, initial, path, page, baseUrl, refresh, order, params).execute();
    }

    /**
     * Runs on a worker thread; returning null is reported to the view as error -1.
     */
    protected abstract ResultItemsModel fetchInBackground(boolean initial, String path, int page, String baseUrl, boolean refresh, int order, String params);

}
