package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Job returning memory information; despite the name, it keeps no cache.
 */
final class ContextCachedProbe implements Jobs.Job {

	private Context context;

	private ContextCachedProbe(Context context) {
		this.context = context;
	}

	/**
	 * Factory; each call builds a new instance.
	 */
	public static ContextCachedProbe create(Context context) {
		return new ContextCachedProbe(context);
	}

	@Override
	public Object execute() {
		return SystemInfoCollector.getMemoryInfo(context);
	}

}
