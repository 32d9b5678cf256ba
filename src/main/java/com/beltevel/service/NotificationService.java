/*
 * Polls the forum for the logged-in user and raises notifications for new private messages, unread
 * subscriptions and posts quoting the user. scheduleSync arms or cancels a repeating alarm that
 * sends an intent to this IntentService. onCreate pulls its collaborators from the app component.
 * onHandleIntent then fetches the user control panel page, parses it once, and feeds the results
 * to the notify methods according to three preferences. Quote alerts keep the newest notified
 * quote id per user in readStateStore, so that only newer quotes are reported, and any exception
 * during a check is logged and dropped.
 */
package com.beltevel.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beltevel.App;
import com.beltevel.R;
import com.beltevel.view.activity.PostActivity;
import com.beltevel.view.activity.PrivateMessageActivity;
import com.beltevel.view.activity.SearchActivity;
import com.beltevel.view.activity.ThreadActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Element;

import unnamed.AccountManager;
import unnamed.AppComponent;
import unnamed.AppPreferences;
import androidx.core.app.NotificationCompat.BigTextStyle;
import unnamed.ForumLocator;
import unnamed.ForumPost;
import androidx.core.app.NotificationCompat.InboxStyle;
import unnamed.LoginSession;
import unnamed.Logger;
import androidx.core.app.NotificationCompat;
import unnamed.NotificationManagerWrapper;
import unnamed.QueryResult;
import unnamed.ReadStateStore;
import unnamed.SearchQuery;
import unnamed.StringUtils;
import unnamed.Preconditions;

/**
 * Receives intent from AlarmManager and decides which notification to display, if any.
 */
public class NotificationService extends IntentService
{
	/**
	 * Assigned in onCreate, which Android runs before onHandleIntent.
	 */
	public AccountManager     accountManager;
	public LoginSession userSessionManager;
	public AppPreferences settingsManager;
	public ReadStateStore     readStateStore;
	public NotificationManagerWrapper notificationManager;

	public NotificationService()
	{
		// The name labels the IntentService worker thread.
		super("NotificationService");
	}

	/**
	 * Register the sync service in Alarm Manager to be run at the preset interval, if the corresponding user preference is set.
	 *
	 * @param context application context
	 */
	public static void scheduleSync(final Context context)
	{
		AppComponent component = App.instance.component;
		
		final AppPreferences settingsManager = component.appPreferences();
		final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Preconditions.checkNotNull(alarmManager);
		
		// Sync service is a NotificationService
		final Intent serviceIntent = new Intent(context, NotificationService.class);
		// Request code 0 and an identical intent make scheduling and cancelling refer to the same
		// PendingIntent, and FLAG_UPDATE_CURRENT reuses it rather than creating a second one.
		final PendingIntent pendingIntent = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// The interval is in minutes: 15 becomes 15 * 60 * 1000 = 900000 ms between checks, with
		// the first one 5000 ms from now; a value of 0 or less cancels checks.
		final boolean isNotificationCheckEnabled = settingsManager.getNotificationInterval() > 0;
		if (isNotificationCheckEnabled)
		{
			// Check notification in five seconds, and then again at user-specified interval
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
			                          System.currentTimeMillis() + 5 * 1000,
			                          settingsManager.getNotificationInterval() * 60 * 1000,
			                          pendingIntent);
		}
		else
		{
			// Cancel any existing check
			alarmManager.cancel(pendingIntent);
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		final AppComponent component = App.instance.component;
		accountManager = component.accountManagerProvider.get();
		final ApiService requestService = component.apiServiceProvider.get();
		userSessionManager = component.loginSessionProvider.get();
		settingsManager = component.appPreferencesProvider.get();
		readStateStore = component.readStateStoreProvider.get();
		notificationManager = component.notificationManagerProvider.get();
	}

