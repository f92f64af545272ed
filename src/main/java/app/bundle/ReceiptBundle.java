package app.bundle;

import java.util.ArrayList;
import java.util.List;

import app.database.table.BaseModel;

/**
 * レシート一覧APIの変換結果
 */
public class ReceiptBundle {
    // レシート（ReceiptFull）
    public List<BaseModel> receipts = new ArrayList<>();
    // 削除レシート（SimpleReceipt）
    public List<BaseModel> deletedReceipts = new ArrayList<>();
    // 応募チャンス（ReceiptItem）
    public List<BaseModel> applicationChances = new ArrayList<>();
    // カテゴリ（ItemLine）
    public List<BaseModel> itemLines = new ArrayList<>();
}
