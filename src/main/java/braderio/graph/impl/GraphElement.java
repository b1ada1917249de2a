package braderio.graph.impl;

import java.util.HashSet;
import java.util.Iterator;

import braderio.graph.IGraphElement;
import braderio.util.attr.AttrTable;
import braderio.util.attr.IAttrTable;

/**
 * Base of graphs, vertices and edges: a name, user data, and an attribute table that inherits
 * from the given parent table. Elements sort by name.
 */
public abstract class GraphElement extends AttrTable implements IGraphElement, Comparable {

    protected String fName;

    protected Object fData;

    public GraphElement(IAttrTable parent) {
        super(parent);
    }

    public String getName() { return fName; }

    public abstract String getElementTypeName();

    /**
     * Removes the layout attributes: those whose names start with "-", and "pos".
     */
    public void clearLayout() {
        Iterator it = new HashSet(attrKeySet()).iterator();
        while (it.hasNext()) {
            String attr = (String) it.next();
            if (attr.startsWith("-") || attr.equals("pos")) {
                removeAttr(attr);
            }
        }
    }

    /**
     * Compares the names; elements with equal names compare as 0.
     */
    public int compareTo(Object other) {
        return fName.compareTo(((IGraphElement) other).getName());
    }
}
