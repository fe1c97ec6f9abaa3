/*
 * Global high score reply: a list of HighscoreResult entries, null until assigned, plus error
 * text.
 */
package com.lanlavio.packets;

import com.lanlavio.HighscoreResult;

import java.util.ArrayList;

public class Packet05GlobalHighscoreResponse {
    public ArrayList<HighscoreResult> highscores;
    public String error = "";
}
