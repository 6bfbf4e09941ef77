/*
 * Keeps one shared stack of activities; popAllActivity pops and finishes them, the last pushed
 * first, until the stack is empty.
 */
package com.ralmetix.medicalimaging.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈管理
 */
public class ScreenManager {

	private static ScreenManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static ScreenManager getScreenManager() {
		if (instance == null)
			instance = new ScreenManager();
		return instance;
	}

	/**
	 * 关闭栈中所有界面
	 */
	public void popAllActivity() {
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}
}
