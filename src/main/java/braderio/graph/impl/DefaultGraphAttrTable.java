/*
 * Holds the built-in default values for graph attributes as one shared, read-only table. The
 * private constructor registers each attribute through super.initAttr. Each attribute is paired
 * either with a factory for string, rectangle, color, arrow or int values, or with a plain
 * boolean, int or double default. After construction, every public setter and remover is
 * overridden to report an error through msg.err and return null, leaving the stored defaults
 * unchanged.
 */
package braderio.graph.impl;

import java.awt.Color;

import braderio.util.attr.AttrRegistry;
import braderio.util.attr.AttrTable;
import braderio.util.attr.BooleanAttrFactory;
import braderio.util.attr.ColorFactory;
import braderio.util.attr.DoubleAttrFactory;
import braderio.util.attr.IntAttrFactory;
import braderio.util.attr.RectFactory;
import braderio.util.attr.StringAttrFactory;
import braderio.util.msg;

public class DefaultGraphAttrTable extends AttrTable
{
  private static final String NAME = "DefaultGraphAttrTable";

  public static final int RANKDIR_TB = 0;   /* default */
  public static final int RANKDIR_LR = 1;

  private static DefaultGraphAttrTable instance = null;

  /// Return single public instance of GraphAttrTable, create if needed
  public static DefaultGraphAttrTable getInstance() {
    // Built on first call; since the constructor is private, this is the only way to obtain the
    // table.
    if (instance == null)
      instance = new DefaultGraphAttrTable();
    return instance;
  }

  /// Default table for graph attributes
  private DefaultGraphAttrTable() {
    // Starts with a null first argument and a registry created only for this table.
    super (null, new AttrRegistry());
    StringAttrFactory stringFactory = StringAttrFactory.getInstance();
    // The results are discarded; these calls only make sure the boolean and double factory
    // singletons exist before initAttr runs.
    BooleanAttrFactory.getInstance();
    IntAttrFactory intFactory = IntAttrFactory.getInstance();
    DoubleAttrFactory.getInstance();
    RectFactory rectFactory = RectFactory.getInstance();
    ColorFactory colorFactory = ColorFactory.getInstance();
    ArrowFactory arrowFactory = ArrowFactory.getInstance();
    // init graph layout controls
    super.initAttr("ordering", stringFactory, "out");
    super.initAttr("rankdir", stringFactory, "TB");
    super.initAttr("pagedir", stringFactory, "TBLR");
    // Literal booleans, ints and doubles select the matching initAttr overload, so each default's
    // type follows its literal: 1 is an int, 1.0 a double.
    super.initAttr("rotate", false);
    super.initAttr("center", true);
    super.initAttr("nslimit", 1.0);
    super.initAttr("mclimit", 1.0);
    super.initAttr("layers", stringFactory);
    super.initAttr("url", stringFactory);
    super.initAttr("bb", rectFactory);
    super.initAttr("bgcolor", colorFactory, Color.white);
    super.initAttr("color", colorFactory, Color.black);
    super.initAttr("rank", stringFactory);
    super.initAttr("margin", 1);
    super.initAttr("ratio", 1.0);
    super.initAttr("nodesep", 1.0);
    super.initAttr("ranksep", 1.0);

    // init other xdot control parameters
    super.initAttr("inthreshold", 8);
    super.initAttr("outthreshold", 8);
    super.initAttr("criticaluseinbus", false);
    super.initAttr("criticaluseoutbus", false);
    super.initAttr("bidirectionalusebus", false);
    super.initAttr("seed", 0);
    super.initAttr("default_halfwidth", 24);
    super.initAttr("default_halfheight", 24);
    super.initAttr("yspacing_xbus", 32);
    super.initAttr("halfheight_virtualvertex", 3);
    super.initAttr("yspacing_busbus", 8);
    super.initAttr("xdiv_edges", 2);
    super.initAttr("xdiv_xedge", 2);
    super.initAttr("xpenalty_default", 32);
    super.initAttr("xpenalty_bus", 8);
    super.initAttr("xpenalty_critical", 32);
    super.initAttr("xpenalty_stub", 1);
    super.initAttr("xpenalty_aux", 2);
    super.initAttr("xpenalty_dist", 1.0);
    super.initAttr("virtual_weight_default", 1);
    super.initAttr("virtual_weight_bus", 1);
    super.initAttr("virtual_weight_critical", 8);
    super.initAttr("virtual_weight_stub", 256);
    super.initAttr("virtual_weightfactor", 8);
    super.initAttr("cell_xdiv", 4);
    super.initAttr("cell_basicfactor", 1);
    super.initAttr("cell_distfactor", 64);
    super.initAttr("cell_turnfactor", 4);
    super.initAttr("ptp_percent", 100);
    super.initAttr("box_minoverlap", 4);
    super.initAttr("merge_offset", 8);

    // arrow and rank attributes
    super.initAttr("-headarrow", arrowFactory);
    super.initAttr("-tailarrow", arrowFactory);
    super.initAttr("-minrank", intFactory);
    super.initAttr("-maxrank", intFactory);
  }

  /// Default table is read only.
  public Object setAttrFromString (String attrName, String str) {
    msg.err ("DefaultGraphAttrTable.setAttrFromString(): Default table is read only: attrname="+attrName);
    return null;
  }

  public Object setAttr (String attrName, Object value) {
    msg.err ("DefaultGraphAttrTable.setAttr(Object): Default table is read only: attrname="+attrName);
    return null;
  }
  public Object setAttr (String attrName, boolean value) {
    msg.err ("DefaultGraphAttrTable.setAttr(boolean): Default table is read only: attrname="+attrName);
    return null;
  }
  public Object setAttr (String attrName, int value) {
    msg.err ("DefaultGraphAttrTable.setAttr(int): Default table is read only: attrname="+attrName);
    return null;
  }
  public Object setAttr (String attrName, long value) {
    msg.err ("DefaultGraphAttrTable.setAttr(long): Default table is read only: attrname="+attrName);
    return null;
  }
  public Object setAttr (String attrName, float value) {
    msg.err ("DefaultGraphAttrTable.setAttr(float): Default table is read only: attrname="+attrName);
    return null;
  }
  public Object setAttr (String attrName, double value) {
    msg.err ("DefaultGraphAttrTable.setAttr(double): Default table is read only: attrname="+attrName);
    return null;
  }
  public Object setAttrFromString (String attrName, double value) {
    msg.err ("DefaultGraphAttrTable.setAttr(double): Default table is read only: attrname="+attrName);
    return null;
  }
  public Object removeAttr (String attrName) {
    msg.err ("DefaultGraphAttrTable.removeAttr(String): Default table is read only: attrname="+attrName);
    return null;
  }

  /**
   * Bulk removal is refused as well, so the table keeps all its entries.
   */
  public void removeUnregistered() {
    msg.err ("DefaultGraphAttrTable.removeUnregistered(): Default table is read only");
  }

  public void clearAttrs() {
    msg.err ("DefaultGraphAttrTable.clearAttrs(): Default table is read only");
  }

}
