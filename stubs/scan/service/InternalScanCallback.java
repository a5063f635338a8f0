/* Stand-in for the scan SDK, which is outside code that cannot be had here: what the scan service reports to. */
package scan.service;

import android.os.Bundle;

import core.api.scanning.ScanType;
import scan.callback.ScanCallbackInfo;

public interface InternalScanCallback {

    void onProgress(ScanType scanType, InternalScanType internalScanType, int index, String scanPath, long time, Bundle bundle);

    void onFinished(ScanType scanType, InternalScanType internalScanType, ScanCallbackInfo info, Bundle bundle);
}
