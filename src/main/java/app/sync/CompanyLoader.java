package app.sync;

import app.api.AbstractApiHandler;

/**
 * Handler with no overrides; it uses the base class behaviour only.
 */
public class CompanyLoader extends AbstractApiHandler { }
