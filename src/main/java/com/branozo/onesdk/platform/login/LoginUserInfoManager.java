/*
 * Adds the open id and user name to a login JSON object in place and returns its text.
 */
package com.branozo.onesdk.platform.login;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserInfoManager {

    /**
     * Returns the login JSON as a string, with the openId and userName in it.
     */
    public static String appendLoginUserInfoJson(JSONObject loginObj, String openId, String userName) {
        try {
            // On Android, putting a null value removes the key, so a null openId or userName is
            // simply absent from the result.
            loginObj.put("openId", openId);
            loginObj.put("userName", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginObj.toString();
    }
}
