/*
 * Stand-in for the arcade's API server and its address page, which can't be had here. A KryoNet
 * server on Shared.TCP_PORT, registered with Packets.register, answers the client's packets from a
 * small data file (stubs/api-data.txt) and keeps scores in memory; a plain HTTP answer to
 * /api.php?type=connection_ip gives the address that the KryoNet server listens on.
 */
package com.lanlavio.stubs;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;
import com.lanlavio.Friend;
import com.lanlavio.HighscoreResult;
import com.lanlavio.Packets;
import com.lanlavio.Shared;
import com.lanlavio.packets.Packet01LoginRequest;
import com.lanlavio.packets.Packet01LoginResponse;
import com.lanlavio.packets.Packet02HighscoreFetchRequest;
import com.lanlavio.packets.Packet02HighscoreFetchResponse;
import com.lanlavio.packets.Packet03SubmitHighscoreRequest;
import com.lanlavio.packets.Packet03SubmitHighscoreResponse;
import com.lanlavio.packets.Packet04AvatarRequest;
import com.lanlavio.packets.Packet04AvatarResponse;
import com.lanlavio.packets.Packet05GlobalHighscoreRequest;
import com.lanlavio.packets.Packet05GlobalHighscoreResponse;
import com.lanlavio.packets.Packet06AuthRequest;
import com.lanlavio.packets.Packet06AuthResponse;
import com.lanlavio.packets.Packet07FriendRequest;
import com.lanlavio.packets.Packet07FriendResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads developer, player and friends lines from the whitespace-separated data file, storing each
 * friends line in both directions, and then answers each KryoNet packet through answer, sending
 * any non-null reply back over TCP on the same connection. State for each connection lives in its
 * Session. An auth packet that matches a developer line sets game_id, and a login that matches a
 * username and password sets user_id, so a score is accepted only after both have happened. Score
 * fetches and the global list read the scores for the session's game_id. Scores are kept in memory
 * only, with the best per player chosen by Math.max, and the global list is sorted highest first.
 * The HTTP handler replies 200 with the bound host when the query contains type=connection_ip and
 * 400 otherwise, and stop shuts down both servers.
 */
public class ApiServerStandIn {

    /** One client connection, with the game it authenticated for and the player it logged in. */
    static class Session extends Connection {
        int game_id = -1;
        int user_id = -1;
    }

    static class Player {
        int id;
        String username;
        String password_hash;
        String avatar_url;
    }

    public final Server server = new Server(65536, 65536) {
        @Override
        protected Connection newConnection() {
            return new Session();
        }
    };
    private final HttpServer http;
    private final List<String[]> developers = new ArrayList<String[]>();
    private final Map<Integer, Player> players = new HashMap<Integer, Player>();
    private final Map<Integer, List<Integer>> friends = new HashMap<Integer, List<Integer>>();
    /** Best score by game id, then by player id. */
    private final Map<Integer, Map<Integer, Integer>> scores = new HashMap<Integer, Map<Integer, Integer>>();

