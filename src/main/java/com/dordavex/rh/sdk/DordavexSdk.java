/*
 * Collects call arguments, device identifiers and a configured agent value into parameter maps.
 * Each map goes, with a gateway URL and the caller's listener, to WebApi.startThreadRequest.
 * Replies are not handled here, because the listener passed in goes straight to WebApi. The
 * endpoint URLs are the ones ApiResponseFactory.handleResponse compares to choose a parser. The
 * only state is the lazily created single instance.
 */
package com.dordavex.rh.sdk;

import android.content.Context;
import android.util.Log;

import com.dordavex.rh.config.WebApi;
import com.dordavex.rh.http.ApiRequestListener;
import com.dordavex.rh.utils.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DordavexSdk implements IDordavexSdk
{
	private static DordavexSdk dordavexSdk;

	private DordavexSdk()
	{

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static DordavexSdk getInstance()
	{
		if (dordavexSdk == null)
		{
			dordavexSdk = new DordavexSdk();
		}
		return dordavexSdk;
	}

	@Override
	public void init(Context context, int appId, String agent,
			ApiRequestListener insideListener)
	{
		Map<String, Object> initParams = new HashMap<String, Object>();
		// appId + "" turns the int into a string. The device fields below use the same idiom,
		// which renders a null value as the text "null".
		initParams.put("appId", appId + "");
		initParams.put("agent", agent);
		initParams.put("udid", DeviceInfo.getDeviceInfo(context).getUuid()
				+ "");
		initParams.put("imeiId", DeviceInfo.getDeviceInfo(context).getImei()
				+ "");
		initParams.put("systemInfo", DeviceInfo.getDeviceInfo(context)
				.getSystemInfo()
				+ "");
		WebApi.startThreadRequest("http://api.gateway.example/Api/Fusion/Init", insideListener,
				initParams, context);
	}

	@Override
	public void login(Context context, int appId, String uid, String serviceId,
			String username, String token, String money, String lasttime,
			String icon, String nick, String sessionid, ApiRequestListener insideListener)
	{
		Map<String, Object> loginParams = new HashMap<String, Object>();
		// agent is read from the assets file dordavex.properties. If the file cannot be opened or
		// read, or lacks the key, agent stays null and is still put in the map.
		String agent = null;
		Properties properties = new Properties();
		try (InputStream in = context.getAssets().open("dordavex.properties"))
		{
			properties.load(in);
			agent = properties.getProperty("agent");
		} catch (IOException e)
		{

		}
		loginParams.put("agent", agent);
		loginParams.put("appId", appId + "");
		loginParams.put("uid", uid);
		loginParams.put("serviceId", serviceId);
		loginParams.put("username", username);
		loginParams.put("token", token);
		loginParams.put("money", money);
		loginParams.put("lasttime", lasttime);
		loginParams.put("icon", icon);
		loginParams.put("nick", nick);
		// validate is always sent as "1", and the session key carries the sessionid argument.
		loginParams.put("validate",  "1");
		loginParams.put("session", sessionid);

		loginParams.put("udid", DeviceInfo.getDeviceInfo(context).getUuid()
				+ "");
		loginParams.put("imeiId", DeviceInfo.getDeviceInfo(context).getImei()
				+ "");
		WebApi.startThreadRequest("http://api.gateway.example/Api/Fusion/Login", insideListener,
				loginParams, context);
	}

	@Override
	public void pay(Context context, int appId, String uid, String serverId, String orderid, String amount,
					ApiRequestListener insideListener)
	{
		Map<String, Object> payParams = new HashMap<String, Object>();
		Properties properties = new Properties();
		String agent = null;
		try (InputStream in = context.getAssets().open("dordavex.properties"))
		{
			properties.load(in);
			agent = properties.getProperty("agent");
		} catch (IOException e)
		{

		}
		// Unlike init, no systemInfo is sent. orderid and amount are passed through unchanged.
		payParams.put("amount", amount);
		payParams.put("agent", agent);
		payParams.put("appId", appId + "");
		payParams.put("uid", uid);
		payParams.put("udid", DeviceInfo.getDeviceInfo(context).getUuid() + "");
		payParams.put("imeiId", DeviceInfo.getDeviceInfo(context).getImei() + "");
		payParams.put("serverId", serverId);
		Log.i("kk","cp billno send rhservice=" + orderid);
		payParams.put("orderid", orderid);
		WebApi.startThreadRequest("http://api.gateway.example/Api/Fusion/Pay", insideListener, payParams, context);
	}

	@Override
	public void exit(Context context)
	{
	}

	/**
	 * 提交用户数据到融合平台
	 * 
	 * @param context
	 * @param dataType
	 * @param listener
	 */
	@Override
	public void startRequsetUserMessage(Context context, String dataType,
			ApiRequestListener listener)
	{
		String agent = null;

		Properties properties = new Properties();
		try (InputStream in = context.getAssets().open("dordavex.properties"))
		{
			properties.load(in);
			agent = properties.getProperty("agent");
		} catch (IOException e)
		{

		}
		Map<String, Object> userParams = new HashMap<String, Object>();

		userParams.put("agent", agent);
		// This reuses the Login URL with state "5". If its reply goes through
		// ApiResponseFactory.handleResponse, that URL selects parseLogon. serverId falls back to
		// an empty string when Sjyxrh.rh_serviceId is null.
		userParams.put("appId", Sjyxrh.rhappid);
		userParams.put("udid", DeviceInfo.getDeviceInfo(context).getUuid() + "");
		userParams.put("imeiId", DeviceInfo.getDeviceInfo(context).getImei() + "");
		userParams.put("serverId", Sjyxrh.rh_serviceId == null ? "" : Sjyxrh.rh_serviceId);
		userParams.put("state", "5");

		WebApi.startThreadRequest("http://api.gateway.example/Api/Fusion/Login", listener, userParams,
				context);
	}

	/**
	 * 验证当前平台充值点是否开放
	 * 
	 * @param context
	 * @param orderid
	 * @param listener
	 */
	@Override
	public void startRequsetPaytype(Context context, String orderid,
			ApiRequestListener listener)
	{
		Map<String, Object> urlparams = new HashMap<String, Object>();

		// Only orderid, a fixed pay_type of "platform" and appId are sent, with no agent or device
		// fields. In handleResponse, the Platform_pay URL shares parsePay with Pay.
		urlparams.put("orderid", orderid);
		urlparams.put("pay_type", "platform");
		urlparams.put("appId", Sjyxrh.rhappid + "");

		WebApi.startThreadRequest(
				"http://api.gateway.example/Api/Fusion/Platform_pay", listener,
				urlparams, context);
	}
}
