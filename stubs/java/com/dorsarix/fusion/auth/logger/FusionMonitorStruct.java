package com.dorsarix.fusion.auth.logger;

/**
 * Stand-in for the fusion-auth SDK, which no registry serves: one monitor record.
 */
public class FusionMonitorStruct {
    public String templateId;
    public String action;
    public String sessionId;
    public long startTime;
    public String nodeId;
    public boolean success;
    public String responseCode;
    public String responseMessage;
    public String requestId;

    public void setTemplateId(String templateId) { this.templateId = templateId; }
    public void setAction(String action) { this.action = action; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public void setNodeId(String nodeId) { this.nodeId = nodeId; }
    public void setSuccess(boolean success) { this.success = success; }
    public void setResponseCode(String responseCode) { this.responseCode = responseCode; }
    public void setResponseMessage(String responseMessage) { this.responseMessage = responseMessage; }
    public void setRequestId(String requestId) { this.requestId = requestId; }

    @Override
    public String toString() {
        return action + " template=" + templateId + " node=" + nodeId + " success=" + success
                + " code=" + responseCode + " request=" + requestId;
    }
}
