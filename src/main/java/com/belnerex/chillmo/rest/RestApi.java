/*
 * Builds the HTTP client for the REST API and exposes it as a RestApiService. The constructor
 * fixes the setup order. The Basic credential and the Gson instance come first, because
 * generateRetrofit needs gson for its converter. Retrofit must exist before the two interceptors
 * are added to its client, and the service is created last. Requests pass through the logging
 * interceptor and then the header interceptor, and Post and DetailedPost JSON goes through the
 * custom deserializers.
 */
package com.belnerex.chillmo.rest;

import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.belnerex.chillmo.rest.deserializers.DateDeserializer;
import com.belnerex.chillmo.rest.deserializers.DetailedPostDeserializer;
import com.belnerex.chillmo.rest.deserializers.PostDeserializer;
import com.belnerex.chillmo.rest.models.Category;
import com.belnerex.chillmo.rest.models.Comment;
import com.belnerex.chillmo.rest.models.DetailedPost;
import com.belnerex.chillmo.rest.models.Post;
import com.belnerex.chillmo.rest.models.ShoutboxData;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import okio.Buffer;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public class RestApi {

    /**
     * Endpoints are resolved against baseUrl, and responses are converted by the Gson instance
     * built in generateGson.
     */
    public interface RestApiService {

        @FormUrlEncoded
        @POST("post/{id}/comment")
        Call<Comment> submitComment(@Path("id") Long id, @Field("name") String name, @Field("email") String email, @Field("comment") String comment);

        /**
         * All three query parameters are nullable; Retrofit leaves out a query parameter whose
         * value is null, so getPosts(null, 2, null) requests post?page=2.
         */
        @GET("post")
        Call<List<Post>> getPosts(@Nullable @Query("category_id") String category, @Nullable @Query("page") Integer page, @Nullable @Query("s") String search);

        @GET("post/{id}")
        Call<DetailedPost> getDetailedPost(@Path("id") Long id);

        @GET("category")
        Call<List<Category>> getCategories();

        @GET("category/sub")
        Call<List<Category>> getSubCategories();

        @GET("category/{id}/sub")
        Call<List<Category>> getSubCategoriesForCategory(@Path("id") long id);

        @GET("shoutbox")
        Call<ShoutboxData> getShoutboxData();

        @GET("post/{id}/comment")
        Call<List<Comment>> getCommentsForPost(@Path("id") Long id, @Query("page") Integer page);
    }

    protected String consumerKey;
    protected String consumerSecret;
    protected String userAgent;
    protected String baseUrl;
    protected boolean debug;
    protected String username;
    protected String password;
    protected String authorization;

    protected Gson gson;
    protected Retrofit retrofit;
    protected RestApiService restApiService;

    public RestApi(String username,
                   String password,
                   String consumerKey,
                   String consumerSecret,
                   String userAgent,
                   String baseUrl,
                   boolean debug) {
        this.username = username;
        this.password = password;
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.userAgent = userAgent;
        this.baseUrl = baseUrl;
        this.debug = debug;
        // This must run before any request, since the header interceptor reads the field at call
        // time.
        this.authorization = generateAuthorization();
        gson = generateGson();
        retrofit = generateRetrofit();
        installLogger();
        installAuthorization();
        restApiService = generateRestApiService();
    }

    /**
     * Encodes "username:password" as Base64 for an HTTP Basic header. For example, "a" and "b"
     * give "YTpi". NO_WRAP keeps line breaks out of the header value.
     */
    protected String generateAuthorization() {
        return Base64.encodeToString((username + ':' + password).getBytes(), Base64.NO_WRAP);
    }

    /**
     * Adds the Post and DetailedPost adapters on top of the core builder. The deserializers
     * themselves use only the core builder.
     */
    protected Gson generateGson() {
        return generateNewCoreGsonBuilder()
                .registerTypeAdapter(Post.class, new PostDeserializer())
                .registerTypeAdapter(DetailedPost.class, new DetailedPostDeserializer())
                .create();
    }

    protected Retrofit generateRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * This interceptor is added first, so it runs outermost. It records the request before
     * installAuthorization sets its headers, and its timing covers the rest of the chain.
     */
    protected void installLogger() {
        retrofit.client().interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                String postBodyString = "";
                // Only POST bodies are copied into a buffer for the log line. If that copy fails,
                // the log shows an empty body instead of failing the request.
                if (request.method().equalsIgnoreCase("post")) {
                    try {
                        final Buffer buffer = new Buffer();
                        request.body().writeTo(buffer);
                        postBodyString = buffer.readUtf8();
                    } catch (IOException e) {
                    }
                }

                long t1 = System.nanoTime();
                if (debug) {
                    Log.i("Retrofit", String.format("==> Request to %s :: %s", request.urlString(), postBodyString));
                }

                Response response = chain.proceed(request);
                // The body is read into memory on every response, whether or not debug is on,
                // because a body can only be read once.
                String msg = response.body().string();

                if (debug) {
                    long t2 = System.nanoTime();
                    Log.i("Retrofit", String.format("<== Response from %s in %.1fms :: %s", response.request().urlString(), (t2 - t1) / 1e6d,
                            msg));
                }

                // The body was consumed above, so hand on a fresh copy
                return response.newBuilder()
                        .body(ResponseBody.create(response.body().contentType(), msg))
                        .build();
            }
        });
    }

    /**
     * header() replaces any value already set for these names. Passing the original method and
     * body along keeps POST form bodies intact.
     */
    protected void installAuthorization() {
        retrofit.client().interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request request = original.newBuilder()
                        .header("Accept", "application/json")
                        .header("Authorization", "Basic " + authorization)
                        .header("User-Agent", userAgent)
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        });
    }

    protected RestApiService generateRestApiService() {
        return retrofit.create(RestApiService.class);
    }

    public static GsonBuilder generateNewCoreGsonBuilder() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateDeserializer());
    }

    public RestApiService getService() {
        return restApiService;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
