// Stand-in for a realtime database error (the in-memory tree reports none).
package m2;

public class b_2 {
}
