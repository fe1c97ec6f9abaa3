/*
 * Login reply: success flag, user id (-1 by default) and error text.
 */
package com.lanlavio.packets;

public class Packet01LoginResponse {
    public boolean success = false;
    public int user_id = -1;
    public String error = "";
}
