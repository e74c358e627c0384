/*
 * Appends timestamped trace lines to a log file and filters each entry by comparing its level with
 * a threshold. The constructors only fill static fields, so every instance and every static call
 * share one file name, threshold and console setting. Each public Write*Log overload builds a
 * header and then picks a writer. Before initAtomic, the writer opens, appends to and closes the
 * file for every entry; after it, entries go to one shared PrintWriter that is flushed after each
 * entry. Every writer checks the file name for null, so nothing is written or echoed until a
 * constructor has set one.
 */
package com.renrevex.util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 *  CLASS CFichTrazaAlertaGeneral: Clase para generar entradas en el Fichero de Trazas de las aplicaciones
 *
 *
 */
public class CFichTrazaAlertaGeneral {

    /**
     * Path opened in append mode by every writer; while it is null, each writer skips both the
     * file and the console.
     */
    static String FicheroLog = null; //Nombre del Fichero de Traza;
    /**
     * Entries pass only when their level is less than or equal to this value. It starts at 0, so
     * before any setter runs only levels of 0 or below are written; with a threshold of 2, level 2
     * is written and level 3 is dropped.
     */
    static int NivelTrazas;
    static int MAXNIVELTRAZAS = 6;
    /**
     * Only the value 1 echoes entries to System.out; any other value keeps them out of the
     * console.
     */
    static int SalidaConsola = 0;
    /**
     * Once true, every public overload sends its entries to the shared writer instead of opening
     * the file per entry.
     */
    static boolean atomico = false;
    /**
     * Shared writer created by initAtomic and set back to null by closeAtomic; the atomic writers
     * print only while it is non-null.
     */
    static PrintWriter _salida = null; 

    /**
     * Severity codes that the five-argument overloads compare with nivelSev to choose the label
     * text; the three-valued ones print the raw number instead.
     */
    public static int SEVEINFO = -1;
    public static int SEVECLEAR = 0;
    public static int SEVEINDEFINIDO = 1;
    public static int SEVEWARNING = 2;
    public static int SEVEMINOR = 3;
    public static int SEVEMAJOR = 4;
    public static int SEVECRITICAL = 5;
    
    //////////////////////////////////////////////////////////////////////////////
    /**
     * Instead of opening a file for each description that should be logged
     * this method allows to write all descriptions in one single opening
     */
    public static void initAtomic(){
        
        // The flag is set before the open attempt, so it stays set even if opening fails and
        // _salida remains null.
        atomico = true;
	try{
            // An existing writer is reused, so repeated calls do not open the file again; append
            // mode keeps earlier contents.
            if (_salida == null)
                _salida = new PrintWriter(new FileOutputStream (FicheroLog, true));
        }
	catch(Exception e){
	}
    }

    public static boolean isAtomic(){
        return atomico; 
    }

    /**
     * The public overloads call this after each atomic write, so every entry reaches the file
     * while the writer stays open.
     */
    public static void flushAtomic(){
        if (_salida != null)
            _salida.flush();
    }

    /**
     * Closing also flushes; setting the field to null lets a later initAtomic open a fresh writer.
     * The atomico flag is left as it is.
     */
    public static void closeAtomic(){
        if (_salida != null)
            _salida.close();

        _salida = null;
    }

