package com.amena.alertas.netcool.info.modulos;

/**
 * Stand-in for the alarm server's codes of the FTP module: the clear and the failure code that
 * the FTP senders raise.
 */
public class CAlertFTP {
	public static final String ALERT_FTP_001_1 = "ALERT_FTP_001_1";
	public static final String ALERT_FTP_001_2 = "ALERT_FTP_001_2";
}
