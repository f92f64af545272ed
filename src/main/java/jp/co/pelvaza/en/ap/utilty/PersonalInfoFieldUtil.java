/*
 * Static helpers that convert and check personal-data fields: era-coded dates to Gregorian,
 * Gregorian birth dates to era-named text, sex codes to labels, and length and character rules for
 * several code fields. convertWarekiToSeireki returns an empty string on bad input, while the
 * other checks throw ENinshoAgentApException with one type code per failed rule.
 * convertSeirekiBirth relies on parseSeinenYmd to validate the input and strip its first character
 * before splitting the digits. The code validators share isAlphanumeric for the character test,
 * and no state is kept between calls.
 */
package jp.co.pelvaza.en.ap.utilty;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import jp.co.pelvaza.en.ap.common.DateConstants;
import jp.co.pelvaza.en.ap.error.ENinshoAgentApException;
import jp.co.pelvaza.en.ap.error.ENinshoAgentApExceptionType;

/**
 * 個人情報項目の変換・チェック処理
 */
public class PersonalInfoFieldUtil {
    
    /**
     * 和暦→西暦変換処理
     * 
     * @param wareki : 和暦
     * @return String : 西暦
     */
    public static String convertWarekiToSeireki(String wareki) {
        
        // パラメータが7桁でない場合
        if(wareki.length() != 7) {
            // The expected shape is one era digit, then two year digits, then four month-day
            // digits, for seven characters in all.
            return "";
        }
        
        // パラメータが数値以外（半角）の場合
        if (!wareki.matches("[+-]?\\d*(\\.\\d+)?")) {
            return "";
        }
        
        //元号
        int genGou = Integer.parseInt(wareki.substring(0, 1));
        
        //元号コードが1〜5以外の場合は空文字を返却
        if(genGou < 1){
            // Codes outside 1 to 5 have no mapping in buildSeirekiYear, so they give an empty
            // string rather than a year.
            return "";
        }
        if(genGou > 5){
            return "";
        }
        
        //年
        String yy = wareki.substring(1, 3);
        // Worked example: era digit 4 and year digits 01 give 1988 + 1 = 1989 from
        // buildSeirekiYear, and the last four characters are appended unchanged.
        int iYy = Integer.parseInt(yy);
        
        //西暦
        String resultSeireki = buildSeirekiYear(genGou, iYy) + wareki.substring(3,7);
        return resultSeireki;
    }
    
    
    /** 
    * @category 性別コードから性別を返します。
    * 
    * @param sbtCode: 性別(1:男、2:女、3:不明)
    *
    */
    public static String convertSeibetsuCode(String sbtCode) {
        // 性別チェック
        if ( !("1".equals(sbtCode) || "2".equals(sbtCode) || "3".equals(sbtCode)) ) {
            // Null, empty or any value other than 1, 2 or 3 ends here with AW030012 before any
            // mapping.
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030012);
        }
        // Code 3 matches neither branch below and keeps this default label.
        String sbtResult = "不明";
        if ("1".equals(sbtCode)) {
            sbtResult = "男";
        }else if ("2".equals(sbtCode)) {
            sbtResult = "女";
        }
        
