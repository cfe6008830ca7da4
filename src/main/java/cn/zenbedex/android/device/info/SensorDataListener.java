/*
 * Samples six sensor types into static, bounded lists of formatted strings that getReadings copies
 * out. onSensorChanged first drops events with too few values, then throttles each type by the
 * time since its last sample. It formats the axes with a shared DecimalFormat and appends the
 * result only while that type's list holds fewer than five entries. The timestamps and lists are
 * static, so every listener instance shares one throttle and one store. Nothing in the class
 * removes entries, so each type stops collecting after five readings.
 */
package cn.zenbedex.android.device.info;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SensorDataListener implements SensorEventListener {
    /**
     * Epoch-millisecond time of the last accepted event per type. The initial zero lets the first
     * event of each type pass its throttle.
     */
    private static long gravityTime;
    private static long accelerometerTime;
    private static long magneticTime;
    private static long gyroscopeTime;
    private static long lightTime;
    private static long orientationTime;
    /**
     * CopyOnWriteArrayList lets getReadings copy a list while onSensorChanged may be adding to it,
     * without a ConcurrentModificationException.
     */
    private final static List gravityValues = new CopyOnWriteArrayList();
    private final static List accelerometerValues = new CopyOnWriteArrayList();
    private final static List magneticValues = new CopyOnWriteArrayList();
    private final static List gyroscopeValues = new CopyOnWriteArrayList();
    private final static List lightValues = new CopyOnWriteArrayList();
    private final static List orientationValues = new CopyOnWriteArrayList();

    /**
     * US symbols keep the decimal separator a dot whatever the device locale, so readings format
     * the same on every device.
     */
    private final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
    private final DecimalFormat decimalFormat = new DecimalFormat(
            decode("42454848565656", 46), symbols);

    /**
     * The readings kept so far, one list per sensor type.
     */
    static ArrayList getReadings() {
        // The lists come out in the order accelerometer, magnetic, gyroscope, light, gravity,
        // orientation, which differs from the field order. Callers must index by this position.
        // Each inner list is a snapshot copy, so later events do not change it.
        ArrayList readings = new ArrayList();
        readings.add(new ArrayList(accelerometerValues));
        readings.add(new ArrayList(magneticValues));
        readings.add(new ArrayList(gyroscopeValues));
        readings.add(new ArrayList(lightValues));
        readings.add(new ArrayList(gravityValues));
        readings.add(new ArrayList(orientationValues));
        return readings;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // The light branch reads one value and every other branch three. Shorter events are
        // dropped rather than risk an index error.
        if (event.values.length < (event.sensor.getType() == Sensor.TYPE_LIGHT ? 1 : 3)) {
            return;
        }
        try {
            // The throttle compares against this time, taken once per event. The stored timestamp
            // is read again after formatting.
            long currentTime = System.currentTimeMillis();
            // Each sensor type is sampled at most once per interval and keeps up to 5 readings
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // The comparison is strict: with a last sample at 1000 ms, an event at 1040 is
                    // skipped and one at 1041 is taken. Accelerometer samples need a gap over 40
                    // ms, orientation over 50 ms, and the other types over 80 ms.
                    if (currentTime - accelerometerTime > 40) {
                        float x = event.values[0];
                        float y = event.values[1];
                        float z = event.values[2];
                        // The timestamp below still advances when the list is full, so this check
                        // only caps the count at five.
                        if (accelerometerValues.size() < 5) {
                            // Each reading is one string made of the three formatted axes joined
                            // by decoded separators.
                            accelerometerValues.add(decode("49", 87) +
                                    decimalFormat.format(x) + decode("4d", 109) +
                                    decimalFormat.format(y) + decode("4d", 104) +
                                    decimalFormat.format(z) + decode("48", 61));
                        }
                        accelerometerTime = System.currentTimeMillis();
                    }
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    if (currentTime - magneticTime > 80) {
                        float x = event.values[0];
                        float y = event.values[1];
                        float z = event.values[2];
                        if (magneticValues.size() < 5) {
                            magneticValues.add(decode("49", 43) +
                                    decimalFormat.format(x) + decode("4d", 56) +
                                    decimalFormat.format(y) + decode("4d", 8) +
                                    decimalFormat.format(z) + decode("48", 10));
                        }
                        magneticTime = System.currentTimeMillis();
                    }
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    if (currentTime - gyroscopeTime > 80) {
                        double x = event.values[0];
                        double y = event.values[1];
                        double z = event.values[2];
                        if (gyroscopeValues.size() < 5) {
                            gyroscopeValues.add(decode("49", 26) +
                                    decimalFormat.format(x) + decode("4d", 85) +
                                    decimalFormat.format(y) + decode("4d", 71) +
                                    decimalFormat.format(z) + decode("48", 66));
                        }
                        gyroscopeTime = System.currentTimeMillis();
                    }
                    break;
                case Sensor.TYPE_LIGHT:
                    if (currentTime - lightTime > 80) {
                        // The cast truncates toward zero, so 12.9 becomes "12". Light readings
                        // skip decimalFormat entirely.
                        int value = (int) event.values[0];
                        if (lightValues.size() < 5) {
                            lightValues.add(String.valueOf(value));
                        }
                        lightTime = System.currentTimeMillis();
                    }
                    break;
                case Sensor.TYPE_GRAVITY:
                    if (currentTime - gravityTime > 80) {
                        double x = event.values[0];
                        double y = event.values[1];
                        double z = event.values[2];
                        if (gravityValues.size() < 5) {
                            gravityValues.add(decode("49", 64) +
                                    decimalFormat.format(x) + decode("4d", 0) +
                                    decimalFormat.format(y) + decode("4d", 17) +
                                    decimalFormat.format(z) + decode("48", 24));
                        }
                        gravityTime = System.currentTimeMillis();
                    }
                    break;
                case Sensor.TYPE_ORIENTATION:
                    if (currentTime - orientationTime > 50) {
                        double x = event.values[0];
                        double y = event.values[1];
                        double z = event.values[2];
                        if (orientationValues.size() < 5) {
                            orientationValues.add(decode("49", 119) +
                                    decimalFormat.format(x) + decode("4d", 80) +
                                    decimalFormat.format(y) + decode("4d", 8) +
                                    decimalFormat.format(z) + decode("48", 46));
                        }
                        orientationTime = System.currentTimeMillis();
                    }
                    break;

            }
        } catch (Throwable throwable) {
        }
    }

    // Hex-decodes the text and undoes a chained XOR derived from the key
    private static String decode(String text, int key) {
        try {
            // Every two hex characters make one byte, so an odd trailing character is ignored.
            byte[] b = new byte[text.length() / 2];
            char[] c = text.toCharArray();
            for (int i = 0; i < b.length; i++) {
                int pos = i * 2;
                // The high nibble is shifted left four bits and ORed with the low one: "a5" gives
                // 10<<4 | 5 = 0xA5.
                b[i] = (byte) ("0123456789abcdef"
                        .indexOf(c[pos]) << 4 | "0123456789abcdef".indexOf(c[(pos + 1)]));
            }
            // The key is folded into a single byte, which is mixed into every byte after the
            // first.
            byte k = (byte) (key ^ 0x78);
            // The first byte is unmasked with a fixed constant alone and seeds the chain.
            b[0] = (byte) (b[0] ^ 0x61);
            byte k2 = b[0];
            for (int l = 1; l < b.length; l++) {
                // Each byte is XORed with the previous decoded byte and the folded key. Bytes must
                // be processed in order, because each one depends on the one before it.
                b[l] = (byte) (k2 ^ b[l] ^ k);
                k2 = b[l];
            }
            // The decoded bytes are read as UTF-8.
            return new String(b, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
