// Stand-in for the outside ad SDK (not served by any registry): the ready callback's interface.
package android.ad;

public interface bj {
	void a(int code);
}
