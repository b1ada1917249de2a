package aprove.Framework.Java.JControlFlow.Graph;

import java.util.LinkedHashSet;

/**
 * The labels of a control-flow edge; an edge without a label has an empty annotation. Two labels
 * meet on one edge when both outcomes of a branch lead to the same node.
 */
public class CFEdgeAnnotation extends LinkedHashSet<CFEdgeAnnotationItem> {

    /**
     * Creates an annotation without labels.
     */
    public CFEdgeAnnotation() {
        super();
    }

    /**
     * Creates an annotation with one label.
     *
     * @param item the label
     */
    public CFEdgeAnnotation(final CFEdgeAnnotationItem item) {
        super();
        this.add(item);
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        for (final CFEdgeAnnotationItem item : this) {
            result.append(result.length() == 0 ? "" : ", ").append(item);
        }
        return result.toString();
    }
}
