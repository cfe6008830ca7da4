package cn.zenbedex.android.device.info;

/**
 * Single shared job returning the device id.
 */
final class LazyNullaryProbe implements Jobs.Job {
	
	/**
	 * Created eagerly at class load, despite the class name.
	 */
	private static LazyNullaryProbe instance = new LazyNullaryProbe();
	
	static LazyNullaryProbe getInstance() {
		return instance;
	}
	
	@Override
	public Object execute() {
		return SystemInfoCollector.getDeviceId();
	}
}
