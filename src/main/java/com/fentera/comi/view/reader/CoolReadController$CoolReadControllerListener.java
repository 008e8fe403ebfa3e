package com.fentera.comi.view.reader;

/**
 * Callbacks for readiness and layout changes raised by CoolReadController.
 */
public interface CoolReadController$CoolReadControllerListener {
    void onAllResourcesReady();
    void onFrameSizeChanged();
    void onFrameReady();
    void onFrameReadyChanged();
}
