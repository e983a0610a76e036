/*
 * Gets a request's outcome on WebApi's worker thread: a parsed reply, or the status code, -1 if
 * none.
 */
package com.dordavex.rh.http;

public interface ApiRequestListener
{
	public void onSuccess(Object object);

	public void onFail(int onStateCode);
}
