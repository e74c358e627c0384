/*
 * Runs the monitor's addOperacion for one operation string on its own thread, which the
 * constructor starts only when a monitor is given.
 */
package com.renrevex.bd;

class grabarOperacion extends Thread
{
  String _sOperacion;
  CMonitorOracle _monitorOracle;

  public void run()
  {
      _monitorOracle.addOperacion(_sOperacion);
  }

  private final void initialize()
  {
    this._sOperacion = null;
    this._monitorOracle = null;
  }

  public grabarOperacion(String sOperacion, CMonitorOracle MonitorOracle)
  {
    initialize();
    this._sOperacion = sOperacion;
    if (MonitorOracle!=null)
    {
      this._monitorOracle = MonitorOracle;
      start();
    }
  }
}
