// Stand-in for the outside ad SDK (not served by any registry): the exit dialog's callback interface.
package android.ad;

public interface br {
	void a(int code);
}
