/*
 * Singleton that init installs as the default uncaught-exception handler, keeping the handler it
 * replaced. On a crash it saves the stack trace as text through XxCrashHandlerInfoUtils and stores
 * the crash time under ERRORLOGTIME. It then passes the exception to the earlier handler, if there
 * was one.
 */
package com.zennolio.game.sdk;

import android.content.Context;

import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxCrashHandlerInfoUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stores an uncaught exception for LogReportUtils.initLogReport to upload on the next start,
 * then hands it on to the handler it replaced.
 */
public class XxCrashHandler implements Thread.UncaughtExceptionHandler {
	private static XxCrashHandler instance;

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private XxCrashHandler() {
	}

	public static XxCrashHandler getInstance() {
		if (instance == null)
			instance = new XxCrashHandler();
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		// Guards against a second init: without it, mDefaultHandler would point to this object and
		// a crash would loop back into itself forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		XxCrashHandlerInfoUtils.saveCrashHandlerInfo(mContext, writer.toString());
		// The time is stored as text in the form yyyy-MM-dd HH:mm:ss.
		SPUtils.put(mContext, "ERRORLOGTIME",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		// With no earlier handler, nothing else runs after the crash is saved.
		if (mDefaultHandler != null)
			mDefaultHandler.uncaughtException(thread, ex);
	}
}
