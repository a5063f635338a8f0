/*
 * Captures a scan type and a list of result entries and builds a new ScanResultSource from them on
 * each create call.
 */
package app.scan.provider;

import core.api.result.ResultEntry;
import core.api.result.source.ResultSource;
import core.api.result.source.ResultSourceFactory;
import core.api.scanning.ScanType;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import scan.source.ScanResultSource;

public final class ScanProvider implements ResultSourceFactory {

    public final ArrayList<ResultEntry> items;
    public final ScanType scanType;

    public ScanProvider(ScanType scanType, ArrayList<ResultEntry> arrayList) {
        Intrinsics.checkNotNullParameter(scanType, "scanType");
        this.scanType = scanType;
        // Only scanType is null-checked; the list reference is stored as given and shared by every
        // source created.
        this.items = arrayList;
    }

    @Override
    public ResultSource create() {
        return new ScanResultSource(this.scanType, this.items);
    }
}
