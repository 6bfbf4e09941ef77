/*
 * Volley request whose result type is a BaseParser that the caller supplies and that is filled in
 * place. The body string is encoded as UTF-8 and passed through DataUtils.compressData and then
 * DataUtils.ecrypt. A reply is undone in reverse with decrypt and then decompressData, decoded
 * with the header charset and handed to parser.parse. On success and on network error the callback
 * receives that same parser, so callers tell the cases apart by its code, since the error path
 * delivers it without a new parse. Both constructors turn caching off.
 */
package com.ralmetix.medicalimaging.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ralmetix.medicalimaging.utils.DataUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.zip.DataFormatException;

public class MedicalRequest extends Request<BaseParser> {
    /** Charset for request. */
    protected final String PROTOCOL_CHARSET = "utf-8";

    private Map<String, String> headers;
    private BaseParser parser;

    private final Response.Listener<BaseParser> mListener;
    private final String mRequestBody;
    /**
     * Creates a new GET request.
     *
     * @param url URL to fetch the string at
     * @param parser The bean instance which is used to parse
     * @param callBack the callback when the bean request has been parsed
     */
    public MedicalRequest(String url, final BaseParser parser,final ICallBack callBack) {
        // GET form: sends no body, because mRequestBody is null.
        super(Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Error path delivers the parser as passed in, with no new parse; nothing is
                // called when parser or callBack is null.
                if (parser != null && callBack != null) {
                    callBack.onRespose(parser);
                    return;
                }
            }
        });
        this.mListener = new Response.Listener<BaseParser>() {
            @Override
            public void onResponse(BaseParser bean) {
                // bean is the same parser instance that parseNetworkResponse filled and returned.
                if (parser != null && callBack != null) {
                    callBack.onRespose(bean);
                    return;
                }
            }
        };
        this.parser = parser;
        mRequestBody = null;
        setShouldCache(false);
    }
    /**
     * POST form: params is the body string, such as an envelope from
     * HttpParams.getRequestJsonString.
     */
    public MedicalRequest(String url, String params, final BaseParser parser,final ICallBack callBack) {
        super(Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (parser != null && callBack != null) {
                    callBack.onRespose(parser);
                    return;
                }
            }
        });
        this.mListener = new Response.Listener<BaseParser>() {
            @Override
            public void onResponse(BaseParser bean) {
                if (parser != null && callBack != null) {
                    callBack.onRespose(bean);
                    return;
                }
            }
        };
        this.parser = parser;
        mRequestBody = params;
        setShouldCache(false);
    }

    @Override
    protected void deliverResponse(BaseParser bean) {
        mListener.onResponse(bean);
    }



    @Override
    public byte[] getBody() {
        try {
            // getRequestData catches its own failures and returns null, which also sends no body.
            return mRequestBody == null ? null : getRequestData(mRequestBody);
        } catch (Exception uee) {
            VolleyLog
                    .wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                            mRequestBody, PROTOCOL_CHARSET);
            return null;
        }
    }
    @Override
    public String getBodyContentType() {
        // getParamsEncoding is Volley's params encoding, UTF-8 unless overridden.
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /**
     * Older Volley code paths call these POST-specific methods, so they delegate to give the same
     * body and content type.
     */
    @Override
    public byte[] getPostBody() {
        return getBody();
    }

    @Override
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    /**
     * Returns null on any failure, including null params.
     */
    public byte[] getRequestData(String params){
        try {
            byte[] binArray = params.getBytes("utf-8");
            return DataUtils.ecrypt(DataUtils.compressData(binArray));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected Response<BaseParser> parseNetworkResponse(NetworkResponse response) {
        try {
            // The order is the reverse of getRequestData: decrypt first, then decompress.
            byte[] compressedData = DataUtils.decrypt(response.data);
            byte[] src = DataUtils.decompressData(compressedData);
            // Volley's parseCharset falls back to ISO-8859-1 when the Content-Type header names no
            // charset.
            String parsed = new String(src,
                    HttpHeaderParser.parseCharset(response.headers));
            // The caller's parser instance itself is filled and returned as the result, not a
            // copy.
            parser.parse(parsed);
            return Response.success(parser,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (DataFormatException e) {
            return Response.error(new ParseError(e));
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        }
    }
}
