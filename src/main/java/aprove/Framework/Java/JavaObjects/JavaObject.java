package aprove.Framework.Java.JavaObjects;

import aprove.Framework.Java.JavaObjects.Visitors.SyntaxTreeVisitor;
import aprove.Framework.Java.JavaProgram;
import aprove.Framework.Java.Utility.IsProgramPart;
import aprove.Framework.Utility.Deepcopy;
import aprove.Framework.Utility.Export_Util;
import aprove.Framework.Utility.Exportable;
import aprove.Framework.Utility.HTMLIndent;
import aprove.Framework.Utility.HTML_Able;
import aprove.Framework.Utility.HTML_Util;
import aprove.Framework.Utility.Indent;
import aprove.Framework.Utility.PLAIN_Util;
import aprove.Framework.Utility.PlainIndent;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * The most abstract class for every kind of object in programs.
 *
 */
public abstract class JavaObject implements IsProgramPart, Exportable, HTML_Able, Deepcopy, Serializable {

    /** This static counter is used for implementing {@link JavaObject#uniqueNumber} */
    private static int counter = 0;

    /** Direct parent of this object *
     */
    protected JavaObject parent;

    /**
     * Direct children of this object.
     */
    protected List<JavaObject> children;

    /**
     * The program that contains this object.
     */
    protected JavaProgram javaProgram;

    /**
     * Each object has a unique number that can be used for identifying it.
     */
    protected int uniqueNumber;

    /*******************************************************************************************************************
     * Everything of the class {@link JavaObject} is set here. The unique number is incremented automatically on each
     * call of this constructor and thus remains unique.<br>
     *
     * @param javaProgram Sets the current Java program
     ******************************************************************************************************************/
    public JavaObject(JavaProgram javaProgram) {
        // The static counter numbers objects in construction order. A deserialized object keeps
        // its stored number, so it compares equal to the object it was written from.
        this.uniqueNumber = counter++;
        // Filled by children calling linkWithParent.
        this.children = new LinkedList<JavaObject>();
        this.javaProgram = javaProgram;
    }

    /*******************************************************************************************************************
     * This method is for assuring that parents know their children. It does nothing in this class.
     ******************************************************************************************************************/
    protected void linkParentAndChildren() {
        // this call is not needed in this class.
    }

    /*******************************************************************************************************************
     * This method sets the parent of this object to 'parent'. Furthermore, the method adds this object as a child of
     * 'parent'.
     *
     * @param parent JavaObject The parent of this object.<br>
     ******************************************************************************************************************/
    protected void linkWithParent(JavaObject parent) {
        // Links both directions. The object is appended without being removed from a former
        // parent's list, and linking twice to the same parent lists it twice.
        this.parent = parent;
        parent.children.add(this);
    }

    public JavaProgram getJavaProgram() {
        return this.javaProgram;
    }

    /**
     * Returns a deep copy of the object. In the copy, the same JavaProgram will be used.
     */
    @Override
    public JavaObject deepcopy() {
        // The copy shares this object's program.
        return this.deepcopy(this.javaProgram);
    }

    /**
     * Returns a deep copy of the object. In the copy, the specified JavaProgram will be used instead of the one used in the original object.
     */
    public JavaObject deepcopy(JavaProgram javaProgram) {
        // not supported here; subclasses that can be copied override this method
        throw new UnsupportedOperationException();
    }

    /**
     * This method represents the accept method of the visitor pattern and thus implements double dispatch pattern.
     */
    public abstract void visit(SyntaxTreeVisitor visitor);

    /*******************************************************************************************************************
     * This method exports this JavaObject into plain text.
     *
     * @param eu The characteristics of the output.<br>
     * @return The exported text.<br>
     ******************************************************************************************************************/
    @Override
    public String export(Export_Util eu) {
        // Starts plain export at the default indentation.
        return this.export(eu, new PlainIndent());
    }

    /*******************************************************************************************************************
     * This method exports this JavaObject into text using the given utility and indentation.<br>
     *
     * @param eu The characteristics of the output.<br>
     * @param indent The current indentation.<br>
     * @return The exported text.<br>
     ******************************************************************************************************************/
    public abstract String export(Export_Util eu, Indent indent);

    public String toStringHeader() {
        // Simple class name only, so classes with the same name in different packages print alike.
        return this.getClass().getSimpleName();
    }

    /*******************************************************************************************************************
     * This method exports this JavaObject into plain text.
     *
     * @return The exported plain text.<br>
     ******************************************************************************************************************/
    @Override
    public String toString() {
        // Exports the whole subtree, so the cost grows with its size.
        return this.export(new PLAIN_Util(), new PlainIndent());
    }

    /**
     * Creates an Html-string of the JavaObject, representing the JavaObject, by calling the export method
     * with the HTML Util and the HTML indenter.
     */
    public String toHTML() {
        return this.export(new HTML_Util(), new HTMLIndent());
    }

    /**
     * Returns a new LinkedList of the children of this object.
     */
    protected List<JavaObject> getChildrenCopy() {
        // Only the list is new; the child objects are shared with this node.
        List<JavaObject> copy = new LinkedList<JavaObject>();
        for (JavaObject child : this.children) {
            copy.add(child);
        }
        return copy;
    }

    /**
     * Compares this object with another one. The unique number is used for comparison.
     */
    @Override
    public boolean equals(Object other) {
        // Identity is by number, not structure. Two expressions with the same text, such as a
        // rebuilt xor, are never equal.
        if (other instanceof JavaObject) {
            if (this.uniqueNumber == ((JavaObject) other).uniqueNumber) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns a hash value of this JavaObject.
     */
    @Override
    public int hashCode() {
        // Depends only on uniqueNumber, so it stays consistent with equals. The product may
        // overflow, but the result is still deterministic.
        return this.uniqueNumber*147258;
    }




    //GETTERS

    /**
     * returns the uniqueNumber of this JavaObject
     * This number is an Integer and is used for equalsMethod.
     *
     */
    public int getUniqueNumber() {
        return this.uniqueNumber;
    }

    public JavaObject getParent() {
        return this.parent;
    }

    public List<JavaObject> getChildren() {
        // Returns the live list, so changes to it change this node's children.
        return this.children;
    }
}
