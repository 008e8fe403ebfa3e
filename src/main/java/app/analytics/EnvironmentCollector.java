package app.analytics;

import android.content.Context;
import android.os.Build;

import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Collect device and user environment for later analysis.
 */
public class EnvironmentCollector {

	/**
	 * Events queued by the collector.
	 */
	List<AnalyticsEvent> pendingEvents;

	/**
	 * Current session record, counted as one more pending item.
	 */
	SessionRecord listener;

	private AppInfo appInfo;

	private DeviceInfo deviceInfo;

	private NetworkInfo networkInfo;

	Context context = null;

	/**
	 * Constructs a new environment collector.
	 * 
	 */
	public EnvironmentCollector(Context context) {

		pendingEvents = new ArrayList<AnalyticsEvent>();
		listener = null;
		appInfo = null;
		deviceInfo = null;
		networkInfo = null;
		this.context = context;
	}

	/**
	 * Gets the number of pending events, plus one if a session record is set.
	 */
	public final synchronized int count() {
		int count = pendingEvents.size();
		if (listener != null) {
			count++;
		}
		return count;
	}

	/**
	 * Set the session record associated to this collector.
	 * 
	 * @param listener
	 *            The session record.
	 */
	public final synchronized void setListener(SessionRecord listener) {
		this.listener = listener;
	}

	/**
	 * Queue an event.
	 * 
	 * @param e
	 *            The event to queue.
	 */
	public final synchronized void addEvent(AnalyticsEvent e) {
		pendingEvents.add(e);
	}

	/**
	 * Get the application information field.
	 */
	public final synchronized AppInfo getAppInfo() {

		if (appInfo == null) {
			appInfo = new AppInfo();
			Context ctx = this.context;
			// Any failure leaves a partially filled AppInfo that is cached and never rebuilt.
			try {
				appInfo.appKey = AnalyticsConfig.getAppKey(ctx);
				appInfo.channel = AnalyticsConfig.getChannel(ctx);

				// Wrapper fields are copied only as a pair, never one without the other.
				if (AnalyticsConfig.wrapperType != null && AnalyticsConfig.wrapperVersion != null) {
					appInfo.wrapperType = AnalyticsConfig.wrapperType;
					appInfo.wrapperVersion = AnalyticsConfig.wrapperVersion;
				}
				appInfo.appLabel = DeviceUtils.getAppLabel(ctx);
				appInfo.sdkType = SdkType.ANDROID;

				// Overwritten by the value from AnalyticsConfig further down unless a step before
				// it throws.
				appInfo.sdkVersion = "5.5.2";

				appInfo.versionName = DeviceUtils.getVersionName(ctx);
				/**
				 * get version code
				 */

				appInfo.versionCode = Integer.parseInt(DeviceUtils.getVersionCode(ctx));
				// The IsSet flags mark primitive fields as present; without them a zero code or
				// type would be treated as missing.
				appInfo.setVersionCodeIsSet();
				appInfo.appType = AnalyticsConfig.appType;
				appInfo.setAppTypeIsSet();
				appInfo.sdkVersion = AnalyticsConfig.getSdkVersion();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return appInfo;

	}

	/**
	 * Get the device information field.
	 */
	public final synchronized DeviceInfo getDeviceInfo() {

		// Built once per collector; Build values do not change while the process runs.
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo();
			Context ctx = this.context;
			try {

				deviceInfo.platformInfo = DeviceUtils.getPlatformInfo();
				deviceInfo.hardwareId = DeviceUtils.getHardwareId(ctx);
				deviceInfo.deviceId = DeviceUtils.getDeviceId(ctx);

				deviceInfo.deviceIdHash = DeviceUtils.getDeviceIdHash(ctx);
				/**
				 * set device model
				 */
				deviceInfo.deviceModel = Build.MODEL;
				/**
				 * Fixed os type
				 */
				deviceInfo.osName = "Android";
				/**
				 * Get os version
				 */
				deviceInfo.osVersion = Build.VERSION.RELEASE;

				int[] dimension = DeviceUtils.getDisplaySize(ctx);
				if (dimension != null) {
					// Resolution takes the second element first, e.g. {1080, 1920} becomes
					// Resolution(1920, 1080).
					deviceInfo.resolution = new Resolution(dimension[1], dimension[0]);
				}
				deviceInfo.board = Build.BOARD;
				deviceInfo.brand = Build.BRAND;
				deviceInfo.buildTime = Build.TIME;
				deviceInfo.setBuildTimeIsSet();
				deviceInfo.manufacturer = Build.MANUFACTURER;
				deviceInfo.buildId = Build.ID;
				deviceInfo.device = Build.DEVICE;
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return deviceInfo;
	}

	/**
	 * Get the network information field.
	 * 
	 */
	public final synchronized NetworkInfo getNetworkInfo() {
		if (networkInfo == null) {
			networkInfo = new NetworkInfo();
			Context ctx = this.context;
			try {
				String[] access = DeviceUtils.getNetworkAccess(ctx);
				// Anything other than "Wi-Fi" or "2G/3G" maps to unknown.
				if ("Wi-Fi".equals(access[0])) {
					networkInfo.accessType = AccessType.ACCESS_TYPE_WIFI;
				} else {
					if ("2G/3G".equals(access[0])) {
						networkInfo.accessType = AccessType.ACCESS_TYPE_2G_3G;
					} else {
						networkInfo.accessType = AccessType.ACCESS_TYPE_UNKNOWN;
					}
				}
				// An empty subtype leaves the field unset instead of storing an empty string.
				if (!"".equals(access[1])) {
					networkInfo.accessSubtype = access[1];
				}

				/**
				 * Get the carrier message
				 */
				networkInfo.carrier = DeviceUtils.getCarrier(ctx);
				// Expects country at index 0 and language at index 1; a shorter array aborts the
				// rest, leaving time zone unset.
				String[] ipinfo = DeviceUtils.getLocaleInfo(ctx);
				networkInfo.localeCountry = ipinfo[0];
				networkInfo.localeLanguage = ipinfo[1];

				networkInfo.timeZone = DeviceUtils.getTimeZone(ctx);
				networkInfo.setTimeZoneIsSet();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return networkInfo;
	}

	/**
	 * Get the location information field.
	 * 
	 */
	public final LocationInfo getLocationInfo() {
		LocationInfo location = null;
		Context ctx = this.context;
		try {
			LocationTracker manager = LocationTracker.getInstance(ctx);
			location = manager.getLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return location;
	}

	/**
	 * getter the persist information
	 * 
	 */
	public final PersistentInfo getPersistentInfo() {
		PersistentInfo sessionInfo = null;
		Context ctx = this.context;
		try {
			PersistentStore manager = PersistentStore.getInstance(ctx);
			sessionInfo = manager.info;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sessionInfo;
	}

	/**
	 * get AB Test information
	 * 
	 */
	public final AbTestInfo getAbTestInfo() {
		// Never returns null from a load failure; an empty AbTestInfo is used instead.
		AbTestInfo info;
		Context ctx = this.context;
		try {
			info = AbTestLoader.load(ctx);
		} catch (Exception e) {
			e.printStackTrace();
			info = new AbTestInfo();
		}
		return info;
	}

}
