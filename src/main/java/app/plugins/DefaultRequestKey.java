/*
 * Creates one key from a fixed name at class load; getKey returns it.
 */
package app.plugins;

import Ie.b_2;

import ea.a_2;

public abstract class DefaultRequestKey {
    private static final b_2 key = a_2.a("io.ktor.client.plugins.DefaultRequest");

    public static final b_2 getKey() {
        return key;
    }
}
