// Stand-in for the game SDK's HMAC helper sdk.internal.main.core.common.util.HmacUtil (outside game
// SDK): HmacSHA256.
package sdk.internal.main.core.common.util;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {

    private static final String ALGORITHM = "HmacSHA256";

    public static byte[] hmac(byte[] data, byte[] key) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key, ALGORITHM));
            return mac.doFinal(data);
        }
        catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
