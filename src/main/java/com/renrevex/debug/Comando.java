package com.renrevex.debug;

import com.renrevex.util.CCadenas;
import com.renrevex.util.CFechas;

import java.util.Calendar;
import java.util.Vector;

/**
 * Clase para almacenar los tiempos de cada comando
 */
class Comando
{
    /**
     * Holds Calendar values, or null placeholders left by addTiempo(c, iPos).
     */
    Vector _listaTiempos;
    String _comando;
    String _telefono;
    String _idMensaje;

    /**
     * Método para poner el tipo de operación asociada al mensaje
     * 
     * \param sCommand Cadena con el tipo de operación
     */
    public void setComando(String sCommand)
    {
      _comando = sCommand;
    }

    /**
     * Método para poner el teléfono asociado al mensaje
     * 
     * \param sPhone Cadena con el teléfono
     */
    public void setTelefono(String sPhone)
    {
      _telefono = sPhone;
    }


    /**
     * Método para obtener el identificador del mensaje
     * 
     * \return String identificador de mensaje
     */
    public String getIdMensaje()
    {
      return _idMensaje;
    }

    /**
     * Método para obtener la operación asociada al mensaje
     * 
     * \return String operación asociada al mensaje
     */
    public String getComando()
    {
      return _comando;
    }


    /**
     * Método para obtener el teléfono asociado al mensaje
     * 
     * \return String Teléfono asociado al mensaje
     */
    public String getTelefono()
    {
      return _telefono;
    }


    /**
     * Método para añadir un elemento a la lista
     * 
     * \param c Calendar con la hora a añadir
     */
    public void addTiempo(Calendar c)
    {
      if (_listaTiempos!=null)
         _listaTiempos.addElement(c);
    }


    /**
     * Método para añadir un elemento en la posición indica completando la lista con nulos si es preciso
     * 
     * \param c Calendar con la hora a añadir
     * \param iPos Posición dentro del vector donde almacenar la hora
     */
    public void addTiempo(Calendar c, int iPos)
    {
        if (_listaTiempos!=null)
         {
           // Si el elemento que queremos poner no existe rellenamos hasta ese elemento
           for (int i = _listaTiempos.size(); i<=iPos; i++)
               _listaTiempos.addElement(null);

           try{
               // Nos aseguramos que no existe, por tanto lo ponemos
               if ( _listaTiempos.get(iPos) == null)
                 _listaTiempos.set(iPos, c);
           }
           catch (Exception e){}
         }
    }


    /**
     * Método que muestra el tiempo empleado en cada momento
     * 
     * \return String Cadena con el tiempo de cada paso y el tiempo total
     */
    public String printTiempos()
    {
        if (_listaTiempos==null) return "";

        String sOut = "";
        int i = 0;
        Long lPrimerElemento = null;
        Long lUltimoElemento = null;

        try{
             for (i=0; i<_listaTiempos.size();i++)
             {
               // A null slot prints as a fixed run of blanks, keeping later columns aligned.
               if (_listaTiempos.elementAt(i)!=null)
               {
                 sOut = new StringBuffer().append(sOut).append('\t').toString() + CFechas.getHoraActual((Calendar)_listaTiempos.elementAt(i));
                 
                 if (lUltimoElemento!=null)
                 {
                   // Each step after the first shows the milliseconds elapsed since the previous
                   // non-null step.
                   sOut = new StringBuffer().append(sOut).append("--").toString() + 
                      CCadenas.RellenarconBlancosD(Long.toString(((Calendar)_listaTiempos.elementAt(i)).getTime().getTime() - lUltimoElemento.longValue()),3);
                 }
                 else
                   lPrimerElemento = new Long(((Calendar)_listaTiempos.elementAt(i)).getTime().getTime());

                 lUltimoElemento = new Long(((Calendar)_listaTiempos.elementAt(i)).getTime().getTime());
               }
               else
                 sOut = new StringBuffer().append(sOut).append("                       ").toString();

             }

             // The total is the last non-null time minus the first non-null time. For example,
             // steps at 10:00:00.100 and 10:00:00.350 give 250.
             if (lPrimerElemento!=null)
               sOut = new StringBuffer().append(sOut).append('\t').append(CCadenas.RellenarconBlancosD(Long.toString(lUltimoElemento.longValue()-lPrimerElemento.longValue()),3)).append('\t').toString();
           }
           catch(Exception e) {}

           return sOut;
    }


    /**
     * Método que devuelve el tiempo total empleado en procesar el mensaje
     * 
     * \return long Tiempo empleado en procesar el mensaje
     */
    public long totalTiempoEmpleado()
    {
        if (_listaTiempos==null) return 0;

        try{
             // Uses the first and last elements as they are. An empty list, or a null placeholder
             // at either end, throws, and 0 is returned.
             return ((Calendar)_listaTiempos.lastElement()).getTime().getTime() - ((Calendar)_listaTiempos.firstElement()).getTime().getTime();
         }
         catch (Exception e)
         {
           return 0;
         }
    }


    private final void initialize()
    {
    
      // Both constructors replace this with a new Vector right after.
      this._listaTiempos = null;
    } 

    public Comando(String sIdMensaje)
    {
        initialize();
        _listaTiempos  = new Vector();
        _idMensaje     = sIdMensaje;
    }

    public Comando(String sIdMensaje, String sComando, String sTelefono)
    {
        initialize();
        this._idMensaje = sIdMensaje;
        _listaTiempos  = new Vector();
        this._comando = sComando;
        this._telefono = sTelefono;

    }
}
