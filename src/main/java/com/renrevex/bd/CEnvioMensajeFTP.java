/*
 * Sends one local file to an FTP directory, then deletes it when the operation code is 0 or
 * renames it when the code is 1. On a failed upload the file is moved to an error path under the
 * errores directory, and a minor FTP alert is sent. The alert is sent only if the static flag
 * monitorOracle._alertaReinicializacion was clear, and the flag is then set. A later success
 * clears the flag and sends a clear alert. Unlike CEnvioMensaje, failures are not written to
 * CFichLog.
 */
package com.renrevex.bd;

import com.amena.alertas.netcool.CAlertManager;
import com.amena.alertas.netcool.info.modulos.CAlertFTP;
import com.renrevex.net.ftp.CFTP;
import com.renrevex.net.ftp.FtpStorageException;

import java.io.File;
import java.util.Properties;

class CEnvioMensajeFTP
{
	private String _ficheroLog;
	private String _hostFtp;
	private String _directorioDestino;
	private String _usuarioFtp;
	private String _passwordFtp;
	private String _nuevoNombreFichero;

	private String _ficheroError;
	private String _directorioFicheros;

	private int _operacion;

	/**
	 * Runs the whole transfer on the calling thread; the class is not a Thread. The follow-up
	 * action runs only when the upload returned true.
	 */
	public void start()
	{
		if(enviarFicheroOperaciones()){
			if(_operacion==0)
				borrarFicheroOperaciones(_ficheroLog);
			else if(_operacion==1)
				renombrarFicheroOperaciones(_ficheroLog, _nuevoNombreFichero);
		}
	}

	private final boolean enviarFicheroOperaciones()
	{
		return enviarFicheroOperaciones(_ficheroLog);
	}

	private final boolean enviarFicheroOperaciones(String ficheroLog)
	{
			boolean res=true;
			CFTP ftp=null;
			try{
				ftp=new CFTP(_hostFtp, _usuarioFtp, _passwordFtp);
				ftp.conectar();
				ftp.cambiarDirectorio(_directorioDestino);
				ftp.enviarFichero(ficheroLog);
				ftp.desConectar();
				// The clear alert goes out only on the first success after a failure; no recovery
				// line is logged here.
				if (monitorOracle._alertaReinicializacion) {
					CAlertManager.sendClearAlert(getClass().getName(), CAlertFTP.ALERT_FTP_001_1,null);
					monitorOracle._alertaReinicializacion = false;
				}

			}catch(FtpStorageException fse){
				// A storage failure is reported only on standard output, with its stack trace.
				System.out.println("Error al enviar el fichero por ftp:"+fse.toString());
				fse.printStackTrace();
				moverFicheroNoProcesados(ficheroLog, _ficheroError, _directorioFicheros + "/errores");
				if (!monitorOracle._alertaReinicializacion) {
					Properties properties = new Properties ();
					properties.put("$RESULTADO", fse.toString());
					CAlertManager.sendMinorAlert (this.getClass().getName(), CAlertFTP.ALERT_FTP_001_2, properties);
					monitorOracle._alertaReinicializacion = true;
				}
				res=false;

			}catch(Exception e){
				moverFicheroNoProcesados(ficheroLog, _ficheroError, _directorioFicheros + "/errores");
				if (!monitorOracle._alertaReinicializacion) {
					// The flag is set before the alert is sent, so if sendMinorAlert throws, later
					// failures stay quiet and the exception leaves start.
					monitorOracle._alertaReinicializacion = true;
					Properties properties = new Properties ();
					properties.put("$RESULTADO", e.toString());
					CAlertManager.sendMinorAlert (this.getClass().getName(), CAlertFTP.ALERT_FTP_001_2, properties);
				}
				res=false;
			}finally{
				// Closes the connection that a failed directory change or upload left open.
				try { if (ftp != null) ftp.desConectar(); } catch (Exception e) {}
			}
			return res;
	}

	private final void borrarFicheroOperaciones()
	{
		borrarFicheroOperaciones(_ficheroLog);
	}

	private final void borrarFicheroOperaciones(String nombreFichero)
	{
		File fichero=new File(nombreFichero);
		fichero.delete();
	}

	private final void renombrarFicheroOperaciones(String nombreFicheroActual, String nombreFicheroNuevo)
	{
		File ficheroActual=new File(nombreFicheroActual);
		File ficheroNuevo=new File(nombreFicheroNuevo);
		ficheroActual.renameTo(ficheroNuevo);
	}

	private final boolean moverFicheroNoProcesados(String ficheroOriginal, String ficheroDestino, String directorioDestino)
	{
		File fDestino = new File(ficheroDestino);
		File fOriginal = new File(ficheroOriginal);
		File fDirectorioDestino = new File(directorioDestino);
		fDirectorioDestino.mkdir();

		// A file that can be moved by neither rename is deleted, and true is returned in every
		// case.
		if(!fOriginal.renameTo(fDestino)) {
			if (!fOriginal.renameTo(new File(ficheroDestino))) {
				fOriginal.delete();
			}
		}
		return true;
	}

	/**
	 * _nuevoNombreFichero is not reset here and stays null unless the second constructor sets it.
	 */
	private final void initFields ()
	{
				_ficheroLog=null;
			_operacion=0;
	}


	/**
	 * Without a new name, operation 1 has no target, so this form matches operation 0.
	 */
	public CEnvioMensajeFTP(String hostFtp, String usuarioFtp, String passwordFtp, String ficheroLog,
						 String directorioDestino, int operacion, String ficheroError, String directorioFicheros)
	{
		initFields();
		_hostFtp=hostFtp;
		_usuarioFtp=usuarioFtp;
		_passwordFtp=passwordFtp;
		_ficheroLog=ficheroLog;
		_directorioDestino=directorioDestino;
		_operacion=operacion;
		_ficheroError=ficheroError;
		_directorioFicheros=directorioFicheros;
	}


	/**
	 * nuevoNombreFichero is the target name that start uses when operacion is 1.
	 */
	public CEnvioMensajeFTP(String hostFtp, String usuarioFtp, String passwordFtp, String ficheroLog,
						 String directorioDestino, int operacion, String nuevoNombreFichero, String ficheroError, String directorioFicheros)
	{
		initFields();
		_hostFtp=hostFtp;
		_usuarioFtp=usuarioFtp;
		_passwordFtp=passwordFtp;
		_ficheroLog=ficheroLog;
		_directorioDestino=directorioDestino;
		_operacion=operacion;
		_nuevoNombreFichero=nuevoNombreFichero;
		_ficheroError=ficheroError;
		_directorioFicheros=directorioFicheros;
	}
}
