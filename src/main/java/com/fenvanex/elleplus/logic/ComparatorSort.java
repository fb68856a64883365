/*
 * Orders Content items by their numeric content id, highest first, when built with
 * HOME_LIST_SORT_TYPE.
 */
package com.fenvanex.elleplus.logic;

import com.fenvanex.elleplus.model.Content;
import com.fenvanex.elleplus.utils.LogUtils;

import java.util.Comparator;

/**
 * 首页
 * 
 */
@SuppressWarnings("rawtypes")
public class ComparatorSort implements Comparator {

	/** 首页列表排序 **/
	public static final int HOME_LIST_SORT_TYPE = 1;
	private int type;

	public ComparatorSort(int type) {
		this.type = type;
	}
	@Override
	public int compare(Object object1, Object object2) {
		int flag = 0;
		// The same object compares equal without parsing, and any other type value also leaves 0.
		if (object1 != object2) {
			try {
				switch (type) {
				case HOME_LIST_SORT_TYPE:
					Content mContent1 = (Content) object1;
					Content mContent2 = (Content) object2;
					// Example: ids 5 and 3 give 3 - 5 = -2, so the result is -1 and id 5 sorts
					// first.
					if (Integer.parseInt(mContent2.getContentid()) - Integer.parseInt(mContent1.getContentid())<0) {
						flag = -1;
					} else if (Integer.parseInt(mContent2.getContentid()) - Integer.parseInt(mContent1.getContentid())> 0) {
						flag = 1;
					} else {
						flag = 0;
					}
					break;
				}

			} catch (Throwable e) {
				// A non-numeric id or a non-Content object is logged and the pair is treated as
				// equal.
				LogUtils.e("ComparatorAidSort-->compare", e);
			}

		}
		return flag;
	}

}
