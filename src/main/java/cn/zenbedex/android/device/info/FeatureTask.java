/*
 * Stateless singleton Job whose execute returns SystemInfoCollector.collectFeatures; getInstance
 * hands back the same instance created at class load.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * 任务：获取手机特征
 */
final class FeatureTask implements Job {

	private static FeatureTask instance = new FeatureTask();

	static FeatureTask getInstance() {
		return instance;
	}

	@Override
	public final Object execute() {
		return SystemInfoCollector.collectFeatures();
	}
}
