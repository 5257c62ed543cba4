package com.nirvana.tools.requestqueue.strategy;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves (its request queue): whether a running request of the same key is reused.
 */
public enum ExecuteStrategy {
    USE_PREV, NEW
}
