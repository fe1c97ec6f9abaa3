/*
 * Plain data record for one score row in global score lists.
 */
package com.lanlavio;

public class HighscoreResult {
    public int score = 0;
    public int user_id = -1;
    public String username = "";

    public HighscoreResult() {}
}
