/* Stand-in for the scan SDK, which is outside code that cannot be had here: the scan settings. */
package scan.settings;

public final class ScanSettings {
}
