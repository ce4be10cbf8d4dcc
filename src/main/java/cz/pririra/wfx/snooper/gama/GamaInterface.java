package cz.pririra.wfx.snooper.gama;

import cz.pririra.wfx.snooper.keepers.FrameKeeper;

// Gama's reports, all on the main thread
public interface GamaInterface {

    void onGamaFound(FrameKeeper book);

    void onGamaCheck(FrameKeeper book);

    void onGamaEnd();

    void onProgressRun(int position);

    void onGamaError(String msg);
}
