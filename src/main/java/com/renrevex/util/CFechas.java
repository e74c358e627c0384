/*
 * Converts between Calendar values, text timestamps, Oracle TO_DATE expressions and epoch
 * milliseconds. Formatting methods read the calendar fields one by one, add 1 to the zero-based
 * month and zero-pad each field with CCadenas.RellenarconCerosI, so their output is fixed-width.
 * The two-pattern parsers build new SimpleDateFormat objects on each call and try a slash pattern
 * before a dash pattern. Failures come back as false, 0, null or an empty string rather than as
 * exceptions. Nothing is shared between calls; ComprobarFormato and ObtenerMilisegundos need an
 * instance, and all other methods are static.
 */
package com.renrevex.util;

import java.util.Calendar;

public class CFechas {
    
    /* Comprobación de las fechas con un formato DD-MM-YYYY o DD/MM/YYYY
     * @return true si cumplen el formato
    **/
    public boolean ComprobarFormato(String sCadena) 
    {    
       java.text.SimpleDateFormat formatoFecha1 = new java.text.SimpleDateFormat("dd/MM/yyyy");
       java.text.SimpleDateFormat formatoFecha2 = new java.text.SimpleDateFormat("dd-MM-yyyy");    
       formatoFecha1.setLenient(false);
       formatoFecha2.setLenient(false);

    /* Validación: el formato es correcto */
       try 
       {    
           // Parsing is strict and must take the whole text, so day 31 in month 02 fails, as does
           // extra text after the date.
           java.text.ParsePosition pos = new java.text.ParsePosition(0);
           // parse with a ParsePosition signals failure by returning null instead of throwing, so
           // the explicit throw is what routes a failed or partial slash parse to the dash attempt
           // in the catch.
           if (formatoFecha1.parse(sCadena, pos) == null || pos.getIndex() != sCadena.length())
               throw new java.text.ParseException(sCadena, pos.getIndex());
       } 
       catch(Exception ex) 
       {            
           // Second chance with dashes under the same strict, whole-text rule; text that fails
           // both patterns, including mixed separators such as dd/MM-yyyy, gives false.
           try
           {
               java.text.ParsePosition pos = new java.text.ParsePosition(0);
               if (formatoFecha2.parse(sCadena, pos) == null || pos.getIndex() != sCadena.length())
                   return false;
           }
           catch(Exception ex1)
           {
               return false;
           }
       }
       return true;    
    }    
    
    /**
     * Only the minute and second fields are compared, so 10:05:30 and 14:05:30 on any two days
     * give true; hour, day and milliseconds are ignored.
     */
    public static boolean comprobarFechas(Calendar hoy, Calendar horaEjecucion)
    {
        boolean compactado = false;
        int hMinutos = hoy.get(Calendar.MINUTE);
        int hSegundos = hoy.get(Calendar.SECOND);
        int eMinutos = horaEjecucion.get(Calendar.MINUTE);
        int eSegundos = horaEjecucion.get(Calendar.SECOND);
        if ((hMinutos==eMinutos) && (hSegundos==eSegundos))
            compactado = true;    
        return compactado;
    }
    
    /* Obtiene la cantidad de milisegundos con un formato DD-MM-YYYY o DD/MM/YYYY */
    public long ObtenerMilisegundos(String sCadena) 
    {    
        // These formatters keep the default lenient mode, and parse(String) stops at the end of
        // the date, so unlike ComprobarFormato out-of-range fields roll over and trailing text is
        // ignored. The result is milliseconds since the epoch for midnight in the default time
        // zone, or 0 when neither pattern parses.
        java.text.SimpleDateFormat f1 = new java.text.SimpleDateFormat("dd/MM/yyyy");
        java.text.SimpleDateFormat f2 = new java.text.SimpleDateFormat("dd-MM-yyyy");            
        try 
        {        
            return f1.parse(sCadena).getTime();    
        } 
        catch(Exception ex) 
        {            
            try 
            {            
                return f2.parse(sCadena).getTime();    
            } 
            catch(Exception ex1) 
            {
                return 0;        
            }    
        } 
    }

