package app.analytics;

/**
 * Event sink to process incoming either submitted or cached events.
 */
public interface EventSink {

	/**
	 * Flush an event sink.
	 */
	public void flush();

	/**
	 * Submit an event to be processed.
	 * 
	 * @param e
	 *            The event to be processed
	 */
	public void submit(AnalyticsEvent e);

	/**
	 * Cache an event to be processed.
	 * 
	 * @param e
	 *            The event to cache
	 */
	public void store(AnalyticsEvent e);

}
