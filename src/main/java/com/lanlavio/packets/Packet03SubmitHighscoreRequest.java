/*
 * Submits one score value, zero unless set before sending.
 */
package com.lanlavio.packets;

public class Packet03SubmitHighscoreRequest {
    public int score = 0;
}
