package cn.zenbedex.android.Ku20adu20adu20adkKku20adk;

/**
 * Three public mutable strings, each starting empty.
 */
public final class Ku20adu20adu20adkKku20adk_2 {
    public static String K₭₭₭kKk₭k = "";
    public static String k₭kKkKkk₭K₭₭₭kK₭ = "";
    public static String ₭k₭Kk₭kkkKKKK₭KK₭ = "";

}
