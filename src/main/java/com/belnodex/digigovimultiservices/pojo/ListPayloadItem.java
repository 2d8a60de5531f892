/*
 * Gson model of one bank entry in a list payload, holding codes, name, status, timestamps and a
 * maintenance window as strings plus a maintenance flag. It uses @SerializedName only, without
 * @Expose, so Gson fills it only when not configured to require @Expose. All date and time values
 * stay as the raw JSON strings, with no parsing here.
 */
package com.belnodex.digigovimultiservices.pojo;

import com.google.gson.annotations.SerializedName;

public class ListPayloadItem {

	@SerializedName("bankCode")
	private String bankCode;

	@SerializedName("createdAt")
	private String createdAt;

	@SerializedName("acquiredId")
	private String acquiredId;

	@SerializedName("iinCode")
	private String iinCode;

	@SerializedName("bankName")
	private String bankName;

	@SerializedName("id")
	private String id;

	/**
	 * Primitive boolean, so an absent "maintenance" key leaves it false rather than null.
	 */
	@SerializedName("maintenance")
	private boolean maintenance;

	@SerializedName("status")
	private String status;

	@SerializedName("updatedAt")
	private String updatedAt;

	/**
	 * endDate and startDate are kept as plain strings, so any comparison against the current time
	 * must parse them first.
	 */
	@SerializedName("endDate")
	private String endDate;

	@SerializedName("message")
	private String message;

	@SerializedName("startDate")
	private String startDate;

	public void setBankCode(String bankCode){
		this.bankCode = bankCode;
	}

	public String getBankCode(){
		return bankCode;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public void setAcquiredId(String acquiredId){
		this.acquiredId = acquiredId;
	}

	public String getAcquiredId(){
		return acquiredId;
	}

	public void setIinCode(String iinCode){
		this.iinCode = iinCode;
	}

	public String getIinCode(){
		return iinCode;
	}

	public void setBankName(String bankName){
		this.bankName = bankName;
	}

	public String getBankName(){
		return bankName;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setMaintenance(boolean maintenance){
		this.maintenance = maintenance;
	}

	public boolean isMaintenance(){
		return maintenance;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return status;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public void setEndDate(String endDate){
		this.endDate = endDate;
	}

	public String getEndDate(){
		return endDate;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public String getMessage(){
		return message;
	}

	public void setStartDate(String startDate){
		this.startDate = startDate;
	}

	public String getStartDate(){
		return startDate;
	}

	/**
	 * Builds a debug string of every field, each value wrapped in single quotes, including the
	 * boolean; a null string field prints as 'null'.
	 */
	@Override
 	public String toString(){
		return 
			"ListPayloadItem{" + 
			"bankCode = '" + bankCode + '\'' + 
			",createdAt = '" + createdAt + '\'' + 
			",acquiredId = '" + acquiredId + '\'' + 
			",iinCode = '" + iinCode + '\'' + 
			",bankName = '" + bankName + '\'' + 
			",id = '" + id + '\'' + 
			",maintenance = '" + maintenance + '\'' + 
			",status = '" + status + '\'' + 
			",updatedAt = '" + updatedAt + '\'' + 
			",endDate = '" + endDate + '\'' + 
			",message = '" + message + '\'' + 
			",startDate = '" + startDate + '\'' + 
			"}";
		}
}
