package com.ralsarel.enhancesignal2013;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

final class SignalStrengthListener extends PhoneStateListener{
	final LocalService service;
	SignalStrengthListener(LocalService theservice){
		service = theservice;
	}
	
	@Override
	public final void onCellLocationChanged(CellLocation cellLocation) {
		if (cellLocation instanceof GsmCellLocation) {
			((GsmCellLocation) cellLocation).getCid();
		}else if (cellLocation instanceof CdmaCellLocation) {
			((CdmaCellLocation) cellLocation).getBaseStationId();
		}
	}

	@Override
	public final void onServiceStateChanged(ServiceState serviceState) {
		super.onServiceStateChanged(serviceState);
	}

	@Override
	public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
		
		// getGsmSignalStrength returns ASU 0 to 31, or 99 when unknown. The conversion is
		// 2*asu-113, e.g. 15 gives -83; 99 is handled below as no signal.
		int asu = signalStrength.getGsmSignalStrength();
		Log.d("信号强度2",""+asu);
		// GSM ASU to dBm
		int dbm =(2*asu-113);

		LocalService.rawDbm = dbm;

		// A new boost of 1 to 9 is drawn per reading, so the shown value changes even when the raw
		// one does not.
		LocalService.randomBoost = (int) (Math.random() * 9) + 1;
		LocalService.enhancedDbm = LocalService.randomBoost + dbm;

		Log.d("信号强度",""+dbm);

		// An empty operator name or unknown ASU is treated as no signal. rawDbm 100 is the marker
		// updateSignalDisplay checks, and enhancedDbm -110 selects icn110.
		if (asu != 99 && !this.service.telephonyManager.getNetworkOperatorName().equals("")) {
			if (dbm > -70)
				LocalService.signalMessage="强度：" + (dbm+LocalService.randomBoost) + " dBm[好]  增强："+ LocalService.randomBoost+"dBm";

			else if (dbm > -90)
				LocalService.signalMessage="强度：" + (dbm+LocalService.randomBoost ) + " dBm[较差]  增强："+ LocalService.randomBoost+"dBm";
			else
				LocalService.signalMessage="强度：" + (dbm+LocalService.randomBoost) + " dBm[差]  增强："+ LocalService.randomBoost+"dBm";
		} else {
			// no operator or unknown strength: report no signal
			LocalService.signalMessage="强度：当前手机收不到信号";
			LocalService.rawDbm = 100;
			LocalService.enhancedDbm = -110;
		}

		// Posts only when both flags are on, each defaulting to true. The non-short-circuit &
		// reads both.
		if (service.preferences.getBoolean("tongzhi",
                        true) & service.preferences.getBoolean("service",
                        true)) {

				LocalService.updateNotification();
			}
		LocalService.networkName = this.service.telephonyManager.getNetworkOperatorName();
			
		// The activity's static views are set before applyServiceState sets serviceRunning, so
		// this guard keeps them from being touched earlier.
		if (LocalService.serviceRunning) {
			EnhanceSignalActivity.updateSignalDisplay(LocalService.rawDbm);
		}

		super.onSignalStrengthsChanged(signalStrength);
	}

	
}
