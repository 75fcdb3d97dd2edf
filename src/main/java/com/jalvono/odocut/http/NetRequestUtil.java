/*
 * Runs blocking and background HTTP GET, POST and PUT calls and turns each reply into a
 * NetRequestResult. Each synchronous execute method wraps its verb in a RequestExecutor. String
 * and byte bodies get a Content-type header in executeStringRequest or executeByteArrayRequest.
 * All paths then meet in executeRequest, which retries after exceptions and stops at the first
 * HTTP status it receives. A 200 body is read through HttpUtils and, when it is a JSON object
 * carrying code, msg and result, unpacked into a ResponseResult; otherwise the raw text is kept.
 * The async methods run the matching blocking call inside a NetRequestTask and hand the result to
 * an optional listener.
 */
package com.jalvono.odocut.http;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no mutable state: all members are static, so concurrent calls share only the constants and
 * LOGGER.
 */
public class NetRequestUtil {

    /**
     * Default timeout handed to HttpUtils for every request, except through the executeGetRequest
     * overload that takes its own timeout.
     */
    private static final int HTTP_TIMEOUT = 10 * 1000;//毫秒

    private static final Logger LOGGER = Logger.getLogger(NetRequestUtil.class);

    /**
     * Field names of the JSON reply envelope. executeRequest unpacks a body only when all three
     * are present, so a body missing any one of them is kept whole as the result.
     */
    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "msg";
    private static final String KEY_RESULT = "result";

