/*
 * Callback that hands a listener a refresh type code and an untyped payload.
 */
package com.fenvanex.elleplus.listener;

public interface ActivtyDataRefreshListener {
	/**
	 * 刷新状态
	 * */
	public void onRefresh(int type, Object list);
}