    /**
     * Reads the data file and starts both listeners: KryoNet on host:Shared.TCP_PORT and the
     * address page on 127.0.0.1:httpPort (0 picks a free port).
     */
    public ApiServerStandIn(final String host, int httpPort, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] field = line.trim().split("\\s+");
            if (field[0].equals("developer")) {
                developers.add(field);
            } else if (field[0].equals("player")) {
                Player player = new Player();
                player.id = Integer.parseInt(field[1]);
                player.username = field[2];
                player.password_hash = field[3];
                player.avatar_url = field[4];
                players.put(player.id, player);
            } else if (field[0].equals("friends")) {
                befriend(Integer.parseInt(field[1]), Integer.parseInt(field[2]));
                befriend(Integer.parseInt(field[2]), Integer.parseInt(field[1]));
            }
        }

        Packets.register(server.getKryo());
        server.addListener(new Listener() {
            @Override
            public void received(Connection con, Object o) {
                Object response = answer((Session) con, o);
                if (response != null) {
                    con.sendTCP(response);
                }
            }
        });
        server.bind(new InetSocketAddress(host, Shared.TCP_PORT), null);
        server.start();

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/api.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            boolean asksAddress = query != null && query.contains("type=connection_ip");
            byte[] body = (asksAddress ? host : "Unknown request type.").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(asksAddress ? 200 : 400, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        server.stop();
        http.stop(0);
    }

    private void befriend(int user_id, int friend_id) {
        friends.computeIfAbsent(user_id, id -> new ArrayList<Integer>()).add(friend_id);
    }

    private Map<Integer, Integer> gameScores(int game_id) {
        return scores.computeIfAbsent(game_id, id -> new HashMap<Integer, Integer>());
    }

    private Object answer(Session session, Object o) {
        if (o instanceof Packet06AuthRequest) {
            Packet06AuthRequest request = (Packet06AuthRequest) o;
            Packet06AuthResponse response = new Packet06AuthResponse();
            for (String[] developer : developers) {
                if (developer[1].equals(request.username) && developer[2].equals(request.token)
                        && Integer.parseInt(developer[3]) == request.game_id) {
                    session.game_id = request.game_id;
                    response.authSuccessful = true;
                }
            }
            return response;
        }
        if (o instanceof Packet01LoginRequest) {
            Packet01LoginRequest request = (Packet01LoginRequest) o;
            Packet01LoginResponse response = new Packet01LoginResponse();
            for (Player player : players.values()) {
                if (player.username.equals(request.username) && player.password_hash.equals(request.password)) {
                    session.user_id = player.id;
                    response.success = true;
                    response.user_id = player.id;
                    return response;
                }
            }
            response.error = "Wrong username or password.";
            return response;
        }
        if (o instanceof Packet02HighscoreFetchRequest) {
            Packet02HighscoreFetchResponse response = new Packet02HighscoreFetchResponse();
            Integer score = gameScores(session.game_id).get(((Packet02HighscoreFetchRequest) o).user_id);
            if (score != null) {
                response.highscore = score;
            }
            return response;
        }
        if (o instanceof Packet03SubmitHighscoreRequest) {
            Packet03SubmitHighscoreResponse response = new Packet03SubmitHighscoreResponse();
            if (session.user_id == -1 || session.game_id == -1) {
                response.error = "Log in a player and authenticate the game before submitting a score.";
                return response;
            }
            gameScores(session.game_id).merge(session.user_id, ((Packet03SubmitHighscoreRequest) o).score, Math::max);
            response.success = true;
            return response;
        }
        if (o instanceof Packet04AvatarRequest) {
            Packet04AvatarResponse response = new Packet04AvatarResponse();
            Player player = players.get(((Packet04AvatarRequest) o).user_id);
            if (player != null) {
                response.url = player.avatar_url;
            }
            return response;
        }
        if (o instanceof Packet05GlobalHighscoreRequest) {
            Packet05GlobalHighscoreResponse response = new Packet05GlobalHighscoreResponse();
            response.highscores = new ArrayList<HighscoreResult>();
            for (Map.Entry<Integer, Integer> entry : gameScores(session.game_id).entrySet()) {
                HighscoreResult result = new HighscoreResult();
                result.score = entry.getValue();
                result.user_id = entry.getKey();
                result.username = players.get(entry.getKey()).username;
                response.highscores.add(result);
            }
            response.highscores.sort((a, b) -> Integer.compare(b.score, a.score));
            return response;
        }
        if (o instanceof Packet07FriendRequest) {
            Packet07FriendResponse response = new Packet07FriendResponse();
            for (int id : friends.getOrDefault(((Packet07FriendRequest) o).user_id, new ArrayList<Integer>())) {
                Friend friend = new Friend();
                friend.user_id = id;
                friend.username = players.get(id).username;
                friend.avatar_url = players.get(id).avatar_url;
                response.friends.add(friend);
            }
            return response;
        }
        return null;
    }

    /** Arguments: [HTTP port, default 8080] [data file, default stubs/api-data.txt]. Runs until stopped. */
    public static void main(String[] args) throws IOException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/api-data.txt");
        ApiServerStandIn standIn = new ApiServerStandIn("127.0.0.1", httpPort, data);
        System.out.println("Address page: http://127.0.0.1:" + standIn.httpPort() + "/api.php?type=connection_ip");
        System.out.println("API server (KryoNet): 127.0.0.1:" + Shared.TCP_PORT);
        System.out.println("Point the client at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + standIn.httpPort());
    }
}
