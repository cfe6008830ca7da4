package cn.zenbedex.android.reflect.handler.registry;

import cn.zenbedex.android.reflect.handler.registry.MethodHandler;
import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Deferred factory: stores the loaded class and builds a MethodHandler for it only when invoke()
 * is called.
 */
final class MethodHandlerFactory implements InvokeHandler {
    private Class<?> targetClass;

    @Override
    public final Object invoke() {
        return new MethodHandler(this.targetClass);
    }

    MethodHandlerFactory(Class<?> cls) {
        this.targetClass = cls;
    }
}
