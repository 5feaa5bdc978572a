package com.selbeto.EXC.Entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import e.e.c.x.c_2;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds one transfer record. Every field except AmountInWord carries a c_2 label, and the setters
 * store values unchecked. Keeping related fields consistent is left to callers: an amount with its
 * currency, or a flag with the number it refers to.
 */
public class Transfer implements Serializable {
     @c_2("CommissionTotalID")
     private int CommissionTotalID ;
     @c_2("TotalID")
     private int TotalID ;
     @c_2("DespatchID")
     private int DespatchID ;
     @c_2("رقم السند")
	private long ReceiptNumber;
       @c_2("ID")
       private long ID ; 
       @c_2("الرقم العام")
       private long PublicNumber;
       @c_2( "التاريخ")
     private Date TheDate;
     /**
      * A String, unlike TheDate and EnterTime, and not derived from either.
      */
     @c_2("التاريخ الحالي")
     private String TheCurrentDate;
     /**
      * Changed only through setRowVersion; it is never incremented or compared here.
      */
     @c_2("RowVersion")
     private long  RowVersion;
     /**
      * Method, CommissionMethod and DebitingMethod are bare ints with no range check. Any value is
      * stored, and an unset one reads as 0.
      */
     @c_2("طريقة القبض")
      private int Method;
     /**
      * ExchangeAmount goes with ExchangeCurrencyName and ExchangeAccountName, while Amount goes
      * with CurrencyName. The class never converts between them, so each amount must be set in its
      * own currency.
      */
     @c_2("مبلغ القبض")
       private double ExchangeAmount;
     @JsonProperty("مبلغ الحوالة")
     @c_2("مبلغ الحوالة")
       private double Amount;
     /**
      * Not derived from Amount. Calling setAmount leaves this text as it was, so the two can
      * disagree until both are set.
      */
     private String AmountInWord;
     /**
      * Both commissions are stored separately and are never summed or added to Amount here.
      */
     @c_2("عمولة الفرع")
	private double BranchCommission;
    @c_2("عمولة المركز")
	  private double CenterCommission; 
     @c_2("الدولة/المحافظة")
     private String Country;
     @c_2("عملة الحوالة")
     private String CurrencyName;
     @c_2("الحالة")
	 private String State;
    @c_2("CommissionMethod")
	 private int CommissionMethod;
    @c_2("عملة العمولة")
	 private String CommissionCurrencyName;
     @c_2("الفرع")
	 private String BranchName;
     
      @c_2("BranchID")
	 private int BranchID;
     @c_2("Delivered")
	private boolean Delivered;
     @c_2("مركز التكلفة")
	private String CostCenter;
      @c_2("الجهة")
	 private String TargetName;
    @c_2("عملة القبض") 
	private String ExchangeCurrencyName;
     @c_2("حساب القبض")
	private String ExchangeAccountName;
    @c_2("الرقم الشخصي")
	private String PersonnalNubmer;
     @c_2("تصنيف العملية")
	private String OperationRegionClass;
      @c_2("المنطقة")
	private String Region;
      @c_2("الإكسبرس المرجعي")
	private String RefExpress;
     @c_2("ChequeID")
	private int ChequeID;
     @c_2("UserID")
	private int UserID;
     @c_2("SenderCardID")
	private int SenderCardID;
     @c_2("ReceiverCardID")
	private int ReceiverCardID;
    @c_2("هاتف المستلم")
        private String ReceiverPhone;
    @c_2("هاتف المرسل")
        private String SenderPhone;
    @c_2("ملاحظات")
         private String Notes;
     /**
      * Stopped, Delivered and Depended are independent booleans, all false until set. Nothing here
      * stops them from being true together.
      */
     @c_2("موقفة")
         private boolean Stopped;
     @c_2("ملاحظات الصرف")
     private String SpendingNotes;
    @c_2("معتمدة")
	 private boolean Depended;
    @c_2("المصدر")
	 private String SourceName;
     @c_2("DebitingMethod")
	 private int DebitingMethod;
     @c_2("المرسل")
	 private String SenderName;
     @c_2("المستلم")
	 private String ReceiverName;
    /**
     * Only a flag. It neither fills nor checks PublicNumber, which stays 0 until set.
     */
    @c_2("الصرف بالرقم العام")
	    private boolean UsePublicNumber;

