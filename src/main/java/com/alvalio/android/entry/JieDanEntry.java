/*
 * Serializable entry with no fields of its own and a fixed version id.
 */
package com.alvalio.android.entry;

/** 抢单列表实体类
 * @ClassName JieDanEntry
 */
public class JieDanEntry extends BaseEntry {
	private static final long serialVersionUID = -8833373443628421039L;
}
