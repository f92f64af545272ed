package app.sync;

import app.api.AbstractApiHandler;

/**
 * Barcode loader
 */
public class BarcodeLoader extends AbstractApiHandler { }
