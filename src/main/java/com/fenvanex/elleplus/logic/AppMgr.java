/*
 * Holds one refresh listener per screen key and forwards data to them synchronously; setting a new
 * listener for a key replaces the old one.
 */
package com.fenvanex.elleplus.logic;

import android.util.SparseArray;

import com.fenvanex.elleplus.db.ElleDbMgr;
import com.fenvanex.elleplus.listener.ActivtyDataRefreshListener;
import com.fenvanex.elleplus.model.AccountModel;

/**
 * 界面间的数据刷新：每个界面按 key 注册监听（1 首页，2 个人中心）。
 */
public class AppMgr {

	private SparseArray<ActivtyDataRefreshListener> listeners = new SparseArray<ActivtyDataRefreshListener>();

	/** 本地保存的账号，没有时为 null */
	public AccountModel getLocalAccount() {
		return ElleDbMgr.getInstance().getInfo("account_table_name", AccountModel.class);
	}

	/** listener 为 null 时取消 key 的监听 */
	public void setActivtyDataRefreshListener(ActivtyDataRefreshListener listener, int key) {
		if (listener == null) {
			listeners.remove(key);
		} else {
			listeners.put(key, listener);
		}
	}

	/** 通知 keys[i] 的界面：onRefresh(types[i], objs[i]) */
	public void refreshActivityData(int[] keys, int[] types, Object[] objs) {
		// keys, types and objs are parallel arrays, and types and objs must be at least as long as
		// keys; keys without a listener are skipped.
		for (int i = 0; i < keys.length; i++) {
			ActivtyDataRefreshListener listener = listeners.get(keys[i]);
			if (listener != null) {
				listener.onRefresh(types[i], objs[i]);
			}
		}
	}
}
