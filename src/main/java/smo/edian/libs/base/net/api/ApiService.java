package smo.edian.libs.base.net.api;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.splash.model.SplashInfo;
import smo.edian.libs.base.update.model.UpdateVerBean;

/**
 * Every call returns an Observable and every payload except queryItems is wrapped in
 * ResultModel.
 */
public interface ApiService {

    /**
     * 获取APP配置参数
     */
    @GET("core/params/app")
    Observable<ResultModel<ConcurrentHashMap<String, String>>> getAppParams();

    /**
     * 获取启动页信息
     */
    @GET("core/splash/app")
    Observable<ResultModel<ArrayList<SplashInfo>>> getAppSplash();

    /**
     * 检查更新
     */
    @GET("core/update/check")
    Observable<ResultModel<UpdateVerBean>> checkUpdate(@Query("ver") long ver);

    /**
     * 查询列表条目
     *
     * @param path   路径
     * @param page   页码
     * @param base   查询基线
     * @param order  排序类型
     */
    @GET("{path}")
    Observable<ResultItemsModel> queryItems(@Path("path") String path,
                                            @Query("page") int page,
                                            @Query("base") String base,
                                            @Query("full") boolean isDesc,
                                            @Query("order") int order,
                                            @Query("params") String params,
                                            @Query("r") long reqId
    );

    /**
     * 查询列表条目
     */
    @GET("{path}")
    Observable<ResultItemsModel> queryItemsSimple(@Path("path") String path,
                                                  @Query("page") int page,
                                                  @Query("base") String base,
                                                  @Query("full") boolean isDesc,
                                                  @Query("r") long reqId
    );

    /**
     * 操作条目
     */
    @FormUrlEncoded
    @POST("app/operate/{cmd}")
    Observable<ResultModel<Boolean>> operateItem(@Path("cmd") String operate,
                                         @Field("type") String category,
                                         @Field("id") long reqId,
                                         @Field("param") String params
    );

    /**
     * 提交问题反馈
     */
    @FormUrlEncoded
    @POST("app/feedback")
    Observable<ResultModel<String>> submitFeedback(@Field("type") int type,
                                           @Field("text") String text,
                                           @Field("email") String email,
                                           @Field("param") String params
    );
}
