/* Stand-in for the scan SDK, which is outside code that cannot be had here: the records collected for display since a scan began. */
package core.api.result;

import java.util.ArrayList;

public final class DisplayedResult {
    private final ArrayList<ScanRecord> records = new ArrayList<>();

    public ArrayList<ScanRecord> getRecords() {
        return records;
    }
}
