/*
 * Public-field request body for a recharge, with the amount held as a String.
 */
package com.belnodex.digigovimultiservices.pojo;

public class Recharge {
    public String Amount;
    public String Number;
    public String Operator;
    public String Username;
    public String Password;
}
