package aprove.Framework.Java.JControlFlow.Graph;

import aprove.Framework.Java.JavaObjects.Utility.SwitchLabel;

import java.io.Serializable;

/**
 * One label of a control-flow edge: the outcome TRUE or FALSE of a branch condition, or a switch
 * label. Items with the same outcome, or the same switch label object, are equal.
 */
public class CFEdgeAnnotationItem implements Serializable {

    /** The label of the edge taken when a condition holds. */
    public static final CFEdgeAnnotationItem TRUE = new CFEdgeAnnotationItem(Boolean.TRUE, null);

    /** The label of the edge taken when a condition fails. */
    public static final CFEdgeAnnotationItem FALSE = new CFEdgeAnnotationItem(Boolean.FALSE, null);

    /** The outcome of a condition, or null for a switch label. */
    private final Boolean value;

    /** The switch label, or null for an outcome. */
    private final SwitchLabel switchLabel;

    private CFEdgeAnnotationItem(final Boolean value, final SwitchLabel switchLabel) {
        this.value = value;
        this.switchLabel = switchLabel;
    }

    /**
     * @param value the outcome of a condition
     * @return the item TRUE or FALSE
     */
    public static CFEdgeAnnotationItem create(final boolean value) {
        return value ? CFEdgeAnnotationItem.TRUE : CFEdgeAnnotationItem.FALSE;
    }

    /**
     * @param switchLabel a label of a switch statement
     * @return the item for that label
     */
    public static CFEdgeAnnotationItem create(final SwitchLabel switchLabel) {
        return new CFEdgeAnnotationItem(null, switchLabel);
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof CFEdgeAnnotationItem)) {
            return false;
        }
        final CFEdgeAnnotationItem item = (CFEdgeAnnotationItem) other;
        return java.util.Objects.equals(this.value, item.value) && this.switchLabel == item.switchLabel;
    }

    @Override
    public int hashCode() {
        return this.value != null ? this.value.hashCode() : System.identityHashCode(this.switchLabel);
    }

    @Override
    public String toString() {
        return this.value != null ? (this.value ? "TRUE" : "FALSE") : String.valueOf(this.switchLabel);
    }
}
