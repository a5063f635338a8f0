/* Stand-in for the scan SDK, which is outside code that cannot be had here: the scan type and listener of a scan to start. */
package core.api.scanning;

public final class ScanOptions {
    private final ScanType scanType;
    private final ScanListener listener;

    public ScanOptions(ScanType scanType, ScanListener listener) {
        this.scanType = scanType;
        this.listener = listener;
    }

    public ScanType getScanType() {
        return scanType;
    }

    public ScanListener getListener() {
        return listener;
    }
}
