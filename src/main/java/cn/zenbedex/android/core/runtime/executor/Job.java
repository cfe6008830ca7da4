package cn.zenbedex.android.core.runtime.executor;

/**
 * 线程任务接口
 */
public interface Job {

    /**
     * 执行的方法
     *
     * @return 任务执行结果
     * @throws Throwable 异常
     */
    Object execute() throws Throwable;

}
