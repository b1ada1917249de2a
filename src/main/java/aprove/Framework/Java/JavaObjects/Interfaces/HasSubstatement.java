package aprove.Framework.Java.JavaObjects.Interfaces;

import aprove.Framework.Java.JavaObjects.JStatement;

import java.util.List;

/**
 * A statement made of other statements.
 */
public interface HasSubstatement {

    /**
     * @return the direct substatements, in order
     */
    public List<JStatement> getSubstatements();
}
