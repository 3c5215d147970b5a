// Stand-in for the Firebase app start: keeps the application context.
package com.google.firebase;

import android.content.Context;

public class f_2 {
	private static f_2 instance;
	private final Context context;

	private f_2(Context context) {
		this.context = context;
	}

	public static synchronized f_2 q(Context context) {
		if (instance == null) instance = new f_2(context.getApplicationContext());
		return instance;
	}
}
