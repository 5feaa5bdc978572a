/*
 * Gson-mapped description of one operation: session and transaction IDs, an operation type code, a
 * form name, a CurrencyID and a MethodInfo, the row in three forms (text, JSON text and boxed
 * bytes), and condition and extra-info strings. OpInfoInstanceCreator gives Gson fresh instances
 * of it. Each @SerializedName fixes the JSON key, so renaming a Java field does not change the
 * wire format.
 */
package com.selbeto.EXC.Entities;

import com.google.gson.annotations.SerializedName;

public class OpInfo {

	@SerializedName("SessionID")
	private long SessionID;

	@SerializedName("TransactionID")
	private long TransactionID;

	@SerializedName("OpType")
	private int OpType;

	@SerializedName("FormName")
	private String FormName;

	/**
	 * The JSON key is "CurrencyID" while the Java field is CurrencyId.
	 */
	@SerializedName("CurrencyID")
	private CurrencyID CurrencyId;

	@SerializedName("Method")
	private MethodInfo Method;

	@SerializedName("TheRow")
	private String TheRow;
	
	@SerializedName("TheRowJson")
	private String TheRowJson;

	/**
	 * Boxed Byte[] is written by Gson as a JSON array of numbers, one per byte.
	 */
	@SerializedName("TheRowBytes")
	private Byte[] TheRowBytes;
	


	@SerializedName("Condition")
	private String Condition;

	@SerializedName("ExtraInfo")
	private String ExtraInfo;

	public OpInfo() {
	}

	public String getCondition() {
		return Condition;
	}

	public CurrencyID getCurrencyId() {
		return CurrencyId;
	}

	public String getExtraInfo() {
		return ExtraInfo;
	}

	public String getFormName() {
		return FormName;
	}

	public MethodInfo getMethod() {
		return Method;
	}

	public int getOpType() {
		return OpType;
	}

	public long getSessionID() {
		return SessionID;
	}

	public String getTheRow() {
		return TheRow;
	}

	public Byte[] getTheRowBytes() {
		return TheRowBytes;
	}

	public String getTheRowJson() {
		return TheRowJson;
	}

	public long getTransactionID() {
		return TransactionID;
	}

	public void setCondition(String condition) {
		this.Condition = condition;
	}

	public void setCurrencyId(CurrencyID currencyId) {
		this.CurrencyId = currencyId;
	}

	public void setExtraInfo(String extraInfo) {
		this.ExtraInfo = extraInfo;
	}

	public void setFormName(String formName) {
		this.FormName = formName;
	}

	public void setMethod(MethodInfo method) {
		this.Method = method;
	}

	public void setOpType(int opType) {
		this.OpType = opType;
	}

	public void setSessionID(long sessionID) {
		this.SessionID = sessionID;
	}

	public void setTheRow(String theRow) {
		this.TheRow = theRow;
	}

	/**
	 * Stores the caller's array reference, and getTheRowBytes returns that same reference, so
	 * later changes to the array show through both.
	 */
	public void setTheRowBytes(Byte[] theRowBytes) {

		this.TheRowBytes = theRowBytes;
	}

	public void setTheRowJson(String theRowJson) {
		this.TheRowJson = theRowJson;
	}

	public void setTransactionID(long transactionID) {
		this.TransactionID = transactionID;
	}

}