	@Override
	public void onHandleIntent(final Intent intent)
	{
		try
		{
			final QueryResult      loggedInUser = userSessionManager.getCurrentUser();
			// Without a logged-in user nothing is fetched.
			if (loggedInUser == null) // not logged in
			{
				return;
			}
			
			// One control panel page serves the private message and subscription checks; the quote
			// check needs its own search request.
			final String html = accountManager.getUserCpPage().execute().body();
			final HtmlParserService parser = HtmlParserService.parse(html);
			// Prefers the hidden securitytoken form input and otherwise falls back to a
			// case-insensitive regex over the whole page; if both fail the token stays empty,
			// which later skips the quote check.
			final Element securityTokenInput = parser.document.select("input[name='securitytoken']").first();
			String securityToken = "";
			if (securityTokenInput != null)
			{
				securityToken = securityTokenInput.attr("value");
			}
			else
			{
				final Pattern pattern = Pattern.compile("(?i)securitytoken = \"(.+)\";");
				final Matcher matcher = pattern.matcher(parser.document.html());
				if (matcher.find())
				{
					securityToken = matcher.group(1);
				}
			}
			
			// check for new private message
			if (settingsManager.getBoolean(R.string.pref_key_notify_on_new_private_messages,
			                      R.bool.pref_default_notify_on_new_private_messages))
			{
				// The count is read from the page first, so the message list is only parsed when
				// something is unread.
				final int unreadCount = parser.getPrivateMessageCount();
				if (unreadCount > 0)
				{
					final List<ForumPost> privateMessages = parser.getPrivateMessages(true);
					notifyPrivateMessages(privateMessages);
				}
			}
			
			// check for new unread subscription
			if (settingsManager.getBoolean(R.string.pref_key_notify_on_unread_subscriptions,
			                      R.bool.pref_default_notify_on_unread_subscriptions))
			{
				// The list is passed on only when non-empty because notifySubscriptions uses its
				// first title.
				final List<ForumPost> subscriptions = parser.getSubscriptions(true);
				if (subscriptions.size() > 0)
				{
					notifySubscriptions(subscriptions);
				}
			}
			
			// check for new quotes
			if (settingsManager.getBoolean(R.string.pref_key_notify_on_new_quotes,
			                      R.bool.pref_default_notify_on_new_quotes)
					&& !TextUtils.isEmpty(securityToken))
			{
				// Advanced search request with the user's name as query, results shown as posts,
				// and the security token found above.
				final HashMap<String, String> params = new HashMap<>();
				params.put("do", "process");
				params.put("query", loggedInUser.username);
				params.put("showposts", "true");
				params.put("securitytoken", securityToken);
				final String quotesHtml = accountManager.postAdvancedSearch(params, null, null).execute().body();
				final List<ForumPost> quotes = HtmlParserService.parse(quotesHtml).getSearchPosts();
				if (quotes.size() > 0)
				{
					final int userId = loggedInUser.userId;
					
					// get last user notified quote post id
					final String key = readStateStore.getKey(R.string.pref_key_latest_quote_id) + "_" + userId;
					// The key includes the user id, e.g. userId 42 gives the base key followed by
					// "_42", so each account keeps its own last quote id; 0 means none stored yet.
					final int lastReadId = readStateStore.sharedPreferences.getInt(key, 0);
					// On the first check the newest id is only recorded, so quotes already present
					// don't trigger an alert.
					if (lastReadId == 0)
					{
						// first check, just remember the post id
						this.readStateStore.setLatestQuoteId(loggedInUser.userId, quotes.get(0).id);
					}
					else if (lastReadId < quotes.get(0).id)
					{
						// The first result is treated as the newest; a notification follows only
						// if its id is above the stored one.
						notifyQuotes(quotes, lastReadId);
					}
				}
			}
		}
		catch (final Exception e)
		{
			// Any exception from the steps above ends the run here, so a failed check posts
			// nothing and waits for the next alarm.
			Logger.error(e, "Failed to push notification");
		}
	}

	public final void notifyPrivateMessages(final List<ForumPost> privateMessages)
	{
		// Expects a non-empty list, since the first message title becomes the collapsed content
		// text.
		final NotificationCompat.Builder builder = notificationManager.createBuilder();
		final InboxStyle   style   = new InboxStyle();
		
		// build message with subject of each unread pm
		for (final ForumPost pm : privateMessages)
		{
			style.addLine(pm.title);
		}
		// The count is passed both as the format argument and to pluralize; 3 messages give
		// notification_new_private_messages formatted with 3.
		final String title = pluralize(getString(R.string.notification_new_private_messages, privateMessages.size()), privateMessages.size());

		final Intent intent = new Intent(this, PrivateMessageActivity.class);
		style.setBigContentTitle(title);
		style.setSummaryText(userSessionManager.getCurrentUser().username);
		builder.setContentTitle(title);
		builder.setContentText(privateMessages.get(0).title);
		builder.setTicker(title);
		builder.setStyle(style);
		builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

		// Each category posts under its own fixed resource id, unlike the counter used by
		// MessagingService.
		notificationManager.showNotification(R.id.notification_private_messages, builder);
	}

