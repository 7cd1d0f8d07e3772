package com.zw.stormstreaming;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings as the program sees them: a system property of the same key wins over
 * application.properties, as it does for the Spring contexts.
 */
public final class TestSettings {

    private static final Properties PROPERTIES = new Properties();

    static {
        // A missing application.properties makes the stream null. The load then fails with an
        // exception that the IOException catch does not handle.
        try (InputStream in = TestSettings.class.getResourceAsStream("/application.properties")) {
            PROPERTIES.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private TestSettings() {
    }

    public static String get(String key) {
        // Gives null when the key is set in neither place.
        return System.getProperty(key, PROPERTIES.getProperty(key));
    }
}
