/*
 * Event carrying the user ID and user name; both are set only by the constructor and have no
 * setters.
 */
package com.belnodex.digigovimultiservices.pojo;

public class PaymentAcceptEvent {
	
	String userID;
	String userName;
	
	public String getUserID() {
		return userID;
	}
	public String getUserName() {
		return userName;
	}
	
	public PaymentAcceptEvent(String userID, String userName) {
		super();
		this.userID = userID;
		this.userName = userName;
	}
	
	
}
