/*
 * Two-argument callback that receives a key and a value, as registry observers do.
 */
package com.tormefen.kialife.callback;

public interface BiCallback {
    void call(Object key, Object value);
}
