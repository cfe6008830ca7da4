package cn.zenbedex.mobrisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cn.zenbedex.mobrisk.support.ReflectUtils;

import org.junit.Test;

public class ReflectUtilsTest {

    static class Base {
        int count;

        private static int twice(int n) {
            return 2 * n;
        }

        private static void reject(String why) {
            throw new IllegalArgumentException(why);
        }

        private static void crash() {
            throw new IllegalStateException("crash");
        }
    }

    static class Child extends Base {
    }

    @Test
    public void invokeStaticWalksUpAndRethrowsOnlyIllegalArgument() {
        // twice is private and declared on Base, so the lookup has to search Child's superclasses
        // and bypass access; 3 comes back boxed as 6.
        assertEquals(6, ReflectUtils.invokeStatic(Child.class, null, "twice", new Class[]{int.class}, new Object[]{3}));
        // Any other exception thrown by the target, here IllegalStateException, is swallowed and
        // gives null.
        assertNull(ReflectUtils.invokeStatic(Child.class, null, "crash", new Class[0], new Object[0]));
        try {
            // An IllegalArgumentException from the target reaches the caller unwrapped, keeping
            // its own message.
            ReflectUtils.invokeStatic(Child.class, null, "reject", new Class[]{String.class}, new Object[]{"bad env"});
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("bad env", e.getMessage());
        }
    }

    @Test
    public void missesGiveNull() {
        // Neither an unknown method nor an unknown class throws; both give null.
        assertNull(ReflectUtils.invokeStatic(Child.class, null, "absent", new Class[0], new Object[0]));
        assertNull(ReflectUtils.invoke("cn.zenbedex.absent.Module", null, "getVersion"));
    }

    @Test
    public void setFieldUnboxesIntoInheritedPrimitive() {
        Child child = new Child();
        // count is a primitive int on Base, so the boxed Integer must be unboxed when set.
        ReflectUtils.setField(Child.class, child, "count", Integer.valueOf(5));
        assertEquals(5, child.count);
    }
}
