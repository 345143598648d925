/*
 * Receives an integer code when a socket operation fails.
 */
package com.selnorio.peiqiandroid.socket;

public interface FailListener {
    void onSocketFail(int code);
}
