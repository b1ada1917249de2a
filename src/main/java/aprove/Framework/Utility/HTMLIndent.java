/*
 * Builds HTML indentation: each object is fixed at one level, and indent() returns a new one a
 * level deeper.
 */
package aprove.Framework.Utility;

/**
 * Indentation by four non-breaking spaces a level.
 */
public class HTMLIndent extends Indent {

    public HTMLIndent() {
        this(0);
    }

    /**
     * Private, so callers start at level 0 and go deeper only through indent().
     */
    private HTMLIndent(final int level) {
        super(level);
    }

    @Override
    public Indent indent() {
        return new HTMLIndent(this.level + 1);
    }

    @Override
    protected String step() {
        return "&nbsp;&nbsp;&nbsp;&nbsp;";
    }
}
