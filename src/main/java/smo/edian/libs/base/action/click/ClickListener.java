/*
 * Click listener that reads a url and an optional object from the clicked view's tags and, when
 * the url is not empty, passes both with the view's context to the shared ActionHandler.
 */
package smo.edian.libs.base.action.click;

import android.text.TextUtils;
import android.view.View;

import smo.edian.libs.base.R;
import smo.edian.libs.base.log.AppLog;

class ClickListener implements View.OnClickListener {
    final ActionHandler handler;
    ClickListener(ActionHandler handler){
        this.handler=handler;
    }

    @Override
    public void onClick(View v) {
        try {
            String url= (String) v.getTag(R.id.url);
            Object obj=v.getTag(R.id.obj);
            AppLog.logError(this, "" + url);
            if (!TextUtils.isEmpty(url)){
                ActionHandler.getInstance().handle(obj,v.getContext(),url);
            }
        }catch (Exception e){
        }
    }
}
