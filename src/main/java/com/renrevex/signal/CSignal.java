package com.renrevex.signal;

/**
 * Holds a signal name plus up to six string parameters. Parameters absent from the signal file
 * stay null.
 */
public class CSignal {

	String _signal;
	String _param1;
	String _param2;
	String _param3;
	String _param4;
	String _param5;
	String _param6;

	public  String getSignal() {
		return _signal;
	}

	public  String getParam1() {
		return _param1;
    }

	public  String getParam2() {
		return _param2;
    }

	public  String getParam3() {
		return _param3;
    }

	public  String getParam4() {
		return _param4;
    }

	public  String getParam5() {
		return _param5;
    }

	public  String getParam6() {
		return _param6;
    }
    /**
     *  <P>
     *  Inicializa todos los campos de la clase CSignal
     *  </P>
     *
     */
    private final void init(){
		_signal = null;
		_param1 = null;
		_param2 = null;
		_param3 = null;
		_param4 = null;
		_param5 = null;
		_param6 = null;
	}

    /**
     *  <P>
     *  Constructor de la clase
     *  </P>
     *
     */
    public CSignal(String s) {
		// Used for base signals, so all six parameters stay null.
		init();
		_signal = s;
	}

    /**
     *  <P>
     *  Constructor de la clase con parametros.
     *  </P>
     *
     *  @param  s         Nombre de la signal
     *  @param  p1        Parametro 1
     *  @param  p2        Parametro 2
     *  @param  p3        Parametro 3
     *  @param  p4        Parametro 4
     *  @param  p5        Parametro 5
     *  @param  p6        Parametro 6
     *
     */
    public CSignal(String s, String p1, String p2, String p3, String p4, String p5, String p6) {
		// Every field is cleared first, so a null argument leaves that parameter null.
		init();
		_signal = s;
		_param1 = p1;
		_param2 = p2;
		_param3 = p3;
		_param4 = p4;
		_param5 = p5;
		_param6 = p6;
	}



}
