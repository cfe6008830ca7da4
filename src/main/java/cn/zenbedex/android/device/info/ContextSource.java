package cn.zenbedex.android.device.info;

import android.content.Context;
import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * 上下文信息收集的作业
 * <p>
 * 见 {@link SystemInfoCollector#collectPackageName(Context)} 方法
 *
 */
final class ContextSource implements Job {

	private final Context context;

	/**
	 * Holds the context until the executor runs the job. The job keeps that context alive until
	 * then.
	 */
	static ContextSource create(Context context) {
		return new ContextSource(context);
	}

	private ContextSource(Context context) {
		this.context = context;
	}

	@Override
	public final Object execute() {
		// Results for a null context depend entirely on the collector.
		return SystemInfoCollector.collectPackageName(context);
	}
}
