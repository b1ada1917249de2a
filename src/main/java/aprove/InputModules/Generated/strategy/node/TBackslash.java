/*
 * Token whose text is a single backslash. setText is overridden to throw, so both constructors
 * call super.setText instead, and clone recreates the token from its line and position alone.
 */
package aprove.InputModules.Generated.strategy.node;

import aprove.InputModules.Generated.strategy.analysis.Analysis;

public final class TBackslash extends Token {

    public TBackslash() {
        super.setText("\\");
    }

    public TBackslash(int line, int pos) {
        super.setText("\\");
        setLine(line);
        setPos(pos);
    }

    @Override
    public Object clone() {
        return new TBackslash(getLine(), getPos());
    }

    @Override
    public void apply(Switch sw) {
        ((Analysis) sw).caseTBackslash(this);
    }

    @Override
    public void setText(@SuppressWarnings("unused") String text) {
        throw new RuntimeException("Cannot change TBackslash text.");
    }
}
