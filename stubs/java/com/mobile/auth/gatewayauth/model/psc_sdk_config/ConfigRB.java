package com.mobile.auth.gatewayauth.model.psc_sdk_config;

import com.mobile.auth.gatewayauth.model.ConfigRule;

import org.json.JSONObject;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the config request's reply, {"Response":{"Result":{"Code","Model"}}} or
 * {"ErrorResponse":{"Code"}}.
 */
public class ConfigRB {
    private Response response;
    private ErrorResponse errorResponse;

    public static ConfigRB fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            ConfigRB rb = new ConfigRB();
            JSONObject r = o.optJSONObject("Response");
            if (r != null) {
                rb.response = new Response();
                JSONObject res = r.optJSONObject("Result");
                if (res != null) {
                    Result result = new Result();
                    result.code = res.optString("Code");
                    JSONObject model = res.optJSONObject("Model");
                    result.model = model == null ? null : new ConfigRule(model.toString());
                    rb.response.result = result;
                }
            }
            JSONObject e = o.optJSONObject("ErrorResponse");
            if (e != null) {
                rb.errorResponse = new ErrorResponse();
                rb.errorResponse.code = e.optInt("Code");
            }
            return rb;
        } catch (Exception e) {
            return null;
        }
    }

    public Response getResponse() {
        return response;
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public static class Response {
        private Result result;

        public Result getResult() {
            return result;
        }
    }

    public static class Result {
        private String code;
        private ConfigRule model;

        public String getCode() {
            return code;
        }

        public ConfigRule getModel() {
            return model;
        }
    }

    public static class ErrorResponse {
        private int code;

        public int getCode() {
            return code;
        }
    }
}
