/*
 * Declares the forum's and image host's HTTP endpoints as a Retrofit service interface, where each
 * method builds a Call whose response body arrives as a String. Relative paths resolve against the
 * base URL of the Retrofit instance, and the absolute Imgur and download addresses bypass that
 * base. GET methods pass identifiers as query parameters. Form POSTs send explicit fields together
 * with a caller-filled FieldMap of extra fields. The three constants give other code the same base
 * address for building links outside Retrofit.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AccountManager {
    /**
     * Read from app configuration once, when the interface is first initialized; interface fields
     * are implicitly static and final, so a later change to the config value is not seen here.
     */
    String baseUrl = AppConfig.getString("base_url");
    /** The forum's address under the name the emoticon sets use (the built-in smilies live there). */
    String API_BASE_URL = baseUrl;
    /**
     * The page name is appended with no separator, so base_url must end with a slash for both
     * addresses to land under it.
     */
    String registerUrl = AccountManager.baseUrl + "register.php";
    String usercpUrl = AccountManager.baseUrl + "usercp.php";

    @GET("search.php")
    Call<String> getAdvancedSearchForm();

    @GET("showthread.php?goto=newpost")
    Call<String> getLastPageUri(@Query("t") Integer threadId);

    @GET("private.php?do=showpm")
    Call<String> getPrivateMessage(@Query("pmid") Integer id, @Query("showhistory") Boolean all);

    @GET("showthread.php")
    Call<String> getThread(@Query("t") Integer threadId, @Query("page") Integer page);

    /**
     * A null map, key or value in sortParams makes Retrofit throw IllegalArgumentException while
     * building the request, whereas a null page is simply omitted.
     */
    @GET("forumdisplay.php")
    Call<String> getForum(@Query("f") Integer id, @Query("page") Integer page, @QueryMap Map<String, String> sortParams);

    @FormUrlEncoded
    @POST("threadrate.php")
    Call<String> rateThread(@Field("vote") Integer vote, @FieldMap Map<String, String> form);

    /**
     * An absolute URL replaces the base URL, so this request goes to Imgur whatever the forum
     * address is.
     */
    @GET("https://imgur.com/a/{albumId}")
    Call<String> getAlbum(@Path("albumId") String albumId);

    @GET("search.php")
    Call<String> getSearchResults(@Query("searchid") String searchId, @Query("page") Integer page);

    @FormUrlEncoded
    @POST("newthread.php")
    Call<String> createThread(@Field("subject") String subject, @Field("message") String message, @Field("prefixid") String prefixId, @FieldMap Map<String, String> form);

    @FormUrlEncoded
    @POST("login.php")
    Call<String> login(@Field("vb_login_username") String username, @Field("vb_login_md5password") String password, @FieldMap Map<String, String> form);

    @FormUrlEncoded
    @POST("private.php")
    Call<String> postPrivateMessage(@FieldMap Map<String, String> form);

    @FormUrlEncoded
    @POST("private.php")
    Call<String> postPrivateMessageReply(@FieldMap Map<String, String> form, @Field("recipients") String recipients, @Field("title") String title, @Field("message") String message, @Field("pmid") Integer id);

    /**
     * Each list element becomes its own forumchoice[] or prefixchoice[] field, so a list of three
     * forum ids sends that field three times and an empty list sends none.
     */
    @FormUrlEncoded
    @POST("search.php")
    Call<String> postAdvancedSearch(@FieldMap Map<String, String> form, @Field("forumchoice[]") List<String> forums, @Field("prefixchoice[]") List<String> prefixes);

    @Multipart
    @POST("https://imgur.com/upload")
    @Headers("Referer: https://imgur.com/")
    Call<String> postImage(@Part MultipartBody.Part body, @Part MultipartBody.Part watermark);

    @GET("profile.php?do=ignorelist")
    Call<String> getBlockedUsers();

    @GET("newreply.php")
    Call<String> getReplyForm(@Query("p") Integer id);

    @GET("search.php?do=finduser")
    Call<String> getUserPosts(@Query("u") Integer id, @Query("starteronly") Boolean threadsOnly);

    @GET("private.php")
    Call<String> getPrivateMessageBox(@Query("folderid") Integer boxId, @Query("page") Integer page);

    @FormUrlEncoded
    @POST("editpost.php")
    Call<String> postEditForm(@Field("title") String title, @Field("message") String body, @FieldMap Map<String, String> form);

    /**
     * Unlike postEditForm, nothing here is sent as an explicit field, so form must hold the title
     * and message itself.
     */
    @FormUrlEncoded
    @POST("editpost.php")
    Call<String> postEdit(@FieldMap Map<String, String> form);

    @GET("http://links.example/app-changelog-dl")
    Call<String> getChangelog();

    @GET("showthread.php")
    Call<String> getPostLink(@Query("p") Integer id);

    @FormUrlEncoded
    @POST("newreply.php")
    Call<String> replyToThread(@Field("title") String title, @Field("message") String body, @FieldMap Map<String, String> form);

    @FormUrlEncoded
    @POST("subscription.php")
    Call<String> updateSubscription(@FieldMap Map<String, String> form);

    @GET("https://imgur.com/upload")
    Call<String> getImgurUpload();

    @GET("newreply.php?do=newreply")
    Call<String> getNewReplyForm(@Query("t") Integer id);

    @FormUrlEncoded
    @POST("report.php")
    Call<String> report(@FieldMap Map<String, String> form);

    @GET("private.php?do=newpm")
    Call<String> getNewPrivateMessageForm();

    @GET("subscription.php?do=viewsubscription&folderid=all")
    Call<String> getSubscribedThreads(@Query("page") Integer page);

    @FormUrlEncoded
    @POST("profile.php")
    Call<String> postCustomTitle(@FieldMap Map<String, String> form);

    @GET("forumdisplay.php?f=1")
    Call<String> getForums();

    @GET("editpost.php?do=editpost")
    Call<String> getEditForm(@Query("p") Integer id);

    @GET("search.php?do=getnew")
    Call<String> getLatestPostsLink();

    @GET("newthread.php?do=newthread")
    Call<String> getCreateThreadForm(@Query("f") Integer id);

    @GET("http://links.example/app-faq-dl")
    Call<String> getFaq();

    @GET("report.php")
    Call<String> getReportForm(@Query("p") Integer id);

    @GET("usercp.php")
    Call<String> getUserCpPage();

    @GET("member.php")
    Call<String> getMemberPage(@Query("u") Integer id);

    /**
     * These subscription and block actions are GET requests with the thread or user id as a query
     * parameter, so they send no form body.
     */
    @GET("subscription.php?do=removesubscription")
    Call<String> deleteThreadSubscription(@Query("t") Integer id);

    @GET("subscription.php?do=addsubscription")
    Call<String> addThreadSubscription(@Query("t") Integer id);

    @GET("profile.php?do=addlist&userlist=ignore")
    Call<String> blockUser(@Query("u") Integer id);
}
