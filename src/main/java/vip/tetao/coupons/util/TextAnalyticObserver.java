/*
 * Acts on the server's analysis of clipboard text sent by AppUtils.analyzeText: a valid goods
 * match or search text opens a ResultDialog, and a url action is passed to ActionHandler. Failed
 * requests, non-zero codes and unknown actions do nothing.
 */
package vip.tetao.coupons.util;

import android.content.Context;
import android.text.TextUtils;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.action.click.ActionHandler;

import vip.tetao.coupons.api.BaseObserver;
import vip.tetao.coupons.module.bean.common.TextAnalyticBean;
import vip.tetao.coupons.ui.dialog.ResultDialog;

final class TextAnalyticObserver extends BaseObserver<ResultModel<TextAnalyticBean>> {

    final Context context;

    TextAnalyticObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(ResultModel<TextAnalyticBean> value) {
        if (value == null || value.getCode() != 0 || value.getData() == null) {
            return;
        }
        TextAnalyticBean bean = value.getData();
        // Actions are checked in this order and each needs its own payload: goods a valid goods
        // item, search and url non-empty text; a matching action with a missing payload is
        // dropped.
        if ("goods".equals(bean.getAction()) && bean.getGoods() != null && bean.getGoods().isValid()) {
            new ResultDialog<>(context, bean.getGoods()).show();
        } else if ("search".equals(bean.getAction()) && !TextUtils.isEmpty(bean.getText())) {
            new ResultDialog<>(context, bean.getText()).show();
        } else if ("url".equals(bean.getAction()) && !TextUtils.isEmpty(bean.getText())) {
            ActionHandler.getInstance().handle(context, context, bean.getText());
        }
    }
}