    ///////////////////////////////////////////////////////////////////////////////
    /*
         Método que genera la estructura de la línea a incluir en el fichero de traza.
         Consta  de la fecha, un encabezamiento (que lo proporciona el método que ha llamado a ésta), y
         el texto (que lo proporciona el método que ha llamado a ésta).
         El argumento Nivel se utiliza para comparar con el nivel de traza y decidir si se pinta o no:
         solo se pinta si Nivel es menor o igual que NivelTrazas.
    */
   private static final void WriteLog(int Nivel, String encabezamiento, String texto) {

       // A new formatter is built on each call, so no formatter instance is shared between
       // callers. The pattern pads milliseconds to four digits, for example 7 ms gives "0007". The
       // timestamp is computed before the level check, even for entries that get dropped.
       String fecha = (new SimpleDateFormat("dd/MM/yyyy:HH:mm:ss:SSSS")).format(new Date());

	//Control del nivel de Traza
	if ((Nivel <= NivelTrazas) && (FicheroLog != null)) {

       		// The file line has the form "[fecha] header : texto" plus a newline; the console echo
       		// uses the same text but adds no newline.
       		try{
			//Evitar escritura en consola si no hay que hacerlo
                	if (SalidaConsola == 1)
                        	 System.out.print("["+ fecha + "] " + encabezamiento + " : " + texto);
               		// Each entry opens, appends and closes the file, and closing flushes it. A
               		// FileNotFoundException, for example from a missing directory, is swallowed
               		// and the entry is lost.
               		PrintWriter salida = new PrintWriter(new FileOutputStream (FicheroLog, true));
	                salida.print("[" + fecha + "] " +  encabezamiento + " : " + texto + '\n');
        	        salida.close();
        	}
                catch(FileNotFoundException e) {
		}
	}

   }

   /**
    * Same line format as WriteLog, but it writes to the shared writer and does not flush; callers
    * flush afterwards.
    */
   private static final void WriteAtomicLog(int Nivel, String encabezamiento, String texto) {

       
       String fecha = (new SimpleDateFormat("dd/MM/yyyy:HH:mm:ss:SSSS")).format(new Date());

	//Control del nivel de Traza
	if ((Nivel <= NivelTrazas) && (FicheroLog != null)) {

       		// If _salida is null, only the console echo can happen. Any exception here is
       		// swallowed, not just FileNotFoundException.
       		try{
			//Evitar escritura en consola si no hay que hacerlo
                	if (SalidaConsola == 1)
                        	 System.out.print("["+ fecha + "] " + encabezamiento + " : " + texto);
       		       if (_salida != null)
	                    _salida.print("[" + fecha + "] " +  encabezamiento + " : " + texto + '\n');
        	}
                catch(Exception e) {
		}
	}

   }

   /**
    * Logs a description as it is. Useful for logging stack trace messages
    */
   private static final void WriteRawLog(int Nivel, String encabezamiento, String texto) {

	//Control del nivel de Traza
	if ((Nivel <= NivelTrazas) && (FicheroLog != null)) {

       		// Raw output ignores the header and adds no timestamp or newline, so callers must put
       		// their own line breaks in texto.
       		try{
			//Evitar escritura en consola si no hay que hacerlo
                	if (SalidaConsola == 1)
                        	 System.out.print(texto);
               		PrintWriter salida = new PrintWriter(new FileOutputStream (FicheroLog, true));
                        salida.print(texto);
        	        salida.close();
        	}
                catch(FileNotFoundException e) {
		}
	}

   }

   /**
    * Raw variant of the shared-writer path: texto goes out unchanged and unflushed, with the
    * header ignored.
    */
   private static final void WriteAtomicRawLog(int Nivel, String encabezamiento, String texto) {

	//Control del nivel de Traza
	if ((Nivel <= NivelTrazas) && (FicheroLog != null)) {

       		try{
			//Evitar escritura en consola si no hay que hacerlo
                	if (SalidaConsola == 1)
                        	 System.out.print(texto);

                       if (_salida != null)
                        _salida.print(texto);
        	}
                catch(Exception e) {
		}
	}

   }


    /////////////////////////////////////////////////////////////////////////////////
    /* Methods to write different kind of messages
    */
    public static void WriteInfoLog(int Nivel, String texto) {
        // "Info   " is padded to seven characters so it lines up with "Failure" and "Warning" in
        // the file.
        if (isAtomic()) {
            WriteAtomicLog(Nivel, "Info   ", texto);
            flushAtomic();
        }
        else
            WriteLog(Nivel, "Info   ", texto);

   }

    /**
     * Overloads without a level use 0, so their entries are written whenever the threshold is 0 or
     * higher.
     */
    public static void WriteInfoLog(String texto) {
        if (isAtomic()) {
            WriteAtomicLog(0, "Info   ", texto);
            flushAtomic();
        }
        else
            WriteLog(0, "Info   ", texto);

   }
    /**
     * With codigo "E01" the file line reads "[fecha] Info    : [E01] : texto".
     */
    public static void WriteInfoLog(String codigo, String texto) {
        if (isAtomic()) {
            WriteAtomicLog(0, "Info    : ["+ codigo +"]", texto);
            flushAtomic();
        }
        else
            WriteLog(0, "Info    : ["+ codigo +"]", texto);

   }

