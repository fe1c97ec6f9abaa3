/*
 * Requests a user's friend list by id, which defaults to -1.
 */
package com.lanlavio.packets;

public class Packet07FriendRequest {
    public int user_id = -1;
}
