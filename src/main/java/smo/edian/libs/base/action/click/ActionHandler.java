/*
 * Routes click actions through one shared instance to an ActionProtocol taken lazily from the app
 * object; its ClickListener reads view tags and calls back into handle.
 */
package smo.edian.libs.base.action.click;

import android.content.Context;
import android.view.View;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.action.click.protocol.ActionProtocol;

public class ActionHandler {


    private static ActionHandler instance;
    private ActionProtocol protocol;
    private View.OnClickListener clickListener;

    private ActionHandler() {
        clickListener=new ClickListener(this);
    }

    public static ActionHandler getInstance(){
        if (instance==null){
            instance=new ActionHandler();
        }
        return instance;
    }

    private ActionProtocol getProtocol(){
        // While the app supplies no protocol, the lookup repeats on every call, because a null
        // result is never cached.
        if (protocol ==null){
            protocol = BaseApp.getApp().getActionProtocol();
        }
        return protocol;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Returns false when no protocol exists, otherwise whatever the protocol returns.
     */
    public boolean handle(Object obj,Context context,String url){
        if (getProtocol()==null)
            return false;
        return getProtocol().handle(obj,context,url);
    }



}
