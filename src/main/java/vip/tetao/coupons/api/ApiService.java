package vip.tetao.coupons.api;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

import vip.tetao.coupons.module.bean.common.ImageExBean;
import vip.tetao.coupons.module.bean.common.NoticeStatusBean;
import vip.tetao.coupons.module.bean.common.ScoreDetailsBean;
import vip.tetao.coupons.module.bean.common.TextAnalyticBean;
import vip.tetao.coupons.module.bean.config.AppViewConfig;
import vip.tetao.coupons.module.bean.config.ConfigModel;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.module.bean.user.UserLoginInfo;
import vip.tetao.coupons.module.bean.web.WebConfigModel;

/**
 * Retrofit service for the coupon backend. Each call returns an unstarted Observable, so nothing is sent
 * until a caller subscribes. Paths are relative to the base URL that ApiClient configures. Form
 * methods send their Field values as a url-encoded body. Query values are appended to the URL, so
 * wxAppLogin sends the code in the body and the device details in the query string.
 */
public interface ApiService {

    /**
     * 获取预设搜索关键字
     *
     * @return 关键字列表
     */
    @GET("goods/search_key")
    Observable<ResultModel<ArrayList<String>>> getSearchKeys();

    /**
     * 商品转链
     *
     * @param platform 商品平台
     * @param id       商品ID
     */
    @POST("goods/convert/{platform}")
    Observable<ResultModel<String>> convertGoods(@Path("platform") int platform, @Query("id") long id);

    /**
     * 同步浏览历史
     */
    @FormUrlEncoded
    @POST("user/sync/history")
    Observable<ResultModel<String>> syncHistory(@Field("platform") int platform,
                                       @Field("gid") long gid,
                                       @Field("cid") long cid,
                                       @Field("scid") long scid);

    /**
     * 收藏商品
     *
     * @param platform 平台类型
     * @param gid      商品ID
     * @param favor    是否收藏
     */
    @FormUrlEncoded
    @POST("user/sync/favor")
    Observable<ResultModel<String>> syncFavor(@Field("platform") int platform,
                                     @Field("gid") long gid,
                                     @Field("favor") boolean favor,
                                     @Field("cid") long cid,
                                     @Field("scid") long scid);

    /**
     * 获取应用页面配置
     *
     * @return 应用页面配置
     */
    @GET("app/config/view")
    Observable<ResultModel<ConfigModel<AppViewConfig>>> getAppViewConfig(@Query("v") long version);

    /**
     * 获取商品详细信息
     *
     * @param gid      商品ID
     * @param platform 平台类型
     */
    @GET("goods/info/item")
    Observable<ResultModel<GoodsBean>> getGoodsInfo(@Query("gid") long gid,
                                           @Query("platform") int platform);

    /**
     * 获取商品详情数据
     *
     * @param gid      商品ID
     * @param platform 平台类型
     * @param key      关键字
     * @param full     是否获取详细信息
     * @return 商品详情
     */
    @GET("goods/details/{gid}")
    Observable<ResultItemsModel> getGoodsDetails(@Path("gid") long gid,
                                        @Query("platform") int platform,
                                        @Query("key") String key,
                                        @Query("full") boolean full);

    /**
     * 获取指定的数据展示列表
     *
     * @param view 展示参数
     * @return 数据展示信息
     */
    @GET("app/config/data_views")
    Observable<ResultModel<ArrayList<DataViewBean>>> getDataViews(@Query("view") String view);

    /**
     * 确认提现
     *
     * @param password 用户密码
     * @param price    提现金额
     */
    @FormUrlEncoded
    @POST("user/sync/settle")
    Observable<ResultModel<String>> settle(@Field("pwd") String password,
                                  @Field("price") long price);

    /**
     * 绑定手机号
     *
     * @param phone   手机号码
     * @param verCode 验证码
     * @return 返回结果
     */
    @FormUrlEncoded
    @POST("user/info/bind_phone")
    Observable<ResultModel<String>> bindPhone(@Field("phone") String phone,
                                     @Field("code") String verCode);

    /**
     * 设置收款账号
     *
     * @param password 密码
     * @param payeeNo  收款账号
     * @param name     账号名称
     * @param idNo     身份证号
     * @return 返回结果
     */
    @FormUrlEncoded
    @POST("user/sync/payee")
    Observable<ResultModel<String>> setPayee(@Field("pwd") String password,
                                    @Field("payee_no") String payeeNo,
                                    @Field("name") String name,
                                    @Field("id_no") String idNo);

