// Stand-in for the outside ad SDK (not served by any registry): gives the number the random panel shows.
package android.ad;

public class bt {
	public static int a() {
		return (int) (Math.random() * 100);
	}
}
