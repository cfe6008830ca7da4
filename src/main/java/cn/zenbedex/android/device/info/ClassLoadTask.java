/*
 * Job that keeps the Context given to create and, on each execute, returns whatever
 * SystemInfoCollector.collectClassLoaders builds from it; the private constructor forces creation
 * through create.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * 任务：获取ClassLoader信息
 */
final class ClassLoadTask implements Job {
	private final Context context;

	static ClassLoadTask create(Context context) {
		return new ClassLoadTask(context);
	}

	private ClassLoadTask(Context context) {
		this.context = context;
	}

	@Override
	public final Object execute() {
		return SystemInfoCollector.collectClassLoaders(context);
	}
}
