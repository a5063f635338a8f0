/*
 * Runs the same checks against four ScanRunner implementations, each paired with the
 * ScanServiceClient it should scan through. Each test fills a client's found list, starts or
 * resumes a scan through the runner, and reads back what a recording Handler saw: progress paths,
 * merged ResultEntry lists and paused flags. ScanServiceClient.startScan reports every progress
 * and the finish before it returns, so assertions can follow the start call directly.
 */
package app.scan.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import core.api.result.ResultEntry;
import core.api.result.ScanRecord;
import core.api.scanning.ScanListener;
import core.api.scanning.ScanOptions;
import core.api.scanning.ScanType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scan.client.ScanServiceClient;
import scan.service.InternalScanCallback;
import scan.service.InternalScanType;
import scan.service.ScanCallbackHandler;
import scan.service.ScanServiceHolder;

@RunWith(RobolectricTestRunner.class)
public class ScanRunnersTest {

    /** A runner as the library builds it, with the client it should use and its own state. */
    private static final class Case {
        final ScanRunner runner;
        final ScanServiceClient client;
        /**
         * The runner's own service callback, so a test can send it an extra onFinished from
         * outside the scan.
         */
        final InternalScanCallback callback;
        /**
         * Sets whichever field the runner reports as the paused flag of its results; two of the
         * runners name it cancelled.
         */
        final Runnable setPausedFlag;

        Case(ScanRunner runner, ScanServiceClient client, InternalScanCallback callback, Runnable setPausedFlag) {
            this.runner = runner;
            this.client = client;
            this.callback = callback;
            this.setPausedFlag = setPausedFlag;
        }
    }

    /** Records every call, and whether the runner was scanning at each progress. */
    private static class Handler implements ScanCallbackHandler {
        final Case c;
        final List<String> progress = new ArrayList<>();
        final List<ArrayList<ResultEntry>> results = new ArrayList<>();
        final List<Boolean> pausedFlags = new ArrayList<>();
        /**
         * Starts true and is ANDed with isScanning at each progress, so a single progress seen
         * while the runner claims to be idle makes it false for good.
         */
        boolean scanningAtEveryProgress = true;

        Handler(Case c) {
            this.c = c;
        }

        @Override
        public void onProgress(ScanType scanType, String scanPath, long time, Bundle bundle) {
            progress.add(scanPath);
            scanningAtEveryProgress &= c.runner.isScanning(scanType);
        }

        @Override
        public void onResults(ScanType scanType, ArrayList<ResultEntry> entries, boolean paused) {
            // Copied so that whatever the runner later does to the list it passed cannot change
            // the recorded entries.
            results.add(new ArrayList<>(entries));
            pausedFlags.add(paused);
        }
    }

    private ScanServiceClient primary;
    private ScanServiceClient secondary;

    @Before
    public void setUp() {
        primary = ScanServiceHolder.primaryClient.getValue();
        secondary = ScanServiceHolder.secondaryClient.getValue();
        // The lazily made clients are the same objects in every test and case, so records left by
        // an earlier test would otherwise be scanned again.
        primary.found.clear();
        secondary.found.clear();
    }

    /**
     * Builds fresh runners on each call, so no flag or scanning state carries over between tests.
     * The first two runners scan through the primary client and the last two through the
     * secondary.
     */
    private List<Case> cases() {
        ScanController controller = new ScanController();
        ScanSessionController sessionController = new ScanSessionController();
        ScanSession session = new ScanSession();
        ScanSessionHelper helper = new ScanSessionHelper();
        return Arrays.asList(
                new Case(controller, primary, controller.scanCallback, () -> controller.paused = true),
                new Case(sessionController, primary, sessionController.scanCallback, () -> sessionController.cancelled = true),
                new Case(session, secondary, session.scanCallback, () -> session.paused = true),
                new Case(helper, secondary, helper.scanCallback, () -> helper.cancelled = true));
    }

    /**
     * With no children the record gets null rather than an empty list.
     */
    private static ScanRecord record(String abbrev, int category, int count, long total, ScanRecord... children) {
        return new ScanRecord(abbrev, category, count, total,
                children.length == 0 ? null : new ArrayList<>(Arrays.asList(children)));
    }

