package se.dravavia.tesapp

/**
 * Reports a forced logout to the crash reporter as a non-fatal error.
 */
object ReportThrowout {

    fun reportThrowout(error: Throwable) {
        ErrorReporter.reportError(error)
    }
}
