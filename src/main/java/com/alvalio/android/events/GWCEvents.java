/*
 * Binds a GWCActivity to the base event class and adds no requests.
 */
package com.alvalio.android.events;

import com.alvalio.android.activity.GWCActivity;

public class GWCEvents extends BaseEvent {
	GWCActivity activity;
	
	public GWCEvents(GWCActivity activity) {
		super(activity);
		this.activity = activity;
	}
}
