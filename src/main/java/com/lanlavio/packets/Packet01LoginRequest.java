/*
 * Login request payload holding username and password; both start out null.
 */
package com.lanlavio.packets;

public class Packet01LoginRequest {
    public String username;
    public String password;
}
