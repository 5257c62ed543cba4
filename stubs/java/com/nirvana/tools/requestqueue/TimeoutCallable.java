package com.nirvana.tools.requestqueue;

import java.util.concurrent.Callable;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves (its request queue): a task with the result to use when it times out.
 */
public interface TimeoutCallable<T> extends Callable<T> {
    T onTimeout();
}
