/* Stand-in for the scan engine, which is outside code that is not rebuilt here. */
package scan.engine;

public final class ScanEngineImpl implements ScanEngine {
}
