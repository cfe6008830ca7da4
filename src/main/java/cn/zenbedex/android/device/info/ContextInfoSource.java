package cn.zenbedex.android.device.info;

import android.content.Context;
import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * 收集上下文信息的作业。
 * <p>
 * 见 {@link SystemInfoCollector#collectFirstInstallTime(Context)} 方法
 *
 */
final class ContextInfoSource implements Job {

	private Context context;

	private ContextInfoSource(Context context) {
		this.context = context;
	}

	/**
	 * Public, unlike the sibling factories, yet it still only wraps the context for a later call.
	 */
	public static ContextInfoSource create(Context context) {
		return new ContextInfoSource(context);
	}

	@Override
	public final Object execute() {
		// The context is not checked here. The collector receives it exactly as given.
		return SystemInfoCollector.collectFirstInstallTime(context);
	}
}
