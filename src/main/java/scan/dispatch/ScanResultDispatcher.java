/*
 * A static helper with no instances that every runner can use for resume; the isScanning check
 * drops a resume that arrives while that type still scans, even one made from inside its own
 * progress callback, instead of nesting a second scan.
 */
package scan.dispatch;

import app.scan.controller.ScanRunner;
import core.api.scanning.ScanOptions;

/**
 * The resume of every runner: starts a scan of the options' type with the options' listener,
 * unless the runner is already scanning that type.
 */
public final class ScanResultDispatcher {

    private ScanResultDispatcher() {
    }

    public static void dispatch(ScanRunner runner, ScanOptions options) {
        if (!runner.isScanning(options.getScanType())) {
            runner.start(options.getScanType(), options.getListener());
        }
    }
}
