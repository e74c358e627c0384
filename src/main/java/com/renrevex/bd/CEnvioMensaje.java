/*
 * Uploads one local file by FTP and then deletes it, renames it or leaves it, as chosen at
 * construction. A failed upload instead moves the file to an error path and raises a minor FTP
 * alert. The static flag monitorOracle._alertaReinicializacion is shared with other classes: the
 * first failure sets it and alerts, later failures stay quiet, and the next success clears it and
 * sends a clear alert.
 */
package com.renrevex.bd;

import com.amena.alertas.netcool.CAlertManager;
import com.amena.alertas.netcool.info.modulos.CAlertFTP;
import com.renrevex.net.ftp.CFTP;
import com.renrevex.net.ftp.FtpStorageException;
import com.renrevex.util.CFichLog;

import java.io.File;
import java.util.Properties;

class CEnvioMensaje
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
	private String _idAplicacion;

	/**
	 * The action after the upload follows _operacion: 0 deletes the local file, 1 renames it to
	 * _nuevoNombreFichero, and any other value leaves it. After a failed upload neither runs,
	 * since the file was already moved aside.
	 */
	public void run()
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
				// Only the first success after a failure clears the alert and logs the recovery,
				// because the flag is reset here.
				if (monitorOracle._alertaReinicializacion) {
					CAlertManager.sendClearAlert(getClass().getName(), CAlertFTP.ALERT_FTP_001_1,null);
					CFichLog.WriteInfoLog("monitorOracle","El servicio ftp se ha restablecido correctamente");
					monitorOracle._alertaReinicializacion = false;
				}

			}catch(FtpStorageException fse){
				// FtpStorageException is caught before the general handler so that its log line
				// can speak of a full destination disk; both paths move the file and send the same
				// alert.
				moverFicheroNoProcesados(ficheroLog, _ficheroError, _directorioFicheros + "/errores");
				// While the flag is already set, a failure only moves the file and returns false,
				// so one outage raises one alert.
				if (!monitorOracle._alertaReinicializacion) {
					Properties properties = new Properties ();
					properties.put("$RESULTADO", fse.toString());
					CAlertManager.sendMinorAlert (this.getClass().getName(), CAlertFTP.ALERT_FTP_001_2, properties);
					CFichLog.WriteException(fse,"[1monitorOracle] Ha fallado el envio del fichero:"+ficheroLog+"FALLO FTP. Parece que no hay espacio en el disco destino: "+fse.toString());
					monitorOracle._alertaReinicializacion = true;
				}
				res=false;
			}catch(Exception e){
				moverFicheroNoProcesados(ficheroLog, _ficheroError, _directorioFicheros + "/errores");
				if (!monitorOracle._alertaReinicializacion) {
					Properties properties = new Properties ();
					properties.put("$RESULTADO", e.toString());
					CAlertManager.sendMinorAlert (this.getClass().getName(), CAlertFTP.ALERT_FTP_001_2, properties);
					CFichLog.WriteException(e,"[monitorOracle] Ha fallado el envio del fichero:"+ficheroLog+"FALLO FTP. El servicio ftp no se ha podido arrancar correctamente: "+e.toString());
					monitorOracle._alertaReinicializacion = true;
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
		// The result of mkdir is ignored, and it creates only the last level of the path.
		fDirectorioDestino.mkdir();

		// If both renames fail, the original file is deleted; true is returned whatever the
		// outcome.
		if(!fOriginal.renameTo(fDestino)) {
			if (!fOriginal.renameTo(new File(ficheroDestino))) {
				fOriginal.delete();
			}
		}
		return true;
	}

	private final void initFields ()
	{
				_ficheroLog=null;
			_operacion=0;
			_idAplicacion=null;
	}


	/**
	 * Leaves _nuevoNombreFichero null, so this form matches operation 0 or a value with no action.
	 */
	public CEnvioMensaje(String hostFtp, String usuarioFtp, String passwordFtp, String ficheroLog,
						 String directorioDestino, int operacion, String ficheroError, String directorioFicheros, String idAplicacion)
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
		_idAplicacion=idAplicacion;
	}


	/**
	 * The extra seventh argument is the name the file takes when operacion is 1.
	 */
	public CEnvioMensaje(String hostFtp, String usuarioFtp, String passwordFtp, String ficheroLog,
						 String directorioDestino, int operacion, String nuevoNombreFichero, String ficheroError, String directorioFicheros, String idAplicacion)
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
		_idAplicacion=idAplicacion;
	}
}
