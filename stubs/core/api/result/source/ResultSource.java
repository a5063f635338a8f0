/* Stand-in for the scan SDK, which is outside code that cannot be had here: a source of results. */
package core.api.result.source;

public interface ResultSource {
}
