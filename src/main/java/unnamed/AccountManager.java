package unnamed;

import java.util.List;
import java.util.Map;

public interface AccountManager {
    /**
     * Read once when the interface initialises. registerUrl and usercpUrl append page names
     * directly, so base_url must end with a slash.
     */
    String baseUrl = AppConfig.getString("base_url");
    String registerUrl = AccountManager.baseUrl + "register.php";
    String usercpUrl = AccountManager.baseUrl + "usercp.php";

    @GetRequest("search.php")
    ApiCall<String> getAdvancedSearchForm();

    /**
     * goto=newpost is fixed in the path; the thread id is added as the t parameter.
     */
    @GetRequest("showthread.php?goto=newpost")
    ApiCall<String> getLastPageUri(@QueryParam("t") Integer threadId);

    @GetRequest("private.php?do=showpm")
    ApiCall<String> getPrivateMessage(@QueryParam("pmid") Integer id, @QueryParam("showhistory") Boolean all);

    @GetRequest("showthread.php")
    ApiCall<String> getThread(@QueryParam("t") Integer threadId, @QueryParam("page") Integer page);

    /**
     * The sort parameters are sent as extra query parameters next to f and page.
     */
    @GetRequest("forumdisplay.php")
    ApiCall<String> getForum(@QueryParam("f") Integer id, @QueryParam("page") Integer page, @QueryParams Map<String, String> sortParams);

    @FormEncoded
    @PostRequest("threadrate.php")
    ApiCall<String> rateThread(@FormField("vote") Integer vote, @FormFields Map<String, String> form);

    /**
     * This and the other absolute URLs name their own host rather than a page on the forum site.
     */
    @GetRequest("https://imgur.com/a/{albumId}")
    ApiCall<String> getAlbum(@PathParam("albumId") String albumId);

    @GetRequest("search.php")
    ApiCall<String> getSearchResults(@QueryParam("searchid") String searchId, @QueryParam("page") Integer page);

    @FormEncoded
    @PostRequest("newthread.php")
    ApiCall<String> createThread(@FormField("subject") String subject, @FormField("message") String message, @FormField("prefixid") String prefixId, @FormFields Map<String, String> form);

    @FormEncoded
    @PostRequest("login.php")
    ApiCall<String> login(@FormField("vb_login_username") String username, @FormField("vb_login_md5password") String password, @FormFields Map<String, String> form);

    @FormEncoded
    @PostRequest("private.php")
    ApiCall<String> postPrivateMessage(@FormFields Map<String, String> form);

    /**
     * Same endpoint as postPrivateMessage; the reply adds recipients, title, message and pmid on
     * top of the form map.
     */
    @FormEncoded
    @PostRequest("private.php")
    ApiCall<String> postPrivateMessageReply(@FormFields Map<String, String> form, @FormField("recipients") String recipients, @FormField("title") String title, @FormField("message") String message, @FormField("pmid") Integer id);

    /**
     * The field names end in [], the form convention for a multi-valued field, so each list entry
     * is one value of that field.
     */
    @FormEncoded
    @PostRequest("search.php")
    ApiCall<String> postAdvancedSearch(@FormFields Map<String, String> form, @FormField("forumchoice[]") List<String> forums, @FormField("prefixchoice[]") List<String> prefixes);

    /**
     * The image and the watermark go as separate multipart parts, with a fixed Referer header.
     */
    @MultipartRequest
    @PostRequest("https://imgur.com/upload")
    @RequestHeaders("Referer: https://imgur.com/")
    ApiCall<String> postImage(@RequestPart MultipartData.Part body, @RequestPart MultipartData.Part watermark);

    @GetRequest("profile.php?do=ignorelist")
    ApiCall<String> getBlockedUsers();

    @GetRequest("newreply.php")
    ApiCall<String> getReplyForm(@QueryParam("p") Integer id);

    @GetRequest("search.php?do=finduser")
    ApiCall<String> getUserPosts(@QueryParam("u") Integer id, @QueryParam("starteronly") Boolean threadsOnly);

    @GetRequest("private.php")
    ApiCall<String> getPrivateMessageBox(@QueryParam("folderid") Integer boxId, @QueryParam("page") Integer page);

    /**
     * postEditForm and postEdit both post to editpost.php; only postEditForm adds title and
     * message as separate fields.
     */
    @FormEncoded
    @PostRequest("editpost.php")
    ApiCall<String> postEditForm(@FormField("title") String title, @FormField("message") String body, @FormFields Map<String, String> form);

    @FormEncoded
    @PostRequest("editpost.php")
    ApiCall<String> postEdit(@FormFields Map<String, String> form);

    @GetRequest("http://links.example/app-changelog-dl")
    ApiCall<String> getChangelog();

    @GetRequest("showthread.php")
    ApiCall<String> getPostLink(@QueryParam("p") Integer id);

    @FormEncoded
    @PostRequest("newreply.php")
    ApiCall<String> replyToThread(@FormField("title") String title, @FormField("message") String body, @FormFields Map<String, String> form);

    @FormEncoded
    @PostRequest("subscription.php")
    ApiCall<String> updateSubscription(@FormFields Map<String, String> form);

    @GetRequest("https://imgur.com/upload")
    ApiCall<String> getImgurUpload();

    @GetRequest("newreply.php?do=newreply")
    ApiCall<String> getNewReplyForm(@QueryParam("t") Integer id);

    @FormEncoded
    @PostRequest("report.php")
    ApiCall<String> report(@FormFields Map<String, String> form);

    @GetRequest("private.php?do=newpm")
    ApiCall<String> getNewPrivateMessageForm();

    @GetRequest("subscription.php?do=viewsubscription&folderid=all")
    ApiCall<String> getSubscribedThreads(@QueryParam("page") Integer page);

    @FormEncoded
    @PostRequest("profile.php")
    ApiCall<String> postCustomTitle(@FormFields Map<String, String> form);

    @GetRequest("forumdisplay.php?f=1")
    ApiCall<String> getForums();

    @GetRequest("editpost.php?do=editpost")
    ApiCall<String> getEditForm(@QueryParam("p") Integer id);

    @GetRequest("search.php?do=getnew")
    ApiCall<String> getLatestPostsLink();

    @GetRequest("newthread.php?do=newthread")
    ApiCall<String> getCreateThreadForm(@QueryParam("f") Integer id);

    @GetRequest("http://links.example/app-faq-dl")
    ApiCall<String> getFaq();

    @GetRequest("report.php")
    ApiCall<String> getReportForm(@QueryParam("p") Integer id);

    @GetRequest("usercp.php")
    ApiCall<String> getUserCpPage();

    @GetRequest("member.php")
    ApiCall<String> getMemberPage(@QueryParam("u") Integer id);

    /**
     * This, addThreadSubscription and blockUser change server state through GET requests, so they
     * must not be retried or prefetched blindly.
     */
    @GetRequest("subscription.php?do=removesubscription")
    ApiCall<String> deleteThreadSubscription(@QueryParam("t") Integer id);

    @GetRequest("subscription.php?do=addsubscription")
    ApiCall<String> addThreadSubscription(@QueryParam("t") Integer id);

    @GetRequest("profile.php?do=addlist&userlist=ignore")
    ApiCall<String> blockUser(@QueryParam("u") Integer id);
}