    /**
     * @param url           请求地址
     * @param headerMap     请求头
     */
    public static HttpURLConnection openGetConnection(String url, Map<String, String> headerMap) {
        // Makes a single attempt with the default timeout and no retry. On IOException the trace
        // is only printed and null is returned, so callers must check for null before using the
        // connection.
        HttpURLConnection conn = null;
        try {
            conn = get(url, headerMap, HTTP_TIMEOUT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return conn;
    }

    /**
     * @param url           请求地址
     * @param headerMap     请求头
     * @param tryCount      重试次数
     * @param showErrorToast 是否显示错误
     * @param encryptResult 是否加密返回结果
     */
    public static NetRequestResult executeGetRequest(String url, Map<String, String> headerMap, int tryCount,
                                                     boolean showErrorToast, boolean encryptResult) {
        return executeGetRequest(url, headerMap, tryCount, showErrorToast, encryptResult, HTTP_TIMEOUT);
    }

    /**
     * This is the only public path that takes a custom timeout; the value reaches HttpUtils on
     * every attempt.
     */
    public static NetRequestResult executeGetRequest(String url, Map<String, String> headerMap, int tryCount,
                                                     boolean showErrorToast, boolean encryptResult, int timeout) {
        // The executor ignores entity, offset and length, so a GET never carries a body; null, 0
        // and 0 only fill the shared signature.
        return executeRequest(new RequestExecutor() {
            @Override
            public HttpURLConnection executeRequest(String url, Map<String, String> headerMap, byte[] entity, int offset, int length, int timeout) throws IOException {
                return get(url, headerMap, timeout);
            }
        }, url, headerMap, null, 0, 0, tryCount, showErrorToast, encryptResult, timeout);
    }

    public static void executeGetRequestAsync(final String url, final Map<String, String> headerMap, final int tryCount,
                                              final boolean showErrorToast, final boolean encryptResult,
                                              final NetRequestListener listener) {
        // Unlike the POST and PUT async variants, the listener is called inside doInBackground and
        // onPostExecute does nothing; a null listener is allowed.
        NetRequestTask task = new NetRequestTask() {
            @Override
            protected NetRequestResult doInBackground(Void... params) {
                NetRequestResult result = executeGetRequest(url, headerMap, tryCount, showErrorToast, encryptResult);
                if (listener != null) {
                    listener.onNetRequestResult(result);
                }
                return result;
            }
            @Override
            protected void onPostExecute(NetRequestResult result) {
            }
        };
        task.executeTask();
    }

    /**
     * @param url           请求地址
     * @param headerMap     请求头
     * @param content       请求内容
     * @param contentType   ContentType
     * @param tryCount      重试次数
     * @param showErrorToast 是否显示错误
     * @param encryptResult 是否加密返回结果
     */
    public static NetRequestResult executePostRequest(String url, Map<String, String> headerMap, String content,
                                                      ContentType contentType, int tryCount, boolean showErrorToast,
                                                      boolean encryptResult) {
        return executeStringRequest(new RequestExecutor() {
            @Override
            public HttpURLConnection executeRequest(String url, Map<String, String> headerMap, byte[] entity, int offset, int length, int timeout) throws IOException {
                // Ignores offset and length and sends the whole entity. executeStringRequest
                // always passes 0 and entity.length, so the outcome is the same.
                return post(url, headerMap, entity, 0, entity != null ? entity.length : 0, timeout);
            }
        }, url, headerMap, content, contentType, tryCount, showErrorToast, encryptResult, HTTP_TIMEOUT);
    }

    /**
     * @param url           请求地址
     * @param headerMap     请求头
     * @param content       请求内容
     * @param tryCount      重试次数
     * @param showErrorToast 是否显示错误
     * @param encryptResult 是否加密返回结果
     */
    public static NetRequestResult executePostRequest(String url, Map<String, String> headerMap, byte[] content, int offset, int length,int tryCount,
                                                      boolean showErrorToast, boolean encryptResult) {
        // offset and length are forwarded unchanged to HttpUtils, so the caller must keep offset +
        // length within content.
        return executeByteArrayRequest(new RequestExecutor() {
            @Override
            public HttpURLConnection executeRequest(String url, Map<String, String> headerMap, byte[] entity, int offset, int length, int timeout) throws IOException {
                return post(url, headerMap, entity, offset, length, timeout);
            }
        }, url, headerMap, content, offset, length, tryCount, showErrorToast, encryptResult, HTTP_TIMEOUT);
    }

    public static void executePostRequestAsync(final String url, final Map<String, String> headerMap, final String content,
                                               final ContentType contentType, final int tryCount,final boolean showErrorToast,
                                               final boolean encryptResult,final NetRequestListener listener) {
        NetRequestTask task = new NetRequestTask() {
            @Override
            protected NetRequestResult doInBackground(Void... params) {
                return executePostRequest(url, headerMap, content,contentType, tryCount, showErrorToast, encryptResult);
            }
            @Override
            protected void onPostExecute(NetRequestResult result) {
                // The listener gets the result in onPostExecute, after doInBackground has
                // finished; a null listener is skipped.
                if (listener != null) {
                    listener.onNetRequestResult(result);
                }
            }
        };
        task.executeTask();
    }

    /**
     * Parameter order here is tryCount, offset, length, whereas the synchronous byte overload and
     * the byte executePutRequestAsync take offset and length before tryCount, so positional
     * arguments need checking at each call site.
     */
    public static void executePostRequestAsync(final String url, final Map<String, String> headerMap, final byte[] content, final int tryCount,
                                               final int offset, final int length, final boolean showErrorToast,
                                               final boolean encryptResult,final NetRequestListener listener) {
        NetRequestTask task = new NetRequestTask() {
            @Override
            protected NetRequestResult doInBackground(Void... params) {
                return executePostRequest(url, headerMap, content, offset, length, tryCount, showErrorToast, encryptResult);
            }
            @Override
            protected void onPostExecute(NetRequestResult result) {
                if (listener != null) {
                    listener.onNetRequestResult(result);
                }
            }
        };
        task.executeTask();
    }

    public static NetRequestResult executePutRequest(String url, Map<String, String> headerMap, String content,
                                                      ContentType contentType, int tryCount, boolean showErrorToast,
                                                      boolean encryptContent) {
        return executeStringRequest(new RequestExecutor() {
            @Override
            public HttpURLConnection executeRequest(String url, Map<String, String> headerMap, byte[] entity, int offset, int length, int timeout) throws IOException {
                return put(url, headerMap, entity, offset, length, timeout);
            }
        }, url, headerMap, content, contentType, tryCount, showErrorToast, encryptContent, HTTP_TIMEOUT);
    }

    public static NetRequestResult executePutRequest(String url, Map<String, String> headerMap, byte[] content, int offset, int length,int tryCount,
                                                      boolean showErrorToast, boolean encryptContent) {
        return executeByteArrayRequest(new RequestExecutor() {
            @Override
            public HttpURLConnection executeRequest(String url, Map<String, String> headerMap, byte[] entity, int offset, int length, int timeout) throws IOException {
                return put(url, headerMap, entity, offset, length, timeout);
            }
        }, url, headerMap, content, offset, length, tryCount, showErrorToast, encryptContent, HTTP_TIMEOUT);
    }

    public static void executePutRequestAsync(final String url, final Map<String, String> headerMap, final String content,
                                               final ContentType contentType, final int tryCount,final boolean showErrorToast,
                                               final boolean encryptResult,final NetRequestListener listener) {
        NetRequestTask task = new NetRequestTask() {
            @Override
            protected NetRequestResult doInBackground(Void... params) {
                return executePutRequest(url, headerMap, content,contentType, tryCount, showErrorToast, encryptResult);
            }
            @Override
            protected void onPostExecute(NetRequestResult result) {
                if (listener != null) {
                    listener.onNetRequestResult(result);
                }
            }
        };
        task.executeTask();
    }

    public static void executePutRequestAsync(final String url, final Map<String, String> headerMap, final byte[] content,
                                               final int offset, final int length, final int tryCount, final boolean showErrorToast,
                                               final boolean encryptResult,final NetRequestListener listener) {
        NetRequestTask task = new NetRequestTask() {
            @Override
            protected NetRequestResult doInBackground(Void... params) {
                return executePutRequest(url, headerMap, content, offset, length, tryCount, showErrorToast, encryptResult);
            }
            @Override
            protected void onPostExecute(NetRequestResult result) {
                if (listener != null) {
                    listener.onNetRequestResult(result);
                }
            }
        };
        task.executeTask();
    }

    /**
     * The three verb helpers differ only in the method string handed to HttpUtils.openConnection.
     * GET passes a null body with zero offset and length.
     */
    private static HttpURLConnection get(String url, Map<String, String> headerMap, int timeout) throws IOException {
        return HttpUtils.openConnection(url, headerMap, null, 0, 0, "GET", timeout);
    }

    private static HttpURLConnection post(String url, Map<String, String> headerMap,
                                          byte[] content, int offset, int length, int timeout) throws IOException {
        return HttpUtils.openConnection(url, headerMap, content, offset, length, "POST", timeout);
    }

    private static HttpURLConnection put(String url, Map<String, String> headerMap,
                                          byte[] content, int offset, int length, int timeout) throws IOException {
        return HttpUtils.openConnection(url, headerMap, content, offset, length, "PUT", timeout);
    }

    /**
     * When content is non-empty, its bytes become the body and headers are added. The caller's map
     * is changed in place, or a new HashMap is made if it is null, and contentType must then be
     * non-null or getContentType throws NullPointerException. Null or empty content sends no body,
     * adds no headers and allows a null contentType.
     */
    private static NetRequestResult executeStringRequest(RequestExecutor executor, String url, Map<String, String> headerMap, String content,
                                                         ContentType contentType, int tryCount, boolean showErrorToast,
                                                         boolean encryptResult, int timeout) {
        byte[] entity = null;
        if (!TextUtils.isEmpty(content)) {
            LOGGER.debug("executeStringRequest:" + content);
            // encryptResult concerns the reply, so the content is sent either way. getBytes()
            // without an argument uses the platform default charset.
            entity = content.getBytes();
            if (headerMap == null) {
                headerMap = new HashMap<String, String>();
            }
            headerMap.put("Content-type", contentType.getContentType());
            // Only App_Json adds the extra Charset header; other types send Content-type alone.
            if (ContentType.App_Json == contentType) {
                headerMap.put("Charset", "UTF-8");
            }
        }
        // Length comes from the encoded bytes, not from the string, because multi-byte characters
        // make the two counts differ.
        return executeRequest(executor, url, headerMap, entity, 0, entity != null ? entity.length : 0, tryCount, showErrorToast, encryptResult, timeout);
    }

    private static NetRequestResult executeByteArrayRequest(RequestExecutor executor, String url, Map<String, String> headerMap, byte[] content, int offset, int length,
                                                            int tryCount, boolean showErrorToast, boolean encryptResult, int timeout) {
        // The App_Stream header is set whenever the whole array is non-empty, even if length is 0.
        // As on the string path, a supplied headerMap is changed in place.
        if (content != null && content.length > 0) {
            if (headerMap == null) {
                headerMap = new HashMap<String, String>();
            }
            headerMap.put("Content-type", ContentType.App_Stream.getContentType());
        }
        return executeRequest(executor, url, headerMap, content, offset, length, tryCount, showErrorToast, encryptResult, timeout);
    }

    private static NetRequestResult executeRequest(RequestExecutor executor, String url, Map<String, String> headerMap, byte[] content, int offset, int length,
                                                   int tryCount, boolean showErrorToast, boolean encryptResult, int timeout) {
        // error starts as Ok. With a tryCount of 0 or less the loop never runs, and an Ok result
        // with a null ResponseResult comes back without any request being made.
        String returnStr = null;
        int code;
        String message;
        ResponseResult responseResult = null;
        NetRequestError error = NetRequestError.Ok;
        // Only exceptions lead to another attempt; any HTTP status ends the loop, so a 500 is not
        // retried. Example: tryCount 3 with two timeouts then a 200 makes three connections and
        // returns Ok, because the error is reset on success.
        for (int i = 0; i < tryCount; i++) {
            try {
                LOGGER.debug("Execute net request:" + url);
                // Each attempt opens a fresh connection through the executor, with the same
                // headers and body.
                HttpURLConnection conn = executor.executeRequest(url, headerMap, content, offset, length, timeout);
                // code first holds the HTTP status; on a 200 with an envelope it is overwritten by
                // the envelope's code.
                code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    error = NetRequestError.Ok;
                    returnStr = HttpUtils.getResponse(conn);//json字符串
                    // An empty body leaves responseResult null while error stays Ok, so callers
                    // see success with no payload.
                    if (TextUtils.isEmpty(returnStr)) {

                    } else {
                        try {
                            JSONObject returnObj = new JSONObject(returnStr);
                            // Example: {"code":2,"msg":"denied","result":"x"} gives
                            // ResponseResult(2, "denied", "x"), while {"data":1} keeps the whole
                            // body as the result, with code 0 and msg null.
                            if (returnObj.has(KEY_CODE) &&
                                    returnObj.has(KEY_MSG) && returnObj.has(KEY_RESULT)) {
                                code = returnObj.getInt(KEY_CODE);
                                message = returnObj.getString(KEY_MSG);
                                responseResult = new ResponseResult(code, message, returnObj.getString(KEY_RESULT));
                            } else {
                                responseResult = new ResponseResult(0, null, returnStr);
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON object, such as plain text, is kept whole
                            // with code 0 and a null message, so a parse failure never fails the
                            // request.
                            e.printStackTrace();
                            LOGGER.warn("Json parse failed:" + e.getMessage());
                            responseResult = new ResponseResult(0, null, returnStr);
                        }
                        if (showErrorToast && responseResult.mCode != 0 && !TextUtils.isEmpty(responseResult.mMsg)) {
                        }
                    }
                    break;
                } else {//code != 200
                    // Any status other than 200 maps to Unknown and leaves responseResult null.
                    // The connection is disconnected and the loop ends without retrying.
                    error = NetRequestError.Unknown;
                    LOGGER.warn("http error, code:" + code + " message:" + conn.getResponseMessage());
                    conn.disconnect();
                    break;
                }
            } catch (IOException e) {
                // The kind of IOException decides the error, and the loop goes on. Because error
                // is overwritten on each attempt, only the last attempt's error is returned.
                LOGGER.debug(e.toString());
                e.printStackTrace();
                error = getErrorType(e);
            } catch (Exception e) {
                // Any other exception also leads to another attempt and reports Unknown.
                e.printStackTrace();
                error = NetRequestError.Unknown;
            }
        }
        // The logged body stays null unless a 200 was received.
        LOGGER.debug("Net request result, error code:" + error + " body:" + returnStr);
        return new NetRequestResult(error, responseResult);
    }

    /**
     * Example: a SocketTimeoutException, being an InterruptedIOException, gives
     * ServerNetworkFailed. An IOException whose message is exactly Connection refused gives
     * ServerClosed. Any other message, including null, gives ClientNetworkFailed.
     */
    private static NetRequestError getErrorType(IOException e) {
        NetRequestError error;
        if (e instanceof InterruptedIOException) {//超时导致
            error = NetRequestError.ServerNetworkFailed;
        } else {
            String msg = e.getMessage();
            if ("Connection refused".equals(msg)) {
                error = NetRequestError.ServerClosed;
            } else {
                error = NetRequestError.ClientNetworkFailed;
            }
        }
        return error;
    }

    /**
     * Lets the single retry loop in executeRequest open a GET, POST or PUT connection without
     * knowing the verb. Each implementation opens and sends the request and returns the
     * connection, whose status executeRequest then reads.
     */
    private interface RequestExecutor {
        HttpURLConnection executeRequest(String url, Map<String, String> headerMap, byte[] entity, int offset, int length, int timeout) throws IOException;
    }

}
