/*
 * The four calls a runner offers: start a scan of a type for a listener, ask whether that type is
 * scanning, pause, and resume from saved records and options.
 */
package app.scan.controller;

import core.api.result.ScanRecord;
import core.api.scanning.ScanListener;
import core.api.scanning.ScanOptions;
import core.api.scanning.ScanType;

import java.util.ArrayList;

/**
 * A scan runner: starts scans on a scan service client and reports them to a listener.
 */
public interface ScanRunner {

    void pause(ScanListener scanListener);

    void start(ScanType scanType, ScanListener listener);

    boolean isScanning(ScanType scanType);

    void resume(ArrayList<ScanRecord> list, ScanOptions options);
}
