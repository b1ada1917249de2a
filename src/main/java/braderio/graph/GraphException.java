/*
 * Checked exception that carries a message plus either a name or one or two graph elements, and
 * reports all of them together in toString.
 */
package braderio.graph;

public class GraphException
        extends Exception
{
    private String message = null;
    private String name = null;
    private IGraphElement object1 = null;
    private IGraphElement object2 = null;

    public GraphException(String m, String name)
    {
        this.message = m;
        this.name = name;
    }

    public GraphException(String m, IGraphElement o1)
    {
        this.message = m;
        this.object1 = o1;
    }

    public GraphException(String m, IGraphElement o1, IGraphElement o2)
    {
        this.message = m;
        this.object1 = o1;
        this.object2 = o2;
    }

    @Override
    public String toString()
    {
        // Fields that a constructor did not set print as null, so the two-element form gives "m:
        // null: o1: o2". m is not passed to Exception, so getMessage() returns null and the text
        // appears only here.
        return this.message + ": " + this.name + ": " + this.object1 + ": " + this.object2;
    }

}
