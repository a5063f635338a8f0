/*
 * Runs one scan at a time on the secondary scan service client, reporting progress and grouped
 * results to a ScanListener. start resets the session flags and asks the lazily resolved client to
 * scan with scanCallback. Progress passes straight to the listener, while completion goes to a
 * ResultScanner built with resultMerger and ScanFinisher. resultMerger regroups records into the
 * shared results list, and ScanFinisher gives that list to the listener once per scan and ends the
 * scanning state.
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

public final class ScanSessionHelper implements ScanRunner {
    public long startTime;
    public boolean cancelled;
    /**
     * Set by the first delivery in a scan so later finish calls do nothing; cleared by start.
     */
    public boolean resultsDelivered;
    public boolean scanning;
    public ScanListener listener;
    /**
     * Kept as one list object that resultMerger clears and refills, so a listener holding it sees
     * the next merge's contents.
     */
    public ArrayList<ResultEntry> results = new ArrayList();
    /**
     * Resolved through ScanSessionHelperProvider on the first getValue in start.
     */
    public final Lazy providerLazy;
    public final ResultScanner scanner;
    public final InternalScanCallback scanCallback;
    public final Function2<Integer, DisplayedResult, Unit> resultMerger;

    public ScanSessionHelper() {
        this.providerLazy = LazyKt.lazy(ScanSessionHelperProvider.INSTANCE);
        final ScanSessionHelper this_ = this;
        final class ResultMerger extends Lambda implements Function2 {
            @Override
            public Object invoke(Object rawStep, Object rawResult) {
                DisplayedResult displayedResult = (DisplayedResult)rawResult;
                Intrinsics.checkNotNullParameter((Object)displayedResult, "displayedResult");
                this_.results.clear();
                ArrayList mergedResults = this_.results;
                // TreeMap keeps merged entries in ascending key order, independent of the order
                // records arrive.
                TreeMap<String, ResultEntry> map = new TreeMap<>();
                ArrayList records = displayedResult.getRecords();
                Iterator iterator = records.iterator();
                while (iterator.hasNext()) {
                    ScanRecord record = (ScanRecord)iterator.next();
                    String abbrev = record.getAbbrev();
                    // A null or empty abbrev means the record is skipped entirely.
                    if (TextUtils.isEmpty(abbrev)) continue;
                    Intrinsics.checkNotNull(abbrev);
                    int category = record.getCategory();
                    Intrinsics.checkNotNullParameter((Object)abbrev, "abbrev");
                    // Categories 0 to 2 are merged under one key
                    if ((category == 0) || (category == 1) || (category == 2)) {
                        category = 0;
                    }
                    // Example: XY with category 0 (count 1, total 2) and XY with category 2 (count
                    // 4, total 6) share key XY_0, giving one entry with count raised by 5 and
                    // total by 8; XY with category 5 stays apart under XY_5.
                    String key = abbrev + "_" + category;
                    ResultEntry entry = map.get(key);
                    if (entry == null) {
                        ResultEntry newEntry = new ResultEntry();
                        // The category stored is the first record's unnormalized value, so a group
                        // under a 0 key can hold 1 or 2.
                        newEntry.setCategory(record.getCategory());
                        newEntry.setAbbrev(abbrev);
                        newEntry.setLabel(abbrev);
                        newEntry.setRecords(new ArrayList());
                        entry = newEntry;
                        map.put(key, entry);
                    }
                    entry.setCount(entry.getCount() + record.getCount());
                    entry.setTotal(entry.getTotal() + record.getTotal());
                    // Child records from the whole group collect in the entry's own list, in the
                    // order the records are iterated.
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
        final class ScanFinisher extends Lambda implements Function1 {
            @Override
            public Object invoke(Object rawScanType) {
                ScanType scanType = (ScanType)rawScanType;
                Intrinsics.checkNotNullParameter((Object)scanType, "scanType");
                // Results are handed to the listener only once per scan
                if (!this_.resultsDelivered) {
                    this_.resultsDelivered = true;
                    Object current = this_.listener;
                    // Results reach the listener only if it also implements ScanCallbackHandler; a
                    // plain ScanListener gets progress callbacks alone.
                    ScanCallbackHandler scanCallbackHandler = (ScanCallbackHandler)((current instanceof ScanCallbackHandler) ? current : null);
                    if (scanCallbackHandler != null) {
                        scanCallbackHandler.onResults(scanType, this_.results, this_.cancelled);
                    }
                    // These resets sit inside the guard, so they happen once per scan, on the
                    // first delivery.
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
            public void onProgress(ScanType scanType, InternalScanType internalScanType, int i, String scanPath, long elapsedMs, Bundle extras) {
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
                // Passes the listener and cancelled values as they stand when the service reports
                // that the scan has finished.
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
        // Session state is reset before the scan is requested, so early callbacks from the client
        // already see the new listener and flags.
        this.listener = scanListener;
        this.scanning = true;
        this.cancelled = false;
        this.resultsDelivered = false;
        // Drops scanner state from the previous scan before any new report arrives.
        this.scanner.reset();
        // Monotonic time since boot, so later elapsed-time math is not disturbed by clock changes.
        this.startTime = SystemClock.elapsedRealtime();
        ScanServiceClient client = (ScanServiceClient)this.providerLazy.getValue();
        client.startScan(scanType, this.scanCallback);
    }

    @Override
    public boolean isScanning(ScanType scanType) {
        Intrinsics.checkNotNullParameter((Object)scanType, (String)"scanType");
        // A single flag covers all scan types; the argument is only null-checked.
        return this.scanning;
    }
}