   /**
    * Adds identifier and terminal tags, giving "[E01] [I:x] [T:y]" followed by a trailing space
    * before the separator.
    */
   public static void WriteInfoLog(String codigo, String identificador, String terminal, String texto) {

        if (isAtomic()) {
            WriteAtomicLog(0, "Info    : [" + codigo + "] [I:" + identificador+"] [T:"+terminal+"] ", texto);
            flushAtomic();
        }
        else
            WriteLog(0, "Info    : [" + codigo + "] [I:" + identificador+"] [T:"+terminal+"] ", texto);

   }

    public static void WriteInfoLog(int nivelSev,String codigo,String modulo,String texto){
     
      String host=null;            
      try
        {
         // The host name is looked up on every call; if the lookup fails, host becomes empty and
         // prints as "[]".
         host=InetAddress.getLocalHost().getHostName();
        }
        catch(Exception e)
        {
         host="";
        }

        if (isAtomic()) {
            // nivelSev is only printed; the entry is always filtered at level 0, whatever severity
            // it carries.
            WriteAtomicLog(0, "Info    ["+nivelSev+"] ["+host+"] ["+codigo+"] ["+modulo+"]", texto);
            flushAtomic();
        }
        else
            WriteLog(0, "Info    ["+nivelSev+"] ["+host+"] ["+codigo+"] ["+modulo+"]", texto);


    }


    public static void WriteInfoLog(int nivelSev,String codigo,String modulo,String subModulo,String texto){

      String host=null;
      String nivelStr="";
      
      try
        {
         host=InetAddress.getLocalHost().getHostName();
        }
        catch(Exception e)
        {
         host="";
        }

        // SEVEINFO gives "info", SEVEWARNING gives "warning" and SEVECLEAR gives "clear". Every
        // other value, including SEVEINDEFINIDO (1), SEVEMINOR, SEVEMAJOR and SEVECRITICAL, gives
        // "error".
        if(nivelSev == SEVEINFO)
         nivelStr="info";
        else
        if(nivelSev == SEVEWARNING)
         nivelStr="warning";
        else
        if(nivelSev == SEVECLEAR)
          nivelStr="clear";
        else
         nivelStr="error";
 
        if (isAtomic()) {
            // The header starts with a tab and the submodule, for example a tab, "[sub]", a tab,
            // then "warning: [2] [host] [E01] [mod]".
            WriteAtomicLog(0, "	["+subModulo+"]	"+nivelStr+": ["+nivelSev+"] ["+host+"] ["+codigo+"] ["+modulo+"]", texto);
            flushAtomic();
        }
        else
            WriteLog(0, "	["+subModulo+"]	"+nivelStr+": ["+nivelSev+"] ["+host+"] ["+codigo+"] ["+modulo+"]", texto);


    }



   public static void WriteErrorLog(int Nivel, String texto) {

        if (isAtomic()) {
            WriteAtomicLog(Nivel, "Failure", texto);
            flushAtomic();
        }
        else
            WriteLog(Nivel, "Failure", texto);
   }

   public static void WriteErrorLog(String codigo, String texto) {

        if (isAtomic()) {
            // Here the atomic header ends with a space after the bracket and the non-atomic one
            // does not, so the line layout differs by one character between the two modes.
            WriteAtomicLog(0, "Failure    : ["+ codigo +"] ", texto);
            flushAtomic();
        }
        else
            WriteLog(0, "Failure    : ["+ codigo +"]", texto);
   }

   public static void WriteErrorLog(int nivel, String codigo, String texto) {

        if (isAtomic()) {
            WriteAtomicLog(nivel, "Failure    : ["+ codigo +"] ", texto);
            flushAtomic();
        }
        else
            WriteLog(nivel, "Failure    : ["+ codigo +"]", texto);
   }


