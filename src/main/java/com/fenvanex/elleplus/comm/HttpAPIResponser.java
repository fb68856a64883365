/*
 * Callback contract for an HTTP request: supplies parameters and receives the start, response body
 * or failure.
 */
package com.fenvanex.elleplus.comm;

import java.util.Map;

public interface HttpAPIResponser {
	public Map<String, Object> getRequestParams();

	public void onRequest();

	public void onSuccess(String data, String url);

	public void onFailed(Exception e);
}
