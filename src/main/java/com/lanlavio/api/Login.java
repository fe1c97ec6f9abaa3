/*
 * Holds the logged-in user's id, avatar URL and friend list, and builds the login, avatar and
 * friend requests that fill them. Passwords are hashed before they are sent, and API_Listener
 * writes each reply into these fields. sendRequest and getUserAvatar only send and leave the
 * waiting to API.checkLogin and API.getUserAvatar. getFriends waits itself, polling every second.
 */
package com.lanlavio.api;

import com.lanlavio.Friend;
import com.lanlavio.logger.Log;
import com.lanlavio.packets.Packet01LoginRequest;
import com.lanlavio.packets.Packet04AvatarRequest;
import com.lanlavio.packets.Packet07FriendRequest;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

class Login {
    private API parent;
    protected int user_id = -1;
    protected String avatar_url = "";
    protected ArrayList<Friend> friends = new ArrayList<Friend>();

    public Login(API parent) {
        this.parent = parent;
    }

    public void sendRequest(String username, String password) {
        try {
            String encPass = encrypt(password);
            Packet01LoginRequest packet = new Packet01LoginRequest();
            packet.username = username;
            packet.password = encPass;
            // The flag is set before sending so the listener cannot clear it first. If hashing
            // throws, nothing is sent and the flag stays false, so checkLogin returns at once with
            // the old user_id.
            parent.waiting_for_response = true;
            parent.client.sendTCP(packet);
            Log.info("API", "Login Request Sent...");
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private String encrypt(String rawString) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // The 32-char MD5 hex is cut to its first 25 chars and put in front of the raw password.
        // That whole string is then SHA-1 hashed, giving 40 hex chars.
        return SHA1(MD5(rawString).substring(0,25) + rawString);
    }

    private String MD5(String rawString) throws NoSuchAlgorithmException {
        MessageDigest m = MessageDigest.getInstance("MD5");
        m.reset();
        m.update(rawString.getBytes());
        byte[] digest = m.digest();
        BigInteger bigInt = new BigInteger(1,digest);
        // BigInteger drops leading zeros, so a digest whose first byte is 0x0f prints as 31 chars,
        // and the loop below restores the 32.
        String hashText = bigInt.toString(16);
        // Now we need to zero pad it if you actually want the full 32 chars.
        while(hashText.length() < 32 ){
            hashText = "0"+hashText;
        }
        return hashText;
    }

    private String SHA1(String rawString) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest m = MessageDigest.getInstance("SHA-1");
        byte[] passByte = rawString.getBytes("UTF-8");
        return byteArrayToHexString(m.digest(passByte));

    }

    private String byteArrayToHexString(byte[] b) {
        String result = "";
        for (int i=0; i < b.length; i++) {
            result +=
                    Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );
        }
        return result;
    }

    public int getUserID() {
        return user_id;
    }

    public void getUserAvatar(int user_id) {
        Packet04AvatarRequest packet = new Packet04AvatarRequest();
        packet.user_id = user_id;
        parent.waiting_for_response = true;
        parent.client.sendTCP(packet);
    }

    public String getAvatar() {
        return avatar_url;
    }

    public ArrayList<Friend> getFriends(int user_id) {
        Log.info("API", "Sending friend list request...");
        Packet07FriendRequest packet = new Packet07FriendRequest();
        packet.user_id = user_id;
        parent.waiting_for_response = true;
        parent.client.sendTCP(packet);
        Log.info("API", "Waiting on friend response...");
        while (parent.waiting_for_response) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return parent.login.friends;
    }
}
