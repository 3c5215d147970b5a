// Stand-in for the Play Games sign-in: the process is not signed in until signIn() is called.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class GamesSignInClient {
	private static boolean signedIn = false;

	GamesSignInClient() {
	}

	static synchronized boolean signedIn() {
		return signedIn;
	}

	public Task<AuthenticationResult> isAuthenticated() {
		return new Task<>(new AuthenticationResult(signedIn()), null);
	}

	public Task<AuthenticationResult> signIn() {
		synchronized (GamesSignInClient.class) {
			signedIn = true;
		}
		return new Task<>(new AuthenticationResult(true), null);
	}
}
