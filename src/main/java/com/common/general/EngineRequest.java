package com.common.general;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A native call from the page. The message is either a JSON object
 * {@code {"globalFunctionName": "<hook>", "params": {...}}} or a plain function name, which gets
 * empty params.
 */
public class EngineRequest {

    private String globalFunctionName;
    private JSONObject params;

    public EngineRequest(String message) {
        JSONObject json = null;
        try {
            json = JSON.parseObject(message);
        } catch (RuntimeException ignore) {
        }
        if (json == null) {
            globalFunctionName = message;
            params = new JSONObject();
        } else {
            globalFunctionName = json.getString("globalFunctionName");
            params = json.getJSONObject("params");
            if (params == null) {
                params = new JSONObject();
            }
        }
    }

    public JSONObject getParams() {
        return params;
    }

    public EngineResponse createResponse() {
        return new EngineResponse(globalFunctionName);
    }
}
