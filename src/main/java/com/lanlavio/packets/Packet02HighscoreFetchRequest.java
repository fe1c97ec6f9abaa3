/*
 * Requests a user's high score by id; the id defaults to -1.
 */
package com.lanlavio.packets;

public class Packet02HighscoreFetchRequest {
    public int user_id = -1;
}
