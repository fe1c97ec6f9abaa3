/*
 * What a game does with the API: connect, authenticate the game, log a player in, read and submit
 * scores, then log out and disconnect. Arguments: username password score.
 */
package com.lanlavio.example;

import com.lanlavio.Friend;
import com.lanlavio.HighscoreResult;
import com.lanlavio.api.API;
import com.lanlavio.api.APIListener;

import java.util.ArrayList;

/**
 * The steps run in a fixed order: connect, authenticate the game, log the player in, read and
 * submit scores, then log out and disconnect.
 */
public class Example {

    public static void main(String[] args) {
        // The listener only prints each event it receives, so it shows when the connection, login
        // and disconnect events arrive compared with the calls below.
        API api = new API(new APIListener() {
            @Override
            public void onConnect() {
                System.out.println("Event: connected");
            }

            @Override
            public void onDisconnect() {
                System.out.println("Event: disconnected");
            }

            @Override
            public void onLoginSuccessful() {
                System.out.println("Event: login successful");
            }

            @Override
            public void onLoginFailed(String error) {
                System.out.println("Event: login failed: " + error);
            }
        });

        api.connect();
        // The test helpers authenticate with the same token, developer name and game id 1 right
        // after connecting. The result is read back through isAuthenticated rather than returned.
        api.authenticate("dev-token-1", "studio", 1);
        System.out.println("Authenticated: " + api.isAuthenticated());

        // At least three arguments are needed. Fewer make args[0], args[1] or args[2] throw
        // ArrayIndexOutOfBoundsException. A third argument that is not a number makes
        // Integer.parseInt throw NumberFormatException.
        if (!api.checkLogin(args[0], args[1])) {
            System.out.println("Login failed for " + args[0]);
            // On a failed login the connection is still closed before returning.
            api.disconnect();
            return;
        }
        System.out.println("User id: " + api.getUserID());
        System.out.println("Profile: " + api.profileURL(args[0]));
        System.out.println("Avatar: " + api.getUserAvatar());
        System.out.println("Highscore: " + api.getHighscore());
        System.out.println("Submitted " + args[2] + ": " + api.submitHighscore(Integer.parseInt(args[2])));

        System.out.println("Global highscores:");
        for (HighscoreResult result : api.getGlobalHighscores()) {
            System.out.println("  " + result.score + " " + result.username + " (id " + result.user_id + ")");
        }
        // getFriends gives null, not an empty list, for a player without friends, so the null
        // check below is needed.
        ArrayList<Friend> friends = api.getFriends();
        System.out.println("Friends:" + (friends == null ? " none" : ""));
        if (friends != null) {
            for (Friend friend : friends) {
                System.out.println("  " + friend.username + " (id " + friend.user_id + ") " + friend.avatar_url);
            }
        }

        // Logout comes before disconnect while the connection still exists.
        api.logout();
        api.disconnect();
    }
}
