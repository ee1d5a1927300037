/*
 * Turns a JSON list response into a ResultItemsModel. Top-level fields are read with defaults, and
 * an optional desc object is parsed with Gson. The data and header arrays become typed beans, each
 * bean class chosen by the item bean factory from the element's cate number.
 */
package smo.edian.libs.base.net.converter;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Converter;

import smo.edian.libs.base.bean.ItemBeanFactory;
import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.bean.common.DescInfoBean;
import smo.edian.libs.base.log.AppLog;

public class ResultItemsConverter implements Converter<ResponseBody, ResultItemsModel> {
    private Gson gson;
    private ItemBeanFactory itemBeanFactory;

    public ResultItemsConverter(Gson gson, ItemBeanFactory itemBeanFactory) {
        this.gson = gson;
        this.itemBeanFactory = itemBeanFactory;
    }

    @Override
    public ResultItemsModel convert(ResponseBody value) throws IOException {
        ResultItemsModel result = null;
        try {
            // The body is read fully as a string; any read or JSON error is printed, and null is
            // returned instead of an exception.
            result = parseResult(new JSONObject(value.string()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private ResultItemsModel parseResult(JSONObject obj) {
        final ResultItemsModel resultItemsModel = new ResultItemsModel();
        // A missing code reads as -1, so a body without a code is treated as a failure and its
        // lists are not parsed.
        resultItemsModel.setCode(obj.optInt("code", -1));
        resultItemsModel.setMsg(obj.optString("msg", "服务数据获取失败"));
        resultItemsModel.setHasData(obj.optBoolean("has", true));
        resultItemsModel.setBase(obj.optString("base", ""));

        JSONObject descObj = obj.optJSONObject("desc");
        if (descObj != null) {
            try {
                DescInfoBean descInfoBean = gson.fromJson(descObj.toString(), DescInfoBean.class);
                if (descInfoBean != null && descInfoBean.isValid()) {
                    resultItemsModel.setDesc(descInfoBean);
                }
            } catch (Exception ex) {
            }
        }

        //成功获取到列表数据
        if (resultItemsModel.getCode() == 0) {
            // Only code 0 fills data and header; any other code leaves them unset.
            resultItemsModel.setData(parseItems(obj.optJSONArray("data")));
            resultItemsModel.setHeader(parseItems(obj.optJSONArray("header")));
        }
        return resultItemsModel;
    }

    /**
     * 解析列表
     */
    public List<BaseBean> parseItems(JSONArray array) {
        List<BaseBean> list = new ArrayList<>();
        // A null array or a null factory gives an empty list, never null.
        if (array != null && itemBeanFactory != null) {
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = array.optJSONObject(i);
                // Non-object elements and objects without cate are skipped; for example, data
                // [{"cate":2}, 5, {"id":1}] keeps at most the first element.
                if (obj == null || !obj.has("cate")) {
                    continue;
                }
                Class cls = itemBeanFactory.getItemCls(obj.optInt("cate", -1));
                if (cls == null) {
                    continue;
                }
                try {
                    BaseBean bean = (BaseBean) gson.fromJson(obj.toString(), cls);
                    if (bean != null && bean.isValid()) {
                        list.add(bean);
                    }
                } catch (Exception ex) {
                    // A Gson failure on one element is logged and that element skipped, so one bad
                    // item does not drop the rest of the list.
                    AppLog.logError(this, "解析失败:" + obj.optInt("cate", -1) + "   msg:" + ex.getLocalizedMessage());
                }
            }
            AppLog.logError(this, "" + list);
        }
        return list;
    }
}
