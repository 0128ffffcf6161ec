/*
 * Retrofit interface for the shop API, with paths relative to the base URL that DataRetrofit sets.
 * Each method returns an RxJava Observable that emits the parsed JSON response bean, most of which
 * carry a code and msg. FormUrlEncoded POSTs send their @Field values as a form body, and GETs
 * send @Query values in the URL.
 */
package com.prilenia.guosuda.retrofit;

import com.prilenia.guosuda.bean.AddressBean;
import com.prilenia.guosuda.bean.BannerBean;
import com.prilenia.guosuda.bean.BaseBean;
import com.prilenia.guosuda.bean.FruitCategoryBean;
import com.prilenia.guosuda.bean.GoodsBean;
import com.prilenia.guosuda.bean.GoodsDetail;
import com.prilenia.guosuda.bean.LoginBean;
import com.prilenia.guosuda.bean.PayBean;
import com.prilenia.guosuda.bean.PriceHistoryBean;
import com.prilenia.guosuda.bean.ShopCartBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The shop API. The signed-in user's token goes with every call as the "token" header.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("api/user/login")
    Observable<LoginBean> login(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * The token also goes here as a query parameter, on top of any header the client adds.
     */
    @GET("api/user/info")
    Observable<LoginBean> getUserInfo(@Query("token") String token);

    @FormUrlEncoded
    @POST("api/user/logout")
    Observable<BaseBean> logout(@Field("token") String token);

    /**
     * Reads one config value, selected by key.
     */
    @GET("api/config")
    Observable<BaseBean> getPhone(@Query("key") String key);

    @GET("api/banner/list")
    Observable<BannerBean> getBanner();

    @GET("api/category/list")
    Observable<FruitCategoryBean> getCategory();

    /**
     * Each map entry becomes one query parameter, so the caller picks the filters and paging.
     */
    @GET("api/goods/list")
    Observable<GoodsBean> getFruitList(@QueryMap Map<String, String> map);

    @GET("api/goods/detail")
    Observable<GoodsDetail> getGoodsDetail(@Query("id") String id);

    /**
     * The dates are passed through as the caller formats them.
     */
    @GET("api/goods/priceHistory")
    Observable<PriceHistoryBean> getPriceHistory(@Query("id") String id, @Query("startDate") String startDate,
                                                 @Query("endDate") String endDate);

    @FormUrlEncoded
    @POST("api/cart/add")
    Observable<BaseBean> addShopCart(@Field("goodsId") String goodsId, @Field("num") String num);

    /**
     * Takes no parameters, so the cart is selected only by the token header.
     */
    @GET("api/cart/list")
    Observable<ShopCartBean> getShopCart();

    @GET("api/address/list")
    Observable<AddressBean> getAddressList();

    @FormUrlEncoded
    @POST("api/order/submit")
    Observable<PayBean> submitOrder(@Field("addressId") String addressId, @Field("deliveryDate") String deliveryDate,
                                    @Field("remark") String remark);

    @FormUrlEncoded
    @POST("api/feedback")
    Observable<BaseBean> feedBack(@Field("content") String content);

    @FormUrlEncoded
    @POST("api/vip/apply")
    Observable<BaseBean> applyVip(@Field("name") String name, @Field("mobile") String mobile);
}
