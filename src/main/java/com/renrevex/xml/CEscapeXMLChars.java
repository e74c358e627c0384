package com.renrevex.xml;

/**
 * The <code>CEscapeXMLChars</code> Encode string so they can be presented in XML files...
 */
public class CEscapeXMLChars
{
  static public String m_sStartCDATA="<![CDATA[";
  static public String m_sEndCDATA="]]>";
  /**
   * src is wrapped unchanged, so it must not itself contain the end marker.
   */
  static public String getCDATAAttribute(String src)
  {
    return m_sStartCDATA+src+m_sEndCDATA;
  }
}
