/*
 * Auth reply: authSuccessful flag, false by default, and error text.
 */
package com.lanlavio.packets;

public class Packet06AuthResponse {
    public boolean authSuccessful = false;
    public String error = "";
}
