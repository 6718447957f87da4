/*
 * Activity shown after a crash. It tells the user where a crash log will be written, under a crash
 * folder on external storage with a name built from the current month, day, hour and minute. The
 * report button shows a blocking progress dialog and starts LogTask with that folder and name. A
 * check scheduled 20 seconds later cancels the task and shows a failure dialog if the task has not
 * finished. The close button just finishes the activity.
 */
package com.valvizo.pvz2cthddev;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.Calendar;

public class CrashHandler extends Activity {
	public static final String TAG = "CrashHandler";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, "CrashHandler begin ");
		long crashTime = System.currentTimeMillis();

		Calendar cal = Calendar.getInstance();
		// Calendar months start at zero, hence the +1, and no field is zero-padded. For example,
		// MONTH 2, DAY_OF_MONTH 7, HOUR_OF_DAY 9 and MINUTE 5 give crash-3_7_9_5.log, so two
		// crashes in the same minute share a name.
		String day = ""
		+ (cal.get(Calendar.MONTH) + 1)
		+ "_"
		+ cal.get(Calendar.DAY_OF_MONTH)
		+ "_"
		+ cal.get(Calendar.HOUR_OF_DAY)
		+ "_"
		+ cal.get(Calendar.MINUTE);
		final String fileName = "crash-" + day + ".log";
		final String dir = Environment.getExternalStorageDirectory() + "/crash/";

		super.onCreate(savedInstanceState);
		setTitle(R.string.crashtitle);
		setContentView(R.layout.crashhandler);
		TextView mainText = (TextView) findViewById(R.id.txtView);

		mainText.setText("crash info will save to" + dir + fileName);

		Log.e(TAG, dir + fileName);
		final Button reportButton = (Button) findViewById(R.id.report);
		Button closeButton = (Button) findViewById(R.id.close);
		reportButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final ProgressDialog progress = new ProgressDialog(
						CrashHandler.this);
				progress.setMessage(getString(R.string.getting_log));
				progress.setIndeterminate(true);
				// Not cancelable, so the user waits until the dialog is dismissed or the 20-second
				// check fires.
				progress.setCancelable(false);
				progress.show();
				try {
					final AsyncTask task = new LogTask(CrashHandler.this, progress, dir,
							fileName).execute();

					// Give up on collecting the log after 20 seconds
					reportButton.postDelayed(new Runnable() {

						@Override
						public void run() {
							// If the task has reached FINISHED by then, the runnable does nothing.
							if (task.getStatus() != AsyncTask.Status.FINISHED) {
								progress.dismiss();
								// Passing true allows the running background work to be
								// interrupted.
								task.cancel(true);

								new AlertDialog.Builder(CrashHandler.this)
								.setMessage(
										MessageFormat.format(
												getString(R.string.get_log_failed),
												getString(R.string.author_email)))
												.setCancelable(true)
												.setIcon(
														android.R.drawable.ic_dialog_alert)
														.show();
							}
						}

					}, 20000);
				} catch (Exception e) {
					Log.e(TAG, "CrashHandler Exception ");
					e.printStackTrace();
				}
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashHandler.this.finish();
			}
		});
	}

	/**
	 * Returns the package's versionName, or an empty string if the lookup throws.
	 */
	static String getVersion(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pi.versionName;
		} catch (Exception e) {
			return "";
		}
	}

}
