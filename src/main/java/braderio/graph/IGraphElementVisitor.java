package braderio.graph;

/**
 * Visits the elements of a graph; each method returns the data to hand on.
 */
public interface IGraphElementVisitor
{
    public Object visit(IGraph element, Object data);

    public Object visit(IVertex element, Object data);

    public Object visit(IEdge element, Object data);
}
