// Stand-in for the JPush push client (cn.jpush.android.api.JPushInterface). It keeps the alias,
// the tags and the stopped state in memory, and its deliver* hooks play the push service: they
// send the app the broadcasts the service sends (the receiver declared in the manifest gets them).
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static boolean sStopped;
	private static String sAlias;
	private static Set<String> sTags = new LinkedHashSet<String>();
	private static int sNextNotificationId = 1;

	public static void init(Context context) {
	}

	/** A null alias or null tags leave that value as it was; "" and an empty set clear it. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (alias != null) {
			sAlias = alias.length() == 0 ? null : alias;
		}
		if (tags != null) {
			sTags = new LinkedHashSet<String>(tags);
		}
		callback.gotResult(0, sAlias, new LinkedHashSet<String>(sTags));
	}

	public static void stopPush(Context context) {
		sStopped = true;
	}

	public static void resumePush(Context context) {
		sStopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return sStopped;
	}

	// ---- stand-in hooks (not part of the push client) ----

	/** Forgets the alias and tags and resumes push, as a new install would. */
	public static void reset() {
		sAlias = null;
		sTags = new LinkedHashSet<String>();
		sStopped = false;
	}

	public static String getAlias() {
		return sAlias;
	}

	/**
	 * A custom message as the push service hands it over: ACTION_MESSAGE_RECEIVED with EXTRA_MESSAGE
	 * and EXTRA_EXTRA (the JSON extras). Dropped while push is stopped; returns whether it was sent.
	 */
	public static boolean deliverMessage(Context context, String message, String extraJson) {
		if (sStopped) {
			return false;
		}
		Intent intent = newIntent(context, ACTION_MESSAGE_RECEIVED);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extraJson);
		context.sendBroadcast(intent);
		return true;
	}

	/**
	 * A notification as the push service shows it: posted in the status bar, then
	 * ACTION_NOTIFICATION_RECEIVED with EXTRA_ALERT, EXTRA_EXTRA and a new EXTRA_NOTIFICATION_ID,
	 * which is returned (0 while push is stopped).
	 */
	public static int deliverNotification(Context context, String alert, String extraJson) {
		if (sStopped) {
			return 0;
		}
		int id = sNextNotificationId++;
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(alert)
				.build();
		notificationManager(context).notify(id, notification);
		context.sendBroadcast(notificationIntent(context, ACTION_NOTIFICATION_RECEIVED, id, alert, extraJson));
		return id;
	}

	/** The user taps the notification: it goes away, then ACTION_NOTIFICATION_OPENED with the same extras. */
	public static void openNotification(Context context, int notificationId, String alert, String extraJson) {
		notificationManager(context).cancel(notificationId);
		context.sendBroadcast(notificationIntent(context, ACTION_NOTIFICATION_OPENED, notificationId, alert, extraJson));
	}

	private static Intent notificationIntent(Context context, String action, int id, String alert, String extraJson) {
		Intent intent = newIntent(context, action);
		intent.putExtra(EXTRA_NOTIFICATION_ID, id);
		intent.putExtra(EXTRA_ALERT, alert);
		intent.putExtra(EXTRA_EXTRA, extraJson);
		return intent;
	}

	private static NotificationManager notificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static Intent newIntent(Context context, String action) {
		Intent intent = new Intent(action);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		return intent;
	}
}
