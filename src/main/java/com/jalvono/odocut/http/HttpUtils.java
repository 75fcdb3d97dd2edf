/*
 * Static helpers for HttpURLConnection requests. openConnection configures a request, writes any
 * body and connects; getResponse reads the body as UTF-8 text and then closes and disconnects. The
 * header helpers copy response headers into insertion-ordered maps, one for HttpURLConnection and
 * one for an OkHttp Response. Headers should be read before getResponse, since it disconnects.
 */
package com.jalvono.odocut.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Response;

public class HttpUtils
{
	public static String getResponse(HttpURLConnection connection) throws IOException
	{
		InputStream in = connection.getInputStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, Charset.forName("UTF-8")));
		StringBuilder sb = new StringBuilder();
		String line = null;

		try
		{
			// readLine drops line breaks, so a multi-line body comes back joined: "a\nb" becomes
			// "ab".
			while ((line = reader.readLine()) != null)
			{
				sb.append(line);
			}
		}
		finally
		{
			// Runs even if reading throws, so the stream and connection are released on failure.
			in.close();
			connection.disconnect();
		}
		return sb.toString();
	}

	public static HttpURLConnection openConnection(String url, Map<String, String> headers,
												   byte[] content, int contentOffset, int contentLength,
												   String httpMethod, int timeout) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(httpMethod);
		connection.setUseCaches(false);  // avoid get from cache
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		// Redirects are not followed; a 3xx response reaches the caller as it is.
		connection.setInstanceFollowRedirects(false);

		if (headers != null && !headers.isEmpty())
		{
			for (Iterator<String> itr = headers.keySet().iterator(); itr.hasNext(); )
			{
				String key = itr.next();
				String value = headers.get(key);
				connection.setRequestProperty(key, value);
			}
		}

		// A body is sent only when the offset is below contentLength. Offset 2 with length 10
		// writes bytes 2 to 11, so content must hold offset plus length bytes.
		if (content != null && content.length > 0 &&
				contentLength > 0 && contentOffset >= 0 && contentOffset < contentLength)
		{
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Length", String.valueOf(contentLength));

			OutputStream out = connection.getOutputStream();
			out.write(content, contentOffset, contentLength);
			out.flush();
			out.close();
		}

		// When a body was written the connection is already open, and connect then has no further
		// effect.
		connection.connect();
		return connection;
	}

	public static Map<String, String> getHttpResponseHeader(HttpURLConnection connection) throws UnsupportedEncodingException
	{
		Map<String, String> headers = new LinkedHashMap<String, String>();
		// Walks header indices until getHeaderField returns null. On standard implementations
		// index 0 is the status line with a null key. With duplicate names the last value wins but
		// keeps the first position.
		for (int i = 0; true; i++)
		{
			String header = connection.getHeaderField(i);
			if (header != null)
			{
				String key = connection.getHeaderFieldKey(i);
				headers.put(key, header);
			}
			else
			{
				break;
			}
		}
		return headers;
	}
	
	public static Map<String, String> getOkHttpResponseHeader(Response response)
	{
	    Map<String, String> headers = new LinkedHashMap<String, String>();
	    // With duplicate names, such as several Set-Cookie headers, only the last value is kept.
	    for(int i = 0; i < response.headers().size(); i++){
	        headers.put(response.headers().name(i), response.headers().value(i));
	    }
	    return headers;
	}
}
