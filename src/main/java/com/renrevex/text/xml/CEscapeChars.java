package com.renrevex.text.xml;

public class CEscapeChars {

    static public String m_sStartCDATA = "<![CDATA[";
    static public String m_sEndCDATA = "]]>";

    public static String getCDATAAttribute(String sAttr)
    {
        // The text is wrapped as is; nothing inside it is escaped.
        return(m_sStartCDATA+sAttr+m_sEndCDATA);        
    }

}
