package com.jaldelia.network.group;

import com.jaldelia.core.ListUtils;
import com.jaldelia.data.ImagePair;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.user.User;
import com.jaldelia.network.ApiRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a channel, private group or group. The properties and user list come from the given
 * Group.
 */
public class CreateGroupRequest  extends ApiRequest{

	private String parentId;
	private ImagePair image;
	private String name;
	private List<String> userIds;
	private boolean channel;
	private boolean privateGroup;
	
	public CreateGroupRequest(String parentId, Group group) {
		super();
		this.parentId = parentId;
		this.image = group.getImages();
		this.name = group.getName();
		// User ids are built from group.getMembers() through User.ids.
		this.userIds = User.ids(group.getMembers());
		this.channel = group.isChannel();
		this.privateGroup = group.isPrivate();
	}
	
	@Override
	protected void prepare() {
		super.prepare();
		// channel is checked before privateGroup, so a group marked as both goes to
		// create_channel. Only the private endpoint gets no parent_id.
		if(channel){
			setUrl("https://api.messenger.example/api/create_channel");
			putParam("parent_id", parentId);
		}else if(privateGroup){
			setUrl("https://api.messenger.example/api/create_private_group");
		}else{
			setUrl("https://api.messenger.example/api/create_group");
			putParam("parent_id", parentId);
		}
		addAuthParams();

		JSONObject json = new JSONObject();
		try {
			json.put("name", name);
			// image and its hi part must not be null. If the hi URL is null, no images key is sent.
			// A null low URL is left out by putOpt.
			if(image.getHi().getUrl() != null){
				JSONObject jsonImage = new JSONObject();
				jsonImage.putOpt("hi", image.getHi().getUrl());
				jsonImage.putOpt("low", image.getLow().getUrl());
				JSONArray imagesArray = new JSONArray();
				imagesArray.put(jsonImage);
				json.putOpt("images",imagesArray);
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // properties is still sent if building the JSON failed partway, holding whatever was added
        // first.
        putParam("properties", json);
		
		
		putParam("users_ids", ListUtils.toJsonArray(userIds));
		
	}
}
