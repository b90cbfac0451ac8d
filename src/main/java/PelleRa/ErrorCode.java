package PelleRa;

/**
 * Why a select operation refused to run: RESTRICTED when a set-based scan is asked of a context
 * that is already running one.
 */
enum ErrorCode {
	RESTRICTED
}
