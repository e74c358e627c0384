package com.renrevex.xml;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The <code>LevelTreeDiff</code> class generate XML file describing the difference between XML documents
 */
public class LevelTreeDiff
{
    Document difftree;


    /**
     * Each call replaces difftree. Entries are appended in the order the walk finds them.
     */
    public Document compute(Document a, Document b) {
        Element rootA1; //root element of A1
        Element rootB1; //root element of B1

        rootA1 = a.getDocumentElement();
        rootB1 = b.getDocumentElement();

        difftree = new DocumentImpl();

        // The root must exist before traverse, because every helper appends to
        // getDocumentElement().
        difftree.appendChild( difftree.createElement("treediff") );

        // The roots are compared like any other pair: same name, their attributes and children;
        // another name, A's whole tree is deleted and B's added.
        if (rootA1.getNodeName().equals(rootB1.getNodeName())) {
            attributeDiff(rootA1, rootB1);
            traverse ( rootA1, rootB1); //start at root nodes
        } else {
            deleteSubtree(rootA1);
            addSubtree(b, rootB1, rootB1.getPreviousSibling(), findOrder(b.getChildNodes(), rootB1));
        }

        return(difftree);

    }


    /**
     * Pairs the children of two matched nodes by node name, not by position. All text nodes share
     * the name "#text", so they pair in document order.
     */
    private final void traverse(Node na1, Node nb1) {
        NodeList a1descendant; //A1 Nodelist of Descendants
        NodeList b1descendant; //B1 Nodelist of Descendants

        a1descendant = na1.getChildNodes();
        b1descendant = nb1.getChildNodes();

        ListEntry[] noa1 = new ListEntry[a1descendant.getLength()]; //node listing of A1 Parent Node
        ListEntry[] nob1 = new ListEntry[b1descendant.getLength()]; //node listing of B1 Parent Node
        int i;

        for (i = 0; i < a1descendant.getLength(); i++) {
            noa1[i] = new ListEntry( a1descendant.item(i).getNodeName(), a1descendant.item(i) );
        }

        for (i = 0; i < b1descendant.getLength(); i++) {
            nob1[i] = new ListEntry( b1descendant.item(i).getNodeName(), b1descendant.item(i) );
        }

        // The merge walk below needs both lists in name order. The sort keeps same-named siblings
        // in document order, so A's first <x> meets B's first <x>. If A has two <x> and B has
        // three, B's third is an insertion.
        bubbleSort( noa1 ); //A1
        bubbleSort( nob1 ); //B1

        int a1ptr=0;
        int b1ptr=0;

        // walk both name-sorted child lists in parallel, merge style
        while(a1ptr < noa1.length && b1ptr < nob1.length) {

            // nodes only present in B1 are insertions
            while(b1ptr < nob1.length && noa1[a1ptr].name.compareTo(nob1[b1ptr].name)>0 ) {
                // The left sibling and insertOrder both describe B's tree.
                Node f = nob1[b1ptr].node.getPreviousSibling();	//get previous sibling of B1
                // A non-empty list is guaranteed by the outer loop, and A's parent matches B's
                // parent here.
                addSubtree(noa1[a1ptr].node.getParentNode()	//insert subtree node
                    , nob1[b1ptr].node
                    , f
                    , findOrder(b1descendant, nob1[b1ptr].node));
                b1ptr++;			//move to next
            }

            // Any A entries left over are deleted after the loop.
            if(b1ptr >= nob1.length) break;	//check if exceed boundaries

            while ((a1ptr < noa1.length && noa1[a1ptr].name.compareTo(nob1[b1ptr].name) < 0)) {
                deleteSubtree(noa1[a1ptr].node);	    //delete subtree
                a1ptr++;				    //move to next
            }

            if(a1ptr >= noa1.length) break;	//check if exceed boundaries

            // This can be false when deletions moved a1ptr past B's name. The outer loop then goes
            // round again and inserts.
            if ((noa1[a1ptr].name.compareTo(nob1[b1ptr].name) == 0)) {
                // Only TEXT_NODE is compared by value. Every other type gets an attribute check
                // and recursion.
                if (noa1[a1ptr].node.getNodeType() == Node.TEXT_NODE) {
                    /* edit text */
                    if (!noa1[a1ptr].node.getNodeValue().equals(nob1[b1ptr].node.getNodeValue())){
                        // The change is reported at the parent's xpath, not the text node's.
                        textDiff( noa1[a1ptr].node.getParentNode()
                            , noa1[a1ptr].node.getNodeValue()
                            , nob1[b1ptr].node.getNodeValue());
                    }
                } else {

                    /* edit attributes */
                    attributeDiff(noa1[a1ptr].node, nob1[b1ptr].node);
                    // Recursion depth equals the depth of the documents.
                    traverse(noa1[a1ptr].node, nob1[b1ptr].node);
                }

                a1ptr++;
                b1ptr++;
            }
        }

        // Only one list can still hold entries, since the loop stops when either one runs out.
        if(a1ptr<noa1.length)
        {
            for (  ; a1ptr < noa1.length; a1ptr++) {
                deleteSubtree(noa1[a1ptr].node);	    //delete subtree
            }
            return;
        }

        if(b1ptr<nob1.length)
        {
            for (  ; b1ptr < nob1.length; b1ptr++) {
                // remaining nodes of B1 are insertions
                    Node f = nob1[b1ptr].node.getPreviousSibling();	//get previous sibling of B1
                    // The parent is taken from B here, because A's list may be empty.
                    addSubtree(nob1[b1ptr].node.getParentNode()	//insert subtree node
                    , nob1[b1ptr].node
                    , f
                    , findOrder(b1descendant, nob1[b1ptr].node));
            }
        }
    }

