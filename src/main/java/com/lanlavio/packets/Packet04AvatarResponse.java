/*
 * Avatar reply holding an image address, preset to a default, plus error text.
 */
package com.lanlavio.packets;

public class Packet04AvatarResponse {
    public String url = "https://www.studio.example/img/default_avatar.png";
    public String error = "";
}
