/*
 * Receives kryonet events for an API instance and copies each server response into fields of the
 * API, its Login or its Highscore object, where the blocking request methods read them. Every
 * response branch ends by clearing the shared waiting_for_response flag, which releases whichever
 * caller is polling it. A disconnect clears the flag too, so a pending call returns with reset
 * values instead of spinning forever. Connection and login outcomes are also passed on to the
 * APIListener given to the API.
 */
package com.lanlavio.api;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.lanlavio.logger.Log;
import com.lanlavio.packets.Packet01LoginResponse;
import com.lanlavio.packets.Packet02HighscoreFetchResponse;
import com.lanlavio.packets.Packet03SubmitHighscoreResponse;
import com.lanlavio.packets.Packet04AvatarResponse;
import com.lanlavio.packets.Packet05GlobalHighscoreResponse;
import com.lanlavio.packets.Packet06AuthResponse;
import com.lanlavio.packets.Packet07FriendResponse;

class API_Listener extends Listener {
    private API parent;

    public API_Listener(API parent) {
        this.parent = parent;
    }

    public void connected(Connection con) {
        super.connected(con);
        Log.info("API", "Connection Successful.");
        parent.al.onConnect();
    }

    /**
     * Resets the logged-in user and sets the avatar to whatever url a new Packet04AvatarResponse
     * starts with. It also clears the wait flag so that any blocked request loop can return.
     */
    public void disconnected(Connection con) {
        super.disconnected(con);
        parent.login.user_id = -1;
        parent.user_id = -1;
        parent.waiting_for_response = false;
        parent.login.avatar_url = new Packet04AvatarResponse().url;
        Log.info("API", "Disconnected From Server.");
        parent.al.onDisconnect();
    }

    public void received(Connection con, Object o) {
        super.received(con, o);

        // A non-empty error means failure, and so does a user_id of -1. Any other id is stored in
        // Login, where API.checkLogin reads it once the wait ends.
        if(o instanceof Packet01LoginResponse) {
            if (!((Packet01LoginResponse)o).error.equals("")) {
                parent.al.onLoginFailed(((Packet01LoginResponse)o).error);
            } else{
                if(((Packet01LoginResponse)o).user_id != -1) {
                    parent.login.user_id = ((Packet01LoginResponse)o).user_id;
                    Log.info("API", "Login was successful.");
                    parent.al.onLoginSuccessful();
                } else {
                    parent.al.onLoginFailed(((Packet01LoginResponse)o).error);
                    Log.info("API", "Login was unsuccessful.");
                }
            }
            parent.waiting_for_response = false;
        }

        if (o instanceof Packet02HighscoreFetchResponse) {
            if (!((Packet02HighscoreFetchResponse)o).error.equals("")) {
                Log.error("API", ((Packet02HighscoreFetchResponse)o).error);
                parent.highscore.highscore = 0;
            } else {
                // A score of -7337 is reported to callers as 0, as is any error.
                if (((Packet02HighscoreFetchResponse)o).highscore != -7337) {
                    parent.highscore.highscore = ((Packet02HighscoreFetchResponse)o).highscore;
                } else {
                    parent.highscore.highscore = 0;
                }
            }
            parent.waiting_for_response = false;
        }

        if (o instanceof Packet03SubmitHighscoreResponse) {
            if (!((Packet03SubmitHighscoreResponse)o).error.equals("")) {
                Log.error("API", ((Packet03SubmitHighscoreResponse)o).error);
                parent.highscore.successful_submit = false;
            } else {
                parent.highscore.successful_submit = ((Packet03SubmitHighscoreResponse)o).success;
            }
            parent.waiting_for_response = false;
        }

        if (o instanceof Packet04AvatarResponse) {
            parent.login.avatar_url = ((Packet04AvatarResponse)o).url;
            if (!((Packet04AvatarResponse)o).error.equals("")) {
                Log.error("API", ((Packet04AvatarResponse)o).error);
            }
            parent.waiting_for_response = false;
        }

        if (o instanceof Packet05GlobalHighscoreResponse) {
            // The list is stored even when an error is set, so callers get whatever list the
            // response carried.
            parent.highscore.highscores = ((Packet05GlobalHighscoreResponse)o).highscores;
            if (!((Packet05GlobalHighscoreResponse)o).error.equals("")) {
                Log.error("API", ((Packet05GlobalHighscoreResponse)o).error);
            }
            parent.waiting_for_response = false;
        }

        if (o instanceof Packet06AuthResponse) {
            if (!((Packet06AuthResponse)o).error.equals("")) {
                Log.error("API", ((Packet06AuthResponse)o).error);
            } else {
                if(((Packet06AuthResponse)o).authSuccessful) {
                    Log.info("API","Authentication Successful");
                    // isAuthed is only ever set to true here, so a failed or erroneous auth
                    // response leaves the earlier value in place.
                    parent.isAuthed = true;
                } else {
                    Log.error("API","Authentication Failed");
                }
            }
            parent.waiting_for_response = false;
        }

        if (o instanceof Packet07FriendResponse) {
            // As with global scores, the friend list is stored before the error check, and
            // Login.getFriends returns it once the flag clears.
            parent.login.friends = ((Packet07FriendResponse)o).friends;
            if (!((Packet07FriendResponse)o).error.equals("")) {
                Log.error("API", ((Packet07FriendResponse)o).error);
            }
            parent.waiting_for_response = false;
        }
    }
}
