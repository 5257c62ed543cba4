package com.zenmeria.erguo;

/**
 * Declares no members of any kind. Only the type exists. Being final, it cannot be subclassed either.
 */
public final class EmptyStub {}
