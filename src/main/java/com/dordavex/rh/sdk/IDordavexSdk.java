/*
 * Declares the SDK calls: initialization, login, payment, exit, user-data submission and a
 * payment-type check. None of them returns a value. Every method except exit takes an
 * ApiRequestListener alongside the Context.
 */
package com.dordavex.rh.sdk;

import android.content.Context;

import com.dordavex.rh.http.ApiRequestListener;

public interface IDordavexSdk
{
	public void init(Context context, int appId, String agent,
			ApiRequestListener listener);

	public void login(Context context, int appId, String uid, String serviceId,
			String username, String token, String money, String lasttime,
			String icon, String nick, String sessionid, ApiRequestListener listener);

	public void pay(Context context, int appId, String uid, String serverId, String orderid, String amount,
					ApiRequestListener listener);

	public void exit(Context context);

	// 提交用户数据到融合平台
	public void startRequsetUserMessage(Context context, String dataType,
			ApiRequestListener listener);

	// 验证当前平台充值点是否开放
	public void startRequsetPaytype(Context context, String orderid,
			ApiRequestListener listener);
}
