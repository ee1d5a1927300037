package smo.edian.libs.base.action.click;

import android.text.TextUtils;
import android.view.View;

import smo.edian.libs.base.AppResources;
import smo.edian.libs.base.log.AppLog;

class ClickListener implements View.OnClickListener {
    final ActionHandler handler;
    ClickListener(ActionHandler handler){
        this.handler=handler;
    }

    @Override
    public void onClick(View v) {
        try {
            String url= (String) v.getTag(AppResources.Id.url);
            Object obj=v.getTag(AppResources.Id.obj);
            AppLog.logError(this, "" + url);
            if (!TextUtils.isEmpty(url)){
                ActionHandler.getInstance().handle(obj,v.getContext(),url);
            }
        }catch (Exception e){
        }
    }
}
