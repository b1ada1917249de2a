package braderio.graph.impl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import braderio.graph.IEdge;
import braderio.graph.IGraph;
import braderio.graph.IVertex;
import braderio.graph.IVertexPort;
import braderio.util.Debug;

/**
 * a class that implements the vertex of a graph, this vertex has a name , a
 * vector of adjacent incoming edges and a vector of adjacent outgoing edges
 */
public class Vertex extends GraphElement implements IVertex {

   private static final String NAME = "Vertex";
   private static final String PACKAGENAME = "braderio.graph.impl";
   private static final String CLASSNAME = "braderio.graph.impl.Vertex";
   private static final int VERSION = 2*128 + 1;
   private static final String VERSIONNAME = "$Revision: 1.3 $";
   private static boolean DEBUG = false;

   static {
      // Registers this class with Debug once, when the class is loaded.
      Debug.add(CLASSNAME);
   }
   
   /** model of Port when implemented */
   public static class Port implements IVertexPort {
   
      String  fName;
      int     fDx;
      int     fDy;
      int     fOrder;
   
      /**
       * Order, dx and dy stay 0.
       */
      Port(String name) {
         fName = name;
      }
   
      public Port(String name, int order, int dx, int dy) {
          fName = name;
          fOrder = order;
          fDx = dx;
          fDy = dy;
      }
      
      public String getName() {
         return fName;
      }
   
      public int getDx() {
          return fDx;    
      }
      
      public int getDy() {
          return fDy;    
      }
      
   }
      
   // see IVertex
   public static class NameComparator implements Comparator {
      public int compare(Object first, Object second) {
         return (((IVertex) first).getName()).compareTo((((IVertex) second).getName()));
      }
   }
   
   protected IGraph parent;
   
   protected Port[] ports;
   
   protected int inSize, outSize;

   /**
    * Only the first inSize/outSize slots are live. Slots past them may be null or stale until
    * pack() trims the arrays.
    */
   private IEdge[] ins, outs;
   
   /**
    * Constructor with name, port and owner graph, sets fName and owner 
    */
   public Vertex(String name, String port , Object data, IGraph parent) {
      // cascade up
      super(parent == null ? null : parent.getVertexAttrTable());
      // initialize vertex attributes
      fName = name;
      inSize = 0;
      outSize = 0;
      ins = new IEdge[0];
      outs = new IEdge[0];
      fData = data;
      if (port != null) {
         if (ports == null) {
             ports = new Port[1];
         }
         ports[0] = new Port(port);
      }   
      this.parent = parent;
      // The label defaults to the vertex name.
      setAttr("label", name);
  }

   /**
    * Needs a non-null parent.
    */
   public String toString() {
      StringBuffer ret = new StringBuffer
      ("Vertex: " + fName + "\n\t" + parent.getName() +
            "\n\tI: ");
      for (int i = 0; i < inSize; i++)
         ret.append(ins[i].getName() + " ");

      ret.append("\n\tO: ");
      for (int i = 0; i < outSize; i++)
         ret.append(outs[i].getName() + " ");

      return ret.toString();
   }
   
   /**
    * @see IVertex IVertex.getParent
    */
   public IGraph getParent() {
      return parent;
   }
   
   /**
    * @see IVertex IVertex.setParent
    */
   public void setParent(IGraph g) {
      // Also rebinds the inherited attribute table, so default vertex attributes come from the new
      // graph. Null detaches it.
      parent = g;
      if (g != null) {
         parentAttrTable = g.getVertexAttrTable();  
      } else {
         parentAttrTable = null;
      }
   }   
   
   /**
    * @see IVertex IVertex.addPort
    */
   public void addPort(String portname) {
      Port[] newPorts;
      if (ports == null) {
         newPorts = new Port[1];
      } else {
         newPorts = new Port[ports.length + 1];
         System.arraycopy(ports, 0, newPorts, 0, ports.length);   
      }   
      ports = newPorts;
      ports[newPorts.length-1] = new Port(portname);
   }   
        
