/*
 * Wraps the app's default SharedPreferences, always obtained from App.getContext(), so the Context
 * parameters of getAll and clear go unused. Writers pick an editor method from the value's type
 * and save through SharedPreferencesCompat, which prefers apply and falls back to commit. Readers
 * pick the getter from the type of the default value.
 */
package com.ralmetix.medicalimaging.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralmetix.medicalimaging.app.App;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SpDefaultUtil {


	public static void put(String key, Object object) {
		// Dispatch is by simple class name: any other type is stored as its toString(), and a null
		// value throws NullPointerException here.
		String type = object.getClass().getSimpleName();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
		SharedPreferences.Editor editor = sp.edit();

		if ("String".equals(type)) {
			editor.putString(key, (String) object);
		} else if ("Integer".equals(type)) {
			editor.putInt(key, (Integer) object);
		} else if ("Boolean".equals(type)) {
			editor.putBoolean(key, (Boolean) object);
		} else if ("Float".equals(type)) {
			editor.putFloat(key, (Float) object);
		} else if ("Long".equals(type)) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, object.toString());
		}

		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * The default fixes the type that is read. A default of a different type from the stored value
	 * makes SharedPreferences throw ClassCastException; for example, put("k", 5) then get("k", "")
	 * throws. A null or unsupported default returns null.
	 */
	public static Object get(String key, Object defaultObject) {

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getContext());

		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}

		return null;
	}
	
	public static Map<String, ?> getAll(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
		return sp.getAll();
	}

	public static void remove(String key) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
		 SharedPreferences.Editor editor = sp.edit(); 
		 
		 editor.remove(key);
		 
		 SharedPreferencesCompat.apply(editor);
	}

	public static void clear(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
		 SharedPreferences.Editor editor = sp.edit(); 
		 
		 editor.clear();
		 
		 SharedPreferencesCompat.apply(editor);
	}
	
	public static boolean contains(String key) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getContext());

		return sp.contains(key);
	}

	private static class SharedPreferencesCompat {
		/**
		 * Looked up once when the class loads; it is null when Editor has no apply method.
		 */
		private static final Method sApplyMethod = findApplyMethod();

		@SuppressWarnings({ "unchecked", "rawtypes" })
		private static Method findApplyMethod() {
			try {
				Class clz = SharedPreferences.Editor.class;
				return clz.getMethod("apply");
			} catch (NoSuchMethodException e) {
			}
			return null;
		}

		/**
		 * apply writes asynchronously; commit writes synchronously and is used when apply is
		 * missing or its reflective call throws.
		 */
		public static void apply(SharedPreferences.Editor editor) {
			try {
				if (sApplyMethod != null) {
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			editor.commit();
		}
	}

}
