/*
 * Routes warn, info and error messages, at levels 5, 4 and 6, to a LiteLogger and, depending on
 * the method, to a log file and to LogWriteApi. The plain string methods go to LiteLogger and then
 * LogWriteApi. The ToFile variants also write a formatted line to a file when enableToFile is set.
 * The Object variants cast the message to LogPayload, format its content and do not call
 * LogWriteApi. The Throwable variants give the throwable only to LiteLogger, while LogWriteApi
 * receives just the tag and message.
 */
package unnamed;

public final class LogPrinter implements Loggable<LogPayload> {
	/**
	 * Shared by every method, which passes its level number as the first argument.
	 */
	public final LiteLogger logWriter = new LiteLogger();

	@Override
	public void warnObject(String tag, Object msg, boolean enableToFile) {
		// A message that is not a LogPayload throws ClassCastException before anything is logged.
		LogPayload payload = (LogPayload) msg;
		logWriter.log(5, tag, LogFileUtil.formatContent(payload.getContent()));
		if (enableToFile) {
			LogFileUtil.writeToFile(tag, LogFileUtil.formatContentWithTag(tag, payload.getContent()));
		}
	}

	@Override
	public void warn(String tag, String msg) {
		logWriter.log(5, tag, msg);
		// LogWriteApi gets null in place of a throwable here and in every other string method.
		LogWriteApi.warn(tag, msg, null);
	}

	@Override
	public void warnToFile(String tag, String msg, boolean enableToFile) {
		logWriter.log(5, tag, msg);
		if (enableToFile) {
			LogFileUtil.writeToFile(tag, LogFileUtil.formatMessage(tag, msg));
		}
		LogWriteApi.warn(tag, msg, null);
	}

	@Override
	public void infoObject(String tag, Object obj, boolean enableToFile) {
		LogPayload payload = (LogPayload) obj;
		logWriter.log(4, tag, LogFileUtil.formatContent(payload.getContent()));
		if (enableToFile) {
			LogFileUtil.writeToFile(tag, LogFileUtil.formatContentWithTag(tag, payload.getContent()));
		}
	}

	@Override
	public void info(String tag, String msg) {
		logWriter.log(4, tag, msg);
		LogWriteApi.info(tag, msg, null);
	}

	@Override
	public void infoThrowable(String tag, String msg, Throwable throwable) {
		// The throwable reaches only the LiteLogger output.
		logWriter.logWithThrowable(4, tag, msg, throwable);
		LogWriteApi.info(tag, msg, null);
	}

	@Override
	public void infoToFile(String tag, String msg, boolean enableToFile) {
		logWriter.log(4, tag, msg);
		if (enableToFile) {
			LogFileUtil.writeToFile(tag, LogFileUtil.formatMessage(tag, msg));
		}

		LogWriteApi.info(tag, msg, null);
	}

	@Override
	public void errorObject(String tag, Object obj, boolean enableToFile) {
		LogPayload payload = (LogPayload) obj;
		logWriter.log(6, tag, LogFileUtil.formatContent(payload.getContent()));
		if (enableToFile) {
			LogFileUtil.writeToFile(tag, LogFileUtil.formatContentWithTag(tag, payload.getContent()));
		}
	}

	@Override
	public void error(String tag, String msg) {
		logWriter.log(6, tag, msg);
		LogWriteApi.error(tag, msg, null);
	}

	@Override
	public void errorThrowable(String tag, String msg, Throwable throwable) {
		logWriter.logWithThrowable(6, tag, msg, throwable);
		LogWriteApi.error(tag, msg, null);
	}

	@Override
	public void errorToFile(String tag, String msg, boolean enableToFile) {
		logWriter.log(6, tag, msg);
		if (enableToFile) {
			LogFileUtil.writeToFile(tag, LogFileUtil.formatMessage(tag, msg));
		}
		LogWriteApi.error(tag, msg, null);
	}
}
