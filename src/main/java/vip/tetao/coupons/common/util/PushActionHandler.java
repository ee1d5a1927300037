/*
 * Returns true for notice and otherwise whatever ActionHandler.handle returns, starting screens
 * from the top activity or, when there is none, from the given context.
 */
package vip.tetao.coupons.common.util;

import android.app.Activity;
import android.content.Context;

import smo.edian.libs.base.action.click.ActionHandler;
import smo.edian.libs.base.stats.ActivityStack;

import vip.tetao.coupons.user.NoticeManager;

/**
 * 推送动作处理：notice 打开消息中心，其它动作的内容作为链接交给 ActionHandler
 */
public class PushActionHandler {

    public boolean handle(Context context, String action, String value) {
        // 优先使用前台页面启动界面
        Activity top = ActivityStack.getInstance().getTopActivity();
        Context ctx = top != null ? top : context;
        if ("notice".equals(action)) {
            NoticeManager.getInstance().openNoticeCenter(ctx);
            return true;
        }
        // For any other action the action string itself is ignored; only value is handed on, with
        // ctx as both context arguments.
        return ActionHandler.getInstance().handle(ctx, ctx, value);
    }
}
