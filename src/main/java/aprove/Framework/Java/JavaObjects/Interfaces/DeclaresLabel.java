package aprove.Framework.Java.JavaObjects.Interfaces;

import aprove.Framework.Java.JavaObjects.Utility.Label;

/**
 * A statement that may carry a label, which a break or continue can name.
 */
public interface DeclaresLabel {

    /**
     * @return the label, or null for an unlabeled statement
     */
    public Label getLabel();
}
