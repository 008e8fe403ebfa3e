/*
 * Installs itself as the process-wide default uncaught-exception handler when constructed, reports
 * each crash to the reporter, then passes it on to the handler it replaced.
 */
package app.analytics;

import com.umeng.analytics.AnalyticsConfig;

/**
 * Reports uncaught exceptions, then passes them on to the handler that was
 * installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public CrashListener reporter;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public CrashHandler() {

		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// When catchExceptions is off, the reporter is still called, but with null instead of the
		// throwable.
		if (AnalyticsConfig.catchExceptions) {
			reporter.onCrash(ex);
		} else {
			reporter.onCrash(null);
		}

		if (defaultHandler != null
				&& defaultHandler != Thread.getDefaultUncaughtExceptionHandler()) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

}
