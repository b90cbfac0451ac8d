/*
 * Drives AWT event handling from a caller's loop; the first call to pump sets up the queue, and
 * later calls dispatch pending events. In mode 1 it uses the system queue directly, dispatching
 * one event per call to its source and then notifying the host. In other modes it pushes a
 * DispatchQueue onto the system queue. When running on the dispatch thread, it drains all pending
 * events, or posts a wake event if none are waiting. The queue, thread and mode are static, so
 * every caller shares them.
 */
package PelleRa;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuComponent;
import java.awt.Toolkit;

class EventPump {
    
    public static EventQueue eventQueue = null;
    
    public static Thread dispatchThread = null;
    
    public static int mode = AppHost.getEventPumpMode();
    
    private static final AWTEvent wakeEvent = new WakeEvent();
    
    public static void pump(AppHost app) {
        if (eventQueue == null) {
            EventQueue eq = null;
            try {
                eq = Toolkit.getDefaultToolkit().getSystemEventQueue();
            } catch (Throwable e) {}
            // A failure to get the system queue is swallowed and pumping is switched off on the
            // host; eventQueue stays null, so a later call would repeat this setup.
            if (eq == null) {
                app.setEventPumpEnabled(false);
            } else {
                if (mode == 1) {
                    eventQueue = eq;
                } else {
                    if (EventQueue.isDispatchThread()) {
                        dispatchThread = Thread.currentThread();
                    }
                    // When none of these hold, nothing is pushed and eventQueue stays null, so
                    // setup is tried again on the next call.
                    if (app.isInteractive() || dispatchThread != null || EventQueue.isDispatchThread()) {
                        eventQueue = new DispatchQueue();
                        eq.push(eventQueue);
                    }
                }
            }
        } else {
            if (mode == 1) {
                if (eventQueue.peekEvent() != null) {
                    try {
                        AWTEvent e = eventQueue.getNextEvent();
                        Object source = e.getSource();
                        // Events whose source is neither a Component nor a MenuComponent are still
                        // taken off the queue, but are dropped.
                        if (source instanceof Component) {
                            ((Component)source).dispatchEvent(e);
                        } else if (source instanceof MenuComponent) {
                            ((MenuComponent)source).dispatchEvent(e);
                        }
                    } catch (Throwable e) {            
                    } finally {
                        // Runs in finally, so the host is notified even when dispatch throws.
                        app.onEventDispatched();
                    }
                }
            } else {
                if (dispatchThread != null || EventQueue.isDispatchThread()) {
                    try {
                        if (eventQueue.peekEvent() != null) {
                            while (eventQueue.peekEvent() != null) {
                                ((DispatchQueue)eventQueue).dispatchEvent(eventQueue.getNextEvent());
                            }
                        } else {
                            eventQueue.postEvent(wakeEvent);
                        }
                    } catch (Throwable e) {}
                }
            }
        }
    }
}
