/*
 * Carries one page request of an AsyncDataLoader: doInBackground calls fetchInBackground on a
 * worker thread, and onPostExecute passes the result, possibly null, to handleResult on the main
 * thread.
 */
package smo.edian.libs.base.loader;

import android.os.AsyncTask;

import smo.edian.libs.base.bean.ResultItemsModel;

class FetchTask extends AsyncTask<Void, Void, ResultItemsModel> {

    final boolean initial;
    final String path;
    final int page;
    final String baseUrl;
    final boolean refresh;
    final int order;
    final String params;
    final AsyncDataLoader owner;

    /**
     * Captures the request values so the response is reported with those it was requested with.
     */
    FetchTask(AsyncDataLoader asyncDataLoader, boolean initial, String path, int page, String baseUrl, boolean refresh, int order, String params) {
        super();
        this.owner = asyncDataLoader;
        this.initial = initial;
        this.path = path;
        this.page = page;
        this.baseUrl = baseUrl;
        this.refresh = refresh;
        this.order = order;
        this.params = params;
    }

    @Override
    protected ResultItemsModel doInBackground(Void... params) {
        // this.params is required here because the varargs parameter of doInBackground is also
        // named params and shadows the field.
        return owner.fetchInBackground(initial, path, page, baseUrl, refresh, order, this.params);
    }

    @Override
    protected void onPostExecute(ResultItemsModel resultItemsModel) {
        owner.handleResult(path, initial, refresh, resultItemsModel);
    }
}
