/*
 * Fieldless request for the global high score list, sent without any data.
 */
package com.lanlavio.packets;

public class Packet05GlobalHighscoreRequest {}
