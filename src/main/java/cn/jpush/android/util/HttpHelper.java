/*
 * Sends and fetches data over HTTP with the Apache client. postJson gzips a JSON body, attaches a
 * key built from it and posts it to a resolved host URL, mapping the reply status to a small
 * integer code. requestString and downloadBytes issue GETs with retries and return a body string,
 * a marker string from the strings table, or a byte array. Both GET paths build a fresh client
 * through createClient and set the shared requesting flag before each attempt. requestAsync hands
 * work to an AsyncRequest on a new thread, and isFailureResponse lets callers tell requestString's
 * marker results from real bodies.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class HttpHelper {
    /**
     * Text table of 41 entries filled once in the static initializer; every header name, header
     * value, charset and log text here is looked up by a fixed index, so the order of the encoded
     * entries matters.
     */
    private static final String[] strings;
    /**
     * Only ever assigned true in this class, just before each GET attempt; it is public and not
     * volatile, so other threads get no visibility guarantee when reading it.
     */
    public static boolean requesting = false;

    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                ""
        };
        // The output size is fixed at 41 apart from encoded.length, so the two must stay equal or
        // lookups read null or fail.
        String[] array = new String[41];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            // each char is XORed with a five-value repeating key
            do {
                chars[pos] = (char) (keyAt(pos) ^ chars[pos]);
                pos++;
            } while (pos < chars.length);
            // intern() makes each decoded entry the canonical instance, so equal texts share one
            // object.
            array[index] = new String(chars).intern();
        }
        strings = array;
    }

    /**
     * The value depends only on pos modulo 5, so the key repeats every five characters: pos 7
     * gives 7 % 5 = 2 and the same value as pos 2.
     */
    private static int keyAt(int pos) {
        switch (pos % 5) {
            case 0:
                return 97;
            case 1:
                return 49;
            case 2:
                return 32;
            case 3:
                return 16;
            default:
                return 84;
        }
    }

    /**
     * Returns 200, 401, 404 or 429 as received, 500 for any 5xx, -5 for other statuses, -1 for a
     * rejected URL or a transport failure, -2 for an empty body, -3 when no authorization header
     * could be built and -4 when compression fails.
     */
    public static int postJson(Context context, JSONObject json, boolean flag) {
        // Anything URLUtil.isHttpUrl rejects, such as null or an https address, stops here with -1
        // before any client is built.
        String url = ReportCache.resolveHostUrl(2);
        if (!URLUtil.isHttpUrl(url)) {
            Logger.warn();
            return -1;
        }
        HttpPost post = new HttpPost(url);
        BasicHttpParams params = new BasicHttpParams();
        // Connect and read timeouts are both 30 seconds, so a stalled post can block the calling
        // thread for that long in each phase.
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        DefaultHttpClient client = new DefaultHttpClient(params);
        // The network lookup runs only when the package holds the permission named by strings[17];
        // without it the client keeps its default route.
        if (context.getPackageManager().checkPermission(strings[17], context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(strings[21]))
                    .getActiveNetworkInfo();
            // on a mobile connection with a proxied access point, route through the carrier proxy
            if (activeNetworkInfo != null && activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                String extraInfo = activeNetworkInfo.getExtraInfo();
                // A null extra info, or any value other than the three fixed names, leaves the
                // client without the proxy parameter.
                if (extraInfo != null
                        && (extraInfo.equals(strings[3]) || extraInfo.equals(strings[12]) || extraInfo.equals(strings[11]))) {
                    client.getParams().setParameter(strings[13], new HttpHost(strings[15], 80));
                }
            }
        }
        // A null json leaves the body empty, which the next check turns into -2.
        String body = "";
        if (json != null) {
            body = json.toString();
        }
        if (StringHelper.isEmpty(body)) {
            Logger.debug();
            return -2;
        }
        post.addHeader(strings[19], strings[7]);
        post.addHeader(strings[6], strings[5]);
        post.addHeader(strings[18], strings[5]);
        post.addHeader(strings[14], PushUtils.getAppKey(context));
        String key;
        if (body == null) {
            key = ReportCache.buildKey(context);
        } else {
            // The key is derived from the body text before compression, so it covers the same text
            // that is gzipped below.
            key = ReportCache.buildSignedKey(context, body, 2);
        }
        boolean authorized;
        if (StringHelper.isEmpty(key)) {
            Logger.debug();
            authorized = false;
        } else {
            // The header is added only after ReportCache.encodeString yields a non-empty value; an
            // empty result at either stage leaves authorized false, and the method returns -3
            // without sending anything.
            String encodedKey = ReportCache.encodeString(key);
            if (StringHelper.isEmpty(encodedKey)) {
                Logger.debug();
                authorized = false;
            } else {
                // The header value is the fixed prefix strings[9] followed by the encoded key.
                post.addHeader(strings[10], new StringBuilder(strings[9]).append(encodedKey).toString());
                authorized = true;
            }
        }
        if (!authorized) {
            Logger.debug();
            return -3;
        }
        try {
            // The body is encoded with the charset named by strings[1], gzipped in memory, and the
            // entity is marked with content encoding strings[5].
            byte[] bytes = body.getBytes(strings[1]);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            OutputStream gzipStream = new GZIPOutputStream(stream);
            gzipStream.write(bytes);
            // Closing the gzip stream before toByteArray flushes the deflater and writes the gzip
            // trailer; reading the bytes first would send a truncated stream.
            gzipStream.close();
            byte[] compressed = stream.toByteArray();
            stream.close();
            AbstractHttpEntity entity = new ByteArrayEntity(compressed);
            entity.setContentEncoding(strings[5]);
            post.setEntity(entity);
        } catch (UnsupportedEncodingException e) {
            return -4;
        } catch (IOException e) {
            return -4;
        }
        try {
            int statusCode = client.execute(post).getStatusLine().getStatusCode();
            new StringBuilder(strings[20]).append(statusCode).toString();
            Logger.debug();
            switch (statusCode) {
                case 200:
                    return 200;
                case 401:
                    Logger.info();
                    return 401;
                case 404:
                    return 404;
                case 429:
                    return 429;
                default:
                    // Any 5xx collapses to 500: 503 gives 503 / 100 = 5 and returns 500, while 302
                    // gives 3 and returns -5.
                    if (statusCode / 100 == 5) {
                        return 500;
                    }
                    return -5;
            }
        } catch (ClientProtocolException e) {
            new StringBuilder(strings[8]).append(e.getMessage()).toString();
            Logger.warn();
        } catch (IOException e) {
            new StringBuilder(strings[4]).append(e.getMessage()).toString();
            Logger.warn();
        } catch (AssertionError e) {
            new StringBuilder(strings[16]).append(e.toString()).toString();
            Logger.warn();
        }
        return -1;
    }

    /**
     * Fetches url as text with at most five attempts in total, fixed by the loop. Returns the body
     * for 2xx, strings[34] for 400, strings[36] when every attempt failed, null for 4xx codes
     * other than 400, 401, 404, 406, 408 and 409, and strings[29] for the remaining errors.
     */
    public static String requestString(String url, int retryCount, long interval) {
        new StringBuilder(strings[27]).append(url).toString();
        Logger.debug();
        // An interval outside 200 ms to 60 s is replaced by 2 s, so 100 becomes 2000.
        if (interval < 200L || interval > 60000L) {
            interval = 2000L;
        }
        HttpGet get = new HttpGet(url);
        get.addHeader(strings[31], strings[30]);
        int attempts = 0;
        HttpResponse response;
        while (true) {
            try {
                requesting = true;
                // A new client is built for each attempt; a reply without a status line counts as
                // a failed attempt just like an exception.
                response = createClient().execute(get);
                if (response != null && response.getStatusLine() != null) {
                    break;
                }
            } catch (Exception e) {
                Logger.logException();
            } catch (AssertionError e) {
                new StringBuilder(strings[16]).append(e.toString()).toString();
                Logger.warn();
            }
            // After the fifth failure the request is aborted and strings[36] returned; the wait
            // between attempts stays constant, so with 2000 ms at most four waits add 8 s on top
            // of the timeouts.
            if (++attempts >= 5) {
                get.abort();
                return strings[36];
            }
            try {
                // An interrupt only cuts the wait short; the loop goes on to the next attempt.
                Thread.sleep(interval);
            } catch (InterruptedException e) {
            }
        }
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode >= 200 && statusCode < 300) {
            HttpEntity entity = null;
            try {
                entity = response.getEntity();
                // The entity is read as text in the strings[1] charset; the finally block consumes
                // it so the connection is released whether reading succeeded or threw.
                String result = EntityUtils.toString(entity, strings[1]);
                if (result == null) {
                    Logger.logException();
                    result = strings[29];
                }
                return result;
            } catch (Exception e) {
                Logger.error();
                return strings[29];
            } finally {
                if (response != null && entity != null) {
                    try {
                        entity.consumeContent();
                    } catch (IOException e) {
                        Logger.logIoException();
                    }
                }
            }
        }
        // Statuses outside 400 to 499 that are not 2xx, meaning 1xx, 3xx and 5xx, all return
        // strings[29]; the two branches differ only in the message built for the log.
        if (statusCode < 400 || statusCode >= 500) {
            if (statusCode >= 500 && statusCode < 600) {
                new StringBuilder(strings[24]).append(statusCode).append(strings[23]).append(url).toString();
                Logger.debug();
                return strings[29];
            }
            new StringBuilder(strings[22]).append(statusCode).append(strings[23]).append(url).toString();
            Logger.debug();
            return strings[29];
        }
        if (400 == statusCode) {
            new StringBuilder(strings[25]).append(url).toString();
            Logger.debug();
            return strings[34];
        }
        if (401 == statusCode) {
            new StringBuilder(strings[28]).append(url).toString();
            Logger.debug();
            return strings[29];
        }
        if (404 == statusCode) {
            new StringBuilder(strings[26]).append(url).toString();
            Logger.debug();
            return strings[29];
        }
        if (406 == statusCode) {
            new StringBuilder(strings[32]).append(url).toString();
            Logger.debug();
            return strings[29];
        }
        if (408 == statusCode) {
            new StringBuilder(strings[35]).append(url).toString();
            Logger.debug();
            return strings[29];
        }
        if (409 == statusCode) {
            new StringBuilder(strings[33]).append(url).toString();
            Logger.debug();
            return strings[29];
        }
        return null;
    }

    /**
     * Each call yields a separate client using HTTP/1.1, charset strings[1], user agent
     * strings[0], Nagle's algorithm off, and 30 second connect and read timeouts.
     */
    public static DefaultHttpClient createClient() {
        final BasicHttpParams basicHttpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(basicHttpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(basicHttpParams, HttpHelper.strings[1]);
        HttpProtocolParams.setUserAgent(basicHttpParams, HttpHelper.strings[0]);
        HttpConnectionParams.setTcpNoDelay(basicHttpParams, true);
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, 30000);
        HttpConnectionParams.setSoTimeout(basicHttpParams, 30000);
        return new DefaultHttpClient(basicHttpParams);
    }

    /**
     * The class lock covers only the check and the thread start, not the request, which runs on
     * the new thread. An empty url or null data is reported on the caller's thread as failure with
     * an empty string; otherwise the trimmed url goes to AsyncRequest.
     */
    public static void requestAsync(final String url, final String data, final ResultCallback resultCallback) {
        synchronized (HttpHelper.class) {
            new StringBuilder(HttpHelper.strings[2]).append(url).toString();
            Logger.verbose();
            if (TextUtils.isEmpty(url) || data == null) {
                resultCallback.onResult(false, "");
            }
            else {
                new Thread(new AsyncRequest(url.trim(), data, resultCallback)).start();
            }
        }
    }

    /**
     * True for null or empty text and for four marker strings; requestString returns three of
     * them, and its null result also counts as failure.
     */
    public static boolean isFailureResponse(final String response) {
        return TextUtils.isEmpty(response) || response.equals(HttpHelper.strings[29]) || response.equals(HttpHelper.strings[34]) || response.equals(HttpHelper.strings[36]) || response.equals(HttpHelper.strings[37]);
    }

    /**
     * Runs up to four rounds of downloadBytes with fixed values of five attempts and a 5000 ms
     * base interval, stopping at the first non-null array, so the worst case is twenty attempts.
     */
    public static byte[] getBytesWithRetry(final String url, final int retryCount, final long interval, final int delay) {
        byte[] bytes = null;
        for (int round = 0; round < 4; round++) {
            bytes = downloadBytes(url, 5, 5000L);
            if (bytes != null) {
                break;
            }
        }
        return bytes;
    }

    /**
     * Returns the body only for a 200 reply whose length header is present, non-zero and no larger
     * than the bytes read; only transport failures are retried.
     */
    private static byte[] downloadBytes(String url, int retryCount, long interval) {
        // retryCount outside 1 to 10 becomes 1, so 0 or 11 gives a single attempt.
        if (retryCount <= 0 || retryCount > 10) {
            retryCount = 1;
        }
        if (interval < 200L || interval > 60000L) {
            interval = 2000L;
        }
        new StringBuilder(strings[40]).append(url).toString();
        Logger.debug();
        HttpGet get;
        try {
            // A url that HttpGet cannot parse throws here and becomes a null result.
            get = new HttpGet(url);
        } catch (Exception e) {
            return null;
        }
        get.addHeader(strings[31], strings[30]);
        int attempts = 0;
        while (true) {
            HttpResponse response = null;
            try {
                requesting = true;
                response = createClient().execute(get);
            } catch (Exception e) {
                Logger.logException();
            }
            if (response != null) {
                // Once any reply arrives every path below returns, so status errors are never
                // retried.
                int statusCode = response.getStatusLine().getStatusCode();
                if (200 == statusCode) {
                    HttpEntity entity = null;
                    try {
                        entity = response.getEntity();
                        if (entity == null) {
                            Logger.debug();
                            return null;
                        }
                        Header firstHeader = response.getFirstHeader(strings[38]);
                        String value = firstHeader != null ? firstHeader.getValue() : null;
                        // A non-numeric length header throws NumberFormatException, which the
                        // catch below turns into null.
                        int expectedLength = value != null ? Integer.parseInt(value) : 0;
                        byte[] byteArray = EntityUtils.toByteArray(response.getEntity());
                        // a missing or zero length header is treated as a failed download
                        if (expectedLength == 0) {
                            Logger.debug();
                            return null;
                        }
                        // A header of 1000 with 1000 or 1200 bytes read returns the array; 999
                        // bytes returns null.
                        if (byteArray.length >= expectedLength) {
                            return byteArray;
                        }
                        Logger.debug();
                        return null;
                    } catch (Exception e) {
                        Logger.logException();
                        return null;
                    } finally {
                        if (entity != null) {
                            try {
                                entity.consumeContent();
                            } catch (IOException e) {
                                Logger.logException();
                            }
                        }
                    }
                }
                if (400 == statusCode) {
                    new StringBuilder(strings[39]).append(url).toString();
                    Logger.debug();
                    return null;
                }
                if (404 == statusCode) {
                    new StringBuilder(strings[26]).append(url).toString();
                    Logger.debug();
                    return null;
                }
                new StringBuilder(strings[22]).append(statusCode).append(strings[23]).append(url).toString();
                Logger.debug();
                return null;
            }
            if (++attempts >= retryCount) {
                get.abort();
                return null;
            }
            // The wait grows linearly with the attempt count: with interval 5000 and retryCount 5
            // the waits are 5000, 10000, 15000 and 20000 ms before the last attempt.
            long sleepTime = interval * attempts;
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
            }
        }
    }
}
