/*
 * Inherits everything, so success runs an empty transaction and forwards msg.obj.
 */
package app.sync;

import app.api.AbstractApiHandler;

public class AgreementStateHandler extends AbstractApiHandler {
}
