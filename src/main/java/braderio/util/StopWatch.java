package braderio.util;

/**
 * Measures wall clock time between start() and stop(); while it runs, elapsed() is the time so
 * far.
 */
public class StopWatch
{
  private long startTime = 0;
  private long stopTime = 0;
  private boolean running = false;

  public StopWatch start() {
    startTime = now();
    running = true;
    return this;
  }

  public StopWatch stop() {
    stopTime = now();
    running = false;
    return this;
  }

  /// seconds
  public float elapsed() {
    return ((running ? now() : stopTime) - startTime) / 1e9f;
  }

  /// nanoseconds on this watch's clock
  protected long now() {
    return System.nanoTime();
  }

  public String toString() {
    return sprint.f("%.3f sec").a(elapsed()).end();
  }
}
