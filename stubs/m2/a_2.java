// Stand-in for the realtime database child listener.
package m2;

public interface a_2 {
	void onChildAdded(com.google.firebase.database.a_2 snapshot, String previousChildName);
	void onChildChanged(com.google.firebase.database.a_2 snapshot, String previousChildName);
	void onChildRemoved(com.google.firebase.database.a_2 snapshot);
	void onChildMoved(com.google.firebase.database.a_2 snapshot, String previousChildName);
	void onCancelled(b_2 error);
}
