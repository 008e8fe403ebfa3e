/*
 * A lazily created singleton that fulfils the event sink contract by forwarding to an
 * EventProcessor built on the application context; flush and submit are queued on a background
 * executor, while store runs on the caller's thread.
 */
package app.analytics;

import android.content.Context;

import com.umeng.analytics.BackgroundExecutor;
import com.umeng.analytics.SafeTask;

/**
 * Hands events over to the underlying event sink, running submit and flush on
 * a background executor.
 */
public final class AnalyticsDispatcher implements EventSink {

	private static AnalyticsDispatcher instance;

	private Context context;
	public EventSink sink;

	private AnalyticsDispatcher(Context context) {
		this.context = context.getApplicationContext();
		sink = new EventProcessor(this.context);
	}

	public static synchronized AnalyticsDispatcher getInstance(Context context) {
		// With a null context and no instance yet, null is returned; after creation, any later
		// context is ignored.
		if (instance == null && context != null) {
			instance = new AnalyticsDispatcher(context);
		}
		return instance;
	}

	/**
	 * 在后台刷新sink
	 */
	@Override
	public final void flush() {
		BackgroundExecutor.execute(new SafeTask() {
			@Override
			public final void runSafely() {
				sink.flush();
			}
		});
	}

	/**
	 * 提交事件（在后台交由sink处理）
	 */
	@Override
	public final void submit(final AnalyticsEvent eventAnalytics) {
		BackgroundExecutor.execute(new SafeTask() {
			@Override
			public final void runSafely() {
				sink.submit(eventAnalytics);
			}
		});
	}

	/**
	 * 将事件对象交由sink缓存
	 */
	@Override
	public final void store(AnalyticsEvent v) {
		// Unlike submit and flush, this call is not deferred.
		sink.store(v);
	}

}
