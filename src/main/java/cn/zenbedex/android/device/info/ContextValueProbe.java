package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Job that yields the device name from the held context.
 */
final class ContextValueProbe implements Jobs.Job {

	private final Context context;

	@Override
	public Object execute() throws Throwable {
		return SystemInfoCollector.getDeviceName(this.context);
	}

	private ContextValueProbe(Context context) {
		this.context = context;
	}

	/**
	 * Factory; the constructor is private, so this is the only way to build one.
	 */
	static ContextValueProbe create(Context context) {
		return new ContextValueProbe(context);
	}

}
