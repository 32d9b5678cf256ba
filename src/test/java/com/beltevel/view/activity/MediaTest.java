/*
 * Follows media out of thread posts into GalleryActivity, DownloadManager, YouTubeActivity and
 * BrowserActivity, using the board from Forum.start(). tap finds a ClickableSpan in a post body
 * whose target contains a given part and calls its onClick. started builds the activity that the
 * caller's shadow says was started next. find and shown dig out a view by type and the current
 * gallery page. The download test answers the storage permission request by hand, and the YouTube
 * test calls the player's JavaScript bridge directly. The browser test adds its own thread, then
 * saves domain exceptions through the settings dialog, which changes where the same link goes.
 */
package com.beltevel.view.activity;

import static com.beltevel.view.activity.ThreadActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.beltevel.Forum;
import com.beltevel.R;
import com.beltevel.view.fragment.GalleryFragment;
import com.beltevel.view.fragment.GalleryViewPagerFragment;
import com.beltevel.view.fragment.dialog.DomainExceptionsDialogFragment;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import forum.Board;
import unnamed.AppPreferences;
import unnamed.ReadStateStore;
import unnamed.PostLinks;

/** Media from a thread's posts: the gallery of the page's images, downloads, YouTube links and the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Shared with the browser test, which adds a thread to it while holding its monitor.
     */
    static Board board;

    @BeforeClass
    public static void startForum() {
        // Only the board of the started server is kept.
        board = Forum.start().board;
    }

    /** The text view of the post's row on the thread's first page. */
    static TextView postBody(PostActivity activity, int postId) {
        // Reads page 0 of the pager, so the post must be on the thread's first page.
        return PostActivityTest.bodyView(PostActivityTest.page(PostActivityTest.pager(activity), 0), postId);
    }

    /** Taps the post's link or image whose address has the part: its clickable span, as LinkMovementMethod runs it on a tap. */
    static void tap(TextView text, String part) {
        Spanned spans = (Spanned) text.getText();
        for (ClickableSpan span : spans.getSpans(0, spans.length(), ClickableSpan.class)) {
            // A URLSpan gives its URL. Any other ClickableSpan is cast to PostLinks.ImageSpanClick
            // and gives its image source, so a span of a third kind would throw
            // ClassCastException.
            String target = span instanceof URLSpan ? ((URLSpan) span).getURL() : ((PostLinks.ImageSpanClick) span).image.getSource();
            if (target.contains(part)) {
                // Only the first matching span, in getSpans order, is clicked.
                span.onClick(text);
                return;
            }
        }
        // No span matched, so the message lists the text's spans.
        throw new AssertionError("no link to " + part + " in " + spans);
    }

    static <T extends Activity> T started(Activity from, Class<T> type) {
        // Fails if nothing was started or a different class was. Otherwise the intent is run
        // through setup so the activity reads its extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static GalleryViewPagerFragment gallery(GalleryActivity activity) {
        return (GalleryViewPagerFragment) activity.getSupportFragmentManager().findFragmentByTag(GalleryViewPagerFragment.TAG);
    }

    @Test
    public void aPostsImageOpensTheGalleryAtItAndASwipeShowsAnother() {
        PostActivity thread = PostActivityTest.open(102);
        // Post 1006 has several images, and tapping the imgur one must open the gallery on it.
        tap(postBody(thread, 1006), "i.imgur.com/O4nv2a.png");
        GalleryActivity activity = started(thread, GalleryActivity.class);
        GalleryViewPagerFragment gallery = gallery(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The page's images, the tapped one shown and loaded over HTTPS from imgur (the stand-in).
        List<String> urls = gallery.imageUrls;
        int tapped = urls.indexOf("https://i.imgur.com/O4nv2a.png");
        // At least two URLs, with the tapped one among them, so a neighbour exists for the swipe.
        assertTrue(urls.size() > 1 && tapped >= 0);
        assertEquals(tapped, gallery.viewPager.getCurrentItem());
        // The title counts from 1: tapped index 2 of 5 images reads "3 of 5".
        assertEquals((tapped + 1) + " of " + urls.size(), activity.getTitle().toString());
        GalleryFragment first = shown(gallery);
        // The progress bar going away marks the load as finished, and the photo view must then
        // hold a drawable.
        waitFor(() -> first.progressBar.getVisibility() == View.GONE);
        assertNotNull(first.photoView.getDrawable());

        // Picks a neighbour: index 1 when the tapped image is first, otherwise the one before it.
        int other = tapped == 0 ? 1 : tapped - 1;
        gallery.viewPager.setCurrentItem(other);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals((other + 1) + " of " + urls.size(), activity.getTitle().toString());
        // The fragment now on screen must carry the new page's URL as IMAGE_URL.
        assertEquals(urls.get(other), shown(gallery).getArguments().getString("IMAGE_URL"));
    }

    static GalleryFragment shown(GalleryViewPagerFragment gallery) {
        // The pager adapter tracks the page fragment on screen in currentFragment.
        return ((GalleryViewPagerFragment.GalleryPagerAdapter) gallery.pagerAdapter).currentFragment;
    }

    @Test
    public void downloadAsksForStorageFirstThenEnqueuesTheShownImage() {
        // A one-image gallery opened at page 0 on sunset.png from the forum server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("ARG_IMAGE_URL_LIST", new ArrayList<>(Collections.singletonList(Forum.start().baseUrl() + "images/posts/sunset.png")))
                .putExtra("ARG_CURRENT_PAGE", 0);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

        shadowOf(activity).clickMenuItem(R.id.gallery_download);
        // The first tap only requests WRITE_EXTERNAL_STORAGE, so no download is enqueued yet.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", asked.requestedPermissions[0]);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        // Answers with the same request code and permissions, granted. The activity then enqueues
        // exactly one download.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // ReadStateStore keeps download ids as strings, so the first one is parsed to look the
        // request up. Its URI must be the image URL and its destination must end in /sunset.png.
        long id = Long.parseLong(ReadStateStore.getInstance().downloadIds.iterator().next());
        assertEquals(Forum.start().baseUrl() + "images/posts/sunset.png", shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(id)).getDestination().toString().endsWith("/sunset.png"));
    }

    @Test
    public void aYouTubeLinkPlaysItsVideoInThePlayer() {
        PostActivity thread = PostActivityTest.open(102);
        // Post 1005's YouTube link opens YouTubeActivity with abcDEF12345 as ARG_YOUTUBE_ID.
        tap(postBody(thread, 1005), "youtube.com");
        YouTubeActivity activity = started(thread, YouTubeActivity.class);
        assertEquals("abcDEF12345", activity.getIntent().getStringExtra("ARG_YOUTUBE_ID"));

        // The player's page (a web view) reports ready through its bridge, as its script does.
        // The system tells the player the network is up (on a device, a sticky broadcast).
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the connectivity broadcast to the player's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // The player's WebView is found by type somewhere under playerView.
        WebView player = find(activity.playerView, WebView.class);
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge");
        // Calls the bridge in the order the page's script would: API ready first, then player
        // ready.
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.youTubePlayer);
        // The last load must be a javascript: URL that calls loadVideo with the id first. On
        // failure the message shows the actual URL.
        assertTrue(shadowOf(player).getLastLoadedUrl(), shadowOf(player).getLastLoadedUrl().startsWith("javascript:loadVideo('abcDEF12345'"));
    }

    /**
     * Depth-first: returns root itself if it matches, otherwise the first match in child order, or
     * null.
     */
    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aLinkOpensInTheInAppBrowserUnlessItsDomainIsAnException() {
        Board.ForumThread links;
        // Adds a thread to forum 7 while holding the board's monitor. Its first post contains a
        // single URL.
        synchronized (board) {
            links = board.addThread(7, board.user("carol"), "Links for the browser", "",
                    "See [URL]http://links.example/app-faq-dl[/URL] for answers.", System.currentTimeMillis());
        }
        PostActivity thread = PostActivityTest.open(links.id);
        TextView post = postBody(thread, board.firstPost(links).id);
        tap(post, "links.example");
        BrowserActivity browser = started(thread, BrowserActivity.class);
        // With no exceptions saved, the link opens BrowserActivity, whose web view loads it
        // unchanged.
        assertEquals("http://links.example/app-faq-dl", shadowOf(browser.webView).getLastLoadedUrl());

        // The domain is listed as an exception in the settings' dialog: the link now goes outside.
        new DomainExceptionsDialogFragment().show(thread.getSupportFragmentManager(), DomainExceptionsDialogFragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        DomainExceptionsDialogFragment exceptions = (DomainExceptionsDialogFragment)
                thread.getSupportFragmentManager().findFragmentByTag(DomainExceptionsDialogFragment.TAG);
        // The saved set is lower-cased with the blank entry dropped, so "Links.Example" is stored
        // as links.example next to example.com.
        exceptions.domainsInput.setText("example.com\nLinks.Example\n");
        ((AlertDialog) exceptions.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new TreeSet<>(Arrays.asList("example.com", "links.example")), AppPreferences.getInstance().getDomainExceptions());

        tap(post, "links.example");
        // The same tap now starts an implicit VIEW intent with no component, carrying the same
        // URL.
        Intent outside = shadowOf(thread).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertNull(outside.getComponent());
        assertEquals("http://links.example/app-faq-dl", outside.getDataString());
    }
}
