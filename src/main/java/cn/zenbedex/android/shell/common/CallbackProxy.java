package cn.zenbedex.android.shell.common;

/**
 * Base of BlackBoxHelper: the result keys and black-box codes it matches.
 */
public abstract class CallbackProxy {

    public enum LivenessNameKey {
        NAME("liveness_name");

        private final String value;

        LivenessNameKey(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    public enum LivenessDelayKey {
        DELAY("liveness_delay");

        private final String value;

        LivenessDelayKey(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    public enum CaptchaKey {
        DELAY("captcha_delay"),
        NAME("captcha_name");

        private final String value;

        CaptchaKey(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    /**
     * Code tokens as they appear in the stored first part.
     */
    public enum BlackBoxCode {
        CODE_100("100"),
        CODE_101("101"),
        CODE_102("102"),
        CODE_200_FIRST("200a"),
        CODE_200_SECOND("200b"),
        CODE_200_THIRD("200c"),
        CODE_200_FOURTH("200d"),
        CODE_201("201"),
        CODE_301("301"),
        CODE_400("400");

        private final String value;

        BlackBoxCode(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
