// Stand-in for the failure of a remote config load.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {
}
