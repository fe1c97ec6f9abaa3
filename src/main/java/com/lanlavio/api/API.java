package com.lanlavio.api;

import com.esotericsoftware.kryonet.Client;
import com.lanlavio.Friend;
import com.lanlavio.HighscoreResult;
import com.lanlavio.Packets;
import com.lanlavio.Shared;
import com.lanlavio.logger.Log;
import com.lanlavio.packets.Packet06AuthRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class API {
    protected Client client;
    private String ip;
    protected Login login;
    protected Highscore highscore;
    protected volatile boolean waiting_for_response = false;
    private int game_id = -1;
    protected int user_id = -1;
    protected boolean isAuthed = false;

    protected APIListener al;

    /**
     * Create a new API instance with a listener that ignores all events.
     */
    public API() {
        this(new APIListener() {
            @Override
            public void onConnect() {

            }

            @Override
            public void onDisconnect() {

            }

            @Override
            public void onLoginSuccessful() {

            }

            @Override
            public void onLoginFailed(String error) {

            }
        });
    }

    public API(APIListener al) {
        Log.INFO();

        login = new Login(this);
        highscore = new Highscore(this);

        this.al = al;
    }

    /**
     * Send an authentication request to the API Server and wait for the response.
     * @param authenticatekey Authentication token
     * @param dev_username Your Developer Username
     * @param game_id Game ID
     */
    public void authenticate(String authenticatekey, String dev_username, int game_id) {
        Log.info("API", "Authenticating... Please wait...");
        this.game_id = game_id;
        Packet06AuthRequest packet = new Packet06AuthRequest();
        packet.username = dev_username;
        packet.game_id = game_id;
        packet.token = authenticatekey;
        waiting_for_response = true;
        client.sendTCP(packet);
        while ( waiting_for_response ) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns if the API authentication token is valid and has been authenticated.
     * @return Whether the API is authenticated or not
     */
    public boolean isAuthenticated() {
        return isAuthed;
    }

    /**
     * Connect to the API Server.
     * Fetches the server address, then starts the client and connects to it.
     */
    public void connect() {
        Log.info("API", "Connecting To API Server...");
        try {
            ip = fetch_html("http://www.arcade-hub.example/api.php?type=connection_ip&pass=YOUR_CONNECTION_PASS");
        } catch (IOException e) {
            Log.error("API", "Failed to fetch IP Address.");
            Log.error("API", e.getMessage());
        }
        client = new Client(65536, 65536);
        Packets.register(client.getKryo());
        client.start();
        client.addListener(new API_Listener(this));
        try {
            client.connect(Shared.TIMEOUT, ip, Shared.TCP_PORT);
        } catch (IOException e) {
            Log.error("API", "Failed to connect to server...");
        }
    }

    /**
     * Disconnect the API from the server.
     * Stops the client, which notifies the listener, then clears the client and the logged in user.
     */
    public void disconnect() {
        if(client != null && client.isConnected()) {
            Log.info("API", "Disconnecting...");
            new Thread() {
                @Override
                public void run() {
                    client.stop();
                    client = null;
                    login.user_id = -1;
                    user_id = -1;
                }
            }.start();
        }
    }

    /**
     * Find out whether the API is connected to the server.
     * @return Whether the API is connected or not
     */
    public boolean isConnected() {
        if(client != null && client.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Check the username/password combination with the server and wait for the response.
     * @param username Inputted username (if user attempted login)
     * @param password Inputted password (if user attempted login)
     * @return Whether the login was successful or not
     */
    public boolean checkLogin(String username, String password) {
        Log.info("API", "Sending login request. Please wait...");
        login.sendRequest(username,password);
        while( waiting_for_response ) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
        // RECEIVED RESPONSE FROM SERVER
        if(login.user_id != -1) {
            user_id = login.user_id;
            return true;
        }
        user_id = -1;
        return false;
    }

    /**
     * Clears credentials within the API. This is normally used when the user logs out or the server has timed out.
     */
    public void logout() {
        login.user_id = -1;
        user_id = -1;
        // RESET TO THE DEFAULT AVATAR
        login.avatar_url = getUserAvatar(-1);
    }

    /**
     * Get link to user profile page.
     * @param username Users username (proper form)
     * @return Profile URL for the specified user, or null if no user is logged in.
     */
    public String profileURL(String username) {
        if(user_id != -1 && login.user_id != -1) {
            return "https://www.arcade-hub.example/p/" + username.toLowerCase() + "/";
        }
        return null;
    }

    /**
     * Get user ID for logged in user.
     * If user is not logged in, -1 is returned.
     * @return Users ID.
     */
    public int getUserID() {
        if(login.user_id != -1) {
            return login.getUserID();
        }
        return -1;
    }

    /**
     * Fetch HTML
     * @param target URL to fetch.
     * @return HTML retrieved from server
     */
    private String fetch_html(String target) throws IOException {
        URL url = new URL(target);
        URLConnection connection = url.openConnection();
        connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.168");
        connection.connect();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
            StringBuilder sb = new StringBuilder();
            String input = "";
            while((input = reader.readLine()) != null) {
                sb.append(input);
            }
            return sb.toString();
        }
    }

    /**
     * Request the profile picture URL of the currently logged in user.
     * @return URL to the currently logged in users profile picture.
     */
    public String getUserAvatar() {
        return getUserAvatar(user_id);
    }

    /**
     * Get URL of users profile pictures.
     * @param user_id User Profile Picture URL to fetch
     * @return URL to the specified users profile picture.
     */
    public String getUserAvatar(int user_id) {
        login.getUserAvatar(user_id);
        while( waiting_for_response ) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
        return login.getAvatar();
    }

    /**
     * Request the highscore of the currently logged in user.
     * @return User Highscore for the currently logged in user.
     */
    public int getHighscore() {
        return getHighscore(user_id);
    }

    /**
     * Request the highscore of the specified user.
     * @param user_id User to lookup the highscore for
     * @return User Highscore for the specified user.
     */
    public int getHighscore(int user_id) {
        return highscore.getHighscore(user_id);
    }

    /**
     * Send score to API Server.
     * @param score New Score for the currently logged in user.
     * @return Whether the submission was successful.
     */
    public boolean submitHighscore(int score) {
        return highscore.submitScore(login.user_id, game_id, score);
    }

    /**
     * Get the global scores for the game.
     * @return Global scores received from the server.
     */
    public ArrayList<HighscoreResult> getGlobalHighscores() {
        return highscore.getGlobalHighscore(game_id);
    }

    /**
     * Get all friends of current user
     * @return All user friends, or null if there are none
     */
    public ArrayList<Friend> getFriends(){
        ArrayList<Friend> friends = login.getFriends(user_id);
        if (friends.size() > 0) {
            return friends;
        }
        return null;
    }

}
