/*
 * Holds a user's profile fields and avatar, reading them from a JSON object and writing them back
 * under the same keys. fromJson only overwrites fields whose keys are present, so it can be
 * applied several times to merge partial objects, as User does with two profile objects.
 */
package com.jaldelia.data.user;

import com.jaldelia.data.MediaSource;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {

    /**
     * Final and changed in place; its URL is the only part stored in JSON.
     */
    private final MediaSource avatar = new MediaSource();
    private String firstName;
    /**
     * Separate from User's email, which readJson takes from the top-level object.
     */
    private String email;
    private String lastName;
    private String work;
    private String experience;
    private String qualification;
    private String city;
    private String country;
    private String status;


    public void fromJson(JSONObject object) {
        // A null object leaves every field as it was.
        if (object == null) {
            return;
        }
        // Each key's current value is the fallback, so an absent key keeps the old value instead
        // of clearing it; for example, {"city":"Oslo"} changes only city.
        avatar.setUrl(object.optString("avatar_link", avatar.getUrl()));
        firstName = object.optString("first_name", firstName);
        email = object.optString("email", email);
        lastName = object.optString("last_name", lastName);
        work = object.optString("work", work);
        experience = object.optString("experience", experience);
        qualification = object.optString("qualification", qualification);
        city = object.optString("city", city);
        country = object.optString("country", country);
        status = object.optString("status", status);
    }



    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips null values, so unset fields are left out, and reading the result back
            // with fromJson keeps them unchanged.
            jsonObject.putOpt("avatar_link", avatar.getUrl());
            jsonObject.putOpt("first_name", firstName);
            jsonObject.putOpt("email", email);
            jsonObject.putOpt("last_name", lastName);
            jsonObject.putOpt("work", work);
            jsonObject.putOpt("experience", experience);
            jsonObject.putOpt("qualification", qualification);
            jsonObject.putOpt("city", city);
            jsonObject.putOpt("country", country);
            jsonObject.putOpt("status", status);

        } catch (JSONException e) {

            // On a JSONException the trace is printed and the object built so far is returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public MediaSource getAvatar() {
        return avatar;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
