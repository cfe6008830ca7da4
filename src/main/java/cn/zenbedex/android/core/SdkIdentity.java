package cn.zenbedex.android.core;

/**
 * The device's two ids, read by the log class and used to name stored keys.
 */
public final class SdkIdentity {
    /**
     * Both stay null until assigned, so readers must handle null.
     */
    public static String primaryId;
    public static String secondaryId;
}
