package com.belnodex.digigovimultiservices.money_transfer_rbl.events;

/**
 * Posted on the EventBus when the server has sent the OTP for a refund of one history row; the
 * values are set only through the constructor.
 */
public class MoneyHistoryReiniateClick {

    String remitterCode;
    String beneficiaryCode;
    String remittanceType;
    String amount;
    String ackNo;
    String tranRefNo;

    public MoneyHistoryReiniateClick(String remitterCode, String beneficiaryCode, String remittanceType,
                                     String amount, String ackNo, String tranRefNo) {
        this.remitterCode = remitterCode;
        this.beneficiaryCode = beneficiaryCode;
        this.remittanceType = remittanceType;
        this.amount = amount;
        this.ackNo = ackNo;
        this.tranRefNo = tranRefNo;
    }

    public String getRemitterCode() {
        return remitterCode;
    }

    public String getBeneficiaryCode() {
        return beneficiaryCode;
    }

    public String getRemittanceType() {
        return remittanceType;
    }

    public String getAmount() {
        return amount;
    }

    public String getAckNo() {
        return ackNo;
    }

    public String getTranRefNo() {
        return tranRefNo;
    }
}
