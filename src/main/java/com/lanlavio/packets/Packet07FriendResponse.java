/*
 * Friend list reply, starting with an empty Friend list and empty error text.
 */
package com.lanlavio.packets;

import com.lanlavio.Friend;

import java.util.ArrayList;

public class Packet07FriendResponse {
    public ArrayList<Friend> friends = new ArrayList<Friend>();
    public String error = "";
}
