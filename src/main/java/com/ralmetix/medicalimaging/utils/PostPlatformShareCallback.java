/*
 * Receives share results and forwards them to a Handler with arg1 set to 0 for complete, 1 for
 * error or 2 for cancel. Only completion is handled: it logs the platform name. Error and cancel
 * messages arrive but no case acts on them.
 */
package com.ralmetix.medicalimaging.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class PostPlatformShareCallback implements PlatformActionListener{

	private Context context;
	public PostPlatformShareCallback(Context context){
		this.context=context;
	}
	@Override
	public void onCancel(Platform platform, int action) {
		Message msg=handler.obtainMessage();
		msg.arg1=2;
		handler.sendMessage(msg);
		
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg=handler.obtainMessage();
		msg.arg1=0;
		msg.obj=platform;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		throwable.printStackTrace();
		Message msg=handler.obtainMessage();
		msg.arg1=1;
		handler.sendMessage(msg);
	}
	/**
	 * Created as the object is built, so it runs on the Looper of the constructing thread, which
	 * must have one.
	 */
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 0:
				String name=((Platform)msg.obj).getName();
				System.err.println("平台名称是："+name);
				break;
			}
		}
		
	};

}
