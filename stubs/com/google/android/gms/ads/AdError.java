// Stand-in for an ad error.
package com.google.android.gms.ads;

public class AdError {
}
