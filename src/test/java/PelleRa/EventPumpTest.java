/*
 * Test of EventPump, which dispatches AWT events from the caller's own loop. It is skipped when
 * there is no display. Away from the dispatch thread, pump installs nothing for a non-interactive
 * host; on the dispatch thread the first call installs a DispatchQueue and records that thread,
 * and a later call runs the events posted to it. The App stub records which host callbacks the
 * pump uses.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.event.InvocationEvent;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * EventPump drives AWT events from the application's loop; it needs a display (Xvfb in CI).
 */
class EventPumpTest {

	/**
	 * Records the host callbacks; enabled stays null until setEventPumpEnabled is called, which
	 * the last assertion relies on.
	 */
	static class App implements AppHost {
		final boolean interactive;
		Boolean enabled;
		int dispatched;

		App(boolean interactive) {
			this.interactive = interactive;
		}

		public void setEventPumpEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public boolean isInteractive() {
			return interactive;
		}

		public void onEventDispatched() {
			dispatched++;
		}
	}

	@Test
	void pumpInstallsADispatchQueueAndDrainsItOnTheDispatchThread() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
		// The pump's mode must still be at its starting value of 0 before any call.
		assertEquals(0, EventPump.mode);
		App app = new App(false);
		// Away from the dispatch thread, a non-interactive app gets no queue yet.
		EventPump.pump(app);
		assertEquals(null, EventPump.eventQueue);

		AtomicInteger ran = new AtomicInteger();
		// invokeAndWait runs this block on the dispatch thread and waits for it, so the assertions
		// inside run there.
		EventQueue.invokeAndWait(() -> {
			EventPump.pump(app);
			assertInstanceOf(DispatchQueue.class, EventPump.eventQueue);
			assertEquals(Thread.currentThread(), EventPump.dispatchThread);
			for (int i = 0; i < 2; i++)
				EventPump.eventQueue.postEvent(new InvocationEvent(this, ran::incrementAndGet));
			// The two events posted to the installed queue are run by this call, before it
			// returns.
			EventPump.pump(app);
			assertEquals(2, ran.get());
			assertTrue(EventQueue.isDispatchThread());
		});
		// The pump never toggles the host's pump flag during these calls.
		assertEquals(null, app.enabled);
	}
}
