/* Stand-in for the scan SDK, which is outside code that cannot be had here: a listener that also takes the merged entries of a scan. */
package scan.service;

import core.api.result.ResultEntry;
import core.api.scanning.ScanListener;
import core.api.scanning.ScanType;

import java.util.ArrayList;

public interface ScanCallbackHandler extends ScanListener {

    void onResults(ScanType scanType, ArrayList<ResultEntry> entries, boolean paused);
}
