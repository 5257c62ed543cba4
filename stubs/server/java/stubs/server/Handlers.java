package stubs.server;

/**
 * Every handler group of the stand-in server; each part of the app registers its own here.
 */
public final class Handlers {

    public static void registerAll(StubServer s) {
        ConfigHandlers.register(s);
        AdHandlers.register(s);
    }
}