   public static void WriteErrorLog(String codigo, String identificador, String terminal, String texto) {

        if (isAtomic()) {
            WriteAtomicLog(0, "Failure    : ["+ codigo +"] ["+"I:"+identificador+"] ["+"T:"+terminal+"] ", texto);
            flushAtomic();
        }
        else
            WriteLog(0, "Failure    : ["+ codigo +"] ["+"I:"+identificador+"] ["+"T:"+terminal+"] ", texto);


   }


    public static void WriteErrorLog(String texto) {
        if (isAtomic()) {
            WriteAtomicLog(0, "Failure", texto);
            flushAtomic();
        }
        else
            WriteLog(0, "Failure", texto);
    }


    /**
     * "Error   " is eight characters wide, the same as "Info    " and "Warning ", so the host and
     * code columns line up.
     */
    public static void WriteErrorLog(int nivelSev,String codigo,String modulo,String texto){

       String host=null;      
      try
        {
         host=InetAddress.getLocalHost().getHostName();
        }
        catch(Exception e)
        {
         host="";
        }

        if (isAtomic()) {
            WriteAtomicLog(0, "Error   ["+nivelSev+"] ["+host+"] ["+codigo+"] ["+modulo+"]", texto);
            flushAtomic();
        }
        else
            WriteLog(0, "Error   ["+nivelSev+"] ["+host+"] ["+codigo+"] ["+modulo+"]", texto);


    }

    public static void WriteErrorLog(int nivelSev,String codigo,String modulo,String subModulo,String texto){

      String host=null;
      String nivelStr="";
      
      try
        {
         host=InetAddress.getLocalHost().getHostName();
        }
        catch(Exception e)
        {
         host="";
        }

        // The label comes from nivelSev, not from the method, so calling WriteErrorLog with
        // SEVEINFO writes "info".
        if(nivelSev == SEVEINFO)
         nivelStr="info";
        else
        if(nivelSev == SEVEWARNING)
         nivelStr="warning";
        else
        if(nivelSev == SEVECLEAR)
          nivelStr="clear";
        else
         nivelStr="error";
 
        if (isAtomic()) {
            WriteAtomicLog(0, "	["+subModulo+"]	"+nivelStr+": ["+nivelSev+"] ["+host+"] ["+codigo+"] ["+modulo+"]", texto);
            flushAtomic();
        }
        else
            WriteLog(0, "	["+subModulo+"]	"+nivelStr+": ["+nivelSev+"] ["+host+"] ["+codigo+"] ["+modulo+"]", texto);


    }


   public static void WriteWarningLog(int Nivel, String texto) {

        if (isAtomic()) {
            WriteAtomicLog(Nivel, "Warning", texto);
            flushAtomic();
        }
        else
            WriteLog(Nivel, "Warning", texto);
   }

   public static void WriteWarningLog(int Nivel, String codigo, String texto) {
        if (isAtomic()) {
            WriteAtomicLog(Nivel, "Warning    : ["+ codigo +"] ", texto);
            flushAtomic();
        }
        else
            WriteLog(Nivel, "Warning    : ["+ codigo +"]", texto);
   }

   public static void WriteWarningLog(String codigo, String texto) {
        if (isAtomic()) {
            WriteAtomicLog(0, "Warning    : ["+ codigo +"] ", texto);
            flushAtomic();
        }
        else
            WriteLog(0, "Warning    : ["+ codigo +"]", texto);
   }

   public static void WriteWarningLog(String texto) {

        if (isAtomic()) {
            WriteAtomicLog(0, "Warning", texto);
            flushAtomic();
        }
        else
            WriteLog(0, "Warning", texto);
   }



    /**
     * Raw entry: the empty header is ignored and texto is written exactly as given, which suits
     * stack traces.
     */
    public static void WriteNormalLog(int Nivel, String texto) {

        if (isAtomic()) {
            WriteAtomicRawLog(Nivel, "", texto);
            flushAtomic();
        }
        else
            WriteRawLog(Nivel, "", texto);
   }

    public static void WriteNormalLog(String texto) {

        if (isAtomic()) {
            WriteAtomicRawLog(0, "", texto);
            flushAtomic();
        }
        else
            WriteRawLog(0, "", texto);
   }


