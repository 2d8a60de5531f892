/*
 * Gson reads the login answer into five text fields: the status, user type, name, id and agent
 * code. None has a setter, so a key the server leaves out stays null, and a numeric value arrives
 * as its text.
 */
package com.belnodex.digigovimultiservices.pojo.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of /Login: a Status ("Invalid ..." when the login is refused) and the agent's details.
 */
public class LoginCheck {
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Usertype")
    @Expose
    private String usertype;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("AgentCode")
    @Expose
    private String agentCode;

    public String getStatus() {
        return status;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getAgentCode() {
        return agentCode;
    }
}
