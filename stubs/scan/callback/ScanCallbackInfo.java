/* Stand-in for the scan SDK, which is outside code that cannot be had here: the records that one finished scan found. */
package scan.callback;

import core.api.result.ScanRecord;

import java.util.ArrayList;

public final class ScanCallbackInfo {
    private final ArrayList<ScanRecord> records;

    public ScanCallbackInfo(ArrayList<ScanRecord> records) {
        this.records = records;
    }

    public ArrayList<ScanRecord> getRecords() {
        return records;
    }
}
