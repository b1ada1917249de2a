package braderio.util;

import java.lang.management.ManagementFactory;

/**
 * A StopWatch on the CPU time of the calling thread, so other work on the machine does not count.
 */
public class SystemWatch extends StopWatch
{
  public SystemWatch start() {
    super.start();
    return this;
  }

  public SystemWatch stop() {
    super.stop();
    return this;
  }

  protected long now() {
    return ManagementFactory.getThreadMXBean().getCurrentThreadCpuTime();
  }
}
