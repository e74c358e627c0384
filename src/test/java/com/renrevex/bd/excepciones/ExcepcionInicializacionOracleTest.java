/*
 * Checks that ExcepcionInicializacionOracle carries code 501, equal to
 * CErroresST.ORACLE_ERROR_INICIALIZACION, and keeps its message, and that
 * SEG_ERROR_GENERACION_CONTRASEÑA is 605.
 */
package com.renrevex.bd.excepciones;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.renrevex.errores.CErroresST;

class ExcepcionInicializacionOracleTest {

	@Test
	void llevaElCodigoDeInicializacionOracle() {
		ExcepcionInicializacionOracle e = new ExcepcionInicializacionOracle("sin pool");
		assertEquals(501, e.getCodigo());
		assertEquals(CErroresST.ORACLE_ERROR_INICIALIZACION, e.getCodigo());
		assertEquals(605, CErroresST.SEG_ERROR_GENERACION_CONTRASEÑA);
		assertEquals("sin pool", e.getMessage());
	}
}
