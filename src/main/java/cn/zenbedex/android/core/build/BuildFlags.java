package cn.zenbedex.android.core.build;

/**
 * Build-time flags.
 */
public final class BuildFlags {
    /**
     * The build's domain key; InitTask applies the option's domain only when it matches.
     */
    public static String DOMAIN_KEY = "";
}
