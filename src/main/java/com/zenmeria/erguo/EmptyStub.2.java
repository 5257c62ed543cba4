package com.zenmeria.erguo;

/**
 * Has no members; being final, it cannot be subclassed either.
 */
public final class EmptyStub {}
