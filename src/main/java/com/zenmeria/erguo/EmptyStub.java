package com.zenmeria.erguo;

/**
 * Declares no members of any kind. Only the type exists.
 */
public final class EmptyStub {}
