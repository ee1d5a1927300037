/*
 * Image model with an icon address, an optional url, and height and width that stay at -1 until
 * they are set. It can be built with constructors or parsed from a JSON string through get. It
 * counts as valid only when icon is not empty.
 */
package smo.edian.libs.base.bean.common;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageBean extends BaseBean{
    private String icon;
    private String url;
    private int h=-1;
    private int w=-1;


    /**
     * Parses the argument as a JSON object, copies its "url" key into icon rather than url, and
     * reads "w" and "h" with -1 as the default. For example, {"url":"a.png","w":4} gives icon
     * a.png, w 4 and h -1. Malformed JSON leaves icon null, and a missing key leaves it empty, so
     * both beans are invalid.
     */
    public static ImageBean get(String url){
        ImageBean bean=new ImageBean();
        JSONObject jsonObject= null;
        try {
            jsonObject = new JSONObject(url);
            bean.setIcon(jsonObject.optString("url",""));
            bean.setW(jsonObject.optInt("w",-1));
            bean.setH(jsonObject.optInt("h",-1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  bean;
    }

    public int getH() {
        return h;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public int getW() {
        return w;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(icon);
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setW(int w) {
        this.w = w;
    }

    public ImageBean(String icon) {
        this.icon = icon;
    }

    public ImageBean(String icon, int h, int w) {
        this.icon = icon;
        this.h = h;
        this.w = w;
    }

    public ImageBean(String icon, String url, int h, int w) {
        this.icon = icon;
        this.url = url;
        this.h = h;
        this.w = w;
    }

    public ImageBean() {}
}
