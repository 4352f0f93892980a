/*
 * Sends a message to another user as plain text, a list of candidate objects, or a ready JSON
 * object, depending on which constructor is used. prepare() builds form parameters using the
 * signed-in user's id as sender, and toJson() builds a separate JSON form with a random id. Each
 * constructor sets one payload field and leaves the other two null, so only one payload branch
 * fires.
 */
package com.jaldelia.network.message;

import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.ListUtils;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.ApiRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageRequest extends ApiRequest{

	private String receiverId;
	private String message;
	private List<JSONObject> candidates;
    private JSONObject messageObject;
	private int type;
	
	
	public SendMessageRequest(String receiverId, String message, int type){
		super();
		this.receiverId = receiverId;
		this.message = message;
		this.type = type;
	}
	
	public SendMessageRequest(String receiverId, List<JSONObject> candidates, int type){
		super();
		this.receiverId = receiverId;
		this.candidates = candidates;
		this.type = type;
	}

	public SendMessageRequest(String receiverId, JSONObject messageObject, int type){
        super();
        this.receiverId = receiverId;
        this.messageObject = messageObject;
        this.type = type;
    }
	
	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/send_message");

		// SessionManager must have a current user, or this throws. No auth parameters are added;
		// the sender id comes from the session instead.
		putParam("user_id", SessionManager.getInstance().getCurrentUser().getId());
		putParam("to_user_id", receiverId);
		if(message != null){
			putParam("message", message);
		}
		
		if(candidates != null){
			// Candidates are wrapped as {"candidates":[...]} and sent under the same message key
			// that plain text uses.
			JSONObject json = new JSONObject();
			try {
				json.put("candidates", ListUtils.toJsonArray(candidates));
				putParam("message",json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}

		if(messageObject != null){
		    putParam("message", messageObject);
        }
		
		putParam("type", Integer.toString(type));
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// A new five-character random id is made on every toJson call, so two calls for one
			// request give different ids.
			json.putOpt("id", CommonUtils.randomString(5));
			json.putOpt("receiver_id", receiverId);
			if(message != null){
				json.putOpt("data", message);
			}
			
			if(candidates != null){
				JSONObject json2 = new JSONObject();
				try {
					json2.put("candidates", ListUtils.toJsonArray(candidates));
					json.putOpt("data",json2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
            // putOpt ignores a null value, so when messageObject is null this leaves any data set
            // above in place.
            json.putOpt("data", messageObject);

			// type is sent as a string, e.g. 3 becomes "3", in both prepare() and toJson().
			json.putOpt("type", Integer.toString(type));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
