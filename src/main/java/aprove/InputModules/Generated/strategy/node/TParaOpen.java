/*
 * Token fixed to the text [, assigned via super.setText in both constructors because the
 * overriding setText refuses changes; clone recreates it from line and position alone.
 */
package aprove.InputModules.Generated.strategy.node;

import aprove.InputModules.Generated.strategy.analysis.Analysis;

public final class TParaOpen extends Token {

    public TParaOpen() {
        super.setText("[");
    }

    public TParaOpen(int line, int pos) {
        super.setText("[");
        setLine(line);
        setPos(pos);
    }

    @Override
    public Object clone() {
        return new TParaOpen(getLine(), getPos());
    }

    @Override
    public void apply(Switch sw) {
        ((Analysis) sw).caseTParaOpen(this);
    }

    @Override
    public void setText(@SuppressWarnings("unused") String text) {
        throw new RuntimeException("Cannot change TParaOpen text.");
    }
}
