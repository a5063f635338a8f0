/*
 * Runs one scan at a time through the lazily obtained primary ScanServiceClient and turns its
 * callbacks into listener events. start resets the shared flags and the ResultScanner, then starts
 * the service scan with scanCallback. Progress callbacks go straight to the listener, while
 * finished callbacks go to the ResultScanner together with the listener and the current paused
 * flag. That scanner was built with ResultMerger, which rebuilds the shared results list by
 * grouping records, and ScanCompletion, which hands that list to a ScanCallbackHandler listener at
 * most once per start. The scanning, paused and started flags are read and written by all of these
 * callbacks.
 */
package app.scan.controller;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import core.api.result.DisplayedResult;
import core.api.result.ResultEntry;
import core.api.result.ScanRecord;
import core.api.scanning.ScanListener;
import core.api.scanning.ScanOptions;
import core.api.scanning.ScanType;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import scan.callback.ScanCallbackInfo;
import scan.client.ScanServiceClient;
import scan.dispatch.ScanResultDispatcher;
import scan.result.ResultScanner;
import scan.service.InternalScanCallback;
import scan.service.InternalScanType;
import scan.service.ScanCallbackHandler;
import scan.service.ScanServiceHolder;

public final class ScanController implements ScanRunner {
    /**
     * Resolved through Factory on the first getValue call in start, so constructing the controller
     * does not touch the service holder.
     */
    public final Lazy lazyManager = LazyKt.lazy(Factory.INSTANCE);
    public final ResultScanner scanner;
    /**
     * The same list object is passed to onResults, so a later merge clears and refills the list
     * the handler received.
     */
    public ArrayList<ResultEntry> results = new ArrayList<>();
    public ScanListener listener;
    /**
     * elapsedRealtime is monotonic, so this stamp is unaffected by wall-clock changes during a
     * scan.
     */
    public long startTime;
    public final InternalScanCallback scanCallback = new InternalScanCallback() {
        @Override
        public void onFinished(ScanType scanType, InternalScanType internalScanType, ScanCallbackInfo scanCallbackInfo, Bundle bundle) {
            Intrinsics.checkNotNullParameter(scanType, "scanType");
            Intrinsics.checkNotNullParameter(internalScanType, "internalScanType");
            ResultScanner resultScanner = ScanController.this.scanner;
            ScanListener scanListener = ScanController.this.listener;
            // The paused value is captured when the finished callback arrives and passed by value,
            // so later flag changes do not reach this process call.
            boolean paused = ScanController.this.paused;
            resultScanner.process(scanType, internalScanType, scanCallbackInfo, scanListener, paused, bundle);
            // Cleared after process returns, whether or not ScanCompletion ran during it.
            ScanController.this.scanning = false;
        }

        @Override
        public void onProgress(ScanType scanType, InternalScanType internalScanType, int i, String scanPath, long time, Bundle bundle) {
            Intrinsics.checkNotNullParameter(scanType, "scanType");
            Intrinsics.checkNotNullParameter(internalScanType, "internalScanType");
            Intrinsics.checkNotNullParameter(scanPath, "scanPath");
            ScanListener scanListener = ScanController.this.listener;
            // Progress events are dropped while no listener has been given to start.
            if (scanListener != null) {
                scanListener.onProgress(scanType, scanPath, time, bundle);
            }
        }
    };
    public final Function2<Integer, DisplayedResult, Unit> aggregator = new ResultMerger();
    public boolean paused;
    public boolean scanning;
    /**
     * True once results were reported for the current scan; start resets it so the next scan can
     * report again.
     */
    public boolean started;

    public ScanController() {
        // The merger and the completion callback are fixed here, so every scan shares the same two
        // callbacks.
        this.scanner = new ResultScanner(this.aggregator, new ScanCompletion());
    }

    @Override
    public void pause(ScanListener scanListener) {
        Intrinsics.checkNotNullParameter(this, "this");
    }

    @Override
    public void start(ScanType scanType, ScanListener listener) {
        Intrinsics.checkNotNullParameter(scanType, "scanType");
        this.listener = listener;
        // All flags and the scanner are reset before the service scan begins, so callbacks for the
        // new scan never see the previous scan's state.
        scanning = true;
        paused = false;
        started = false;
        scanner.reset();
        startTime = SystemClock.elapsedRealtime();
        ((ScanServiceClient) lazyManager.getValue()).startScan(scanType, scanCallback);
    }

    public static final class Factory extends Lambda implements Function0 {
        public static final Factory INSTANCE = new Factory();

        @Override
        public ScanServiceClient invoke() {
            // Uses the primary client from ScanServiceHolder.
            return (ScanServiceClient) ScanServiceHolder.primaryClient.getValue();
        }

