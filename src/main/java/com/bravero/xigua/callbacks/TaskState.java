package com.bravero.xigua.callbacks;

/**
 * Shared queue flag: IDEL when no request is in flight, WORKING while one is.
 */
enum TaskState {
    IDEL, WORKING;
}
