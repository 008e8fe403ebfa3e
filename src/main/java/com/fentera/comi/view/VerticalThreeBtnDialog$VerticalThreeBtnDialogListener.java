package com.fentera.comi.view;

/**
 * Callbacks for the three buttons; the dialog dismisses itself after each, so implementations need
 * not.
 */
public interface VerticalThreeBtnDialog$VerticalThreeBtnDialogListener {
	void onFirstClick();

	void onSecondClick();
	
	void onThirdClick();
}
