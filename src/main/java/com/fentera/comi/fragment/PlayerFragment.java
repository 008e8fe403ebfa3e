package com.fentera.comi.fragment;

/**
 * Adds no members; all behaviour comes from the player (com.fentera.player.fragment.PlayerFragment).
 */
public class PlayerFragment extends com.fentera.player.fragment.PlayerFragment {

}
