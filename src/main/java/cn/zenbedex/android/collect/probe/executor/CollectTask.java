package cn.zenbedex.android.collect.probe.executor;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * The executor's Job under the name collection tasks use.
 */
public interface CollectTask extends Job {
}
