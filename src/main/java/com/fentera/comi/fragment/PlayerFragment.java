package com.fentera.comi.fragment;

import com.fentera.player.ui.PlayerController;

/**
 * Adds no members; all behaviour comes from PlayerController.
 */
public class PlayerFragment extends PlayerController {

}
