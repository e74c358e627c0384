/*
 * Maps an int pair to a score through a Hashtable keyed by the Long ((long)a<<32)+b; get returns
 * 1048576 for a pair never added.
 */
package com.renrevex.xml.XDiff;

import java.util.Hashtable;

class XLut {
    private Hashtable _xTable;

    public void add( int a, int b, int score ) {
        _xTable.put(new Long(((long)a<<32)+b), new Integer(score));
    }

    public int get( int a, int b ) {
        Integer val = (Integer)_xTable.get(new Long(((long)a<<32)+b));
        if( val == null ) return 1048576;
        return val.intValue();
    }

    public XLut() {
        _xTable = new Hashtable(65536);
    }
}
