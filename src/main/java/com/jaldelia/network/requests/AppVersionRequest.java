/*
 * Builds a request that sends the app type and version to the version-check endpoint. It does not
 * call addAuthParams, unlike most requests here.
 */
package com.jaldelia.network.requests;

import com.jaldelia.network.ApiRequest;

public class AppVersionRequest extends ApiRequest {

    private String appVersion;
    private String appType;

    public AppVersionRequest(String appType, String appVersion){
        this.appVersion = appVersion;
        this.appType = appType;

    }

    @Override
    protected void prepare(){
        super.prepare();
        setUrl("http://203.0.113.10:2015/api/check_app_version");
        putParam("app_type", appType);
        putParam("app_version", appVersion);

    }
}
