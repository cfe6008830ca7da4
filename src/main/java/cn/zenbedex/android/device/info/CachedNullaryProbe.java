package cn.zenbedex.android.device.info;

/**
 * Single shared job returning CPU information.
 */
final class CachedNullaryProbe implements Jobs.Job {

	/**
	 * Created eagerly when the class loads.
	 */
	private static CachedNullaryProbe instance = new CachedNullaryProbe();

	static CachedNullaryProbe getInstance() {
		return instance;
	}

	@Override
	public Object execute() {
		return SystemInfoCollector.getCpuInfo();
	}

}
