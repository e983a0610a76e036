/*
 * Gives the response body as a stream, or null after printing the trace when opening it throws
 * IOException.
 */
package com.dordavex.rh.http;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

public class HttpUtils
{
	public static InputStream getInputStreamResponse(HttpResponse response)
	{
		try
		{
			return response.getEntity().getContent();
		} catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
