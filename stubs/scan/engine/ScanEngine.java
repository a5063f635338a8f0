/* Stand-in for the scan SDK, which is outside code that cannot be had here: the shared scan engine. */
package scan.engine;

public interface ScanEngine {
}
