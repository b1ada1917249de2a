package braderio.graph;

/**
 * A named point on a vertex where edges attach, at an offset from the vertex centre.
 */
public interface IVertexPort
{
    public String getName();

    public int getDx();

    public int getDy();
}
