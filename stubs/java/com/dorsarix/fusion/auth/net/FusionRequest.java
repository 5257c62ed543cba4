package com.dorsarix.fusion.auth.net;

/**
 * Stand-in for the fusion-auth SDK, which no registry serves: the base of its service requests.
 */
public abstract class FusionRequest {
}
