/*
 * Keeps one static Logger named after this class's full name; the Companion singleton's getLogger
 * returns that same instance on every call, so a level or handler set through it applies to every
 * caller.
 */
package app.scheduler;

import java.util.logging.Logger;

/**
 * Holds the scheduler's logger, reached as {@code SchedulerLog.Companion.getLogger()}.
 */
public final class SchedulerLog {
  public static final Companion Companion = new Companion();

  private static final Logger logger = Logger.getLogger(SchedulerLog.class.getName());

  public static final class Companion {
    private Companion() {
    }

    public final Logger getLogger() {
      return logger;
    }
  }
}
