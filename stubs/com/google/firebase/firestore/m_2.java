// Stand-in for the Firestore client settings and their builder.
package com.google.firebase.firestore;

public class m_2 {
	private m_2() {
	}

	public static class b_2 {
		public m_2 f() {
			return new m_2();
		}
	}
}
