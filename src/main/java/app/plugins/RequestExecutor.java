/*
 * Single-method interface running request data with a continuation and returning an Object.
 */
package app.plugins;

import R9.c_2;

import ta.d_2;

public interface RequestExecutor {
    Object execute(c_2 requestData, d_2 continuation);
}
