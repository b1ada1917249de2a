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

    /**
     * Puts the new statements in the place of the old one, a direct substatement: where statements
     * stand in a list they follow one another there, elsewhere a single one stands alone and more
     * stand in an unlabeled block.
     *
     * @throws IllegalArgumentException when the old statement is no direct substatement
     */
    public void replaceSubstatement(JStatement oldStatement, List<JStatement> newStatements);
}