        public Factory() {
            // Arity 0 marks this as a no-argument Kotlin lambda.
            super(0);
        }
    }

    // Groups the displayed records by abbreviation and category into result entries.
    private final class ResultMerger extends Lambda implements Function2 {
        ResultMerger() {
            super(2);
        }

        @Override
        public Unit invoke(Object index, Object input) {
            DisplayedResult displayedResult = (DisplayedResult) input;
            Intrinsics.checkNotNullParameter(displayedResult, "displayedResult");
            // Clearing first makes results reflect only the records of this DisplayedResult.
            ScanController.this.results.clear();
            ArrayList<ScanRecord> scanRecords = displayedResult.getRecords();
            // Keys are sorted as strings, so "AB_0" comes before "AB_3", which comes before
            // "AC_0".
            TreeMap treeMap = new TreeMap();
            Iterator<ScanRecord> it = scanRecords.iterator();
            while (it.hasNext()) {
                ScanRecord scanRecord = (ScanRecord) it.next();
                String abbrev = scanRecord.getAbbrev();
                // Records whose abbrev is null or empty are skipped entirely.
                if (!TextUtils.isEmpty(abbrev)) {
                    Intrinsics.checkNotNull(abbrev);
                    int category = scanRecord.getCategory();
                    Intrinsics.checkNotNullParameter(abbrev, "abbrev");
                    // categories 0 to 2 share one group
                    if (category == 0 || category == 1 || category == 2) {
                        category = 0;
                    }
                    // For example, abbrev "AB" with category 1 or 2 gives key "AB_0" and merges
                    // with category 0, while category 3 gives a separate "AB_3".
                    String key = abbrev + "_" + category;
                    ResultEntry resultEntry = (ResultEntry) treeMap.get(key);
                    if (resultEntry == null) {
                        resultEntry = new ResultEntry();
                        // The entry keeps the raw category of the first record seen, so a group
                        // keyed "AB_0" may report category 2.
                        resultEntry.setCategory(scanRecord.getCategory());
                        resultEntry.setAbbrev(abbrev);
                        resultEntry.setLabel(abbrev);
                        resultEntry.setRecords(new ArrayList<>());
                        treeMap.put(key, resultEntry);
                    }
                    // Counts and totals are summed across all records sharing the key.
                    resultEntry.setCount(resultEntry.getCount() + scanRecord.getCount());
                    resultEntry.setTotal(resultEntry.getTotal() + scanRecord.getTotal());
                    // Records without children add only to count and total.
                    if (scanRecord.getChildren() != null) {
                        ArrayList<ScanRecord> entryRecords = resultEntry.getRecords();
                        Intrinsics.checkNotNull(entryRecords);
                        ArrayList<ScanRecord> children = scanRecord.getChildren();
                        Intrinsics.checkNotNull(children);
                        entryRecords.addAll(children);
                    }
                }
            }
            // The entries are copied in sorted key order.
            ScanController.this.results.addAll(new ArrayList(treeMap.values()));
            return Unit.INSTANCE;
        }
    }

    // Reports the merged results once per scan and clears the scan state.
    private final class ScanCompletion extends Lambda implements Function1 {
        ScanCompletion() {
            super(1);
        }

        @Override
        public Unit invoke(Object value) {
            ScanType scanType = (ScanType) value;
            Intrinsics.checkNotNullParameter(scanType, "scanType");
            // This guard limits reporting to once per scan until start clears started.
            if (!ScanController.this.started) {
                ScanController.this.started = true;
                ScanListener scanListener = ScanController.this.listener;
                // Listeners that are not a ScanCallbackHandler get no results from this path.
                if (!(scanListener instanceof ScanCallbackHandler)) {
                    scanListener = null;
                }
                ScanCallbackHandler scanCallbackHandler = (ScanCallbackHandler) scanListener;
                if (scanCallbackHandler != null) {
                    scanCallbackHandler.onResults(scanType, ScanController.this.results, ScanController.this.paused);
                }
                ScanController.this.scanning = false;
                ScanController.this.paused = false;
            }
            return Unit.INSTANCE;
        }
    }

    @Override
    public boolean isScanning(ScanType scanType) {
        Intrinsics.checkNotNullParameter(scanType, "scanType");
        // One flag covers every scan type, so the argument does not affect the answer.
        return this.scanning;
    }

    @Override
    public void resume(ArrayList<ScanRecord> list, ScanOptions options) {
        // Forwards this runner and the options to ScanResultDispatcher.
        ScanResultDispatcher.dispatch(this, options);
    }
}
