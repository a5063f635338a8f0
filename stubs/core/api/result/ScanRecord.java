/* Stand-in for the scan SDK, which is outside code that cannot be had here: one record that a scan found. */
package core.api.result;

import java.util.ArrayList;

public final class ScanRecord {
    private final String abbrev;
    private final int category;
    private final int count;
    private final long total;
    private final ArrayList<ScanRecord> children;

    public ScanRecord(String abbrev, int category, int count, long total, ArrayList<ScanRecord> children) {
        this.abbrev = abbrev;
        this.category = category;
        this.count = count;
        this.total = total;
        this.children = children;
    }

    public String getAbbrev() {
        return abbrev;
    }

    public int getCategory() {
        return category;
    }

    public int getCount() {
        return count;
    }

    public long getTotal() {
        return total;
    }

    public ArrayList<ScanRecord> getChildren() {
        return children;
    }
}
