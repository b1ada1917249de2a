/*
 * Token whose text is fixed at "super". Both constructors set that text, and the second also
 * records line and position. clone copies line and position, and apply dispatches to Analysis.
 */
package aprove.InputModules.Generated.java.node;

import aprove.InputModules.Generated.java.analysis.Analysis;

public final class TSuper extends Token
{
    public TSuper()
    {
        super.setText("super");
    }

    public TSuper(int line, int pos)
    {
        // Calling super.setText skips the override below, which would otherwise throw.
        super.setText("super");
        setLine(line);
        setPos(pos);
    }

    public Object clone()
    {
      return new TSuper(getLine(), getPos());
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTSuper(this);
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TSuper text.");
    }
}
