/*
 * Immutable carrier of a single count, set once through the constructor.
 */
package com.belnodex.digigovimultiservices.notification.model;

public class IncomingNotificationEvent {
	
	int count;

	public int getCount() {
		return count;
	}

	public IncomingNotificationEvent(int count) {
		super();
		this.count = count;
	}

}
