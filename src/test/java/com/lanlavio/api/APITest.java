package com.lanlavio.api;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.lanlavio.Friend;
import com.lanlavio.HighscoreResult;
import com.lanlavio.packets.Packet01LoginRequest;
import com.lanlavio.packets.Packet04AvatarResponse;
import com.lanlavio.stubs.ApiServerStandIn;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs the API against the stand-in server. The stand-in listens on 127.0.0.2, so the client only
 * reaches it with the address from the address page (a failed fetch falls back to localhost).
 */
public class APITest {
    private static final String ALICE_AVATAR = "https://www.studio.example/img/alice.png";
    private static final String DEFAULT_AVATAR = new Packet04AvatarResponse().url;

    /**
     * A client call that never returns fails its test after 30 seconds instead of hanging the
     * whole run.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    private ApiServerStandIn standIn;
    /**
     * This list is synchronized because the disconnect tests read it from the test thread while
     * the events may still be arriving.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startStandIn() throws Exception {
        standIn = new ApiServerStandIn("127.0.0.2", 0, Paths.get("stubs/api-data.txt"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.httpPort()));
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    private API connected() {
        API api = new API(new APIListener() {
            public void onConnect() { events.add("connect"); }
            public void onDisconnect() { events.add("disconnect"); }
            public void onLoginSuccessful() { events.add("loginSuccessful"); }
            // The error text is part of the event string, so a test can count failures with one
            // particular message.
            public void onLoginFailed(String error) { events.add("loginFailed: " + error); }
        });
        api.connect();
        api.authenticate("dev-token-1", "studio", 1);
        return api;
    }

    private API loggedIn(String username, String password) {
        API api = connected();
        // A failed helper login fails the test right here, not at some later assertion.
        assertTrue(api.checkLogin(username, password));
        return api;
    }

    private int count(String event) {
        return Collections.frequency(events, event);
    }

    /**
     * This polls up to 50 times, 100 ms apart, which is about 5 seconds in all. The final check
     * counts a condition that became true after the last sleep.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void connectsToTheAddressFromTheAddressPage() {
        API api = new API();
        api.connect();
        assertTrue(api.isConnected());
    }

    @Test
    public void authenticatesOnlyWithTheRightToken() {
        API api = new API();
        api.connect();
        // A rejected token leaves the client unauthenticated, and the same client can then
        // authenticate with the right token.
        api.authenticate("wrong-token", "studio", 1);
        assertFalse(api.isAuthenticated());
        api.authenticate("dev-token-1", "studio", 1);
        assertTrue(api.isAuthenticated());
    }

    @Test
    public void checkLoginTellsTheListener() {
        API api = connected();
        assertEquals(1, count("connect"));

        assertFalse(api.checkLogin("alice", "wrong"));
        assertEquals(1, count("loginFailed: Wrong username or password."));
        assertEquals(0, count("loginSuccessful"));
        // A user id of -1 means no player is logged in.
        assertEquals(-1, api.getUserID());

        assertTrue(api.checkLogin("alice", "applepie"));
        assertEquals(1, count("loginSuccessful"));
        assertEquals(1, api.getUserID());
    }

    @Test
    public void connectionDropDuringLoginEndsTheWait() {
        // This extra server listener drops the connection as soon as a login request arrives.
        // checkLogin must then return false instead of waiting for a response that never comes.
        standIn.server.addListener(new Listener() {
            public void received(Connection con, Object o) {
                if (o instanceof Packet01LoginRequest) con.close();
            }
        });
        assertFalse(connected().checkLogin("alice", "applepie"));
    }

    @Test
    public void fetchesAvatarsWithTheDefaultForNoPlayer() {
        API api = connected();
        assertEquals(DEFAULT_AVATAR, api.getUserAvatar());
        assertTrue(api.checkLogin("alice", "applepie"));
        assertEquals(ALICE_AVATAR, api.getUserAvatar());
        // An explicit id of -1 still yields the default avatar after alice has logged in.
        assertEquals(DEFAULT_AVATAR, api.getUserAvatar(-1));
    }

    @Test
    public void submittedHighscoreIsFetchedBack() {
        API guest = connected();
        // A connection with no logged-in player cannot submit a score.
        assertFalse(guest.submitHighscore(100));

        API api = loggedIn("carol", "carolsings");
        assertEquals(0, api.getHighscore());
        assertTrue(api.submitHighscore(750));
        assertEquals(750, api.getHighscore());
        // The guest reads carol's score by her id 3, so scores belong to the game, not to the
        // connection that submitted them.
        assertEquals(750, guest.getHighscore(3));
    }

    @Test
    public void globalHighscoresComeHighestFirst() {
        API alice = loggedIn("alice", "applepie");
        API bob = loggedIn("bob", "bobcat42");
        alice.submitHighscore(300);
        bob.submitHighscore(900);

        ArrayList<HighscoreResult> scores = alice.getGlobalHighscores();
        assertEquals(2, scores.size());
        assertEquals("bob", scores.get(0).username);
        assertEquals(900, scores.get(0).score);
        // User id 1 is alice, as the login test shows, so her 300 comes second behind bob's 900.
        assertEquals(1, scores.get(1).user_id);
        assertEquals(300, scores.get(1).score);
    }

    @Test
    public void friendsAreListedOrNullWithoutAny() {
        ArrayList<Friend> friends = loggedIn("alice", "applepie").getFriends();
        assertEquals(1, friends.size());
        assertEquals("bob", friends.get(0).username);
        assertEquals(2, friends.get(0).user_id);

        // A player with no friends gives null, not an empty list.
        assertNull(loggedIn("carol", "carolsings").getFriends());
    }

    @Test
    public void profileURLOnlyWhileLoggedIn() {
        API api = connected();
        assertNull(api.profileURL("Alice"));
        api.checkLogin("alice", "applepie");
        // The expected URL has the name in lower case even though "Alice" is passed in.
        assertEquals("https://www.arcade-hub.example/p/alice/", api.profileURL("Alice"));
    }

    @Test
    public void logoutClearsThePlayer() {
        API api = loggedIn("alice", "applepie");
        assertEquals(ALICE_AVATAR, api.getUserAvatar());
        api.logout();
        assertEquals(-1, api.getUserID());
        assertNull(api.profileURL("alice"));
        assertEquals(DEFAULT_AVATAR, api.getUserAvatar());
    }

    @Test
    public void disconnectClosesTheConnectionAndTellsTheListenerOnce() throws Exception {
        final API api = connected();
        // The update thread is taken before disconnect so the test can check that disconnect ends
        // it.
        Thread update = api.client.getUpdateThread();
        api.disconnect();
        update.join(5000);
        assertFalse(update.isAlive());
        await(() -> !api.isConnected());
        await(() -> standIn.server.getConnections().length == 0);
        await(() -> count("disconnect") > 0);
        // The extra wait after the first disconnect event would reveal a second, late event before
        // the count is checked.
        Thread.sleep(300);
        assertEquals(1, count("disconnect"));
    }

    @Test
    public void serverDropTellsTheListener() throws Exception {
        final API api = loggedIn("alice", "applepie");
        standIn.server.stop();
        await(() -> count("disconnect") == 1);
        assertFalse(api.isConnected());
    }
}
