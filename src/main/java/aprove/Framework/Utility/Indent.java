package aprove.Framework.Utility;

/**
 * The indentation of one nesting level of exported text; toString gives the text to put before a line.
 */
public abstract class Indent {

    /** the nesting level, 0 at the start */
    protected final int level;

    protected Indent(final int level) {
        this.level = level;
    }

    /**
     * @return the indentation one level deeper
     */
    public abstract Indent indent();

    /**
     * @return the text of one level
     */
    protected abstract String step();

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.level; i++) {
            sb.append(this.step());
        }
        return sb.toString();
    }
}
