/*
 * Turns network lifecycle callbacks into Android Handler messages and, on success or error, into
 * decoded text for a response handler. Every callback obtains a Message from mHandler, sets what
 * (1 OK, 2 error, 3 start, 4 cancel, 5 retry, 6 finish, 7 loading) and sends it, so setHandler
 * must run before any callback fires. HttpOK and HttpError then decrypt, decompress and UTF-8
 * decode the body for mResponseHander, which may be null. Any decode failure becomes an onError
 * carrying the exception text.
 */
package com.ralmetix.medicalimaging.internet.control;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralmetix.medicalimaging.net.MLApi_ResonpseHandler;
import com.ralmetix.medicalimaging.net.MLCommunicationStateInterface;
import com.ralmetix.medicalimaging.utils.DataUtils;

import java.io.IOException;
import java.util.zip.DataFormatException;

import org.apache.http.Header;

public abstract class MLControlObject_Base implements MLCommunicationStateInterface {
	private MLApi_ResonpseHandler mResponseHander;
	private Handler mHandler;

	/**
	 * Scratch slot that every callback overwrites and sends at once, so its value matters only
	 * inside the callback that set it.
	 */
	private Message mMsg;

	@Override
	public void HttpCancel() {
		mMsg = mHandler.obtainMessage();
		mMsg.what = 4;
		mHandler.sendMessage(mMsg);
	}

	@Override
	public void HttpError(int httpStatusCode, Header[] arg1, byte[] bytes,
			Throwable error) {
		mMsg = mHandler.obtainMessage();
		mMsg.what = 2;
		mMsg.obj = bytes;
		mMsg.arg1 = httpStatusCode;
		mHandler.sendMessage(mMsg);
		// The message is sent before this null check, so the Handler gets the raw body and status
		// even when no response handler is set.
		try {
			if (mResponseHander == null)
				return;
			// Null bytes mean no body arrived, so a fixed no-network message is reported instead
			// of decoding anything.
			mResponseHander.onError(
					httpStatusCode,
					bytes == null ? "暂无网络" : new String(
							DataUtils.decompressData(DataUtils.decrypt(bytes)),
							"UTF-8"));
		} catch (DataFormatException e) {
			e.printStackTrace();
			mResponseHander.onError(httpStatusCode, e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			mResponseHander.onError(httpStatusCode, e.toString());
		}
	}

	@Override
	public void HttpFinish() {
		mMsg = mHandler.obtainMessage();
		mMsg.what = 6;
		mHandler.sendMessage(mMsg);
	}

	@Override
	public void HttpLoading(int bytesWritten, int count) {
		mMsg = mHandler.obtainMessage();
		mMsg.what = 7;
		mMsg.arg1 = bytesWritten;
		mMsg.arg2 = count;
		mHandler.sendMessage(mMsg);
	}

	@Override
	public void HttpOK(int httpStatusCode, Header[] headers, byte[] bytes) {
		mMsg = mHandler.obtainMessage();
		mMsg.what = 1;
		mMsg.obj = bytes;
		mMsg.arg1 = httpStatusCode;
		mHandler.sendMessage(mMsg);
		try {
			if (mResponseHander == null)
				return;
			
			Log.e("返回字节",bytes.length+"");
			mResponseHander.onResult(
					httpStatusCode,
					new String(
							DataUtils.decompressData(DataUtils.decrypt(bytes)),
							"UTF-8"));
		} catch (DataFormatException e) {
			e.printStackTrace();
			mResponseHander.onError(httpStatusCode, e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			mResponseHander.onError(httpStatusCode, e.toString());
		}
	}

	@Override
	public void HttpRetry(int num) {
		mMsg = mHandler.obtainMessage();
		mMsg.what = 5;
		mMsg.arg1 = num;
		mHandler.sendMessage(mMsg);
	}

	@Override
	public void HttpStart() {
		mMsg = mHandler.obtainMessage();
		mMsg.what = 3;
		mHandler.sendMessage(mMsg);
	}

	public MLApi_ResonpseHandler getResonpseHandler() {
		return mResponseHander;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setResonpseHandler(MLApi_ResonpseHandler resonpseHandler) {
		mResponseHander = resonpseHandler;
	}
	
	
}
