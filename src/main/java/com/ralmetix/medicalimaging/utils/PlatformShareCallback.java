/*
 * Receives share results and hands them to a Handler, so the reactions run on the thread that
 * built the callback. arg1 codes are 0 for complete, 1 for error and 2 for cancel. On success it
 * saves the stored comma-separated resource list with this resource appended, then broadcasts an
 * intent that starts the download. On error or cancel it shows a toast.
 */
package com.ralmetix.medicalimaging.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.shareperf.RecordDownloadAbleState;
import com.ralmetix.medicalimaging.wdiget.ToastView;

import java.util.HashMap;

public class PlatformShareCallback implements PlatformActionListener{

	private RecordDownloadAbleState ableState;
	private String resourceName;
	private Context context;
	private String resourceNames;
	public PlatformShareCallback(Context context,String resourceName){
		this.context=context;
		this.resourceName=resourceName;
		ableState=new RecordDownloadAbleState(context);
		// The stored list is read once here, so a success saves this value plus resourceName, not
		// whatever is stored at that later moment.
		resourceNames=ableState.read().get("resourceNames");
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
	 * The field initializer runs during construction, so this Handler binds to the constructing
	 * thread's Looper; that thread must have one.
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
				StringBuffer bf=new StringBuffer();
				// A null stored list is appended by StringBuffer as the text "null".
				bf.append(resourceNames);
				bf.append(","+resourceName);
				ableState.save(bf.toString());
				Intent intent2=new Intent("android.intent.action.SHARED_START_DOWNLOAD");
				context.sendBroadcast(intent2);
				break;
			case 1:
				new ToastView(context, R.string.share_failed).showCenter();
				break;
			case 2:
				new ToastView(context, R.string.share_canceled).showCenter();
				break;
			}
		}
		
	};

}
