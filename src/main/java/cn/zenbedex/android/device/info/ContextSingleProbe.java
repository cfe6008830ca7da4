package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Job that yields boot information from the held context.
 */
final class ContextSingleProbe implements Jobs.Job {

	private Context context;

	@Override
	public Object execute() throws Throwable {
		return SystemInfoCollector.getBootTime(context);
	}

	private ContextSingleProbe(Context context) {
		this.context = context;
	}

	/**
	 * Factory; the constructor is private, so this is the only way to build one.
	 */
	public static ContextSingleProbe create(Context context) {
		return new ContextSingleProbe(context);
	}
}
