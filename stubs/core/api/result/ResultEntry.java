/* Stand-in for the scan SDK, which is outside code that cannot be had here: the records of one abbreviation and category group, merged. */
package core.api.result;

import java.util.ArrayList;

public final class ResultEntry {
    private int category;
    private String abbrev;
    private String label;
    private ArrayList<ScanRecord> records;
    private int count;
    private long total;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getAbbrev() {
        return abbrev;
    }

    public void setAbbrev(String abbrev) {
        this.abbrev = abbrev;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ArrayList<ScanRecord> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<ScanRecord> records) {
        this.records = records;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
