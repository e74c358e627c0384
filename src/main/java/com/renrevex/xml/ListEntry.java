package com.renrevex.xml;

import org.w3c.dom.Node;

/**
 * The <code>ListEntry</code> class is representing a mapping between node names
 * and node objects to help sorting a node's descendant by node names.
 */

class ListEntry
{
  /**
   * name is the sort key, fixed at construction.
   */
  public String name;
  public Node node;

  public String toString()
  {
    return name;
  }

  public ListEntry( String n, Node d )
  {
    name = n;
    node = d;
  }
}
