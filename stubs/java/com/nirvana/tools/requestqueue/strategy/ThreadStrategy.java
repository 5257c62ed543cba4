package com.nirvana.tools.requestqueue.strategy;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves (its request queue): the thread a request runs on.
 */
public enum ThreadStrategy {
    THREAD, MAIN
}
