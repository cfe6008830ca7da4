package cn.zenbedex.android.device.info;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.zenbedex.android.cache.PermissionUtils;

/**
 * Queries a device identifier from a bound remote service; every failure path returns a string
 * rather than throwing.
 */
public final class DeviceIdClient {

    /**
     * Returns "" on the main thread or with a null context, because the bind waits for a callback
     * that arrives on the main looper and would otherwise deadlock.
     */
    public static String fetchDeviceId(Context context) {
        if (context != null && Looper.getMainLooper() != Looper.myLooper()) {
            // Without the permission, a fixed decoded value is returned and no bind is attempted.
            if (!PermissionUtils.hasPermission(context, decode("0076783933727a727173313575706c677c773033706427246f6d657e607a607c7b3a157f616c77", 97))) {
                return decode("53373737373737372a2a3737372a2a3737372a2a3737372a2a3737373737373737373737", 44);
            } else {
                ServiceWaiter serviceWaiter = new ServiceWaiter();
                String deviceId = "";

                try {
                    // The intent is given an explicit package so that only that package's service
                    // can answer the bind.
                    Intent intent = new Intent(decode("0016185953121a121113515515100c071c175053100447551f0d475d171b1100071515160d46470c0d1e05101c51671d0f091c", 1));
                    intent.setPackage(decode("00111f5e54151d151614565212170b001b1057541703", 6));
                    // If bindService returns false, deviceId stays "", but the finally block still
                    // unbinds.
                    if (context.bindService(intent, serviceWaiter, Context.BIND_AUTO_CREATE)) {
                        ServiceProxy serviceProxy = new ServiceProxy(serviceWaiter.awaitBinder());
                        // A true reply from transaction 2 replaces the id with a fixed decoded
                        // value; a failed query returns false, which still goes on to fetch the
                        // id.
                        if (!serviceProxy.queryBoolean(true)) {
                            deviceId = serviceProxy.queryString();
                        } else {
                            deviceId = decode("53030303030303031e1e0303031e1e0303031e1e0303031e1e0303030303030303030303", 24);
                        }
                    }
                } catch (Throwable ignored) {
                } finally {
                    // Unbinding runs on every path, and its own exceptions are swallowed because
                    // the bind may never have succeeded.
                    try {
                        context.unbindService(serviceWaiter);
                    } catch (Throwable ignored) {
                    }
                }

                return deviceId;
            }
        } else {
            return "";
        }
    }

    // Hex-decodes the string, then undoes a chained XOR keyed by offset.
    private static String decode(final String str, int offset) {
        String x = "";
        try {
            // Two hex digits make one byte; an odd trailing character is ignored.
            int len = (str.length() / 2);
            char[] arr = str.toCharArray();
            byte[] bArr = new byte[len];
            String x1 = "0123456789abcdef";
            for (int i = 0; i < len; i++) {
                int x2 = i << 1;

                // Only lowercase hex is accepted; any other character gives -1 from indexOf and
                // corrupts the byte.
                int y1 = x1.indexOf(arr[x2]);
                y1 = y1 << 4;
                int y2 = x1.indexOf(arr[x2 + 1]);
                bArr[i] = (byte) (y1 | y2);

            }
            offset ^= 0x1b;
            bArr[0] ^= 0x63;
            int pre = bArr[0];
            int nxt;
            for (int i = 1; i < len; i++) {
                nxt = bArr[i];
                // Each byte is XORed with the previous plain byte, so the bytes must be decoded
                // strictly left to right.
                bArr[i] = (byte) (pre ^ nxt ^ offset);
                pre = bArr[i];
            }
            x = new String(bArr, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return x;
    }

    static final class ServiceProxy implements IInterface {
        private final IBinder remote;

        public ServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        // Same scheme as the outer decode, with different keys.
        private static String decode(final String str, int offset) {
            String x = "";
            try {
                int len = (str.length() / 2);
                char[] arr = str.toCharArray();
                byte[] bArr = new byte[len];
                String x1 = "0123456789abcdef";
                for (int i = 0; i < len; i++) {
                    int x2 = i << 1;

                    int y1 = x1.indexOf(arr[x2]);
                    y1 = y1 << 4;
                    int y2 = x1.indexOf(arr[x2 + 1]);
                    bArr[i] = (byte) (y1 | y2);

                }
                // The keys differ from the outer decode, so the two methods cannot be swapped.
                offset ^= 0x37;
                bArr[0] ^= 0x3c;
                int pre = bArr[0];
                int nxt;
                for (int i = 1; i < len; i++) {
                    nxt = bArr[i];
                    bArr[i] = (byte) (pre ^ nxt ^ offset);
                    pre = bArr[i];
                }
                x = new String(bArr, "UTF-8");

            } catch (Exception e) {
                e.printStackTrace();
            }

            return x;
        }

        public final String queryString() {
            if (this.remote == null) {
                return "";
            } else {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(decode("5f707e3f35747c747775373373766a617a71363576622133796b213b717d7766617373706b203b7b666d6b6073713e1b74596e6f6b7a6166667b7552514b4a6b7863767a", 75));
                    // Transaction code 1 must match the remote interface; readException rethrows
                    // any remote failure, which the catch turns into "".
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Throwable e) {
                    return "";
                } finally {
                    // Both parcels are recycled on every path, including the early return in the
                    // catch.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }

        public final boolean queryBoolean(boolean flag) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
                data.writeInterfaceToken(decode("5f1917565c1d151d1e1c5e5a1a1f030813185f5c1f0b485a1002485218141e0f081a1a19024952120f0402091a1857721d3007060213080f0f121c3b38222302110a1f13", 34));
                // Transaction 2 is sent with an int argument of 1; the boolean parameter is not
                // written.
                data.writeInt(1);
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                result = reply.readInt() != 0;
            } catch (Throwable e) {
                return false;
            } finally {
                reply.recycle();
                data.recycle();
            }

            return result;
        }

        @Override
        public final IBinder asBinder() {
            return this.remote;
        }
    }

    /**
     * Hands the binder from the binder callback thread to the waiting caller through a one-slot
     * queue.
     */
    final static class ServiceWaiter implements ServiceConnection {
        private boolean taken = false;
        private LinkedBlockingQueue queue = new LinkedBlockingQueue(1);

        // Waits up to 3 s for the service to connect, else gives null; only the first call waits.
        public final IBinder awaitBinder() {
            if (!taken) {
                taken = true;
                try {
                    return (IBinder) queue.poll(3000L, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    return null;
                }
            } else {
                return null;
            }
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // put() blocks if a second connection arrives before the first binder is taken,
                // because the queue capacity is 1.
                queue.put(binder);
            } catch (Exception ignored) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
        }
    }
}
