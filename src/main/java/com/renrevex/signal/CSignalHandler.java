/*
 * Installs one shared handler object for each signal name in a list and routes each delivered
 * signal to an ISignalHandler looked up in a table. Handlers are looked up when the signal
 * arrives, so they may be added before or after installation. On each signal the handler logs,
 * raises an info alert, then reads the optional signal file. If that file's Signal property is
 * set, the handler registered under that name gets a CSignal with Param1 to Param6, and the file
 * is deleted afterwards. Otherwise the delivered signal's own name selects the handler, and a
 * missing handler is only logged and alerted.
 */
package com.renrevex.signal;

import com.amena.alertas.netcool.CAlertManager;
import com.amena.alertas.netcool.info.modulos.CAlertSignal;
import com.renrevex.util.CFichLog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public class CSignalHandler {
	/**
	 * Keys are signal names as Signal.toString gives them, such as "SIGINT", or any value the
	 * signal file's Signal property may hold.
	 */
	Hashtable signalHandlers;
	String _signalFile;

	private final String SIGNAL_INT = "2";
	private final String SIGNAL_TERM = "15";

	/**
	 * A second put with the same key replaces the earlier handler.
	 */
	public void addSignalHandler(String s , ISignalHandler manejador){
		signalHandlers.put(s,manejador);
	}

	/**
	 * Each entry must be a String; a failed cast or an unknown name is caught per entry and only
	 * printed.
	 */
	public void installSignalHandler(Vector v){

		CFichLog.WriteInfoLog(1,"CSignalHandler","","","Instalando manejador de signals");

		SignalHandler handler = new SignalHandler(){
			public final void handle(Signal sig){
				CFichLog.WriteInfoLog(1,"CSignalHandler","","","Signal " + sig + " capturada");
				Properties propiedadesCaptura = new Properties();
				propiedadesCaptura.put("$SIGNAL", sig);
				CAlertManager.sendInfoAlert(this.getClass().getName(),CAlertSignal.ALERT_SIGNAL_001,propiedadesCaptura);
				try {
					// Si existe el fichero de signals, indica la signal no base y sus parametros
					String nombreSignal = null;
					Properties prop = new Properties();
					// A missing or unreadable file is only logged. nombreSignal then stays null and
					// dispatch falls back to the delivered signal.
					try (FileInputStream in = new FileInputStream(_signalFile)) {
						prop.load(in);
						nombreSignal = prop.getProperty("Signal");
					} catch (Exception e) {
						CFichLog.WriteException(e, "[CSignalHandler] Excepcion en SignalHandler");
					}
					// A file with the Signal property set takes over dispatch, and the delivered
					// signal is then used only for logs and alerts.
					if (nombreSignal!=null){
						ISignalHandler manejador = (ISignalHandler)signalHandlers.get(nombreSignal);
						if (manejador != null){
							CFichLog.WriteInfoLog(1,"CSignalHandler","","","Invocando manejador de signal no base:" + nombreSignal);
							Properties propiedadesManejador = new Properties();
							propiedadesManejador.put("$SIGNAL", sig);
							CAlertManager.sendInfoAlert(this.getClass().getName(),CAlertSignal.ALERT_SIGNAL_002,propiedadesManejador);

							String Param1 = prop.getProperty("Param1");
							String Param2 = prop.getProperty("Param2");
							String Param3 = prop.getProperty("Param3");
							String Param4 = prop.getProperty("Param4");
							String Param5 = prop.getProperty("Param5");
							String Param6 = prop.getProperty("Param6");

							manejador.notificarSignal( new CSignal(nombreSignal, Param1, Param2, Param3, Param4, Param5, Param6) );
							// The file is removed only after the handler returns normally; if the
							// handler throws, the outer catch logs it, the file stays, and the
							// next signal is redirected again.
							File f = new File(_signalFile);
							f.delete();

						}else{
							// The file is kept here, so every later signal reads the same name
							// again until a handler is added or the file is removed.
							CFichLog.WriteInfoLog(1,"CSignalHandler","","","No hay manejador definido para la signal no base:" + nombreSignal );
							Properties propiedadesManejador = new Properties();
							propiedadesManejador.put("$SIGNAL", sig);
							CAlertManager.sendInfoAlert(this.getClass().getName(),CAlertSignal.ALERT_SIGNAL_003,propiedadesManejador);
						}
					}
					else{

						// Signal.toString adds the "SIG" prefix, so a TERM delivery looks up
						// "SIGTERM".
						ISignalHandler manejador = (ISignalHandler)signalHandlers.get(sig.toString());
						if (manejador != null){
							CFichLog.WriteInfoLog(1,"CSignalHandler","","","Enviando signal:" + sig.toString());
							Properties propiedadesManejador = new Properties();
							propiedadesManejador.put("$SIGNAL", sig);
							CAlertManager.sendInfoAlert(this.getClass().getName(),CAlertSignal.ALERT_SIGNAL_004,propiedadesManejador);
							manejador.notificarSignal(new CSignal(sig.toString()));
						}else{
							CFichLog.WriteInfoLog(1,"CSignalHandler","","","No hay manejador definido para la signal base:" + sig );
							Properties propiedadesManejador = new Properties();
							propiedadesManejador.put("$SIGNAL", sig);
							CAlertManager.sendWarningAlert(this.getClass().getName(),CAlertSignal.ALERT_SIGNAL_005,propiedadesManejador);
						}
					}
				}catch(Exception e){
					CFichLog.WriteException(e, "[CSignalHandler] Excepcion en SignalHandler");
				}
			}
		};
		// Names here have no "SIG" prefix, e.g. "HUP". A name that cannot be installed is reported
		// and the names after it are still installed.
		for(int i=0 ; i<v.size() ; i++)
			try{
				Signal.handle(new  Signal((String)v.elementAt(i)),handler);
			}catch(Exception ex){
				System.out.println("Exception:" + ex.toString());
			}

	}

	public CSignalHandler(String fichero, Vector v){
		signalHandlers = new Hashtable();
		_signalFile = fichero;
		CFichLog.WriteInfoLog(1,new StringBuffer("Fichero de signals:").append(fichero).toString());

		installSignalHandler(v);
	}


	/**
	 * _signalFile stays null here, so opening it throws on every signal and is logged, and
	 * dispatch always uses the delivered signal's name.
	 */
	public CSignalHandler(Vector v){
		signalHandlers = new Hashtable();
		installSignalHandler(v);
	}


	/**
	 * Constructor en el que se indica el nombre del fichero de signals a monitorizar.
	 * @param fichero
	 */
	public CSignalHandler(String fichero){
		signalHandlers = new Hashtable();
		_signalFile = fichero;
		CFichLog.WriteInfoLog(1,new StringBuffer("Fichero de signals:").append(fichero).toString());
		Vector v = new Vector(3);
		v.add("HUP");
		v.add("TERM");
		v.add("INT");
		installSignalHandler(v);
	}



}
