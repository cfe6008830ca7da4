package cn.zenbedex.android.device;

final class DataWriteTask implements Runnable {

    private byte[] data;

    private RiskManager riskManager;

    @Override
    public final void run() {
        // A null payload ends the task without calling the manager, so status is left as it
        // was.
        if (this.data == null) {
            return;
        }
        try {
            // Any exception from sendData is caught here and only recorded in status, so it
            // never reaches the executing thread.
            RiskManager.sendData(this.riskManager, this.data);
        } catch (Exception e) {
            this.riskManager.status = decode("626b6469656d", 97);
        }
    }

    DataWriteTask(RiskManager riskManager, byte[] data) {
        this.riskManager = riskManager;
        this.data = data;
    }

    // Hex-decodes the input and undoes a chained XOR over its bytes.
    private static String decode(String input, int key) {
        try {
            // Every two hex characters make one byte, so an odd trailing character is ignored.
            int length = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] bytes = new byte[length];
            String digits = "0123456789abcdef";
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) ((digits.indexOf(chars[i * 2]) << 4) | digits.indexOf(chars[(i * 2) + 1]));
            }
            // The first byte is only XORed with 4, while each later byte is XORed with 108 and the
            // previous decoded byte, so the bytes must be decoded in order.
            bytes[0] = (byte) (bytes[0] ^ 4);
            byte previous = bytes[0];
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (108 ^ (previous ^ bytes[i]));
                previous = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the caller gets an empty string, not an exception.
            return "";
        }
    }
}