   /**
    * add an input edge to the Vector of incoming edges
    */
   public void addIn(IEdge e) {
      // Grows by one slot only when full. For example, a length of 3 with inSize 3 becomes length
      // 4.
      if (inSize >= ins.length) {
         IEdge[] ret = new IEdge[ins.length + 1];
         System.arraycopy(ins, 0, ret, 0, ins.length);
         ins = ret;
      }
      ins[inSize] = e;
      inSize++;
   }

   /**
    * add an input edge to the Vector of incoming edges at position n
    */
   public void addIn(IEdge e, int n) {
      if (inSize >= ins.length) {
         IEdge[] ret = new IEdge[ins.length + 1];
         System.arraycopy(ins, 0, ret, 0, n);
         System.arraycopy(ins, n, ret, n+1, inSize - n);
         ins = ret;
      } else {
         System.arraycopy(ins, n, ins, n+1, inSize - n);
      }
      ins[n] = e;
      inSize++;
   }

   /**
    * add an output edge to the Vector of outgoing edges
    */
   public void addOut(IEdge e) {
      IEdge[] ret = new IEdge[outSize + 1];
      System.arraycopy(outs, 0, ret, 0, outSize);
      ret[outSize] = e;
      outSize++;
      outs = ret;
   }

   /**
    * add an output edge to the Vector of outgoing edges at position n
    */
   public void addOut(IEdge e, int n) {
      if (outSize >= outs.length) {
         IEdge[] ret = new IEdge[outs.length + 1];
         System.arraycopy(outs, 0, ret, 0, n);
         System.arraycopy(outs, n, ret, n+1, outSize - n);
         outs = ret;
      } else {
         System.arraycopy(outs, n, outs, n+1, outSize - n);
      }
      outs[n] = e;
      outSize++;
   }

   /**
    * remove the input edge at position n from the Vector of incoming edges
    * @return the removed edge
    */
   public IEdge removeIn(int n) {
      IEdge ret = ins[n];
      inSize--;
      if (n != inSize) {
         System.arraycopy(ins, n+1, ins, n, inSize - n);
      }      
      ins[inSize] = null;
      return ret;
   }   

   /**
    * remove an input edge from the Vector of incoming edges
    * @return false if there is no input edge in the Vector
    */
   public boolean removeIn(IEdge e) {
      // Removes only the first entry equal to e.
      for (int i = 0; i < inSize; i++) {
         if (e.equals(ins[i])) {
            if (removeIn(i) != null) {
               return true;
            }
            return false;
         }
      }
      return false;
   }

   /**
    * remove all input edges from the Vector of incoming edges with given tail vertex 
    * @return the number of removed edges
    */
   public int removeInsFrom(IVertex v) {
      int ret = 0;
      // After a removal the next entry moves into slot i, so i is stepped back. Without that,
      // adjacent matches would be skipped.
      for (int i = 0; i < inSize; i++) {
         if (ins[i].getTail().equals(v)) {
            removeIn(i);
            i--;
            ret++;
         }
      }
      return ret;
   }

   /**
    * remove the output edge at position n from the Vector of outgoing edges
    * @return the removed edge
    */
   public IEdge removeOut(int n) {
      IEdge ret = outs[n];
      outSize--;
      if (n != outSize) {
         System.arraycopy(outs, n+1, outs, n, outSize - n);
      }      
      outs[outSize] = null;
      return ret;
   }   

   /**
    * remove an output edge from the Vector of outgoing edges
    * @return false if there is no output edge in the Vector
    */
   public boolean removeOut(IEdge e) {
      for (int i = 0; i < outSize; i++) {
         if (e.equals(outs[i])) {
            if (removeOut(i) != null) {
               return true;
            }
            return false;
         }
      }
      return false;
   }

