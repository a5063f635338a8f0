/* Stand-in for the scan SDK, which is outside code that cannot be had here: the kinds of scan. */
package core.api.scanning;

public enum ScanType {
    QUICK,
    FULL
}
