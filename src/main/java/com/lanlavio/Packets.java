/*
 * Registers every class that travels over the network with a Kryo instance, so that the kryonet
 * client can serialize packets and the objects inside them. API.connect calls register on the
 * client's Kryo before it starts and connects the client. The same registration has to run on the
 * other end of the connection.
 */
package com.lanlavio;

import com.esotericsoftware.kryo.Kryo;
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

import java.util.ArrayList;

public class Packets {

    public static void register(Kryo kryo) {
        // Kryo hands out class IDs in registration order, so adding, removing or reordering these
        // lines changes the IDs, and the peer must match the change. ArrayList, HighscoreResult
        // and Friend are listed because the list responses carry them.
        kryo.register(ArrayList.class);
        kryo.register(HighscoreResult.class);
        kryo.register(Friend.class);
        kryo.register(Packet01LoginRequest.class);
        kryo.register(Packet01LoginResponse.class);
        kryo.register(Packet02HighscoreFetchRequest.class);
        kryo.register(Packet02HighscoreFetchResponse.class);
        kryo.register(Packet03SubmitHighscoreRequest.class);
        kryo.register(Packet03SubmitHighscoreResponse.class);
        kryo.register(Packet04AvatarRequest.class);
        kryo.register(Packet04AvatarResponse.class);
        kryo.register(Packet05GlobalHighscoreRequest.class);
        kryo.register(Packet05GlobalHighscoreResponse.class);
        kryo.register(Packet06AuthRequest.class);
        kryo.register(Packet06AuthResponse.class);
        kryo.register(Packet07FriendRequest.class);
        kryo.register(Packet07FriendResponse.class);
    }

}