	public final void notifySubscriptions(final List<ForumPost> subscriptions)
	{
		final NotificationCompat.Builder builder = notificationManager.createBuilder();
		final InboxStyle style = new InboxStyle();
		
		// build message with subject of each unread thread
		for (final ForumPost thread : subscriptions)
		{
			style.addLine(thread.title);
		}
		final String title = pluralize(getString(R.string.notification_new_subscriptions, subscriptions.size()), subscriptions.size());
		
		final Intent intent = new Intent(this, ThreadActivity.class);
		final ForumLocator subscriptionForum = new ForumLocator();
		subscriptionForum.name = getString(R.string.drawer_subscriptions);
		// The ForumLocator sent as ARG_FORUM carries only the localized subscriptions title as its
		// name.
		intent.putExtra("ARG_FORUM", subscriptionForum);
		style.setBigContentTitle(title);
		style.setSummaryText(userSessionManager.getCurrentUser().username);
		builder.setContentTitle(title);
		builder.setContentText(subscriptions.get(0).title);
		builder.setTicker(title);
		builder.setStyle(style);
		// Same request code 0 as the other notifications, but each targets a different activity,
		// so they don't share a PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras of an
		// earlier one for the same activity.
		builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

		notificationManager.showNotification(R.id.notification_subscriptions, builder);
	}
	
	public final void notifyQuotes(final List<ForumPost> quotes, int lastReadId)
	{
		final NotificationCompat.Builder builder = notificationManager.createBuilder();
		final InboxStyle style = new InboxStyle();
		final BigTextStyle bigTextStyle = new BigTextStyle();
		
		// build message with subject of each quote
		int count = 0;
		// Walks results from the start and stops at the first id at or below lastReadId, so it
		// relies on descending ids; lastReadId 100 with ids 105, 103, 100, 98 gives count 2, lines
		// for 105 and 103, and 105's preview as content text.
		for (final ForumPost quote : quotes)
		{
			if (quote.id <= lastReadId) 
			{
				break;
			}
			
			++count;
			style.addLine(quote.preview);
			if (count == 1)
			{
				builder.setContentText(quote.preview);
				bigTextStyle.bigText(quote.preview);
			}
		}
		
		// Nothing newer than lastReadId means no notification and no change to the stored id.
		if (count == 0)
		{
			return;
		}
		
		final QueryResult loggedInUser = userSessionManager.getCurrentUser();
		final String title = pluralize(getString(R.string.notification_new_quotes, count), count);
		
		final Intent intent;
		// A single quote opens that post directly with big text style; several open a
		// who-quoted-me search for the user, shown in inbox style.
		if (count == 1)
		{
			bigTextStyle.setBigContentTitle(title);
			bigTextStyle.setSummaryText(loggedInUser.username);
			// Index 0 is the post counted when count is 1, since counting starts at the first
			// result.
			final ForumPost threadDetails = quotes.get(0);
			intent = new Intent(this, PostActivity.class);
			intent.putExtra("ARG_THREAD", threadDetails);
			intent.putExtra("ARG_COME_FROM_NOTIFICATION", true);
		}
		else
		{
			style.setBigContentTitle(title);
			style.setSummaryText(loggedInUser.username);
			final SearchQuery query = new SearchQuery();
			query.setType(SearchQuery.Type.WHO_QUOTED_ME);
			query.setUsername(loggedInUser.username);
			intent = new Intent(this, SearchActivity.class);
			intent.putExtra("ARG_SEARCH", query);
		}
		builder.setContentTitle(title);
		builder.setTicker(title);
		builder.setStyle(count == 1 ? bigTextStyle : style);

		builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

		// After showing, the first result's id is stored as the latest, so the example above
		// stores 105 and the next run reports only quotes above it.
		notificationManager.showNotification(R.id.notification_quotes, builder);
		
		// store latest id
		readStateStore.setLatestQuoteId(loggedInUser.userId, quotes.get(0).id);
	}

	/**
	 * Applied to every title built here, with the same count used for the format argument.
	 */
	public final String pluralize(final String text, final int count)
	{
		// Compares only the language code of the current configuration against "en", so any
		// English region matches.
		boolean isEnglish = getResources().getConfiguration().locale.getLanguage().equals(new Locale("en").getLanguage());
		// For English with a count of one or less the text is passed through StringUtils.dropLast with
		// arguments 1 and 0; other languages keep the text unchanged.
		return (isEnglish && count <= 1) ? StringUtils.dropLast(text, 1, 0) : text;
	}
}
