/* Stand-in for the scan SDK, which is outside code that cannot be had here: what a scan reports its progress to. */
package core.api.scanning;

import android.os.Bundle;

public interface ScanListener {

    void onProgress(ScanType scanType, String scanPath, long time, Bundle bundle);
}
