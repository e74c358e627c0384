/*
 * Draws a text progress bar on a PrintStream: init prints a percent ruler, then each avanzar or
 * avanzarError call counts one step and prints marks up to the current whole percentage, one mark
 * per point, ending the line when the percentage reaches exactly 100.
 */
package com.renrevex.util;

import java.io.PrintStream;

public class BarraProgreso {
    // Valor máximo, asignado al 100%
    private int _nVMax;
    // Valor actual
    private int _nVAct;
    // Puntos pintados
    private int _nPuntosPintados;

    // PrintStream de salida
    private PrintStream _out;
    
    public void init()
    {
        _out.println("");
        _out.println("0%                20%                 40%                 60%                 80%               100%");
        _out.println("|--------|---------|---------|---------|---------|---------|---------|---------|---------|---------|");
        // Resets the step count and marks but keeps _nVMax, so the same bar can be restarted.
        _nVAct = 0;
        _nPuntosPintados = 0;
    }

    public void init(int nVMax)
    {
        _nVMax = nVMax;
        init();
    }

    public int avanzar()
    {
        int nValorPuntos;
        _nVAct++;
        // Integer division floors each step: with _nVMax 3 the steps give 33, 66 and 100, printing
        // 33, 33 and 34 marks. A maximum of 0 or less jumps straight to 100.
        if(_nVMax > 0)
            nValorPuntos = (_nVAct*100)/_nVMax;
        else
            nValorPuntos = 100;
        for(int i=(nValorPuntos-_nPuntosPintados); i>0; i--)
            _out.print(".");
        _nPuntosPintados = nValorPuntos;

        if(nValorPuntos == 100)
            _out.println();
        return(_nPuntosPintados);        
    }

    public int avanzarError()
    {
        int nValorPuntos;
        _nVAct++;
        if(_nVMax > 0)
            nValorPuntos = (_nVAct*100)/_nVMax;
        else
            nValorPuntos = 100;
        // Same arithmetic as avanzar, but the marks drawn for these steps are X instead of dots.
        for(int i=(nValorPuntos-_nPuntosPintados); i>0; i--)
            _out.print("X");
        _nPuntosPintados = nValorPuntos;

        if(nValorPuntos == 100)
            _out.println();
        return(_nPuntosPintados);        
    }

    public BarraProgreso(int nVMax)
    {
        this(nVMax, System.out);
    }
    
    public BarraProgreso(int nVMax, java.io.PrintStream pw)
    {
        _nVMax = nVMax;
        _out = pw;
    }
}
