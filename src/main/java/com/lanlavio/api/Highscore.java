/*
 * Sends score requests over the API's kryonet client and blocks the calling thread until
 * API_Listener clears the shared wait flag. It then returns the value the listener wrote into this
 * object's fields. Each method sets the flag before sending, so a fast response cannot clear it
 * first, and polls it every 100 ms.
 */
package com.lanlavio.api;

import com.lanlavio.HighscoreResult;
import com.lanlavio.logger.Log;
import com.lanlavio.packets.Packet02HighscoreFetchRequest;
import com.lanlavio.packets.Packet03SubmitHighscoreRequest;
import com.lanlavio.packets.Packet05GlobalHighscoreRequest;

import java.util.ArrayList;

class Highscore {
    private API parent;
    protected boolean response = false;
    protected boolean successful_submit = false;
    /**
     * Filled in by API_Listener; both an error reply and a -7337 reply leave 0 here.
     */
    protected int highscore = 0;
    public ArrayList<HighscoreResult> highscores;

    public Highscore(API parent) {
        this.parent = parent;
    }

    public int getHighscore(int user_id) {
        Packet02HighscoreFetchRequest packet = new Packet02HighscoreFetchRequest();
        packet.user_id = user_id;
        parent.waiting_for_response = true;
        parent.client.sendTCP(packet);
        Log.info("API", "Highscore Request Sent...");
        // There is no timeout, so the loop ends only when one of the handled responses or a
        // disconnect clears the flag.
        while (parent.waiting_for_response) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }

        return highscore;
    }

    public boolean submitScore(int user_id, int game_id, int score) {
        Packet03SubmitHighscoreRequest packet = new Packet03SubmitHighscoreRequest();
        packet.score = score;
        parent.waiting_for_response = true;
        parent.client.sendTCP(packet);
        Log.info("API", "Highscore Submission Sent...");
        while (parent.waiting_for_response) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
        return successful_submit;
    }

    public ArrayList<HighscoreResult> getGlobalHighscore(int game_id) {
        Packet05GlobalHighscoreRequest packet = new Packet05GlobalHighscoreRequest();
        parent.waiting_for_response = true;
        parent.client.sendTCP(packet);
        Log.info("API", "Gobal Scores Request Sent...");
        while (parent.waiting_for_response) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
        Log.info("API", "Gobal Scores Received.");
        // If a disconnect ended the wait, this keeps its previous value, which is null before the
        // first response.
        return highscores;
    }
}
