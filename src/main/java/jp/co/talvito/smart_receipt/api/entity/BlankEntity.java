package jp.co.talvito.smart_receipt.api.entity;

/**
 * レスポンスEntityの無いリクエスト用空Entity
 */
public class BlankEntity {
}
