/*
 * Turns edge style text into a java.awt BasicStroke and back, as the stroke attribute factory
 * shared through getInstance. createObject reads the width and dash pattern from words in the
 * text, and toString rebuilds the text from the stroke.
 */
package braderio.graph.impl;

import java.awt.BasicStroke;
import java.awt.Stroke;

import braderio.util.attr.IAttrFactory;

/**
 * Builds the stroke for an edge style: "solid", "dashed" or "dotted", each optionally "bold"
 * (twice as wide), e.g. "bold,dashed".
 */
public class StrokeFactory implements IAttrFactory
{
  private final static String NAME = "StrokeFactory";
  private static StrokeFactory instance = null;

  private final static float[] DASHED = { 6, 4 };
  private final static float[] DOTTED = { 1, 3 };

  public static StrokeFactory getInstance() {
    if (instance == null)
      instance = new StrokeFactory();
    return instance;
  }

  private StrokeFactory() {}

  public Object createObject(String value) {
    // Words are matched as substrings anywhere, so "bold,dashed" and "dashed bold" both give a
    // 2-wide dashed stroke.
    float width = (value.indexOf("bold") >= 0) ? 2 : 1;
    float[] dash = null;
    // If both "dashed" and "dotted" appear, dashed wins; a null dash array means a solid line.
    if (value.indexOf("dashed") >= 0) {
      dash = DASHED;
    } else if (value.indexOf("dotted") >= 0) {
      dash = DOTTED;
    }
    return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dash, 0);
  }

  public boolean isValid(Object obj) {
    return (obj instanceof BasicStroke);
  }

  public String toString(Object attr) {
    BasicStroke stroke = (BasicStroke) attr;
    float[] dash = stroke.getDashArray();
    // The first dash length tells the styles apart: 1 prints as dotted, any other length as
    // dashed.
    String ret = (dash == null) ? "solid" : (dash[0] == DOTTED[0] ? "dotted" : "dashed");
    return (stroke.getLineWidth() > 1) ? "bold," + ret : ret;
  }

  public String toString() {
    return NAME;
  }

  public Object promptUser(String prompt) {
    return null;
  }
}
