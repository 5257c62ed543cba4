package com.nirvana.tools.requestqueue.strategy;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves (its request queue): how callbacks of requests under one key are kept.
 */
public enum CallbackStrategy {
    COVER, LIST
}
