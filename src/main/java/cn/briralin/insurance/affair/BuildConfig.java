package cn.briralin.insurance.affair;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