    /**
     * 微信接口登录
     *
     * @param authCode 授权码
     */
    @FormUrlEncoded
    @POST("user/login/wx_app_login")
    Observable<ResultModel<UserLoginInfo>> wxAppLogin(
            @Field("code") String authCode,
            @Query("device_id") String deviceId,
            @Query("device_info") String deviceInfo,
            @Query("os_version") String osVersion,
            @Query("network") String network,
            @Query("app_version") String appVersion,
            @Query("params") String params);

    /**
     * 获取钱包信息
     *
     * @return 钱包详情
     */
    @GET("user/sync/wallet_info")
    Observable<ResultModel<ScoreDetailsBean>> getWalletInfo();

    /**
     * 获取网页配置
     *
     * @param version 版本号
     * @return 网页配置
     */
    @GET("app/config/web")
    Observable<ResultModel<ConfigModel<WebConfigModel>>> getWebConfig(@Query("v") long version);

    /**
     * 上传交易数据
     *
     * @param trades 交易信息
     */
    @FormUrlEncoded
    @POST("user/sync/trade")
    Observable<ResultModel<String>> syncTrade(@Field("ids") String trades);

    /**
     * 修改密码
     *
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     */
    @FormUrlEncoded
    @POST("user/sync/safety")
    Observable<ResultModel<String>> changeSafety(@Field("old") String oldPwd,
                                        @Field("new") String newPwd);

    /**
     * 用户注销
     */
    @GET("user/login/logout")
    Observable<ResultModel<String>> logout();

    /**
     * 获取商品分类信息
     *
     * @return 分类信息
     */
    @GET("app/config/category")
    Observable<ResultItemsModel> getCategoryConfig(@Query("v") long version);

    /**
     * 获取指定的数据展示
     *
     * @param view 展示参数
     * @return 数据展示信息
     */
    @GET("app/config/data_view")
    Observable<ResultModel<DataViewBean>> getDataView(@Query("view") String view);

    /**
     * 获取推送状态
     *
     * @return 推送状态
     */
    @GET("user/sync/push_status")
    Observable<ResultModel<HashMap<String, String>>> getPushStatus();

    /**
     * 提交推送状态
     *
     * @param data 推送状态数据
     */
    @FormUrlEncoded
    @POST("user/sync/push_status")
    Observable<ResultModel<String>> uploadPushStatus(@Field("data") String data);

    /**
     * 解析文本
     *
     * @param text 包含商品的文本
     */
    @FormUrlEncoded
    @POST("goods/analytic")
    Observable<ResultModel<TextAnalyticBean>> analyzeText(@Field("text") String text);

    /**
     * 更新用户信息
     *
     * @return 用户信息
     */
    @POST("user/login/update_user_info")
    Observable<ResultModel<UserLoginInfo>> updateUserInfo();

    /**
     * 生成验证码
     *
     * @param phone 手机号码
     */
    @FormUrlEncoded
    @POST("user/info/gen_verify_code")
    Observable<ResultModel<String>> genVerifyCode(@Field("phone") String phone);

    /**
     * 获取是否有新的消息
     *
     * @return 新的消息
     */
    @GET("user/sync/inform?cmd=status")
    Observable<ResultModel<NoticeStatusBean>> getNoticeStatus();

    /**
     * 商品检测
     *
     * @param goods 商品
     */
    @GET("goods/check/0")
    Observable<ResultItemsModel> checkGoods(@Query("ids") String goods);

    /**
     * 清除消息状态
     *
     * @return 操作结果
     */
    @GET("user/sync/inform?cmd=clear_status")
    Observable<ResultModel<String>> clearNoticeStatus();

    /**
     * 上报搜索关键字
     *
     * @param searchKey 关键字
     */
    @FormUrlEncoded
    @POST("goods/search_key")
    Observable<ResultModel<String>> reportSearchKey(@Field("key") String searchKey);

    /**
     * 获取弹框图片
     *
     * @return 弹框图片列表
     */
    @GET("core/interstitial")
    Observable<ResultModel<ArrayList<ImageExBean>>> getInterstitial();
}
