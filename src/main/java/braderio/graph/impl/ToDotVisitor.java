/*
 * Renders a graph as dot-language text by walking it with a visitor that appends everything to one
 * StringBuffer. sprint creates the visitor, writes the graph type name, and, when the graph
 * carries a "bb" rectangle, turns dot mode on in PointFactory and RouteFactory with the box height
 * for the duration of the walk, then turns it off. visit(IGraph) writes the graph's own attributes
 * and its default node and edge blocks, then recurses into subgraphs, vertices and edges. The
 * current indent string is passed as each visit's data argument and grows by TAB per nesting
 * level.
 */
package braderio.graph.impl;

import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import braderio.graph.IEdge;
import braderio.graph.IGraph;
import braderio.graph.IGraphElementVisitor;
import braderio.graph.IVertex;
import braderio.graph.dot.impl.RouteFactory;
import braderio.util.attr.IAttrTable;
import braderio.util.attr.PointFactory;
import braderio.util.msg;

//
// This class creates a dot image of an IGraph and its IGraphElements.
//

public class ToDotVisitor implements IGraphElementVisitor {

   private static final String NAME = "ToDotVisitor";
   private static final String TAB = "  ";
   /**
    * Output accumulated by every visit call of this visitor; sprint returns its contents.
    */
   private StringBuffer buf;

   public ToDotVisitor() {
      buf = new StringBuffer();
   }   

   public static String sprint(IGraph g, String indent) {
      ToDotVisitor visitor = new ToDotVisitor();
      visitor.buf.append(indent + g.getGraphTypeName() + "\n");
      Rectangle2D bb = (Rectangle2D) g.getAttr("bb");
      if (bb != null) {
         PointFactory.dotModeOn(bb.getHeight());
         RouteFactory.dotModeOn(bb.getHeight());
      }   
      visitor.visit(g, indent);
      if (bb != null) {
         PointFactory.dotModeOff();
         RouteFactory.dotModeOff();
      }
      return visitor.buf.toString();
   }   

   private void printAttrs(IAttrTable table, Set keys) {
      int n = keys.size();
      // Keys are printed in sorted order so output is stable; they must be Strings, since each is
      // cast. The countdown on n puts ", " only between pairs, e.g. keys {b, a} give "a"="1",
      // "b"="2".
      Iterator it = (new TreeSet(keys)).iterator(); //sorted list of keys 
      while (n > 0) {
         String name = (String) it.next();
         String value = table.getAttrAsString(name);
         buf.append("\"" + name + "\"=\"" + value + "\"");
         n--;
         if (n != 0) {
            buf.append(", ");
         }
      }
   }

   /**
    * Writes one quoted name=value pair per line at the given indent; every line but the last ends
    * with a comma.
    */
   private void printlnAttrs(IAttrTable table, Set keys, String indent) {
      int n = keys.size();
      Iterator it = (new TreeSet(keys)).iterator(); //sorted list of keys 
      while (n > 0) {
         String name = (String) it.next();
         String value = table.getAttrAsString(name);
         buf.append(indent +"\"" + name + "\"=\"" + value + "\"");
         n--;
         if (n == 0) {
            buf.append("\n"); 
         } else {
            buf.append(",\n");
         }
      }
   }

   public Object visit(IGraph element, Object data) {
      String indent = (String) data;
      String indentCommand = indent + TAB;// so nested graph commands
                                               // are indented
      String name = element.getName();
      if (name != null) {
         buf.append(indent + name + " {\n");
      } else {
         buf.append(indent + "{\n");
      }
      // The bounding box is written first, on its own line ending in ';', ahead of all other graph
      // attributes.
      Rectangle2D bb = (Rectangle2D) element.getAttr("bb");
      if (bb != null) {
         buf.append(indentCommand + "\"bb\"=\"" +element.getAttrAsString("bb") + "\";\n");
      }  
      Set keys = element.attrKeySet();
      // Drops "bb" from the key set so it is not printed a second time by printlnAttrs.
      keys.remove("bb"); // handled above
      if (keys.size() > 0) {
         printlnAttrs(element, keys, indentCommand);
      }
      // Print default node and edge attributes if specified
      IAttrTable table = element.getVertexAttrTable();  
      keys = table.attrKeySet();
      if (keys.size() > 0) {
         buf.append(indentCommand + "node [\n");
         printlnAttrs(table, keys, indentCommand + TAB);
         buf.append(indentCommand + "];\n");
      }
      table = element.getEdgeAttrTable();  
      keys = table.attrKeySet();
      if (keys.size() > 0) {
         buf.append(indentCommand + "edge [\n");
         printlnAttrs(table, keys, indentCommand + TAB);
         buf.append(indentCommand + "];\n");
      }
      //now deal with subgraphs, nodes, and edges
      Collection children = element.getSubGraphs();
      if (children.size() > 0) {
         // Children are copied into a TreeSet, so they print in natural order; elements that
         // compare as equal collapse and are printed only once.
         SortedSet sorted = new TreeSet(children);
         Iterator it = sorted.iterator();
         while(it.hasNext()) {
            visit((IGraph) it.next(), indentCommand);
         }   
      }   
      children = element.getVertexSet();
      if (children.size() > 0) {
         SortedSet sorted = new TreeSet(children);
         Iterator it = sorted.iterator();
         while(it.hasNext()) {
            visit((IVertex) it.next(), indentCommand);
         }   
      }   
      children = element.getEdgeSet();
      if (children.size() > 0) {
         SortedSet sorted = new TreeSet(children);
         Iterator it = sorted.iterator();
         while(it.hasNext()) {
            visit((IEdge) it.next(), indentCommand);
         }   
      }
      // The closing brace uses the outer indent, matching the opening line.
      buf.append(indent + "}\n");
      return data;
   }   

   public Object visit(IVertex element, Object data) {
      String indent = (String) data;
      String name = element.getName();
      // The name is quoted, its quotes and backslashes escaped, so names with spaces or symbols stay
      // one dot identifier.
      buf.append(indent + "\"" + msg.escString(name) + "\"");
      Set keys = element.attrKeySet();
      if (keys.size() > 0) {
         buf.append(" [ ");
         printAttrs(element, keys);
         buf.append(" ]");
      }
      buf.append(";\n");
      return data;
   }   
         
   public Object visit(IEdge element, Object data) {
      String indent = (String) data;
      // An edge is written as "tail"->"head" with both vertex names escaped as in vertex output,
      // so they match the vertex identifiers.
      buf.append(indent + "\"" + msg.escString(element.getTail().getName()) + "\"");
      buf.append("->");
      buf.append("\"" + msg.escString(element.getHead().getName()) + "\"");
      Set keys = element.attrKeySet();
      if (keys.size() > 0) {
         buf.append(" [ ");
         printAttrs(element, keys);
         buf.append(" ]");
      }
      buf.append(";\n");
      return data;
   }   
         
}
