/*
 * Declares an empty handler adding nothing to AbstractApiHandler.
 */
package app.sync;

import app.api.AbstractApiHandler;

public class PlaceholderSyncTaskA extends AbstractApiHandler {
}
