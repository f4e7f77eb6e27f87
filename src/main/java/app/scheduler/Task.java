package app.scheduler;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A named task that can be attached to a single queue.
 */
public abstract class Task {
  private final String name;
  private final boolean daemon;

  /** Scheduled time of this task; -1 until one is set. */
  private long scheduledTime;

  /** The queue this task belongs to. Null until the task is attached to one. */
  private TaskQueue queue;

  public Task(String name, boolean daemon) {
    this.name = name;
    this.daemon = daemon;

    // -1 marks a task with no time set yet.
    this.scheduledTime = -1L;
  }

  /** Default-argument constructor: bit 2 of {@code mask} makes {@code daemon} default to true. */
  public Task(String name, boolean daemon, int mask, DefaultConstructorMarker marker) {
    // When bit 2 of mask is set, daemon is always true. For example, mask 2 with daemon false
    // still gives true.
    this(name, (mask & 2) != 0 || daemon);
  }

  public final boolean isDaemon() {
    return daemon;
  }

  public final String getName() {
    return name;
  }

  public final long getScheduledTime() {
    return scheduledTime;
  }

  public final TaskQueue getQueue() {
    return queue;
  }

  /**
   * Attaching again to the same queue does nothing. Attaching to a different queue, or to null,
   * while attached throws. Nothing here detaches a task.
   */
  public final void attachToQueue(TaskQueue queue) {
    if (this.queue == queue) {
      return;
    }
    if (this.queue != null) {
      throw new IllegalStateException("task is in multiple queues");
    }
    this.queue = queue;
  }

  /**
   * Runs this task.
   */
  public abstract long execute();

  public final void setScheduledTime(long time) {
    this.scheduledTime = time;
  }

  @Override
  public String toString() {
    return name;
  }
}
