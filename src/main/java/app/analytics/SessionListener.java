/*
 * Callbacks for session start, stop, pause and resume transitions.
 */
package app.analytics;

public interface SessionListener {

	public void onStart();

	public void onStop();

	public void onPause();

	public void onResume();

}
