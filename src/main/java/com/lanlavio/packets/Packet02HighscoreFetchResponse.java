/*
 * High score reply with a fixed default score and empty error text.
 */
package com.lanlavio.packets;

public class Packet02HighscoreFetchResponse {
    public int highscore = -7337;
    public String error = "";
}
