/*
 * Checks CCadenas padding, the multiple-of-8 complement, reading values from a Hashtable and from
 * "key=value;" text, and escaping for SQL, XML and spaced upper-case output.
 */
package com.renrevex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class CCadenasTest {

	@Test
	void rellenaPorCadaLadoSinCortar() {
		assertEquals("007", CCadenas.RellenarconCerosI(7, 3));
		// Zeros are put in front of the text of -5, so the sign stays in place: "0-5".
		assertEquals("0-5", CCadenas.RellenarconCerosI(-5, 3));
		assertEquals("  ab", CCadenas.RellenarconBlancosI("ab", 4));
		assertEquals("ab  ", CCadenas.RellenarconBlancosD("ab", 4));
		assertEquals("ab--", CCadenas.RellenarconBlancosD("ab", 4, "-"));
		assertEquals("**1", CCadenas.RellenarconCaracteresI("1", 3, "*"));
		// Text longer than the width comes back unchanged, never cut.
		assertEquals("abcdef", CCadenas.RellenarconBlancosI("abcdef", 3));
		// The filler is added width minus length times, 3 - 1 = 2 copies, so a two-character
		// filler makes "xyxy1", longer than the width.
		assertEquals("xyxy1", CCadenas.RellenarconCaracteresI("1", 3, "xy"));
		// Null is padded as the text "null", but the zero-padding method returns null.
		assertEquals("null ", CCadenas.RellenarconBlancosD(null, 5));
		assertNull(CCadenas.RellenarconCerosI(null, 5));
	}

	@Test
	void complementarioHastaElSiguienteMultiploDe8() {
		// The complement runs up to the next multiple of 8, so 16 gives 8 rather than 0.
		assertEquals(3, CCadenas.ObtenerComplementario8(5));
		assertEquals(8, CCadenas.ObtenerComplementario8(16));
		assertEquals(1, CCadenas.ObtenerComplementario8(7));
	}

	@Test
	void leeValoresYCampos() {
		Hashtable h = new Hashtable();
		h.put("clave", " valor ");
		h.put("numero", Integer.valueOf(4));
		// get trims the stored text and turns non-string values into text, so Integer 4 gives "4";
		// a missing key gives the default or null.
		assertEquals("valor", CCadenas.get(h, "clave", "def"));
		assertEquals("def", CCadenas.get(h, "otra", "def"));
		assertEquals("4", CCadenas.get(h, "numero"));
		assertNull(CCadenas.get(h, "otra"));
		// getCampo needs a closing ';' after the value and trims it; a last field without ';'
		// gives null.
		assertEquals("2", CCadenas.getCampo("a=1;b= 2 ;", "b="));
		assertNull(CCadenas.getCampo("a=1;b=2", "b="));
		assertNull(CCadenas.getCampo("a=1;", "c="));
	}

	@Test
	void escapaYExpande() {
		// escapa wraps the text in quotes and doubles any quote inside.
		assertEquals("'O''Brien'", CCadenas.escapa("O'Brien"));
		assertNull(CCadenas.escapa(null));
		// escapaOracle doubles both the acute accent and the apostrophe.
		assertEquals("a\u00b4\u00b4b''", CCadenas.escapaOracle("a\u00b4b'"));
		// The apostrophe is doubled rather than turned into an entity, while <, > and & become
		// entities.
		assertEquals("l''a&lt;b&gt;&amp;", CCadenas.escapaXMLCaracters("l'a<b>&"));
		// expand upper-cases each character and puts a space after it; null gives "".
		assertEquals("A B ", CCadenas.expand("ab"));
		assertEquals("", CCadenas.expand(null));
	}
}
