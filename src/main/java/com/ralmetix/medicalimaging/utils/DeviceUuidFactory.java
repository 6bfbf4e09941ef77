/*
 * Gives one UUID per install. The first constructor call reads the id from the device_id
 * preference, or creates and saves a random one, and every later instance returns the same static
 * copy.
 */
package com.ralmetix.medicalimaging.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成后保存在本地，之后一直不变
 */
public class DeviceUuidFactory {

	private static final String PREFS_FILE = "device_id.xml";
	private static final String PREFS_DEVICE_ID = "device_id";
	private static UUID uuid;

	public DeviceUuidFactory(Context context) {
		// Locking on the class stops two threads from each creating and saving a different id.
		synchronized (DeviceUuidFactory.class) {
			if (uuid == null) {
				SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
				String id = prefs.getString(PREFS_DEVICE_ID, null);
				if (id == null) {
					id = UUID.randomUUID().toString();
					prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
				}
				uuid = UUID.fromString(id);
			}
		}
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
