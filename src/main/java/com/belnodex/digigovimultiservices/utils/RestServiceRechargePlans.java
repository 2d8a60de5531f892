package com.belnodex.digigovimultiservices.utils;

import com.belnodex.digigovimultiservices.pojo.plans.RechargePlans;

public class RestServiceRechargePlans {

    private static final String TAG = "RestService";

    private interface RestInterface {

    }

    private static RestInterface restInterface;


    public void searchRechargePlans(String operator, String circle, RestCallback<RechargePlans> callback) {

    }

}
