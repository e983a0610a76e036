/*
 * Holds a parsed reply to the user-data request: the response parser sets the fields one by one,
 * and callers read them back unchanged. Each String field starts as "", so a getter returns ""
 * rather than null for any value the reply did not carry, unless a setter was given null.
 */
package com.dordavex.rh.bean;

public class LoginMessage
{
	/**
	 * Stays false until the parser calls setResult(true), so a reply that never sets it reads as
	 * unsuccessful.
	 */
	private boolean result;
	private String message = "";
	private String timestamp = "";
	private String uid = "";
	private String userName = "";
	private String sign = "";
	private String token = "";
	private String verifySign = "";
	/**
	 * Unlike the String fields it has no "" default; an unset value reads 0.
	 */
	private int userType;
	private String icon = "";
	private String lastTime = "";
	private String money = "";
	private String nick = "";
	private String session = "";

	public boolean isResult()
	{
		return result;
	}

	public void setResult(boolean result)
	{
		this.result = result;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(String timestamp)
	{
		this.timestamp = timestamp;
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getSign()
	{
		return sign;
	}

	public void setSign(String sign)
	{
		this.sign = sign;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public String getVerifySign()
	{
		return verifySign;
	}

	public void setVerifySign(String verifySign)
	{
		this.verifySign = verifySign;
	}

	public int getUserType()
	{
		return userType;
	}

	public void setUserType(int userType)
	{
		this.userType = userType;
	}

	public String getIcon()
	{
		return icon;
	}

	public void setIcon(String icon)
	{
		this.icon = icon;
	}

	public String getLastTime()
	{
		return lastTime;
	}

	public void setLastTime(String lastTime)
	{
		this.lastTime = lastTime;
	}

	public String getMoney()
	{
		return money;
	}

	public void setMoney(String money)
	{
		this.money = money;
	}

	public String getNick()
	{
		return nick;
	}

	public void setNick(String nick)
	{
		this.nick = nick;
	}

	public String getSession()
	{
		return session;
	}

	public void setSession(String session)
	{
		this.session = session;
	}
}
