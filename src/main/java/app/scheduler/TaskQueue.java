package app.scheduler;

/**
 * A named queue that tasks attach to.
 */
public final class TaskQueue {
  private final String name;

  /**
   * The name is stored as given and never changes. Null is not rejected.
   */
  public TaskQueue(String name) {
    this.name = name;
  }

  public final String getName() {
    return name;
  }
}
