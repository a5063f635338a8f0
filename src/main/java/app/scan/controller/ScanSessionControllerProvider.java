/*
 * Lazy initializer for ScanSessionController's providerLazy, returning the ScanServiceClient held
 * in ScanServiceHolder.primaryClient; a single shared INSTANCE serves all controllers.
 */
package app.scan.controller;

import scan.service.ScanServiceHolder;
import scan.client.ScanServiceClient;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScanSessionControllerProvider extends Lambda implements Function0 {
    public static final ScanSessionControllerProvider INSTANCE = new ScanSessionControllerProvider();

    @Override
    public Object invoke() {
        return (ScanServiceClient) ScanServiceHolder.primaryClient.getValue();
    }

    public ScanSessionControllerProvider() {
        super(0);
    }
}
