/*
 * Plain data record for one friend, carried in friend lists.
 */
package com.lanlavio;

public class Friend {
    public int user_id = -1;
    public String username = "";
    public String avatar_url = "";
}
