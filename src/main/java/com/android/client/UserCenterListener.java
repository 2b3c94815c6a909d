package com.android.client;

/**
 * Handed to login by the game.
 */
public interface UserCenterListener {
}
