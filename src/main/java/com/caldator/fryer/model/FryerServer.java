/*
 * Retrofit endpoint declarations for the cookbook API. Read calls (categories, cookbook list,
 * favorites, custom list) pass their inputs as query parameters, while favorite, create, remove
 * and update calls send a String-to-Object map as the request body, built by the FryerModel
 * subclasses. Each method returns an RxJava Observable of the shared Result wrapper, so no request
 * is made until subscribeAsk subscribes to it. Image upload is a multipart post whose ImageBean
 * result goes to T31CreateCookbookModel.uploadImage.
 */
package com.caldator.fryer.model;

import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.bean.CategoryBean;
import com.caldator.fryer.bean.ImageBean;
import com.caldator.fryer.bean.MyBookBean;
import com.ps.app.main.lib.api.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * ignores any path segment the base URL carries. Read calls take userId as a query value, while
 * write calls expect it inside the body map.
 */
public interface FryerServer {
    String HEADERS = "Content-Type: application/json";

    /**
     * 分类列表
     */
    @GET("/api/v1/cookbook/category")
    Observable<Result<List<CategoryBean>>> getCategory();

    /**
     * 获取手册列表
     */
    @GET("/api/v1/cookbook/list")
    Observable<Result<BookBean>> getBookList(@Query("page") int page,
                                             @Query("size") int size,
                                             @Query("categoryId") long categoryId,
                                             @Query("userId") String userId);

    /**
     * 我的收藏
     */
    @GET("/api/v1/cookbook/favorites")
    Observable<Result<BookBean>> getMyFavorite(@Query("userId") String userId);


    /**
     * 设置收藏状态
     */
    @Headers({HEADERS})
    @POST("/api/v1/cookbook/favorite")
    Observable<Result> setFavorite(@Body Map<String, Object> map);

    /**
     * 我的手册列表
     */
    @GET("/api/v1/cookbook/custom/list")
    Observable<Result<MyBookBean>> getCustomList(@Query("page") int page,
                                                 @Query("size") int size,
                                                 @Query("userId") String userId);


    /**
     * 创建手册
     */
    @POST("/api/v1/cookbook/custom")
    Observable<Result> createMyBook(@Body Map<String, Object> map);

    /**
     * 删除手册
     */
    @POST("/api/v1/cookbook/custom/remove")
    Observable<Result> deleteMyBook(@Body Map<String, Object> map);

    /**
     * 更新
     */
    @POST("/api/v1/cookbook/custom/update")
    Observable<Result> modifyMyBook(@Body Map<String, Object> map);

    /**
     * 上传图片
     */
    @Multipart
    @POST("/api/v1/cookbook/custom/upload")
    Observable<Result<ImageBean>> uploadFile(@Part("description") RequestBody description, @Part MultipartBody.Part file);


}
