/*
 * Feeds JSON bodies through a ResultItemsConverter built from a Gson and an ItemBeanFactory, and
 * feeds ResultModel envelopes through a ResultSubscriber, checking which list items become beans
 * and which callback each code reaches. The converter tests build a ResponseBody and read the
 * resulting ResultItemsModel. The subscriber test records every callback in one StringBuilder, so
 * their order is checked too.
 */
package smo.edian.libs.base.net.converter;

import com.google.gson.Gson;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import smo.edian.libs.base.bean.ItemBeanFactory;
import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.bean.common.ImageBean;
import smo.edian.libs.base.net.ResultSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The list body turns into beans by "cate", and the {code,msg,data} envelope maps onto the
 * subscriber callbacks.
 */
public class ResultItemsConverterTest {

    private static ResponseBody body(String json) {
        // Wraps the text as an application/json ResponseBody, the type the converter's convert
        // method takes.
        return ResponseBody.create(MediaType.parse("application/json"), json);
    }

    @Test
    public void convertsItemsByCate() throws Exception {
        // Four data items, of which only the first has both a cate the factory knows (10) and a
        // non-empty icon; the top-level has, base and header fields are checked on their own.
        String json = "{\"code\":0,\"msg\":\"ok\",\"has\":false,\"base\":\"b1\",\"data\":["
                + "{\"cate\":10,\"icon\":\"http://img.example/a.png\",\"url\":\"/goods/details/1\",\"w\":800,\"h\":400},"
                + "{\"cate\":99,\"icon\":\"http://img.example/b.png\"},"
                + "{\"cate\":10,\"icon\":\"\"},"
                + "{\"icon\":\"http://img.example/c.png\"}],"
                + "\"header\":[{\"cate\":10,\"icon\":\"http://img.example/h.png\"}]}";
        ResultItemsModel model = new ResultItemsConverter(new Gson(), new ItemBeanFactory()).convert(body(json));

        assertEquals(0, model.getCode());
        assertFalse(model.isHasData());
        assertEquals("b1", model.getBase());
        // unknown cate, invalid bean (empty icon) and missing cate are dropped
        assertEquals(1, model.getData().size());
        ImageBean image = (ImageBean) model.getData().get(0);
        assertEquals("http://img.example/a.png", image.getIcon());
        assertEquals("/goods/details/1", image.getUrl());
        assertEquals(800, image.getW());
        assertEquals(400, image.getH());
        // The header's one item, cate 10 with an icon, is kept as well.
        assertEquals(1, model.getHeader().size());
    }

    @Test
    public void errorCodeKeepsNoItems() throws Exception {
        // Code 2 and no msg in the body: the converter supplies its own failure message and leaves
        // data null, although the body carries a valid item.
        ResultItemsModel model = new ResultItemsConverter(new Gson(), new ItemBeanFactory())
                .convert(body("{\"code\":2,\"data\":[{\"cate\":10,\"icon\":\"http://img.example/a.png\"}]}"));
        assertEquals(2, model.getCode());
        assertEquals("服务数据获取失败", model.getMsg());
        assertNull(model.getData());
    }

    @Test
    public void subscriberMapsCodes() {
        // Each callback appends a tagged entry, so one string shows both which callbacks ran and
        // in what order.
        final StringBuilder calls = new StringBuilder();
        ResultSubscriber<String> subscriber = new ResultSubscriber<String>() {
            @Override
            public void onSuccess(int code, String msg, String result) {
                calls.append("success:").append(code).append(':').append(result).append(';');
            }

            @Override
            public void onLoginExpired() {
                calls.append("expired;");
            }

            @Override
            public void onFailure(int code, String msg) {
                calls.append("failure:").append(code).append(':').append(msg).append(';');
            }
        };
        Gson gson = new Gson();
        // Code 1 reaches onSuccess with data as the result, -3000 reaches onLoginExpired with no
        // data, and 5 reaches onFailure with its msg.
        subscriber.onNext(gson.fromJson("{\"code\":1,\"msg\":\"m\",\"data\":\"d\"}", ResultModel.class));
        subscriber.onNext(gson.fromJson("{\"code\":-3000}", ResultModel.class));
        subscriber.onNext(gson.fromJson("{\"code\":5,\"msg\":\"bad\"}", ResultModel.class));
        assertEquals("success:1:d;expired;failure:5:bad;", calls.toString());
    }
}
