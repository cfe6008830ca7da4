package cn.zenbedex.android.device.info;

/**
 * Single shared job returning battery information.
 */
final class CachedStaticProbe implements Jobs.Job {
	
	/**
	 * Created eagerly when the class loads.
	 */
	private static CachedStaticProbe instance = new CachedStaticProbe();
	
	static CachedStaticProbe getInstance() {
		return instance;
	}
	
	@Override
	public Object execute() {
		return SystemInfoCollector.getBatteryInfo();
	}
	
}
