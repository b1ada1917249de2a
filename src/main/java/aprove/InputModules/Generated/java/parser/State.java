package aprove.InputModules.Generated.java.parser;

import java.util.ArrayList;

/** Entry of the parser stack: a parser state and the nodes belonging to it. */
final class State
{   
    int state;
    /**
     * The list is kept by reference, not copied, so later changes made through the caller's list
     * also show up in this entry.
     */
    ArrayList nodes; 

    State(int state, ArrayList nodes)
    {
       this.state = state;
       this.nodes = nodes;        
    }        
}
