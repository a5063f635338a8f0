/*
 * Holds process-wide scan objects: a ScanSettings created when the class loads and a ScanEngine
 * created lazily on the first preparTaskDiscAndroid call, after which that same engine is returned
 * each time.
 */
package app.scan.holder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import scan.engine.ScanEngine;
import scan.engine.ScanEngineImpl;
import scan.settings.ScanSettings;

public final class ScanHolder {
    public static final ScanSettings settings = new ScanSettings();
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
     * engine.
     */
    public static final Lazy engine = LazyKt.lazy(Factory.INSTANCE);


    public static final ScanEngine preparTaskDiscAndroid() {
        return (ScanEngine) engine.getValue();
    }

    // Creates the engine on first access of the lazy value.
    public static final class Factory extends Lambda implements Function0 {
        public static final Factory INSTANCE = new Factory();

        public Factory() {
            super(0);
        }

        @Override
        public Object invoke() {
            return new ScanEngineImpl();
        }
    }

}
