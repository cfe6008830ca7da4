package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Job that yields the app name from the held context; the context is held as given.
 */
final class ContextProbe implements Jobs.Job {

	private Context context;

	private ContextProbe(Context context) {
		this.context = context;
	}

	/**
	 * Factory; the constructor is private, so this is the only way to build one.
	 */
	public static ContextProbe create(Context context) {
		return new ContextProbe(context);
	}

	@Override
	public Object execute() {
		return SystemInfoCollector.getAppName(context);
	}

}
