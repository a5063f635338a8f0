/*
 * Lazy initializer for ScanSessionHelper's providerLazy, returning the ScanServiceClient held in
 * ScanServiceHolder.secondaryClient through one shared INSTANCE.
 */
package app.scan.controller;

import scan.service.ScanServiceHolder;
import scan.client.ScanServiceClient;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScanSessionHelperProvider extends Lambda implements Function0 {
    public static final ScanSessionHelperProvider INSTANCE = new ScanSessionHelperProvider();

    @Override
    public Object invoke() {
        return (ScanServiceClient) ScanServiceHolder.secondaryClient.getValue();
    }

    public ScanSessionHelperProvider() {
        super(0);
    }
}
