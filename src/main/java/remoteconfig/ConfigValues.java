package remoteconfig;

/** The config values a successful load hands to RemoteConfigCallback.onConfigLoaded. */
public final class ConfigValues {
}