    /**
     * Stored as given; this class never increments the print count.
     */
    @c_2("الطبعات")
	    private int Prints;
     @c_2("وقت الإدخال")
	 private Date EnterTime;

       @c_2("المستخدم")
	 private String UserName;

    @c_2("غرض التحويل")
	 private String TransferPurpose;

    public double getAmount() {
        return Amount;
    }

    public String getAmountInWord() {
        return AmountInWord;
    }

    public double getBranchCommission() {
        return BranchCommission;
    }

    public int getBranchID() {
        return BranchID;
    }

    public String getBranchName() {
        return BranchName;
    }

    public double getCenterCommission() {
        return CenterCommission;
    }

    public int getChequeID() {
        return ChequeID;
    }

    public String getCommissionCurrencyName() {
        return CommissionCurrencyName;
    }

    public int getCommissionMethod() {
        return CommissionMethod;
    }

    public int getCommissionTotalID() {
        return CommissionTotalID;
    }

    public String getCountry() {
        return Country;
    }

    public String getCurrencyName() {
        return CurrencyName;
    }

    public int getDebitingMethod() {
        return DebitingMethod;
    }

    public int getDespatchID() {
        return DespatchID;
    }

    public Date getEnterTime() {
        return EnterTime;
    }

    public String getExchangeAccountName() {
        return ExchangeAccountName;
    }

    public double getExchangeAmount() {
        return ExchangeAmount;
    }

    public String getExchangeCurrencyName() {
        return ExchangeCurrencyName;
    }

    public long getID() {
        return ID;
    }

    public int getMethod() {
        return Method;
    }

    public String getNotes() {
        return Notes;
    }

    public String getOperationRegionClass() {
        return OperationRegionClass;
    }

    public int getPrints() {
        return Prints;
    }

    public long getPublicNumber() {
        return PublicNumber;
    }

    public long getReceiptNumber() {
        return ReceiptNumber;
    }

    public int getReceiverCardID() {
        return ReceiverCardID;
    }

    public String getReceiverName() {
        return ReceiverName;
    }

    public String getReceiverPhone() {
        return ReceiverPhone;
    }

    public String getRegion() {
        return Region;
    }

    public long getRowVersion() {
        return RowVersion;
    }

    public int getSenderCardID() {
        return SenderCardID;
    }

    public String getSenderName() {
        return SenderName;
    }

    public String getSenderPhone() {
        return SenderPhone;
    }

    public String getSourceName() {
        return SourceName;
    }

    public String getSpendingNotes() {
        return SpendingNotes;
    }

    public String getState() {
        return State;
    }

    public String getTargetName() {
        return TargetName;
    }

    public String getTheCurrentDate() {
        return TheCurrentDate;
    }

    /**
     * Returns the stored Date instance itself, as getEnterTime also does, so changes made through
     * either reference alter this record.
     */
    public Date getTheDate() {
        return TheDate;
    }

    public int getTotalID() {
        return TotalID;
    }

    public String getTransferPurpose() {
        return TransferPurpose;
    }

    public int getUserID() {
        return UserID;
    }

    public String getUserName() {
        return UserName;
    }

    /**
     * Boolean getters use the is- prefix, so JavaBeans-based tools such as Jackson see properties
     * named delivered, depended, stopped and usePublicNumber.
     */
    public boolean isDelivered() {
        return Delivered;
    }

    public boolean isDepended() {
        return Depended;
    }

    public boolean isStopped() {
        return Stopped;
    }

    public boolean isUsePublicNumber() {
        return UsePublicNumber;
    }

    public void setAmount(double Amount) {
        this.Amount = Amount;
    }

    public void setAmountInWord(String AmountInWord) {
        this.AmountInWord = AmountInWord;
    }

    public void setBranchCommission(double BranchCommission) {
        this.BranchCommission = BranchCommission;
    }

