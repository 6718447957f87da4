/*
 * Collects a crash report off the UI thread: it runs logcat to dump recent log lines, keeps the
 * stack-trace-looking ones and writes them to a file in logDir when external storage is mounted.
 * The caller owns the progress dialog and activity passed in. When the work ends, onPostExecute
 * dismisses the dialog and finishes the activity, while cancellation only destroys the logcat
 * process.
 */
package com.valvizo.pvz2cthddev;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

class LogTask extends AsyncTask<Void, Void, Void> {

	Activity activity;
	Process process;
	ProgressDialog progress;
	String logFileName, logDir;

	LogTask(Activity activity, ProgressDialog progress, String logDir,String logFileName) {
		this.activity = activity;
		this.progress = progress;
		this.logDir = logDir;
		this.logFileName = logFileName;
	}

	@Override
	protected Void doInBackground(Void... nothing) {
		try {
			Log.e("crash", "doInBackground begin");
			// -d dumps the buffer and exits instead of following it, so the read loop below
			// reaches end of stream; -t 5000 limits the dump to the most recent 5000 lines.
			process = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-t", "5000" });

			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			List<String> errorLog = new ArrayList<String>();

			StringBuffer sb = new StringBuffer();
			String line = "";
			// keep only native backtrace and Java stack frame lines
			while ((line = bufferedReader.readLine()) != null) {
				// These are plain substring tests, so a line containing "at " anywhere is kept
				// too; each kept line is followed by a blank line in the output.
				if (line.contains("pc 00") || line.contains("at ")) {
					System.out.println(line);
					sb.append(line + "\n\n");

				}
			}
			// 判断是否有SD卡

			String sdStatus = Environment.getExternalStorageState();

			if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				// 获取文件夹对象
				File fileParent = new File(logDir);

				Log.i("CrashHandler", fileParent.toString());

				// 判断文件夹是否存在，不存在则创建
				if (!fileParent.exists()) {
					// mkdir creates only the last directory level; if the parent is absent, the
					// FileOutputStream below throws FileNotFoundException, which is only printed.
					fileParent.mkdir();
				}

				Log.i("CrashHandler", logFileName);

				FileOutputStream fileoutputstream = new FileOutputStream(fileParent + "/" + logFileName);

				Log.i("CrashHandler", "111");

				fileoutputstream.write(sb.toString().getBytes());

				Log.i("CrashHandler", "111");

				fileoutputstream.close();

				Log.i("CrashHandler", logFileName);

				Log.i("CrashHandler", "log ok");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("crash", "get logText fail");
			e.printStackTrace();

			final String error = e.toString();
			// The Toast has to be shown on the UI thread, because doInBackground runs on a worker
			// thread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			Log.e("crash", "save to file fail");
			e.printStackTrace();

		}
		return null;
	}

	protected void onCancelled() {
		Log.e("crash", "onCancelled");
		process.destroy();
	}

	protected void onPostExecute(Void unused) {
		Log.e("crash", "onPostExecute");

		progress.dismiss();
		activity.finish();
		Log.e("crash", "onPostExecute over");
	}
}