    @Test
    public void scanMergesFoundRecordsIntoEntries() {
        for (Case c : cases()) {
            ScanRecord first = record("c1", 0, 1, 1);
            ScanRecord second = record("c2", 0, 1, 1);
            // Cleared per case because two cases share each client; without this the second case
            // on a client would scan fourteen records.
            c.client.found.clear();
            c.client.found.addAll(Arrays.asList(
                    record("B", 0, 1, 100),
                    record("AB", 1, 2, 10, first),
                    record("", 0, 9, 9),
                    record("AB", 4, 1, 1),
                    record(null, 0, 9, 9),
                    record("AB", 2, 5, 20, second),
                    record("AB", 10, 3, 3)));
            Handler handler = new Handler(c);

            c.runner.start(ScanType.FULL, handler);

            // One progress per found record, including the empty and null abbreviations that yield
            // no entry.
            assertEquals(7, handler.progress.size());
            assertTrue(handler.scanningAtEveryProgress);
            assertFalse(c.runner.isScanning(ScanType.FULL));
            assertEquals(Arrays.asList(false), handler.pausedFlags);
            ArrayList<ResultEntry> entries = handler.results.get(0);
            List<String> keys = new ArrayList<>();
            for (ResultEntry e : entries) {
                keys.add(e.getAbbrev() + "_" + e.getCategory() + ":" + e.getCount() + "/" + e.getTotal());
            }
            // AB records of categories 1 and 2 merge into one entry that keeps category 1: count 2
            // + 5 = 7, total 10 + 20 = 30. AB of categories 4 and 10 stay apart, the empty and
            // null abbreviations are dropped, and the expected order is the string order of these
            // keys, so AB_10 comes before AB_4.
            assertEquals(Arrays.asList("AB_1:7/30", "AB_10:3/3", "AB_4:1/1", "B_0:1/100"), keys);
            // The merged entry holds the children of both source records in found order, not the
            // records themselves.
            assertEquals(Arrays.asList(first, second), entries.get(0).getRecords());
            assertEquals("AB", entries.get(0).getLabel());
        }
    }

    @Test
    public void primaryAndSecondaryRunnersUseDifferentClients() {
        primary.found.add(record("P", 3, 1, 1));
        secondary.found.add(record("S", 3, 1, 1));
        for (Case c : cases()) {
            Handler handler = new Handler(c);
            c.runner.start(ScanType.QUICK, handler);
            // Each client holds one record with its own abbreviation, so the first entry shows
            // which client the runner scanned.
            String expected = c.client == primary ? "P" : "S";
            assertEquals(expected, handler.results.get(0).get(0).getAbbrev());
        }
    }

    @Test
    public void listenerThatIsNoHandlerGetsProgressAndScanEnds() {
        primary.found.add(record("P", 0, 1, 1));
        secondary.found.add(record("S", 0, 1, 1));
        for (Case c : cases()) {
            List<String> progress = new ArrayList<>();
            // A plain ScanListener, not a ScanCallbackHandler, so the runner has nowhere to send
            // results; progress must still arrive and the scan must still end.
            ScanListener listener = (scanType, scanPath, time, bundle) -> progress.add(scanPath);
            c.runner.start(ScanType.QUICK, listener);
            assertEquals(1, progress.size());
            assertFalse(c.runner.isScanning(ScanType.QUICK));
        }
    }

    @Test
    public void pausedFlagIsReportedAndOnlyTheFirstFinishReports() {
        primary.found.add(record("P", 0, 1, 1));
        secondary.found.add(record("S", 0, 1, 1));
        for (Case c : cases()) {
            // Sets the runner's flag during the scan, so the flag is already set when the finish
            // is reported.
            Handler handler = new Handler(c) {
                @Override
                public void onProgress(ScanType scanType, String scanPath, long time, Bundle bundle) {
                    c.setPausedFlag.run();
                }
            };
            c.runner.start(ScanType.QUICK, handler);
            assertEquals(Arrays.asList(true), handler.pausedFlags);

            // A second finish sent straight to the runner's callback after the scan has reported
            // must not produce another results call.
            c.callback.onFinished(ScanType.QUICK, InternalScanType.DEFAULT,
                    new scan.callback.ScanCallbackInfo(new ArrayList<>()), null);
            assertEquals(1, handler.results.size());
        }
    }

    @Test
    public void resumeStartsAScanUnlessOneRuns() {
        primary.found.add(record("P", 0, 1, 1));
        secondary.found.add(record("S", 0, 1, 1));
        for (Case c : cases()) {
            Handler handler = new Handler(c);
            c.runner.resume(new ArrayList<>(), new ScanOptions(ScanType.FULL, handler));
            assertEquals(1, handler.results.size());

            Handler inner = new Handler(c);
            Handler outer = new Handler(c) {
                @Override
                public void onProgress(ScanType scanType, String scanPath, long time, Bundle bundle) {
                    super.onProgress(scanType, scanPath, time, bundle);
                    // Resumes from inside the outer scan's progress, while the runner still
                    // reports FULL as scanning.
                    c.runner.resume(new ArrayList<>(), new ScanOptions(ScanType.FULL, inner));
                }
            };
            c.runner.start(ScanType.FULL, outer);
            assertEquals(1, outer.progress.size());
            assertEquals(1, outer.results.size());
            // The nested resume started nothing: the inner handler got no progress and no results,
            // and the outer scan still reported exactly once.
            assertEquals(0, inner.results.size() + inner.progress.size());
        }
    }
}
