/*
 * Declares the server calls the app makes through Retrofit. Each GET method takes its route as the
 * path argument, so the caller picks the route and it is resolved against the base URL set in
 * RetrofitClient. postPackageLimit instead takes its address through @Url.
 */
package com.allerex.funnyjokessms.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import com.allerex.funnyjokessms.model.Category;
import com.allerex.funnyjokessms.model.LinkItem;
import com.allerex.funnyjokessms.model.Msg;

import java.util.List;

public interface ApiService {
    @GET("{path}")
    Call<List<Category>> getCategories(@Path("path") String path, @Query("id") String id);

    @GET("{path}")
    Call<List<Msg>> getMessagesByFilter(@Path("path") String path, @Query("cat_id") String id, @Query("filter") String filter);

    /**
     * submitMessage and reactToMessage send everything as query parameters and return the raw body
     * as a String, which RetrofitClient's scalars converter reads without JSON parsing.
     */
    @GET("{path}")
    Call<String> submitMessage(@Path("path") String path, @Query("cat_id") String catId,
                               @Query("sub_cat_id") String subCatId,
                               @Query("author")
                                       String author, @Query("content") String content, @Query("language") String language);

    @GET("{path}")
    Call<String> reactToMessage(@Path("path") String path, @Query("type") String type,
                                @Query("msg_id") String msgId);
    @GET("{path}")
    Call<List<Msg>> searchMessages(@Path("path") String path, @Query("id") String id, @Query("q") String term);

    @POST
    Call<List<LinkItem>> postPackageLimit(@Url String path, @Query("Limit") int limit, @Query("Package") String packageName);
}
