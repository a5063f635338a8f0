/*
 * Runs one scan at a time on the primary scan service client and reports to a ScanListener. start
 * resets the session flags, stamps the start time and asks the lazily fetched client to scan with
 * scanCallback. That callback forwards progress straight to the listener and hands completion
 * reports to a ResultScanner built with resultMerger and ScanFinisher. resultMerger rebuilds the
 * shared results list by grouping records, and ScanFinisher passes that list to the listener once
 * per scan, then clears the scanning flag.
 */
package app.scan.controller;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import core.api.scanning.ScanListener;
import core.api.scanning.ScanOptions;
import core.api.scanning.ScanType;
import core.api.result.DisplayedResult;
import core.api.result.ResultEntry;
import core.api.result.ScanRecord;
import scan.service.InternalScanCallback;
import scan.service.InternalScanType;
import scan.service.ScanCallbackHandler;
import scan.callback.ScanCallbackInfo;
import scan.result.ResultScanner;
import scan.client.ScanServiceClient;
import scan.dispatch.ScanResultDispatcher;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public final class ScanSessionController implements ScanRunner {
    public boolean cancelled;
    public boolean scanning;
    public long startTime;
    /**
     * Guard that stops ScanFinisher from delivering twice in one scan; start sets it back to
     * false.
     */
    public boolean resultsDelivered;
    public ScanListener listener;
    /**
     * Refilled in place by resultMerger, so the list handed to onResults is this same object and
     * its contents change on the next merge.
     */
    public ArrayList<ResultEntry> results = new ArrayList();
    /**
     * Yields a ScanServiceClient through ScanSessionControllerProvider the first time start calls
     * getValue.
     */
    public final Lazy providerLazy;
    public final ResultScanner scanner;
    public final InternalScanCallback scanCallback;
    public final Function2<Integer, DisplayedResult, Unit> resultMerger;

    public ScanSessionController() {
        this.providerLazy = LazyKt.lazy(ScanSessionControllerProvider.INSTANCE);
        final ScanSessionController this_ = this;
        final class ResultMerger extends Lambda implements Function2  {
            @Override
            public Object invoke(Object rawStep, Object rawResult) {
                DisplayedResult displayedResult = (DisplayedResult)rawResult;
                Intrinsics.checkNotNullParameter((Object)displayedResult, "displayedResult");
                this_.results.clear();
                ArrayList mergedResults = this_.results;
                // Sorted by key string, so merged entries come out in key order rather than in
                // record order.
                TreeMap<String, ResultEntry> map = new TreeMap<>();
                ArrayList records = displayedResult.getRecords();
                Iterator iterator = records.iterator();
                while (iterator.hasNext()) {
                    ScanRecord record = (ScanRecord)iterator.next();
                    String abbrev = record.getAbbrev();
                    // Records with a null or empty abbrev are dropped and add to no entry.
                    if (TextUtils.isEmpty(abbrev)) continue;
                    Intrinsics.checkNotNull(abbrev);
                    int category = record.getCategory();
                    Intrinsics.checkNotNullParameter((Object)abbrev, "abbrev");
                    // Categories 0 to 2 are merged under one key
                    if ((category == 0) || (category == 1) || (category == 2)) {
                        category = 0;
                    }
                    // Example: AB with category 1 (count 2, total 5) and AB with category 2 (count
                    // 3, total 4) both give key AB_0 and fill one entry whose count grows by 5 and
                    // total by 9, while AB with category 3 gets a separate AB_3 entry.
                    String key = abbrev + "_" + category;
                    ResultEntry entry = map.get(key);
                    if (entry == null) {
                        ResultEntry newEntry = new ResultEntry();
                        // The entry keeps the raw category of the first record in its group, so a
                        // merged 0 to 2 group may report 1 or 2 rather than 0.
                        newEntry.setCategory(record.getCategory());
                        newEntry.setAbbrev(abbrev);
                        newEntry.setLabel(abbrev);
                        newEntry.setRecords(new ArrayList());
                        entry = newEntry;
                        map.put(key, entry);
                    }
                    entry.setCount(entry.getCount() + record.getCount());
                    entry.setTotal(entry.getTotal() + record.getTotal());
                    // Children of each record in the group are appended in iteration order to the
                    // single records list created for the entry.
                    if (record.getChildren() != null) {
                        List entryRecords = entry.getRecords();
                        Intrinsics.checkNotNull((Object)entryRecords);
                        List children = record.getChildren();
                        Intrinsics.checkNotNull((Object)children);
                        entryRecords.addAll(children);
                    }
                }
                mergedResults.addAll(new ArrayList(map.values()));
                return (Object)Unit.INSTANCE;
            }
            ResultMerger() {
                super(2);
            }
        }

        this.resultMerger = new ResultMerger();
        final class ScanFinisher extends Lambda implements Function1  {
            @Override
            public Object invoke(Object rawScanType) {
                ScanType scanType = (ScanType)rawScanType;
                Intrinsics.checkNotNullParameter((Object)scanType, "scanType");
                // Results are handed to the listener only once per scan
                if (!this_.resultsDelivered) {
                    this_.resultsDelivered = true;
                    Object current = this_.listener;
                    // Only a listener that also implements ScanCallbackHandler receives the merged
                    // results; any other listener gets progress alone.
                    ScanCallbackHandler scanCallbackHandler = (ScanCallbackHandler)((current instanceof ScanCallbackHandler) ? current : null);
                    if (scanCallbackHandler != null) {
                        scanCallbackHandler.onResults(scanType, this_.results, this_.cancelled);
                    }
                    // scanning and cancelled are reset only on the first delivery; a repeated call
                    // inside the same scan changes nothing.
                    this_.scanning = false;
                    this_.cancelled = false;
                }
                return (Object)Unit.INSTANCE;
            }
            ScanFinisher() {
                super(1);
            }
        }

        this.scanner = new ResultScanner(this.resultMerger, new ScanFinisher());
        final class ServiceCallback implements InternalScanCallback {
            @Override
            public void onProgress(ScanType scanType, InternalScanType internalScanType, int threshold, String scanPath, long elapsedMs, Bundle extras) {
                Intrinsics.checkNotNullParameter((Object)scanType, "scanType");
                Intrinsics.checkNotNullParameter((Object)internalScanType, "internalScanType");
                Intrinsics.checkNotNullParameter((Object)scanPath, "scanPath");
                ScanListener currentListener = this_.listener;
                if (currentListener != null) {
                    currentListener.onProgress(scanType, scanPath, elapsedMs, extras);
                }
            }

            @Override
            public void onFinished(ScanType scanType, InternalScanType internalScanType, ScanCallbackInfo callbackInfo, Bundle extras) {
                Intrinsics.checkNotNullParameter((Object)scanType, "scanType");
                Intrinsics.checkNotNullParameter((Object)internalScanType, "internalScanType");
                // listener and cancelled are read when the service reports completion, not when
                // the scan started.
                this_.scanner.process(scanType, internalScanType, callbackInfo,
                        this_.listener, this_.cancelled, extras);
            }
        }
        this.scanCallback = new ServiceCallback();
    }

    @Override
    public void resume(ArrayList<ScanRecord> records, ScanOptions options) {
        ScanResultDispatcher.dispatch(this, options);
    }

    @Override
    public void pause(ScanListener scanListener) {
        Intrinsics.checkNotNullParameter((Object)this, (String)"this");
    }

    @Override
    public void start(ScanType scanType, ScanListener scanListener) {
        Intrinsics.checkNotNullParameter((Object)scanType, (String)"scanType");
        // State is reset before startScan so a callback arriving during or after that call sees
        // the new listener and a cleared delivery guard.
        this.listener = scanListener;
        this.scanning = true;
        this.cancelled = false;
        this.resultsDelivered = false;
        // Clears scanner state left from a previous scan before the new one can report.
        this.scanner.reset();
        // Time since boot on a monotonic clock, unaffected by wall-clock changes.
        this.startTime = SystemClock.elapsedRealtime();
        ScanServiceClient client = (ScanServiceClient)this.providerLazy.getValue();
        client.startScan(scanType, this.scanCallback);
    }

    @Override
    public boolean isScanning(ScanType scanType) {
        Intrinsics.checkNotNullParameter((Object)scanType, (String)"scanType");
        // One flag answers for every scan type; the argument is only null-checked.
        return this.scanning;
    }
}
