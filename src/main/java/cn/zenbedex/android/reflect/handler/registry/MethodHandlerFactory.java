package cn.zenbedex.android.reflect.handler.registry;

import cn.zenbedex.android.deviceinfo.EventReporter;
import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Deferred factory: stores the loaded class and builds a EventReporter for it only when invoke()
 * is called.
 */
final class MethodHandlerFactory implements InvokeHandler {
    private Class<?> targetClass;

    @Override
    public final Object invoke() {
        return new EventReporter(this.targetClass);
    }

    MethodHandlerFactory(Class<?> cls) {
        this.targetClass = cls;
    }
}
