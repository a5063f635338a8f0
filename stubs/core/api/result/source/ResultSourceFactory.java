/* Stand-in for the scan SDK, which is outside code that cannot be had here: makes result sources. */
package core.api.result.source;

public interface ResultSourceFactory {

    ResultSource create();
}