   /**
    * remove all output edges from the Vector of outgoing edges with given head vertex 
    * @return the number of removed edges
    */
   public int removeOutsTo(IVertex v) {
      int ret = 0;
      // Steps i back after each removal, as in removeInsFrom.
      for (int i = 0; i < outSize; i++) {
         if (outs[i].getHead().equals(v)) {
            removeOut(i);
            i--;
            ret++;
         }
      }
      return ret;
   }
   
   public int inSize() {
      return inSize;
   }   
   
   public int outSize() {
      return outSize;
   }   
   
   /**
    * Returns a trimmed copy, so changing it does not change this vertex.
    */
   public IEdge[] ins() {
      IEdge[] ret = new IEdge[inSize];
      System.arraycopy(ins, 0, ret, 0, inSize);
      return ret;
  }
   
   public IEdge[] outs() {
      IEdge[] ret = new IEdge[outSize];
      System.arraycopy(outs, 0, ret, 0, outSize);
      return ret;
   }
   
   /**
    * Incoming edges first, then outgoing.
    */
   public IEdge[] edges() {
      IEdge[] ret = new IEdge[inSize + outSize];
      System.arraycopy(ins, 0, ret, 0, inSize);
      System.arraycopy(outs, 0, ret, inSize, outSize);
      return ret;
   }
   
   
   /**
    * find edges in Vectors of incoming edges having attribute attrname, add to list 
    * @return the list, or null if none was given and nothing was found
    */
   public List findIns(String attrname, List ret) {
      for (int i = 0; i < inSize; i++) {
         IEdge e = ins[i];
         if (e.hasAttr(attrname)) {
            if (ret == null) {
               ret = new ArrayList();
            }
            ret.add(e);
         }
      }
      return ret;
   }

   /**
    * find edges in Vectors of outgoing edges having attribute attrname, add to list 
    * @return the list, or null if none was given and nothing was found
    */
   public List findOuts(String attrname, List ret) {
      for (int i = 0; i < outSize; i++) {
         IEdge e = outs[i];
         if (e.hasAttr(attrname)) {
            if (ret == null) {
               ret = new ArrayList();
            }
            ret.add(e);
         }
      }
      return ret;
   }

   /**
    * find edges in Vectors of outgoing edges with head vertex v, add to list 
    * @return the list, or null if none was given and nothing was found
    */
   public List findEdgesTo(IVertex v, List ret) {
      for (int i = 0; i < outSize; i++) {
         IEdge e = outs[i];
         // Heads are matched by identity, not equals, so an equal but distinct vertex does not
         // match.
         if (e.getHead() == v) {
            if (ret == null) {
               ret = new ArrayList();
            }
            ret.add(e);
         }
      }
      return ret;
   }

   /**
    * find edges in Vectors of incoming edges with tail vertex v, add to list 
    * @return the list, or null if none was given and nothing was found
    */
   public List findEdgesFrom(IVertex v, List ret) {
      for (int i = 0; i < inSize; i++) {
         IEdge e = ins[i];
         // Tails are matched by identity, as in findEdgesTo.
         if (e.getTail() == v) {
            if (ret == null) {
               ret = new ArrayList();
            }
            ret.add(e);
         }
      }
      return ret;
   }

   /**
    * find edges in Vectors of outgoing edges with head vertex v and attribute attrname, add to list 
    * @return the list, or null if none was given and nothing was found
    */
   public List findEdgesTo(IVertex v, String attrname, List ret) {
      for (int i = 0; i < outSize; i++) {
         IEdge e = outs[i];
         if ((e.getHead() == v) && e.hasAttr(attrname)) {
            if (ret == null) {
               ret = new ArrayList();
            }
            ret.add(e);
         }
      }
      return ret;
   }

