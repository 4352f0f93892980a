/*
 * Saves one group's notification settings. prepare() packs the group id and the post, message and
 * comment flags into one JSON object and sends it wrapped in a single-element array under
 * preferences.
 */
package com.jaldelia.network.group;

import com.jaldelia.data.NotificationSettings;
import com.jaldelia.network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateGroupPreferencesRequest extends ApiRequest {

	private NotificationSettings preferences;
	private String groupId;
	
	public UpdateGroupPreferencesRequest(String groupId, NotificationSettings preferences){
		this.preferences = preferences;
		this.groupId = groupId;
	}
	
	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/update_group_preferences");
		addAuthParams();
		
		JSONObject json = new JSONObject();
		try {
			// putOpt skips null values, so a null group id just drops that key; the three booleans
			// are boxed and so always present.
			json.putOpt("group_id",groupId);
			json.putOpt("post", preferences.isPost());
			json.putOpt("message", preferences.isMessage());
			json.putOpt("comment", preferences.isComment());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The result looks like [{"group_id":"g1","post":true,"message":false,"comment":true}].
		JSONArray jSONArray = new JSONArray();
		jSONArray.put(json);
		
		putParam("preferences", jSONArray);
	}

}
