/*
 * Interface with install taking an object and scope, create from a block, and getKey.
 */
package app.plugins;

import Ca.l_2;

public interface ClientPlugin {
    void install(Object object, I9.a_2 scope);

    Object create(l_2 block);
    aa.a_2 getKey();
}
