/*
 * Adapts the server result for one user action to an ActionReporter.ActionListener, keeping the
 * action's name, url, id and extra so each callback can say which action it concerns. A null
 * listener turns every callback into a no-op.
 */
package smo.edian.libs.base.action;

import smo.edian.libs.base.net.ResultSubscriber;

final class ActionCallback extends ResultSubscriber<Boolean> {
    final ActionReporter.ActionListener listener;
    final String actionName;
    final String url;
    final long actionId;
    final String extra;

    ActionCallback(ActionReporter.ActionListener listener, String actionName, String url, long actionId, String extra) {
        this.listener = listener;
        this.actionName = actionName;
        this.url = url;
        this.actionId = actionId;
        this.extra = extra;
    }

    @Override
    public void onSuccess(int code, String msg, Boolean data) {
        if (listener != null)
            listener.onSuccess(actionName, url, actionId, msg);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        if (listener != null)
            listener.onError(actionName, url, actionId, extra, "连接服务器错误!");
    }

    @Override
    public void onLoginExpired() {
        if (listener != null) listener.onComplete();
    }
}
