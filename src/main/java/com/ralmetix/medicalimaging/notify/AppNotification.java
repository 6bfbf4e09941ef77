/*
 * Wraps NotificationCompat.Builder setup: one title string, a small icon resource, a large bitmap
 * and a tap intent go into a builder that is returned unbuilt, so callers can add more settings
 * before building.
 */
package com.ralmetix.medicalimaging.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import android.support.v4.app.NotificationCompat;

public class AppNotification {

	public static void cancel() {

	}

	/**
	 * The single title also fills the text, info and ticker lines, and the timestamp is taken at
	 * call time.
	 */
	public static NotificationCompat.Builder newBaseNotify(Context context, int resIcon, String messageTitle, Bitmap bitmap,PendingIntent contentIntent) {
		return new NotificationCompat.Builder(context).
		setContentTitle(messageTitle).
				setWhen(System.currentTimeMillis()).
				setContentText(messageTitle).
				setContentInfo(messageTitle).
				setSmallIcon(resIcon).
				setContentIntent(contentIntent).
				setLargeIcon(bitmap).
				setTicker(messageTitle);
	}

	public static Notification apiNie() {
		return null;
	}
}
