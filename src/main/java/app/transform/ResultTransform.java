/*
 * Stateless function casting its argument to M0_2 and returning Transforms.result applied to it.
 */
package app.transform;

import Ca.l_2;

import Jb.M0_2;

class ResultTransform implements l_2 {
    public static final ResultTransform INSTANCE = new ResultTransform();

    public ResultTransform() {}

    public Object invoke(Object context) {
        return Transforms.result((M0_2) context);
    }
}
