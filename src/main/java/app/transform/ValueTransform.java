/*
 * Stateless function casting its argument to M0_2 and returning Transforms.value applied to it.
 */
package app.transform;

import Ca.l_2;

import Jb.M0_2;

class ValueTransform implements l_2 {
    public static final ValueTransform INSTANCE = new ValueTransform();

    public ValueTransform() {}

    public Object invoke(Object context) {
        return Transforms.value((M0_2) context);
    }
}