    /* Obtiene la cantidad de milisegundos con un formato YYYY/MM/DD HH:MM:SS  o YYYY-MM-DD HH:MM:SS*/
    public static long ObtenerMilisegundosFecha(String sCadena) 
    {    
        // Same two-step fallback with year first and a 24-hour clock. Text in yyyy-MM-dd HH:mm:ss
        // form, such as getFechaAlarma output, fails the slash pattern and is read by the dash
        // one; failure in both returns 0.
        java.text.SimpleDateFormat f1 = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        java.text.SimpleDateFormat f2 = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try 
        {
            return f1.parse(sCadena).getTime();    
        } 
        catch(Exception ex) 
        {            
            try 
            {            
                return f2.parse(sCadena).getTime();    
            } 
            catch(Exception ex1) 
            {
                return 0;        
            }    
        } 
    }
    
    /* Obtiene la fecha del sistema actual con un formato TO_DATE('YYYY MM DD HH24 MI SS','YYYY MM DD HH24 MI SS') */
    public static String getFechaActualBD()
    {
          Calendar  currentDate;
          int nHour, nMinute, nSecond, nYear, nMonth, nDay;


          // Builds an Oracle TO_DATE call whose format mask matches the space-separated fields.
          // For month 3, day 7 and 9:05:00, the part after the year reads 03 07 09 05 00.
          currentDate = Calendar.getInstance();
          nYear=currentDate.get(Calendar.YEAR);
          nMonth=currentDate.get(Calendar.MONTH);
          // Calendar.MONTH counts from 0, so without this step January would print as 00.
          nMonth++;
          nDay=currentDate.get(Calendar.DAY_OF_MONTH);

          nHour=currentDate.get(Calendar.HOUR_OF_DAY);
          nMinute=currentDate.get(Calendar.MINUTE);
          nSecond=currentDate.get(Calendar.SECOND);
          
          // Padding only adds leading zeros; a field already wider than its width is kept whole.
          return "TO_DATE('"+CCadenas.RellenarconCerosI(nYear,4)+' '+CCadenas.RellenarconCerosI(nMonth,2)+
                        ' '+CCadenas.RellenarconCerosI(nDay,2)+' '+
                        CCadenas.RellenarconCerosI(nHour,2)+' '+CCadenas.RellenarconCerosI(nMinute,2)+
                        ' '+CCadenas.RellenarconCerosI(nSecond,2)+"','YYYY MM DD HH24 MI SS')";
        
    }

    /* Obtiene la fecha indicada con un formato TO_DATE('YYYY MM DD HH24 MI SS','YYYY MM DD HH24 MI SS') o null */
    public static String getFechaActualBD(Calendar cFecha)
    {
          int nHour, nMinute, nSecond, nYear, nMonth, nDay;

          // A null Calendar gives null, unlike getFechaActual(Calendar), which gives an empty
          // string.
          if(cFecha != null)
          {
              nYear=cFecha.get(Calendar.YEAR);
              nMonth=cFecha.get(Calendar.MONTH);
              nMonth++;
              nDay=cFecha.get(Calendar.DAY_OF_MONTH);

              nHour=cFecha.get(Calendar.HOUR_OF_DAY);
              nMinute=cFecha.get(Calendar.MINUTE);
              nSecond=cFecha.get(Calendar.SECOND);
              
              return "TO_DATE('"+CCadenas.RellenarconCerosI(nYear,4)+' '+CCadenas.RellenarconCerosI(nMonth,2)+
                            ' '+CCadenas.RellenarconCerosI(nDay,2)+' '+
                            CCadenas.RellenarconCerosI(nHour,2)+' '+CCadenas.RellenarconCerosI(nMinute,2)+
                            ' '+CCadenas.RellenarconCerosI(nSecond,2)+"','YYYY MM DD HH24 MI SS')";
          }

          return null;
        
    }

    /* A partir de una fecha con formato YYYY/MM/DD HH:MM:SS devuelve la correspondiente en formato TO_DATE('YYYY MM DD HH24 MI SS','YYYY MM DD HH24 MI SS') o null */
    public static String getFechaActualBD(String sFecha)
    {
          Calendar  currentDate = null;
          String sFechaBD = null;

          // Text is read by getCalendar with the yyyy/MM/dd HH:mm:ss pattern. If that fails it
          // returns null, which the Calendar overload turns into a null result, so null and
          // unreadable input both give null.
          if(sFecha != null)
          {
              /* Se pasa de String a Calendar y se pasa a la función que permite pasar a String */
              currentDate = CFechas.getCalendar(sFecha);
              sFechaBD = CFechas.getFechaActualBD(currentDate);
          }

          return sFechaBD ;
    }