    public void setBranchID(int BranchID) {
        this.BranchID = BranchID;
    }

    public void setBranchName(String BranchName) {
        this.BranchName = BranchName;
    }

    public void setCenterCommission(double CenterCommission) {
        this.CenterCommission = CenterCommission;
    }

    public void setChequeID(int ChequeID) {
        this.ChequeID = ChequeID;
    }

    public void setCommissionCurrencyName(String CommissionCurrencyName) {
        this.CommissionCurrencyName = CommissionCurrencyName;
    }

    public void setCommissionMethod(int CommissionMethod) {
        this.CommissionMethod = CommissionMethod;
    }

    public void setCommissionTotalID(int CommissionTotalID) {
        this.CommissionTotalID = CommissionTotalID;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public void setCurrencyName(String CurrencyName) {
        this.CurrencyName = CurrencyName;
    }

    public void setDebitingMethod(int DebitingMethod) {
        this.DebitingMethod = DebitingMethod;
    }

    public void setDelivered(boolean Delivered) {
        this.Delivered = Delivered;
    }

    public void setDepended(boolean Depended) {
        this.Depended = Depended;
    }

    public void setDespatchID(int DespatchID) {
        this.DespatchID = DespatchID;
    }

    public void setEnterTime(Date EnterTime) {
        this.EnterTime = EnterTime;
    }

    public void setExchangeAccountName(String ExchangeAccountName) {
        this.ExchangeAccountName = ExchangeAccountName;
    }

    public void setExchangeAmount(double ExchangeAmount) {
        this.ExchangeAmount = ExchangeAmount;
    }

    public void setExchangeCurrencyName(String ExchangeCurrencyName) {
        this.ExchangeCurrencyName = ExchangeCurrencyName;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public void setMethod(int Method) {
        this.Method = Method;
    }

    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    public void setOperationRegionClass(String OperationRegionClass) {
        this.OperationRegionClass = OperationRegionClass;
    }

    public void setPrints(int Prints) {
        this.Prints = Prints;
    }

    public void setPublicNumber(long PublicNumber) {
        this.PublicNumber = PublicNumber;
    }

    public void setReceiptNumber(long ReceiptNumber) {
        this.ReceiptNumber = ReceiptNumber;
    }

    public void setReceiverCardID(int ReceiverCardID) {
        this.ReceiverCardID = ReceiverCardID;
    }

    public void setReceiverName(String ReceiverName) {
        this.ReceiverName = ReceiverName;
    }

    public void setReceiverPhone(String ReceiverPhone) {
        this.ReceiverPhone = ReceiverPhone;
    }

    public void setRegion(String Region) {
        this.Region = Region;
    }

    public void setRowVersion(long RowVersion) {
        this.RowVersion = RowVersion;
    }

    public void setSenderCardID(int SenderCardID) {
        this.SenderCardID = SenderCardID;
    }

    public void setSenderName(String SenderName) {
        this.SenderName = SenderName;
    }

    public void setSenderPhone(String SenderPhone) {
        this.SenderPhone = SenderPhone;
    }

    public void setSourceName(String SourceName) {
        this.SourceName = SourceName;
    }

    public void setSpendingNotes(String SpendingNotes) {
        this.SpendingNotes = SpendingNotes;
    }

    public void setState(String State) {
        this.State = State;
    }

    public void setStopped(boolean Stopped) {
        this.Stopped = Stopped;
    }

    public void setTargetName(String TargetName) {
        this.TargetName = TargetName;
    }

    public void setTheCurrentDate(String TheCurrentDate) {
        this.TheCurrentDate = TheCurrentDate;
    }

    public void setTheDate(Date TheDate) {
        this.TheDate = TheDate;
    }

    public void setTotalID(int TotalID) {
        this.TotalID = TotalID;
    }

    public void setTransferPurpose(String TransferPurpose) {
        this.TransferPurpose = TransferPurpose;
    }

    public void setUsePublicNumber(boolean UsePublicNumber) {
        this.UsePublicNumber = UsePublicNumber;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
     
    
    
}
