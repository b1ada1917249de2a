/*
 * Pairs an integer state number with a list of nodes, both mutable package-visible fields.
 */
package aprove.InputModules.Generated.strategy.parser;

import java.util.ArrayList;

final class State
{
    int state;
    ArrayList nodes;

    State(int state, ArrayList nodes)
    {
        this.state = state;
        this.nodes = nodes;
    }
}
