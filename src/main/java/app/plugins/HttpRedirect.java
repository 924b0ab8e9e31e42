/*
 * Static holder filled once at class load with a set of two values from u_2.b and a key built from
 * a fixed name. isRedirectable reads a status's n0 number and is true when it equals the n0 of any
 * of five values taken from w_2.c.
 */
package app.plugins;

import java.util.Set;

import Ie.b_2;

import V9.u_2;

import V9.w_2;

import ea.a_2;

import qa.X_2;

public abstract class HttpRedirect {
    private static final Set safeMethods;
    private static final b_2 key;

    static {
        u_2.a_2 methodCompanion = u_2.b;
        safeMethods = X_2.h(new u_2[]{methodCompanion.a(), methodCompanion.b()});
        key = a_2.a("io.ktor.client.plugins.HttpRedirect");
    }

    public static final Set getSafeMethods() {
        return safeMethods;
    }

    public static final b_2 getKey() {
        return key;
    }

    public static final boolean isRedirectable(w_2 status) {
        return isRedirectMethod(status);
    }

    private static final boolean isRedirectMethod(w_2 status) {
        // Reads the number once and compares numbers, so a match does not depend on being the same
        // object.
        int statusValue = status.n0();
        w_2.a_2 httpStatusCodes = w_2.c;
        return statusValue == httpStatusCodes.s().n0() || statusValue == httpStatusCodes.k().n0() || statusValue == httpStatusCodes.S().n0() || statusValue == httpStatusCodes.F().n0() || statusValue == httpStatusCodes.O().n0();
    }

}
