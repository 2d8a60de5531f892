package com.belnodex.digigovimultiservices.pojo.plans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The plans of one operator and circle, as the plans endpoint answers them.
 */
public class RechargePlans {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("PlansData")
    @Expose
    private List<PlansDatum> plansData;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PlansDatum> getPlansData() {
        return plansData;
    }
}
