/*
 * Token with the fixed text :, set through super.setText because this class's own setText throws;
 * clone copies only the line and position.
 */
package aprove.InputModules.Generated.strategy.node;

import aprove.InputModules.Generated.strategy.analysis.Analysis;

public final class TUncond extends Token {

    public TUncond() {
        super.setText(":");
    }

    public TUncond(int line, int pos) {
        super.setText(":");
        setLine(line);
        setPos(pos);
    }

    @Override
    public Object clone() {
        return new TUncond(getLine(), getPos());
    }

    @Override
    public void apply(Switch sw) {
        ((Analysis) sw).caseTUncond(this);
    }

    @Override
    public void setText(@SuppressWarnings("unused") String text) {
        throw new RuntimeException("Cannot change TUncond text.");
    }
}
