/*
 * Checks two factories: ScanHolder.preparTaskDiscAndroid hands back one shared engine, and
 * ScanProvider.create builds a new ScanResultSource on each call around the type and list it was
 * given.
 */
package app.scan.provider;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import app.scan.holder.ScanHolder;
import core.api.result.ResultEntry;
import core.api.scanning.ScanType;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scan.engine.ScanEngine;
import scan.source.ScanResultSource;

@RunWith(RobolectricTestRunner.class)
public class HolderAndProviderTest {

    @Test
    public void holderGivesOneEngine() {
        ScanEngine engine = ScanHolder.preparTaskDiscAndroid();
        assertSame(engine, ScanHolder.preparTaskDiscAndroid());
    }

    @Test
    public void providerCreatesANewSourceOfItsTypeAndItems() {
        ArrayList<ResultEntry> items = new ArrayList<>();
        ScanProvider provider = new ScanProvider(ScanType.QUICK, items);
        // The casts throw ClassCastException if create ever returns a different ResultSource.
        ScanResultSource first = (ScanResultSource) provider.create();
        ScanResultSource second = (ScanResultSource) provider.create();
        assertNotSame(first, second);
        assertSame(ScanType.QUICK, first.scanType);
        // The same list, not a copy, so entries added to items later also appear in the source.
        assertSame(items, first.items);
    }
}
