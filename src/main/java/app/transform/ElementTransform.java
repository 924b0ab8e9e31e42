/*
 * Stateless function casting its argument to M0_2 and returning Transforms.element applied to it.
 */
package app.transform;

import Ca.l_2;

import Jb.M0_2;

class ElementTransform implements l_2 {
    public static final ElementTransform INSTANCE = new ElementTransform();

    public ElementTransform() {}

    public Object invoke(Object context) {
        return Transforms.element((M0_2) context);
    }
}
