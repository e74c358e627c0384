package com.amena.alertas.netcool;

import java.util.Properties;

/**
 * Stand-in for the client of the alarm server, which is not available here. Each alert is
 * written as one line to standard error with its severity, code, origin and properties.
 */
public class CAlertManager {

	public static void sendInfoAlert(String origen, String codigo, Properties propiedades) {
		enviar("INFO", origen, codigo, propiedades);
	}

	public static void sendWarningAlert(String origen, String codigo, Properties propiedades) {
		enviar("WARNING", origen, codigo, propiedades);
	}

	public static void sendMinorAlert(String origen, String codigo, Properties propiedades) {
		enviar("MINOR", origen, codigo, propiedades);
	}

	public static void sendClearAlert(String origen, String codigo, Properties propiedades) {
		enviar("CLEAR", origen, codigo, propiedades);
	}

	private static void enviar(String severidad, String origen, String codigo, Properties propiedades) {
		System.err.println("[ALERTA " + severidad + "] " + codigo + " origen=" + origen + " propiedades=" + propiedades);
	}
}
