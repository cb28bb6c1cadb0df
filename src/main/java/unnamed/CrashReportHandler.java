package unnamed;

/**
 * Owner of the crash report file filters (ExceptionFileFilter, CrashFileFilter).
 */
public class CrashReportHandler {
}
