package com.renrevex.xml;

/**
 * The <code>CEscapeXMLChars</code> Encode string so they can be presented in XML files...
 */
public class CEscapeXMLChars
{
  static public String m_sStartCDATA="<![CDATA[";
  static public String m_sEndCDATA="]]>";
  /**
   * An end marker inside src is split across two sections: "a]]>b" becomes
   * "<![CDATA[a]]]]><![CDATA[>b]]>", which reads back as "a]]>b".
   */
  static public String getCDATAAttribute(String src)
  {
    return com.renrevex.text.xml.CEscapeChars.getCDATAAttribute(src);
  }
}
