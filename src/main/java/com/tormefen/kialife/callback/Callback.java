/*
 * Single-argument callback that receives one untyped value per call.
 */
package com.tormefen.kialife.callback;

public interface Callback {
    void call(Object value);
}
