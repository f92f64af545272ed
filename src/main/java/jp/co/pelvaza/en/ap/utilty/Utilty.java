package jp.co.pelvaza.en.ap.utilty;

/**
 * 各種ユーティリティ関数群
 */
public class Utilty {
    
    /** 単なる関数群のためコンストラクタは非公開とする */
    private Utilty() {
    }
    
    /**
     * 性別のコード値を文字列に変換します
     * 
     * @param seibetsu 性別コード
     * @return 変換後文字列
     */
    public static String convertSeibetsu(String seibetsu) {
        // Throws for any code other than "1", "2" or "3"; null fails the same check.
        return PersonalInfoFieldUtil.convertSeibetsuCode(seibetsu);
    }
    
    /**
     * 生年月日を年号名付きの年月日のフォーマットとします
     * 
     * @param seireBirth 生年月日
     * @return 生年月日
     */
    static public String convertSeirekiBirth(String seireBirth) {
        
        // The input is nine characters; the first is dropped and the rest must be a strict
        // yyyyMMdd date.
        return PersonalInfoFieldUtil.convertSeirekiBirth(seireBirth);
    }
    
    /**
     * 和暦を西暦に変換します
     * 
     * @param wareki 和暦
     * @return 西暦
     */
    static public String convertWarekiToSeireki(String wareki) {
        // Returns an empty string rather than throwing when the input is not seven numeric
        // characters or the era code is outside 1 to 5.
        return PersonalInfoFieldUtil.convertWarekiToSeireki(wareki);
    }
    
    
    /**
     * ENin APの会社コード（用・口座名義）が半角英数か否かを判断します。
     * 
     * @param kaishaCodeYb 会社コード（用・口座名義）
     */
    public static void validateKaishaCodeYb(String kaishaCodeYb) {
        PersonalInfoFieldUtil.validateKaishaCodeYb(kaishaCodeYb);
    }
    
    /**
     * 個人コードが空でなく半角英数か否かを判断します。
     * 
     * @param kojinCode 個人コード
     */
    public static void validateKojinCode(String kojinCode) {
        PersonalInfoFieldUtil.validateKojinCode(kojinCode);
    }
    
    /**
     * 個人コード（用・口座名義）が半角英数か否かを判断します。
     * 
     * @param kojinCodeYb 個人コード
     */
    public static void validateKojinCodeYb(String kojinCodeYb) {
        PersonalInfoFieldUtil.validateKojinCodeYb(kojinCodeYb);
    }
    
    /**
     * 先頭1文字を除いた部分を西暦年月日の形式（yyyyMMdd）として以下のように調べます。
     * (1)最小日付未満の場合は、エラー（Exception）を投げる
     * (2)日付が存在しない場合（2/30とか）には、エラーを投げる
     * (3)フォーマットと合わない場合（12/12/10とか2010/01/01とか）には、形式不正とし、エラーを投げる
     * 
     * @param seinenYmd 西暦年月日
     */
    public static void validateSeinenYmd(String seinenYmd) {
        // The parsed value is discarded here; only the thrown exceptions matter.
        PersonalInfoFieldUtil.parseSeinenYmd(seinenYmd);
    }
    
    /**
     * 組織コードが空または半角英数か否かを判断します。
     * 
     * @param soshikiCode 組織コード
     */
    public static void validateSoshikiCode(String soshikiCode){
        PersonalInfoFieldUtil.validateSoshikiCode(soshikiCode);
    }
    
    
    
}
