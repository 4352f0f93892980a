/*
 * ApiRequest that posts the location as a JSON array, with two flags.
 */
package com.jaldelia.network;

import com.jaldelia.data.GeoPoint;

public class UpdateLocationRequest extends ApiRequest {

    GeoPoint location;
    boolean rearrange;

    public UpdateLocationRequest(GeoPoint location, boolean rearrange) {
        this.location = location;
        this.rearrange = rearrange;
    }

    @Override
    protected void prepare() {
        super.prepare();
        setUrl("http://api.backend.example/api/update_location");
        addAuthParams();
        putParam("location", location.toJsonArray());
        // auto_join is always the opposite of rearrange. A Boolean never prints as empty, so both
        // flags are always sent.
        putParam("auto_join", !rearrange);
        putParam("rearrange", rearrange);
    }
}
