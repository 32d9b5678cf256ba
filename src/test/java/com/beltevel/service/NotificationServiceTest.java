/*
 * Drives the app's background checks and push notifications under Robolectric against the shared
 * test forum server. The check test seeds a PM, a subscribed thread and a quoting post for dave
 * directly on the server's Board, logs dave in, and runs NotificationService with the intent its
 * alarm holds. It then inspects each kind's notification and the stored latest-quote id. After
 * everything is marked read, a second run must post nothing. The other tests check that the alarm
 * interval follows the preference, with 0 removing the alarm, and that MessagingService shows push
 * messages built from bundles.
 */
package com.beltevel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beltevel.Forum;
import com.beltevel.R;
import com.beltevel.view.activity.MainActivity;
import com.beltevel.view.activity.PostActivity;
import com.beltevel.view.activity.PrivateMessageActivity;
import com.beltevel.view.activity.ThreadActivity;
import com.google.common.hash.Hashing;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import forum.Board;
import io.reactivex.Observable;
import unnamed.AppPreferences;
import unnamed.ForumPost;
import unnamed.LoginSession;
import unnamed.NotificationManagerWrapper;
import unnamed.QueryResult;
import unnamed.ReadStateStore;
import unnamed.ResultHandler;

/** The background checks (NotificationService, as its alarm starts it) and push messages (MessagingService). */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    /**
     * The server's Board, shared across the JVM. Edits below are made while holding its monitor.
     */
    static Board board;

    @BeforeClass
    public static void startForum() {
        board = Forum.start().board;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Schedules the checks and runs the service with the intent the alarm holds, as the alarm would. */
    static void runScheduledCheck() {
        // scheduleSync registers the repeating alarm. The shadow returns the PendingIntent that
        // alarm would fire, and its saved intent is what the service is built and run with.
        NotificationService.scheduleSync(app());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        NotificationService service = Robolectric.buildService(NotificationService.class, intent).create().get();
        // onHandleIntent is called directly on the test thread, so the whole check has finished
        // when this returns.
        service.onHandleIntent(intent);
    }

    /**
     * Returns the active notification with the given id, or null if none. The checks post under
     * resource ids and push messages under 0 and 1.
     */
    static Notification shown(int id) {
        for (android.service.notification.StatusBarNotification n : notifications().getActiveNotifications()) {
            if (n.getId() == id) {
                return n.getNotification();
            }
        }
        return null;
    }

    static Intent target(Notification notification) {
        // The content intent's saved Intent shows which screen a tap would open and with what
        // extras.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aCheckNotifiesEachKindOnceAndACheckWithNothingNewNotifiesNothing() {
        // dave's own news: a PM, a subscribed thread with a post he has not read, and a post quoting him.
        Board.ForumThread thread;
        Board.Pm pm;
        synchronized (board) {
            Board.User dave = board.user("dave");
            Board.User bob = board.user("bob");
            // The first post quotes dave in the QUOTE=name;postid form, which is what the quote
            // check looks for.
            thread = board.addThread(7, bob, "Ping for the checks", "", "[QUOTE=dave;1010]Earlier[/QUOTE] Right, dave.", System.currentTimeMillis());
            board.subscribe(dave, thread, 0);
            pm = board.sendPm(bob, Collections.singletonList(dave), "About the checks", "Hello.", false, System.currentTimeMillis());
        }
        String md5 = Hashing.md5().hashString("dave123", StandardCharsets.UTF_8).toString();
        QueryResult dave = Observable.<QueryResult>create(e -> ApiService.getInstance().login("dave", md5, ResultHandler.of(e))).blockingFirst();
        // The service checks for the current account, so dave's login result is installed as it.
        LoginSession.getInstance().setCurrentAccount(dave);
        int quote = board.firstPost(thread).id;
        // An earlier check remembered the quote before this one.
        ReadStateStore.getInstance().setLatestQuoteId(10, quote - 1);

        runScheduledCheck();

        Notification pms = shown(R.id.notification_private_messages);
        // The title is singular or plural by count. Stripping a trailing s lets one assertion hold
        // for any number of unread PMs; for example, "2 new private messages" becomes "2 new
        // private message".
        assertEquals(board.unreadPms(board.user("dave")).size() + " new private message", pms.extras.getString(Notification.EXTRA_TITLE).replaceAll("s$", ""));
        assertEquals(PrivateMessageActivity.class.getName(), target(pms).getComponent().getClassName());
        Notification subscriptions = shown(R.id.notification_subscriptions);
        assertEquals("1 new subscribed thread", subscriptions.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ping for the checks", subscriptions.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(ThreadActivity.class.getName(), target(subscriptions).getComponent().getClassName());
        Notification quotes = shown(R.id.notification_quotes);
        assertEquals("1 new quote", quotes.extras.getString(Notification.EXTRA_TITLE));
        // The quote notification carries the quoting post as a ForumPost parcelable under
        // ARG_THREAD, opened by PostActivity.
        ForumPost quoted = target(quotes).getParcelableExtra("ARG_THREAD");
        assertEquals(PostActivity.class.getName(), target(quotes).getComponent().getClassName());
        assertEquals(quote, quoted.postId);
        assertEquals(NotificationManagerWrapper.CHANNEL_GENERAL, quotes.getChannelId());
        ReadStateStore store = ReadStateStore.getInstance();
        // The check stores the newest quote id it reported in the latest-quote key suffixed with
        // _10, the slot primed with quote - 1. It now holds quote, so the same quote is not
        // reported again.
        assertEquals(quote, store.sharedPreferences.getInt(store.getKey(R.string.pref_key_latest_quote_id) + "_10", 0));

        // Read since: the next check has nothing to tell.
        synchronized (board) {
            // Reading the PM and the thread up to its last post removes two reasons. The quote
            // stays on the board, but its id no longer exceeds the stored one.
            pm.read = true;
            board.markRead(board.user("dave"), thread.id, board.lastPost(thread).id);
        }
        // Clears the first run's notifications, so anything active after the second run was posted
        // by it.
        notifications().cancelAll();
        runScheduledCheck();
        assertEquals(0, notifications().getActiveNotifications().length);
    }

    @Test
    public void theAppStartSchedulesTheChecksAtTheChosenIntervalAndZeroCancelsThem() {
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // The app's start schedules the checks at the default interval.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(15 * 60 * 1000, shadowOf(alarms).peekNextScheduledAlarm().interval);
        // The preference holds minutes, so 30 becomes an alarm interval of 30 * 60 * 1000 ms.
        AppPreferences.getInstance().putInt(R.string.pref_key_notification_service_interval, 30);
        NotificationService.scheduleSync(app());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(30 * 60 * 1000, alarm.interval);
        // The alarm fires an intent addressed to NotificationService, the one runScheduledCheck
        // runs.
        assertEquals(NotificationService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // An interval of 0 must remove the alarm instead of scheduling one.
        AppPreferences.getInstance().putInt(R.string.pref_key_notification_service_interval, 0);
        NotificationService.scheduleSync(app());
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void aPushMessageShowsItsTitleAndBodyOrTheDefaultTitle() {
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        Bundle message = new Bundle();
        // RemoteMessage reads a notification payload from keys with the gcm.notification. prefix.
        // A bundle without them has no notification part.
        message.putString("gcm.notification.title", "Maintenance tonight");
        message.putString("gcm.notification.body", "The forum is down from 22:00.");
        service.onMessageReceived(new RemoteMessage(message));
        Bundle untitled = new Bundle();
        untitled.putString("gcm.notification.body", "Thanks for reading.");
        service.onMessageReceived(new RemoteMessage(untitled));
        // A data-only message shows nothing.
        service.onMessageReceived(new RemoteMessage(new Bundle()));

        // Only the two messages with a notification part are shown, under ids 0 and 1 in arrival
        // order.
        assertEquals(2, notifications().getActiveNotifications().length);
        Notification first = shown(0);
        assertNotNull(first);
        assertEquals("Maintenance tonight", first.extras.getString(Notification.EXTRA_TITLE));
        // The body is set as big text so an expanded notification shows all of it.
        assertEquals("The forum is down from 22:00.", first.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The message without a title gets the app's default title string.
        assertEquals(app().getString(R.string.notification_from_author), shown(1).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shown(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Thanks"));
    }
}
