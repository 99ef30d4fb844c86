/*
 * Callback for the profile request. It logs the result string and shows it as a toast through the
 * activity's alerts; errors are only logged.
 */
package ru.galmevia.android.activities;

import android.util.Log;

import ru.galmevia.android.network.OperationCallback;

class IrisCallback extends OperationCallback<String> {

	final StartIris activity;
	IrisCallback(StartIris activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onCompleted(String result) {
		Log.d("myLogs",result);
		activity.alerts.showToastText(result);
		
	}

	@Override
	protected void onError(Exception ex) {
		Log.d("myLogs",String.valueOf(ex));
		
	}

}
