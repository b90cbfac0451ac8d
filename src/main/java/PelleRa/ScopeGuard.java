package PelleRa;

/**
 * Per-thread stack of cancellation scopes; on close, cancellation passes to the parent or, at the
 * root, to the thread's interrupt flag.
 */
public class ScopeGuard implements AutoCloseable {
  private boolean cancelled;
  private final ScopeGuard parent;

  private static final ThreadLocal<ScopeGuard> perThreadState = new ThreadLocal<ScopeGuard>();

  private ScopeGuard(ScopeGuard parent) {
    this.parent = parent;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  /**
   * Pair with close() on the same thread, ideally through try-with-resources.
   */
  public static ScopeGuard enter() {
    // Push a new scope on top of the current thread's scope chain
    ScopeGuard sg = perThreadState.get();
    sg = new ScopeGuard(sg);
    perThreadState.set(sg);
    return sg;
  }

  // need to be careful what exceptions must be seen as interruption signal...
  public static void markIfInterrupted(Throwable t) {
    boolean wasInterrupted = false;
    if (t instanceof DriverException) {
      DriverException e = (DriverException)t;
      // Only error 301 with exactly this message counts as an interruption.
      wasInterrupted = (e.getErrorCode() == 301 && e.getMessage().equals("Thread interrupted."));
    } else if (t instanceof InterruptedException) {
      wasInterrupted = true;
    }

    if (!wasInterrupted) {
      return;
    }

    ScopeGuard sg = perThreadState.get();
    // Outside any scope, the thread's interrupt flag is restored directly.
    if (sg == null) {
      Thread.currentThread().interrupt();
      return;
    }
    sg.cancelled = true;
  }

  // Glue code for simply passing on an exception
  // The checked exception parameter ensure that you really have an exception
  public static <T extends Throwable> void rethrow(T t) throws T {
    // Marks the scope before throwing, so the interruption is kept even if a caller swallows t.
    markIfInterrupted(t);
    throw t;
  }

  /************************* Implementation of AutoCloseable interface **********************/
  @Override
  public void close() {
    // Acts on the thread's innermost scope, so scopes must close in reverse order of entry.
    ScopeGuard sg = perThreadState.get();
    ScopeGuard parent = sg.parent;
    if (propagate && cancelled) {
      if (parent == null) {
        Thread.currentThread().interrupt();
      } else {
        parent.cancelled = true;
      }
    }
    perThreadState.set(parent);
  }

  // A ScopeGuard, when closed, propagates its cancelled-status to the parent scope,
  // or interrupts the thread when there is no parent scope.
  private boolean propagate = true;
}
