package com.common.general;

import com.alibaba.fastjson.JSONObject;

/**
 * The reply to the page: {@code {"globalFunctionName": "<hook>", "retValue": {...}}}.
 */
public class EngineResponse {

    private final String globalFunctionName;
    private final JSONObject retValue = new JSONObject();

    public EngineResponse(String globalFunctionName) {
        this.globalFunctionName = globalFunctionName;
    }

    public String getGlobalFunctionName() {
        return globalFunctionName;
    }

    public JSONObject getRetValue() {
        return retValue;
    }

    public String toJSONString() {
        JSONObject json = new JSONObject(true);
        json.put("globalFunctionName", globalFunctionName);
        json.put("retValue", retValue);
        return json.toJSONString();
    }
}
