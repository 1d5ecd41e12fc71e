package com.dorlavia.srmi;

/**
 * What a client sends to an SRMI server: a call, or a login.
 */
public abstract class SrmiObject {
}
