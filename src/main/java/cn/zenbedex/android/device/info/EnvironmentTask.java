/*
 * Stateless Job shared through one eagerly built instance; execute forwards to
 * SystemInfoCollector.collectEnvironment and lets any Throwable it throws propagate to the caller.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * 任务： 收集环境信息
 */
final class EnvironmentTask implements Job {

	private static EnvironmentTask instance = new EnvironmentTask();

	static EnvironmentTask getInstance() {
		return instance;
	}

	@Override
	public final Object execute() throws Throwable {
		return SystemInfoCollector.collectEnvironment();
	}
}
