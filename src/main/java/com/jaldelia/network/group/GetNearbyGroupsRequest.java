/*
 * Finds groups near a point. prepare() sends skip and the location as a two-element JSON array,
 * latitude first, and adds auth parameters last.
 */
package com.jaldelia.network.group;

import com.jaldelia.data.GeoPoint;
import com.jaldelia.network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class GetNearbyGroupsRequest extends ApiRequest {

	private int skip;
	private GeoPoint location;
	
	public GetNearbyGroupsRequest(int skip, GeoPoint location) {
		super();
		this.skip = skip;
		this.location = location;
	}
	
	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/get_nearby_groups");
		putParam("skip",skip);
		
		// For example, a point at 48.1, 11.5 is sent as [48.1,11.5]. If put rejects a value, the
		// exception is printed and the partly filled array is still sent.
		JSONArray jsonArray = new JSONArray();
		try {
			jsonArray.put(location.getLatitude());
			jsonArray.put(location.getLongitude());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		putParam("location",jsonArray);
		addAuthParams();
	}

}
