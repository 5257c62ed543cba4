package signal;

import kotlinx.coroutines.debug.AgentPremain;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * Signal handler that passes the received signal to AgentPremain.
 */
public final class SignalHandlerAdapter implements SignalHandler {

    @Override
    public final void handle(Signal signal) {
        // Every signal reaching this handler is forwarded unchanged; nothing is filtered here.
        AgentPremain.a(signal);
    }
}
