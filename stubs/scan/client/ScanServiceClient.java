/*
 * Stand-in for the client of the scan service, which runs outside this program and is not
 * rebuilt here: its scans report the records that its caller put into found.
 */
package scan.client;

import android.os.SystemClock;

import core.api.result.ScanRecord;
import core.api.scanning.ScanType;
import scan.callback.ScanCallbackInfo;
import scan.service.InternalScanCallback;
import scan.service.InternalScanType;

import java.util.ArrayList;

public final class ScanServiceClient {
    public final ArrayList<ScanRecord> found = new ArrayList<>();

    public void startScan(ScanType scanType, InternalScanCallback callback) {
        long start = SystemClock.elapsedRealtime();
        for (int i = 0; i < found.size(); i++) {
            callback.onProgress(scanType, InternalScanType.DEFAULT, i, "/scan/" + i + "/" + found.get(i).getAbbrev(),
                    SystemClock.elapsedRealtime() - start, null);
        }
        callback.onFinished(scanType, InternalScanType.DEFAULT, new ScanCallbackInfo(new ArrayList<>(found)), null);
    }
}
