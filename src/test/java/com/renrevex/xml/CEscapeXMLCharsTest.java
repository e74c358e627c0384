package com.renrevex.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.renrevex.text.xml.CEscapeChars;

class CEscapeXMLCharsTest {

	@Test
	void envuelvenElTextoEnCdataSinEscaparlo() {
		assertEquals("<![CDATA[a<b&c]]>", CEscapeXMLChars.getCDATAAttribute("a<b&c"));
		assertEquals("<![CDATA[a<b&c]]>", CEscapeChars.getCDATAAttribute("a<b&c"));
	}
}
