package braderio.graph.dot.impl;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * The layout engine's own JUnit 3 tests: the cross costs, the erased paths and the grids of a
 * small ranked graph.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ Anneal_Test01.class, GridFactory_Test01.class })
public class LayoutSuiteTest {
}
