/*
 * Token whose text is fixed at "+=". Both constructors set that text, and the second also records
 * line and position. clone copies line and position, and apply dispatches to Analysis.
 */
package aprove.InputModules.Generated.java.node;

import aprove.InputModules.Generated.java.analysis.Analysis;

public final class TPlusAssign extends Token
{
    public TPlusAssign()
    {
        super.setText("+=");
    }

    public TPlusAssign(int line, int pos)
    {
        // super.setText skips this class's throwing override, so the fixed text can still be set
        // here.
        super.setText("+=");
        setLine(line);
        setPos(pos);
    }

    public Object clone()
    {
      return new TPlusAssign(getLine(), getPos());
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTPlusAssign(this);
    }

    public void setText(String text)
    {
        throw new RuntimeException("Cannot change TPlusAssign text.");
    }
}
