/*
 * Maps the gateway's JSON envelope (a boolean Result, a Msg string and a Data object) onto
 * InitMessage, LoginMessage or PayMessage. Each parser reads Result and Msg first and looks at
 * Data only when Result is true; a missing Result counts as false. Parse errors propagate as
 * JSONException to the caller.
 */
package com.dordavex.rh.http;

import android.util.Log;

import com.dordavex.rh.bean.InitMessage;
import com.dordavex.rh.bean.LoginMessage;
import com.dordavex.rh.bean.PayMessage;
import com.dordavex.rh.config.WatchDog;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParse
{
	
	
	private static final String LOGTAG = "JSONParse";

	// 初始化验证
	public static Object parseInitMsg(String json_str) throws JSONException
	{
		InitMessage initMsg = new InitMessage();
		JSONObject jsonobj = new JSONObject(json_str);
		boolean bResult = jsonobj.optBoolean("Result");
		initMsg.setResult(bResult);
		initMsg.setMessage(jsonobj.optString("Msg"));
		if (bResult)
		{
			// getJSONObject throws if Data is missing, while the opt calls below default to an
			// empty string or false.
			JSONObject data = jsonobj.getJSONObject("Data");
			initMsg.setIfOpenSelf(data.optString("ifOpenSelf"));
			initMsg.setType(data.optString("type"));
			initMsg.setUpdate(data.optBoolean("update"));
			initMsg.setUrl(data.optString("url"));
			initMsg.setInfo(data.optString("info"));

			// The static WatchDog.appId and appKey are updated only when Data has an init object;
			// otherwise their earlier values stay in place.
			JSONObject initData = data.optJSONObject("init");
			if (initData != null)
			{
				WatchDog.appId = initData.optString("AppId");
				WatchDog.appKey = initData.optString("AppKey");
			}

		}
		return initMsg;
	}

	public static Object parseLogon(String json_str) throws JSONException
	{
		LoginMessage logonMsg = new LoginMessage();
		JSONObject jsonobj = new JSONObject(json_str);
		boolean bResult = jsonobj.optBoolean("Result");
		logonMsg.setResult(bResult);
		logonMsg.setMessage(jsonobj.optString("Msg"));
		if (bResult)
		{
			JSONObject data = jsonobj.getJSONObject("Data");
			logonMsg.setTimestamp(data.optString("Timestamp"));
			logonMsg.setUid(data.optString("Uid"));
			logonMsg.setUserName(data.optString("Username"));
			logonMsg.setSign(data.optString("sign"));
			logonMsg.setToken(data.optString("Token"));
			logonMsg.setVerifySign(data.optString("VerifySign"));
			// optInt yields 0 when UserType is absent or not numeric.
			logonMsg.setUserType(data.optInt("UserType"));
			Log.i("kk","logon uid=" + data.optString("Uid"));
		}
		return logonMsg;
	}
	
	public static Object parsePay(String json_str) throws JSONException
	{
		PayMessage pay = new PayMessage();
		JSONObject jsonobj = new JSONObject(json_str);
		boolean bResult = jsonobj.optBoolean("Result");
		pay.setResult(bResult);
		pay.setMessage(jsonobj.optString("Msg"));
		if (bResult)
		{
			JSONObject data = jsonobj.getJSONObject("Data");
			// getString makes ifOpenSelf required: {"Result":true,"Data":{"Uid":"7"}} throws here,
			// while a missing Uid or orderid just becomes an empty string.
			pay.setIfOpenSelf(data.getString("ifOpenSelf"));
			pay.setUid(data.optString("Uid"));
			pay.setOrderid(data.optString("orderid"));
		}
		return pay;
	}
}
