// Stand-in for the outside ad SDK (not served by any registry): it does no ad work and only shows
// plain dialogs and toasts, so that the app's calls into it visibly do something.
package android.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class e {
	private static e instance;
	private final Context context;

	private e(Context context) {
		this.context = context.getApplicationContext();
	}

	public static e a(Context context) {
		if (instance == null) {
			instance = new e(context);
		}
		return instance;
	}

	/** Registers the listener and reports the SDK ready (code 0). */
	public void a(Activity activity, bj listener) {
		listener.a(0);
	}

	/** Shows the SDK's ad for the activity. */
	public void a(Activity activity) {
		Toast.makeText(activity, "广告", Toast.LENGTH_SHORT).show();
	}

	public void c() {
	}

	/** Whether the SDK's rows show. */
	public boolean b() {
		return true;
	}

	/** Whether the random panel shows on resume. */
	public boolean k() {
		return true;
	}

	/** Whether an exit dialog is offered on back. */
	public boolean h() {
		return true;
	}

	/** The recommended-apps wall. */
	public static void b(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("精品推荐").setMessage("暂无推荐应用")
				.setPositiveButton("关闭", null).show();
	}

	/**
	 * The exit dialog: exit reports 0, the two offers 1 and 2, and cancelling the dialog 3.
	 */
	public void a(Activity activity, final br listener) {
		new AlertDialog.Builder(activity).setTitle("确定退出吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.a(0);
					}
				}).setNegativeButton("更多应用", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.a(1);
					}
				}).setNeutralButton("精品推荐", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.a(2);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						listener.a(3);
					}
				}).show();
	}

	/** Code 1's offer. */
	public void f() {
		Toast.makeText(context, "更多应用", Toast.LENGTH_SHORT).show();
	}
}
