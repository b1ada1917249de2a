/*
 * Token whose text is fixed at "^=". Both constructors set that text, and the second also records
 * line and position. clone copies line and position, and apply dispatches to Analysis.
 */
package aprove.InputModules.Generated.java.node;

import aprove.InputModules.Generated.java.analysis.Analysis;

public final class TBitXorAssign extends Token
{
    public TBitXorAssign()
    {
        super.setText("^=");
    }

    public TBitXorAssign(int line, int pos)
    {
        // Calling super.setText skips the override below, which would otherwise throw during
        // construction.
        super.setText("^=");
        setLine(line);
        setPos(pos);
    }

    public Object clone()
    {
      return new TBitXorAssign(getLine(), getPos());
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTBitXorAssign(this);
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TBitXorAssign text.");
    }
}
