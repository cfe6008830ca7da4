package cn.zenbedex.android.reflect.handler.registry;

import cn.zenbedex.android.reflect.handler.registry.FieldHandler;
import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Deferred factory: stores the loaded class and builds a FieldHandler for it only when invoke() is
 * called.
 */
final class FieldHandlerFactory implements InvokeHandler {
    private Class<?> targetClass;

    @Override
    public final Object invoke() {
        return new FieldHandler(this.targetClass);
    }

    FieldHandlerFactory(Class<?> cls) {
        this.targetClass = cls;
    }
}
