package com.renrevex.text.xml;

public class CEscapeChars {

    static public String m_sStartCDATA = "<![CDATA[";
    static public String m_sEndCDATA = "]]>";

    public static String getCDATAAttribute(String sAttr)
    {
        // An end marker inside the text is split across two sections, so "a]]>b" reads back as is.
        return(m_sStartCDATA+sAttr.replace(m_sEndCDATA, "]]"+m_sEndCDATA+m_sStartCDATA+">")+m_sEndCDATA);        
    }

}
