/*
 * A plain holder for one AEPS transaction's values, read and written in get/set pairs with no
 * checks or conversion, so any field never set stays null. The location is numeric and everything
 * else is text.
 */
package www.paymonk.com.aepsredirection;

/**
 * The values of one AEPS transaction request, as AepsAuthenication collects them.
 */
public class AuthenicationRequestModel {

    /**
     * A boxed Double, so null means no location was set, and unboxing it to double then throws
     * NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    private String token;
    private String mobile;
    /**
     * Text; nothing here checks that the amount is a number or that it is positive.
     */
    private String amount;
    /**
     * The setters take text, not the CommonNameEnums types, so nothing here checks deviceType,
     * ownerType, aepsTxnType or paymentMode against those enums' names.
     */
    private String deviceType;
    private String aadharNumber;
    private String ownerId;
    private String ownerType;
    private String productId;
    private String bankName;
    private String aepsTxnType;
    private String paymentMode;
    /**
     * Stored as given; the class neither parses nor validates the XML.
     */
    private String xmlData;

    public Double getLatitude() {
        return latitude;
    }

    /**
     * Accepts null, which clears any location set earlier.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getAadharNumber() {
        return aadharNumber;
    }

    public void setAadharNumber(String aadharNumber) {
        this.aadharNumber = aadharNumber;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAepsTxnType() {
        return aepsTxnType;
    }

    public void setAepsTxnType(String aepsTxnType) {
        this.aepsTxnType = aepsTxnType;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getXmlData() {
        return xmlData;
    }

    public void setXmlData(String xmlData) {
        this.xmlData = xmlData;
    }
}
