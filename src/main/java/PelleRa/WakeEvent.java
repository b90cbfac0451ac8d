package PelleRa;

import java.awt.AWTEvent;

/**
 * An empty event, posted to wake a waiting event queue.
 */
class WakeEvent extends AWTEvent {
	WakeEvent() {
		super(WakeEvent.class, AWTEvent.RESERVED_ID_MAX + 1);
	}
}
