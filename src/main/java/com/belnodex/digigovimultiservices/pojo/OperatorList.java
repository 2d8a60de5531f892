package com.belnodex.digigovimultiservices.pojo;

/**
 * An operator from the local cache (utils.DBHelper).
 */
public class OperatorList {
    String opName;
    String serviceType;
    String opId;

    public OperatorList(String opName, String serviceType, String opId) {
        this.opName = opName;
        this.serviceType = serviceType;
        this.opId = opId;
    }

    public String getOpId() {
        return opId;
    }

    /**
     * Returns only the operator name, so spinners show names, not codes.
     */
    @Override
    public String toString() {
        return opName;
    }
}
