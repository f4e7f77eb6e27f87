/*
 * Supplies two helpers for scheduler output. logTask writes one fine-level line through the shared
 * SchedulerLog logger, and formatNanos turns a signed nanosecond count into a short duration
 * string rounded half away from zero.
 */
package app.scheduler;

public final class TaskLogKt {

  public static final void logTask(final Task task, final TaskQueue queue, final String format) {
    writeLog(task, queue, format);
  }

  private static final void writeLog(final Task task, final TaskQueue queue, final String format) {
    // The label is left-aligned and padded to 22 characters so task names line up, e.g. "queue-1
    // started                : taskA".
    SchedulerLog.Companion.getLogger().fine(queue.getName() + ' ' + String.format("%-22s", format) + ": " + task.getName());
  }

  /**
   * Every result is right-aligned to at least six characters. Example: 1_500_000 ns gives
   * (1_500_000 + 500_000) / 1_000_000 = 2, so "  2 ms". Negative inputs subtract the half-unit
   * instead, because integer division truncates toward zero.
   */
  public static final String formatNanos(long n) {
    String s;
    if (n > -999500000L) {
      Object[] array;
      String format;
      if (n <= -999500L) {
        array = new Object[1];
        final StringBuilder sb = new StringBuilder();
        sb.append((n - 500000L) / 1000000L);
        sb.append(" ms");
        array[0] = sb.toString();
        format = "%6s";
      } else if (n <= 0L) {
        Object[] micros = new Object[1];
        final StringBuilder sb = new StringBuilder();
        sb.append((n - 500) / 1000L);
        sb.append(" \u00b5s");
        micros[0] = sb.toString();
        s = String.format("%6s", micros);
        return s;
      } else {
        // The limits 999_500 and 999_500_000 stop values that would round up to 1000 from staying
        // in the smaller unit. 999_499 gives "999 µs", while 999_500 moves on and gives "1 ms".
        if (n < 999500) {
          Object[] micros = new Object[1];
          final StringBuilder sb = new StringBuilder();
          sb.append((n + 500) / 1000L);
          sb.append(" \u00b5s");
          micros[0] = sb.toString();
          return String.format("%6s", micros);
        }
        if (n < 999500000) {
          array = new Object[1];
          final StringBuilder sb = new StringBuilder();
          sb.append((n + 500000L) / 1000000L);
          sb.append(" ms");
          array[0] = sb.toString();
          format = "%6s";
        } else {
          array = new Object[1];
          final StringBuilder sb = new StringBuilder();
          sb.append((n + 500000000L) / 1000000000L);
          sb.append(" s ");
          array[0] = sb.toString();
          format = "%6s";
        }
      }
      s = String.format(format, array);
      return s;
    }
    Object[] seconds = new Object[1];
    final StringBuilder sb = new StringBuilder();
    sb.append((n - 500000000L) / 1000000000L);
    sb.append(" s ");
    seconds[0] = sb.toString();
    s = String.format("%6s", seconds);
    return s;
  }
}
