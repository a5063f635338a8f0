/*
 * Fills the primary client with four records, then runs a FULL scan and a QUICK resume through one
 * ScanController with a handler that prints each progress and each merged entry. It finally prints
 * the class names of the shared engine and of a source made from the controller's results.
 */
package example;

import android.os.Bundle;

import app.scan.controller.ScanController;
import app.scan.holder.ScanHolder;
import app.scan.provider.ScanProvider;
import core.api.result.ResultEntry;
import core.api.result.ScanRecord;
import core.api.scanning.ScanOptions;
import core.api.scanning.ScanType;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scan.service.ScanCallbackHandler;
import scan.service.ScanServiceHolder;

/**
 * An example, not a test: Robolectric plays the Android host, and this class plays the app that
 * uses the library. Run it with: mvn -B -q test -Dtest=ScanExample
 */
@RunWith(RobolectricTestRunner.class)
public class ScanExample {

    @Test
    public void run() {
        ArrayList<ScanRecord> children = new ArrayList<>(Arrays.asList(new ScanRecord("APK", 5, 1, 40, null)));
        // ScanRunnersTest expects input like this to merge the two AD records into one entry of
        // category 1, count 5, total 500 with the one APK child. It also expects the empty
        // abbreviation to produce no entry and CACHE to remain an entry of its own.
        ScanServiceHolder.primaryClient.getValue().found.addAll(Arrays.asList(
                new ScanRecord("AD", 1, 2, 300, null),
                new ScanRecord("AD", 2, 3, 200, children),
                new ScanRecord("", 0, 9, 999, null),
                new ScanRecord("CACHE", 4, 1, 50, null)));

        ScanCallbackHandler handler = new ScanCallbackHandler() {
            @Override
            public void onProgress(ScanType scanType, String scanPath, long time, Bundle bundle) {
                System.out.println("progress " + scanType + " " + scanPath + " " + time + " ms");
            }

            @Override
            public void onResults(ScanType scanType, ArrayList<ResultEntry> entries, boolean paused) {
                System.out.println("results " + scanType + " paused=" + paused);
                for (ResultEntry e : entries) {
                    System.out.println("  " + e.getAbbrev() + " category=" + e.getCategory() + " count=" + e.getCount()
                            + " total=" + e.getTotal() + " children=" + e.getRecords().size());
                }
            }
        };

        ScanController controller = new ScanController();
        controller.start(ScanType.FULL, handler);
        // The FULL scan has finished by the time start returns, so this resume is not dropped. It
        // reports the same four records again as QUICK, because found is never cleared.
        controller.resume(new ArrayList<>(), new ScanOptions(ScanType.QUICK, handler));

        System.out.println("engine " + ScanHolder.preparTaskDiscAndroid().getClass().getSimpleName());
        System.out.println("source " + new ScanProvider(ScanType.FULL, controller.results).create().getClass().getSimpleName());
    }
}
