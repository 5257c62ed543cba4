package stubs.server;

import java.util.Map;

/**
 * Remote configuration: ConfigHandler (key/value pairs of the product); the category and level
 * configuration (AppConfigHandler) is the home part's, in HomeHandlers.
 */
public final class ConfigHandlers {

    @SuppressWarnings("unchecked")
    public static void register(StubServer s) {
        s.register("ConfigHandler", req -> {
            Map<String, Object> configs = s.readData("config.json", Map.class);
            // Values an operator switched while the server runs (store "config") win over the file.
            configs.putAll(s.store("config"));
            // Images the stand-in serves are named by path; the app gets them under the server's own address.
            configs.replaceAll((k, v) -> v instanceof String && ((String) v).startsWith("/files/") ? s.baseUrl() + v : v);
            return StubServer.ok(configs);
        });
    }
}
