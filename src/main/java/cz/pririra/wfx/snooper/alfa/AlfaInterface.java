package cz.pririra.wfx.snooper.alfa;

// Alfa's reports, all on the main thread
public interface AlfaInterface {

    void onAlfaEnd();

    void onProgressRun(int position);

    void onAlfaError(String msg);
}
