/*
 * Holds one cash-out record that Gson reads from and writes to JSON, and that Java serialization
 * can also carry; there is no logic beyond plain accessors. Most fields bind to Arabic JSON keys
 * through @SerializedName. DateAsString, AgentID, RowVersion, BranchID and UserID bind to their
 * own field names under Gson's default naming. Each getter returns whatever its setter or the
 * deserializer last stored, so no call order is required.
 */
package com.selbeto.EXC.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class QC_CashOut implements Serializable  {
    /**
     * A text form of a date, kept apart from TheDate and EnterTime; setting either Date leaves
     * this string unchanged, and the reverse holds too.
     */
    private  String DateAsString;
    /**
     * A double with no currency of its own; only CurrencyName names it, and a missing or null JSON
     * value leaves it at 0.0.
     */
    @SerializedName("المبلغ")
    private double Amount;
    /**
     * With no annotation, Gson uses the key AgentID; an absent key leaves the id at 0.
     */
    private int AgentID;
    @SerializedName("ملاحظات")
    private String Notes;
    /**
     * Stored and returned as given; nothing in this class compares or advances it.
     */
    private long RowVersion;
    @SerializedName("رقم المرجع")
    private long TranId;
    @SerializedName("الحالة")
    private String State;
    /**
     * Read and written in the date format of whichever Gson instance is used; a missing key leaves
     * it null.
     */
    @SerializedName("التاريخ") 
    private Date TheDate;
    @SerializedName("الرقم") 
    private String TheNumber;
    @SerializedName("وقت الإدخال") 
    private Date EnterTime;
    @SerializedName("الفرع") 
    private String BranchName;
    @SerializedName("العملة") 
    private String CurrencyName;
    @SerializedName("الحساب المدين") 
    private String AccountName;
    @SerializedName("المستخدم") 
    private String UserName;
    private int BranchID;
    @SerializedName("رقم الطلب")
    private String RequestId;
    @SerializedName("موبايل العميل") 
    private String CustomerMobile;
    /**
     * Plain text, serialized like every other field and returned unchanged by getOTP.
     */
    @SerializedName("كلمة المرور لمرة واحدة [OTP]")
    private String OTP;
    
    private int UserID; 

    public String getAccountName() {
        return AccountName;
    }

    public int getAgentID() {
        return AgentID;
    }

    public double getAmount() {
        return Amount;
    }

    public int getBranchID() {
        return BranchID;
    }

    public String getBranchName() {
        return BranchName;
    }

    public String getCurrencyName() {
        return CurrencyName;
    }

    public String getCustomerMobile() {
        return CustomerMobile;
    }
    

    public String getDateAsString() {
        return DateAsString;
    }
    
    
    public Date getEnterTime() {
        return EnterTime;
    }

    public String getNotes() {
        return Notes;
    }

    public String getOTP() {
        return OTP;
    }

    public String getRequestId() {
        return RequestId;
    }

    public long getRowVersion() {
        return RowVersion;
    }

    public String getState() {
        return State;
    }

    public Date getTheDate() {
        return TheDate;
    }

    public String getTheNumber() {
        return TheNumber;
    }

    public long getTranId() {
        return TranId;
    }

    public int getUserID() {
        return UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setAccountName(String AccountName) {
        this.AccountName = AccountName;
    }

    public void setAgentID(int AgentID) {
        this.AgentID = AgentID;
    }

    public void setAmount(double Amount) {
        this.Amount = Amount;
    }

    public void setBranchID(int BranchID) {
        this.BranchID = BranchID;
    }

    public void setBranchName(String BranchName) {
        this.BranchName = BranchName;
    }

    public void setCurrencyName(String CurrencyName) {
        this.CurrencyName = CurrencyName;
    }

    public void setCustomerMobile(String CustomerMobile) {
        this.CustomerMobile = CustomerMobile;
    }

    
     public void setDateAsString(String DateAsString) {
        this.DateAsString = DateAsString;
    }
    
    public void setEnterTime(Date EnterTime) {
        this.EnterTime = EnterTime;
    }

    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    public void setRequestId(String RequestId) {
        this.RequestId = RequestId;
    }

    public void setRowVersion(long RowVersion) {
        this.RowVersion = RowVersion;
    }

    public void setState(String State) {
        this.State = State;
    }

    public void setTheDate(Date TheDate) {
        this.TheDate = TheDate;
    }

    public void setTheNumber(String TheNumber) {
        this.TheNumber = TheNumber;
    }

    public void setTranId(long TranId) {
        this.TranId = TranId;
    }

    /**
     * Sets only the id; UserName is neither looked up nor changed here.
     */
    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
    
    
    
}
