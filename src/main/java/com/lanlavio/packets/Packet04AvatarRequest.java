/*
 * Requests a user's avatar by id, which defaults to -1.
 */
package com.lanlavio.packets;

public class Packet04AvatarRequest {
    public int user_id = -1;
}