    /**
     * Attributes found only in A produce a stderr warning, not a diff entry. Attributes found only
     * in B are never reported. Non-element nodes have null maps and return early.
     */
    private final void attributeDiff(Node a, Node b) {
        NamedNodeMap a1attributes = a.getAttributes(); //from node of A1 get the Attributes
        NamedNodeMap b1attributes = b.getAttributes(); //from node of B1 get the Attributes

        if(	a1attributes == null || b1attributes==null)
            return ;

        int changed = 0; //to check change of attributes
        Element changeattr = difftree.createElement("changeattr"); //create the element changeattr inside the difftree XML
        int item; //item of A1
        Node a1node;  //retrieved node from A
        Node b1node;  //retrieved node from B

        for(item = 0; item < a1attributes.getLength(); item++) {
            a1node = a1attributes.item(item);
            b1node = b1attributes.getNamedItem( a1node.getNodeName() );
            if(b1node == null) {
                System.err.println("    WARNING: Attribute mismatch!");
                System.err.println( a.getNodeName() + ' ' + b.getNodeName() );
                System.err.println( a1node.getNodeName() );
            } else if(!a1node.getNodeValue().equals(b1node.getNodeValue())) {
                changed = 1;
                Element rattribute = difftree.createElement("attribute");
                rattribute.setAttribute("newvalue", b1node.getNodeValue() );	// set attribute of new value
                rattribute.setAttribute("oldvalue", a1node.getNodeValue() );	// set attribute of old value
                rattribute.setAttribute("name", a1node.getNodeName());		// set attribute of name
                changeattr.appendChild(rattribute);	//append the child
            }

            // This runs once per attribute after the first change. Appending the same element
            // again moves it to the end, so it appears only once.
            if(changed!=0)						//if changed attributes
            {
                changeattr.setAttribute("xpath", generateXPath(a) );	// get xpath generated on tree of A
                difftree.getDocumentElement().appendChild( changeattr ); // append child of changeattr
            }
        }
    }

