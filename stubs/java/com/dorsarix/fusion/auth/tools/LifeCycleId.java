package com.dorsarix.fusion.auth.tools;

import java.util.UUID;

/**
 * Stand-in for the fusion-auth SDK, which no registry serves: the id of this process's SDK session.
 */
public class LifeCycleId {
    private static final LifeCycleId INSTANCE = new LifeCycleId();
    private final String sessionId = UUID.randomUUID().toString();

    public static LifeCycleId getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