    /* Obtiene la fecha y hora actual como cadena con un formato YYYY/MM/DD HH:MM:SS */
    public static String getFechaActual()
    {
          int nHour, nMinute, nSecond, nYear, nMonth, nDay;
          Calendar  currentDate;

          // Output uses the same slash pattern that getCalendar and ObtenerMilisegundosFecha read
          // first, so it can be parsed back to the second.
          currentDate = Calendar.getInstance();
          nYear=currentDate.get(Calendar.YEAR);
          nMonth=currentDate.get(Calendar.MONTH);
          nMonth++;
          nDay=currentDate.get(Calendar.DAY_OF_MONTH);

          nHour=currentDate.get(Calendar.HOUR_OF_DAY);
          nMinute=currentDate.get(Calendar.MINUTE);
          nSecond=currentDate.get(Calendar.SECOND);

          return  CCadenas.RellenarconCerosI(nYear,4)+'/'+CCadenas.RellenarconCerosI(nMonth,2)+
                        '/'+CCadenas.RellenarconCerosI(nDay,2)+' '+
                        CCadenas.RellenarconCerosI(nHour,2)+':'+CCadenas.RellenarconCerosI(nMinute,2)+
                        ':'+CCadenas.RellenarconCerosI(nSecond,2);
    }    
    
    /* Obtiene la fecha y hora actual como cadena con un formato YYYYMMDDHHMMSSmmm */
    public static String getFechaActualTicket()
    {
          int nHour, nMinute, nSecond, nYear, nMonth, nDay, nMilisecond;
          Calendar  currentDate;

          // Fields are joined with no separators into 17 digits (4+2+2+2+2+2+3); milliseconds are
          // padded to three, so 7 ms becomes 007.
          currentDate = Calendar.getInstance();
          nYear=currentDate.get(Calendar.YEAR);
          nMonth=currentDate.get(Calendar.MONTH);
          nMonth++;
          nDay=currentDate.get(Calendar.DAY_OF_MONTH);

          nHour=currentDate.get(Calendar.HOUR_OF_DAY);
          nMinute=currentDate.get(Calendar.MINUTE);
          nSecond=currentDate.get(Calendar.SECOND);
          nMilisecond=currentDate.get(Calendar.MILLISECOND);

          return  CCadenas.RellenarconCerosI(nYear,4)+CCadenas.RellenarconCerosI(nMonth,2)+
                        CCadenas.RellenarconCerosI(nDay,2)+
                        CCadenas.RellenarconCerosI(nHour,2)+CCadenas.RellenarconCerosI(nMinute,2)+
                        CCadenas.RellenarconCerosI(nSecond,2)+CCadenas.RellenarconCerosI(nMilisecond,3);
    } 
    
    public static Calendar getFechaActualCalendar()
    {
        Calendar  currentDate;

        // Calendar.getInstance returns a new calendar set to now in the default time zone and
        // locale; getCalendarTime does the same.
        currentDate = Calendar.getInstance();

        return(currentDate);
    }

    public static Calendar  getCalendar(String sFecha)
    {
        /* A partir de una fecha con formato YYYY/MM/DD HH:MM:SS devuelve el Calendar correspondiente, o null si no se puede interpretar */
            Calendar cal = null;
            
            if(sFecha != null)
            {
                // The pattern is lenient by default, and parse(String) ignores anything after the
                // seconds. On failure the exception is printed to standard output and null is
                // returned.
                java.text.SimpleDateFormat f1 = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                try 
                {        
                    java.util.Date d1 = f1.parse(sFecha);
                    cal = Calendar.getInstance();
                    cal.setTime(d1);
                } 
                catch(Exception ex) 
                {            
                    System.out.println("Excepcion:"+ex.toString());
                }
            }
            return(cal); 
            
    }
    
    /* Obtiene la fecha indicada como cadena con un formato YYYY/MM/DD HH:MM:SS */
    public static String getFechaActual(Calendar cFecha)
    {
          String sFechaActual="";
          int nHour, nMinute, nSecond, nYear, nMonth, nDay;
          Calendar  currentDate;

          // A null Calendar yields the empty string set above, not null.
          if(cFecha != null)
          {
              currentDate=cFecha;
              nYear=currentDate.get(Calendar.YEAR);
              nMonth=currentDate.get(Calendar.MONTH);
              nMonth++;
              nDay=currentDate.get(Calendar.DAY_OF_MONTH);

              nHour=currentDate.get(Calendar.HOUR_OF_DAY);
              nMinute=currentDate.get(Calendar.MINUTE);
              nSecond=currentDate.get(Calendar.SECOND);

              sFechaActual = CCadenas.RellenarconCerosI(nYear,4)+'/'+CCadenas.RellenarconCerosI(nMonth,2)+
                            '/'+CCadenas.RellenarconCerosI(nDay,2)+' '+
                            CCadenas.RellenarconCerosI(nHour,2)+':'+CCadenas.RellenarconCerosI(nMinute,2)+
                            ':'+CCadenas.RellenarconCerosI(nSecond,2);
          }

          return sFechaActual;
    }   
    