        return sbtResult;
    }
    
    

    /** 
     * @category 西暦より、年号を元にした誕生日に変換します。
     * 
     * @param seireBirth: 誕生日(西暦)
     *
     */
     public static String convertSeirekiBirth(String seireBirth) {
        
         //西暦の形式であるかチェック（yyyymmdd）
        String birthResult = parseSeinenYmd(seireBirth);
        
        String birth = "";
        try {
            StringBuilder tempBirth = new StringBuilder();
            // birthResult is the eight-digit yyyyMMdd string left after parseSeinenYmd drops the
            // first character, so these fixed substrings always hold year, month and day.
            int yearTemp = Integer.parseInt(birthResult.substring(0,4));                            //年
            int monthTemp = Integer.parseInt(birthResult.substring(4,6));                           //月
            int dayTemp = Integer.parseInt(birthResult.substring(6,8));                             //日
            // Reading the whole date as one int lets each era boundary be tested with a single
            // numeric comparison in calendar order.
            int dateTemp = Integer.parseInt(birthResult);                                           //日付
        
            //元号
            String gengou = "";
            
            // Branches run from oldest to newest, so each bound only has to exclude later eras;
            // the subtracted offset is the year before the era's first year, so the first year
            // becomes 1.
            if (dateTemp <= 19120729) {//明治
                gengou = "明治";

                yearTemp -= 1867;
            }else if (dateTemp <= 19261224) {//大正
                gengou = "大正";

                yearTemp -= 1911;
            }else if (dateTemp <= 19890107) {//昭和
                gengou = "昭和";

                yearTemp -= 1925;
            }else if (dateTemp <= 20190430) {//平成
                gengou = "平成";

                yearTemp -= 1988;
            }else {
                gengou = "令和";//令和元年5月1日以降

                yearTemp -= 2018; 
            }
            
            //年号を元にした誕生年
            tempBirth.append(gengou);
            // A result of 1 is written as 元; e.g. year 1989 after the 19890107 bound gives 1989 -
            // 1988 = 1 and prints 平成元年, while a date on that bound gives 1989 - 1925 = 64 under
            // 昭和.
            if(yearTemp == 1){
                tempBirth.append("元");
            }else{
                tempBirth.append(yearTemp);
            }
                            
            tempBirth.append("年");
        

            // Month and day are appended as ints, so leading zeros are dropped and 01 prints as 1.
            tempBirth.append(monthTemp);
            tempBirth.append("月");
            tempBirth.append(dayTemp);
            tempBirth.append("日");
        
            birth = tempBirth.toString();
        
        } catch (NumberFormatException e) {
            // A digit parse failure is reported as AE050010 instead of a raw
            // NumberFormatException.
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE050010);
        }
        
        return birth;
    }
    
    /** 
    * @category 会社コード（用・口座名義）が空白または半角英数字か否かを判断します。
    * 
    * @param kaishaCodeYb
    *
    */
    public static void validateKaishaCodeYb(String kaishaCodeYb) {
        // Length is checked before characters, so an over-long value reports AW030015 even if it
        // also holds invalid characters; an empty value passes both checks.
        if (kaishaCodeYb.length() > 13) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030015);
        }
        
        if (!"".equals(kaishaCodeYb) && !isAlphanumeric(kaishaCodeYb)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030016);
        }
    }
    
    /** 
    * @category: 個人コードが空でなく半角英数か否かを判断します。
    * 
    * @param kojinCode
    *
    */
    public static void validateKojinCode(String kojinCode) {
        // Unlike the other code validators, an empty value is rejected first with AW030021; after
        // that, length above 20 and then non-alphanumeric characters fail, in that order.
        if ("".equals(kojinCode)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030021);
        }
        
        if (kojinCode.length() > 20) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030019);
        }
        if (!isAlphanumeric(kojinCode)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030020);
        }
    }
    
    /** 
    * @category 個人コード（用・口座名義）が半角英数か否かを判断します。
    * 
    * @param kojinCodeYb
    *
    */
    public static void validateKojinCodeYb(String kojinCodeYb) {
        // At most two characters; empty passes because isAlphanumeric is consulted only for
        // non-empty input.
        if (kojinCodeYb.length() > 2) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030022);
        }
        
        if (!"".equals(kojinCodeYb) && !isAlphanumeric(kojinCodeYb)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030023);
        }
    }
    
    
    /**
     * 先頭1文字を除いた部分を西暦年月日の形式（yyyyMMdd）として以下のように調べ、後は、返却値として返します。
     * (1)最小日付未満の場合は、エラー（Exception）を投げる
     * (2)日付が存在しない場合（2/30とか）には、エラーを投げる
     * (3)フォーマットと合わない場合（12/12/10とか2010/01/01とか）には、形式不正とし、エラーを投げる
     * 
     * @param seinenYmd 西暦年月日
     * @return seinenYmd 西暦年月日
     */
    public static String parseSeinenYmd(String seinenYmd) {
        // The argument is one leading character followed by yyyyMMdd, nine characters in all; null
        // and other lengths fail before any parsing.
        if (seinenYmd == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030007);
        }
        
        if (seinenYmd.length() != 9) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030008);
        }
        
        // Only the eight characters after the first are parsed and returned.
        String str = seinenYmd.substring(1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            // 上記で定めたフォーマットと厳密に合致するかチェック（リニエントでないとエラーを吐く）
            sdf.setLenient(false);
            // Non-lenient parsing rejects impossible dates such as February 30 instead of rolling
            // them into the next month.
            sdf.parse(str);
        } catch (ParseException e) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030009);
        }
        // This bound check runs only after the format check passed; values that compare
        // numerically below DateConstants.MIN_DATE fail with AW030010.
        BigDecimal paramDate = new BigDecimal(str.trim());
        if (paramDate.compareTo(DateConstants.MIN_DATE) < 0) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030010);
        }

        return str;
    }
    
    
    /**
     * Returns true only for text made entirely of ASCII letters and digits. Any UTF-8 byte with
     * the high bit set marks a non-ASCII character and returns false before the regex runs. An
     * empty string matches the pattern and returns true, which is why the validators test for
     * empty separately.
     */
    public static final boolean isAlphanumeric(String text) {
        boolean isAlphanumeric = false;

        try {
            // アルファベットと数字のみか
            byte[] b = text.getBytes("UTF-8");
            for (int i = 0; i < b.length; i++) {
                if ((b[i] & 0x80) == 0x80) {
                    // 全角文字を含む場合
                    return isAlphanumeric;
                }
            }
            Pattern p = Pattern.compile("[A-Za-z0-9]*");
            isAlphanumeric = p.matcher(text).matches();
            
        } catch (UnsupportedEncodingException e) {
            // 失敗
            // isAlphanumericはfalse固定
            return isAlphanumeric;
        }
        return isAlphanumeric;
    }
    
    /** 
    * @category: 組織コードが空または半角英数か否かを判断します。
    * 
    * @param soshikiCode
    *
    */
    public static void validateSoshikiCode(String soshikiCode) {
        // Up to six characters; empty passes, otherwise only ASCII letters and digits are allowed.
        if (soshikiCode.length() > 6) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030017);
        }
        if (!"".equals(soshikiCode) && !isAlphanumeric(soshikiCode)){
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030018);
        }
    }
    
    
    /**
     * 元号コードと和暦の年から西暦の年を求めます
     */
    private static String buildSeirekiYear(int genGou, int iYy) {
        int seireki = 0;
        
        // Each case adds the year before the era's first year, the reverse of the subtractions in
        // convertSeirekiBirth; the only caller filters out codes outside 1 to 5, so the default
        // branch, which returns the year unchanged, is not reached from it.
        switch(genGou){
            //令和
            case 5:
                seireki = iYy + 2018;
                break;
            //平成
            case 4:
                seireki = iYy + 1988;
                break;
            //昭和
            case 3:
                seireki = iYy + 1925;
                break;
            //大正
            case 2:
                seireki = iYy + 1911;
                break;
            //明治
            case 1:
                seireki = iYy + 1867;
                break;
            default:
                seireki = iYy;
                break;
        }
        return String.valueOf(seireki);
    }
    
}
