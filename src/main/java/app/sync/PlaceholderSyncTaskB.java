/*
 * Declares a second empty handler adding nothing to AbstractApiHandler.
 */
package app.sync;

import app.api.AbstractApiHandler;

public class PlaceholderSyncTaskB extends AbstractApiHandler {
}
