package app.model2;

import java.io.Serializable;

/**
 * レシートアイテム
 */
public class ReceiptItem implements Serializable {
}