    private final void textDiff(Node n, String oldv, String newv) {
        Element root = difftree.getDocumentElement(); // root element of the difftree
        Element c = difftree.createElement("changepcdata"); // create the difftree element
        c.setAttribute("newvalue", newv);		// set attribute of new value
        c.setAttribute("oldvalue", oldv);		// set attribute of old value
        c.setAttribute("xpath", generateXPath(n) );	// set attribute of xpath
        root.appendChild(c);			// append the changepcdata element
    }

    /**
     * insertOrder is the index among all of B's parent's children, text nodes included. The
     * subtree is deep-copied into difftree.
     */
    private final void addSubtree(Node n, Node s, Node l, int order) {
        Element root = difftree.getDocumentElement();	//get the element of difftree
        Element c = difftree.createElement("addsubtree"); //create the addsubtree node
        c.setAttribute("xpathparent", generateXPath(n) );	//set xpathparent from node n
        if( l!=null )
            c.setAttribute("xpathleftsibling", generateXPath(l) ); // condition to append left sibling
        else
            c.setAttribute("xpathleftsibling", "" );	   // no left sibling

        c.setAttribute("insertOrder", Integer.toString(order) );

        c.appendChild( difftree.importNode(s,true) ); //add a copy of s to difftree
        root.appendChild( c );
    }

    /** Delete a node from a difference tree */
    private final void deleteSubtree(Node n) {
        Element root = difftree.getDocumentElement();
        Element c = difftree.createElement("delsubtree");
        // The xpath is taken in A's tree.
        c.setAttribute("xpath", generateXPath(n) );
        root.appendChild( c );
    }

    /**
     * Builds the path upward from n. Elements below the root get a 1-based index counted among
     * same-named siblings. The root element gets no index, and text nodes always get "/text()[1]".
     * Example: the second <b> under root <a> gives "/a/b[2]".
     */
    private final String generateXPath( Node n ) {
        String xpath = "";

        for(Node p=n; p!= null && p.getNodeType() != Node.DOCUMENT_NODE; p=p.getParentNode() ) {
            if( p.getParentNode() != null && p.getParentNode().getNodeType() != Node.DOCUMENT_NODE ) {
                if(p.getNodeType() != Node.TEXT_NODE) {
                    int elementnum = 1;
                    NodeList nlist = p.getParentNode().getChildNodes();
                    for (int i = 0; i < nlist.getLength(); i++) {
                        if ( nlist.item(i).getNodeName().equals( p.getNodeName() ) ) {
                            if ( nlist.item(i) == p )
                            break;
                            else
                            elementnum++;
                        }
                    }

                    xpath = new StringBuffer("/")
                    .append(p.getNodeName())
                    .append('[')
                    .append(elementnum).append(']')
                    .append(xpath).toString();

                } else
                    xpath = new StringBuffer("/text()[1]")
                    .append(xpath).toString();
            } else {
                xpath = new StringBuffer("/")
                .append(p.getNodeName())
                .append(xpath).toString();
            }
        }
        return xpath;
    }

    /**
     * Returns 0 when n is absent, the same as for the first child. Callers pass a node taken from
     * nlist.
     */
    private final int findOrder(NodeList nlist, Node n) {
        for (int i = 0; i < nlist.getLength(); i++) {
            if ( nlist.item(i) == n ) return i;
        }
        return 0;
    }

    /**
     * Swaps only when strictly greater, which keeps equal names in input order. compareTo is
     * case-sensitive, so "B" sorts before "a". Cost is O(n^2).
     */
    private final void bubbleSort(ListEntry[] list) {
        boolean swapDone = true;
        while(swapDone) {
            swapDone = false;
            for(int i = 0; i < list.length-1; i++) {
                if ( list[i].name.compareTo(list[i+1].name)>0 ) {
                    ListEntry temp = list[i];
                    list[i] = list[i+1];
                    list[i+1] = temp;
                    swapDone = true;
                }
            }
        }
    }


    private final void dumpList(ListEntry[] list) {
        for (int i = 0; i < list.length; i++) {
            System.out.println("  " + list[i].name);
        }
    }

    private final void reset() {
        difftree = null;
    }

    public LevelTreeDiff() {
        reset();
    }
}
