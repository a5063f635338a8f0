/* Stand-in for the scan SDK, which is outside code that cannot be had here: collects the records of finished scans and hands them on. */
package scan.result;

import android.os.Bundle;

import core.api.result.DisplayedResult;
import core.api.scanning.ScanListener;
import core.api.scanning.ScanType;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import scan.callback.ScanCallbackInfo;
import scan.service.InternalScanType;

public final class ResultScanner {
    private final Function2<Integer, DisplayedResult, Unit> onResults;
    private final Function1<ScanType, Unit> onComplete;
    private DisplayedResult displayed = new DisplayedResult();

    public ResultScanner(Function2<Integer, DisplayedResult, Unit> onResults, Function1<ScanType, Unit> onComplete) {
        this.onResults = onResults;
        this.onComplete = onComplete;
    }

    public void reset() {
        displayed = new DisplayedResult();
    }

    public void process(ScanType scanType, InternalScanType internalScanType, ScanCallbackInfo info,
            ScanListener listener, boolean paused, Bundle bundle) {
        displayed.getRecords().addAll(info.getRecords());
        onResults.invoke(displayed.getRecords().size(), displayed);
        onComplete.invoke(scanType);
    }
}
