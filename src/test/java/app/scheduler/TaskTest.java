/*
 * Unit tests for the scheduler's Task. They cover attaching to queues, the daemon flag set by the
 * constructor arguments, TaskLogKt.formatNanos at its rounding cut-offs, and TaskLogKt.logTask
 * writing one FINE record through SchedulerLog's logger. Every task is an anonymous subclass whose
 * execute is never run.
 */
package app.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class TaskTest {

  /**
   * Builds a Task whose execute returns -1L; the tests only look at its queue and flags.
   */
  static Task task(String name) {
    return new Task(name, false) {
      @Override
      public long execute() {
        return -1L;
      }
    };
  }

  @Test
  public void aTaskStaysInTheOneQueueItJoined() {
    Task task = task("sync");
    TaskQueue first = new TaskQueue("Q1");
    task.attachToQueue(first);
    // Attaching again to the queue it already has is accepted and changes nothing.
    task.attachToQueue(first);
    assertSame(first, task.getQueue());

    // A different queue and null must both throw with the same message and leave the first queue
    // in place.
    for (TaskQueue other : new TaskQueue[] {new TaskQueue("Q2"), null}) {
      try {
        task.attachToQueue(other);
        fail("attached to a second queue");
      } catch (IllegalStateException e) {
        assertEquals("task is in multiple queues", e.getMessage());
      }
    }
    assertSame(first, task.getQueue());
  }

  @Test
  public void defaultArgumentBitMakesTheTaskADaemon() {
    // With the second argument false, a third argument of 2 still yields a daemon and 1 does not;
    // with true, 0 is enough.
    assertTrue(new Task("a", false, 2, null) { public long execute() { return 0; } }.isDaemon());
    assertFalse(new Task("b", false, 1, null) { public long execute() { return 0; } }.isDaemon());
    assertTrue(new Task("c", true, 0, null) { public long execute() { return 0; } }.isDaemon());
  }

  @Test
  public void formatNanosRoundsToItsUnitAtTheCutOffs() {
    assertEquals("  0 µs", TaskLogKt.formatNanos(0));
    // The cut-offs fall at half a unit: 999_499 ns stays 999 µs but 999_500 ns rounds to 1 ms, and
    // 999_500_000 ns likewise to 1 s. Values are padded to six characters, which a negative like
    // -999 overflows to seven.
    assertEquals("999 µs", TaskLogKt.formatNanos(999_499));
    assertEquals("  1 ms", TaskLogKt.formatNanos(999_500));
    assertEquals("999 ms", TaskLogKt.formatNanos(999_499_999));
    assertEquals("  1 s ", TaskLogKt.formatNanos(999_500_000));
    assertEquals("  2 s ", TaskLogKt.formatNanos(1_500_000_000));
    // Halves round away from zero for negatives too: -1_500 ns is -1.5 µs and prints as -2 µs.
    assertEquals(" -2 µs", TaskLogKt.formatNanos(-1_500));
    assertEquals("-999 µs", TaskLogKt.formatNanos(-999_499));
    assertEquals(" -1 ms", TaskLogKt.formatNanos(-999_500));
    assertEquals(" -1 s ", TaskLogKt.formatNanos(-999_500_000));
  }

  @Test
  public void logTaskWritesQueueTextAndTaskAtFine() {
    Logger logger = SchedulerLog.Companion.getLogger();
    assertEquals(SchedulerLog.class.getName(), logger.getName());
    final List<LogRecord> records = new ArrayList<>();
    Handler handler = new Handler() {
      @Override
      public void publish(LogRecord record) {
        records.add(record);
      }

      @Override
      public void flush() {
      }

      @Override
      public void close() {
      }
    };
    // The logger is shared, so its level is saved, then restored along with removing the handler
    // in finally, whatever the call does.
    Level level = logger.getLevel();
    logger.setLevel(Level.FINE);
    logger.addHandler(handler);
    try {
      TaskLogKt.logTask(task("sync"), new TaskQueue("Q1"), "scheduled");
    } finally {
      logger.removeHandler(handler);
      logger.setLevel(level);
    }
    assertEquals(1, records.size());
    assertEquals(Level.FINE, records.get(0).getLevel());
    // The message is the queue name and the text padded with spaces, then a colon and the task
    // name.
    assertEquals("Q1 scheduled             : sync", records.get(0).getMessage());
  }
}
