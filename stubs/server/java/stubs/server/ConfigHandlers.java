package stubs.server;

import java.util.Map;

/**
 * Remote configuration: ConfigHandler (key/value pairs of the product) and AppConfigHandler.
 */
public final class ConfigHandlers {

    @SuppressWarnings("unchecked")
    public static void register(StubServer s) {
        s.register("ConfigHandler", req -> {
            Map<String, Object> configs = s.readData("config.json", Map.class);
            // Values an operator switched while the server runs (store "config") win over the file.
            configs.putAll(s.store("config"));
            return StubServer.ok(configs);
        });
    }
}
