package braderio.graph.dot.impl;

/**
 * A point of the layout.
 */
public class DotPoint {
  double x;
  double y;
}
