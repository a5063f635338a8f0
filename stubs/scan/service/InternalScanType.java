/* Stand-in for the scan SDK, which is outside code that cannot be had here: the service's own kind of scan. */
package scan.service;

public enum InternalScanType {
    DEFAULT
}
