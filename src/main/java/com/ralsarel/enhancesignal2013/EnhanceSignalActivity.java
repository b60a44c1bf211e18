/*
 * Screen that shows the current signal reading, the network name and cell details, and lets the
 * user flip three stored flags: "start", "tongzhi" and "service". Each click inverts one flag in
 * SharedPreferences and commits it. A refresh method then reads the flag back to redraw its
 * toggle, and for "service" it also starts or stops LocalService. The preferences object and the
 * signal and network TextViews are static so that LocalService's listener can call
 * updateSignalDisplay without an instance, which means onCreate must assign them before any such
 * call. LocalService.randomBoost, rawDbm, networkName and the notification fields are shared with
 * the service.
 */
package com.ralsarel.enhancesignal2013;

import android.ad.bt;
import android.ad.e;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EnhanceSignalActivity extends Activity implements View.OnClickListener {

	static Context activityContext;
	/**
	 * Static so the listener path through updateSignalDisplay can read the "service" flag; it
	 * stays null until the first onCreate runs.
	 */
	public static SharedPreferences preferences;

	public SharedPreferences.Editor prefsEditor;
	
	ImageView tongzhiImage;
	ImageView startImage;
	ImageView serviceImage;
	ImageView fasheImage;
	TextView serviceText;
	/**
	 * Static, like networkText, so updateSignalDisplay can run without an activity instance; both
	 * are assigned in onCreate.
	 */
	static TextView signalText;
	static TextView networkText;
	TelephonyManager telephonyManager;
	private RelativeLayout randomLayout;
	private TextView randomText;

	/**
	 * Redraws the notification toggle from "tongzhi", which defaults to true. Turning
	 * notifications off while "service" is on also cancels notification id 0, the id
	 * updateNotification posts under. The notificationShown check matters because
	 * notificationManager is only assigned once LocalService.onCreate has run.
	 */
	private void refreshTongzhiState(){
		boolean tongzhiOn = preferences.getBoolean("tongzhi",
				true);
		boolean serviceStart = preferences.getBoolean("service",
				true);
		if (tongzhiOn) {
			tongzhiImage.setBackgroundResource(R.drawable.start);
		} else {
			tongzhiImage.setBackgroundResource(R.drawable.stop);
			if(serviceStart){
				if (LocalService.notificationShown) {
					LocalService.notificationManager.cancel(0);
					LocalService.notificationShown = false;
				}
			}
		}
	}
	/**
	 * Writes dbm into signalText; 100 is the no-signal marker the listener stores. The tier is
	 * chosen from the raw dbm, but with "service" on the shown number adds randomBoost. For
	 * example, raw -72 with boost 5 shows -67 under the middle label, because -72 is not above
	 * -70. With "service" off, the raw value is shown with a prompt to turn the boost on.
	 */
	static void updateSignalDisplay(int dbm) {
		boolean serviceStart = preferences.getBoolean("service",
				true);
		if (serviceStart) {
			if (dbm == 100) {
				signalText.setText("强度：当前手机收不到信号");
			} else if (dbm > -70) {
				signalText.setText("强度：" + (dbm + LocalService.randomBoost) + " dBm[好]  增强："+ LocalService.randomBoost+"dBm");
			} else if (dbm > -90) {
				signalText.setText("强度：" + (dbm + LocalService.randomBoost) + " dBm[较差]  增强："+ LocalService.randomBoost+"dBm");
			} else {
				signalText.setText("强度：" + (dbm + LocalService.randomBoost) + " dBm[差]  增强："+ LocalService.randomBoost+"dBm");
			}
		} else {
			if (dbm == 100) {
				signalText.setText("强度：当前手机收不到信号");
			} else if (dbm > -70) {
				signalText.setText("强度：" + dbm + " dBm[好]  请开启信号增强");
			} else if (dbm > -90) {
				signalText.setText("强度：" + dbm + " dBm[较差]  请开启信号增强");
			} else {
				signalText.setText("强度：" + dbm + " dBm[差]  请开启信号增强");
			}
		}
		networkText.setText("网络："+ LocalService.networkName);
	}
	/**
	 * Only redraws the toggle; MyBootReceiver reads "start" when deciding whether to start
	 * LocalService.
	 */
	private void refreshStartState(){
		boolean startOn = preferences.getBoolean("start",
				true);
		if (startOn) {
			startImage.setBackgroundResource(R.drawable.start);
		} else {
			startImage.setBackgroundResource(R.drawable.stop);
		}
	}
	/**
	 * Applies "service" (default true) to the screen and the service. When it is on, this draws a
	 * fresh boost, sets serviceRunning so the listener pushes readings here, and starts
	 * LocalService. When it is off, this zeroes the boost, clears serviceRunning and stops the
	 * service. The final call redraws the reading with the new boost.
	 */
	private void applyServiceState() {
		boolean serviceStart = preferences.getBoolean("service",
				true);
		boolean tongzhiOn = preferences.getBoolean("tongzhi",
				true);
		if (serviceStart) {
			// displayed boost is a random value from 1 to 9 dBm
			LocalService.randomBoost = (int) (Math.random() * 9) + 1;
			serviceText.setText("关闭信号增强服务");
			serviceText.setTextColor(getResources().getColor(
					R.color.serviceguan));
			serviceImage.setBackgroundResource(R.drawable.start);
			fasheImage.setBackgroundResource(R.drawable.fashekai);
			LocalService.serviceRunning = true;
			startService(new Intent(this, LocalService.class));
		} else {
			// Cancels only when notifications were on, since the listener posts none while
			// "tongzhi" is off; notificationShown keeps the call away from a manager that may not
			// be assigned yet.
			if(tongzhiOn){
				if (LocalService.notificationShown) {
					LocalService.notificationManager.cancel(0);
					LocalService.notificationShown = false;
				}
			}
			
			LocalService.randomBoost = 0;
			serviceText.setText("开启信号增强服务");
			serviceText.setTextColor(getResources().getColor(
					R.color.servicekai));
			serviceImage.setBackgroundResource(R.drawable.stop);
			fasheImage.setBackgroundResource(R.drawable.fasheguan);
			LocalService.serviceRunning = false;
			stopService(new Intent(this, LocalService.class));
		}
		updateSignalDisplay(LocalService.rawDbm);
	}

	@Override
	public void onClick(View view) {

		// Each toggle reads its flag with default true, inverts it and commits before refreshing,
		// because the refresh methods read the value back from preferences instead of taking it as
		// an argument.
		switch (view.getId()) {

		case R.id.jp:
			e.a(getApplicationContext());
			e.b(this);
			break;
		case R.id.rlayoutstart:
			boolean startOn = preferences.getBoolean("start", true);
			startOn = (!startOn);
			prefsEditor.putBoolean("start", startOn);
			prefsEditor.commit();
			refreshStartState();
			break;
		case R.id.rlayouttongzhi:
			boolean tongzhiOn = preferences.getBoolean("tongzhi", true);
			tongzhiOn = (!tongzhiOn);
			
			prefsEditor.putBoolean("tongzhi", tongzhiOn);
			prefsEditor.commit();
			refreshTongzhiState();
			break;
		case R.id.rlayoutfuwu:
			boolean serviceOn = preferences.getBoolean("service", true);
			serviceOn = (!serviceOn);
			prefsEditor.putBoolean("service", serviceOn);
			prefsEditor.commit();
			applyServiceState();
			break;

		default:
			;
		}

	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		activityContext = this;

		randomLayout = (RelativeLayout) this.findViewById(R.id.lianear_random);
		randomText = (TextView) this.findViewById(R.id.text_random);
		signalText = (TextView)this.findViewById(R.id.textqiangdu);
		networkText = (TextView) this.findViewById(R.id.textwangluo);
		serviceText = (TextView) this.findViewById(R.id.textservice);
		tongzhiImage = (ImageView) this.findViewById(R.id.imagetongzhi);
		startImage = (ImageView) this.findViewById(R.id.imageStart);
		
		serviceImage = (ImageView) this.findViewById(R.id.imageservice);
		fasheImage = (ImageView) this.findViewById(R.id.imagefashe);

		// LocalService and MyBootReceiver open this same file, so the flags written here are the
		// ones they read. It must be assigned before applyServiceState and the refresh calls
		// below.
		preferences = this.getSharedPreferences("", Context.MODE_PRIVATE);
		prefsEditor = preferences.edit();
		// Reset here; applyServiceState below draws a new value if "service" is on.
		LocalService.randomBoost = 0;

		e.a((Context) this).a(this, new ActivityAdListener(this));
		e.a((Context) this).c();


		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		LocalService.networkName = telephonyManager.getNetworkOperatorName();
		networkText.setText("网络："+ LocalService.networkName);


		RelativeLayout rlayoutstart = (RelativeLayout) findViewById(R.id.rlayoutstart);
		RelativeLayout rlayouttongzhi = (RelativeLayout) findViewById(R.id.rlayouttongzhi);
		RelativeLayout rlayoutfuwu = (RelativeLayout) findViewById(R.id.rlayoutfuwu);
		RelativeLayout rlayoutjp = (RelativeLayout) findViewById(R.id.jp);
		RelativeLayout rlayoutjpad = (RelativeLayout) findViewById(R.id.jp2);
		rlayoutjp.setOnClickListener(this);
		rlayoutstart.setOnClickListener(this);
		rlayouttongzhi.setOnClickListener(this);
		rlayoutfuwu.setOnClickListener(this);
		// The jp2 panel and randomLayout are shown only when b() on the result of e.a returns
		// true; onResume rechecks randomLayout with k().
		if (e.a((Context) this).b()) {
			rlayoutjpad.setVisibility(RelativeLayout.VISIBLE);
			randomLayout.setVisibility(RelativeLayout.VISIBLE);
		} else {
			rlayoutjpad.setVisibility(RelativeLayout.GONE);
			randomLayout.setVisibility(RelativeLayout.GONE);
		}
		applyServiceState();
		refreshStartState();
		// Any exception leaves the cell text as laid out: the cast fails when the location is not
		// a GsmCellLocation, and substring fails when the operator code is shorter than five
		// characters. The code is split after three digits, so "12345" gives MCC 123 and MNC 45,
		// and Integer.valueOf drops leading zeros, so "12305" gives MNC 5.
		try {
			GsmCellLocation location = (GsmCellLocation) telephonyManager
					.getCellLocation();
			TextView cellInfoText = (TextView) findViewById(R.id.textjizhanxinxi);
			if (location != null) {
				cellInfoText.setText("CID:" + location.getCid() + ", LAC:"
						+ location.getLac() + ", MCC:"
						+ Integer.valueOf(telephonyManager.getNetworkOperator().substring(0, 3)) + ",MNC:"
						+ Integer.valueOf(telephonyManager.getNetworkOperator().substring(3, 5)));
			}

		} catch (Exception ex) {
		}

		refreshTongzhiState();


	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back is consumed only when h() returns true; AdExitListener then decides the outcome and
	 * finishes the activity for codes 0 and 3. Otherwise the default handling applies.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back key: show the exit dialog when one is available
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (e.a(this.getApplicationContext()).h()) {
				e.a((Context) this).a(this, new AdExitListener(this));
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		com.a.a.a.a(this);

	}

	/**
	 * randomLayout is changed here only when b() is true, with k() choosing visibility and bt.a()
	 * supplying the text; when b() is false, the visibility set in onCreate stays.
	 */
	protected void onResume() {
		super.onResume();
		com.a.a.a.b(this);
		if (e.a((Context) this).b()) {
			if (e.a((Context) this).k()) {
				randomLayout.setVisibility(RelativeLayout.VISIBLE);
				randomText.setText(""+bt.a());
					
			} else {
				randomLayout.setVisibility(RelativeLayout.GONE);
			}
		}
	}


}
