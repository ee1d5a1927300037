/*
 * Retrofit converter factory that claims only ResultItemsModel response bodies and hands them to a
 * ResultItemsConverter sharing this factory's Gson and item bean factory.
 */
package smo.edian.libs.base.net.converter;

import com.google.gson.Gson;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

import smo.edian.libs.base.bean.ItemBeanFactory;
import smo.edian.libs.base.bean.ResultItemsModel;

public final class ConverterFactory extends Converter.Factory {
    private Gson gson;
    private ItemBeanFactory itemBeanFactory;

    public static ConverterFactory create(ItemBeanFactory itemBeanFactory) {
        return create(new Gson(), itemBeanFactory);
    }

    public static ConverterFactory create(Gson gson, ItemBeanFactory itemBeanFactory) {
        return new ConverterFactory(gson, itemBeanFactory);
    }

    public ConverterFactory(Gson gson, ItemBeanFactory itemBeanFactory) {
        this.gson = gson;
        // A null item bean factory is replaced by a default ItemBeanFactory, so the converter
        // always receives a non-null one.
        if (itemBeanFactory != null) {
            this.itemBeanFactory = itemBeanFactory;
        } else {
            this.itemBeanFactory = new ItemBeanFactory();
        }
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Parameterized types are not Class instances and are declined here; returning null makes
        // Retrofit try the next factory, such as Gson.
        if (type instanceof Class && ResultItemsModel.class.isAssignableFrom((Class<?>) type)) {
            return new ResultItemsConverter(gson, itemBeanFactory);
        } else {
            return null;
        }
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The base Converter.Factory returns null, so request bodies are left to later factories.
        return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

}
