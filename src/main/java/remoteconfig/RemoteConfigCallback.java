/*
 * Receives the outcome of a remote config load: either the loaded values or the Firebase error.
 */
package remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

public interface RemoteConfigCallback {
    void onConfigLoaded(ConfigValues configValues);
    void onError(FirebaseRemoteConfigException e);
}
