/*
 * Maps each request body kind to its MIME type string, which getContentType returns.
 */
package com.jalvono.odocut.http;

public enum ContentType
{
	Text_Plain("text/plain"),
	App_Json("application/json"),
	App_Stream("application/binary"),
	App_Urlencoded("application/x-www-form-urlencoded");

	private String mContentType;

	ContentType(String type)
	{
		mContentType = type;
	}

	public String getContentType()
	{
		return mContentType;
	}
}
