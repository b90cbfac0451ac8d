package PelleRa;

import java.awt.AWTEvent;
import java.awt.EventQueue;

/**
 * An event queue whose events the application dispatches itself.
 */
class DispatchQueue extends EventQueue {
	@Override
	public void dispatchEvent(AWTEvent event) {
		// Behaves as EventQueue does; this is the place to change how events are dispatched.
		super.dispatchEvent(event);
	}
}
