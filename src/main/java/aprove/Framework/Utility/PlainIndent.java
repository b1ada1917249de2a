/*
 * Builds plain-text indentation; each object keeps its level, and indent() returns a new one, e.g.
 * level 2 gives eight spaces.
 */
package aprove.Framework.Utility;

/**
 * Indentation by four spaces a level.
 */
public class PlainIndent extends Indent {

    public PlainIndent() {
        this(0);
    }

    private PlainIndent(final int level) {
        super(level);
    }

    @Override
    public Indent indent() {
        return new PlainIndent(this.level + 1);
    }

    @Override
    protected String step() {
        return "    ";
    }
}
