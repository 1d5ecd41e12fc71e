package com.dorlavia.srmi.auth;

/**
 * The server did not accept the session token of a call.
 */
public class InvalidTokenException extends RuntimeException {
}
