/*
 * A news list row that, once inflated, exposes its logo, company name, date, store name, title and
 * message views as public fields for an adapter to fill. It does no binding or image loading of
 * its own.
 */
package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import jp.co.talvito.smart_receipt.R;

/**
 * ニュースリストの項目ビュー
 */
public class NewsListItemView extends LinearLayout {

    /** ロゴイメージ表示用ImageView */
    public ImageView companyLogo;

    /** 企業名表示用テキスト */
    public TextView companyName;

    /** 発信日表示用テキスト */
    public TextView availableAt;

    /** 店舗名表示用テキスト */
    public TextView storeName;

    /** お知らせタイトル表示用テキスト */
    public TextView announceTitle;

    /** お知らせ本文表示用テキスト */
    public TextView announceMessage;

    /** Volley イメージローダー */
    public ImageLoader imageLoader;

    /**
     * コンストラクタ
     * @param context 使用するコンテキスト
     * @param attrs 属性セット
     */
    public NewsListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ユーザインターフェイスをアタッチした時のコールバック
     */
    @Override
    public void onFinishInflate() {
        // All six lookups run after inflation; the fields are null before that. Nothing in this
        // class sets imageLoader.
        companyLogo = (ImageView)findViewById(R.id.company_logo_image);
        companyName = (TextView)findViewById(R.id.company_name);
        availableAt = (TextView)findViewById(R.id.available_at);
        storeName = (TextView)findViewById(R.id.store_name);
        announceTitle = (TextView)findViewById(R.id.announce_title);
        announceMessage = (TextView)findViewById(R.id.announce_message);
    }
}
