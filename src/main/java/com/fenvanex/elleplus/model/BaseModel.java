/*
 * Generic reply of a list request; status is kept as text, so callers compare it with "true"
 * rather than reading a boolean.
 */
package com.fenvanex.elleplus.model;

import java.util.List;

/** 列表接口的返回：status 为 "true" 时 data 有效，否则看 message */
public class BaseModel<T> {

	private String status;
	private String message;
	private List<T> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}
}
