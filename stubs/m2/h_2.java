// Stand-in for the realtime database value listener.
package m2;

import com.google.firebase.database.a_2;

public interface h_2 {
	void onDataChange(a_2 snapshot);
	void onCancelled(b_2 error);
}
