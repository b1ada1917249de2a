/*
 * Token with the fixed text :=, set through super.setText because this class's own setText throws;
 * clone copies only line and position, since the text never varies.
 */
package aprove.InputModules.Generated.strategy.node;

import aprove.InputModules.Generated.strategy.analysis.Analysis;

public final class TDefines extends Token {

    public TDefines() {
        super.setText(":=");
    }

    public TDefines(int line, int pos) {
        super.setText(":=");
        setLine(line);
        setPos(pos);
    }

    @Override
    public Object clone() {
        return new TDefines(getLine(), getPos());
    }

    @Override
    public void apply(Switch sw) {
        ((Analysis) sw).caseTDefines(this);
    }

    @Override
    public void setText(@SuppressWarnings("unused") String text) {
        throw new RuntimeException("Cannot change TDefines text.");
    }
}