   /**
    * find edges in Vectors of incoming edges with tail vertex v and attribute attrname, add to list 
    * @return the list, or null if none was given and nothing was found
    */
   public List findEdgesFrom(IVertex v, String attrname, List ret) {
      for (int i = 0; i < inSize; i++) {
         IEdge e = ins[i];
         if ((e.getTail() == v) && e.hasAttr(attrname)) {
            if (ret == null) {
               ret = new ArrayList();
            }
            ret.add(e);
         }
      }
      return ret;
   }

   
   /**
    * clear (physically delete) all (attached) edges 
    */
   public void clearEdges() {
      // Needs a parent. Every attached edge is removed through the parent graph.
      for (int i = 0; i < outSize; i++) {
         IEdge e = outs[i];
         getParent().removeEdge(e);
      }
      for (int i = 0; i < inSize; i++) {
         IEdge e = ins[i];
         getParent().removeEdge(e);
      }
   }

   /**
    * clear the layout attributes of this vertex and of its outgoing edges 
    */
   public void clearLayout() {
      // The keys are copied first so removeAttr cannot change the set being iterated.
      Iterator it = new HashSet(attrKeySet()).iterator();
      while (it.hasNext()) {
         String attr = (String) it.next();
         // Attributes starting with "-" and "pos" count as layout attributes.
         if (attr.startsWith("-") || (attr.equals("pos"))) {
            removeAttr(attr);
         }
      }
      // Only outgoing edges are cleared. Incoming edges are not touched here.
      for (int i = 0; i < outSize; i++) {
         IEdge e = outs[i];
         e.clearLayout();
      }
   }
   
   public void pack() {
      // Trims both arrays to their live size.
      ins = ins();
      outs = outs();
   } 

   /**
    * Neighbours in both directions, without duplicates. A self-loop puts this vertex in the set.
    */
   public Set neighbours() {
      Set ret = new HashSet();
      for (int i = 0; i < outSize; i++) {
         IEdge e = outs[i];
         ret.add(e.getHead());
      }   
      for (int i = 0; i < inSize; i++) {
         IEdge e = ins[i];
         ret.add(e.getTail());
      }   
      return ret; 
   }
   
   /**
    * Iterative depth-first search along outgoing edges. size mirrors the stack depth, and the
    * result always contains this vertex.
    */
   public Set reachable() {
      Set visited = new HashSet();
      Stack stack = new Stack();
      int size = 0;
      stack.push(this);
      visited.add(this);
      size++;
      while (size != 0) {
          IVertex v = (IVertex) stack.pop();
          size--;
          IEdge[] outEdges = v.outs();
          for (int i = 0, max = outEdges.length; i < max; i++) {
             // v is reused here, which is fine because its outs() were already read.
             v = outEdges[i].getHead();
             if (visited.add(v)) {
                stack.push(v);
                size++;
             }
          }   
      }
      return visited; 
   }
   
   public boolean isReachable(IVertex target) {
      // Compared by identity.
      if (target == this) return true;
      Set visited = new HashSet();
      Stack stack = new Stack();
      int size = 0;
      stack.push(this);
      visited.add(this);
      size++;
      while (size != 0) {
         IVertex v = (IVertex) stack.pop();
         size--;
         IEdge[] outEdges = v.outs();
         for (int i = 0, max = outEdges.length; i < max; i++) {
            v = outEdges[i].getHead();
            if (visited.add(v)) {
               // The target is checked when first discovered, so the search stops before expanding
               // it.
               if (v == target) return true;
               stack.push(v);
               size++;
            }
         }   
      }
      return false; 
   }
   
   public String getElementTypeName() {
      return NAME;
   }
   
   public int hashCode() {
      // Hashes the name only. This stays consistent with equals, because equal vertices share a
      // name.
      return fName.hashCode();
   }
   
   public boolean equals(Object other) {
      if (!(other instanceof Vertex)) {
         return false;
      }
      Vertex otherVertex = (Vertex) other;      
      // Two parentless vertices fall through to the name check.
      if ((parent == null) && (otherVertex.parent != null))  {
         return false;      
      }   
      if (parent != null && !parent.equals(otherVertex.getParent())) {
         return false;
      }   
      // Equal means an equal parent and an equal name. A null name throws.
      return(fName.equals((otherVertex).getName()));
   }

}
