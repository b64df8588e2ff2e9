/*
 * Callback contract for a plain event and for one that sends a network task.
 */
package com.alvalio.android.events;

import net.duohuo.dhroid.net.NetTask;

/**
 * 事件监听接口
 *
 */
public interface EventListener {
	public void onEventOccured();
	
	public void onEventOccured(NetTask tastk);

}
