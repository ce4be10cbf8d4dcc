// Stand-in for the Facebook SDK (not the vendor's code): the answer of a GraphRequest.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject mObject;

    GraphResponse(JSONObject object) {
        mObject = object;
    }

    public JSONObject getJSONObject() {
        return mObject;
    }
}
