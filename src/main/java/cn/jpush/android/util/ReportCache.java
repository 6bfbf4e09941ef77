/*
 * Sends report records as JSON batches through HttpClient.postJson and keeps unsent records in an
 * app-private file so they can be retried. submitRecord and submitRecords hand records to a
 * single-thread executor that runs flushCache. flushCache merges them into reportData, which is
 * loaded from the file on first use. It then splits the list into batches of up to 20 KB, adds
 * header fields from fillRequestInfo, posts each batch, and uses the HTTP status to drop that
 * batch, persist the remaining batches, or clear the cache. reportData and the cache file are
 * shared state, and file writes are serialised on lock. buildKey and buildSignedKey derive
 * MD5-based keys from the service start time.
 */
package cn.jpush.android.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报缓存管理。
 * 负责上报数据，失败时缓存到本地文件，待下次重传。
 */
public class ReportCache {

	// 字符串以异或掩码保存，类加载时还原
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("") };

	private final static String tag = ReportCache.class.getSimpleName();

	/**
	 * Stays empty until setBaseUrl runs; resolveHostUrl falls back to it when the name lookup
	 * fails.
	 */
	private static String baseUrl = "";
	private static String urlSuffix = decode("");
	private static String host = decode("");
	/**
	 * Static initialisers run in textual order, so STRINGS and urlSuffix are already set when this
	 * concatenation runs; moving either declaration below this line would break it.
	 */
	private static final String url = new StringBuilder(STRINGS[36]).append(urlSuffix).toString();

	// 上报数据分批，每批最多20KB
	private final static int kbSize = 1024;
	/**
	 * Per-batch limit of 20480 bytes, measured on each message's encoded JSON text.
	 */
	private final static int sendSize = 20 * kbSize;
	/**
	 * Total cap of 204800 bytes, used both when batching in splitSendRecord and when trimming in
	 * trimCache.
	 */
	private final static int cacheSize = 200 * kbSize;

	// 上报缓存数据
	public static JSONObject reportData = null;

	/**
	 * One worker thread, so queued flushCache calls run one at a time in submission order.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Guards the file write in writeCacheFile, so the executor thread and callers of uploadRecord
	 * cannot interleave writes to the same file.
	 */
	private static Object lock = new Object();

	/**
	 * XORs each character with a mask picked by index mod 5, cycling 60, 52, 121, 7, 31; for
	 * example, index 6 uses 52. XOR undoes itself, so the same routine also masks. The result is
	 * interned.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 60;
				break;
			case 1:
				mask = 52;
				break;
			case 2:
				mask = 121;
				break;
			case 3:
				mask = 7;
				break;
			default:
				mask = 31;
				break;
			}
			chars[i] = (char) (mask ^ chars[i]);
		}
		return new String(chars).intern();
	}

	public static String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * The lookup result is discarded; only whether getByName throws matters, and any exception
	 * selects baseUrl instead of the STRINGS[36] + host URL.
	 */
	public static String resolveHostUrl(int port) {
		try {
			InetAddress.getByName(STRINGS[35]);
		} catch (Exception e) {
			return baseUrl;
		}
		return new StringBuilder(STRINGS[36]).append(host).toString();
	}

	/**
	 * 构建上报 key
	 * <p>
	 * 上报需要的 key = 启动时间 + md5(启动时间 + md5(pushServiceString))
	 */
	public static String buildKey(Context context) {
		long startTime = PushUtils.getServiceStartTime(context);
		// A start time of 0 is treated as unavailable; this branch only logs and falls through to
		// null.
		if (startTime == 0) {
			Logger.warn();
		} else {
			String pushServiceString = PushUtils.getPushServiceString(context);
			if (StringUtils.isEmpty(pushServiceString)) {
				Logger.warn();
				return null;
			}
			String md5 = PushUtils.md5Utf8(pushServiceString);
			// The key is the start-time digits followed by md5(startTime + md5(serviceString));
			// for example, start time 1500 and hash h give "1500h".
			String key = PushUtils.md5Utf8(startTime + md5);
			if (!StringUtils.isEmpty(key)) {
				return startTime + "" + key;
			}
		}
		return null;
	}

	/**
	 * 构建携带消息摘要的上报 key。
	 * 格式: 启动时间 + md5(启动时间 + md5(pushServiceString) + gzipEncode(msgJson))
	 */
	public static String buildSignedKey(Context context, String msgJson,
			int deliveryType) {
		if (StringUtils.isEmpty(msgJson)) {
			Logger.warn();
			return null;
		}

		// Computed before the other checks; the msgJson digest becomes part of the hashed input,
		// so different messages with the same start time give different keys.
		String msgKey = gzipEncode(msgJson);
		long startTime = PushUtils.getServiceStartTime(context);
		if (startTime == 0) {
			Logger.warn();
			return null;
		}
		String pushServiceString = PushUtils.getPushServiceString(context);
		if (StringUtils.isEmpty(pushServiceString)) {
			Logger.warn();
			return null;
		}

		String md5 = PushUtils.md5Utf8(pushServiceString);
		String key = PushUtils.md5Utf8(startTime + md5 + msgKey);
		if (!StringUtils.isEmpty(key)) {
			key = startTime + "" + key;
			return key;
		}
		return null;
	}
	
	public static String setBaseUrl(String baseUrl) {
        // Adds the STRINGS[37] prefix and urlSuffix only when they are missing, so passing in an
        // earlier result returns it unchanged. The parameter shadows the field, which is why the
        // assignment is qualified.
        if (!baseUrl.startsWith(STRINGS[37])) {
            baseUrl = new StringBuilder(STRINGS[37]).append(baseUrl).toString();
        }
        if (!baseUrl.endsWith(urlSuffix)) {
            baseUrl = baseUrl + urlSuffix;
        }
        ReportCache.baseUrl = baseUrl;
        return baseUrl;
    }

	/**
	 * 将缓存数据按大小分批
	 */
	private static ArrayList<JSONArray> splitSendRecord(JSONArray sendData,
			int sendSize) {
		// Measures each message as the byte length of its JSON text in the STRINGS[3] charset; a
		// message that cannot be measured is skipped.
		ArrayList<JSONArray> result = new ArrayList<JSONArray>();
		JSONArray tempResult = new JSONArray();
		if (sendData != null && sendData.length() > 0) {
			int tempSize = 0;
			int allSize = 0;
			// 倒序处理数据，即将最老数据放到最后
			for (int i = sendData.length() - 1; i >= 0; i--) {
				JSONObject message = sendData.optJSONObject(i);
				if (null != message) {
					int messageSize;
					try {
						String messageString = message.toString();
						byte[] bytes = messageString.getBytes(STRINGS[3]);
						messageSize = bytes.length;
					} catch (UnsupportedEncodingException e) {
						e.getMessage();
						Logger.error();
						continue;
					}
					// allSize runs across all batches, so once the total passes cacheSize the
					// lower-index messages not yet reached are dropped.
					allSize += messageSize;
					// 总大小超过缓存上限时，丢弃剩余的数据（已装入当前批的保留）；i == 1 的分支不会走到
					if (allSize > cacheSize && i > 1) {
						if (i > 1) {
							if (tempResult.length() > 0) {
								result.add(tempResult);
							}
							return result;
						} else if (i == 1) {
							// 发送最老的一条
							tempResult.put(message);
							result.add(tempResult);
							return result;
						}

					}
					// Example: the batch holds 15000 bytes and the next message is 6000, so 21000
					// > 20480 closes the batch and opens a new one. A message over 20480 bytes
					// arriving at an empty batch first adds that empty batch, which flushCache
					// later skips.
					if (tempSize + messageSize > ReportCache.sendSize) {// 本条数据添加后超过每批上限，则另起一批
						result.add(tempResult);
						tempResult = new JSONArray();
						tempResult.put(message);
						tempSize = messageSize;
					} else {// 本次加入当前批
						tempResult.put(message);
						tempSize = tempSize + messageSize;
					}
				}
			}
			// Adds the last partly filled batch.
			if (tempResult.length() > 0) {
				result.add(tempResult);
			}
		}
		return result;
	}

	/**
	 * Returns null on empty input, a missing context, a missing file, a read or charset error, or
	 * a JSON parse error; the stream is closed in finally in every case.
	 */
	public static JSONObject readCacheFile(Context context, String cacheFile) {
		String cacheFileDesc = "";
		if (cacheFile == null || cacheFile.length() <= 0) {
			Logger.warn();
			return null;
		}
		if (cacheFile.equals(STRINGS[2])) {
			cacheFileDesc = STRINGS[14];
		} else {
			cacheFileDesc = STRINGS[15];
		}
		if (context == null) {
			new StringBuilder(STRINGS[6]).append(cacheFileDesc).toString();
			Logger.warn();
			return null;
		}
		FileInputStream in = null;
		try {
			in = context.openFileInput(cacheFile);
			// Takes available() as the file's full length and reads it in one call.
			int length = in.available();
			byte[] buffer = new byte[length + 1];
			in.read(buffer);
			String tmpData = new String(buffer, STRINGS[3]);
			if (StringUtils.isEmpty(tmpData)) {
				new StringBuilder().append(cacheFileDesc).append(STRINGS[7]).toString();
				Logger.warn();
				return null;
			}
			return new JSONObject(tmpData);
		} catch (FileNotFoundException e) {
			new StringBuilder(STRINGS[11]).append(cacheFileDesc).append(STRINGS[13]).append(e.getMessage()).toString();
			Logger.warn();
		} catch (UnsupportedEncodingException e) {
			new StringBuilder(STRINGS[10]).append(cacheFileDesc).append(STRINGS[12]).append(e.getMessage()).toString();
			Logger.warn();
		} catch (IOException e) {
			new StringBuilder(STRINGS[8]).append(cacheFileDesc).append(STRINGS[12]).append(e.getMessage()).toString();
			Logger.warn();
		} catch (JSONException e) {
			new StringBuilder(STRINGS[5]).append(cacheFileDesc).append(STRINGS[9]).append(e.getMessage()).toString();
			Logger.warn();
		} finally {
			closeQuietly(in);
		}
		return null;
	}

	/**
	 * toWriteSize is the size of incoming data. If it alone reaches cacheSize, the whole cache is
	 * dropped; otherwise just enough of the oldest entries are removed to fit.
	 */
	public static void trimCache(Context context, int toWriteSize) {
		JSONObject data = ReportCache.reportData;

		if (data == null) {
			return;
		}
		if (toWriteSize >= cacheSize) {
			resetCache(context);
			return;
		}

		int dataSize = 0;

		try {
			// If the charset is rejected, dataSize stays 0 and trimming is judged on toWriteSize
			// alone.
			dataSize = data.toString().getBytes(STRINGS[28]).length;
		} catch (UnsupportedEncodingException e) {
		}

		// 计算需要清理的数据容量
		int trimSize = dataSize + toWriteSize - cacheSize;

		if (trimSize > 0) {
			JSONArray msgLists = data.optJSONArray(STRINGS[1]);

			if (msgLists == null || msgLists.length() <= 0) {
				return;
			}
			try {
				JSONArray remains = new JSONArray();
				int size = 0;
				for (int i = 0; i < msgLists.length(); i++) {
					JSONObject object = msgLists.getJSONObject(i);

					if (object == null) {
						continue;
					}

					// Entries from index 0 are dropped until their combined size reaches trimSize.
					// The first entry is therefore always dropped when trimming happens, and later
					// entries are kept.
					if (size >= trimSize) {
						remains.put(object);
					}
					size = size + object.toString().getBytes(STRINGS[28]).length;
				}

				JSONObject updateCache;
				if (remains.length() > 0) {
					data.put(STRINGS[1], remains);
					updateCache = data;
				} else {
					updateCache = null;
				}
				// If nothing remains, reportData becomes null and the file is rewritten with empty
				// content.
				ReportCache.reportData = updateCache;
				writeCacheFile(context, STRINGS[2], updateCache);
			} catch (JSONException e) {
				return;
			} catch (UnsupportedEncodingException e) {
				return;
			}
		}
	}

	
	/**
	 * msg 编码
	 * @param msgStr
	 * @return
	 */
	public static String encodeString(String msgStr) {
		byte[] msg;
		try {
			// getBytes() with no argument uses the platform default charset; any exception yields
			// null.
			msg = msgStr.getBytes();
			String result = Base64Util.encodeToString(msg, 10);
			return result;
		} catch (Exception e) {
			Logger.error();
		}
		return null;
	}	
	
	/**
	 * gzip 压缩 msg 字符串后取摘要
	 * @param str
	 * @return
	 */
	private static String gzipEncode(String str) {
		try {
			String encoding = STRINGS[3];
			String outStr = null;
			
			byte[] bs = str.getBytes(encoding);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gout = new GZIPOutputStream(out);
			gout.write(bs);
			// Closing the GZIP stream is needed before toByteArray so the compressed data and
			// trailer are flushed into out.
			gout.close();
			
			byte[] outBytes = out.toByteArray();
			out.close();
			
			// 对压缩后的byte数组做一次md5编码
			outStr = PushUtils.md5(outBytes);
			return outStr;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {	
			e.printStackTrace();
		}
		return null;
	}
	
	public static void submitRecords(final Context context,
			final JSONArray records) {
		if (context == null) {
			Logger.warn();
			return;
		}
		// A null or empty array is only logged. Otherwise the array is referenced later on the
		// executor thread rather than read here.
		if (records != null && records.length() > 0) {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					flushCache(context, records);
				}
			});
		} else {
			Logger.warn();
		}
	}

	public static void submitRecord(Context context, JSONObject record) {
		JSONArray records = new JSONArray();
		records.put(record);
		submitRecords(context, records);
	}

	/**
	 * Flattens every batch still in copySplits, including the one just tried, back into sendData
	 * under STRINGS[1]. It then makes that reportData and writes it to the file so the data is
	 * retried on a later flush. Null entries are skipped.
	 */
	private static void splitSend(Context context, JSONObject sendData,
			ArrayList<JSONArray> splits) {
		if (splits == null || splits.size() <= 0) {
			resetCache(context);
		}

		JSONArray sendArray = new JSONArray();
		for (int i = 0; i < splits.size(); i++) {
			JSONArray part = splits.get(i);
			for (int j = 0; j < part.length(); j++) {
				if (part.optJSONObject(j) == null) {
					continue;
				}
				sendArray.put(part.optJSONObject(j));
			}
		}
		try {
			sendData.put(STRINGS[1], sendArray);
		} catch (JSONException e) {
		}
		reportData = sendData;
		writeCacheFile(context, STRINGS[2], reportData);
	}

	/**
	 * 从剩余批次中移除已处理的一批数据，回写副本
	 */
	private static void updateCacheData(Context context, JSONObject sendData, JSONArray succeedSend,
			ArrayList<JSONArray> remain) {
		// remain is flushCache's copySplits and is changed in place. A size of 1 means the handled
		// batch was the last one left, so the cache is cleared. For example, with 3 batches the
		// file holds 2 and then 1 after each handled batch, and is cleared after the third.
		if (remain != null) {
			if (remain.size() == 1) {
				// 要清空所有数据
				resetCache(context);
			} else if (succeedSend != null && remain.size() > 1) {
				// 如果处理的那一批数据不为null，并且batch中数据个数大于1，则回写
				remain.remove(succeedSend);
				JSONArray sendArray = new JSONArray();
				for (int i = 0; i < remain.size(); i++) {
					JSONArray part = remain.get(i);
					for (int j = 0; j < part.length(); j++) {
						if (part.optJSONObject(j) == null) {
							continue;
						}
						sendArray.put(part.optJSONObject(j));
					}
				}
				try {
					sendData.put(STRINGS[1], sendArray);
				} catch (JSONException e) {
				}
				reportData = sendData;
				writeCacheFile(context, STRINGS[2], reportData);
			}
		}
	}

	/**
	 * Release any resource held by the {@code Closeable}. Throw no exception.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ioe) {
		}
	}

	/**
	 * The STRINGS[2] comparison only picks log text. Null data writes an empty string, which is
	 * how resetCache and clearCache empty a file. Returns true only when the bytes were written.
	 */
	public static boolean writeCacheFile(Context context, String filePath, JSONObject data) {
		String str_file = "";
		if (StringUtils.isEmpty(filePath)) {
			Logger.warn();
			return false;
		} else if (filePath.equals(STRINGS[2])) {
			str_file = STRINGS[14];
		} else {
			str_file = STRINGS[15];
		}

		if (context == null) {
			new StringBuilder(STRINGS[19]).append(str_file).toString();
			Logger.warn();
			return false;
		}
		synchronized (lock) {
			String toStore = "";
			if (null != data) {
				toStore = data.toString();

				if (filePath.equals(STRINGS[2])) {
					try {
						new StringBuilder(STRINGS[21]).append(data.toString(1)).toString();
						Logger.verbose();
					} catch (Exception e) {
						new StringBuilder(STRINGS[21]).append(data.toString()).toString();
						Logger.verbose();
					}
				}
			}
			OutputStream out = null;
			try {
				// MODE_PRIVATE replaces the file's previous contents rather than appending.
				out = context.openFileOutput(filePath, Context.MODE_PRIVATE);
				out.write(toStore.getBytes(STRINGS[3]));
				return true;
			} catch (FileNotFoundException e) {
				new StringBuilder(STRINGS[11]).append(str_file).append(STRINGS[20]).append(e.getMessage()).toString();
				Logger.warn();
			} catch (UnsupportedEncodingException e) {
				new StringBuilder(STRINGS[10]).append(str_file).append(STRINGS[17]).append(e.getMessage()).toString();
				Logger.warn();
			} catch (IOException e) {
				new StringBuilder(STRINGS[22]).append(str_file).append(STRINGS[17]).append(e.getMessage()).toString();
				Logger.warn();
			} catch (NullPointerException e) {
				new StringBuilder(STRINGS[18]).append(str_file).append(STRINGS[16]).append(e.getMessage()).toString();
				Logger.warn();
			} finally {
				closeQuietly(out);
			}
		}
		return false;
	}

	/**
	 * 构造用于上传数据的头信息
	 */
	private static boolean fillRequestInfo(JSONObject jo, Context context) throws JSONException {
		jo.put(STRINGS[30], "");
		long startTime = PushUtils.getServiceStartTime(context);
		if (startTime == 0) {
			Logger.error();
			return false;
		}
		jo.put(STRINGS[34], startTime);
		String appKey = PushUtils.getAppKey(context);
		if (!StringUtils.isEmpty(appKey)) {
			jo.put(STRINGS[31], appKey);
		} else {
			Logger.error();
			return false;
		}
		jo.put(STRINGS[33], STRINGS[32]);
		return true;
	}
	
	public static void clearCache(Context context) {
		Logger.warn();
		// Empties the file named by STRINGS[4] and then resets the main cache file and reportData.
		writeCacheFile(context, STRINGS[4], null);
		resetCache(context);
	}

	/**
	 * Posts one record on the caller's thread. A 200 triggers a synchronous flushCache to send the
	 * cached backlog. Any other status, or an exception other than JSONException, queues the
	 * record through submitRecord. A JSONException or a failed fillRequestInfo returns without
	 * queuing.
	 */
	public static void uploadRecord(Context context, JSONObject msgStr) {
		try {
			JSONArray msgList = new JSONArray();
			msgList.put(msgStr);
			JSONObject sendData = new JSONObject();
			sendData.put(STRINGS[1], msgList);
			boolean fillSuccess = fillRequestInfo(sendData, context);
			if (!fillSuccess) {
				return;
			}
			new StringBuilder(STRINGS[0]).append(msgStr.toString()).toString();
			Logger.warn();
			int status = HttpClient.postJson(context, sendData, true);
			if (status == HttpURLConnection.HTTP_OK) {
				Logger.warn();
				flushCache(context, null);
			} else {
				submitRecord(context, msgStr);
			}
		} catch (JSONException e) {
		} catch (Exception e) {
			submitRecord(context, msgStr);
		}
	}

	private static void resetCache(Context context) {
		// Clears the in-memory copy first so later flushCache calls reload from the now-empty
		// file.
		reportData = null;
		writeCacheFile(context, STRINGS[2], null);
	}

	private static void flushCache(Context context, JSONArray toSendMsgList) {
		String filePath = STRINGS[2];
		// Loads the cache from the file only on first use; later calls work on the object already
		// in memory.
		if (reportData == null) {
			reportData = readCacheFile(context, filePath);
		}

		JSONObject sendData = null;
		if (reportData == null) {
			sendData = new JSONObject();
		} else {
			// sendData is the reportData object itself, so the appends below and the per-batch put
			// change the cached data directly.
			sendData = reportData;
		}
		JSONArray msgList = sendData.optJSONArray(STRINGS[1]);
		if (msgList == null) {
			msgList = new JSONArray();
		}
		try {
			if (toSendMsgList != null && toSendMsgList.length() > 0) {
				for (int i = 0; i < toSendMsgList.length(); i++) {
					msgList.put(toSendMsgList.get(i));
				}
			}

			// 没有网络
			if (!PushUtils.isNetworkConnected(context)) {
				sendData.put(STRINGS[1], msgList);
				writeCacheFile(context, STRINGS[2], sendData);
				return;
			}
		} catch (JSONException e) {
		}
		if (msgList.length() > 0) {

			ArrayList<JSONArray> splits = splitSendRecord(msgList, sendSize);
			// copySplits is the working list of batches not yet confirmed; updateCacheData and
			// splitSend persist whatever it holds at each step.
			ArrayList<JSONArray> copySplits = new ArrayList<JSONArray>();
			copySplits.addAll(splits);
			try {
				new StringBuilder(STRINGS[25])
						.append(msgList.toString().getBytes(STRINGS[28]).length).toString();
				Logger.warn();
			} catch (UnsupportedEncodingException e1) {
			}
			new StringBuilder(STRINGS[23]).append(splits.size()).append(STRINGS[24]).toString();
			Logger.warn();
			boolean errorOccur = false;
			//按批发送，并根据发送结果来更新缓存数据
			for (int i = 0; i < splits.size(); i++) {
				JSONArray sendArray = splits.get(i);// 获取一批数据
				// errorOccur is set only by a 401, which has already cleared the cache, so no
				// later batch is sent.
				if (errorOccur) {
					return;
				}
				// Empty batches come from splitSendRecord when one message exceeds sendSize.
				if (sendArray.length() <= 0) {
					copySplits.remove(sendArray);
					continue;
				}
				try {
					sendData.put(STRINGS[1], sendArray);
				} catch (JSONException e) {
					new StringBuilder(STRINGS[27]).append(e).toString();
					Logger.warn();
					updateCacheData(context, sendData, sendArray, copySplits);
					continue;
				}
				try {
					// fillRequestInfo runs again for each batch because the same sendData object
					// is reused and its message list was just replaced.
					boolean fillSuccess = fillRequestInfo(sendData, context);
					if (!fillSuccess) {
						splitSend(context, sendData, copySplits);
						return;
					}
				} catch (Exception e) {
					new StringBuilder(STRINGS[29]).append(e).toString();
					Logger.warn();
					splitSend(context, sendData, copySplits);
					return;
				}
				if (sendData != null) {
					try {
						new StringBuilder(STRINGS[26]).append(sendData.toString(1)).toString();
						Logger.debug();
					} catch (JSONException e) {
						new StringBuilder(STRINGS[26]).append(sendData.toString()).toString();
						Logger.debug();
					}
				}
				int result = HttpClient.postJson(context, sendData, true);
				// A 200 or -2 to -5 drops this batch. A 401 clears everything and stops. A 404,
				// 429, 500, -1 or any other value persists all remaining batches, and since break
				// only leaves the switch, the loop still tries the next batch.
				switch (result) {
				case HttpURLConnection.HTTP_OK:// 200
					updateCacheData(context, sendData, sendArray, copySplits);
					break;
				case HttpURLConnection.HTTP_UNAUTHORIZED:// 401
					resetCache(context);
					errorOccur = true;
					break;
				case HttpURLConnection.HTTP_NOT_FOUND:// 404
				case 429:
				case HttpURLConnection.HTTP_INTERNAL_ERROR:// 500
				case -1:
					splitSend(context, sendData, copySplits);
					break;
				case -5:
				case -4:
				case -3:
				case -2:
					updateCacheData(context, sendData, sendArray, copySplits);
					break;
				default:
					splitSend(context, sendData, copySplits);
					break;
				}
			}
		}
	}
}
