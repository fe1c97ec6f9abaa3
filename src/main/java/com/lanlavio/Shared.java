/*
 * Server TCP port and the connect timeout in milliseconds.
 */
package com.lanlavio;

public class Shared {
    public static final int TCP_PORT = 34161;
    public static final int TIMEOUT = 15000;
}
