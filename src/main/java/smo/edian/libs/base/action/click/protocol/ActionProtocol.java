/*
 * Default click-action protocol that rejects a null context or an empty url and otherwise offers
 * the url to two hooks, handleCustom and then handleExtra, both of which return false here so that
 * subclasses supply the handling.
 */
package smo.edian.libs.base.action.click.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.net.URISyntaxException;

public class ActionProtocol {



    public boolean handle(Object obj,Context context,String url){
        if ( context==null|| TextUtils.isEmpty(url)){
            return false;
        }
        // The order matters: handleExtra runs only when handleCustom returns false, so a custom
        // handler can stop the url from reaching the extra one.
        return handleCustom(obj,context,url)||handleExtra(obj,context,url);
    }

    /**
     * Fallback hook, reached only after handleCustom declines.
     */
    protected boolean handleExtra(Object obj,Context context,String url) {
        return false;
    }

    protected boolean handleCustom(Object obj,Context context,String url) {
        return false;
    }

    private boolean launchIntentUri(Context context,String url){
        if (url.startsWith("#Intent") && url.endsWith("end")){
            try {
                Intent intent=Intent.parseUri(url,0);
                if(!(context instanceof Activity)){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
