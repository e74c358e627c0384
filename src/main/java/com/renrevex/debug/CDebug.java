package com.renrevex.debug;

import com.renrevex.util.CCadenas;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Clase utilizada para comprobar la eficiencia del programa
 */
public class CDebug
{
    /**
     * Static, so one level applies to every thread and every CDebug instance. Each constructor
     * that takes a level overwrites it.
     */
    static int _iLogDebug;
    /**
     * Null until a CDebug is constructed, and each new CDebug replaces it, discarding the timings
     * collected so far. An instance must exist before any add call runs with a level above zero.
     */
    private static Hashtable tiempoPasoComandos;
    
    /**
     * Permite establecer el nivel de traza para el propio thread
     */
    public static void setNivelTraza(int iNivel)
    {
        _iLogDebug = iNivel;
    }

    /**
     * Devuelve el nivel de traza para el propio thread
     * @return int Nivel de traza del thread
     */
    public static int getNivelTraza()
    {
        return _iLogDebug;
    }

    /**
     * Añade identificador de comando/mensaje de notificación para comprobar
     * los tiempos empleados para realizar cada paso
     * 
     * \param sId Identificador del comando o mensaje
     */
    public static synchronized void addTiempoPaso(String sId)
    {
        // A level of zero or below disables all recording.
        if (_iLogDebug > 0)
        {
            Comando comando = (Comando) tiempoPasoComandos.get(sId);
            if (comando == null)
              comando = new Comando(sId);
            comando.addTiempo(Calendar.getInstance());
            tiempoPasoComandos.put(sId, comando);
        }
    }

    /**
     * Añade identificador de comando/mensaje de notificación para comprobar
     * los tiempos empleados para realizar cada paso y en caso de que ya exista
     * actualizamos la posición indicada del vector
     * 
     * \param sId Identificador del comando o mensaje
     * \param iPos Posición dentro del vector que se va a actualizar
     */
    public static synchronized void addTiempoPaso(String sId, int iPos)
    {
        if (_iLogDebug > 0)
        {
            // iPos fixes the slot for this step, so steps that arrive out of order still line up
            // in columns.
            Comando comando = (Comando) tiempoPasoComandos.get(sId);
            if (comando == null)
              comando = new Comando(sId);
            comando.addTiempo(Calendar.getInstance(), iPos);
            tiempoPasoComandos.put(sId, comando);
        }
    }

    /**
     * Permite añadir el tipo de comando a un mensaje
     * 
     * \param sId Identificador de mensaje cuando se analizaron sus tiempos
     * \param sCommand Comando asociado a ese mensaje
     */
    public static synchronized void addCommand(String sId, String sCommand)
    {
        if (_iLogDebug > 0)
        {
            Comando comando = (Comando) tiempoPasoComandos.get(sId);
            if (comando == null)
                comando = new Comando(sId);

            comando.setComando(sCommand);
            tiempoPasoComandos.put(sId, comando);
        }
    }

    /**
     * Perimite añadir el teléfono al que va dirigido un mensaje
     * Metodo que pone el telefono asociado al mensaje para poderlo cruzar con los mensajes que se envien
     * si se empieza a observar retrasos en un determinado operador
     * 
     * \param sId Identificador del mensaje
     * \param sPhone Teléfono al que va dirigido
     */
    public static synchronized void addTelefono(String sId, String sPhone)
    {
        if (_iLogDebug > 0)
        {
            Comando comando = (Comando) tiempoPasoComandos.get(sId);
            if (comando == null)
              comando = new Comando(sId);
            comando.setTelefono(sPhone);
            tiempoPasoComandos.put(sId, comando);
        }
    }


    /**
     * Método que calcula los tiempos de cada mensaje
     */
    public static StringBuffer printPasos()
    {
        StringBuffer y = new StringBuffer();

        if (tiempoPasoComandos == null) return y;


        long lTiempoMedia = 0;
        long lNumTiemposMedia = 0;

        long lTiempoTemp = 0;
        Comando comando = null;
        // Hashtable enumeration order is unspecified, so the lines do not follow arrival order.
        for (Enumeration e = tiempoPasoComandos.elements(); e.hasMoreElements();)
        {
            comando = (Comando) e.nextElement();
            y.append(new StringBuffer().append(comando.getIdMensaje()).append(' ').append(CCadenas.RellenarconBlancosD(comando.getTelefono(), 9)).append(' ').
              append(CCadenas.RellenarconBlancosD(comando.getComando(), 8)).append(' ')
              .append(comando.printTiempos()).append('\n').toString());

            lTiempoTemp = comando.totalTiempoEmpleado();
            // Only messages with a positive total count toward the mean. A message with a single
            // timestamp contributes 0 and is left out.
            if (lTiempoTemp>0)
              {
                lNumTiemposMedia++;
                lTiempoMedia += lTiempoTemp;
              }
        }
        
        long lMedia = 0;
        // Integer division truncates, and no counted messages gives 0. For example, totals of 120
        // and 85 ms give 205 / 2 = 102.
        if (lNumTiemposMedia>0)
          lMedia = lTiempoMedia/lNumTiemposMedia;
        
        y.append(new StringBuffer("La media de procesar ").append(lNumTiemposMedia).append(" mensajes ha sido:").append(lMedia).toString());
        return y;
    }

    public CDebug()
    {
        tiempoPasoComandos = new Hashtable();
    }

    public CDebug(int nivelDebug)
    {
        _iLogDebug         = nivelDebug;
        tiempoPasoComandos = new Hashtable();
    }
}
