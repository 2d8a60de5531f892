/*
 * Public-field request body for a utility bill, with AMOUNT held as an int.
 */
package com.belnodex.digigovimultiservices.pojo;

public class UtilityBill {
	
	public String Username;
	public String Password;
	public String CONSUMERNUMBER;
	/**
	 * As an int, this field is 0 when never assigned and cannot hold fractional amounts.
	 */
	public int AMOUNT;
	public String BILLINGUNIT;
	public String PROCESSINGCYCLE;
	
}
