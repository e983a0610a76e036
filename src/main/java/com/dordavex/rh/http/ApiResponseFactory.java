/*
 * Turns an HTTP response into a message object. The body is read as text, a leading byte order
 * mark is stripped, and the request URL picks the JSONParse method. No state is kept; null means
 * no URL matched or parsing threw.
 */
package com.dordavex.rh.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

public class ApiResponseFactory
{

	public static final boolean DEBUG = false;
	public static final String LOGTAG = "ApiResponseFactory";

	/**
	 * request must be non-null because equals is called on it. For example, an empty body (what
	 * inputStreamToString returns on IOException) makes the parser throw, the catch prints it, and
	 * null is returned.
	 */
	public static Object handleResponse(String request, HttpResponse response)
	{
		Object json = null;
		String json_str = inputStreamToString(HttpUtils
				.getInputStreamResponse(response));
		// 去掉bom头json
		json_str = clearBom(json_str);
		try
		{
			if (request.equals("http://api.gateway.example/Api/Fusion/Init"))
			{
				json = JSONParse.parseInitMsg(json_str);
			} else if (request.equals("http://api.gateway.example/Api/Fusion/Login"))
			{
				json = JSONParse.parseLogon(json_str);
			} else if (request.equals("http://api.gateway.example/Api/Fusion/Pay")
					|| request.equals("http://api.gateway.example/Api/Fusion/Platform_pay"))
			{
				json = JSONParse.parsePay(json_str);
			}
		} catch (Exception e1)
		{
			e1.printStackTrace();
		}
		return json;
	}

	private static String inputStreamToString(InputStream is)
	{
		try (BufferedReader reader = new BufferedReader(
					new InputStreamReader(is)))
		{
			StringBuilder builder = new StringBuilder();
			for (String line = reader.readLine(); line != null; line = reader
					.readLine())
			{
				builder.append(line);
			}
			return builder.toString();
		} catch (IOException e)
		{
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Removes one leading U+FEFF byte order mark, which org.json would not accept as the first
	 * character of an object.
	 */
	private static String clearBom(String json_str)
	{
		if (json_str.startsWith("\ufeff"))
		{
			json_str = json_str.substring(1);
		}
		return json_str;
	}
}
