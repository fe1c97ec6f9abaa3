/*
 * Integer codes for two packet kinds: login is 1 and auth is 2.
 */
package com.lanlavio.packets;

public class PacketTypes {
    public static final int Packet01Login = 1;
    public static final int Packet06Auth = 2;
}