    public static void WriteWarningLog(int nivelSev,String codigo,String modulo,String texto){

      String host=null;            
      try
        {
         host=InetAddress.getLocalHost().getHostName();
        }
        catch(Exception e)
        {
         host="";
        }

        if (isAtomic()) {
            WriteAtomicLog(0, "Warning ["+nivelSev+"] ["+host+"] ["+codigo+"] ["+modulo+"]", texto);
            flushAtomic();
        }
        else
            WriteLog(0, "Warning ["+nivelSev+"] ["+host+"] ["+codigo+"] ["+modulo+"]", texto);

    }
    public static void WriteWarningLog(int nivelSev,String codigo,String modulo,String subModulo,String texto){

      String host=null;
      String nivelStr="";
      
      try
        {
         host=InetAddress.getLocalHost().getHostName();
        }
        catch(Exception e)
        {
         host="";
        }

        // Uses the same mapping as the info and error overloads; a change to one copy has to be
        // made in all three.
        if(nivelSev == SEVEINFO)
         nivelStr="info";
        else
        if(nivelSev == SEVEWARNING)
         nivelStr="warning";
        else
        if(nivelSev == SEVECLEAR)
          nivelStr="clear";
        else
         nivelStr="error";
 
        if (isAtomic()) {
            WriteAtomicLog(0, "	["+subModulo+"]	"+nivelStr+": ["+nivelSev+"] ["+host+"] ["+codigo+"] ["+modulo+"]", texto);
            flushAtomic();
        }
        else
            WriteLog(0, "	["+subModulo+"]	"+nivelStr+": ["+nivelSev+"] ["+host+"] ["+codigo+"] ["+modulo+"]", texto);


    }


    public static void WriteInfoLog(String codigo, String modulo,String subModulo,String instancia,String texto){
        
      // The fields are separated by a tab and a space, so the file can be split into columns on
      // tabs.
      String encabezado =  "	Info    :	 ["+codigo+"]	 ["+modulo+"]	 ["+subModulo+"]	 ["+instancia+"]	";  
      if (isAtomic()) {
            WriteAtomicLog(0, encabezado,texto);
            flushAtomic();
        }
        else
            WriteLog(0, encabezado,texto);
    }

    public static void WriteWarningLog(String codigo, String modulo,String subModulo,String instancia,String texto){

      String encabezado =  "	Warning :	 ["+codigo+"]	 ["+modulo+"]	 ["+subModulo+"]	 ["+instancia+"]	";
      if (isAtomic()) {
            WriteAtomicLog(0, encabezado,texto);
            flushAtomic();
        }
        else
            WriteLog(0, encabezado,texto);
    }

    public static void WriteErrorLog(String codigo, String modulo,String subModulo,String instancia,String texto){

      String encabezado =  "	Error   :	 ["+codigo+"]	 ["+modulo+"]	 ["+subModulo+"]	 ["+instancia+"]	";
      if (isAtomic()) {
            WriteAtomicLog(0, encabezado,texto);
            flushAtomic();
        }
        else
            WriteLog(0, encabezado,texto);
    }


    ///////////////////////////////////////////////////////////////////////////////
    // Desde esta misma clase se puede actualizar el nivel de traza de la aplicación.

    public static void actualizarNivelTrazas(int nivel){
            // The threshold is static, so the new level applies to every later entry from any
            // caller or instance.
            NivelTrazas=nivel;
    }

    /////////////////////////////////////////////////////////////////////////////////////
    public CFichTrazaAlertaGeneral(){
    }

    public CFichTrazaAlertaGeneral(String f, int nivelTraza){
            // Building an instance replaces the shared configuration for all callers; this
            // constructor leaves SalidaConsola at its earlier value.
            FicheroLog=f;
            NivelTrazas = nivelTraza;
    }

    public CFichTrazaAlertaGeneral(String f, int nivelTraza, int consola){
            FicheroLog=f;
            NivelTrazas = nivelTraza;
            // Passing 1 turns on the console echo for every later entry.
            SalidaConsola = consola;
    }

}
