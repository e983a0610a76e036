/*
 * Holds a parsed reply to the fusion platform's Init request, which the response parser fills
 * through the setters; ifOpenSelf carries the channel route. Each String field starts as "", so a
 * getter returns "" rather than null for anything the reply did not set.
 */
package com.dordavex.rh.bean;

public class InitMessage
{
	private boolean result;
	private String message = "";
	private String ifOpenSelf = "";
	private String type = "";
	private boolean update;
	private String url = "";
	private String info = "";

	public void setResult(boolean result)
	{
		this.result = result;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getIfOpenSelf()
	{
		return ifOpenSelf;
	}

	public void setIfOpenSelf(String ifOpenSelf)
	{
		this.ifOpenSelf = ifOpenSelf;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public boolean isUpdate()
	{
		return update;
	}

	public void setUpdate(boolean update)
	{
		this.update = update;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getInfo()
	{
		return info;
	}

	public void setInfo(String info)
	{
		this.info = info;
	}
}
