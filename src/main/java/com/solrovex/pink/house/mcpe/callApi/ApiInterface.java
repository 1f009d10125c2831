/*
 * Declares the Retrofit endpoints the app calls: four form-encoded POSTs that each send a key and
 * a device code, and one plain GET for fonts. Each method returns an unexecuted Call that the
 * caller must execute or enqueue, and the response body is converted into the named model type.
 */
package com.solrovex.pink.house.mcpe.callApi;

import com.solrovex.pink.house.mcpe.data.Background;
import com.solrovex.pink.house.mcpe.data.Font;
import com.solrovex.pink.house.mcpe.data.Sticker;
import com.solrovex.pink.house.mcpe.model.PosterInfo;
import com.solrovex.pink.house.mcpe.model.PosterWithList;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("BackgroundData")
    Call<Background> getBackgrounds(
            @Field("key") String key, @Field("device") int device
    );
    /**
     * Besides key and device, this request filters by category id, a ratio string and an app type,
     * all sent as form fields.
     */
    @FormUrlEncoded
    @POST("poster/PosterDataDetail")
    Call<PosterWithList> getPosterCatListFull(
            @Field("key") String key, @Field("device") int device, @Field("cat_id") int cat_id, @Field("ratio") String ratio, @Field("app_type") int app_type
    );
    @FormUrlEncoded
    @POST("StikerData")
    Call<Sticker> getSticker(
            @Field("key") String key, @Field("device") int device
    );
    @GET("font")
    Call<Font> getFont();
    /**
     * Picks a single poster by its category id and post id.
     */
    @FormUrlEncoded
    @POST("poster")
    Call<PosterInfo> getPosterDetails(
            @Field("key") String key, @Field("device") int device, @Field("cat_id") int cat_id, @Field("post_id") int post_id
    );

}
