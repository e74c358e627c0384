package com.amena.alertas.netcool.info.modulos;

/**
 * Stand-in for the alarm server's codes of the signal module: the codes CSignalHandler raises.
 */
public class CAlertSignal {
	public static final String ALERT_SIGNAL_001 = "ALERT_SIGNAL_001";
	public static final String ALERT_SIGNAL_002 = "ALERT_SIGNAL_002";
	public static final String ALERT_SIGNAL_003 = "ALERT_SIGNAL_003";
	public static final String ALERT_SIGNAL_004 = "ALERT_SIGNAL_004";
	public static final String ALERT_SIGNAL_005 = "ALERT_SIGNAL_005";
}
