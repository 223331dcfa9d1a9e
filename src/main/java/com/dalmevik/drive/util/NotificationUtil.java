/*
 * Builds auto-cancelling notifications from string resources and posts them through the system
 * NotificationManager, using one fixed id for each kind of event.
 */
package com.dalmevik.drive.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dalmevik.drive.R;

/**
 * Status bar notifications for finished downloads and syncs and for a completed purchase. Each
 * kind has its own id, so a new one replaces the last of its kind.
 */
public class NotificationUtil {

	/**
	 * The ids must stay distinct: notify with an id that is already showing replaces that
	 * notification, so a shared id would let a sync result overwrite a download result.
	 */
	private static final int ID_DOWNLOAD = 1;
	private static final int ID_SYNCHRONOUS = 2;
	private static final int ID_PURCHASED = 3;

	public static void notifyDownLoadComplete(Context context) {
		notify(context, ID_DOWNLOAD, R.string.app_name, R.string.notification_download_complete);
	}

	public static void notifySynchronousComplete(Context context) {
		notify(context, ID_SYNCHRONOUS, R.string.app_name, R.string.notification_synchronous_complete);
	}

	public static void notifyPurchased(Context context) {
		notify(context, ID_PURCHASED, R.string.notification_title_pro, R.string.notification_purchased);
	}

	/**
	 * title and text are string resource ids, resolved with the given context.
	 */
	private static void notify(Context context, int id, int title, int text) {
		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(title)).setContentText(context.getString(text))
				.setAutoCancel(true).build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id, notification);
	}
}
