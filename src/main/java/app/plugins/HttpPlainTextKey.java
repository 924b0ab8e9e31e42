/*
 * Holds a single key created from a fixed name at class load.
 */
package app.plugins;

import Ie.b_2;

import ea.a_2;

public abstract class HttpPlainTextKey {
    private static final b_2 key = a_2.a("io.ktor.client.plugins.HttpPlainText");

    public static final b_2 getKey() {
        return key;
    }
}
