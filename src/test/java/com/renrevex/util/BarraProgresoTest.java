/*
 * Checks BarraProgreso over 8 steps: each step returns the whole percent done, the bar prints one
 * column per percent, and an error step fills the rest with X before a line break.
 */
package com.renrevex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class BarraProgresoTest {

	@Test
	void pintaUnaColumnaPorCadaPorCiento() {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		BarraProgreso barra = new BarraProgreso(8, new PrintStream(salida, true));
		barra.init();
		String cabecera = salida.toString();
		// Each step is 100 / 8 = 12.5 percent, returned as an integer: 12 after one step and 25
		// after two.
		assertEquals(12, barra.avanzar());
		assertEquals(25, barra.avanzar());
		for (int i = 0; i < 5; i++)
			barra.avanzar();
		assertEquals(100, barra.avanzarError());
		String[] lineas = salida.toString().substring(cabecera.length()).split("\n", -1);
		// Seven steps reach 87.5 percent, printed as 87 dots; the error step on the eighth fills
		// the remaining 13 columns with X.
		assertEquals(".".repeat(87) + "X".repeat(13), lineas[0]);
		assertEquals("", lineas[1]);

		// With zero steps, the first step already reports 100.
		barra.init(0);
		assertEquals(100, barra.avanzar());
	}
}
