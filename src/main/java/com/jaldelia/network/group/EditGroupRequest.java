package com.jaldelia.network.group;

import com.jaldelia.data.group.Group;
import com.jaldelia.network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a group's current name and images as properties, together with its id.
 */
public class EditGroupRequest extends ApiRequest {

	Group group;
	
	
	public EditGroupRequest(Group group) {
		super();
		this.group = group;
	}
	
	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/edit_group");
		addAuthParams();
		JSONObject json = new JSONObject();
		try {
			json.put("name", group.getName());
			// getImages() and its hi part must not be null. Images are sent only when the hi URL is
			// set; a null low URL is left out by putOpt.
			if(group.getImages().getHi().getUrl() != null){
				JSONObject jsonImage = new JSONObject();
				jsonImage.putOpt("hi", group.getImages().getHi().getUrl());
				jsonImage.putOpt("low", group.getImages().getLow().getUrl());
				JSONArray imagesArray = new JSONArray();
				imagesArray.put(jsonImage);
				json.putOpt("images",imagesArray);
				
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// properties is still sent if building it failed partway.
		putParam("properties", json);
		putParam("group_id", group.getId());
	}

}
