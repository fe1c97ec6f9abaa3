/*
 * Score submission reply: success flag, false by default, and error text.
 */
package com.lanlavio.packets;

public class Packet03SubmitHighscoreResponse {
    public boolean success = false;
    public String error = "";
}
