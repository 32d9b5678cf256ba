/*
 * Wraps the forum site's HTTP endpoints in callback-style methods that fetch pages, submit forms
 * and turn the returned HTML into page models. Most operations follow the same path: a blocking
 * request through checkResponse, a parse of the body with HtmlParserService, then onResult and
 * onDone on the caller's listener, with any exception sent to onError unless the listener was
 * cancelled. Form submissions first load the matching form page to collect its fields, post them
 * back, and judge success either by a redirect on the prior response or by a fixed confirmation
 * phrase in the body. The parse helpers also publish the page's private message count on the event
 * bus, and the shared cookie store is read at login, replaced for cookie login and edited briefly
 * for multi-quote.
 */
package com.beltevel.service;

import android.net.Uri;
import android.text.TextUtils;

import com.beltevel.App;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import retrofit2.HttpException;

import unnamed.AccountManager;
import retrofit2.Call;
import unnamed.ApiCallback;
import unnamed.AppComponent;
import okhttp3.MediaType;
import unnamed.EventBus;
import okhttp3.RequestBody;
import unnamed.ForumLocator;
import unnamed.ForumPost;
import com.google.common.collect.ImmutableMap;
import unnamed.ForumChoice;
import com.google.gson.GsonBuilder;
import com.google.common.base.Joiner;
import unnamed.Logger;
import okhttp3.MultipartBody;
import io.reactivex.Observable;
import unnamed.Post;
import unnamed.PostEvent;
import unnamed.PostLocator;
import unnamed.PostPage;
import com.google.common.base.Preconditions;
import unnamed.Prefix;
import unnamed.QueryResult;
import unnamed.MediaUtils;
import retrofit2.Response;
import unnamed.ResultHandler;
import unnamed.SearchQuery;
import unnamed.StringUtils;
import unnamed.ThreadFilter;
import unnamed.ThreadPage;
import unnamed.UrlUtils;

public class ApiService {
    /**
     * Format strings on the base URL, meant for String.format: threadPageUrl with 10 and 2 yields
     * the base followed by "showthread.php?t=10&page=2". forumPageUrl takes a forum id and page,
     * postUrl a post id and memberUrl a user id.
     */
    public static final String forumPageUrl = StringUtils.concat(AccountManager.baseUrl, "forumdisplay.php?f=%d&page=%d");
    public static final String threadPageUrl = StringUtils.concat(AccountManager.baseUrl, "showthread.php?t=%d&page=%d");
    public static final String postUrl = StringUtils.concat(AccountManager.baseUrl, "showthread.php?p=%d");
    public static final String memberUrl = StringUtils.concat(AccountManager.baseUrl, "member.php?u=%d");
    /**
     * Builds the retrofit2 Call for each request made in this class; the calls are executed
     * synchronously through checkResponse.
     */
    public AccountManager api;
    /**
     * Its cookie store is read after login to fill the account's cookies, cleared and refilled by
     * loginWithCookies, and changed only for the span of one request by setMultiquote.
     */
    public CookieManager cookieManager;
    /**
     * Receives the PostEvent that postEvent builds from a page's private message count.
     */
    public EventBus eventBus;

    public ApiService(AccountManager api, CookieManager cookieManager, EventBus eventBus) {
        this.api = api;
        this.cookieManager = cookieManager;
        this.eventBus = eventBus;
    }

    /**
     * Resolves the service through the application component's provider rather than constructing
     * one, so the constructor's three dependencies come from that component.
     */
    public static ApiService getInstance() {
        return App.instance.component.apiServiceProvider.get();
    }

    /**
     * Runs the call on the calling thread and blocks until the response arrives. Any non-2xx
     * status becomes an HttpException holding the response, so callers only see successful
     * responses here and can read the status code from the exception, as uploadImage does for 403.
     */
    public static <T> Response<T> checkResponse(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        if(response.isSuccessful()) {
            return response;
        } else {
            throw new HttpException(response);
        }
    }

    /** Whether a user is logged in (the session holds an account). */
    public boolean isLoggedIn() {
        // Reads the account from the application component on each call instead of keeping a flag
        // in this service.
        return App.instance.component.getAccount().isLoggedIn();
    }

    /////// API ////////

