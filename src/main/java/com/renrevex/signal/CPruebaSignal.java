/*
 * Sets up CSignalHandler on a fixed signal file for HUP, TERM and INT, registers one printing
 * handler, and starts a thread that sleeps forever, ignoring interrupts, so the process stays
 * alive.
 */
package com.renrevex.signal;

import java.util.Vector;

public class CPruebaSignal extends Thread {

	public void run(){
		while(true){
			try{
				sleep(10000);
			}catch(InterruptedException ie){
			}
		}
	}



	public static void main (String []args){
		System.out.println("Prueba de signals");
		new CPruebaSignal();
	}

	public CPruebaSignal(){
		String fichero = "/usr/apps/empresa/ChatEmpresa/Desarrollo/apps/JavaSignals/signalFile";
		Vector v = new Vector(3);
		v.add("HUP");
		v.add("TERM");
		v.add("INT");
		CSignalHandler css = new CSignalHandler(fichero,v);


		CManejador1 cm = new CManejador1();
		css.addSignalHandler("SIGHUP",cm);
		css.addSignalHandler("SIGTERM",cm);
		css.addSignalHandler("SIGINT",cm);
		// Keys "37" and "38" never match a delivered signal; they only match a name read from the
		// signal file's Signal property.
		css.addSignalHandler("37",cm);
		css.addSignalHandler("38",cm);
		this.start();
	}


}
