/*
 * Stand-in for the SensorsData analytics SDK (a private fork, not served by a registry): the
 * user's properties sent with login.
 */
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProperty {
    private final int schoolId;

    public UserProperty(int schoolId) {
        this.schoolId = schoolId;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("schoolId", schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
