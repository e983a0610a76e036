package com.dordavex.rh.config;

import android.content.Context;

import com.dordavex.rh.http.ApiRequestListener;
import com.dordavex.rh.http.ApiResponseFactory;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.message.BasicNameValuePair;

public class WebApi
{
	// The fusion platform's uid of the logged-in user
	public static String RH_UID;

	/**
	 * POSTs the params as a form to url on a new thread; the parsed reply goes to onSuccess, and
	 * onFail gets the HTTP status (-1 without one) when the request fails or nothing was parsed.
	 */
	public static void startThreadRequest(final String url, final ApiRequestListener listener,
			final Map<String, Object> params, Context context)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				int code = -1;
				Object result = null;
				DefaultHttpClient client = new DefaultHttpClient();
				try
				{
					client.setRoutePlanner(new ProxySelectorRoutePlanner(client
							.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					for (Map.Entry<String, Object> param : params.entrySet())
					{
						Object value = param.getValue();
						pairs.add(new BasicNameValuePair(param.getKey(), value == null ? "" : value.toString()));
					}
					HttpPost post = new HttpPost(url);
					post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
					HttpResponse response = client.execute(post);
					code = response.getStatusLine().getStatusCode();
					result = ApiResponseFactory.handleResponse(url, response);
				} catch (Exception e)
				{
					e.printStackTrace();
				} finally
				{
					client.getConnectionManager().shutdown();
				}
				if (result != null)
				{
					listener.onSuccess(result);
				} else
				{
					listener.onFail(code);
				}
			}
		}.start();
	}
}