    /**
     * Cập nhật danh sách prefix
     */
    public void fetchPrefixes(final ApiCallback callback) {
        // The cast sits outside the try, so a callback that is not a ResultHandler.Listener throws
        // ClassCastException straight to the caller instead of reaching onError; the same holds
        // for every method below that casts its callback.
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // The choices come from the advanced search form page, so the result is whatever list
            // the parser reads from that form.
            HtmlParserService parser = HtmlParserService.parse(checkResponse(api.getAdvancedSearchForm()).body());
            List<ForumChoice> prefixes = parser.getSearchChoices();
            listener.onResult(prefixes);
            listener.onDone();
        } catch(Exception e) {
            // When the listener is cancelled the error is dropped, and after any failure onDone is
            // not called.
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Lấy danh sách các forum
     */
    public void getForums(final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // Besides the forum locators, the forum index page also refreshes the private message
            // count on the event bus before onResult fires.
            HtmlParserService parser = HtmlParserService.parse(checkResponse(api.getForums()).body());
            List<ForumLocator> forums = parser.getForumLocators();
            postEvent(parser.getPrivateMessageCount());
            listener.onResult(forums);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Lấy bài viết thô
     */
    public void fetchRawPost(int messageId, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // Loads the private message page with history turned off and hands back only the
            // message text the parser extracts, not a page model.
            HtmlParserService parser = HtmlParserService.parse(checkResponse(api.getPrivateMessage(messageId, false)).body());
            String text = parser.getMessageText();
            listener.onResult(text);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Huỷ theo dõi chủ đề
     */
    public void unsubscribeThread(int threadId, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // Success is recognised only by the fixed confirmation phrase in the body. Any other
            // page is handed to the parser first, so an exception that parse raises reaches
            // onError ahead of the generic UnsupportedOperationException.
            String rawResponse = checkResponse(api.deleteThreadSubscription(threadId)).body();
            if(!rawResponse.contains("Your subscription for this thread has been removed")) {
                HtmlParserService.parse(rawResponse);
                throw new UnsupportedOperationException();
            }
            listener.onResult("SUCCESS");
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    public final void postEvent(int privateMessageCount) {
        // Each parse helper calls this, so loading any parsed page tells event bus listeners the
        // current private message count.
        eventBus.post(new PostEvent(privateMessageCount));
    }

    /**
     * Lấy danh sách chủ đề
     */
    public void getThreadList(final int forumId, final int page, final ThreadFilter filter, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // A null filter sends no extra query parameters; otherwise the filter's own params map
            // is passed on as it is.
            Map<String, String> params = filter != null ? filter.params : new HashMap<>();
            ThreadPage threadPage = parseThreadList(checkResponse(api.getForum(forumId, page, params)).body());
            listener.onResult(threadPage);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Lấy danh sách chủ đề mới nhất
     */
    public void getNewThreads(final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // The newest-posts link returns a search results page, which is parsed as thread rows
            // because showPosts is false.
            ThreadPage threadPage = parseSearchResults(checkResponse(api.getLatestPostsLink()).body(), false);
            listener.onResult(threadPage);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Lấy các post từ chuyển hướng
     */
    public void getPostsRedirect(int page, int threadId, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // A positive page loads that page of the thread. Zero or a negative
            // value goes to the thread's newest post, but only zero triggers the redirect lookup
            // below.
            Response<String> response = checkResponse(page > 0
                    ? api.getThread(threadId, page)
                    : api.getLastPageUri(threadId)
            );
            PostPage postPage = parsePostList(response.body());
            if(page == 0) {
                // With page == 0 the post id comes only from the redirect's Location header. A
                // missing prior response or an unparseable Location makes this throw, and the
                // failure reaches onError instead of returning a page with a stale post id.
                PostLocator location = PostLocator.parse(response.raw().priorResponse().header("Location"));
                Preconditions.checkNotNull(location);
                // postPage.thread is null when the page had no print link; this assignment then
                // throws a NullPointerException that reaches onError.
                postPage.thread.postId = location.postId;
            }

            listener.onResult(postPage);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Lấy các post của chủ đề
     */
    public void getPosts(int postId, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // The page requested through the post's link is whichever page the server returns for
            // that post; the post id is not checked against the result.
            PostPage postPage = parsePostList(checkResponse(api.getPostLink(postId)).body());
            listener.onResult(postPage);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    public final ThreadPage parseThreadList(String rawResponse) {
        // Builds a ThreadPage from a forum listing. Each row under a tbody whose id starts with
        // threadbits becomes a ForumPost unless parseThread returns null, and getPageInfo supplies
        // the current page and the total as its first two entries.
        HtmlParserService parser = HtmlParserService.parse(rawResponse);
        int[] pageParts = parser.getPageInfo();

        ThreadPage threadPage = new ThreadPage();
        List<ForumPost> threads = new ArrayList<>();
        for(Element row : parser.document.select("tbody[id^='threadbits'] > tr")) {
            ForumPost thread = parser.parseThread(row, false);
            if(thread != null)  threads.add(thread);
        }
        threadPage.setItems(threads);

        threadPage.page = pageParts[0];
        threadPage.pages = pageParts[1];

        // Thông tin diễn đàn
        ForumLocator forum = null;
        // The forum model is built only when the navbar holds a forumdisplay link. Its f parameter
        // sets both id fields, and a non-numeric value makes parseInt throw NumberFormatException
        // out of this method; without the link threadPage.forum stays null.
        Node breadcrumbElement = parser.document.select("td.navbar a[href~=forumdisplay\\.php\\?f=]").first();
        if(breadcrumbElement != null) {
            forum = new ForumLocator();
            forum.forumId = forum.id = Integer.parseInt(MediaUtils.getUrlParameter(breadcrumbElement.attr("href"), "f"));
            forum.title = parser.getNavbarTitle();

            // Các chuyên mục con
            List<ForumLocator> subs = new ArrayList<>();
            // Sub-forum links are read from the element right after the first table containing
            // "Sub-Forums"; when no such table exists the forum gets an empty list, not null.
            Element subsTable = parser.document.select("table:contains(Sub-Forums)").first();
            if(subsTable != null) {
                for(Element subEl : subsTable.nextElementSibling().select("a[href^='forumdisplay']")) {
                    ForumLocator sub = new ForumLocator();
                    sub.forumId = sub.id = Integer.parseInt(MediaUtils.getUrlParameter(subEl.attr("href"), "f"));
                    sub.title = subEl.text();
                    subs.add(sub);
                }
            }
            forum.subForums = subs;

            List<Prefix> prefixes = new ArrayList<>();
            for(Element option : parser.document.select("select[name='prefixid'] option")) {
                // Options with an empty value are skipped. The "(no prefix)" option is kept with
                // its value cleared to "", so picking it yields an empty prefix value.
                if(TextUtils.isEmpty(option.attr("value")))  continue;
                Prefix prefix = new Prefix();
                prefix.value = option.attr("value");
                prefix.label = option.text();
                if(prefix.label.equalsIgnoreCase("(no prefix)"))  prefix.value = "";

                prefixes.add(prefix);
            }
            forum.prefixes = prefixes;
            // Không có nút tạo chủ đề mới thì chuyên mục bị đóng
            forum.closed = parser.document.select("img[src='images/buttons/newthread.gif']").first() == null;
        }

        threadPage.forum = forum;
        threadPage.breadcrumbs = parser.getBreadcrumbs();

        // The private message count is published even when no forum breadcrumb was found.
        postEvent(parser.getPrivateMessageCount());

        return threadPage;
    }

    public final PostPage parsePostList(String rawResponse) {
        HtmlParserService parser = HtmlParserService.parse(rawResponse);
        int[] pageParts = parser.getPageInfo();

        PostPage postPage = new PostPage();
        List<Post> posts = new ArrayList<>();
        // Each table inside #posts whose id starts with "post" is parsed, and null results from
        // parsePost are dropped.
        for(Element el : parser.document.select("#posts table[id^='post']")) {
            Post post = parser.parsePost(el);
            if(post != null) posts.add(post);
        }
        postPage.setItems(posts);
        postPage.imageUrls = parser.getImageUrls();

        postPage.page = pageParts[0];
        postPage.pages = pageParts[1];

        ForumPost thread = null;
        // The thread model exists only when a printthread link is present, and its t parameter
        // sets both id fields. Without that link postPage.thread is null, which callers that write
        // thread fields have to allow for.
        Node printLink = parser.document.select("a[href^='printthread']").first();
        if(printLink != null) {
            thread = new ForumPost();
            thread.threadId = thread.id = Integer.parseInt(MediaUtils.getUrlParameter(printLink.attr("href"), "t"));
            thread.title = parser.getNavbarTitle();

            Element breadcrumbElement = parser.document.select("span.navbar:last-child").first();
            // Takes the text of the last navbar span and removes every "> " in it, so "> Topic"
            // becomes "Topic".
            if(breadcrumbElement != null)  thread.navbarTitle = breadcrumbElement.text().replace("> ", "");

            // Subscribed is true when a link to remove the subscription appears on the page.
            thread.subscribed = parser.document.select("a[href^='subscription'][href~=removesubscription]").first() != null;

            // Không có nút trả lời thì chủ đề bị đóng
            thread.closed = parser.document.select("img[src='images/buttons/reply.gif']").first() == null;
        }

        postPage.thread = thread;
        postPage.breadcrumbs = parser.getBreadcrumbs();

        postEvent(parser.getPrivateMessageCount());

        return postPage;
    }

    /**
     * Lấy tất cả các chủ đề trong chuyên mục hoặc mục Theo dõi
     */
    public void getThreadsOfForum(final boolean hideRead, final int page, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // With hideRead the user control panel page is parsed and page is not sent; otherwise
            // the requested page of subscribed threads is loaded. getSubscriptions receives the
            // same flag.
            HtmlParserService parser = HtmlParserService.parse(hideRead
                    ? checkResponse(api.getUserCpPage()).body()
                    : checkResponse(api.getSubscribedThreads(page)).body());
            ThreadPage threadPage = new ThreadPage();
            // This forum carries only the navbar title, with no id, prefixes or sub-forums, and
            // unlike the parse helpers this method posts no private message count.
            ForumLocator forum = new ForumLocator();

            int[] pageParts = parser.getPageInfo();
            forum.title = parser.getNavbarTitle();
            threadPage.setItems(parser.getSubscriptions(hideRead));
            threadPage.page = pageParts[0];
            threadPage.pages = pageParts[1];
            threadPage.forum = forum;

            listener.onResult(threadPage);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Tạo chủ đề mới
     */
    public void createThread(int forumId, String title, String text, String prefixId, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // The new-thread form is loaded first so that its fields go back with the title, text
            // and prefix. The body read below belongs to the page reached after the redirect,
            // while the redirect itself, with its Location header, is the prior response.
            HtmlParserService parser = HtmlParserService.parse(checkResponse(api.getCreateThreadForm(forumId)).body());
            Map<String, String> formParams = parser.getFormFields();
            Response<String> newThreadResponse = checkResponse(api.createThread(title, text, prefixId, formParams));
            okhttp3.Response okResponse = newThreadResponse.raw().priorResponse();
            String rawResponse = newThreadResponse.body();
            // A null prior response means no redirect was followed, and that counts as failure
            // just like a non-redirect one.
            if(okResponse == null || !okResponse.isRedirect()) {
                HtmlParserService.parse(rawResponse);
                throw new UnsupportedOperationException();
            }

            PostLocator location = PostLocator.parse(okResponse.header("Location"));
            // If PostLocator.parse yields null, checkNotNull throws a NullPointerException that
            // reaches onError before any page is parsed.
            Preconditions.checkNotNull(location);
            PostPage result = parsePostList(rawResponse);
            result.locator = location;

            listener.onResult(result);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Kiểm tra đăng nhập và trả thông tin
     */
    public void login(final String username, final String password, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            QueryResult account = new QueryResult();
            account.username = username;
            try {
                // The returned account stores the password encrypted by the component's encryptor.
                // If encryption throws, the error is logged and the plain password is stored
                // instead. The login request itself is sent with the plain password argument
                // either way.
                account.password = App.instance.component.encryptor().encrypt(password);
            } catch(Exception e) {
                Logger.error(e, "Failed to encrypt password");
                account.password = password;
            }

            // The login post carries these fixed fields alongside the username and password, with
            // the security token set to the literal "guest".
            ImmutableMap.Builder<String, String> builder = new ImmutableMap.Builder<>();
            builder.put("do", "login");
            builder.put("cookieuser", "1");
            builder.put("securitytoken", "guest");
            ImmutableMap<String, String> params = builder.build();

            String rawResponse = checkResponse(api.login(username, password, params)).body();
            // Success is recognised only by the thank-you phrase; other pages go through the
            // parser first, as in unsubscribeThread.
            if(!rawResponse.contains("Thank you for logging in")) {
                HtmlParserService.parse(rawResponse);
                throw new UnsupportedOperationException();
            }

            // getCookies returns every cookie in the store for any URI, not just those for the
            // base URL, and all of them are copied into the account.
            account.cookies = cookieManager.getCookieStore().getCookies();
            for(HttpCookie cookie : account.cookies) {
                // The user id is read from the vfuserid cookie, and the member page for that id
                // fills the profile; a non-numeric value throws NumberFormatException. If no such
                // cookie exists, no profile is fetched and the account is returned with only the
                // username, password and cookies set.
                if(cookie.getName().equals("vfuserid")) {
                    account.userId = Integer.parseInt(cookie.getValue());

                    HtmlParserService parser =
                            HtmlParserService.parse(checkResponse(api.getMemberPage(account.userId)).body());
                    parser.fillUserProfile(account);
                    break;
                }
            }

            listener.onResult(account);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Báo cáo bài viết cho người điều hành
     */
    public void reportPost(int postId, String reason, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // The report form's hidden inputs are collected and the reason added. The listener
            // gets "SUCCESS" only when the submission redirected.
            HtmlParserService parser = HtmlParserService.parse(checkResponse(api.getReportForm(postId)).body());
            Map<String, String> formFields = parser.collectFormData(parser.document.select("form[action^='report'] input[type='hidden']"));
            formFields.put("reason", reason);

            Response<String> reportResponse = checkResponse(api.report(formFields));
            okhttp3.Response response = reportResponse.raw().priorResponse();
            String rawResponse = reportResponse.body();
            if(response == null || !response.isRedirect()) {
                HtmlParserService.parse(rawResponse);
                throw new UnsupportedOperationException();
            }

            listener.onResult("SUCCESS");
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Bình chọn bài viết
     */
    public void ratePost(int threadId, final int rating, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // The rating form's hidden fields are taken from the thread's last page, the same
            // request getPostsRedirect makes for a page of zero or less.
            HtmlParserService parser = HtmlParserService.parse(checkResponse(api.getLastPageUri(threadId)).body());
            Map<String, String> formFields = parser.collectFormData(parser.document.select("form[action^='threadrate'] input[type='hidden']"));
            Response<String> rateResponse = checkResponse(api.rateThread(rating, formFields));
            okhttp3.Response response = rateResponse.raw().priorResponse();
            String rawResponse = rateResponse.body();
            if(response == null || !response.isRedirect()) {
                HtmlParserService.parse(rawResponse);
                throw new UnsupportedOperationException();
            }

            listener.onResult("SUCCESS");
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Đăng nhập với cookie lưu trước
     */
    public void loginWithCookies(final int savedUserId, final List<HttpCookie> cookies, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // Saved cookies are added under the base URL, so the store links them to that URI when
            // matching later requests.
            URI uri = URI.create(AccountManager.baseUrl);
            QueryResult account = new QueryResult();
            account.userId = savedUserId;
            CookieStore cookieStore = cookieManager.getCookieStore();
            // removeAll drops every cookie first, including those for other hosts, so only the
            // saved cookies are present when the member page is requested. If the check fails, the
            // saved cookies stay in the store.
            cookieStore.removeAll();
            for(HttpCookie cookie : cookies)  cookieStore.add(uri, cookie);

            HtmlParserService parser = HtmlParserService.parse(checkResponse(api.getMemberPage(savedUserId)).body());
            // A false result from fillUserProfile is reported through onError as
            // UnsupportedOperationException, and no account is returned.
            if(!parser.fillUserProfile(account)) throw new UnsupportedOperationException();

            listener.onResult(account);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Đặt trính dẫn nhiều lần
     */
    public void setMultiquote(List<Integer> postIds, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            URI uri = URI.create(AccountManager.baseUrl);
            CookieStore cookieStore = cookieManager.getCookieStore();

            // Only the first multi-quote cookie found for the base URL is removed before the new
            // one is added.
            List<HttpCookie> oldCookies = cookieStore.get(uri);
            for(HttpCookie cookie : oldCookies) {
                if(cookie.getName().equals("vbulletin_multiquote")) {
                    cookieStore.remove(uri, cookie);
                    break;
                }
            }

            // Sorts the caller's list in place and joins it with the URL-encoded comma. For ids
            // [42, 7, 19] the cookie value is "7%2C19%2C42", and post 7's reply form is requested.
            // An empty list throws at get(0), which reaches onError.
            Collections.sort(postIds);
            String postIdsCookie = Joiner.on("%2C").join(postIds);
            HttpCookie multiQuoteCookie = new HttpCookie("vbulletin_multiquote", postIdsCookie);
            // Version 0 makes HttpCookie use the original Netscape cookie format. The domain comes
            // from the base URL so that the store matches the cookie to that host.
            multiQuoteCookie.setVersion(0);
            multiQuoteCookie.setDomain(UrlUtils.getDomain(AccountManager.baseUrl));
            // java.net.CookieManager sends only cookies with a path; the quote page is under the root.
            multiQuoteCookie.setPath("/");
            cookieManager.getCookieStore().add(uri, multiQuoteCookie);
            // The reply form is requested while the multi-quote cookie is in the store, and the
            // cookie is removed once that request succeeds. The result is the message text the
            // parser reads from the form.
            HtmlParserService parser = HtmlParserService.parse(checkResponse(api.getReplyForm(postIds.get(0))).body());

            cookieStore.remove(uri, multiQuoteCookie);

            String text = parser.getMessageText();
            listener.onResult(text);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Trả lời chủ đề
     */
    public void sendReply(int threadId, String title, String text, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // As in createThread, the reply form's fields are posted back, success needs a
            // redirect, and the Location becomes the locator of the parsed page.
            HtmlParserService parser = HtmlParserService.parse(checkResponse(api.getNewReplyForm(threadId)).body());
            Map<String, String> params = parser.getFormFields();
            Response<String> response = checkResponse(api.replyToThread(title, text, params));
            okhttp3.Response okResponse = response.raw().priorResponse();
            String rawResponse = response.body();
            if(okResponse == null || !okResponse.isRedirect()) {
                HtmlParserService.parse(rawResponse);
                throw new UnsupportedOperationException();
            }

            PostLocator redirectLocation = PostLocator.parse(okResponse.header("Location"));
            Preconditions.checkNotNull(redirectLocation);
            PostPage result = parsePostList(rawResponse);
            result.locator = redirectLocation;

            listener.onResult(result);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Lấy bài viết để chỉnh sửa
     */
    public void getPostForEdit(int postId, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // Both id fields are set to the given postId. The title falls back to "" when the edit
            // form has no text input named title, and the message is whatever getMessageText reads
            // from the form.
            HtmlParserService parser = HtmlParserService.parse(checkResponse(api.getEditForm(postId)).body());
            Post post = new Post();
            post.id = postId;
            post.postId = postId;
            Node titleInput = parser.document.select("input[type='text'][name='title']").first();
            post.title = titleInput != null ? titleInput.attr("value") : "";
            post.message = parser.getMessageText();

            listener.onResult(post);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Xoá bài viết
     */
    public void deletePost(int postId, String reason, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            HtmlParserService parser = HtmlParserService.parse(checkResponse(api.getEditForm(postId)).body());
            // The delete form's hidden inputs are taken from the edit page. deletepost=delete and
            // the reason are added before posting through the edit endpoint.
            Map<String, String> formFields = parser.collectFormData(parser.document.select("form[action~=deletepost] input[type='hidden']"));
            formFields.put("deletepost", "delete");
            formFields.put("reason", reason);

            Response<String> deletionResponse = checkResponse(api.postEdit(formFields));
            okhttp3.Response response = deletionResponse.raw().priorResponse();
            String rawResponse = deletionResponse.body();
            if(response == null || !response.isRedirect()) {
                HtmlParserService.parse(rawResponse);
                throw new UnsupportedOperationException();
            }

            // After the redirect, the post's page is loaded again and searched for the post by id.
            // The result is its message, or "" when the page does not contain it.
            Post parsedPost = parsePostList(checkResponse(api.getPostLink(postId)).body()).parsePost(postId);
            // Chỉ trả về nội dung tin nhắn của bài viết
            String message = parsedPost != null ? parsedPost.message : "";

            listener.onResult(message);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Tìm kiếm chủ đề với đối số nhất định
     */
    public void searchThreads(final String query, int page, final boolean showPosts, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // showPosts picks between thread rows and the parser's post list in
            // parseSearchResults.
            ThreadPage threadPage = parseSearchResults(checkResponse(api.getSearchResults(query, page)).body(), showPosts);
            listener.onResult(threadPage);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    public Observable<ThreadPage> searchObservable(final int userId, final boolean threadsOnly) {
        // Observable.create runs this lambda for each subscriber, so every subscription makes its
        // own request. ResultHandler.of adapts the emitter to the same listener calls the callback
        // methods use.
        return Observable.create(emitter -> {
            ResultHandler.Listener<ThreadPage> listener = ResultHandler.of(emitter);
            try {
                // The flag is passed inverted, so a search for the user's threads only is parsed
                // as thread rows.
                ThreadPage threadPage = parseSearchResults(checkResponse(api.getUserPosts(userId, threadsOnly)).body(), !threadsOnly);
                listener.onResult(threadPage);
                listener.onDone();
            } catch(Exception e) {
                if(!listener.isCancelled()) listener.onError(e);
            }
        });
    }

    /**
     * Tìm kiếm nâng cao
     */
    public void advancedSearch(final SearchQuery searchQuery, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            HtmlParserService parser = HtmlParserService.parse(checkResponse(api.getAdvancedSearchForm()).body());
            // The search form's hidden fields are merged with the query's extra fields, and extra
            // fields overwrite hidden ones with the same name. Forum and prefix ids are passed as
            // separate arguments.
            Map<String, String> hiddenFields = parser.collectFormData(parser.document.select("form#searchform input[type='hidden']"));
            hiddenFields.putAll(searchQuery.extraFields);

            Response<String> response = checkResponse(api.postAdvancedSearch(hiddenFields, searchQuery.forumIds, searchQuery.prefixIds));
            okhttp3.Response okResponse = response.raw().priorResponse();
            String rawResponse = response.body();
            if(okResponse == null || !okResponse.isRedirect()) {
                HtmlParserService.parse(rawResponse);
                throw new UnsupportedOperationException();
            }

            // Results are parsed from the page reached after the redirect, as posts when
            // resultsAsPosts is set.
            ThreadPage threadPage = parseSearchResults(rawResponse, searchQuery.resultsAsPosts);
            listener.onResult(threadPage);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    public final ThreadPage parseSearchResults(String rawResponse, boolean showPosts) {
        // Builds a ThreadPage of search results. Its SearchQuery carries only the navbar title and
        // the search id, and the page numbers come from getPageInfo.
        HtmlParserService parser = HtmlParserService.parse(rawResponse);

        ThreadPage searchResults = new ThreadPage();
        SearchQuery query = new SearchQuery();
        int[] pageParts = parser.getPageInfo();
        query.title = parser.getNavbarTitle();

        String searchId = "";
        // The search id is the searchid parameter of the first navbar link, made only of word
        // characters: an href ending in searchid=12ab gives "12ab". With no link or no match it
        // stays "".
        Node navBarLink = parser.document.select("td.navbar a").first();
        if(navBarLink != null) {
            Matcher m = Pattern.compile("searchid=([\\w]+)").matcher(navBarLink.attr("href"));
            if(m.find()) {
                searchId = m.group(1);
            }
        }
        query.searchId = searchId;
        searchResults.page = pageParts[0];
        searchResults.pages = pageParts[1];
        searchResults.searchQuery = query;
        List<ForumPost> threads;
        // The flag chooses between parsing the thread rows here and the parser's list of posts.
        if(!showPosts) {
            threads = new ArrayList<>();
            // Thread rows are table rows that hold a link whose id starts with "thread".
            // parseThread is called with true here and with false for forum listings.
            for(Element row : parser.document.select("tbody > tr:has(a[id^='thread'])")) {
                ForumPost thread = parser.parseThread(row, true);
                if(thread != null) threads.add(thread);
            }
        } else {
            threads = parser.getSearchPosts();
        }
        searchResults.setItems(threads);

        postEvent(parser.getPrivateMessageCount());

        return searchResults;
    }

    /**
     * Lấy thư trong folder nhất định
     */
    public void getMessages(boolean fromSent, int page, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // The sent folder is requested as -1 and any other request as 0. getPrivateMessages is
            // called with false, and the count is published before the result is delivered.
            HtmlParserService parser = HtmlParserService.parse(checkResponse(api.getPrivateMessageBox(fromSent ? -1 : 0, page)).body());
            ThreadPage result = new ThreadPage();
            int[] pageParts = parser.getPageInfo();
            result.page = pageParts[0];
            result.pages = pageParts[1];
            result.setItems(parser.getPrivateMessages(false));

            postEvent(parser.getPrivateMessageCount());

            listener.onResult(result);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Lấy một trang bài viết trên một số chủ đề
     */
    public void getPostsPage(int messageId, boolean showHistory, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // showHistory is passed through to the message request, and the page is parsed by
            // parseSinglePost.
            PostPage postPage = parseSinglePost(checkResponse(api.getPrivateMessage(messageId, showHistory)).body());
            listener.onResult(postPage);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Theo dõi chủ đề
     */
    public void subscribeThread(int threadId, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // Adding a subscription first returns a form. Its hidden inputs and select elements go
            // to collectFormData and are posted back, and the body must then contain the
            // confirmation phrase.
            HtmlParserService parser = HtmlParserService.parse(checkResponse(api.addThreadSubscription(threadId)).body());
            Map<String, String> formFields = parser.collectFormData(parser.document.select("form[action^='subscription'] input[type='hidden'], select"));

            String rawResponse = checkResponse(api.updateSubscription(formFields)).body();
            if(!rawResponse.contains("A subscription for this thread has been added")) {
                HtmlParserService.parse(rawResponse);
                throw new UnsupportedOperationException();
            }

            listener.onResult("SUCCESS");
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    public final PostPage parseSinglePost(String rawResponse) {
        // Unlike parsePostList, this sets no thread model and no breadcrumbs: only the page
        // numbers, the posts from tables whose id is exactly "post", and the image URLs.
        HtmlParserService parser = HtmlParserService.parse(rawResponse);
        PostPage result = new PostPage();
        int[] pageParts = parser.getPageInfo();
        result.page = pageParts[0];
        result.pages = pageParts[1];

        List<Post> posts = new ArrayList<>();
        for(Element node : parser.document.select("table#post")) {
            Post post = parser.parsePost(node);
            if(post != null) posts.add(post);
        }
        result.setItems(posts);
        result.imageUrls = parser.getImageUrls();

        postEvent(parser.getPrivateMessageCount());

        return result;
    }

    /**
     * Bỏ qua người dùng
     */
    public void ignoreUser(final int userId, final int postId, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // The block page's profile form hidden fields, plus confirm=Yes, are posted through
            // api.postCustomTitle, and success is judged by the ignore-list phrase.
            HtmlParserService parser = HtmlParserService.parse(checkResponse(api.blockUser(userId)).body());
            Map<String, String> formFields = parser.collectFormData(parser.document.select("form[action^='profile'] input[type='hidden']"));
            formFields.put("confirm", "Yes");

            String rawResponse = checkResponse(api.postCustomTitle(formFields)).body();
            if(!rawResponse.contains("has now been successfully added to your ignore list")) {
                HtmlParserService.parse(rawResponse);
                throw new UnsupportedOperationException();
            }

            String body = "SUCCESS";
            // A postId of 0 skips the reload and returns "SUCCESS". Otherwise the post's page is
            // loaded again and its message is returned, falling back to "SUCCESS" when the page
            // does not contain the post.
            if(postId != 0) {
                Post post = parsePostList(checkResponse(api.getPostLink(postId)).body()).parsePost(postId);
                if(post != null) body = post.message;
            }

            listener.onResult(body);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Chỉnh sửa bài viết
     */
    public void editPost(int postId, String text, String editReason, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // As in sendReply, but the edit form's fields are posted with the new text and the
            // edit reason.
            HtmlParserService parser = HtmlParserService.parse(checkResponse(api.getEditForm(postId)).body());
            Map<String, String> params = parser.getFormFields();
            Response<String> response = checkResponse(api.postEditForm(text, editReason, params));
            okhttp3.Response okResponse = response.raw().priorResponse();
            String rawResponse = response.body();
            if(okResponse == null || !okResponse.isRedirect()) {
                HtmlParserService.parse(rawResponse);
                throw new UnsupportedOperationException();
            }

            PostLocator redirectLocation = PostLocator.parse(okResponse.header("Location"));
            Preconditions.checkNotNull(redirectLocation);
            PostPage result = parsePostList(rawResponse);
            result.locator = redirectLocation;

            listener.onResult(result);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Gửi tin nhắn riêng
     */
    public void sendPrivateMessage(final String recipient, final String title, final String text,
                                   Integer messageId, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            HtmlParserService parser = HtmlParserService.parse(checkResponse(api.getNewPrivateMessageForm()).body());
            // The new-message form's hidden inputs and any checked checkboxes are posted with the
            // recipient, title and text. messageId must not be null, since the comparison unboxes
            // it; zero or less is sent as null.
            Map<String, String> formFields = parser.collectFormData(parser.document.select("form[action^='private'] input[type='hidden'], input[type='checkbox'][checked]"));

            Response<String> response = checkResponse(api.postPrivateMessageReply(formFields, recipient, title, text, messageId > 0 ? messageId : null));
            okhttp3.Response okResponse = response.raw().priorResponse();
            String rawResponse = response.body();
            if(okResponse == null || !okResponse.isRedirect()) {
                HtmlParserService.parse(rawResponse);
                throw new UnsupportedOperationException();
            }

            // On success the listener gets an empty PostPage, and nothing is parsed from the
            // response body.
            PostPage result = new PostPage();
            listener.onResult(result);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Xoá thư
     */
    public void deletePrivateMessages(List<Integer> ids, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // The delete form's hidden fields come from page 1 of folder 0. Each id adds an
            // empty-valued pm[id] field, so [5, 9] adds pm[5] and pm[9], and repeated ids collapse
            // into one key.
            HtmlParserService parser = HtmlParserService.parse(checkResponse(api.getPrivateMessageBox(0, 1)).body());
            Map<String, String> formFields = parser.collectFormData(parser.document.select("form#pmform input[type='hidden']"));
            formFields.put("dowhat", "delete");
            for(int id : ids) formFields.put("pm[" + id + "]", "");

            Response<String> response = checkResponse(api.postPrivateMessage(formFields));
            okhttp3.Response okResponse = response.raw().priorResponse();
            if(okResponse == null || !okResponse.isRedirect()) {
                HtmlParserService.parse(response.body());
                throw new UnsupportedOperationException();
            }

            PostPage result = new PostPage();
            listener.onResult(result);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Kiểm tra xem người dùng đã đăng nhập vào imgur.com chưa
     */
    public void checkImgurLogin(final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            // The upload page counts as signed out when its body contains the sign-in URL. The
            // exception message is that URL, the same one uploadImage raises on a 403.
            String rawResponse = checkResponse(api.getImgurUpload()).body();
            if(rawResponse.contains("https://imgur.com/signin")) {
                throw new Exception("https://imgur.com/signin");
            }
            listener.onResult("SUCCESS");
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    /**
     * Tải lên hình ảnh
     */
    public void uploadImage(Uri uri, final String aid, final ApiCallback callback) {
        ResultHandler.Listener listener = (ResultHandler.Listener) callback;
        try {
            String path = uri.getPath();
            Preconditions.checkNotNull(path);
            File file = new File(path);
            MediaType type = MediaType.parse("image/*");
            RequestBody imageBody = RequestBody.create(type, file);
            MultipartBody.Part imageData = MultipartBody.Part.createFormData("Filedata",
                    file.getName(), imageBody);

            String albumId = aid;
            // A null or empty album id is sent as "0".
            if(TextUtils.isEmpty(albumId)) albumId = "0";
            MultipartBody.Part albumData = MultipartBody.Part.createFormData("new_album_id", null,
                    RequestBody.create(null, albumId));

            String result;
            try {
                result = checkResponse(api.postImage(imageData, albumData)).body();
            } catch(HttpException e) {
                // 403 nghĩa là chưa đăng nhập imgur
                if(e.code() == 403) {
                    throw new Exception("https://imgur.com/signin");
                }
                throw e;
            }

            Matcher m = Pattern.compile("\"hash\":\"(.+?)\".+\"ext\":\"(.+?)\"").matcher(result);
            if(!m.find())  throw new UnsupportedOperationException(result);
            String imageUrl = "https://imgur.com/" + m.group(1) + m.group(2);

            listener.onResult(imageUrl);
            listener.onDone();
        } catch(Exception e) {
            if(!listener.isCancelled()) listener.onError(e);
        }
    }

    public static class UnexpectedError extends RuntimeException {
        /**
         * Request parameters attached to the error; toString renders this map as JSON.
         */
        public Map<String, String> params = new HashMap<>();

        @Override
        public String toString() {
            GsonBuilder gson = new GsonBuilder();
            // serializeNulls keeps keys whose value is null, so a parameter a mapped to null
            // appears as {"a":null} instead of being left out.
            gson.serializeNulls();
            return gson.create().toJson(params);
        }
    }
}
