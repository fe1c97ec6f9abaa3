/*
 * Auth request with username, token and game id, defaulting to empty strings and -1.
 */
package com.lanlavio.packets;

public class Packet06AuthRequest {
    public String username = "";
    public String token = "";
    public int game_id = -1;
}
