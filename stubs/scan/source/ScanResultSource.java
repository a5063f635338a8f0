/* Stand-in for the scan SDK, which is outside code that cannot be had here: the entries of one scan type as a result source. */
package scan.source;

import core.api.result.ResultEntry;
import core.api.result.source.ResultSource;
import core.api.scanning.ScanType;

import java.util.ArrayList;

public final class ScanResultSource implements ResultSource {
    public final ScanType scanType;
    public final ArrayList<ResultEntry> items;

    public ScanResultSource(ScanType scanType, ArrayList<ResultEntry> items) {
        this.scanType = scanType;
        this.items = items;
    }
}
