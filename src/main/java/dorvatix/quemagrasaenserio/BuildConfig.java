package dorvatix.quemagrasaenserio;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
