// Stand-in for the Firebase app start: the in-memory stand-ins need no set-up.
package com.google.firebase;

import android.content.Context;

public class f_2 {
	private static final f_2 instance = new f_2();

	public static f_2 q(Context context) {
		return instance;
	}
}
