/*
 * Callbacks that API_Listener fires on connection and login outcomes.
 */
package com.lanlavio.api;

public interface APIListener {

    void onConnect();
    void onDisconnect();
    void onLoginSuccessful();
    void onLoginFailed(String error);

}
