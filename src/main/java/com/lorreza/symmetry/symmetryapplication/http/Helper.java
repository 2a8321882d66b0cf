/*
 * Holds app-wide helpers behind one lazily created instance: a network check, one shared progress
 * dialog, a reused toast, and string, path and date utilities. getInstance(Application) stores the
 * application that netIsOpen needs; until it is called, netIsOpen answers true. The dialog and the
 * toast live in fields, so successive calls replace or reuse them instead of stacking new ones.
 */
package com.lorreza.symmetry.symmetryapplication.http;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Helper {
	private static Helper mHelper = null;
	private static Application app = null;

	public static final String URL_IP = "http://203.0.113.10:1000";
	public static final String URL_PREFIX = URL_IP + "/News/test01.aspx?case=";
	// 新闻编号
	public static final String NEWS_ID_KEY = "id";
	// 新闻标题
	public static final String NEWS_TITLE_KEY = "newstitle";
	// 新闻作者
	public static final String NEWS_AUTHOR_KEY = "newsinfo";
	// 新闻时间
	public static final String NEWS_TIME = "newstime";
	public static final String SPLITE_ADD = "||";
	/**
	 * Escaped form of SPLITE_ADD for String.split, which takes a regular expression in which |
	 * means alternation; "a||b".split(SPLITE_SER) gives "a" and "b".
	 */
	public static final String SPLITE_SER = "\\|\\|";

	// 屏幕宽高值
	public static int screenW = 480;
	public static int screenH = 800;

	/**
	 * The one progress dialog, set to null once it is dismissed through dismissProgressDlg or
	 * through its own dismiss listener.
	 */
	private ProgressDialog pDialog;
	/**
	 * Connection timeout 30s
	 */
	public static final int TIME_LIMIT = 30000;

	/** Toast */
	private static Toast mToast;
	/**
	 * Context the cached toast was built with; passing a different context causes a new toast to
	 * be made.
	 */
	private static Context mContext;
	private static final String TAG = "Helper";

	private Helper() {

	}

	/**
	 * Replaces the stored application on every call and returns the same instance that get()
	 * returns.
	 */
	public static Helper getInstance(Application mApp) {
		app = mApp;
		return get();
	}

	public static Helper get() {
		if (mHelper == null) {
			mHelper = new Helper();
		}
		return mHelper;
	}

	/**
	 * @return true :net is open
	 */
	public boolean netIsOpen() {
		// Starts as true, so when no application is stored the network is reported as open.
		boolean isOpen = true;
		if (app != null) {
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = cm.getActiveNetworkInfo();
			if (null == networkinfo || !networkinfo.isAvailable()) {
				isOpen = false;
			}
			Log.d(TAG, "==========netIsOpen======" + isOpen);
		}
		return isOpen;
	}

	public void showProgressDlg(Context c, int strid) {
		// Only a dialog created here gets the dismiss listener; a dialog created in the else
		// branch is cleared only by dismissProgressDlg. A dialog that exists but is not showing is
		// reused with the context it was built with.
		if (pDialog == null) {
			pDialog = new ProgressDialog(c);
			pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					Log.i("----------->", "-------onDismiss-------");
					// Only the dialog this listener belongs to is forgotten, not a newer one.
					if (pDialog == dialog) {
						pDialog = null;
					}
				}

			});
		} else {
			if (pDialog.isShowing()) {
				pDialog.dismiss();
				pDialog = null;
				pDialog = new ProgressDialog(c);
			}
		}
		pDialog.setMessage(c.getString(strid));
		pDialog.show();
	}

	/**
	 * dismissDlg
	 * 
	 * @param c
	 */
	public void dismissProgressDlg(Context c) {
		// A dialog that is not showing is kept and reused by the next showProgressDlg.
		if (pDialog != null) {
			if (pDialog.isShowing()) {
				pDialog.dismiss();
				pDialog = null;
			}
		}

	}

	/**
	 * show message of customer
	 * 
	 * @param c
	 * @param strId
	 */
	public void showToast(Context c, int strId) {
		if (c != null) {
			if (mContext != null) {
				// With the same context the existing toast only gets new text, so repeated calls
				// update one toast instead of queueing several.
				if (!c.equals(mContext)) {
					mContext = c;
					mToast = Toast.makeText(mContext, strId, Toast.LENGTH_SHORT);
				}
			} else {
				mContext = c;
				mToast = Toast.makeText(mContext, strId, Toast.LENGTH_SHORT);
			}
			if (mToast == null) {
				mToast = Toast.makeText(mContext, strId, Toast.LENGTH_SHORT);
			} else {
				mToast.setText(strId);
			}
			mToast.show();
		}
	}

	/**
	 * @return true : the string is null
	 */
	public boolean isStringNull(String text) {
		// Text made only of whitespace counts as null, so "  " gives true.
		return (null == text || text.trim().length() <= 0 ? true : false);
	}

	/**
	 * @return the app's download directory on external storage, or null when it is not writable
	 */
	public String getSdPath() {
		String state = Environment.getExternalStorageState();
		String location = null;
		// Both a mounted state and a writable storage root are needed; otherwise null is returned.
		if (Environment.MEDIA_MOUNTED.equals(state)
				&& Environment.getExternalStorageDirectory().canWrite()) {
			location = SymmetryApp.mContext.getExternalFilesDir(
					Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
		}
		return location;
	}

	/**
	 * transform date to string
	 * 
	 * @param time
	 *            milliseconds since the epoch
	 */
	public String dateToString(long time) {
		// Builds a new formatter on each call, using the default locale and time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
		return format.format(new Date(time));
	}

}
