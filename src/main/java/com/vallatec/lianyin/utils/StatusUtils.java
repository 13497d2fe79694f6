/*
 * Parses a "code:text" string into a StatusBean, falling back to empty text and code 0 when there
 * is no colon or the code isn't numeric.
 */
package com.vallatec.lianyin.utils;

import com.vallatec.lianyin.bean.StatusBean;

public class StatusUtils {
	public static StatusBean getStatusBean(String statusStr) {
		if (!statusStr.contains(":")) {
			return new StatusBean("", 0);
		}
		// The -1 limit keeps trailing empty parts, so "3:" still has a content[1] of "". Text
		// after a second colon is dropped: "5:ok:x" yields "ok".
		String[] content = statusStr.split(":", -1);
		if (BaseUtils.isStr2Num(content[0])) {
			return new StatusBean(content[1],BaseUtils.Str2Num(content[0]));
		} else {
			return new StatusBean("", 0);
		}
	}
}