    /* Obtiene la hora indicada como cadena con un formato HH:MM:SS:mmm */
    public static String getHoraActual(Calendar cFecha)
    {
          String sFechaActual="";
          int nHour, nMinute, nSecond, nMilisecond;
          Calendar  currentDate;

          // Milliseconds follow a colon and are padded to three digits, so 9:05:00 plus 42 ms
          // gives 09:05:00:042; a null Calendar gives an empty string.
          if(cFecha != null)
          {
              currentDate=cFecha;
              nHour=currentDate.get(Calendar.HOUR_OF_DAY);
              nMinute=currentDate.get(Calendar.MINUTE);
              nSecond=currentDate.get(Calendar.SECOND);
              nMilisecond=currentDate.get(Calendar.MILLISECOND);

              sFechaActual =  CCadenas.RellenarconCerosI(nHour,2)+':'+CCadenas.RellenarconCerosI(nMinute,2)+
                            ':'+CCadenas.RellenarconCerosI(nSecond,2)+':'+CCadenas.RellenarconCerosI(nMilisecond,3);
          }

          return sFechaActual;
    }

    public static Calendar getCalendarTime()
    {
        Calendar  currentDate;

        currentDate = Calendar.getInstance();

        return(currentDate);
    }    
    
    /* Obtiene la fecha indicada como cadena con un formato YYYYMMDDHHMMSS */
    public static String toCompString(Calendar cFecha)
    {
          String sFechaActual="";
          int nHour, nMinute, nSecond, nYear, nMonth, nDay;
          Calendar  currentDate;

          // Fixed-width fields ordered from most to least significant make these 14-digit strings
          // sort as text in time order for four-digit years; null gives an empty string.
          if(cFecha != null)
          {
              currentDate=cFecha;
              nYear=currentDate.get(Calendar.YEAR);
              nMonth=currentDate.get(Calendar.MONTH);
              nMonth++;
              nDay=currentDate.get(Calendar.DAY_OF_MONTH);

              nHour=currentDate.get(Calendar.HOUR_OF_DAY);
              nMinute=currentDate.get(Calendar.MINUTE);
              nSecond=currentDate.get(Calendar.SECOND);

              sFechaActual = CCadenas.RellenarconCerosI(nYear,4)+CCadenas.RellenarconCerosI(nMonth,2)+
                            CCadenas.RellenarconCerosI(nDay,2)+
                            CCadenas.RellenarconCerosI(nHour,2)+CCadenas.RellenarconCerosI(nMinute,2)+
                            CCadenas.RellenarconCerosI(nSecond,2);
          }

          return sFechaActual;
    }    
    
    /* Obtiene la fecha actual como cadena con un formato YYYY-MM-DD HH:MM:SS */
    public static String getFechaAlarma()
    {
          int nHour, nMinute, nSecond, nYear, nMonth, nDay;
          Calendar  currentDate;

          currentDate = Calendar.getInstance();
          nYear=currentDate.get(Calendar.YEAR);
          nMonth=currentDate.get(Calendar.MONTH);
          nMonth++;
          nDay=currentDate.get(Calendar.DAY_OF_MONTH);

          nHour=currentDate.get(Calendar.HOUR_OF_DAY);
          nMinute=currentDate.get(Calendar.MINUTE);
          nSecond=currentDate.get(Calendar.SECOND);

          // Same fields as getFechaActual but with dashes in the date, matching the second pattern
          // of ObtenerMilisegundosFecha.
          return  CCadenas.RellenarconCerosI(nYear,4)+'-'+CCadenas.RellenarconCerosI(nMonth,2)+
                        '-'+CCadenas.RellenarconCerosI(nDay,2)+' '+
                        CCadenas.RellenarconCerosI(nHour,2)+':'+CCadenas.RellenarconCerosI(nMinute,2)+
                        ':'+CCadenas.RellenarconCerosI(nSecond,2);
    }
    
}
