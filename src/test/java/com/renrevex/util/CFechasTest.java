/*
 * Checks CFechas parsing in its day-first formats with / or - separators and its year-first forms
 * with time. It also covers the text it produces: TO_DATE literals, compact digit strings, time
 * with milliseconds, and current-time formats.
 */
package com.renrevex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class CFechasTest {

	@Test
	void compruebaYConvierteLosDosFormatos() {
		CFechas f = new CFechas();
		// Only dd/MM/yyyy or dd-MM-yyyy is accepted; an impossible day, trailing text, other
		// separators and null are refused.
		assertTrue(f.ComprobarFormato("17/12/2026"));
		assertTrue(f.ComprobarFormato("17-12-2026"));
		assertFalse(f.ComprobarFormato("2026.12.17"));
		assertFalse(f.ComprobarFormato(null));
		assertFalse(f.ComprobarFormato("31/02/2026"));
		assertFalse(f.ComprobarFormato("17-12-2026 y mas"));
		// The expected value is local midnight in the default time zone; a text that cannot be
		// parsed gives 0.
		long esperado = new GregorianCalendar(2026, Calendar.DECEMBER, 17).getTimeInMillis();
		assertEquals(esperado, f.ObtenerMilisegundos("17/12/2026"));
		assertEquals(esperado, f.ObtenerMilisegundos("17-12-2026"));
		assertEquals(0, f.ObtenerMilisegundos("2026.12.17"));
		long conHora = new GregorianCalendar(2026, Calendar.DECEMBER, 17, 10, 5, 3).getTimeInMillis();
		// The time-bearing parser expects year first, with / or -; a day-first text gives 0.
		assertEquals(conHora, CFechas.ObtenerMilisegundosFecha("2026/12/17 10:05:03"));
		assertEquals(conHora, CFechas.ObtenerMilisegundosFecha("2026-12-17 10:05:03"));
		assertEquals(0, CFechas.ObtenerMilisegundosFecha("17/12/2026"));
	}

	@Test
	void textosDeFechas() {
		Calendar c = CFechas.getCalendar("2026/03/07 09:05:03");
		// The TO_DATE literal uses space-separated fields with a 24-hour format mask; bad text or
		// a null Calendar gives null.
		assertEquals("TO_DATE('2026 03 07 09 05 03','YYYY MM DD HH24 MI SS')", CFechas.getFechaActualBD("2026/03/07 09:05:03"));
		assertNull(CFechas.getFechaActualBD("mal"));
		assertNull(CFechas.getFechaActualBD((Calendar) null));
		assertEquals("2026/03/07 09:05:03", CFechas.getFechaActual(c));
		assertEquals("", CFechas.getFechaActual((Calendar) null));
		// The compact form is the 14 digits of year, month, day, hour, minute and second.
		assertEquals("20260307090503", CFechas.toCompString(c));
		c.set(Calendar.MILLISECOND, 5);
		// Milliseconds are padded to three digits.
		assertEquals("09:05:03:005", CFechas.getHoraActual(c));
		// The ticket form has 17 digits, three more than toCompString.
		assertTrue(CFechas.getFechaActualTicket().matches("\\d{17}"));
		assertTrue(CFechas.getFechaActual().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(CFechas.getFechaAlarma().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(CFechas.getFechaActualBD().matches("TO_DATE\\('\\d{4}( \\d\\d){5}','YYYY MM DD HH24 MI SS'\\)"));
		// Second date a day later gives true; one second later gives false.
		assertTrue(CFechas.comprobarFechas(CFechas.getCalendar("2026/03/07 10:15:30"), CFechas.getCalendar("2026/03/08 11:15:30")));
		assertFalse(CFechas.comprobarFechas(CFechas.getCalendar("2026/03/07 10:15:30"), CFechas.getCalendar("2026/03/07 10:15:31")));
	}
}
