package stubs.server;

/**
 * Every handler group of the stand-in server; each part of the app registers its own here.
 */
public final class Handlers {

    public static void registerAll(StubServer s) {
        ConfigHandlers.register(s);
        ReadingHandlers.register(s);
        HomeHandlers.register(s);
        MemberHandlers.register(s);
        SpeechHandlers.register(s);
        UserHandlers.register(s);
        WordHandlers.register(s);
        BaseHandlers.register(s);
        VideoHandlers.register(s);
        AdHandlers.register(s);
    }
}
