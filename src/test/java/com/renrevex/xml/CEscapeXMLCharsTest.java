/*
 * Checks that CEscapeXMLChars and CEscapeChars both wrap text in one CDATA section, and that an
 * inner "]]>" splits it: "a]]>b" ends one section after "a]]" and opens another with ">b".
 */
package com.renrevex.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.renrevex.text.xml.CEscapeChars;

class CEscapeXMLCharsTest {

	@Test
	void envuelvenElTextoEnCdataYPartenSuMarcaDeCierre() {
		assertEquals("<![CDATA[a<b&c]]>", CEscapeXMLChars.getCDATAAttribute("a<b&c"));
		assertEquals("<![CDATA[a<b&c]]>", CEscapeChars.getCDATAAttribute("a<b&c"));
		assertEquals("<![CDATA[a]]]]><![CDATA[>b]]>", CEscapeXMLChars.getCDATAAttribute("a]]>b"));
		assertEquals("<![CDATA[a]]]]><![CDATA[>b]]>", CEscapeChars.getCDATAAttribute("a]]>b"));
	}
}
