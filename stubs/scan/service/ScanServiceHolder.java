/* Stand-in for the scan SDK, which is outside code that cannot be had here: holds the two scan service clients. */
package scan.service;

import kotlin.Lazy;
import kotlin.LazyKt;
import scan.client.ScanServiceClient;

public final class ScanServiceHolder {
    public static final Lazy<ScanServiceClient> primaryClient = LazyKt.lazy(ScanServiceClient::new);
    public static final Lazy<ScanServiceClient> secondaryClient = LazyKt.lazy(ScanServiceClient::new);

    private ScanServiceHolder() {
    }
}
